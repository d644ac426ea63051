/*
 * Response type for the mobile-number update, whose data field holds a nested UpdateMobileEntity.
 */
package com.nordaza.code.model.entity;

import com.nordaza.code.base.BaseEntity;

public class UpdateMobileEntity extends BaseEntity{
	public UpdateMobileEntity data = null;
}
