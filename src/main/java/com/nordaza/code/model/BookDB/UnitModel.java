package com.nordaza.code.model.BookDB;

import java.io.Serializable;

/** A unit as the older unit list shows it. */
public class UnitModel implements Serializable {
	public String name = "";
	public String page = "";
}
