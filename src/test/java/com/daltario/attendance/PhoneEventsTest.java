package com.daltario.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.Context;
import android.database.Cursor;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.DetailedState;
import android.os.Looper;

import com.daltario.DatabaseHelper.SQLOpenHelper;
import com.daltario.attendance.receiver.TrackPhoneNetworkEventReceiver;
import com.daltario.attendance.service.DataEnableDisableBroadcastService;
import com.daltario.attendance.ui.DashBoardActivity;
import com.daltario.attendance.ui.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSettings;

/** Boot, power, airplane, battery, GPS and network events as the OS sends them. */
public class PhoneEventsTest extends JobTestBase {

	/** Sends a broadcast to the receivers the manifest declares; opens the event screens they start, returns all they start. */
	private List<String> broadcast(Intent intent) throws Exception {
		app.sendBroadcast(intent);
		shadowOf(Looper.getMainLooper()).idle();
		List<String> opened = new ArrayList<>();
		for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null;) {
			String name = next.getComponent().getClassName();
			opened.add(name);
			if (!name.endsWith("DashBoardActivity") && !name.endsWith("ServerURLActivity")) {
				Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), next).setup();
			}
		}
		return opened;
	}

	private List<String> eventRemarks() {
		List<String> remarks = new ArrayList<>();
		try (Cursor c = SQLOpenHelper.getInstance(app).getReadableDatabase()
				.rawQuery("select Remarks, timestamp, userid from PhoneEventTable order by rowid", null)) {
			while (c.moveToNext()) {
				assertTrue("timestamp of " + c.getString(0), c.getLong(1) > 0);
				remarks.add(c.getString(0));
			}
		}
		return remarks;
	}

	@Test
	public void bootOpensSetupWhenLoggedOutAndStartsTrackingWhenLoggedIn() throws Exception {
		app.getSharedPreferences("activity_reg_pref", 0).edit().putLong("act_time", 99).commit();
		List<String> opened = broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		assertTrue(opened.toString(), opened.contains("com.daltario.attendance.ui.ServerURLActivity"));
		assertEquals(null, shadowOf(app).getNextStartedService());
		assertEquals(0, app.getSharedPreferences("activity_reg_pref", 0).getLong("act_time", -1));

		loginAndSync("E101", "ravi101");
		while (shadowOf(app).getNextStartedService() != null) {
		}
		app.getSharedPreferences("autosync_running_not", 0).edit().putBoolean("autosync_start", true).commit();
		opened = broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		assertTrue(opened.toString(), opened.contains("com.daltario.attendance.ui.DashBoardActivity"));
		List<String> started = new ArrayList<>();
		for (Intent s; (s = shadowOf(app).getNextStartedService()) != null;) {
			started.add(s.getComponent().getClassName());
		}
		assertEquals("[com.daltario.attendance.service.NEW_Track_Distance_cal_Service, "
				+ "com.daltario.attendance.service.NewTrackMyLocationService, "
				+ "com.daltario.attendance.service.AutoSyncServiceNew]", started.toString());
		assertFalse(app.getSharedPreferences("autosync_running_not", 0).getBoolean("autosync_start", true));
		// the first boot's event went up with the first sync after login; the second is stored
		assertEquals(1, server.received("EventlogInsertion3.0").size());
		assertEquals("[Phone switched on]", eventRemarks().toString());
	}

	@Test
	public void powerAirplaneAndBatteryEventsAreStoredAndUploaded() throws Exception {
		DashBoardActivity dashboard = loginAndSync("E101", "ravi101");
		ShadowSettings.setAirplaneMode(true);
		broadcast(new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED));
		ShadowSettings.setAirplaneMode(false);
		broadcast(new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED));
		broadcast(new Intent(Intent.ACTION_BATTERY_LOW));
		broadcast(new Intent(Intent.ACTION_SHUTDOWN));
		assertEquals("[Airplane mode switched on, Airplane mode switched off, Battery Low, Phone switched off]",
				eventRemarks().toString());

		while (shadowOf(app).getNextStartedService() != null) { // the dashboard's background services: not this job
		}
		shadowOf(dashboard).clickMenuItem(R.id.manualSync);
		runServicesUntil(() -> "Synchronization successful!".equals(latestAlertMessage()));
		List<String> uploaded = new ArrayList<>();
		server.received("EventlogInsertion3.0").forEach(b -> uploaded.add(b.toString()));
		assertEquals(uploaded.toString(), 4, uploaded.size());
		assertTrue(uploaded.get(2), uploaded.get(2).contains("Battery Low"));
		uploaded.forEach(u -> assertTrue(u, u.contains("\"batterylevel\":80"))); // the sticky battery broadcast's level
		assertEquals("[]", eventRemarks().toString());
	}

	@Test
	public void gpsOffAndOnAreStoredWithTheirStatus() throws Exception {
		// the platform's shadow sends PROVIDERS_CHANGED to the declared receiver on each change (GPS starts on)
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(app.getSharedPreferences("telephoneInfoPref", 0).getBoolean("GPS_Status", true));
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(app.getSharedPreferences("telephoneInfoPref", 0).getBoolean("GPS_Status", false));
		assertEquals("[GPS switched off, GPS switched on]", eventRemarks().toString());
	}

	@Test
	public void mobileDataAndWifiChangesAreStoredAndOtherNetworksAreNot() throws Exception {
		connectivity(ConnectivityManager.TYPE_MOBILE, true);
		connectivity(ConnectivityManager.TYPE_WIFI, false);
		connectivity(ConnectivityManager.TYPE_ETHERNET, true); // neither mobile nor Wi-Fi: no status, no row
		assertEquals("[Mobile data enabled, Wi-Fi disabled]", eventRemarks().toString());
	}

	private void connectivity(int type, boolean connected) throws Exception {
		NetworkInfo info = ShadowNetworkInfo.newInstance(connected ? DetailedState.CONNECTED : DetailedState.DISCONNECTED,
				type, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
		// the OS makes a new receiver for each broadcast (Robolectric would reuse one)
		new TrackPhoneNetworkEventReceiver().onReceive(app,
				new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, info));
		runStartedService(DataEnableDisableBroadcastService.class);
	}
}
