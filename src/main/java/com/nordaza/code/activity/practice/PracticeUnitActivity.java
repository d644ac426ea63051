/*
 * Shows the practice units of the chosen book as an expandable list. onCreate sets the book id,
 * builds the list with its adapter and PracticeUnitListener, and requests the unit list through
 * PracticeUnitRequestCallback. Unit contents come from each unit's map.xml: loadLocalUnitXml reads
 * the folder of every unit, while loadUnitXml fills only the unit at pendingGroup, saves it and
 * leaves it as the one expanded group.
 */
package com.nordaza.code.activity.practice;

import android.content.Intent;
import android.os.Bundle;

import com.nordaza.code.activity.BaseUnitActivity;
import com.nordaza.code.activity.practice.listener.PracticeUnitExpandableAdapter;
import com.nordaza.code.debug.DebugConfig;
import com.nordaza.code.model.BookDB.NetBookModel;
import com.nordaza.code.model.BookDB.PracticeUnitModel;
import com.nordaza.code.model.PracticeModel;
import com.nordaza.code.model.XML.UnitXML;
import com.nordaza.code.net.NetLoading;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.code.util.PreferencesUtil;
import com.nordaza.code.widget.XExpandableListView;
import com.nordaza.ikb.R;

import java.util.List;

/**
 * 练习单元列表: 单元下载后展开其中的练习
 */
public class PracticeUnitActivity extends BaseUnitActivity {
	/**
	 * Index into practiceUnitModels of the unit that loadUnitXml fills; it starts at the first
	 * unit.
	 */
	int pendingGroup = 0;
	public PracticeModel practiceModel = new PracticeModel();
	XExpandableListView unitListView = null;
	private PracticeUnitExpandableAdapter adapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Concatenating with "" turns the numeric book id into the string used in folder names.
		practiceModel.bookId = "" + NetBookModel.getBookId();
		setContentView(R.layout.study_practice_activity);
		setCenterText(PreferencesUtil.getPreferences("USER_CHOOSE_BOOK_NAME", "单元练习"));
		setLeftText(getString(R.string.string_back));
		setLeftClickListener(new BackClickListener(this));
		unitListView = (XExpandableListView) findViewById(R.id.choose_practice_exlist);
		adapter = new PracticeUnitExpandableAdapter(this, new PracticeUnitListener(this));
		unitListView.setGroupIndicator(null);
		unitListView.setAdapter(adapter);
		unitListView.setPullLoadEnable(false);
		NetLoading.getInstance().getPracticeUnitList(this, new PracticeUnitRequestCallback(this));
	}

	/** 从本地读取已下载单元的 map.xml */
	void loadLocalUnitXml() {
		for (PracticeUnitModel unit : practiceModel.practiceUnitModels) {
			List<UnitXML> xmls = UnitXML.getMapXMLData(folderOf(unit) + "/map.xml");
			// The list is cleared before the check, so a missing or empty map.xml leaves the unit
			// with no entries; isDownload is only ever set to 1 here, never back to 0.
			unit.unitXMLs.clear();
			if (!CheckUtil.isEmpty(xmls)) {
				unit.unitXMLs.addAll(xmls);
				unit.isDownload = 1;
			}
		}
		adapter.refresh();
	}

	private String folderOf(PracticeUnitModel unit) {
		// For book id 12 and unit id 3 this gives "curriculum_" + applicationId +
		// "_book_12_exercise_unit_3".
		return "curriculum_" + DebugConfig.applicationId + "_book_" + practiceModel.bookId + "_exercise_unit_" + unit.id;
	}

	@Override
	public void loadUnitXml(String folderName) {
		PracticeUnitModel unit = practiceModel.practiceUnitModels.get(pendingGroup);
		List<UnitXML> xmls = UnitXML.getMapXMLData(folderName + "/map.xml");
		// An empty or unreadable map.xml changes nothing, so the unit keeps its previous entries
		// and saved state.
		if (!CheckUtil.isEmpty(xmls)) {
			unit.unitXMLs.clear();
			unit.unitXMLs.addAll(xmls);
			unit.isDownload = 1;
			unit.oldversion = unit.version;
			PracticeUnitModel.saveOrUpdate(unit);
			adapter.refresh();
			// Expanding the filled unit and collapsing every other group leaves only that unit
			// open.
			unitListView.expandGroup(pendingGroup);
			collapseOtherGroups(pendingGroup);
		}
	}

	void collapseOtherGroups(int group) {
		for (int i = 0; i < practiceModel.practiceUnitModels.size(); i++) {
			if (i != group && unitListView.isGroupExpanded(i)) {
				unitListView.collapseGroup(i);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1108 only refreshes the adapter so rows redraw from the models' current
		// data.
		if (requestCode == 1108) {
			adapter.refresh();
		}
	}
}
