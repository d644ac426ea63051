/*
 * Lists the current book's units. Paid units are hidden unless has_buy is "1", and the unit each
 * user last opened is remembered. onCreate and every onResume reload the units for the stored book
 * id, filter them, and attach the entries read from each unit's local map.xml. loadUnits filters
 * in the same way and, once a second resume has cleared initialLoad, reopens the unit whose
 * per-user preference is 1. Clicks pass through onUnitClicked and toggleUnit, which download
 * missing units or expand and collapse them while recording the open state. With exitOnBack true,
 * two back presses within 2000 ms end the process.
 */
package com.nordaza.code.activity.study;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.nordaza.code.activity.purchase.PayDialogHelper;
import com.nordaza.code.activity.study.adapter.PracticeAdapterCallback;
import com.nordaza.code.activity.study.adapter.StudyPracticeAdapter;
import com.nordaza.code.debug.DebugConfig;
import com.nordaza.code.model.BookDB.NetBookModel;
import com.nordaza.code.model.BookDB.NetUnitModel;
import com.nordaza.code.model.XML.UnitXML;
import com.nordaza.code.net.FileLoadInfo;
import com.nordaza.code.net.Token;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.code.util.PreferencesUtil;
import com.nordaza.code.util.ToastUtil;
import com.nordaza.code.widget.XExpandableListView;
import com.nordaza.ikb.R;
import com.umeng.update.UmengUpdateAgent;

import java.util.ArrayList;
import java.util.List;

public class TextReadUnitActivity extends StudyBaseActivity implements View.OnClickListener {
	private static final String UNIT_ID_KEY = "UNITID";
	private static final String UPDATE_KEY = "UPDATE";

