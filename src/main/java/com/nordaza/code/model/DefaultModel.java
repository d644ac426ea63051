package com.nordaza.code.model;

import com.nordaza.code.base.BaseEntity;

/**
 * Reply of the log uploads: data.flag[i] tells what to do with entry i, "1" = upload its
 * recording, "0"/"2" = done.
 */
public class DefaultModel extends BaseEntity {
	public DefaultModel data = null;
	public String[] flag = new String[0];

	public String[] getFlag() {
		return flag;
	}
}
