package com.nordaza.code.model;

import com.nordaza.code.base.BaseEntity;

/** Reply of the older school/class requests; only code is read. */
public class NetResult extends BaseEntity {
}