	private XExpandableListView expandList = null;
	private StudyPracticeAdapter adapter = null;
	/**
	 * Kept apart from the base bookId and re-read from NetBookModel on every resume.
	 */
	String bookId2 = "";
	/**
	 * Stays true until the second onResume; while true, loadUnits does not auto-expand the
	 * remembered unit.
	 */
	private boolean initialLoad = true;
	private boolean ready = false;
	private PracticeAdapterCallback adapterListener = new UnitItemListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.study_practice_activity);
		PreferencesUtil.putPreferences(UPDATE_KEY, false);

		String unitKey = PreferencesUtil.getPreferences(UNIT_ID_KEY, "");

		expandList = (XExpandableListView) findViewById(R.id.choose_practice_exlist);

		bookId2 = "" + NetBookModel.getBookId();

		units = NetUnitModel.getAllList(bookId2);

		// initCurrentBook must come before filterUnits, which reads currentBook.getHas_buy().
		loadBookFor(this);
		initCurrentBook();
		// check unit to load
		filterUnits();

		// setupAdapter
		adapter = new StudyPracticeAdapter(this, adapterListener);
		// The adapter is set before loadUnits runs, because loadUnits calls adapter.refresh() in
		// both branches.
		expandList.setGroupIndicator(null);
		expandList.setAdapter(adapter);
		expandList.setPullLoadEnable(false);

		bindGroupListeners();

		if (!CheckUtil.isEmpty(units)) {
			loadUnits();
		}
		// Static flag shared across instances; onResume sets it back to false.
		firstEntry = true;
		UmengUpdateAgent.c(this);
	}

	private void bindGroupListeners() {
		GroupCollapseListener listener = new GroupCollapseListener(this);
		GroupExpandListener expandListener = new GroupExpandListener(this);

		expandList.setOnGroupCollapseListener(listener);
		expandList.setOnGroupExpandListener(expandListener);
		expandList.setGroupIndicator(null);
	}

	@Override
	protected void loadUnits() {
		// Index into temp of the remembered open unit. If several match, the last one wins;
		// because units becomes temp, it is also the group index.
		int k = -1;
		List<NetUnitModel> temp = new ArrayList<NetUnitModel>();

		// A bought book keeps every unit; otherwise only units with is_free "1" are kept.
		if (currentBook.getHas_buy().compareTo("1") == 0) {
			temp.addAll(units);
		} else {
			for (int i = 0; i < units.size(); i++) {
				if (units.get(i).is_free.compareTo("1") == 0) {
					temp.add(units.get(i));
				}
			}
		}

		if (!CheckUtil.isEmpty(temp)) {
			/* 从本地查找单元xml */
			for (int i = 0; i < temp.size(); i++) {
				String folderName = "curriculum_" + DebugConfig.getInstance().applicationId + "_book_" + bookId2 + "_unit_" + temp.get(i).id;
				final List<UnitXML> unitXMLs = UnitXML.getMapXMLData(folderName + "/" + "map.xml");
				if (!CheckUtil.isEmpty(unitXMLs)) {
					temp.get(i).unitXMLs.addAll(unitXMLs);
					temp.get(i).isDownload = 1;

					// The key is the user id followed by the unit id, for example "7" and "15"
					// give "715". The default -1 means the unit was never toggled.
					if (PreferencesUtil.getPreferences(Token.getInstance().userMsgModel.id + temp.get(i).id, -1) == 1) {
						k = i;
						if (!initialLoad) {
							temp.get(i).isOpen = true;
						}
					}
				}
			}

			// The existing list object is emptied and refilled rather than replaced, when one
			// exists.
			if (CheckUtil.isEmpty(units)) {
				units = new ArrayList<NetUnitModel>();
			} else {
				units.clear();
			}
			units.addAll(temp);

			adapter.refresh();

			if (!initialLoad && k != -1) {
				expandList.expandGroup(k);
			}
		} else {
			// When filtering leaves nothing, units keeps its old contents and the adapter is only
			// redrawn.
			adapter.refresh();
		}

		expandList.setPullLoadEnable(false);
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

	/**
	 * 读取单元目录下的map.xml并展开该单元
	 */
	@Override
	public void loadUnitXml(String folderName) {
		try {
			final List<UnitXML> unitXMLs = UnitXML.getMapXMLData(folderName + "/" + "map.xml");
			// The adapter is refreshed only when entries were found, and no version is saved for
			// the unit.
			if (!CheckUtil.isEmpty(unitXMLs)) {
				units.get(groupPosition).unitXMLs.addAll(unitXMLs);
				units.get(groupPosition).isDownload = 1;
				if (!CheckUtil.isEmpty(units.get(groupPosition).getUnitXMLs())) {
					expandList.expandGroup(groupPosition);
					collapseOthers(groupPosition);
				}

				adapter.refresh();
			}
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtil.toast("单元加载失败,请重试!");
		}
	}

	private void collapseOthers(int v) {
		for (int i = 0; i < units.size(); i++) {
			if (expandList.isGroupExpanded(i) && i != v && !CheckUtil.isEmpty(units.get(i).getUnitXMLs())) {
				expandList.collapseGroup(i);
			}
		}
	}

	/**
	 * 打开关闭对应的组
	 * 
	 * @param v
	 */
	private void toggleUnit(int v) {
		// Any exception here is only printed, so a failed toggle leaves the list unchanged without
		// a message.
		try {
			// 单元列表是否需要下载
			if (units.get(v).getIsDownload() == 0) {
				FileLoadInfo.downLoadUtilZip(this, v, units.get(v).id, bookId2, units.get(v).name);
			} else if (!CheckUtil.isEmpty(units.get(v).getUnitXMLs())) {
				if (expandList.isGroupExpanded(v)) {
					expandList.collapseGroup(v);
					// Writes 0 under the user-plus-unit key so loadUnits will not reopen this
					// unit, and stores its id under "item".
					PreferencesUtil.putPreferences(Token.getInstance().userMsgModel.id + units.get(v).id, 0);
					PreferencesUtil.putPreferences("item", units.get(v).id);
				} else {
					// false turns off the expand animation. Storing 1 marks this unit for
					// reopening by loadUnits after later resumes.
					expandList.expandGroup(v, false);
					PreferencesUtil.putPreferences(Token.getInstance().userMsgModel.id + units.get(v).id, 1);
					PreferencesUtil.putPreferences("unitid", units.get(v).id);
				}
				collapseOthers(groupPosition);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 点击单元: 免费或已购买时展开, 否则弹出支付框
	 * 
	 * @param groupPosition
	 */
	void onUnitClicked(int groupPosition) {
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
				// The pay dialog gets bookId2 and the literal amount "100".
				PayDialogHelper.show(TextReadUnitActivity.this, bookId2, "100");
			} else if (currentBook.getHas_buy().compareTo("1") == 0) {
				toggleUnit(groupPosition);
			}
		}
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	protected void initTitleBar() {
		String bName = PreferencesUtil.getPreferences("USER_CHOOSE_BOOK_NAME", "单元练习");
		setCenterText(bName);
		setRightTextButton(getString(R.string.group_study_changebook), new ChooseBookClickListener(this));
	}

	/**
	 * Runs the same filter and local map.xml scan as loadUnits, but without the reopen step or a
	 * refresh. It changes units only when the list is non-empty and the filter keeps at least one
	 * unit.
	 */
	private void filterUnits() {
		List<NetUnitModel> temp = new ArrayList<NetUnitModel>();
		if (!CheckUtil.isEmpty(units)) {
			if (currentBook.getHas_buy().compareTo("1") == 0) {
				temp.addAll(units);
			} else {
				for (int i = 0; i < units.size(); i++) {
					if (units.get(i).is_free.compareTo("1") == 0) {
						temp.add(units.get(i));
					}
				}
			}

			if (!CheckUtil.isEmpty(temp)) {
				for (int i = 0; i < temp.size(); i++) {
					String folderName = "curriculum_" + DebugConfig.getInstance().applicationId + "_book_" + bookId2 + "_unit_" + temp.get(i).id;
					final List<UnitXML> unitXMLs = UnitXML.getMapXMLData(folderName + "/" + "map.xml");
					if (!CheckUtil.isEmpty(unitXMLs)) {
						temp.get(i).unitXMLs.addAll(unitXMLs);
						temp.get(i).isDownload = 1;
					}
				}

				if (CheckUtil.isEmpty(units)) {
					units = new ArrayList<NetUnitModel>();
				} else {
					units.clear();
				}
				units.addAll(temp);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// The base onResume has already refreshed the title and handled any pending payment before
		// the list is rebuilt here.
		bookId2 = "" + NetBookModel.getBookId();

		initCurrentBook();
		if (!CheckUtil.isEmpty(units)) {
			units.clear();
		} else {
			units = new ArrayList<NetUnitModel>();
		}
		// units now points to a fresh list from the model; the old list object was emptied just
		// above.
		units = NetUnitModel.getAllList(bookId2);
		filterUnits();
		adapter.refresh();
		// Asks for an updated unit list through the base class callback after the local list has
		// been drawn.
		loadUnitList();
		firstEntry = false;

		// onCreate always precedes the first resume, so initialLoad stays true then and turns
		// false from the second resume on.
		if (resumed) {
			initialLoad = false;
		} else {
			resumed = true;
		}

	}

	/**
	 * Starting at 0 means the first back press always falls into the toast branch.
	 */
	private long lastBackTime = 0;
	public boolean exitOnBack = true;

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		this.finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The switch is on resultCode, not requestCode; only 1105 with INTENT_RESULT_BACK true
		// redraws the list.
		switch (resultCode) {
		case 1105:
			boolean isBack = data.getBooleanExtra("INTENT_RESULT_BACK", false);
			if (isBack) {
				adapter.refresh();
			}
			break;

		default:
			break;
		}
	}

	public static boolean firstEntry = true;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Repeated key events from holding the key are passed to super. Example: press at 0 ms
		// shows the toast; press at 1500 ms (gap ≤ 2000) kills the process; press at 2500 ms shows
		// the toast again.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			if (exitOnBack) {
				if ((System.currentTimeMillis() - lastBackTime) > 2000) {
					ToastUtil.toast(getResources().getString(R.string.exit_info));
					lastBackTime = System.currentTimeMillis();
				} else {
					android.os.Process.killProcess(android.os.Process.myPid());
					System.exit(0);
				}
			} else {
				// With exitOnBack false, back only closes this screen; the event is still
				// consumed.
				this.finish();
			}
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}
}
