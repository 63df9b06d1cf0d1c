package com.daltario.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.location.Location;
import android.location.LocationManager;
import android.media.RingtoneManager;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.TextView;

import com.daltario.DatabaseHelper.SQLOpenHelper;
import com.daltario.attendance.service.UserRoutBreachService;
import com.daltario.attendance.ui.AlertDialogActivity;
import com.daltario.attendance.ui.DashBoardActivity;
import com.daltario.attendance.ui.R;
import com.daltario.attendance.util.Constants;
import com.daltario.attendance.util.GlobalVariableClass;

import com.google.gson.JsonObject;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Distance tracking and the location trail, fed with fixes through the platform's location shadow. */
public class LocationTest extends JobTestBase {

	private long trailRows() {
		return DatabaseUtils.queryNumEntries(SQLOpenHelper.getInstance(app).getReadableDatabase(), "geolocationInfo");
	}

	@Test
	public void distanceOfAccurateMovesIsShownOnTheDashboard() throws Exception {
		DashBoardActivity dashboard = loginAndSync("E101", "ravi101"); // it started the distance service
		gpsFix(12.97161, 77.59461, 10, Duration.ofMinutes(2)); // the start
		gpsFix(12.98061, 77.59461, 10, Duration.ofMinutes(2)); // 1.0 km north
		gpsFix(13.08061, 77.69461, 500, Duration.ofMinutes(2)); // far off, but accurate to 500 m only: not counted
		gpsFix(12.98061, 77.60461, 10, Duration.ofMinutes(2)); // 1.08 km east
		assertEquals("2.0 Km", ((TextView) dashboard.findViewById(R.id.dashboardDistanceTextView)).getText().toString());
		dashboard.findViewById(R.id.home_btn_distance).performClick();
		assertEquals("Distance Travel in Week : 2.0 Km \nDistance Travel in Month : 2.0 Km ", latestAlertMessage());
		assertEquals("12.98061", app.getSharedPreferences(Constants.GEOLOCATION_PREF, 0).getString(Constants.GEO_LAT, null));
	}

	@Test
	public void trailKeepsAFixEveryFourMinutesAndTheSyncUploadsIt() throws Exception {
		DashBoardActivity dashboard = loginAndSync("E101", "ravi101"); // it started the trail service
		gpsFix(12.97161, 77.59461, 10, Duration.ofMinutes(2)); // first fix: stored
		gpsFix(12.98061, 77.59461, 12, Duration.ofMinutes(2)); // within four minutes of it: dropped
		assertEquals(1, trailRows());
		while (shadowOf(app).getNextStartedService() != null) { // the automatic sync the first sync started would upload it
		}
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED)); // a reboot keeps the next fix
		shadowOf(Looper.getMainLooper()).idle();
		runStartedService(com.daltario.attendance.service.NewTrackMyLocationService.class);
		gpsFix(12.98061, 77.60461, 8, Duration.ofMinutes(2));
		assertEquals(2, trailRows());

		while (shadowOf(app).getNextStartedService() != null) { // the other background services: not this job
		}
		while (shadowOf(app).getNextStartedActivity() != null) {
		}
		shadowOf(dashboard).clickMenuItem(R.id.manualSync);
		runServicesUntil(() -> "Synchronization successful!".equals(latestAlertMessage()));
		assertEquals(2, server.received("GeoLocationInsertion5.0").size());
		assertEquals(12.98061, server.received("GeoLocationInsertion5.0").get(1).get("latitude").getAsDouble(), 1e-9);
		assertEquals(0, trailRows());
	}

	@Test
	public void leavingTheSyncedRouteRaisesTheAlarmAndReportsTheBreach() throws Exception {
		startBreachService();

		// the device's alarm sound, which the alert plays
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)),
				new ShadowMediaPlayer.MediaInfo(3000, 0));
		gpsFix(12.98, 77.60, 10, Duration.ofMinutes(2)); // inside the north route: no alert
		assertNull(shadowOf(app).getNextStartedActivity());
		gpsFix(13.10, 77.60, 10, Duration.ofMinutes(2)); // north of it
		AlertDialogActivity alert = nextAlert();
		assertEquals("You have breached the route North route", ((TextView) alert.findViewById(R.id.dialog_event_name)).getText().toString());
		alert.findViewById(R.id.done_button).performClick();
		waitUntil(() -> server.received("Geofencebreach").size() == 1);

		gpsFix(12.99, 77.65, 10, Duration.ofMinutes(2)); // back on the route
		alert = nextAlert();
		assertEquals("You have entered the route North route", ((TextView) alert.findViewById(R.id.dialog_event_name)).getText().toString());
		alert.onBackPressed();
		waitUntil(() -> server.received("Geofencebreach").size() == 2);
		assertEquals(13.10, server.received("Geofencebreach").get(0).get("latitude").getAsDouble(), 1e-9);
		assertEquals(81, server.received("Geofencebreach").get(1).get("geofenceid").getAsLong());
	}

	@Test
	public void insideOneOfTheRoutesPolygonsNoAlarmIsRaised() throws Exception {
		JsonObject east = server.held("geofences").get(1).deepCopy(); // the user's north route, and an east one beside it
		east.addProperty("geofenceid", 82);
		east.addProperty("uservsgeofenceid", 8103);
		east.addProperty("mastergeofenceid", 82);
		east.addProperty("mastergeofencename", "East route");
		east.addProperty("mastergeofence", "12.95,77.71|13.01,77.71|13.01,77.80|12.95,77.80");
		server.add("geofences", east);
		startBreachService();
		gpsFix(12.98, 77.60, 10, Duration.ofMinutes(2)); // inside the north one
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	/** Logs in, syncs the routes and lets the service's alarm start it again with them. */
	private void startBreachService() throws Exception {
		loginAndSync("E101", "ravi101"); // the breach service's first start came before the sync
		waitUntil(() -> ((GlobalVariableClass) app).getGeoList() != null); // the route polygons, after OK
		// the service re-arms itself every minute: the alarm starts it again, now with the synced route
		AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(am).getScheduledAlarms()) {
			if (UserRoutBreachService.class.getName().equals(shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName())) {
				alarm.operation.send();
			}
		}
		runStartedService(UserRoutBreachService.class);
		while (shadowOf(app).getNextStartedActivity() != null) {
		}
	}

	private AlertDialogActivity nextAlert() {
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(AlertDialogActivity.class.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(AlertDialogActivity.class, next).setup().get();
	}
}
