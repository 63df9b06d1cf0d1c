package com.daltario.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;

import com.daltario.attendance.activityrecognition.ActivityRecognitionIntentService;
import com.daltario.attendance.activityrecognition.DetectionRequester;
import com.daltario.attendance.service.GeofenceSet_Service;
import com.daltario.attendance.ui.GeofenceSetting_Activity;
import com.daltario.attendance.ui.LoginActivity;
import com.daltario.attendance.util.Constants;
import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.DetectedActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

/**
 * Activity recognition and play-services geofences. Google Play services is absent here:
 * the recognition service is given its result as Location Services would hand it through the
 * requester's PendingIntent; the geofence screens take the code's own "not available" path.
 */
public class PlayServicesTest extends JobTestBase {

	/** Location Services fills the requester's PendingIntent with a result; the OS then runs the service. */
	private void recognised(int type, int confidence) throws Exception {
		ActivityRecognitionResult result = new ActivityRecognitionResult(
				Arrays.asList(new DetectedActivity(type, confidence)), System.currentTimeMillis(), SystemClock.elapsedRealtime());
		Intent fillIn = new Intent().putExtra("com.google.android.location.internal.EXTRA_ACTIVITY_RESULT", result);
		new DetectionRequester(app).getRequestPendingIntent().send(app, 0, fillIn);
		runStartedService(ActivityRecognitionIntentService.class);
	}

	@Test
	public void confidentActivitiesAreKeptAndEveryOneIsLogged() throws Exception {
		clientSetUp();
		Robolectric.buildActivity(LoginActivity.class).setup(); // the app's start makes its SiteAudit folder
		SharedPreferences pref = app.getSharedPreferences("activity_reg_pref", 0);
		recognised(DetectedActivity.IN_VEHICLE, 80);
		assertEquals("IN_VEHICLE", pref.getString("act_type", null));
		recognised(DetectedActivity.ON_FOOT, 65);
		assertEquals("ON_FOOT", pref.getString("act_type", null));
		assertEquals(65, pref.getLong("act_confident", -1));
		recognised(DetectedActivity.STILL, 50); // not above 50 %: not kept
		recognised(DetectedActivity.TILTING, 90); // never kept
		assertEquals("ON_FOOT", pref.getString("act_type", null));
		String log = new String(Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), "SiteAudit/Activity.txt").toPath()));
		assertEquals("\nIN_VEHICLE\n\nON_FOOT\n\nSTILL\n\nTILTING\n", log);
	}

	private ShadowAlarmManager.ScheduledAlarm nextGeofenceAlarm() {
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		assertEquals(GeofenceSet_Service.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
		return alarm;
	}

	@Test
	public void geofenceCheckWaitsForAFixThenSaysPlayServicesIsMissing() throws Exception {
		app.startService(new Intent(app, GeofenceSet_Service.class));
		runStartedService(GeofenceSet_Service.class);
		assertNull(shadowOf(app).getNextStartedActivity()); // no fix yet: only a check again in 2 min
		assertEquals(SystemClock.elapsedRealtime() + 2 * 60 * 1000, nextGeofenceAlarm().triggerAtTime);

		app.getSharedPreferences(Constants.GEOLOCATION_PREF, 0).edit() // a fix the tracking services stored
				.putString(Constants.GEO_LAT, "12.9716").putString(Constants.GEO_LON, "77.5946").commit();
		nextGeofenceAlarm().operation.send();
		runStartedService(GeofenceSet_Service.class);
		assertEquals(SystemClock.elapsedRealtime() + 30 * 60 * 1000, nextGeofenceAlarm().triggerAtTime);
		Intent screen = shadowOf(app).getNextStartedActivity();
		assertEquals(GeofenceSetting_Activity.class.getName(), screen.getComponent().getClassName());
		GeofenceSetting_Activity setting = Robolectric.buildActivity(GeofenceSetting_Activity.class, screen).setup().get();
		assertEquals("Google Play services is NOT available.", ShadowToast.getTextOfLatestToast());
		assertTrue(setting.isFinishing());
		SharedPreferences set = app.getSharedPreferences("geo_fence_set_pref", 0);
		assertFalse(set.getBoolean("geo_fence_set_or_not", false));

		// geofences left marked as set (by a device with Play services): the screen is opened to remove them
		set.edit().putBoolean("geo_fence_set_or_not", true).commit();
		nextGeofenceAlarm().operation.send();
		runStartedService(GeofenceSet_Service.class);
		assertEquals(SystemClock.elapsedRealtime() + 60 * 1000, nextGeofenceAlarm().triggerAtTime);
		screen = shadowOf(app).getNextStartedActivity();
		assertEquals(GeofenceSetting_Activity.class.getName(), screen.getComponent().getClassName());
		Robolectric.buildActivity(GeofenceSetting_Activity.class, screen).setup();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(set.getBoolean("geo_fence_set_or_not", true));
	}
}
