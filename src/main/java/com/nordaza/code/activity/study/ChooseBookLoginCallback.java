/*
 * Completes a book tap once the server answers the choose-book request sent by
 * BookItemClickListener. A failed reply falls back to saving the tapped book from the local list.
 * A valid reply saves the server's copy and starts ServiceKTS with start type 999. Either way it
 * opens CActivityGroup in choose-book mode, sets REPORT_RESET to 1, finishes the activity and sets
 * TextReadUnitActivity.firstEntry.
 */
package com.nordaza.code.activity.study;

import android.content.Intent;

import com.nordaza.code.CActivityGroup;
import com.nordaza.code.base.AppConstants;
import com.nordaza.code.base.KutingshuoLibrary;
import com.nordaza.code.model.BookDB.NetBookModel;
import com.nordaza.code.net.NetRequest;
import com.nordaza.code.service.ServiceKTS;
import com.nordaza.code.util.ModelParser;
import com.nordaza.code.util.PreferencesUtil;

class ChooseBookLoginCallback extends NetRequest.NetRequestCallback {
    final BookItemClickListener listener;
    /**
     * This index into listener.activity.netBooks is recorded at tap time. The failure branch reads
     * the list again when the reply arrives, so the list must not have been replaced in between.
     */
    final int position;

    ChooseBookLoginCallback(BookItemClickListener bookItemClickListener, int i) {
        this.listener = bookItemClickListener;
        this.position = i;
    }

    public void requestSuccess(Exception exception, int statusCode, String content, boolean islocal) {
        NetBookModel.SNetBookModel netbookModel = ModelParser.parseModel(content, NetBookModel.SNetBookModel.class);
        // A non-200 status, a body that does not parse or a failed CheckCode each send control to
        // the local fallback.
        if (statusCode != 200 || netbookModel == null || !netbookModel.CheckCode()) {
            NetBookModel.saveChooseBookMsg((NetBookModel) this.listener.activity.netBooks.get(this.position));
            if (this.listener.activity.chooseBookMode) {
                this.listener.activity.startActivity(new Intent(this.listener.activity, CActivityGroup.class));
            }
            PreferencesUtil.putPreferences("REPORT_RESET", 1);
            this.listener.activity.finish();
        } else {
            NetBookModel.saveChooseBookMsg(netbookModel.data);
            // Only the success branch starts ServiceKTS, and it uses the library singleton as the
            // context, not the activity that is about to finish.
            Intent intent = new Intent(KutingshuoLibrary.getInstance(), ServiceKTS.class);
            intent.putExtra(AppConstants.SERVICE_START_TYPE_KEY, 999);
            KutingshuoLibrary.getInstance().startService(intent);
            if (this.listener.activity.chooseBookMode) {
                this.listener.activity.startActivity(new Intent(this.listener.activity, CActivityGroup.class));
            }
            PreferencesUtil.putPreferences("REPORT_RESET", 1);
            this.listener.activity.finish();
        }
        // This runs after both branches, so firstEntry is set whether or not the server accepted
        // the choice.
        TextReadUnitActivity.firstEntry = true;
    }
}
