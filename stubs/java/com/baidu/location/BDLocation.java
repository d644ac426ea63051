// Stand-in for Baidu's BDLocation: one location fix (see LocationClient).
package com.baidu.location;

public class BDLocation {
	public static final int TypeGpsLocation = 61;
	public static final int TypeNetWorkLocation = 161;
	public static final int TypeOffLineLocation = 66;
	private final int locType;
	private final String province;
	private final String city;
	private final String district;

	public BDLocation(int locType, String province, String city, String district) {
		this.locType = locType;
		this.province = province;
		this.city = city;
		this.district = district;
	}

	public int getLocType() {
		return locType;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getDistrict() {
		return district;
	}
}
