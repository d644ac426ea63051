/*
 * Study home screen that shows the chosen book's name on each entry and opens the point-read or
 * text-read units, practice or reading screens on tap. The name is read from preferences on create
 * and on every resume. When a network is available, each resume also asks NetLoading for the study
 * book through ChooseBookCallback. The title's right button opens book choice, and back pressed
 * twice within two seconds ends the process.
 */
package com.nordaza.code.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.nordaza.code.activity.practice.PracticeUnitActivity;
import com.nordaza.code.activity.read.ReadActivity;
import com.nordaza.code.activity.study.PointReadUnitActivity;
import com.nordaza.code.activity.study.TextReadUnitActivity;
import com.nordaza.code.activity.study.VideoPlayActivity;
import com.nordaza.code.base.AppConstants;
import com.nordaza.code.base.BaseActivity;
import com.nordaza.code.base.KutingshuoLibrary;
import com.nordaza.code.model.BookDB.NetBookModel;
import com.nordaza.code.net.NetLoading;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.code.util.PreferencesUtil;
import com.nordaza.code.util.ToastUtil;
import com.nordaza.ikb.R;
import com.umeng.update.UmengUpdateAgent;

public class StudyActivity extends BaseActivity implements View.OnClickListener {

	TextView bookNameView = null;
	TextView practiceNameView = null;
	TextView practiceLisNameView = null;
	TextView readBookNameView = null;
	String chooseBookName = "";
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.home_study_activity);
		findViewById(R.id.study_center_book_ly).setOnClickListener(this);
		findViewById(R.id.study_center_practice_ly).setOnClickListener(this);
		findViewById(R.id.study_center_practice_lis_ly).setOnClickListener(this);
		findViewById(R.id.study_center_readbook_lis_ly).setOnClickListener(this);
		findViewById(R.id.study_center_mp4_lis_ly).setVisibility(View.GONE);
		bookNameView = (TextView) findViewById(R.id.study_center_book_name);
		practiceNameView = (TextView) findViewById(R.id.study_center_practice_name);
		practiceLisNameView = (TextView) findViewById(R.id.study_center_practice_lis_name);
		readBookNameView = (TextView) findViewById(R.id.study_center_readbook_lis_name);
		// The default is non-empty, so the check below is true only when an empty name is stored,
		// and then NetBookModel.getChooseBook is called.
		chooseBookName = PreferencesUtil.getPreferences("USER_CHOOSE_BOOK_NAME", "没有选择课本");
		checkNetworkOrShowDialog();
		if(CheckUtil.isEmpty(chooseBookName)){
			NetBookModel.getChooseBook();
		}
		
		/**友盟集成代码开始**/
		UmengUpdateAgent.c(this);
		/**友盟集成代码结束**/
	}

	

	@Override
	public void onResume() {
		super.onResume();
        //set pratice button
        findViewById(R.id.study_center_practice_ly).setVisibility(View.GONE);
        try {
        	// Exceptions from refreshing are printed, and the screen keeps its current text.
        	refreshStudyBook();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Rereads the name on each call, so a book chosen on another screen appears on return; all
	 * four labels show the same name.
	 */
	private void refreshStudyBook(){
		chooseBookName = PreferencesUtil.getPreferences("USER_CHOOSE_BOOK_NAME", "没有选择课本");
		bookNameView.setText(chooseBookName);
		practiceNameView.setText(chooseBookName);
		practiceLisNameView.setText(chooseBookName);
		readBookNameView.setText(chooseBookName);
		// Skipped when there is no network; exceptions thrown while starting the request are
		// dropped.
		if (isNetworkAvailable(this)) {
			try {
				NetLoading.getInstance().studyBook(this,
						new ChooseBookCallback(this));
			} catch (Exception e) {}
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
        case R.id.study_center_book_ly:  //我要学习
        	 // A value of "0", which is also the default when unset, opens point-read units; any
        	 // other value opens text-read units.
        	 String readType = (String) PreferencesUtil.getPreferences("CHOOSE_BOOK_TYPE", "0");
        	 if(readType.compareTo("0") == 0){
        		 intent = new Intent(this, PointReadUnitActivity.class);
        	     startActivity(intent);
        	 }else{
        		 intent = new Intent(this, TextReadUnitActivity.class);
        	     startActivity(intent);
        	 }
        	
			break;
        case R.id.study_center_practice_ly:  //我要练习
        	intent = new Intent(this, PracticeUnitActivity.class);
    		startActivity(intent);
    		break;
        case R.id.study_center_readbook_lis_ly:  //粑粑读书
        	intent = new Intent(this, ReadActivity.class);
    		startActivity(intent);
    		break;
        case R.id.study_center_mp4_lis_ly:  //我要看听说
        	intent = new Intent(this, VideoPlayActivity.class);
        	intent.putExtra(AppConstants.LOOKANDSAY_READING_UNIT_NAME_KEY, "mp4");
        	// The file name is appended to the app data path with no separator added.
        	intent.putExtra(AppConstants.LOOKANDSAY_READING_UNIT_VIDEO_KEY, KutingshuoLibrary.getInstance().getAppDataPath()+"p2.mp4");
        	startActivity(intent);
    		break;
        
		default:
			break;
		}
		
	}
	
	/************ 标题设置 *************/
	@Override
	protected void initTitle() {
		setCenterText(getString(R.string.group_study));
		// The right title button opens book choice through ChooseBookClickListener.
		setRightTextButton(getString(R.string.group_study_changebook), new ChooseBookClickListener(this));
	}
	
	/**************** 退出 ***************************/
	private long exitTime = 0;
	/**
	 * When false, back only finishes this screen instead of asking for a second press.
	 */
	public boolean isExit=true;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			if(isExit){
				if ((System.currentTimeMillis() - exitTime) > 2000) {
					ToastUtil.toast( this.getResources().getString(
							R.string.exit_info));
					exitTime = System.currentTimeMillis();
				} else {
					android.os.Process.killProcess(android.os.Process.myPid());
					System.exit(0);
					
				}
			}else{
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
