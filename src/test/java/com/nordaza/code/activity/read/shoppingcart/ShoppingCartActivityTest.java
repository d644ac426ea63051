/*
 * Builds the shopping cart page from a ReadBook whose data list holds two books, priced 20 and
 * 5.5, passed as the SHOPPING_CART_LIST extra. It then checks the summary line through deselecting
 * a book, toggling select-all, checkout, removing books and leaving an empty cart. The summary
 * always shows the count of selected books and their sum to two decimals; 20 + 5.5 gives 25.50.
 */
package com.nordaza.code.activity.read.shoppingcart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.nordaza.code.activity.purchase.PayDialogHelper;
import com.nordaza.code.model.BookDB.ReadBook;
import com.nordaza.ikb.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ShoppingCartActivityTest {

	private static ReadBook book(String id, String price) {
		ReadBook b = new ReadBook();
		b.id = id;
		b.name = "Book " + id;
		b.price = price;
		return b;
	}

	private static String summary(Activity a) {
		return ((TextView) a.findViewById(R.id.shoppingcart_payment_details_tv)).getText().toString();
	}

	/**
	 * Adapter positions include the list's header views, so the header count is added to reach
	 * book i.
	 */
	private static View row(ListView list, int i) {
		return list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list);
	}

	@Test
	public void selectRemoveSelectAllTotalAndCheckout() {
		ReadBook cart = new ReadBook();
		cart.data = new ArrayList<ReadBook>();
		cart.data.add(book("3", "20"));
		cart.data.add(book("7", "5.5"));
		Intent intent = new Intent().putExtra("SHOPPING_CART_LIST", cart);
		ShoppingCartActivity activity = Robolectric.buildActivity(ShoppingCartActivity.class, intent).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.shoppingcart_listview);
		assertEquals("已选择2本书,应付\u00a5 25.50", summary(activity));

		// Tapping the first row deselects book 3, leaving only the 5.5 book: 1 book, 5.50.
		row(list, 0).findViewById(R.id.shoppingcart_listitem_layout).performClick();
		assertEquals("已选择1本书,应付\u00a5 5.50", summary(activity));
		// The title bar button toggles select-all. All are selected again at 25.50; a second tap
		// clears them to 0.00 and disables paying; a third tap reselects both before checkout.
		activity.findViewById(R.id.titlebar_right_layout).performClick();
		assertEquals("已选择2本书,应付\u00a5 25.50", summary(activity));
		activity.findViewById(R.id.titlebar_right_layout).performClick();
		assertEquals("已选择0本书,应付\u00a5 0.00", summary(activity));
		assertTrue(!activity.findViewById(R.id.shoppingcart_payment_now_layout).isEnabled());
		activity.findViewById(R.id.titlebar_right_layout).performClick();

		activity.findViewById(R.id.shoppingcart_payment_now_layout).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		android.app.Dialog pay = ShadowDialog.getLatestDialog();
		assertTrue("checkout opens the pay sheet", pay.isShowing());
		assertEquals("开通课本需要￥100元", ((TextView) pay.findViewById(R.id.pay_dialog_title)).getText().toString());
		// After the pay sheet opens, the billing answer leaves no payment in progress.
		assertTrue("billing answers unpaid", !PayDialogHelper.isPaying());
		pay.dismiss();

		// The clear icon removes the book from the cart, not just the selection, so the next tap
		// on row 0 removes the other book and the empty layout shows.
		row(list, 0).findViewById(R.id.shoppingcart_clear_iv).performClick();
		assertEquals("已选择1本书,应付\u00a5 5.50", summary(activity));
		row(list, 0).findViewById(R.id.shoppingcart_clear_iv).performClick();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.shoppingcart_nobook_layout).getVisibility());
		// Going to the store finishes the page with ACTIVITY_CHANGE_FRAGMENT 1 and the now-empty
		// cart in the result.
		activity.findViewById(R.id.shoppingcart_nobook_gobookstore_layout).performClick();
		assertTrue(activity.isFinishing());
		Intent result = shadowOf(activity).getResultIntent();
		assertEquals(1, result.getIntExtra("ACTIVITY_CHANGE_FRAGMENT", -1));
		assertEquals(0, ((ReadBook) result.getSerializableExtra("SHOPPING_CART_LIST")).data.size());
	}
}
