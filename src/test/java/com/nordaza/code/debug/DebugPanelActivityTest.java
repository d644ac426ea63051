package com.nordaza.code.debug;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.nordaza.ikb.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Edited URL and preset edition are applied; release resets them. */
@RunWith(RobolectricTestRunner.class)
public class DebugPanelActivityTest {

	@Test
	public void presetAppliesEditedUrlAndReleaseResets() {
		DebugPanelActivity a = Robolectric.buildActivity(DebugPanelActivity.class).setup().get();
		((EditText) a.findViewById(R.id.txt_api_url)).setText("http://127.0.0.1:9/");
		a.findViewById(R.id.btn_bjb).performClick();
		assertEquals("4096", DebugConfig.applicationId);
		assertEquals("http://127.0.0.1:9/", DebugConfig.homeUrl);
		assertEquals("4096", ((EditText) a.findViewById(R.id.txt_application_id)).getText().toString());
		a.findViewById(R.id.btn_release).performClick();
		assertEquals("2048", DebugConfig.applicationId);
		assertEquals(DebugConfig.homeUrl, ((EditText) a.findViewById(R.id.txt_api_url)).getText().toString());
	}
}
