/*
 * Shows the current book's units as expandable groups and attaches each unit's entries from its
 * local map.xml. onCreate loads the unit list for the stored book id and builds currentBook from
 * preferences. It then attaches the group listeners, fills local data through loadUnits, and asks
 * for a unit list update. A click goes through onUnitClicked, which checks whether the unit is
 * free, the book costs "0.00", or the book is bought. toggleUnit then either starts a zip download
 * when isDownload is 0, or opens or closes the group and collapses every other expanded unit that
 * has entries.
 */
package com.nordaza.code.activity.study;

import android.os.Bundle;
import android.view.View;

import com.nordaza.code.activity.purchase.PayDialogHelper;
import com.nordaza.code.activity.study.adapter.PracticeAdapterCallback;
import com.nordaza.code.activity.study.adapter.ReadPointExpandableAdapter;
import com.nordaza.code.debug.DebugConfig;
import com.nordaza.code.model.BookDB.NetBookModel;
import com.nordaza.code.model.BookDB.NetUnitModel;
import com.nordaza.code.model.XML.UnitXML;
import com.nordaza.code.net.FileLoadInfo;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.code.util.ToastUtil;
import com.nordaza.code.widget.XExpandableListView;
import com.nordaza.ikb.R;

import java.util.List;

public class PointReadUnitActivity extends StudyBaseActivity implements View.OnClickListener {

	private XExpandableListView expandList = null;
	private ReadPointExpandableAdapter adapter = null;
	/**
	 * Built when the field is initialised, so the adapter created in loadUnits always gets this
	 * same listener instance.
	 */
	private PracticeAdapterCallback adapterListener = new PointReadUnitClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.study_pointread_unit);
		expandList = (XExpandableListView) findViewById(R.id.choose_pointread_exlist);

		units = NetUnitModel.getAllList("" + NetBookModel.getBookId());

		// Must run before any click, because onUnitClicked reads currentBook.price and has_buy.
		initCurrentBook();

		PointReadUnitCollapseListener listener = new PointReadUnitCollapseListener(this);
		PointReadUnitExpandListener expandListener = new PointReadUnitExpandListener(this);

		expandList.setOnGroupCollapseListener(listener);
		expandList.setOnGroupExpandListener(expandListener);
		expandList.setPullLoadEnable(false);

		// The adapter is created only inside loadUnits, so with an empty unit list no adapter is
		// set here.
		if (!CheckUtil.isEmpty(units)) {
			loadUnits();
		}

		loadUnitList();

		shouldSkipLoad();
	}

	@Override
	public void onResume() {
		super.onResume();

		// The first resume follows onCreate, where loadUnits has already refreshed the adapter, so
		// it only sets the flag; later resumes redraw the list.
		if (resumed) {
			adapter.notifyDataSetChanged();
		} else {
			resumed = true;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pointread_titlebar_left_img:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void initTitleBar() {
		findViewById(R.id.pointread_titlebar_left_img).setOnClickListener(this);
	}

	@Override
	protected void loadUnits() {
		for (int i = 0; i < units.size(); i++) {
			// For book 12 and unit 3 the path read below ends in "_book_12_unit_3/map.xml".
			String folderName = "curriculum_" + DebugConfig.getInstance().applicationId + "_book_" + bookId + "_unit_" + units.get(i).id;
			final List<UnitXML> unitXMLs = UnitXML.getMapXMLData(folderName + "/" + "map.xml");
			// Units whose map.xml gives no entries keep their isDownload value, so toggleUnit will
			// still download them when it is 0.
			if (!CheckUtil.isEmpty(unitXMLs)) {
				units.get(i).unitXMLs.addAll(unitXMLs);
				units.get(i).isDownload = 1;
			}
		}
		// The adapter is created lazily on the first call and reused after that; both branches end
		// in refreshUnits.
		if (CheckUtil.isEmpty(adapter)) {
			adapter = new ReadPointExpandableAdapter(this, adapterListener);
			expandList.setGroupIndicator(null);
			expandList.setAdapter(adapter);
			expandList.setPullLoadEnable(false);
			adapter.refreshUnits();
		} else {
			adapter.refreshUnits();
		}
	}

	@Override
	protected void reloadBooks() {
		if (!isNetworkAvailable(this)) {
			ToastUtil.toast("当前网络有问题,请联网刷新页面!");

		} else {
			// load the network textbook list
			loadBook();
		}
	}

	@Override
	public void loadUnitXml(String folderName) {
		try {

			final List<UnitXML> unitXMLs = UnitXML.getMapXMLData(folderName + "/" + "map.xml");
			if (!CheckUtil.isEmpty(unitXMLs)) {
				// groupPosition is the inherited index, which must point at the unit whose folder
				// was passed in.
				units.get(groupPosition).unitXMLs.addAll(unitXMLs);
				units.get(groupPosition).isDownload = 1;

			}
			if (!CheckUtil.isEmpty(units.get(groupPosition).getUnitXMLs())) {
				expandList.expandGroup(groupPosition);
				collapseOthers(groupPosition);
			}

			// Copying version into oldversion and saving records that the local copy matches the
			// current unit version.
			units.get(groupPosition).oldversion = units.get(groupPosition).version;
			NetUnitModel.saveOrUpdate(units.get(groupPosition));

			adapter.refreshUnits();

		} catch (Exception e) {
			e.printStackTrace();
			ToastUtil.toast("单元加载失败,请重试!");
		}
	}

	private void collapseOthers(int v) {
		for (int i = 0; i < units.size(); i++) {
			// Expanded groups without entries are left open; only units that have entries are
			// collapsed.
			if (expandList.isGroupExpanded(i) && i != v && !CheckUtil.isEmpty(units.get(i).getUnitXMLs())) {
				expandList.collapseGroup(i);
			}
		}
	}

	private void toggleUnit(int v) {
		// 单元列表是否需要下载
		if (units.get(v).getIsDownload() == 0) {
			FileLoadInfo.downLoadUtilZip(this, v, units.get(v).id, bookId, units.get(v).name);
		} else if (!CheckUtil.isEmpty(units.get(v).getUnitXMLs())) {
			if (expandList.isGroupExpanded(v)) {
				expandList.collapseGroup(v);
			} else {
				expandList.expandGroup(v);
			}
			collapseOthers(v);
		}
	}

	/**
	 * 展开或者收缩单元
	 * 
	 * @param groupPosition
	 */
	final void onUnitClicked(int groupPosition) {
		// compareTo(...) == 0 acts as string equality here. An is_free value other than "1" or
		// "0", or a has_buy value other than "0" or "1", makes the click do nothing.
		if (units.get(groupPosition).getIs_free().compareTo("1") == 0) {
			toggleUnit(groupPosition);
		} else if (units.get(groupPosition).getIs_free().compareTo("0") == 0) {
			if (currentBook.price.compareTo("0.00") == 0) {
				toggleUnit(groupPosition);
			} else if (currentBook.getHas_buy().compareTo("0") == 0) {
				/**
				 * 弹出支付框
				 */
				PayDialogHelper.getInstance();
				// The pay dialog gets the current book id and its price as a string.
				PayDialogHelper.show(PointReadUnitActivity.this, currentBook.id, "" + currentBook.getPrice());
			} else if (currentBook.getHas_buy().compareTo("1") == 0) {
				toggleUnit(groupPosition);
			}
		}
	}

}
