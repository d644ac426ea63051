package com.nordaza.code.model.entity;

import com.nordaza.code.base.BaseEntity;

/** Holder of the share reply of a reading book. */
public class BannerEntity extends BaseEntity {

	/** Reply of the book share route: data is what the share dialog sends. */
	public static class ListenShareEntity extends BaseEntity {
		public ListenShareEntity data = null;
		public String id = "";

		public String getId() {
			return id;
		}
	}
}
