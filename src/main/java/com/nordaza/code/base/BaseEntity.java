package com.nordaza.code.base;

import com.nordaza.code.util.ToastUtil;

import java.io.Serializable;

/**
 * Common envelope of every server reply: code 0 means success, msg tells why not.
 */
public class BaseEntity implements Serializable {

	public int code = -1;
	public String msg;

	public BaseEntity() {
	}

	public int getCode() {
		return code;
	}

	public boolean CheckCode() {
		return code == 0;
	}

	/** Same as CheckCode, but shows msg to the user when the server refused. */
	public boolean CheckCodeMsg() {
		boolean ok = CheckCode();
		if (!ok) {
			ToastUtil.toast(msg);
		}
		return ok;
	}
}
