/*
 * Base activity for the new-read screens. It routes book taps through free and bought checks to
 * payment, download or the book dialog, and listens for ACTION_BOOK_STORE broadcasts between
 * onCreate and onDestroy. A tap goes onBookClicked, then downloadAndOpenBook, then onBookSelected
 * once map.xml exists, and that shows the DialogManager book dialog with this as its callback. The
 * callback methods openBook, openLookAndSay and shareBook launch child screens under request codes
 * 151, 160 and 1105. onActivityResult reads their callback type, and unitModel is refilled on each
 * launch.
 */
package com.nordaza.code.activity.newread.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;

import com.android.volley.ext.RequestInfo;
import com.nordaza.code.activity.newread.BaseNewReadActivity;
import com.nordaza.code.activity.newread.ReadBookActivity;
import com.nordaza.code.activity.newread.ReadEndActivity;
import com.nordaza.code.activity.pay.PayActivity;
import com.nordaza.code.activity.study.LookAndSayActivity;
import com.nordaza.code.base.BaseActivity;
import com.nordaza.code.base.IntentKeys;
import com.nordaza.code.base.KutingshuoLibrary;
import com.nordaza.code.debug.CurriculumConfig;
import com.nordaza.code.model.BookDB.NetBookModel;
import com.nordaza.code.model.BookDB.NetUnitModel;
import com.nordaza.code.model.BookDB.ReadBook;
import com.nordaza.code.model.XML.UnitXML;
import com.nordaza.code.model.entity.BannerEntity;
import com.nordaza.code.model.model.NewReadBook;
import com.nordaza.code.net.FileLoadInfo;
import com.nordaza.code.net.NetLoading;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.code.util.ModelParser;
import com.nordaza.code.util.PreferencesUtil;
import com.nordaza.code.util.ToastUtil;
import com.nordaza.code.widget.DialogManager;

import java.io.File;
import java.io.Serializable;
import java.util.List;

