/*
 * Drives the help screen and the in-app browser under Robolectric and checks the intents and
 * dialogs they produce. The help test clicks the FAQ row and then the call row, and reads each
 * started activity from the shadow queue in click order. The web test builds WebActivity three
 * times. It checks the URL actually loaded, then the back-key confirmation, and then how its two
 * buttons and an earlier success callback decide whether the page closes.
 */
package com.nordaza.code.activity.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.TextView;

import com.nordaza.code.activity.purchase.PayDialogHelper;
import com.nordaza.code.net.WebViewPage;
import com.nordaza.code.widget.DialogManager;
import com.nordaza.ikb.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Help rows (FAQ page, call service) and the in-app browser (query for /ktsweb/ pages, pay mode back). */
@RunWith(RobolectricTestRunner.class)
public class HelpWebTest {

	@Before
	public void setUp() {
		// Clears any dialog the shared DialogManager singleton still holds from an earlier test,
		// so getLatestDialog below sees only dialogs opened here.
		DialogManager.getInstance().dismissDialog(true);
	}

	@Test
	public void helpOpensFaqAndDialsShownNumber() {
		HelpActivity h = Robolectric.buildActivity(HelpActivity.class).setup().get();
		h.findViewById(R.id.user_service_help_question_layout).performClick();
		Intent web = shadowOf(h).getNextStartedActivity();
		// FAQ row passes the page URL for index 2 of WebViewPage as the web_url extra.
		assertEquals(WebViewPage.getInstance().getWebUrl(2), web.getStringExtra("web_url"));

		h.findViewById(R.id.user_service_help_call_layout).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		String shown = ((TextView) d.findViewById(R.id.dialog_msg_text)).getText().toString();
		d.findViewById(R.id.dialog_ok_bt).performClick();
		Intent call = shadowOf(h).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// Expected number is the dialog text with dashes removed, e.g. a shown 400-123 must dial
		// tel:400123.
		assertEquals("tel:" + shown.replace("-", ""), call.getDataString());
	}

	@Test
	public void webPageQueryAndPayBack() {
		WebActivity w = Robolectric.buildActivity(WebActivity.class, new Intent()
				.putExtra("web_url", "http%3A%2F%2F127.0.0.1%2Fktsweb%2Fa.html")).setup().get();
		String loaded = shadowOf((WebView) w.findViewById(R.id.wb_act_web)).getLastLoadedUrl();
		// Pages under /ktsweb/ get version and appType parameters appended; the message argument
		// prints the loaded URL if the check fails.
		assertTrue(loaded, loaded.startsWith("http://127.0.0.1/ktsweb/a.html?version="));
		assertTrue(loaded.contains("&appType="));

		WebActivity pay = Robolectric.buildActivity(WebActivity.class, new Intent()
				.putExtra("web_url", "http://127.0.0.1/pay/alipay?bookId=11")).setup().get();
		pay.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Runs pending main-looper tasks before reading the latest dialog.
		shadowOf(Looper.getMainLooper()).idle();
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("是否支付成功", ((TextView) d.findViewById(R.id.dialog_msg_text)).getText().toString());
		d.findViewById(R.id.dialog_ok_bt).performClick();
		// With no success callback seen, the OK answer leaves the page open and only cancel
		// finishes it.
		assertFalse(pay.isFinishing());
		d.findViewById(R.id.dialog_cancel_bt).performClick();
		assertTrue(pay.isFinishing());

		// Only a callback page that says success lets "支付成功" close the page.
		WebActivity paid = Robolectric.buildActivity(WebActivity.class, new Intent()
				.putExtra("web_url", "http://127.0.0.1/pay/alipay?bookId=11")).setup().get();
		WebView view = (WebView) paid.findViewById(R.id.wb_act_web);
		// Feeds the view client a callback URL directly, as a navigation from the page would, so
		// the activity records success with trade number T9.
		new WebActivityViewClient(paid).shouldOverrideUrlLoading(view, "http://listenapp.example/alipay/callback?result=success&trade_no=T9");
		paid.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok_bt).performClick();
		assertTrue(paid.isFinishing());
		// Trade number from the callback becomes the pay tag; the paying flag is static, so it is
		// cleared before later tests run.
		assertEquals("T9", PayDialogHelper.getPayTag());
		PayDialogHelper.setPaying(false);
	}
}
