/*
 * Holds state shared by the unit-list screens: the selected book id, a static currentBook built
 * from preferences, the unit list, and the groupPosition index. Each resume updates the title from
 * the stored book name, re-reads the book id, and, when online, requests the book list with
 * BookSelectCallback. If PayDialogHelper reports a payment in progress, it also calls the
 * subclass's reloadBooks and then clears that flag. Subclasses supply loadUnits and reloadBooks.
 * The base also offers callback-based unit and book list requests, plus a helper that opens mp4
 * videos.
 */
package com.nordaza.code.activity.study;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.nordaza.code.activity.BaseUnitActivity;
import com.nordaza.code.activity.purchase.PayDialogHelper;
import com.nordaza.code.base.AppConstants;
import com.nordaza.code.base.KutingshuoLibrary;
import com.nordaza.code.model.BookDB.NetBookModel;
import com.nordaza.code.model.BookDB.NetUnitModel;
import com.nordaza.code.net.NetLoading;
import com.nordaza.code.net.Token;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.code.util.PreferencesUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class StudyBaseActivity extends BaseUnitActivity {
	protected String bookId = "";
	protected String bookImageHead = "";
	/**
	 * Static, so it is shared by every subclass instance; each initCurrentBook call replaces it
	 * with a new object.
	 */
	public static NetBookModel currentBook = null;
	protected String bookCover = "";

	private boolean skipLoad = false;
	/**
	 * Starts at 0, so loadUnitXml in a subclass targets the first unit until this is changed.
	 */
	protected int groupPosition = 0;

	/**
	 * Only subclasses set this; their onResume uses it to tell the first resume from later ones.
	 */
	protected boolean resumed = false;

	protected String bookNote = "";
	public List<NetUnitModel> units = new ArrayList<NetUnitModel>();
	protected String chosenBookName = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		bookId = "" + NetBookModel.getBookId();

		bookImageHead = PreferencesUtil.getPreferences("USER_CHOOSE_BOOK_NAME_IMG_HEAD", "");
	}

	@Override
	protected void initTitleBar() {
		super.initTitleBar();
	}

	protected void loadUnitList() {
		NetUnitModel.updateUnitList(new UnitListRequestCallback(this));

	}

	@Override
	public void onResume() {
		super.onResume();
		refreshBookState();

		// reloadBooks runs before the flag is cleared, so a failed network check still ends the
		// paying state.
		if (PayDialogHelper.getInstance().isPaying()) {
			reloadBooks();

			PayDialogHelper.getInstance().setPaying(false);
		}
	}

	/**
	 * 获取网络教材列表
	 */
	public void loadBook() {

		NetLoading.getInstance().studyBook(this, new BookListRequestCallback(this));
	}

	protected boolean shouldSkipLoad() {
		return false;
	}

	/**
	 * 打开视频播放界面, 仅支持mp4文件
	 * 
	 * @param xmlfilename 单元目录
	 * @param videofilename 视频文件名
	 * @param name 单元名称
	 * @return 是否已打开
	 */
	protected boolean openVideoPlayer(String xmlfilename, String videofilename, String name) {
		boolean isOpen = false;
		// Only names ending in exactly ".mp4" or ".MP4" open the player; other cases such as
		// ".Mp4" return false.
		if (!CheckUtil.isEmpty(videofilename) && (videofilename.endsWith(".mp4") || videofilename.endsWith(".MP4"))) {
			Intent intent2 = new Intent(this, VideoPlayActivity.class);
			intent2.putExtra(AppConstants.LOOKANDSAY_READING_UNIT_NAME_KEY, name);
			intent2.putExtra(AppConstants.LOOKANDSAY_READING_UNIT_VIDEO_KEY,
					KutingshuoLibrary.getInstance().getAppDataPath() + xmlfilename + videofilename);
			startActivity(intent2);
			isOpen = true;
		}
		return isOpen;
	}

	public void loadBookFor(final Activity activity) {
		// load the network textbook list
		NetLoading.getInstance().studyBook(activity, new BookSaveCallback(this));
	}

	public void initCurrentBook() {
		currentBook = new NetBookModel();
		// Missing preferences leave empty strings, which fail every "0.00", "0" and "1" comparison
		// in onUnitClicked.
		currentBook.price = PreferencesUtil.getPreferences("CHOOSE_BOOK_PRICE", "");
		currentBook.has_buy = PreferencesUtil.getPreferences("USER_CHOOSE_BOOK_NAME_BUY", "");
		// The preference key appends the user id, so for user id "7" it reads "USER_CHOOSE_BOOK7".
		currentBook.id = PreferencesUtil.getPreferences("USER_CHOOSE_BOOK" + Token.getInstance().userMsgModel.id, "");
	}

	/**
	 * 更新当前图书的标题, 有网络时刷新教材信息
	 */
	protected void refreshBookState() {
		chosenBookName = PreferencesUtil.getPreferences("USER_CHOOSE_BOOK_NAME", "没有选择课本");
		setCenterText(chosenBookName);
		bookId = "" + NetBookModel.getBookId();
		if (isNetworkAvailable(this)) {
			NetLoading instance = NetLoading.getInstance();
			KutingshuoLibrary.getInstance();
			instance.studyBook(KutingshuoLibrary.appContext, new BookSelectCallback(this));
		}
	}

	protected abstract void loadUnits();

	protected abstract void reloadBooks();

}
