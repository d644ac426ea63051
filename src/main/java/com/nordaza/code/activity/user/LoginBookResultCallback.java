/*
 * Handles the reply to the book lookup. With a valid book it stores the choice, starts loading its
 * units and opens the main activity group; otherwise it sends the user to the book picker.
 */
package com.nordaza.code.activity.user;

import android.content.Intent;

import com.nordaza.code.CActivityGroup;
import com.nordaza.code.activity.study.ChooseBookActivity;
import com.nordaza.code.base.AppConstants;
import com.nordaza.code.model.BookDB.NetBookModel;
import com.nordaza.code.net.NetRequest;
import com.nordaza.code.util.ModelParser;

class LoginBookResultCallback extends NetRequest.NetRequestCallback {
    final LoginActivity activity;

    LoginBookResultCallback(LoginActivity loginactivity) {
        activity = loginactivity;
    }

    @Override
    public void requestSuccess(Exception exception, int statusCode, String response, boolean flag) {
        if (statusCode == 200) {
            NetBookModel.SNetBookModel snetbookmodel = ModelParser.parseModel(response, NetBookModel.SNetBookModel.class);
            // A null parse result and a failed CheckCode both take the picker branch, so data.id
            // is only read from a parsed, passing model.
            if (snetbookmodel != null && snetbookmodel.CheckCode()) {
                NetBookModel.saveChooseBookMsg(snetbookmodel.data);
                NetBookModel.getUnitList(snetbookmodel.data.id);
                Intent intent = new Intent(activity, CActivityGroup.class);
                activity.startActivity(intent);
                // Both branches finish the login activity, so back navigation does not return to
                // it. A non-200 status keeps the user on login and shows a message.
                activity.finish();
            } else {
                // no book chosen yet: let the user pick one
                Intent chooseIntent = new Intent(activity, ChooseBookActivity.class);
                chooseIntent.putExtra(AppConstants.SHOW_LEFT_BUTTON_KEY, false);
                chooseIntent.putExtra("CHOOSE_BOOK", true);
                activity.startActivity(chooseIntent);
                activity.finish();
            }
        } else {
            activity.showMessage("服务器繁忙,请稍后重试");
        }
    }
}
