package com.nordaza.code.model;

import com.nordaza.code.base.BaseEntity;

import java.util.List;

/**
 * Daily report reply (book/getdayreport): data holds days, each day's list holds book entries
 * (id, name, syncTime in seconds) with their courseList (coursename, coursepage, listen, record,
 * score) and the teachers' comment (unitName, courseName, teacherName, content).
 */
public class ReportList extends BaseEntity {
	public List<ReportList> data = null;
	public List<ReportList> list = null;
	public List<ReportList> courseList = null;
	public List<ReportList> comment = null;
	public String id = "";
	public String name = "";
	public long syncTime = 0;
	public String coursename = "";
	public String coursepage = "";
	public String listen = "0";
	public String record = "0";
	public String score = "";
	public String unitName = "";
	public String courseName = "";
	public String teacherName = "";
	public String content = "";
}
