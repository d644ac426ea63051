/*
 * Drives an XListView with synthesized touch gestures to check pull-to-refresh. A short drag must
 * do nothing, a long drag must fire onRefresh once, and further pulls must be ignored until
 * stopRefresh fires onRefreshFinish and allows refreshing again. touch sends one event at x = 50
 * and then advances the main looper by 50 ms so posted work can run.
 */
package com.nordaza.code.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class XListViewTest {

	/**
	 * Counters bumped by the listener and checked after each gesture.
	 */
	private int refreshes, finishes;

	private static void touch(XListView list, int action, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent ev = MotionEvent.obtain(now, now, action, 50, y, 0);
		list.dispatchTouchEvent(ev);
		// The event goes back to the pool only after dispatch, once the list is done with it.
		ev.recycle();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
	}

	private static void pull(XListView list, float distance) {
		touch(list, MotionEvent.ACTION_DOWN, 10);
		// The move jumps from y = 10 straight to 10 + distance in one event, e.g. to 30 for a pull
		// of 20 and to 410 for a pull of 400.
		touch(list, MotionEvent.ACTION_MOVE, 10 + distance);
		touch(list, MotionEvent.ACTION_UP, 10 + distance);
	}

	@Test
	public void pullingDownRefreshesOnceUntilStopRefresh() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		XListView list = new XListView(activity, null);
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
				new String[] { "Unit 1", "Unit 2" }));
		list.setOnRefreshListener(new XListView.OnRefreshListener() {
			public void onRefresh() {
				refreshes++;
			}

			public void onRefreshFinish() {
				finishes++;
			}
		});
		// The list is attached and the looper drained before any touch, so it is laid out when the
		// gestures arrive.
		activity.setContentView(list);
		shadowOf(Looper.getMainLooper()).idle();

		pull(list, 20);
		assertEquals("a short pull does not refresh", 0, refreshes);
		pull(list, 400);
		assertEquals(1, refreshes);
		pull(list, 400);
		assertEquals("no second refresh while one runs", 1, refreshes);

		list.stopRefresh();
		assertEquals(1, finishes);
		pull(list, 400);
		assertEquals(2, refreshes);
	}
}
