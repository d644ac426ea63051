/*
 * Lets the user pick a school's area from a three-level list (province, city, district) fetched
 * over the network, then opens SchoolNameActivity with the chosen names, ids and level.
 * onAddressSelected drives the drill-down: each level refills cityList with the children of the
 * chosen entry and refreshes the adapter, while selectedPosition remembers the province so the
 * city step can index into allCities. A location path fills province, city and county from
 * LocationHelper and matches them against allCities to skip the manual steps. When the school
 * screen reports back with its flag set, this activity returns a result chosen by addressType and
 * finishes.
 */
package com.nordaza.code.activity.school;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nordaza.code.activity.school.adapter.SchoolAddressAdapter;
import com.nordaza.code.base.BaseActivity;
import com.nordaza.code.model.entity.City;
import com.nordaza.code.net.NetLoading;
import com.nordaza.code.push.LocationHelper;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.code.widget.DialogManager;
import com.nordaza.ikb.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 学校地区选择
 */
public class SchoolAddressActivity extends BaseActivity implements View.OnClickListener
{
	private static final int SELECT_MODE = 1;

	private TextView cityView;

	private TextView countyView;

	SchoolAddressAdapter addressAdapter = null;

	/**
	 * Rows of the level currently shown; cleared and refilled at each drill-down step and handed
	 * to addressAdapter.
	 */
	public List<City> cityList = null;

	/**
	 * Full tree from the server: data holds provinces, each province's city list holds cities, and
	 * each city's county list holds districts; for the four municipalities the city list holds
	 * districts directly.
	 */
	public City allCities = null;

	public City selectedCity = null;

	public String selectedLevel = "";

	public String selectedName = "";

	/**
	 * Index of the chosen province in allCities.data, set at level 1 and read at level 2 to find
	 * that province's cities, so a province must be picked first.
	 */
	public int selectedPosition = -1;

	public int unusedMode = 0;

	public String unusedText = "";

	public View provinceLayoutView = null;

	public View cityLayoutView = null;

	public ListView listView;

	TextView nowAddressView;

	/**
	 * province, city and county are filled from the last location in locateSchool and matched by
	 * autoSelectLocated.
	 */
	public String province = "";

	public String city = "";

	public String county = "";

	LocateHandler locateHandler = null;

	LinearLayout nowAddressLayout = null;

	private LinearLayout addressLayout = null;

	private DismissTimerThread dismissTimer = null;

	/**
	 * From the "type" extra, -1 when absent; 0 and 1 pick the result code returned on exit, and
	 * any other value returns none.
	 */
	int addressType = -1;

	/**
	 * These ids are collected as the user drills down and forwarded to the school screen.
	 */
	private String provinceId = "";

	private String cityId = "";

	private String countyId = "";

	/**
	 * Scratch reference: holds a new City for the municipality row, and points at list entries
	 * while cityList is refilled.
	 */
	private City tempCity = new City();

	private TextView provinceView;

	private String selectedId = "";

	private long lastClickTime = 0;

