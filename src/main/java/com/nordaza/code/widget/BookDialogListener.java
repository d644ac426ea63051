/*
 * Routes clicks in the book dialog for one book to a DialogCallback2, and reports the dialog's
 * dismissal through onDialogDismissed.
 */
package com.nordaza.code.widget;

import android.content.DialogInterface;
import android.view.View;

import com.nordaza.code.model.model.NewReadBook;
import com.nordaza.ikb.R;

/**
 * Buttons and dismissal of the book dialog.
 */
class BookDialogListener implements View.OnClickListener, DialogInterface.OnDismissListener {

	final DialogManager manager;
	final NewReadBook book;
	final DialogManager.DialogCallback2 callback;

	BookDialogListener(DialogManager manager, NewReadBook book, DialogManager.DialogCallback2 callback) {
		this.manager = manager;
		this.book = book;
		this.callback = callback;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Share returns before the dismiss, so the dialog stays open. Every other id closes the
		// dialog first, and an id that is neither read nor say only closes it.
		if (id == R.id.dialog_book_share_bt) {
			callback.shareBook(book);
			return;
		}
		manager.bookDialog.dismiss();
		if (id == R.id.dialog_book_read_bt) {
			callback.openBook(book);
		} else if (id == R.id.dialog_book_say_bt) {
			callback.openLookAndSay(book);
		}
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		callback.onDialogDismissed();
	}
}
