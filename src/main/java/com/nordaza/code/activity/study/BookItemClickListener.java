/*
 * Handles a tap on a book in the choose-book list. With a network connection it asks the server to
 * record the choice, and ChooseBookLoginCallback finishes the job. Without one it saves the tapped
 * book locally, opens CActivityGroup when the activity is in choose-book mode, sets the
 * REPORT_RESET preference to 1 and closes the activity.
 */
package com.nordaza.code.activity.study;

import android.content.Intent;

import com.nordaza.code.CActivityGroup;
import com.nordaza.code.activity.study.adapter.OnBookClickListener;
import com.nordaza.code.base.BaseActivity;
import com.nordaza.code.model.BookDB.NetBookModel;
import com.nordaza.code.net.NetLoading;
import com.nordaza.code.util.PreferencesUtil;

class BookItemClickListener implements OnBookClickListener {
    final ChooseBookActivity activity;

    BookItemClickListener(ChooseBookActivity chooseBookActivity) {
        this.activity = chooseBookActivity;
    }

    @Override
    public void onBookClick(int position) {
        // The position indexes activity.netBooks, so it must match the list the adapter showed
        // when the tap happened.
        if (BaseActivity.isNetworkAvailable(this.activity)) {
            NetLoading.getInstance().studyChooseBook(this.activity, ((NetBookModel) this.activity.netBooks.get(position)).id, new ChooseBookLoginCallback(this, position));
            // Returning here keeps the offline steps from also running now; the callback runs its
            // own copy of them once the reply arrives.
            return;
        }
        // This offline path matches ChooseBookLoginCallback's failure branch: it saves the local
        // copy of the book, not one returned by the server.
        NetBookModel.saveChooseBookMsg((NetBookModel) this.activity.netBooks.get(position));
        if (this.activity.chooseBookMode) {
            this.activity.startActivity(new Intent(this.activity, CActivityGroup.class));
        }
        PreferencesUtil.putPreferences("REPORT_RESET", 1);
        this.activity.finish();
    }
}
