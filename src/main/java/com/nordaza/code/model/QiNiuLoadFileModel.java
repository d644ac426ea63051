package com.nordaza.code.model;

import com.nordaza.code.base.BaseEntity;

/** Reply of the download-address and upload-token routes: data.url (zip) or data.token. */
public class QiNiuLoadFileModel extends BaseEntity {
	public QiNiuLoadFileModel data = null;
	public String url = "";
	public String token = "";
}
