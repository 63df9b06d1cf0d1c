package com.daltario.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.daltario.DatabaseHelper.SQLOpenHelper;
import com.daltario.attendance.receiver.ReminderBroadcastReceiver;
import com.daltario.attendance.receiver.TaskAlertBroadcastReceiver;
import com.daltario.attendance.service.NEW_Track_Distance_cal_Service;
import com.daltario.attendance.service.NewTrackMyLocationService;
import com.daltario.attendance.service.UserRoutBreachService;
import com.daltario.attendance.ui.About_US_Activity;
import com.daltario.attendance.ui.DashBoardActivity;
import com.daltario.attendance.ui.LoginActivity;
import com.daltario.attendance.ui.R;
import com.daltario.attendance.ui.ServerURLActivity;
import com.daltario.attendance.ui.Setting_Screen;
import com.daltario.attendance.ui.TicketActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import android.support.v4.app.DialogFragment;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

/** Logout, dashboard start-up, distance, help, about and settings. */
public class DashboardTest extends JobTestBase {

	/** Opens the dashboard's popup menu from its menu icon and picks an item. */
	private static void menu(DashBoardActivity dashboard, int item) {
		dashboard.findViewById(R.id.icActionManu).performClick();
		PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
		shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void press(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static Button button(View root, String label) {
		if (root instanceof Button && label.equals(((Button) root).getText().toString()))
			return (Button) root;
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			Button b = button(((ViewGroup) root).getChildAt(i), label);
			if (b != null)
				return b;
		}
		return null;
	}

	private String lastPunch() {
		Cursor c = SQLOpenHelper.getInstance(app).getDatabase()
				.rawQuery("select punch_status, login_userid, eventtypename from attendance order by punch_timestamp desc", null);
		c.moveToFirst();
		String punch = c.getInt(0) + " " + c.getLong(1) + " " + c.getString(2);
		c.close();
		return punch;
	}

	@Test
	public void logoutFromTheDashboardPopupAndFromTheTicketScreen() throws Exception {
		DashBoardActivity dashboard = loginAndSync("E100", "asha100");
		menu(dashboard, R.id.logoutUser);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_no).performClick();
		assertFalse(dashboard.isFinishing());
		assertTrue(app.getSharedPreferences("loginpref", 0).getBoolean("logink", false));

		menu(dashboard, R.id.logoutUser);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
		assertTrue(dashboard.isFinishing());
		assertEquals("1 1001 Logout", lastPunch());
		assertEquals(0, app.getSharedPreferences("syncpref", 0).getLong("sync_time", -1));
		assertTrue(app.getSharedPreferences("applicationStatusPref", 0).getBoolean("isSyncRequired", false));
		LoginActivity login = nextActivity(dashboard, LoginActivity.class);

		// the next user (offline, so no sync runs) logs out from the ticket screen's Logout button
		((CheckBox) login.findViewById(R.id.cb_offline)).setChecked(true);
		((EditText) login.findViewById(R.id.username)).setText("E101");
		((EditText) login.findViewById(R.id.password)).setText("ravi101");
		login.findViewById(R.id.btnLogin).performClick();
		DashBoardActivity second = nextActivity(login, DashBoardActivity.class);
		second.findViewById(R.id.home_btn_tickets).performClick();
		ActivityController<TicketActivity> screen = Robolectric.buildActivity(TicketActivity.class, shadowOf(second).getNextStartedActivity()).setup();
		TicketActivity tickets = screen.get();
		Button logout = button(tickets.getWindow().getDecorView(), "Logout");
		logout.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Do you Want To Logout", latestAlertMessage());
		press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEGATIVE);
		assertFalse(tickets.isFinishing());
		logout.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		tickets = screen.recreate().get(); // the screen turns while the question is shown
		shadowOf(Looper.getMainLooper()).idle();
		press((AlertDialog) ((DialogFragment) tickets.getSupportFragmentManager().findFragmentByTag("Logout")).getDialog(), AlertDialog.BUTTON_POSITIVE);
		assertTrue(tickets.isFinishing());
		assertFalse(app.getSharedPreferences("loginpref", 0).getBoolean("logink", true));
		nextActivity(tickets, LoginActivity.class);
	}

	@Test
	public void dashboardStartUpArmsAlarmsStartsTrackingReadsThePhoneAndSyncsOnlyWhenRequired() throws Exception {
		TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(phone).setDeviceId("356938035643809");
		shadowOf(phone).setSubscriberId("404450123456789");
		clientSetUp();
		LoginActivity login = login("E101", "ravi101");
		waitUntil(login::isFinishing);
		DashBoardActivity dashboard = nextActivity(login, DashBoardActivity.class);

		List<String> started = new ArrayList<>();
		for (Intent i : shadowOf(app).getAllStartedServices())
			started.add(i.getComponent().getClassName());
		assertEquals(Arrays.asList(NEW_Track_Distance_cal_Service.class.getName(), NewTrackMyLocationService.class.getName(),
				UserRoutBreachService.class.getName()), started);
		List<String> repeating = new ArrayList<>();
		for (ScheduledAlarm a : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms())
			repeating.add(shadowOf(a.operation).getSavedIntent().getComponent().getClassName() + " " + a.getIntervalMs());
		assertTrue(repeating.contains(ReminderBroadcastReceiver.class.getName() + " 120000"));
		assertTrue(repeating.contains(TaskAlertBroadcastReceiver.class.getName() + " 180000"));
		SharedPreferences sim = app.getSharedPreferences("telephoneInfoPref", 0);
		assertEquals(356938035643809L, sim.getLong("deviceIEMI", -1));
		assertEquals("404450123456789", sim.getString("simSubscriberIDNumber", null));
		assertEquals("404450123456789", sim.getString("simPreviousSubscriberIDNumber", null));

		// isSyncRequired (set by the login) starts the first sync at once
		runServicesUntil(() -> "Synchronization successful!".equals(latestAlertMessage()));
		press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
		assertFalse(app.getSharedPreferences("applicationStatusPref", 0).getBoolean("isSyncRequired", true));

		// the app started again while logged in: the launcher opens the dashboard, which syncs no
		// more and leaves the running trackers alone
		List<ActivityManager.RunningServiceInfo> running = new ArrayList<>();
		for (Class<?> c : new Class<?>[] { NEW_Track_Distance_cal_Service.class, NewTrackMyLocationService.class, UserRoutBreachService.class }) {
			ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
			info.service = new ComponentName(app, c);
			running.add(info);
		}
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(running);
		shadowOf(app).clearStartedServices();
		ServerURLActivity launcher = Robolectric.buildActivity(ServerURLActivity.class).setup().get();
		nextActivity(launcher, DashBoardActivity.class);
		assertFalse(DashBoardActivity.isManualRunning);
		assertNull(shadowOf(app).getNextStartedService());

		// a sync is required but there is no network: the dashboard says so and does not sync
		app.getSharedPreferences("applicationStatusPref", 0).edit().putBoolean("isSyncRequired", true).commit();
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		launcher = Robolectric.buildActivity(ServerURLActivity.class).setup().get();
		nextActivity(launcher, DashBoardActivity.class);
		assertEquals("Network error", latestAlertTitle());
		assertFalse(DashBoardActivity.isManualRunning);
	}

	@Test
	public void distanceLabelAndMessageCountOnlyAccurateMovesOfFiftyMetresOrMore() throws Exception {
		DashBoardActivity dashboard = loginAndSync("E101", "ravi101");
		assertEquals("0.0 Km", text(dashboard, R.id.dashboardDistanceTextView));
		gpsFix(12.97161, 77.59461, 10, Duration.ofSeconds(5)); // start
		gpsFix(12.98261, 77.59461, 10, Duration.ofSeconds(5)); // 1.22 km north
		gpsFix(12.98281, 77.59461, 10, Duration.ofSeconds(5)); // 22 m more: too short
		gpsFix(12.99361, 77.59461, 80, Duration.ofSeconds(5)); // 1.2 km more, but accurate only to 80 m
		assertEquals("1.2 Km", text(dashboard, R.id.dashboardDistanceTextView));

		dashboard.findViewById(R.id.home_btn_distance).performClick();
		assertEquals("Distance Travel in Week : 1.2 Km \nDistance Travel in Month : 1.2 Km ", latestAlertMessage());

		gpsFix(12.99461, 77.59461, 10, Duration.ofSeconds(5)); // 1.33 km from the last counted fix, accurate
		assertEquals("2.5 Km", text(dashboard, R.id.dashboardDistanceTextView));
	}

	/** Presses a screen's help button; returns the help dialog's title and page, after checking the page is in the assets. */
	private String help(Activity screen) throws Exception {
		screen.findViewById(R.id.help_btn).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		String url = shadowOf((WebView) shadowOf(dialog).getView()).getLastLoadedUrl();
		app.getAssets().open(url.replace("file:///android_asset/", "")).close();
		return latestAlertTitle() + " " + url;
	}

	@Test
	public void helpPagesOfLoginDashboardAndSettingsComeFromTheAssets() throws Exception {
		clientSetUp();
		assertEquals("Login file:///android_asset/HelpPages/login.html", help(Robolectric.buildActivity(LoginActivity.class).setup().get()));
		DashBoardActivity dashboard = loginAndSync("E101", "ravi101");
		assertEquals("Dashboard file:///android_asset/HelpPages/dashboard.html", help(dashboard));
		menu(dashboard, R.id.setting_screen);
		assertEquals("Setting file:///android_asset/HelpPages/settings.html", help(nextActivity(dashboard, Setting_Screen.class)));
	}

	@Test
	public void aboutShowsTheVersionsAndOpensTheCompanySite() throws Exception {
		DashBoardActivity dashboard = loginAndSync("E101", "ravi101");
		menu(dashboard, R.id.about_us);
		About_US_Activity about = nextActivity(dashboard, About_US_Activity.class);
		assertEquals("App version : 1.0", text(about, R.id.version));
		assertEquals("DB version : " + SQLOpenHelper.DB_VER, text(about, R.id.dbversion));
		assertEquals("Android OS version : " + Build.VERSION.SDK_INT, text(about, R.id.deviceversion));

		about.findViewById(R.id.companyURL).performClick();
		Intent browse = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browse.getAction());
		assertEquals("http://www.company.example", browse.getDataString());
	}

	/**
	 * Opens a picker row of the settings screen, turns the picker to a label as the wheel does (null:
	 * leaves it) and presses a button; returns the label shown when it opened.
	 */
	private static String pick(Setting_Screen settings, int row, String label, int button) {
		settings.findViewById(row).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		NumberPicker picker = (NumberPicker) shadowOf(dialog).getView();
		String[] labels = picker.getDisplayedValues();
		int shown = picker.getValue();
		if (label != null) {
			int to = labels == null ? Integer.parseInt(label) : Arrays.asList(labels).indexOf(label);
			picker.setValue(to);
			shadowOf(picker).getOnValueChangeListener().onValueChange(picker, shown, to);
		}
		press(dialog, button);
		return labels == null ? String.valueOf(shown) : labels[shown];
	}

	@Test
	public void settingsStoreWhatIsPickedAndTheTrackerReadsIt() throws Exception {
		DashBoardActivity dashboard = loginAndSync("E101", "ravi101");
		menu(dashboard, R.id.setting_screen);
		Setting_Screen settings = nextActivity(dashboard, Setting_Screen.class);
		SharedPreferences stored = app.getSharedPreferences("SETTING_auto_value_pref", 0);
		int ok = AlertDialog.BUTTON_POSITIVE, cancel = AlertDialog.BUTTON_NEGATIVE;

		pick(settings, R.id.auto_sync_time, "20", ok);
		assertEquals(20, stored.getInt("SETTING_auto_sync_time", -1));
		pick(settings, R.id.auto_sync_time, "50", cancel);
		assertEquals("20", pick(settings, R.id.auto_sync_time, null, ok));
		assertEquals(20, stored.getInt("SETTING_auto_sync_time", -1));

		assertEquals("5", pick(settings, R.id.settracktime, null, ok));
		assertEquals(5, stored.getInt("SETTING_track_entry_time", -1));
		pick(settings, R.id.settracktime, "3", ok);
		assertEquals(3, stored.getInt("SETTING_track_entry_time", -1));
		pick(settings, R.id.set_min_time, "30", ok);
		assertEquals("10", pick(settings, R.id.setmindist, null, ok));
		assertEquals(30, stored.getInt("SETTING_dist_calc_min_time", -1));
		assertEquals(10, stored.getInt("SETTING_dist_calc_min_dist", -1));

		settings.findViewById(R.id.setAlertType).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, stored.getInt("settingAlertType", -1));
		assertEquals("Alert Type: Vibration", text(settings, R.id.setAlertType));

		// the distance tracker, started again by its alarm, comes back after the picked 3 minutes
		long now = SystemClock.elapsedRealtime();
		app.startService(new Intent(app, NEW_Track_Distance_cal_Service.class));
		runStartedService(NEW_Track_Distance_cal_Service.class);
		long next = Long.MAX_VALUE;
		for (ScheduledAlarm a : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms())
			if (shadowOf(a.operation).getSavedIntent().getComponent().getClassName().equals(NEW_Track_Distance_cal_Service.class.getName()))
				next = a.getTriggerAtMs() - now;
		assertEquals(3 * 60 * 1000, next);
	}
}
