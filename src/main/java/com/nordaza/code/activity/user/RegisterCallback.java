/*
 * Handles the reply to the registration request. On a 200 code with a model passing CheckCode, it
 * stores the user in Token and starts ServiceKTS with type 998. It then opens ChooseBookActivity
 * without a left button and returns result 1107 with true, so LoginActivity closes too.
 */
package com.nordaza.code.activity.user;

import android.content.Intent;

import com.nordaza.code.activity.study.ChooseBookActivity;
import com.nordaza.code.base.AppConstants;
import com.nordaza.code.base.KutingshuoLibrary;
import com.nordaza.code.model.UserMsgModel;
import com.nordaza.code.net.NetRequest;
import com.nordaza.code.net.Token;
import com.nordaza.code.service.ServiceKTS;
import com.nordaza.code.util.ModelParser;

/** 注册回调 */
class RegisterCallback extends NetRequest.NetRequestCallback {
	final RegisterActivity activity;

	RegisterCallback(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void requestSuccess(Exception e, int newstype, String result,
			boolean fromCache) {
		// A non-200 code shows the busy message; a 200 reply that fails CheckCode is reported as a
		// taken user name.
		if (newstype == 200) {
			UserMsgModel userModel = ModelParser.parseModel(result,
					UserMsgModel.class);
			if (userModel.CheckCode()) {
				Token.getInstance().userMsgModel = userModel.data;
				Token.getInstance().userMsgModel.putUserMsg();

				Intent intent = new Intent(
						KutingshuoLibrary.getInstance(), ServiceKTS.class);
				intent.putExtra(AppConstants.SERVICE_START_TYPE_KEY, 998);
				activity.startService(intent);
				Intent startIntent = new Intent(activity,
						ChooseBookActivity.class);
				startIntent.putExtra(AppConstants.SHOW_LEFT_BUTTON_KEY, false);
				startIntent.putExtra("CHOOSE_BOOK", true);
				activity.startActivity(startIntent);
				// The true flag sent under result code 1107 is what makes LoginActivity finish
				// once this screen closes.
				activity.setResultBack(1107, true);
				activity.finish();
			} else {
				activity.showMessage("用户名已存在");
			}
		} else {
			activity.showMessage("服务器繁忙,请稍候再试!");
		}
	}
}
