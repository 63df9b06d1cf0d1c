package com.daltario.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.os.Looper;
import android.widget.TextView;

import com.daltario.DatabaseHelper.SQLOpenHelper;
import com.daltario.attendance.receiver.ReminderBroadcastReceiver;
import com.daltario.attendance.receiver.TaskAlertBroadcastReceiver;
import com.daltario.attendance.ui.DialogActivity;
import com.daltario.attendance.ui.R;
import com.daltario.attendance.ui.ReminderActivity;
import com.daltario.attendance.ui.SiteVisitReportActivity_SlideMenu;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The task-due and reminder alarms the dashboard sets, fired as the OS would. */
public class AlarmsTest extends JobTestBase {

	private static final long MIN = 60000L;

	/** The alarm the dashboard set for the receiver, checked for its repeat, then fired. */
	private DialogActivity fire(Class<?> receiver, long interval) throws Exception {
		// the alarm sound the dialog plays: the device's default alarm tone
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)), new ShadowMediaPlayer.MediaInfo(60000, 0));
		AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(am).getScheduledAlarms()) {
			PendingIntent pi = alarm.operation;
			Intent broadcast = pi == null ? null : shadowOf(pi).getSavedIntent();
			if (broadcast != null && broadcast.getComponent() != null && broadcast.getComponent().getClassName().equals(receiver.getName())) {
				assertEquals(interval, alarm.getIntervalMs());
				pi.send();
				shadowOf(Looper.getMainLooper()).idle();
				Intent shown = shadowOf(app).getNextStartedActivity();
				assertEquals(DialogActivity.class.getName(), shown.getComponent().getClassName());
				return Robolectric.buildActivity(DialogActivity.class, shown).setup().get();
			}
		}
		throw new AssertionError("no alarm for " + receiver.getSimpleName());
	}

	private static String text(DialogActivity d, int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}

	private JsonObject task(long id, String name, long dueInMinutes, long templateId) {
		long now = System.currentTimeMillis();
		JsonObject t = new JsonObject();
		t.addProperty("TaskId", id);
		t.addProperty("TaskName", name);
		t.addProperty("TaskDetails", name);
		t.addProperty("TaskStatus", 1);
		t.addProperty("TaskTaskDate", now);
		t.addProperty("TaskPlanDate", now + dueInMinutes * MIN);
		t.addProperty("TaskPlanDuration", 30);
		t.addProperty("ExpiryTime", 60);
		t.addProperty("GraceTime", 10);
		t.addProperty("PartyBranchId", 101);
		t.addProperty("AssigntoUserID", 1001);
		t.addProperty("UserGroupId", -1);
		t.addProperty("AssigntoRoleID", -1);
		t.addProperty("AssigntoName", "Asha Rao");
		t.addProperty("AssigntoCode", "E100");
		t.addProperty("CreatedbyId", 1001);
		t.addProperty("templateid", templateId);
		return t;
	}

	private JsonObject reminder(long id, String subject, long inSeconds, int type, long todoId) {
		long now = System.currentTimeMillis();
		JsonObject r = new JsonObject();
		r.addProperty("Treminderid", id);
		r.addProperty("Subject", subject);
		r.addProperty("Details", subject + " before closing");
		r.addProperty("Reminderdate", now + inSeconds * 1000);
		r.addProperty("Startdate", now);
		r.addProperty("Remindertype", type);
		r.addProperty("Todoid", todoId);
		r.addProperty("Assignedtouserid", 1001);
		r.addProperty("Assignto", "Asha Rao");
		r.addProperty("Createdbyname", "Asha Rao");
		r.addProperty("Isgeneratedbymobile", 0);
		r.addProperty("Priority", 1);
		r.addProperty("Criticality", 1);
		r.addProperty("Partybranchid", 100);
		return r;
	}

	@Test
	public void taskDueAlarmAnnouncesTheNearestTaskAndOpensItsReport() throws Exception {
		server.add("tasks", task(4601, "Audit the lobby", 2, 3001));
		server.add("tasks", task(4602, "Open the main gate", 4, 0));
		server.add("tasks", task(4603, "Call the fire officer", 3, 0));
		server.add("reminders", reminder(93, "Fire officer visit", 3600, 0, 4603)); // left to the reminder alarm
		JsonObject held = task(4604, "Repaint the fence", 1, 0);
		held.addProperty("TaskStatus", 3); // held: not announced, and the ready task still is
		server.add("tasks", held);
		loginAndSync("E100", "asha100");

		DialogActivity due = fire(TaskAlertBroadcastReceiver.class, 3 * MIN);
		assertEquals("Task due: ", text(due, R.id.dialog_event_header));
		assertEquals("Your task is Audit the lobby", text(due, R.id.dialog_event_name));
		due.findViewById(R.id.done_button).performClick();
		Intent report = shadowOf(due).getNextStartedActivity();
		assertEquals(SiteVisitReportActivity_SlideMenu.class.getName(), report.getComponent().getClassName());
		assertEquals(3001, report.getLongExtra("TemplateID", -1));
		assertEquals("Riverside Mall", report.getStringExtra("SiteName"));
		// the task report's answers and submit meet under one new audit id
		long audit = app.getSharedPreferences("auditpref", 0).getLong("audit_id_from_task", 0);
		assertTrue(audit > 0);
		assertEquals(2, app.getSharedPreferences("audit_pref_for_sitereport_task", 0).getInt("audit_from_sitereP_task", 0));
		assertEquals(audit, app.getSharedPreferences("taskSiteCheckInOutPref", 0).getLong("site_chk_in_time", 0));
	}

	@Test
	public void reminderAlarmAnnouncesEachReminderOnceAndShowsIt() throws Exception {
		server.add("reminders", reminder(92, "Lock the cash room", 60, 1, 0));
		server.add("reminders", reminder(94, "Check the generator", 90, 1, 0));
		loginAndSync("E100", "asha100");

		DialogActivity first = fire(ReminderBroadcastReceiver.class, 2 * MIN);
		assertEquals("Reminder: ", text(first, R.id.dialog_event_header));
		assertEquals("Your reminder is Lock the cash room", text(first, R.id.dialog_event_name));
		waitUntil(() -> server.received("TreminderUpdate").size() == 1);
		assertEquals(92, server.received("TreminderUpdate").get(0).get("Treminderid").getAsLong());
		assertEquals(1001, server.received("TreminderUpdate").get(0).get("userid").getAsLong());
		assertEquals(1, generated(92));
		assertEquals(0, generated(94));
		first.findViewById(R.id.done_button).performClick();
		ReminderActivity details = Robolectric.buildActivity(ReminderActivity.class, shadowOf(first).getNextStartedActivity()).setup().get();
		assertEquals("Lock the cash room", ((TextView) details.findViewById(R.id.reminder_subjet_value)).getText().toString());
		assertEquals("Lock the cash room before closing", ((TextView) details.findViewById(R.id.reminder_detail_value)).getText().toString());

		// the next round announces the other one; the first is not repeated
		DialogActivity second = fire(ReminderBroadcastReceiver.class, 2 * MIN);
		assertEquals("Your reminder is Check the generator", text(second, R.id.dialog_event_name));
		waitUntil(() -> server.received("TreminderUpdate").size() == 2);
		assertEquals(94, server.received("TreminderUpdate").get(1).get("Treminderid").getAsLong());

		// two more due a second apart: once both have passed, the next round still announces the
		// one the round before left
		long now = System.currentTimeMillis();
		for (long id = 95; id <= 96; id++) {
			ContentValues row = new ContentValues();
			row.put("_id", id);
			row.put("treminderid", id);
			row.put("subject", id == 95 ? "Sign the visitor book" : "Return the keys");
			row.put("reminderdate", now + (id - 93) * 1000);
			row.put("remindertype", 1);
			row.put("isgeneratedbymobile", 0);
			SQLOpenHelper.getInstance(app).getDatabase().insert("ReminderTable", null, row);
		}
		assertEquals("Your reminder is Sign the visitor book", text(fire(ReminderBroadcastReceiver.class, 2 * MIN), R.id.dialog_event_name));
		Thread.sleep(3500);
		assertEquals("Your reminder is Return the keys", text(fire(ReminderBroadcastReceiver.class, 2 * MIN), R.id.dialog_event_name));
	}

	private long generated(long reminderId) {
		try (Cursor c = SQLOpenHelper.getInstance(app).getReadableDatabase().rawQuery("select isgeneratedbymobile from ReminderTable where treminderid=?", new String[] { String.valueOf(reminderId) })) {
			return c.moveToFirst() ? c.getLong(0) : -99;
		}
	}
}
