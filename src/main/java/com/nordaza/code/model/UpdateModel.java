package com.nordaza.code.model;

import com.nordaza.code.base.BaseEntity;

/** Reply of user/checkversion: need_update 1 when a newer version exists. */
public class UpdateModel extends BaseEntity {
	public int need_update = 0;
}
