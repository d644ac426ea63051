/*
 * Response type for the password update, whose data field holds a nested UpdatePwd.
 */
package com.nordaza.code.model.entity;

import com.nordaza.code.base.BaseEntity;

public class UpdatePwd extends BaseEntity{
	public UpdatePwd data = null;
}
