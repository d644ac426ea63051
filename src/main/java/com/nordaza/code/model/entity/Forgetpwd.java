/*
 * Response type for the forgot-password call, whose data field holds a nested Forgetpwd.
 */
package com.nordaza.code.model.entity;

import com.nordaza.code.base.BaseEntity;

public class Forgetpwd extends BaseEntity{
	public Forgetpwd data = null;
}
