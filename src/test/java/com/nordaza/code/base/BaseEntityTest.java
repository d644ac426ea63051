/*
 * Checks BaseEntity's reply check: code 0 passes without a toast, a non-zero code such as 2 fails,
 * CheckCodeMsg toasts the reply's msg on failure, and an entity whose code was never set fails.
 */
package com.nordaza.code.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BaseEntityTest {

	/**
	 * Builds a reply by setting the fields directly, with no parsing involved.
	 */
	private static BaseEntity reply(int code, String msg) {
		BaseEntity e = new BaseEntity();
		e.code = code;
		e.msg = msg;
		return e;
	}

	@Test
	public void onlyCodeZeroPassesAndARefusalShowsTheServerMessage() {
		assertTrue(reply(0, "ok").CheckCodeMsg());
		// Idling lets any posted toast appear, so the null check really shows that no toast was
		// made.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(ShadowToast.getTextOfLatestToast());

		BaseEntity refused = reply(2, "帐号已存在");
		assertFalse(refused.CheckCode());
		assertFalse(refused.CheckCodeMsg());
		// The refusal's toast is posted to the main looper and only appears after idling.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("帐号已存在", ShadowToast.getTextOfLatestToast());

		assertFalse("a reply without code is no success", new BaseEntity().CheckCode());
	}
}
