/*
 * Opens the debug panel from the About page's version text. It checks that pressing the bjb preset
 * after typing an API URL updates DebugConfig's static fields and the panel's inputs. It also
 * checks that these values come back from preferences after a pause, stop and reset, and that the
 * release button restores application id "2048" and writes the current home URL back into the URL
 * field.
 */
package com.nordaza.code.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.TextView;

import com.nordaza.code.activity.service.AboutActivity;
import com.nordaza.ikb.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Reached by the About page's version tap; edited URL and preset edition are applied and saved for the next start; release resets them. */
@RunWith(RobolectricTestRunner.class)
public class DebugPanelActivityTest {

	@Test
	public void presetAppliesAndIsSavedReleaseResets() {
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		TextView version = (TextView) about.findViewById(R.id.about_name_version_text);
		// The version text must be non-empty, since clicking it is how the panel is reached.
		assertTrue(version.getText().length() > 0);
		version.performClick();
		// The intent started by the version click builds the panel.
		ActivityController<DebugPanelActivity> c = Robolectric.buildActivity(DebugPanelActivity.class,
				shadowOf(about).getNextStartedActivity()).setup();
		DebugPanelActivity a = c.get();
		((EditText) a.findViewById(R.id.txt_api_url)).setText("http://127.0.0.1:9/");
		// The URL is typed before the preset is pressed, and the edited URL stays as homeUrl
		// rather than being replaced by the preset, as the next assertions show.
		a.findViewById(R.id.btn_bjb).performClick();
		assertEquals("4096", DebugConfig.applicationId);
		assertEquals("http://127.0.0.1:9/", DebugConfig.homeUrl);
		assertEquals("4096", ((EditText) a.findViewById(R.id.txt_application_id)).getText().toString());

		c.pause().stop();
		// Resetting the static fields before reloading from preferences proves the values come
		// from storage and not from fields still set in memory.
		DebugConfig.resetDefaults();
		DebugConfig.applyOverridesFromPreferences(); // as DebugConfig does at the next start
		assertEquals("4096", DebugConfig.applicationId);
		assertEquals("http://127.0.0.1:9/", DebugConfig.homeUrl);

		// The panel object is still usable after stop, so the release button is pressed on it
		// directly.
		a.findViewById(R.id.btn_release).performClick();
		assertEquals("2048", DebugConfig.applicationId);
		assertEquals(DebugConfig.homeUrl, ((EditText) a.findViewById(R.id.txt_api_url)).getText().toString());
	}
}
