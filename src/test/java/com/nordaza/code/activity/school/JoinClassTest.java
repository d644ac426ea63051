/*
 * Joins classes at school 501 through the picker and follows the effects into the service page.
 * pick opens the picker, taps a grade and a class, then presses the dialog button with the
 * dialog_cancel_bt id, after which the tests expect the join request to go ahead. Three joins
 * finish with result 1102; the fourth shows a dialog, and confirming it also finishes with 1102.
 */
package com.nordaza.code.activity.school;

import static com.nordaza.code.TestApp.dialogButton;
import static com.nordaza.code.TestApp.waitFinish;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.nordaza.code.TestApp;
import com.nordaza.code.activity.ServiceActivity;
import com.nordaza.code.activity.ServiceActivityTest;
import com.nordaza.ikb.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Grade and class picker: the confirm dialog, the year rule, result 1102 and the class limit 3016. */
@RunWith(RobolectricTestRunner.class)
public class JoinClassTest {
	@Rule
	public TestApp app = new TestApp();

	/**
	 * Class positions 20 and above exist only after the "more" cell at position 20 is tapped,
	 * which grows the grid to 26 cells.
	 */
	private JoinClassActivity pick(int gradeId, int classIndex) {
		JoinClassActivity a = Robolectric.buildActivity(JoinClassActivity.class,
				new Intent().putExtra("schoolid", "501")).setup().get();
		a.findViewById(gradeId).performClick();
		GridView grid = (GridView) a.findViewById(R.id.gv_school_class_name);
		if (classIndex >= 20) {
			grid.performItemClick(null, 20, 20); // "更多" adds five classes
			assertEquals(26, grid.getAdapter().getCount());
		}
		grid.performItemClick(null, classIndex, classIndex);
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cancel_bt).performClick();
		return a;
	}

	@Test
	public void joinSetsYearAndLimitShowsDialog() throws Exception {
		// Position 1 in the grid is class (2), as the service page shows afterwards.
		JoinClassActivity a = pick(R.id.tv_grade_two, 1);
		waitFinish(a);
		assertEquals(1102, shadowOf(a).getResultCode());

		// The service tab reads the grade back from the year sent, and the class is not yet confirmed.
		ServiceActivity s = ServiceActivityTest.open();
		assertEquals("未认证", ServiceActivityTest.waitText(s, R.id.tv_service_class_status));
		assertEquals("二年级(2)班", ((TextView) s.findViewById(R.id.service_current_school_grade)).getText().toString());
		s.findViewById(R.id.service_school_layout).performClick();
		assertEquals(ConfirmClassActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());

		waitFinish(pick(R.id.tv_grade_three, 2));
		// Position 22 needs the extra cells, so pick taps "more" first.
		waitFinish(pick(R.id.tv_grade_four, 22));
		JoinClassActivity full = pick(R.id.tv_grade_five, 4);
		// The fifth-grade join gets a dialog instead of finishing. Pressing its ok button closes
		// the picker with the same 1102 result.
		dialogButton(R.id.dialog_wifi_ok_bt).performClick();
		assertTrue(full.isFinishing());
		assertEquals(1102, shadowOf(full).getResultCode());
	}
}
