/*
 * Region record with an id, level, name and parent id, plus lists of nested City records in data,
 * county and city.
 */
package com.nordaza.code.model.entity;

import com.nordaza.code.base.BaseEntity;

import java.util.List;

public class City extends BaseEntity{

	public String id = "";
	public String level = "";
	public String name = "";
	public String parentId = "";
	public List<City> data = null;
	public List<City> county = null;
	public List<City> city = null;

}
