package com.nordaza.code.model;

import com.nordaza.code.base.BaseEntity;

import java.io.Serializable;

/** Reply of user/getuserinfo: the pupil's school and class. */
public class StudentMsg extends BaseEntity {
	public Info data = null;

	/** School, class and area of the pupil. */
	public static class Info implements Serializable {
		public String classId = "";
		public String classNo = "";
		public String schoolName = "";
		public String year = "";
		public String province = "";
		public String city = "";
		public String county = "";
		public ClassInfo classinfo = new ClassInfo();
	}

	/** Name and year of the pupil's class. */
	public static class ClassInfo implements Serializable {
		public String name = "";
		public String year = "";
	}
}
