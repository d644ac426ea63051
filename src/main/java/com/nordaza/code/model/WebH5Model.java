package com.nordaza.code.model;

import com.nordaza.code.base.BaseEntity;
import com.nordaza.code.util.ModelParser;

/** Share data a web page hands to the app through the JS bridge. */
public class WebH5Model extends BaseEntity {
	public String title = "";
	public String content = "";
	public String url = "";
	public String img = "";

	/** Parses the page's JSON; null when it is not valid. */
	public static WebH5Model getData(String json) {
		return ModelParser.parseModel(json, WebH5Model.class);
	}
}
