package com.daltario.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.DetailedState;
import android.os.Environment;
import android.os.SystemClock;
import android.widget.PopupMenu;

import com.daltario.attendance.dao.AVPT_DAO;
import com.daltario.attendance.dao.AnswersDAO;
import com.daltario.attendance.dao.GeoLocationDAO;
import com.daltario.attendance.dao.ImageHistoryDAO;
import com.daltario.attendance.dao.ImageListDAO;
import com.daltario.attendance.dao.PhoneEventDAO;
import com.daltario.attendance.dao.ScanUserInfoDAO;
import com.daltario.attendance.dao.SectionDetailsDAO;
import com.daltario.attendance.dao.SiteVisitReportDAO;
import com.daltario.attendance.dao.Task_status_chane_DAO;
import com.daltario.attendance.dao.TicketTaskChangeStatusDAO;
import com.daltario.attendance.dto.GeoLocationDTO;
import com.daltario.attendance.dto.ImageListDTO;
import com.daltario.attendance.dto.ImagesHistoryDTO;
import com.daltario.attendance.dto.MQuestionDTO;
import com.daltario.attendance.dto.SectionDetailsDTO;
import com.daltario.attendance.dto.SiteVisitReportDTO;
import com.daltario.attendance.dto.Task_Status_Change_DTO;
import com.daltario.attendance.dto.TicketStatusChangedDTO;
import com.daltario.attendance.service.AutoSyncServiceNew;
import com.daltario.attendance.service.SyncService;
import com.daltario.attendance.service.UploadImageData;
import com.daltario.attendance.ui.DashBoardActivity;
import com.daltario.attendance.ui.R;
import com.daltario.attendance.util.PunchStatusEntry;
import com.daltario.attendance.util.Util;
import com.google.gson.JsonObject;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPopupMenu;

/** The manual sync, the automatic sync and the media upload against the server stand-in. */
public class SyncTest extends JobTestBase {

	private final List<String> punchIds = new ArrayList<>();

	/** Queues rows of each kind the syncs upload, through the app's own writers. */
	private void queuePendingRows() {
		PunchStatusEntry punch = new PunchStatusEntry(app);
		for (int type = 0; type <= 2; type++) {
			for (int status = 1; status <= 2; status++) {
				punchIds.add(UUID.randomUUID().toString());
				punch.addPunchEntry(status, 101, "Riverside Mall", punchIds.get(punchIds.size() - 1), -1, "E100", type);
			}
		}
		Util.userEventCapture("Phone switched off", app);
		SystemClock.setCurrentTimeMillis(System.currentTimeMillis() + 1000);
		Util.userEventCapture("Phone switched on", app);
		for (int i = 0; i < 2; i++) {
			GeoLocationDTO fix = new GeoLocationDTO();
			fix.setUserid(1001);
			fix.setLatitude(12.97 + i / 100.0);
			fix.setLongitude(77.59);
			fix.setTimestamp(System.currentTimeMillis() + i);
			new GeoLocationDAO(app).insetValues(fix);
		}
	}

	/** Two site reports, each with two scored sections and an unanswered question. */
	private void queueReports() {
		for (long auditId = 900001; auditId <= 900002; auditId++) {
			SiteVisitReportDTO report = new SiteVisitReportDTO();
			report.setAuditId(auditId);
			report.setTemplateId(3001);
			report.setPartyBranchId(101);
			report.setClientId(7001);
			report.setUuid(UUID.randomUUID().toString());
			new SiteVisitReportDAO(app).insertorUpdateAnswer(report);
			for (int i = 0; i < 2; i++) {
				SectionDetailsDTO section = new SectionDetailsDTO();
				section.setSectionId(3111 + i);
				section.setPageId(3101);
				section.setAuditId(auditId);
				section.setActualScore(3 + 2 * i);
				section.setPossibleScore(5 + 5 * i);
				new SectionDetailsDAO(app).insertorUpdateSectionDetails(section);
			}
			MQuestionDTO answer = new MQuestionDTO();
			answer.setQuestionId(3301);
			answer.setSectionId(3111);
			answer.setPageId(3101);
			answer.setAuditid(auditId);
			answer.setScore(-2);
			new AnswersDAO(app).insertorUpdateAnswer(answer);
		}
	}

