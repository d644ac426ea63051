/*
 * Lazily created singleton that configures one static Baidu LocationClient for high-accuracy fixes
 * in bd09ll coordinates, with address and POI data and GPS on. getInstance or prepareLocation must
 * run first, because locationClient is created only in the constructor. Only after that can
 * requestLocation or restartLocation start the client. LocationReceiver accepts GPS, offline and
 * network fixes and passes each one to saveLocation. saveLocation keeps the fix, writes province,
 * city and district to preferences and posts them with a UserStatCallback, which stops the client.
 */
package com.nordaza.code.push;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.nordaza.code.base.KutingshuoLibrary;
import com.nordaza.code.net.NetLoading;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.code.util.PreferencesUtil;

public class LocationHelper {

	private static LocationHelper instance = null;
	private static BDLocation lastLocation = null;
	static LocationClient locationClient = null;
	private static BDLocationListener locationListener = new LocationReceiver();
	/**
	 * Set by requestLocation, cleared by restartLocation, and called after every accepted fix, so
	 * a callback can fire more than once before the client is stopped.
	 */
	private static LocationCallback callback = null;

	public synchronized static LocationHelper getInstance() {
		if (CheckUtil.isEmpty(instance)) {
			instance = new LocationHelper();
		}
		return instance;
	}

	private LocationHelper() {
		locationClient = new LocationClient(KutingshuoLibrary.getInstance());
		locationClient.registerLocationListener(locationListener);

		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		option.setCoorType("bd09ll");

		// With this span the client keeps reporting until stopped; UserStatCallback is what stops
		// it.
		option.setScanSpan(1000);// 定位请求间隔，单位毫秒

		option.setIsNeedAddress(true);
		option.setOpenGps(true);

		option.setLocationNotify(true);
		option.setIsNeedLocationDescribe(false);
		option.setIsNeedLocationPoiList(true);

		option.setIgnoreKillProcess(false);

		option.SetIgnoreCacheException(false);

		option.setEnableSimulateGps(true);
		locationClient.setLocOption(option);
	}

	public static void prepareLocation() {
		getInstance();
	}

	public static BDLocation getLastLocation() {
		return lastLocation;
	}

	/**
	 * Starts the client without a callback, so fixes are only saved and posted.
	 */
	public static void restartLocation() {
		callback = null;
		locationClient.start();
	}

	/**
	 * Replaces any earlier callback; only the latest one is notified.
	 */
	public static void requestLocation(LocationCallback callback) {
		LocationHelper.callback = callback;
		locationClient.start();
	}

	public interface LocationCallback {
		void onLocated();
	}

	public static class LocationReceiver implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// Any other location type is ignored: nothing is saved and the callback is not called.
			switch (location.getLocType()) {
			case BDLocation.TypeGpsLocation: // GPS定位结果
			case BDLocation.TypeOffLineLocation:// 离线定位结果
			case BDLocation.TypeNetWorkLocation:// 网络定位结果
				saveLocation(location);
				if (!CheckUtil.isEmpty(callback)) {
					callback.onLocated();
				}
				break;
			default:
				break;
			}
		}

	}

	public static void saveLocation(BDLocation location) {
		try {
			// Stored first, so getLastLocation returns this fix even if a later step throws.
			// Exceptions are printed and swallowed.
			lastLocation = location;
			PreferencesUtil.putPreferences(
					"MEAMAP_MESSAGE_PROVINCE",
					location.getProvince());
			PreferencesUtil.putPreferences("MEAMAP_MESSAGE_CITY",
					location.getCity());
			PreferencesUtil.putPreferences(
					"MEAMAP_MESSAGE_DISTRICT",
					location.getDistrict());

			// 上传位置统计
			NetLoading.getInstance().userstat(
					KutingshuoLibrary.getInstance().getApplicationContext(),
					location.getProvince(), location.getCity(),
					location.getDistrict(), new UserStatCallback());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
