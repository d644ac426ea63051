/*
 * Student school record (province, city, county, school, year) with a nested data wrapper.
 */
package com.nordaza.code.model.entity;

import com.nordaza.code.base.BaseEntity;

public class Student  extends BaseEntity{
	public String province = "";
	public String city = "";
	public String county = "";
	public String school = "";
	public int year = 0;
	public Student data = null;
}
