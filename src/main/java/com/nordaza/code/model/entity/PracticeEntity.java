package com.nordaza.code.model.entity;

import java.io.Serializable;

/** Older per-section exercise progress kept as JSON in the preferences. */
public class PracticeEntity implements Serializable {
	public String userid = "";
	public int id = 0;
	public int childId = 0;
	public int count = 0;
	public int sumCount = 0;
}
