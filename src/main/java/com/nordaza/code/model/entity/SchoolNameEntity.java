/*
 * School record with id, name, type and first character, plus a nested data wrapper and twenty-six
 * letter-named lists. The plain getters and setters cover name, type, firstchar and data. The id
 * and the letter lists are read and written through their public fields.
 */
package com.nordaza.code.model.entity;

import com.nordaza.code.base.BaseEntity;

import java.util.List;

public class SchoolNameEntity extends BaseEntity{

	public String id = "";
	public String name = "";
	public String type = "";
	public String firstchar = "";
	public SchoolNameEntity data = null;
	
	/**
	 * Fields named A through Z each hold a list of SchoolNameEntity. They stay null until
	 * something assigns them, so callers must null-check a letter before iterating it.
	 */
	public List<SchoolNameEntity>  A = null; 
	public List<SchoolNameEntity>  B = null; 
	public List<SchoolNameEntity>  C = null; 
	public List<SchoolNameEntity>  D = null; 
	public List<SchoolNameEntity>  E = null; 
	public List<SchoolNameEntity>  F = null; 
	public List<SchoolNameEntity>  G = null; 
	public List<SchoolNameEntity>  H = null; 
	public List<SchoolNameEntity>  I = null; 
	public List<SchoolNameEntity>  J = null; 
	public List<SchoolNameEntity>  K = null; 
	public List<SchoolNameEntity>  L = null; 
	public List<SchoolNameEntity>  M = null; 
	public List<SchoolNameEntity>  N = null; 
	public List<SchoolNameEntity>  O = null; 
	public List<SchoolNameEntity>  P = null; 
	public List<SchoolNameEntity>  Q = null; 
	public List<SchoolNameEntity>  R = null; 
	public List<SchoolNameEntity>  S = null; 
	public List<SchoolNameEntity>  T = null; 
	public List<SchoolNameEntity>  U = null; 
	public List<SchoolNameEntity>  V = null; 
	public List<SchoolNameEntity>  W = null; 
	public List<SchoolNameEntity>  X = null; 
	public List<SchoolNameEntity>  Y = null; 
	public List<SchoolNameEntity>  Z = null; 
	


	
	/**
	 * The sort key is firstchar itself, so entries sort or group by that stored value, and an
	 * entry built with the no-arg constructor has the empty string as its key.
	 */
	public String getSortKey() {
		return firstchar;
	}
	public SchoolNameEntity(){
		
	}
	
	/**
	 * Sets the four scalar fields directly. The nested data and letter lists stay null.
	 */
	public SchoolNameEntity(String id, String name, String type,
			String firstchar) {
		super();
		this.id = id;
		this.name = name;
		this.type = type;
		this.firstchar = firstchar;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getFirstchar() {
		return firstchar;
	}
	public void setFirstchar(String firstchar) {
		this.firstchar = firstchar;
	}
	public SchoolNameEntity getData() {
		return data;
	}
	public void setData(SchoolNameEntity data) {
		this.data = data;
	}

	
	
}
