package com.daltario.attendance.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The launcher from the manifest shows its setup form and refuses an empty client code. */
@RunWith(RobolectricTestRunner.class)
public class ServerURLActivityTest {

	@Test
	public void launcherShowsFormAndRefusesEmptyClientCode() {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.daltario.attendance.ui");
		assertNotNull(launch);
		assertEquals(ServerURLActivity.class.getName(), launch.getComponent().getClassName());

		ServerURLActivity activity = Robolectric.buildActivity(ServerURLActivity.class, launch).setup().get();
		EditText url = activity.findViewById(R.id.server_url);
		EditText code = activity.findViewById(R.id.server_db);
		assertEquals("https://services.example/services", url.getText().toString());

		code.setText("  ");
		activity.onSaveData(null);

		assertEquals(activity.getString(R.string.enterserverdb), code.getError().toString());
		assertFalse(activity.getSharedPreferences("serverpref", 0).contains("server_url"));
	}
}
