/*
 * Robolectric test of the guide pager: it moves to the last of three pages, checks that the dot
 * indicator is shown on the middle page and gone on the last, then checks that the register and
 * login buttons there each start their screen and finish the guide.
 */
package com.nordaza.code.activity.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.nordaza.code.activity.user.LoginActivity;
import com.nordaza.code.activity.user.RegisterActivity;
import com.nordaza.ikb.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

	/**
	 * Builds a fresh guide activity and steps the pager one page at a time. Idling the main looper
	 * after each setCurrentItem lets posted page-change work run before the dot visibility is
	 * read. Returns the activity showing page index 2, the last of three.
	 */
	private GuideActivity openLastPage() {
		GuideActivity activity = Robolectric.buildActivity(GuideActivity.class).setup().get();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.vp_viewpager);
		assertEquals(3, pager.getAdapter().getCount());
		View dots = activity.findViewById(R.id.rl_guide_relativelayout);
		pager.setCurrentItem(1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, dots.getVisibility());
		pager.setCurrentItem(2);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("the dots hide on the last page", View.GONE, dots.getVisibility());
		return activity;
	}

	@Test
	public void lastPageButtonsOpenRegisterAndLogin() {
		GuideActivity activity = openLastPage();
		activity.findViewById(R.id.btn_guide_register).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(activity.isFinishing());

		// A second, fresh activity is needed because the first is already finishing after the
		// register click.
		activity = openLastPage();
		activity.findViewById(R.id.btn_guide_login).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}
}
