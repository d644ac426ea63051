/*
 * Shows the schools of the area chosen in SchoolAddressActivity as a list grouped by first letter
 * with a side letter index, and reports back when the user is done. onCreate reads the area from
 * the intent extras and requests school names. setSchoolList sorts the received list, copies it
 * into schoolList and counts entries per index letter, and refreshList builds or refreshes the
 * adapters from that state. An empty result is replaced by a single "其它" entry. A result from the
 * next screen with its flag set is passed back as result code 1100 so the address screen closes
 * too.
 */
package com.nordaza.code.activity.school;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.nordaza.code.base.BaseActivity;
import com.nordaza.code.model.entity.SchoolNameEntity;
import com.nordaza.code.net.NetLoading;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.code.util.PreferencesUtil;
import com.nordaza.code.util.ToastUtil;
import com.nordaza.code.widget.DialogManager;
import com.nordaza.code.widget.listviewutils.BladeView;
import com.nordaza.code.widget.listviewutils.LetterIndexAdapter;
import com.nordaza.code.widget.listviewutils.PinnedHeaderListView;
import com.nordaza.code.widget.listviewutils.adapter.SchoolListAdapter;
import com.nordaza.ikb.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SchoolNameActivity extends BaseActivity implements View.OnClickListener
{
	/**
	 * A sort key's position in this string is its index into letters and letterCounts; all three
	 * have 27 entries in the same order.
	 */
	private static final String INDEX_LETTERS = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";

	protected static final String defaultTag = null;

	private SchoolListAdapter schoolAdapter = null;

	private String[] letters = { "#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X",
			"Y", "Z" };

	LetterIndexAdapter letterAdapter;

	/**
	 * Entry counts per index letter, rebuilt on each setSchoolList and handed to
	 * LetterIndexAdapter when it is first created.
	 */
	private int[] letterCounts;

	String province = "";

	String city = "";

	String county = "";

	private String areaId = "";

	private String levelType = "";

	SchoolNameEntity emptyEntity = null;

	/**
	 * Collects items passed to appendSchools; separate from schoolList, which the list view shows.
	 */
	List<SchoolNameEntity> loadedSchools = null;

	List<SchoolNameEntity> schoolList = new ArrayList<SchoolNameEntity>();

	private BladeView letterView = null;

	PinnedHeaderListView listView;

	private RelativeLayout rootLayout = null;

	private String provinceId = "";

	private String cityId = "";

	private String countyId = "";

	public SchoolNameEntity selectedSchool = null;

	public String selectedSchoolName = "";

	private long lastBackTime = 0;

	/**
	 * When true, back must be pressed twice within 2000 ms to end the process.
	 */
	public boolean exitOnBack = false;

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.school_name_activity);
		province = this.getIntent().getStringExtra("province");
		city = getIntent().getStringExtra("city");
		county = getIntent().getStringExtra("county");
		areaId = getIntent().getStringExtra("areaId");
		levelType = getIntent().getStringExtra("type");

		provinceId = getIntent().getStringExtra("provinceid");
		cityId = getIntent().getStringExtra("cityid");
		countyId = getIntent().getStringExtra("countyid");

		initContentViews();
		loadedSchools = new ArrayList<SchoolNameEntity>();

		loadSchoolNames();
	}

	private void initContentViews()
	{
		rootLayout = (RelativeLayout) findViewById(R.id.school_name_layout);// 根布局

		listView = (PinnedHeaderListView) findViewById(R.id.mListView);
		listView.setOnItemClickListener(new SchoolNameItemClickListener(this));
		// 侧边栏
		letterView = (BladeView) findViewById(R.id.mLetterListView);
		letterView.setVisibility(View.GONE);
		letterView.setOnItemClickListener(new SchoolNameIndexListener(this));
	}

	/**
	 * 更新学校地区
	 *
	 */
	final void updateSchoolArea()
	{
		if (!isNetworkAvailable(SchoolNameActivity.this))
		{
			DialogManager.getInstance().showHintDialog(this, true, null, "", "没有网络哦,\n快把网络打开吧!", "知道了", new SchoolNameDialogListener(this));
		}
		else
		{

			// Only a logged-in user (non-empty stored id) sends the update; otherwise nothing
			// happens.
			String userId = PreferencesUtil.getPreferences("USER_ID_LOGIN", "");
			if (!CheckUtil.isEmpty(userId))
			{
				NetLoading.getInstance().updateProvinceCityCounty(SchoolNameActivity.this, userId, provinceId, cityId, countyId,
						new SchoolNameJoinCallback(this));
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Result 1102 with its flag set closes this screen with result 1100 and flag true, which
		// makes SchoolAddressActivity finish as well.
		switch (resultCode)
		{
			case 1102:
				boolean b = data.getBooleanExtra("INTENT_RESULT_BACK", false);
				if (b)
				{
					setResultBack(1100, true);
					finish();
				}
				break;
		}
	}

	/**
	 * 刷新学校列表
	 *
	 */
	final void refreshList()
	{
		if (schoolList.size() > 0 && schoolList != null)
		{
			letterView.setVisibility(View.VISIBLE);

			// Adapters are built once, with the letter counts current at that time; later
			// refreshes only swap the school list.
			if (schoolAdapter == null)
			{
				letterAdapter = new LetterIndexAdapter(letters, letterCounts);
				schoolAdapter = new SchoolListAdapter(schoolList, letterAdapter, getApplicationContext());
				listView.setAdapter(schoolAdapter);
				listView.setOnScrollListener(schoolAdapter);
				listView.setPinnedHeaderView(LayoutInflater.from(getApplicationContext()).inflate(R.layout.list_group_item, listView, false));
			}
			else if (schoolAdapter != null)
			{
				schoolAdapter.setList(schoolList);
				schoolAdapter.notifyDataSetChanged();

			}
		}
		else
		{
			letterView.setVisibility(View.GONE);

			// An empty list falls back to the single "其它" entry; showOtherOnly calls back here
			// with one entry, so the recursion stops after one level.
			showOtherOnly();
		}
	}

	final void showOtherOnly()
	{
		List<SchoolNameEntity> schools = new ArrayList<SchoolNameEntity>();
		// Sort key "Q" places the entry at index 17 of INDEX_LETTERS.
		schools.add(new SchoolNameEntity("", "其它", "", "Q"));

		setSchoolList(schools);

		refreshList();
	}

	void setSchoolList(List<SchoolNameEntity> schoolList2)
	{
		if (schoolList2 != null)
		{
			letterView.setVisibility(View.VISIBLE);

			// Sorting compares sort keys as strings, so "#" (character code 35) comes before "A".
			Collections.sort(schoolList2, new SortKeyComparator());
			// schoolList keeps its identity and only its content is replaced.
			if (!CheckUtil.isEmpty(schoolList) && schoolList.size() > 0)
			{
				schoolList.clear();
			}
			schoolList.addAll(schoolList2);
			letterCounts = new int[letters.length];
			letterCounts[0] = 0;
			for (int i = 0; i < schoolList2.size(); i++)
			{
				// E.g. a school with sort key "B" adds one to letterCounts[2].
				int index = INDEX_LETTERS.indexOf(schoolList2.get(i).getSortKey());
				letterCounts[index]++;
			}
		}
		else
		{
			letterView.setVisibility(View.GONE);
		}
	}

	public class SortKeyComparator implements Comparator
	{
		public int compare(Object item, Object another)
		{
			return compareBySortKey((SchoolNameEntity) item, (SchoolNameEntity) another);
		}

		public int compareBySortKey(SchoolNameEntity s1, SchoolNameEntity s2)
		{
			return s1.getSortKey().compareTo(s2.getSortKey());
		}

	}

	@Override
	protected void initViews()
	{
		setCenterText("孩子的学校");
		setLeftText("修改地区");
		setLeftClickListener(new SchoolNameBackListener(this));

		setRightTextButton("没有我的学校?", new SchoolNameCallPhoneListener(this));
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{

		}
	}

	void appendSchools(List<SchoolNameEntity> items)
	{
		// Null or empty input adds nothing.
		if (!CheckUtil.isEmpty(items) && items.size() > 0)
		{
			for (int i = 0; i < items.size(); i++)
			{
				loadedSchools.add(items.get(i));
			}
		}

	}

	/**
	 * 学校名称
	 *
	 */
	private void loadSchoolNames()
	{
		if (!CheckUtil.isEmpty(areaId) && !CheckUtil.isEmpty(levelType))
		{
			// The request level is one below the received level: "3" becomes "2", "2" becomes "1".
			String level = String.valueOf(Integer.valueOf(levelType) - 1);
			NetLoading.getInstance().getSchoolName(this, areaId, level, new SchoolNameDataCallback(this));
		}
		else
		{
			ToastUtil.toast("信息不完整");
		}

	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean flag = true;
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
		{

			if (exitOnBack)
			{

				// lastBackTime starts at 0, so the first press always shows the exit toast; a
				// second press within 2000 ms ends the process.
				if ((System.currentTimeMillis() - lastBackTime) > 2000)
				{
					ToastUtil.toast(getResources().getString(R.string.exit_info));
					lastBackTime = System.currentTimeMillis();
				}
				else
				{
					android.os.Process.killProcess(android.os.Process.myPid());
					System.exit(0);
				}

			}
			else
			{
				// A normal back returns 1100 with flag false, so the address screen stays open.
				setResultBack(1100, false);
				finish();
			}
			flag = true;
		}
		else
		{
			flag = super.onKeyDown(keyCode, event);
		}

		return flag;
	}

}
