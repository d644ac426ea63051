/*
 * Turns a share link into key/value pairs in params, then checks those pairs against the supported
 * target key. handleShareLink runs parseLink and then matchesTarget, and leaves the final answer
 * in parsed.
 */
package com.nordaza.code.base;

import android.app.Activity;

import com.nordaza.code.util.Log;

import java.util.HashMap;

/**
 * 分享链接解析器类，用于解析分享链接
 */
public class ShareLinkParser {

	/** 是否已经完成分享链接解析 */
	public boolean parsed = false;

	/** 以键值对保存解析过的链接 */
	public HashMap<String, String> params = new HashMap<String, String>();

	/** 解析分享路径 */
	public void parseLink(String url) {
		// For a link of SHARE_SCHEME followed by webid=5&type=2, the text after //web is
		// id=5&type=2, which gives id=5 and type=2. Any pair that does not split into exactly two
		// parts on = is dropped, for example flag or a=b=c.
		if (url.indexOf(AppConstants.SHARE_SCHEME + "web") >= 0) {
			String shareData = url.substring(url.indexOf("//web") + "//web".length(), url.length());
			String[] datas = shareData.split("&");
			for (int i = 0; i < datas.length; i++) {
				String subDatas[] = datas[i].split("=");
				if (subDatas.length == 2) {
					System.out.println(subDatas[0] + "  " + subDatas[1]);
					params.put(subDatas[0], subDatas[1]);
					Log.d("tg", "====" + "shareDataMsg=  " + subDatas[0] + subDatas[1]);
				}
			}
		} else {

			// Other links take the text after data/, or after data? if data/ is absent, and split
			// it the same way.
			String str = "data/";
			String shareData = "";
			if (url.indexOf(str) > -1)
				shareData = url.substring(url.indexOf(str) + str.length(), url.length());
			else
				shareData = url.substring(url.indexOf("data?") + "data?".length(), url.length());
			String[] datas = shareData.split("&");
			for (int i = 0; i < datas.length; i++) {
				String subDatas[] = datas[i].split("=");
				if (subDatas.length == 2) {
					System.out.println(subDatas[0] + "  " + subDatas[1]);
					params.put(subDatas[0], subDatas[1]);
					Log.d("tg", "====" + "shareDataMsg= productId=>2" + subDatas[0] + subDatas[1]);
				}
			}
		}

		// params is never cleared, so keys from earlier calls stay and later values overwrite
		// them. parsed becomes true once any pair is present and is not reset here.
		if (!params.isEmpty()) {
			parsed = true;
		}
	}

	/**
	 * 解析分享链接是否是上述约定的链接，是则进行处理，否则不处理
	 * 
	 * @param activity
	 *            当前界面
	 * @param url
	 *            链接路径
	 * @return 是否是指定分享链接
	 */
	public boolean handleShareLink(Activity activity, String url) {
		parseLink(url);
		if (parsed) {
			parsed = matchesTarget(activity);
		}
		return parsed;
	}

	/**
	 * 查找支持的操作key值，如果不支持其中的某个操作，请去掉相对应的判断
	 * 
	 * @return 支持的key，没有则为null
	 */
	private String findTargetKey() {
		if (params.containsKey("mainactivity")) {
			return "mainactivity";
		}  
		else {
			return null;
		}
	}

	/**
	 * findTargetKey returns either mainactivity or null, and a null key returns false before the
	 * switch is reached.
	 */
	public boolean matchesTarget(Activity activity) {
		if (!params.isEmpty()) {
			final String key = findTargetKey();
			final String param = params.get(key);
			if (key == null) {
				return false;
			}

			switch (key) {
			case "mainkey":
				return true;
			default:
				break;
			}

		}
		return false;
	}

}
