package com.nordaza.code.model;

/** Reply of user/joinfalseclass: data.classIds, the user's classes after joining. */
public class ClassIDInfo extends NetResult {
	public ClassIDInfo data = null;
	public String classIds = "";
}
