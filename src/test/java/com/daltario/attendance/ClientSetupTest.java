package com.daltario.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.widget.EditText;

import com.daltario.attendance.ui.LoginActivity;
import com.daltario.attendance.ui.R;
import com.daltario.attendance.ui.ServerURLActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** First-run client setup against the server stand-in. */
public class ClientSetupTest extends JobTestBase {

	private ServerURLActivity submit(String clientCode) {
		ServerURLActivity activity = Robolectric.buildActivity(ServerURLActivity.class).setup().get();
		((EditText) activity.findViewById(R.id.server_url)).setText(" " + server.baseUrl() + " "); // typed with spaces around it
		((EditText) activity.findViewById(R.id.server_db)).setText(clientCode);
		activity.onSaveData(null);
		return activity;
	}

	@Test
	public void seedClientCodeSetsUpTheClientAndOpensLogin() throws Exception {
		ServerURLActivity activity = submit("ACME");
		waitUntil(activity::isFinishing);

		SharedPreferences pref = app.getSharedPreferences("serverpref", 0);
		assertTrue(pref.getBoolean("application_setup", false));
		assertEquals("7001", pref.getString("ClientId", null));
		assertEquals(server.baseUrl(), pref.getString("server_url", null));
		assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void unknownClientCodeIsRefusedAndTheFormStays() throws Exception {
		ServerURLActivity activity = submit("NOPE");
		waitUntil(() -> ShadowToast.getLatestToast() != null);

		assertEquals("Fail to fetched data from server", ShadowToast.getTextOfLatestToast());
		assertFalse(app.getSharedPreferences("serverpref", 0).getBoolean("application_setup", false));
		assertFalse(activity.isFinishing());
	}
}