	public boolean exitOnBack = false;

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.school_address_activity);

		addressType = getIntent().getIntExtra("type", -1);

		initContentViews();
	}

	/**
	 * 初始化定位
	 * 
	 */
	final void initLocation()
	{
		LocationHelper.getInstance().requestLocation(new SchoolAddressLocationListener(this));
	}

	private void initContentViews()
	{
		addressLayout = (LinearLayout) findViewById(R.id.school_address_layout);

		provinceView = (TextView) findViewById(R.id.tv_school_address_sheng);
		provinceView.setOnClickListener(this);
		cityView = (TextView) findViewById(R.id.tv_school_address_city);
		cityView.setOnClickListener(this);
		countyView = (TextView) findViewById(R.id.tv_school_address_county);
		countyView.setOnClickListener(this);

		provinceLayoutView = (View) this.findViewById(R.id.view_province);
		cityLayoutView = (View) this.findViewById(R.id.view_city);

		nowAddressLayout = (LinearLayout) findViewById(R.id.ll_school_address_nowaddress);// 现在所在地点布局
		nowAddressLayout.setVisibility(View.GONE);

		nowAddressView = (TextView) findViewById(R.id.tv_school_nowaddress);

		listView = (ListView) findViewById(R.id.lv_school_address_listview);

		cityList = new ArrayList<City>();

		// The handler must exist before showProgress starts a DismissTimerThread, which posts to
		// it.
		locateHandler = new LocateHandler();

		listView.setOnItemClickListener(new SchoolAddressItemClickListener(this));

		// Resets all tabs, then marks the province tab active (yellow text on white) because the
		// first level shown is provinces.
		resetTabStyles();
		provinceView.setTextColor(getResources().getColor(R.color.layout_background_yellow));
		provinceView.setBackgroundResource(R.color.white);
		provinceLayoutView.setVisibility(View.GONE);

		checkNetworkAndLoad();

	}

	/***
	 * 判断是否有网络
	 */
	public void checkNetworkAndLoad()
	{
		// Without a network a hint dialog is shown and nothing loads; otherwise the city tree is
		// requested.
		if (!isNetworkAvailable(this))
		{
			DialogManager.getInstance().showHintDialog(this, true, null, "", "没有网络哦,\n快把网络打开吧!", "知道了", new SchoolAddressDialogListener(this));
		}
		else
		{
			loadCityList();
		}
	}

	/**
	 * 提示定位
	 * 
	 */
	final void showLocateDialog()
	{
		DialogManager.getInstance().showDialog(this, "提示:", "是否要定位到您当前的位置?", null, "是", "否", new SchoolAddressLocationDialogListener(this));
	}

	/**
	 * 自动选择
	 */
	private void autoSelectLocated()
	{

		// Runs only once allCities has loaded; otherwise nothing happens.
		if (!CheckUtil.isEmpty(allCities))
		{
			// Drops the last character of the located province name so it can equal the list's
			// names. locateSchool only calls here with a non-empty province, so the end index is
			// never negative. Because province is a field, each call shortens it again.
			province = province.substring(0, province.length() - 1);
			boolean hasProvince = false;
			boolean hasCity = false;
			boolean hasCouty = false;

			// For the four municipalities the list keeps districts directly under the province, so
			// the located district (county) is matched at the second level and the located city is
			// ignored.
			if (province.compareTo("北京") == 0 || province.compareTo("上海") == 0 || province.compareTo("天津") == 0 || province.compareTo("重庆") == 0)
			{
				for (int i = 0; i < allCities.data.size(); i++)
				{
					if (allCities.data.get(i).name.compareTo(province) != 0)
					{
						continue;
					}

					for (int j = 0; j < allCities.data.get(i).city.size(); j++)
					{
						if (allCities.data.get(i).city.get(j).name.compareTo(county) != 0)
						{
							continue;
						}

						// Each match starts the school screen with the province name also used as
						// the city name; the district's id goes in as the city id and the county
						// id stays empty.
						openSchoolName(allCities.data.get(i).name, allCities.data.get(i).name, allCities.data.get(i).city.get(j).name,
								allCities.data.get(i).city.get(j).id, allCities.data.get(i).city.get(j).level, allCities.data.get(i).id, allCities.data
										.get(i).city.get(j).id, "");
					}

				}

			}
			else
			{
				// Elsewhere the walk goes province, then city, then district, with flags recording
				// how deep a match got.
				for (int i = 0; i < allCities.data.size(); i++)
				{
					if (allCities.data.get(i).name.compareTo(province) != 0)
					{
						continue;
					}

					hasProvince = true;

					for (int j = 0; j < allCities.data.get(i).city.size(); j++)
					{
						if (allCities.data.get(i).city.get(j).name.compareTo(city) != 0)
						{
							continue;
						}

						hasCity = true;

						for (int k = 0; k < allCities.data.get(i).city.get(j).county.size(); k++)
						{
							if (((City) allCities.data.get(i).city.get(j).county.get(k)).name.compareTo(county) != 0)
							{
								continue;
							}

							hasCouty = true;
							// Only a full three-level match opens the school screen from this
							// branch.
							openSchoolName(allCities.data.get(i).name, allCities.data.get(i).city.get(j).name,
									((City) allCities.data.get(i).city.get(j).county.get(k)).name, ((City) allCities.data.get(i).city.get(j).county.get(k)).id,
									((City) allCities.data.get(i).city.get(j).county.get(k)).level, allCities.data.get(i).id, allCities.data.get(i).city.get(j).id,
									((City) allCities.data.get(i).city.get(j).county.get(k)).id);
						}
					}
				}

				// With no district match, the hint names the first level that failed; e.g. a
				// matched province with no matching city shows the city hint.
				if (!hasCouty)
				{
					if (!hasProvince)
					{
						showProgress("列表中不存在该省,请手动选择学校");
					}
					else if (!hasCity)
					{
						showProgress("列表中不存在该市,请手动选择学校");
					}
					else if (!hasCouty)
					{
						showProgress("列表中不存在该区,请手动选择学校");
					}
				}
			}

		}

	}

	/**
	 * 跳转到选择学校名界面 
	 *
	 * @param province 省
	 * @param city 市
	 * @param county 区
	 * @param areaId 地区ID
	 * @param type 地区级别
	 * @param _provinceid 省
	 * @param _cityid 市
	 * @param _countyid 区
	 */
	private void openSchoolName(String province, String city, String county, String areaId, String type, String _provinceid, String _cityid,
			String _countyid)
	{
		// The extras carry the chosen names, the area id and level of the last chosen entry, and
		// the ids collected so far; SchoolNameActivity reads them under the same keys.
		Intent intent = new Intent(this, SchoolNameActivity.class);
		intent.putExtra("province", province);
		intent.putExtra("city", city);
		intent.putExtra("county", county);
		intent.putExtra("areaId", areaId);
		intent.putExtra("type", type);
		intent.putExtra("provinceid", _provinceid);
		intent.putExtra("cityid", _cityid);
		intent.putExtra("countyid", _countyid);

		// Request code 1100; onActivityResult switches on the result code instead.
		startActivityForResult(intent, 1100);
	}

	private void resetTabStyles()
	{
		// Puts every tab back to white text on yellow and shows both separators; callers then
		// highlight the active tab and hide the separators beside it.
		provinceView.setTextColor(getResources().getColor(R.color.white));
		provinceView.setBackgroundResource(R.color.layout_background_yellow);
		cityView.setTextColor(getResources().getColor(R.color.white));
		cityView.setBackgroundResource(R.color.layout_background_yellow);
		countyView.setTextColor(getResources().getColor(R.color.white));
		countyView.setBackgroundResource(R.color.layout_background_yellow);

		cityLayoutView.setVisibility(View.VISIBLE);
		provinceLayoutView.setVisibility(View.VISIBLE);
	}

	/***
	 * 当地址选择
	 * 
	 * @param position 选择的下标
	 * @param cityName 选择的地区
	 */
	void onAddressSelected(int position, City cityName)
	{
		// Levels are strings: "1" province, "2" city, "3" district. The three ifs test the same
		// selectedLevel in order, so only the matching block acts.
		selectedLevel = cityName.level;
		selectedName = cityName.name;
		selectedId = cityName.id;

		// 如果是省
		if (selectedLevel.equals("1"))
		{
			resetTabStyles();
			cityView.setTextColor(getResources().getColor(R.color.layout_background_yellow));
			cityView.setBackgroundResource(R.color.white);

			provinceLayoutView.setVisibility(View.GONE);
			cityLayoutView.setVisibility(View.GONE);
			provinceView.setText(selectedName);
			provinceId = selectedId;

			selectedPosition = position;

			// 直辖市
			if (selectedName.equals("北京") || selectedName.equals("上海") || selectedName.equals("天津") || selectedName.equals("重庆"))
			{
				// A municipality gets one synthetic level-2 row with its own name, so the next tap
				// reaches the municipality case of level 2.
				cityList.clear();
				tempCity.name = allCities.data.get(position).name;
				tempCity.level = "2";
				cityList.add(tempCity);
				addressAdapter.setCities(cityList);
				addressAdapter.notifyDataSetChanged();
			}
			else
			{
				if (!CheckUtil.isEmpty(allCities.data.get(position).city))
				{
					cityList.clear();
					for (int i = 0; i < allCities.data.get(position).city.size(); i++)
					{
						tempCity = allCities.data.get(position).city.get(i);
						cityList.add(tempCity);
					}
					addressAdapter.setCities(cityList);
					addressAdapter.notifyDataSetChanged();
				}
				else
				{
					// A province without cities goes straight to the school screen with the
					// province as the area.
					openSchoolName(selectedName, "", "", selectedId, selectedLevel, provinceId, "", "");
				}
			}
		}
		// 如果是市
		if (selectedLevel.equals("2"))
		{
			resetTabStyles();
			countyView.setTextColor(getResources().getColor(R.color.layout_background_yellow));
			countyView.setBackgroundResource(R.color.white);

			cityLayoutView.setVisibility(View.GONE);

			// 直辖市
			if (selectedName.equals("北京") || selectedName.equals("上海") || selectedName.equals("天津") || selectedName.equals("重庆"))
			{

				cityView.setText(selectedName);

				cityList.clear();

				// Lists the municipality's districts, setting each entry's level to "3" inside
				// allCities itself so the next tap is handled as a district.
				if (allCities.data.get(selectedPosition).city.size() > 0)
				{
					for (int i = 0; i < allCities.data.get(selectedPosition).city.size(); i++)
					{
						tempCity = allCities.data.get(selectedPosition).city.get(i);
						tempCity.level = "3";

						cityList.add(tempCity);
					}

					addressAdapter.setCities(cityList);
					addressAdapter.notifyDataSetChanged();
				}

			}
			else
			{
				cityView.setText(selectedName);
				cityId = selectedId;

				cityList.clear();

				// position indexes the city inside the province remembered in selectedPosition;
				// e.g. province 5 and city 2 lists allCities.data[5].city[2].county. A city
				// without districts opens the school screen at city level instead.
				if (!CheckUtil.isEmpty(allCities.data.get(selectedPosition).city.get(position).county))
				{
					for (int i = 0; i < allCities.data.get(selectedPosition).city.get(position).county.size(); i++)
					{
						tempCity = (City) allCities.data.get(selectedPosition).city.get(position).county.get(i);
						cityList.add(tempCity);
					}

					addressAdapter.setCities(cityList);
					addressAdapter.notifyDataSetChanged();
				}
				else
				{
					// 跳转学校列表
					openSchoolName(provinceView.getText().toString(), selectedName, "", selectedId, selectedLevel, provinceId, cityId, "");

				}
			}
		}
		// 如果是区
		if (selectedLevel.equals("3"))
		{
			countyView.setText(selectedName);

			// Names come from the tab texts, so they reflect the levels picked earlier.
			String _province = provinceView.getText().toString();
			String _city = this.cityView.getText().toString();
			String _county = this.countyView.getText().toString();
			String areaId = cityName.id;
			String type = cityName.level;
			countyId = selectedId;
			// 跳转学校列表

			if (_city.equals("北京") || _city.equals("上海") || _city.equals("天津") || _city.equals("重庆"))
			{
				// A municipality's district is sent as a city: level "2", its id as cityId and an
				// empty countyId, matching what autoSelectLocated sends for the same case.
				type = "2";
				cityId = selectedId;
				countyId = "";
			}

			openSchoolName(_province, _city, _county, areaId, type, provinceId, cityId, countyId);
		}
	}

	/**
	 * 获取城市名
	 */
	private void loadCityList()
	{
		try
		{
			NetLoading.getInstance().getCityName(SchoolAddressActivity.this, new SchoolAddressDataCallback(this));
		}
		catch (Exception e)
		{
		}
	}
	
	@Override
	protected void initViews()
	{
		setCenterText("学校的地区");
		setLeftText("返回");
		setLeftClickListener(new SchoolAddressBackListener(this));
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Switches on the result code, not the request code; 1100 is the code SchoolNameActivity
		// returns.
		switch (resultCode)
		{
			// 学校列表返回 
			case 1100:
			{

				// Only when this flag is set does the chain continue: this activity returns 1103
				// or 1108 by addressType and finishes, so both screens close together.
				boolean b = data.getBooleanExtra("INTENT_RESULT_BACK", false);

				if (b)
				{
					if (addressType == 0)
					{
						setResultBack(1103, true);
					}
					else if (addressType == 1)
					{
						setResultBack(1108, true);
					}

					finish();
				}

			}
		}
	}
	
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{

		}

	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

	private void locateSchool()
	{

		// All three location parts must be non-empty before matching is tried.
		province = LocationHelper.getInstance().getLastLocation().getProvince();
		city = LocationHelper.getInstance().getLastLocation().getCity();
		county = LocationHelper.getInstance().getLastLocation().getDistrict();
		
		nowAddressView.setText(province + city + county);

		if (CheckUtil.isEmpty(province) || CheckUtil.isEmpty(city) || CheckUtil.isEmpty(county))
		{
			nowAddressView.setText("定位失败,请手动选择学校");
		}
		else
		{
			autoSelectLocated();
		}
	}

	/**
	 * 显示提示
	 * 
	 * @param sting 提示内容
	 */
	public void showProgress(String sting)
	{
		// A hint is ignored while one is showing, so a new timer starts only together with a new
		// popup.
		if (popupWindow == null || !popupWindow.isShowing())
		{
			showPopup(sting, addressLayout, 100);

			dismissTimer = new DismissTimerThread();
			dismissTimer.start();
		}

	}

	/**
	 * Created on the UI thread in initContentViews, so messages are handled there. Message 1
	 * handles a location result; message TYPE_FOURTEEN dismisses the hint popup.
	 */
	class LocateHandler extends Handler
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch (msg.what)
			{

				// Case 1 shows a failure text when no location is stored, and otherwise matches
				// the stored location.
				case 1:
					nowAddressView.setText("");

					if (CheckUtil.isEmpty(LocationHelper.getInstance().getLastLocation()))
					{
						nowAddressView.setText("定位失败,请手动选择学校");
					}
					else
					{
						locateSchool();
					}
					break;

				//消除提示框
				case TYPE_FOURTEEN:
					if (popupWindow.isShowing() && popupWindow != null)
					{
						popupWindow.dismiss();
					}
					break;
			}

		}
	}

	class DismissTimerThread extends Thread
	{
		@Override
		public void run()
		{
			super.run();
			try
			{
				// Waits off the UI thread, then posts message TYPE_FOURTEEN so the dismiss runs on the UI
				// thread.
				Thread.sleep(2000);
				locateHandler.sendMessage(locateHandler.obtainMessage(TYPE_FOURTEEN));
			}
			catch (InterruptedException e)
			{
				e.printStackTrace();
			}

		}
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean flag = true;
		// A first back press (no key repeat) returns the addressType result and finishes; the
		// event is consumed, so super is not called for it.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
		{
			if (addressType == 0)
			{
				setResultBack(1103, true);
			}
			else if (addressType == 1)
			{
				setResultBack(1108, true);
			}
			finish();
		}
		else
		{
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}
}