public abstract class LibraryBaseNewReadActivity extends BaseActivity
		implements LibraryNewReadFragmentActivity.NewReadFragmentCallback,
		DialogManager.DialogCallback2 {

	/**
	 * Registered in onCreate and unregistered in onDestroy, so broadcasts are handled only during
	 * that span.
	 */
	protected BookStoreBroadcast bookStoreReceiver = new BookStoreBroadcast();
	private int appId = 7;
	/**
	 * Static, so it is shared by every instance of every subclass. When it is set, the default
	 * case of onActivityResult reopens the book dialog for it.
	 */
	public static NewReadBook cachedBook = null;
	/**
	 * Cleared and refilled by each openBook or openLookAndSay call before being put into the
	 * Intent.
	 */
	public NetUnitModel unitModel = new NetUnitModel();
	public BannerEntity.ListenShareEntity shareData = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appId = PreferencesUtil.getPreferences("appid", 7).intValue();
		IntentFilter filter = new IntentFilter();
		filter.addAction(IntentKeys.ACTION_BOOK_STORE);
		registerReceiver(bookStoreReceiver, filter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(bookStoreReceiver);
	}

	@Override
	protected void initTitleBar() {

	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onDialogDismissed() {
	}

	@Override
	public void onBookSelected(NewReadBook book) {
		if (!CheckUtil.isEmpty(book)) {
			DialogManager.getInstance().setCanShow(true);
			NewReadBook.loadHistoryBookMsg(book);
			DialogManager.getInstance().showBookDialog(this, book, this);
		}
	}

	/**
	 * An is_free of "0" opens the book without checking purchase. An is_free of "1" with has_buy
	 * "0" needs payment: PayActivity with is_from 1 when online, otherwise a no-network hint. Any
	 * other has_buy opens the book, and any other is_free does nothing.
	 */
	protected void onBookClicked(NewReadBook book) {
		if (!CheckUtil.isEmpty(book)) {
			switch (book.getIs_free()) {
			case "0":
				downloadAndOpenBook(book);
				break;
			case "1":
				switch (book.getHas_buy()) {
				case "0":
					if (isNetworkAvailable(this)) {
						Intent intent = new Intent(this, PayActivity.class);
						intent.putExtra("pay_book_id",
								book.getBookId());
						intent.putExtra("is_from", 1);
						startActivity(intent);
					} else {
						DialogManager.getInstance().showHintDialog(this, true, null, "无网络提醒",
								"没有网络哦,\n快把网络打开吧!", "知道了",
								new DialogManager.DialogCallback() {

									@Override
									public void clickOk(String edittext) {

									}

									@Override
									public void clickCancel() {
									}
								});
					}
					break;
				default:
					downloadAndOpenBook(book);
					break;
				}
				break;
			}
		}
	}

	/**
	 * Unlike openBook, this path is prefixed with the resource root. An existing map.xml goes
	 * straight to the book dialog; otherwise the unit zip is downloaded through downLoadCallback.
	 */
	protected void downloadAndOpenBook(NewReadBook book) {
		String directory = KutingshuoLibrary.getInstance().getResourcePath();
		String bookDirectory = directory + "curriculum"
				+ "_"
				+ CurriculumConfig.getInstance().curriculumId
				+ "_" + "book" + "_" + book.getBookId() + "_"
				+ "unit" + "_" + book.getUnitId();
		String xmlMapPath = bookDirectory + "/map.xml";
		File file = new File(xmlMapPath);
		if (file.exists()) {
			onBookSelected(book);
		} else {
			FileLoadInfo.downLoadUtilZipRead(LibraryBaseNewReadActivity.this,
					downLoadCallback, book.getUnitId(), book.getBookId(),
					book.name, book);
		}
	}

	/**
	 * Only the network-status hook acts, by showing the network status dialog. The other two hooks
	 * are empty.
	 */
	FileLoadInfo.DownLoadFileInterface downLoadCallback = new FileLoadInfo.DownLoadFileInterface() {

		@Override
		public void fragmengSendBroadcast(ReadBook readbook) {

		}

		@Override
		public void dialogNetStatusDialog(Context context, String bookName) {
			BaseActivity.showNetStatusDialog(context, bookName);
		}

		@Override
		public void getUnitSencentdataMsg(String Title) {

		}
	};

	@Override
	public void openBook(NewReadBook book) {
		if (book.getIsMoveToEndPage() == 1) {
			Intent intent = new Intent(this, ReadEndActivity.class);
			intent.putExtra("READ_END_PARTITON", book);
			startActivityForResult(intent, 160);
		} else {
			try {
				String bookDirectory = "curriculum"
						+ "_"
						+ CurriculumConfig.getInstance().curriculumId
						+ "_" + "book" + "_" + book.getBookId() + "_"
						+ "unit" + "_" + book.getUnitId();
				String xmlPath = bookDirectory + "/map.xml";
				List<UnitXML> unitXMLs = UnitXML
						.getMapXMLData(xmlPath);
				if (!CheckUtil.isEmpty(unitXMLs)) {
					unitModel.unitXMLs.clear();
					unitModel.unitXMLs.addAll(unitXMLs);
					unitModel.isDownload = 1;
					unitModel.setBookId(book.getBookId());
					unitModel.setId(book.getUnitId());
					unitModel.getUnitXMLs().get(0).unitId = Integer
							.parseInt(unitModel.id);

					Intent intent = new Intent(this, ReadBookActivity.class);
					intent.putExtra("ACTIVITY_INTENT_READLISTEN_BOOK",
							unitModel);
					intent.putExtra("SHOPPING_CART_LIST", book);
					startActivityForResult(intent, 151);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The broadcast receiver calls this with true right after showing the dialog for the received
	 * book.
	 */
	public abstract void onBookUpdated(boolean isNoProgress);

	@Override
	public void openLookAndSay(NewReadBook book) {
		String bookDirectory = "curriculum"
				+ "_"
				+ CurriculumConfig.getInstance().curriculumId
				+ "_" + "book" + "_" + book.getBookId() + "_"
				+ "unit" + "_" + book.getUnitId();
		String xmlPath = bookDirectory + "/map.xml";
		List<UnitXML> unitXMLs = UnitXML
				.getMapXMLData(xmlPath);
		if (!CheckUtil.isEmpty(unitXMLs)) {
			unitModel.unitXMLs.clear();
			unitModel.unitXMLs.addAll(unitXMLs);
			unitModel.isDownload = 1;
			unitModel.setBookId(book.getBookId());
			unitModel.setId(book.getUnitId());
			unitModel.getUnitXMLs().get(0).unitId = Integer
					.parseInt(unitModel.id);

			Intent intent = new Intent(this, LookAndSayActivity.class);
			intent.putExtra(IntentKeys.IS_FROM_READ_BOOK, true);
			intent.putExtra(IntentKeys.BOOK_NAME, book.name);
			intent.putExtra(IntentKeys.BOOK_ID, book.getBookId());
			intent.putExtra(IntentKeys.UNIT_XML, (Serializable) unitModel.getUnitXMLs()
					.get(0));
			startActivityForResult(intent, 1105);
		}
	}

	@Override
	public void shareBook(final NewReadBook book) {
		if (BaseActivity.isNetworkAvailable(this)) {
			if (!CheckUtil.isEmpty(book)) {
				NetLoading.getInstance().getReadbookShareData(this,
						book.getBookId(), appId,
						new RequestInfo.NetRequestCallback() {
							@Override
							public void requestSuccess(Exception e,
									int httpSatus, String json,
									boolean fromCache) {
								if (httpSatus == 200) {
									BannerEntity.ListenShareEntity entity = ModelParser
											.parseModel(
													json,
													BannerEntity.ListenShareEntity.class);
									if (!CheckUtil
											.isEmpty(entity)
											&& entity.CheckCode()
											&& !CheckUtil
													.isEmpty(entity.data)) {
										if (CheckUtil
												.isEmpty(entity.data
														.getId())) {
											ToastUtil
													.toast("该本书没有分享信息!");
										} else {
											shareData = entity.data;
											BaseActivity
													.showShareDialog(LibraryBaseNewReadActivity.this,
															shareData,
															String.valueOf(book
																	.getBookId()),
															2,
																	"-1");
										}
									} else {
										ToastUtil
												.toast("info 数据访问失败");
									}
								} else {
									ToastUtil
											.toast("info 分享信息获取失败错误码:"
													+ httpSatus);
								}
							}
						});
			}
		}
	}

	/**
	 * The Activity result is always RESULT_OK. The outcome is the callback type, flagged by
	 * "INTENT_RESULT_BACK" so onActivityResult acts on it.
	 */
	protected void setResultCode(int callbackType) {
		Intent intent = new Intent();
		intent.putExtra(IntentKeys.RESULT_CALLBACK_TYPE, callbackType);
		intent.putExtra("INTENT_RESULT_BACK", true);
		setResult(Activity.RESULT_OK, intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 151:
		case 160:
		case 1105:
			if (data == null) {
				break;
			}
			boolean isBack = data.getBooleanExtra("INTENT_RESULT_BACK", false);
			int callbackType = data.getIntExtra(IntentKeys.RESULT_CALLBACK_TYPE, -1);
			if (isBack) {
				DialogManager.getInstance().setCanShow(true);
				switch (callbackType) {
				case -10:
					// 逐层退出
					BaseNewReadActivity.needRefresh = true;
					setResultCode(-10);
					BaseNewReadActivity.needRefresh = true;
					finish();
					break;
				case -2:
					break;
				default:
					if (!CheckUtil
							.isEmpty(cachedBook)) {
						onBookSelected(cachedBook);
					}
					break;
				}
			}
			break;
		}
	}

	@Override
	public void onBackPressed() {
		setResultCode(Activity.RESULT_OK);
		super.onBackPressed();
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			setResultCode(Activity.RESULT_OK);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * An inner class, so it can call the activity's methods. A book received under "msg" reopens
	 * the dialog and triggers onBookUpdated(true); an empty extra is ignored.
	 */
	public class BookStoreBroadcast extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			NewReadBook book = (NewReadBook) intent
					.getSerializableExtra("msg");
			if (!CheckUtil.isEmpty(book)) {
				onBookSelected(book);
				onBookUpdated(true);
			}
		}
	}
}
