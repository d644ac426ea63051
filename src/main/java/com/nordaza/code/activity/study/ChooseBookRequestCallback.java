/*
 * Handles the reply that carries the list of available books. A valid, non-empty list replaces
 * both the stored book table and the activity's in-memory netBooks, refreshes the adapter if one
 * exists and ends the list view's loading state. A failed reply only shows a toast. After every
 * reply, including failures and empty lists, it starts ServiceKTS with start type 999.
 */
package com.nordaza.code.activity.study;

import android.content.Intent;

import com.nordaza.code.base.AppConstants;
import com.nordaza.code.base.KutingshuoLibrary;
import com.nordaza.code.model.BookDB.NetBookModel;
import com.nordaza.code.net.NetRequest;
import com.nordaza.code.service.ServiceKTS;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.code.util.ModelParser;
import com.nordaza.code.util.ToastUtil;

class ChooseBookRequestCallback extends NetRequest.NetRequestCallback {
    final ChooseBookActivity activity;

    ChooseBookRequestCallback(ChooseBookActivity chooseBookActivity) {
        this.activity = chooseBookActivity;
    }

    public void requestSuccess(Exception exception, int statusCode, String content, boolean islocal) {
        NetBookModel netbookModel = ModelParser.parseModel(content, NetBookModel.class);
        // On failure, netBooks and the table keep their old contents and finishLoad is not called.
        if (statusCode != 200 || CheckUtil.isEmpty(netbookModel) || !netbookModel.CheckCode()) {
            ToastUtil.toast("服务器忙稍候再试，");
        } else if (!CheckUtil.isEmpty(netbookModel.data)) {
            NetBookModel.compareSetGradeName(netbookModel.data);
            // The table is cleared before saving, so it ends up holding only the books in this
            // reply.
            NetBookModel.clearTable();
            NetBookModel.saveOrUpdateList(netbookModel.data);
            // The same list object is cleared and refilled, so other code that holds a reference
            // to netBooks sees the new books.
            this.activity.netBooks.clear();
            this.activity.netBooks.addAll(netbookModel.data);
            // The check lets the reply arrive before any adapter exists; the in-memory list is
            // updated either way.
            if (!CheckUtil.isEmpty(this.activity.listAdapter)) {
                this.activity.listAdapter.setBooks(this.activity.netBooks);
            }
            this.activity.bookListView.finishLoad();
        }
        Intent syncIntent = new Intent(KutingshuoLibrary.getInstance(), ServiceKTS.class);
        syncIntent.putExtra(AppConstants.SERVICE_START_TYPE_KEY, 999);
        KutingshuoLibrary.getInstance().startService(syncIntent);
    }
}
