/*
 * Implements the read screen's popup callback by writing directly into fields of the ReadActivity
 * it wraps. Cart toggling keeps activity.cartBook.data and each book's saved cart flag in step,
 * then refreshes the badge. Book selection records the book to pay for and opens the pay dialog.
 * The register and refresh hooks only store references to the popup, its adapter and its list for
 * the activity to use later.
 */
package com.nordaza.code.activity.read;

import android.widget.PopupWindow;

import com.nordaza.code.activity.purchase.PayDialogHelper;
import com.nordaza.code.activity.read.bookstore.BookStoreAdapter;
import com.nordaza.code.model.BookDB.ReadBook;
import com.nordaza.code.net.Token;
import com.nordaza.code.util.CheckUtil;

import java.util.List;

class ReadActivityHandler implements ReadActivity.PopupCallback {
    final ReadActivity activity;

    ReadActivityHandler(ReadActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean canShowPopup() {
        return false;
    }

    @Override
    public boolean toggleBook(boolean selected, ReadBook book) {
        // Removes the book from the cart if it is already there, otherwise adds it
        boolean added = true;

        if (!CheckUtil.isEmpty(activity.cartBook.data) && activity.cartBook.data.size() > 0) {
            for (int i = 0; i < activity.cartBook.data.size(); ++i) {
                // Ids are matched with compareTo and the loop stops at the first match, so one
                // call removes at most one entry. The stored cart instance, not the argument, is
                // the one flagged 0 and saved.
                if (activity.cartBook.data.get(i).getId().compareTo(book.getId()) == 0) {
                    activity.cartBook.data.get(i).setIsShoppingCar(0);
                    ReadBook.saveOrUpdate(activity.cartBook.data.get(i));
                    activity.cartBook.data.remove(i);
                    added = false;
                    break;
                }
            }
        }

        if (added) {
            book.setIsShoppingCar(1);
            ReadBook.saveOrUpdate(book);
            activity.cartBook.data.add(book);
        }

        activity.updateCartBadge();
        return added;
    }

    @Override
    public boolean startReading(ReadBook book) {
        activity.loadUnitForReading(book);
        return false;
    }

    @Override
    public boolean selectBook(ReadBook book) {
        activity.payBook = book;
        // The student id is read from the current token's user record, so that record must be
        // present when this runs.
        activity.payBook.setStudentId(Token.getInstance().userMsgModel.id);

        PayDialogHelper.getInstance();
        PayDialogHelper.show(activity, book.id, book.getPrice());
        return false;
    }

    @Override
    public void registerPopup(PopupWindow popupWindow, boolean showing) {
        activity.popupWindow = popupWindow;
        activity.popupMode = showing;
    }

    @Override
    public void refreshAdapter(BookStoreAdapter adapter, List<ReadBook> books) {
        activity.popupAdapter = adapter;
        activity.popupBooks = books;
    }
}