	private int unsyncedAttendance() {
		ScanUserInfoDAO dao = new ScanUserInfoDAO(app);
		return dao.getunsyncUserInfo().size() + dao.getunsyncSelfieInfo().size() + dao.getunsyncAttendanceAuditInfo().size();
	}

	private void setNetwork(boolean connected) {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(connected ? DetailedState.CONNECTED : DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
	}

	/** The dashboard's menu button, then its "Synchronization" item. */
	private void manualSync(DashBoardActivity dashboard) {
		dashboard.findViewById(R.id.icActionManu).performClick();
		PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
		shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.manualSync));
	}

	/** Fires the alarm the given service scheduled for itself, as the OS does when it is due. */
	private void fireAlarmOf(Class<?> service) throws Exception {
		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		for (ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
			if (service.getName().equals(shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName())) {
				shadowOf(alarms).fireAlarm(alarm);
				return;
			}
		}
		throw new AssertionError("no alarm for " + service.getSimpleName());
	}

	private JsonObject held(String collection, String key, long id) {
		return server.held(collection).stream().filter(r -> r.get(key).getAsLong() == id).findFirst().get();
	}

	private String notificationText(int id) {
		Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
		return n == null ? null : String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT));
	}

	@Test
	public void manualSyncUploadsEachPendingKindThenDownloads() throws Exception {
		DashBoardActivity dashboard = loginAndSync("E100", "asha100");
		shadowOf(app).clearStartedServices(); // the automatic sync waits
		queuePendingRows();
		queueReports();
		TicketStatusChangedDTO change = new TicketStatusChangedDTO(); // as the ticket screen queues it offline
		change.setTicketid(5001);
		change.setTodoType(1);
		change.setTtodoStatus("inprogress");
		change.setStatus(2);
		change.setComments("Locksmith called");
		change.setUuid(UUID.randomUUID().toString());
		new TicketTaskChangeStatusDAO(app).insertTT(change);
		int downloads = server.received("GetEventtypeDetails").size();

		setNetwork(false);
		manualSync(dashboard);
		assertEquals("Network error", latestAlertTitle());
		assertEquals(0, server.received("JmsStore").size());

		setNetwork(true);
		manualSync(dashboard);
		runServicesUntil(() -> "Synchronization successful!".equals(latestAlertMessage()));

		String[] punchEndpoints = { "TPunchInsertion4.0", "UserVerification2.0", "AuditAttendance" };
		for (int i = 0; i < punchIds.size(); i++) {
			assertTrue(server.received(punchEndpoints[i / 2]).toString().contains(punchIds.get(i)));
		}
		assertEquals(2, server.received("JmsStore").size());
		JsonObject report = server.received("JmsStore").get(0); // scores summed over its sections
		assertEquals(8, report.get("AScore").getAsInt());
		assertEquals(15, report.get("PScore").getAsInt());
		assertEquals(0, report.getAsJsonObject("QuestionsLists").getAsJsonArray("QuestionsList").get(0)
				.getAsJsonObject().get("score").getAsInt()); // unanswered (-2) is sent as 0
		assertEquals(2, server.received("EventlogInsertion3.0").size());
		assertEquals(2, server.received("GeoLocationInsertion5.0").size());
		assertEquals("2", held("tickets", "TicketId", 5001).get("TicketStatus").getAsString());
		assertEquals(downloads + 1, server.received("GetEventtypeDetails").size());
		assertEquals(0, unsyncedAttendance());
		assertEquals(0, new SiteVisitReportDAO(app).getUnsyncRecords().size());
		assertEquals(0, new PhoneEventDAO(app).getunsyncPhoneEvent().size());
		assertEquals(0, new TicketTaskChangeStatusDAO(app).getValues().size());
		assertEquals(0, new GeoLocationDAO(app).getunsyncGeoLocation().size());

		server.stop(); // the server can't be reached: the download failed, and the sync says so
		manualSync(dashboard);
		runServicesUntil(() -> "Data downloading failed".equals(latestAlertTitle()));
	}

	@Test
	public void automaticSyncUploadsPunchesReportsEventsTaskChangesAndFixesThenDownloads() throws Exception {
		loginAndSync("E100", "asha100"); // its OK started AutoSyncServiceNew
		queuePendingRows(); // no report yet: the phone events follow the punches at once
		Task_Status_Change_DTO change = new Task_Status_Change_DTO();
		change.setTask_id(4002);
		change.setStatus(2);
		change.setReply_text("Started the audit");
		change.setTask_uuid(UUID.randomUUID().toString());
		new Task_status_chane_DAO(app).insert_task_status_change(change);
		int downloads = server.received("GetEventtypeDetails").size();

		setNetwork(false);
		runStartedService(AutoSyncServiceNew.class);
		assertEquals("SiteAudit can not connect to internet, Please check your internet connection!", notificationText(111));
		assertEquals(0, server.received("JmsStore").size());

		setNetwork(true);
		fireAlarmOf(AutoSyncServiceNew.class);
		runServicesUntil(() -> server.received("GetEventtypeDetails").size() == downloads + 1);

		assertTrue(server.received("TPunchInsertion4.0").toString().contains(punchIds.get(1)));
		assertEquals(2, server.received("EventlogInsertion3.0").size());
		assertEquals(2, server.received("GeoLocationInsertion5.0").size());
		assertEquals(2, held("tasks", "TaskId", 4002).get("TaskStatus").getAsInt());
		assertEquals(4, unsyncedAttendance()); // selfie and audit rows wait for the manual sync
		assertEquals(0, new PhoneEventDAO(app).getunsyncPhoneEvent().size());
		assertEquals(0, new Task_status_chane_DAO(app).get_unsyncTask().size());
		assertEquals(0, new GeoLocationDAO(app).getunsyncGeoLocation().size());

		queueReports();
		fireAlarmOf(AutoSyncServiceNew.class);
		runServicesUntil(() -> server.received("GetEventtypeDetails").size() == downloads + 2);
		assertEquals(2, server.received("JmsStore").size());
		assertEquals(0, new SiteVisitReportDAO(app).getUnsyncRecords().size());
		// the database's copies and backups stay in the app's own folder, none on shared storage
		assertEquals(0, new File(Environment.getExternalStorageDirectory(), "SiteAudit").list((dir, name) -> name.startsWith("siteAudit_db")).length);
	}

	/** A file under the app's external storage, as the capture screens write it. */
	private File capture(String name, int size) throws Exception {
		File file = new File(Environment.getExternalStorageDirectory(), "SiteAudit/Photos/" + name);
		file.getParentFile().mkdirs();
		byte[] bytes = new byte[size];
		new Random(size).nextBytes(bytes);
		Files.write(file.toPath(), bytes);
		return file;
	}

	/** A selfie photo (AttachmentsTable) and two question photos (AVPTRecordTable), each with its file. */
	private List<File> queueMedia() throws Exception {
		List<File> files = new ArrayList<>();
		files.add(capture("selfie.png", 3000));
		ImageListDTO selfie = new ImageListDTO();
		selfie.setImagelinkurl(files.get(0).getPath());
		selfie.setFilename("selfie.png");
		selfie.setObjecttypeid(UUID.randomUUID().toString()); // its punch
		selfie.setByteCount(3000);
		selfie.setUuid(UUID.randomUUID().toString());
		selfie.setObjtype("Punch");
		selfie.setFileMIMEtype("image/png");
		new ImageListDAO(app).insetValues(selfie);
		for (int i = 1; i <= 2; i++) {
			files.add(capture("question" + i + ".png", 2500 * i));
			ImagesHistoryDTO photo = new ImagesHistoryDTO();
			photo.setFilePath(files.get(i).getPath());
			photo.setFilename("question" + i + ".png");
			photo.setUuid(UUID.randomUUID().toString());
			photo.setTotalfilesize(2500 * i);
			photo.setFileMIMEtype("image/png");
			photo.setObjecttype("Question");
			photo.setObjectid("answer" + i);
			photo.setAvptType(3);
			photo.setAuditId(900001);
			photo.setQuestionId(3301);
			new ImageHistoryDAO(app).insetValues(photo, 0);
		}
		return files;
	}

	@Test
	public void mediaUploadSendsEachPendingFileMarksItSyncedAndDeletesIt() throws Exception {
		loginAndSync("E100", "asha100"); // its SyncService started UploadImageData, which re-armed itself
		shadowOf(app).clearStartedServices();
		List<File> files = queueMedia();

		setNetwork(false);
		fireAlarmOf(UploadImageData.class);
		runStartedService(UploadImageData.class);
		assertEquals("SiteAudit can not connect to internet, Please check your internet connection.", notificationText(1));
		assertEquals(0, server.held("media").size());

		setNetwork(true);
		fireAlarmOf(UploadImageData.class);
		runStartedService(UploadImageData.class);

		List<JsonObject> media = server.held("media");
		assertEquals(3, media.size());
		for (int i = 0; i < 3; i++) {
			assertTrue(media.get(i).get("complete").getAsBoolean());
			assertEquals(i == 0 ? 3000 : 2500 * i, media.get(i).get("received").getAsLong());
			assertFalse(files.get(i).exists());
		}
		assertEquals(0, new ImageListDAO(app).getUnsyncImageData().size());
		assertEquals(0, new AVPT_DAO(app).getUnsync_AVPT_Data().size());
	}

	@Test
	public void uploadsTheServerRefusesStayPendingAndTheManualSyncSaysSo() throws Exception {
		DashBoardActivity dashboard = loginAndSync("E100", "asha100");
		shadowOf(app).clearStartedServices();
		queuePendingRows();
		queueReports();
		List<File> files = queueMedia();
		int punches = server.received("TPunchInsertion4.0").size();
		int pending = unsyncedAttendance();
		// the password was changed on the server since this login
		app.getSharedPreferences("authentication", 0).edit().putString("Password", "old-password").commit();

		manualSync(dashboard);
		waitUntil(() -> "Data downloading failed".equals(latestAlertTitle()));
		assertEquals(punches, server.received("TPunchInsertion4.0").size());
		assertEquals(pending, unsyncedAttendance());
		assertEquals(2, new SiteVisitReportDAO(app).getUnsyncRecords().size());

		fireAlarmOf(UploadImageData.class);
		runStartedService(UploadImageData.class);
		assertEquals(0, server.held("media").size());
		assertEquals(1, new ImageListDAO(app).getUnsyncImageData().size());
		assertEquals(2, new AVPT_DAO(app).getUnsync_AVPT_Data().size());
		for (File f : files) {
			assertTrue(f.exists());
		}

		// the automatic sync tries each refused row once and goes on to the download
		shadowOf(app).clearStartedServices();
		app.startService(new Intent(app, AutoSyncServiceNew.class)); // as its alarm does
		runStartedService(AutoSyncServiceNew.class);
		waitUntil(() -> shadowOf(app).getAllStartedServices().stream()
				.anyMatch(i -> SyncService.class.getName().equals(i.getComponent().getClassName())));
		assertEquals(2, new PhoneEventDAO(app).getunsyncPhoneEvent().size());
		assertEquals(2, new SiteVisitReportDAO(app).getUnsyncRecords().size());
	}
}
