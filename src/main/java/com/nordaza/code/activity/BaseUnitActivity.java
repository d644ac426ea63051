/*
 * Abstract base for unit-list screens. onUnitDownloaded runs after a unit has been fetched, and it
 * passes the same folder name straight on to the subclass's loadUnitXml.
 */
package com.nordaza.code.activity;

import com.nordaza.code.base.BaseActivity;

/**
 * 单元列表的基类: FileLoadInfo 下载解压单元后回调 onUnitDownloaded
 */
public abstract class BaseUnitActivity extends BaseActivity {

	/** 读取单元目录(相对数据目录)下的 map.xml */
	public abstract void loadUnitXml(String folderName);

	public void onUnitDownloaded(String folderName) {
		loadUnitXml(folderName);
	}
}
