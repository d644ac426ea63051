package com.nordaza.code.model.BookDB;

import java.io.Serializable;

/** A book as the older choose-book grid shows it. */
public class BookModel implements Serializable {
	public String name = "";
	public String photo = "";
}
