package com.daltario.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.daltario.Tables.Site_Visited_Table;
import com.daltario.attendance.service.Site_Report_Done_Check_Service;
import com.daltario.attendance.ui.AttendanceActivity;
import com.daltario.attendance.ui.ClientEmployeeViewRecordActivity;
import com.daltario.attendance.ui.DashBoardActivity;
import com.daltario.attendance.ui.R;
import com.daltario.attendance.ui.SiteAuditActivity;
import com.daltario.attendance.ui.SiteCheckInActivity;
import com.daltario.attendance.ui.SiteListViewActivity;
import com.daltario.attendance.ui.SiteSectionListActivity;
import com.daltario.attendance.ui.SiteVisitReportActivity;
import com.daltario.attendance.ui.SiteVisitReportActivity_SlideMenu;
import com.daltario.attendance.ui.Site_NOT_Visited_List_Activity;
import com.daltario.attendance.ui.Site_Visited_List_Activity;
import com.daltario.attendance.ui.Submit_Report_Alert;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

/** Check-in, filling and submitting a site report, check-out, the sites visited. */
public class SiteReportTest extends SiteTestBase {

	@Test
	public void theListBasedReportScreensOpenWithoutThePagesOfTheirFixedTemplate() throws Exception {
		clientSetUp();
		waitUntil(login("E100", "asha100")::isFinishing);
		SiteVisitReportActivity report = Robolectric.buildActivity(SiteVisitReportActivity.class, new Intent().putExtra("SiteName", "Riverside Mall")).setup().get();
		assertEquals("Riverside Mall", ((TextView) report.findViewById(R.id.visitedSiteName)).getText().toString());
		assertEquals("E100", ((TextView) report.findViewById(R.id.reportDoneByName)).getText().toString());
		SiteAuditActivity sections = Robolectric.buildActivity(SiteAuditActivity.class).setup().get();
		assertEquals(0, ((ListFragment) sections.getSupportFragmentManager().findFragmentById(R.id.fragment_contain)).getListAdapter().getCount());
	}

	@Test
	public void checkInStartsAReport() throws Exception {
		DashBoardActivity dashboard = loginAndSync("E100", "asha100");
		SiteVisitReportActivity_SlideMenu report = startReport(openSite(dashboard, "Riverside Mall"));
		assertEquals("Site check in", customToastText());
		assertEquals(1, count("select count(*) from attendance where punch_status = 4 and party_branch_id = 101"));
		assertEquals(1, count("select count(*) from Site_Visited where partybranchname = 'Riverside Mall'"));
		assertTrue(shadowOf(report.getTabHost()).getSpecByTag("Staff on Duty") != null);
	}

	@Test
	public void fillingASectionNeedsItsMandatoryAnswers() throws Exception {
		DashBoardActivity dashboard = loginAndSync("E100", "asha100");
		SiteSectionListActivity checklist = openSection(startReport(openSite(dashboard, "Riverside Mall")), 0);
		checklist.findViewById(R.id.saveQuestionData).performClick();
		assertEquals("Please attempt mandetory question/s", ShadowToast.getTextOfLatestToast());
		ListView questions = answerSecurity(checklist, null);
		checklist.findViewById(R.id.saveQuestionData).performClick();
		assertEquals("Enter remark for ans as NO", ShadowToast.getTextOfLatestToast());
		addRemark(questions, 1, "Two are past the refill date");
		checklist.findViewById(R.id.saveQuestionData).performClick();

		String audit = String.valueOf(app.getSharedPreferences("auditpref", 0).getLong("audit_id", 0));
		assertEquals(3, count("select count(*) from AnswersTable where auditid = ?", audit));
		assertEquals(1, count("select count(*) from AnswersTable where auditid = ? and Questionid = 3302 and Feedback = 'No' and Score = 0 and Remarks = 'Two are past the refill date'", audit));
		assertEquals(1, count("select count(*) from AnswersTable where auditid = ? and Questionid = 3303 and Feedback = 'Partly working'", audit));
		assertEquals(1, count("select count(*) from SectionDetailsTable where AuditID = ? and SectionId = 3111", audit));
	}

	@Test
	public void submittedReportIsUploadedByTheNextSync() throws Exception {
		DashBoardActivity dashboard = loginAndSync("E100", "asha100");
		SiteVisitReportActivity_SlideMenu report = startReport(openSite(dashboard, "Riverside Mall"));
		report.findViewById(R.id.upload_submit_report).performClick();
		assertEquals("Please save filled form!!!!", latestAlertMessage());
		SiteSectionListActivity checklist = openSection(report, 0);
		answerSecurity(checklist, "Two are past the refill date");
		checklist.findViewById(R.id.saveQuestionData).performClick();
		long audit = app.getSharedPreferences("auditpref", 0).getLong("audit_id", 0);
		report.findViewById(R.id.upload_submit_report).performClick();
		assertEquals("Site visit report submitted successfully", ShadowToast.getTextOfLatestToast());
		assertTrue(report.isFinishing());
		assertEquals(1, count("select count(*) from SiteVisitReportTable where AuditId = ? and TemplateId = 3001 and PartyBranchId = 101", String.valueOf(audit)));

		shadowOf(app).clearStartedServices();
		manualSync(dashboard);
		runServicesUntil(() -> "Synchronization successful!".equals(latestAlertMessage()));
		JsonObject uploaded = server.held("reports").get(0);
		assertEquals(audit, uploaded.get("AuditId").getAsLong());
		assertEquals(3, uploaded.getAsJsonObject("QuestionsLists").getAsJsonArray("QuestionsList").size());
		assertEquals(1, count("select count(*) from SiteVisitReportTable where AuditId = ? and syncStatus = 1", String.valueOf(audit)));
	}

	@Test
	public void checkOutNeedsTheSubmittedReport() throws Exception {
		DashBoardActivity dashboard = loginAndSync("E100", "asha100");
		SiteCheckInActivity checkIn = openSite(dashboard, "Riverside Mall");
		SiteVisitReportActivity_SlideMenu report = startReport(checkIn);
		checkIn.findViewById(R.id.sitechekOutBtn).performClick();
		assertEquals("Please submit site report first.", ShadowToast.getTextOfLatestToast());

		fillAndSubmit(checkIn, report);
		checkIn.findViewById(R.id.sitechekOutBtn).performClick();
		assertEquals("Site check out", customToastText());
		assertTrue(checkIn.isFinishing());
		assertEquals(1, count("select count(*) from attendance where punch_status = 5 and party_branch_id = 101"));
		assertEquals(1, count("select count(*) from Site_Visited where partybranchname = 'Riverside Mall' and " + Site_Visited_Table.CHECK_OUT_TIMESTAMP + " > 0"));

		shadowOf(app).clearStartedServices();
		manualSync(dashboard);
		runServicesUntil(() -> "Synchronization successful!".equals(latestAlertMessage()));
		assertEquals(1, server.held("punches").stream().filter(p -> p.get("punchstatus").getAsInt() == 5 && p.get("partybranchid").getAsLong() == 101).count());
	}

	@Test
	public void sitesVisitedTodayAndNot() throws Exception {
		DashBoardActivity dashboard = loginAndSync("E100", "asha100");
		dashboard.findViewById(R.id.home_btn_site_visited).performClick();
		nextActivity(dashboard, Site_Visited_List_Activity.class);
		assertEquals("No site visited today.", ShadowToast.getTextOfLatestToast());

		SiteCheckInActivity checkIn = openSite(dashboard, "Riverside Mall");
		fillAndSubmit(checkIn, startReport(checkIn));
		checkIn.findViewById(R.id.sitechekOutBtn).performClick();
		startReport(openSite(dashboard, "Tech Park Block A"));

		dashboard.findViewById(R.id.home_btn_site_visited).performClick();
		ListView visited = nextActivity(dashboard, Site_Visited_List_Activity.class).findViewById(R.id.site_visited_list);
		assertEquals(2, visited.getAdapter().getCount());
		View first = row(visited, 0);
		assertEquals("Riverside Mall", ((TextView) first.findViewById(R.id.site_visit_nm_)).getText().toString());
		assertTrue(((TextView) first.findViewById(R.id.site_visit_outtime)).getText().length() > 0);
		View second = row(visited, 1);
		assertEquals("Tech Park Block A", ((TextView) second.findViewById(R.id.site_visit_nm_)).getText().toString());
		assertEquals("", ((TextView) second.findViewById(R.id.site_visit_outtime)).getText().toString());

		dashboard.findViewById(R.id.home_btn_site_not_visited).performClick();
		ListView notVisited = nextActivity(dashboard, Site_NOT_Visited_List_Activity.class).findViewById(R.id.site_visited_list);
		assertEquals(2, notVisited.getAdapter().getCount());
		assertEquals("Central Warehouse", notVisited.getAdapter().getItem(0));
		assertEquals("Head Office", notVisited.getAdapter().getItem(1));
	}

	@Test
	public void potentialClientOpensItsReportWithoutCheckIn() throws Exception {
		restartServer(seed -> {
			seed.getAsJsonArray("sites").add(JsonParser.parseString("{partybranchid: 104, partybranchname: 'Potential client', partybranchtype: 41, ouid: 51,"
					+ " organizationunitname: 'North Zone', primarymail: '', inchargeid: 1001, sbuheadid: 1001, usercriteriaconfigid: 31, status: 1}"));
			seed.getAsJsonArray("templates").add(JsonParser.parseString("{TemplateId: 3003, ClientId: 7001, TemplateCode: 'PC', TemplateName: 'Potential client',"
					+ " TemplateVersion: '1.0', TemplateType: 'Sales', HeaderParameterSetId: 0, FooterParameterSetId: 0, ApplicableFor: 1, status: 1}"));
			seed.getAsJsonArray("pages").add(JsonParser.parseString("{PageId: 3301, TemplateId: 3003, PageName: 'Prospect', Slno: 1}"));
		});
		DashBoardActivity dashboard = loginAndSync("E100", "asha100");
		SiteCheckInActivity checkIn = openSite(dashboard, "Potential client");
		SiteVisitReportActivity_SlideMenu report = nextActivity(checkIn, SiteVisitReportActivity_SlideMenu.class);
		assertEquals(3003, report.getIntent().getLongExtra("TemplateID", -1));
		assertEquals(104, report.getIntent().getLongExtra("partyBranchId", -1));
		assertTrue(shadowOf(report.getTabHost()).getSpecByTag("Prospect") != null);
		SharedPreferences audit = app.getSharedPreferences("auditpref", 0); // where its answers and its submit meet
		assertTrue(audit.getLong("audit_id", 0) > 0);
		assertEquals(3003, audit.getLong("template_id", -1));
		assertEquals(0, count("select count(*) from attendance where punch_status = 4"));
		assertEquals(0, count("select count(*) from Site_Visited"));
	}

	@Test
	public void newGuardEntryIsStoredAndUploadedAsAReport() throws Exception {
		DashBoardActivity dashboard = loginAndSync("E100", "asha100");
		dashboard.findViewById(R.id.icActionManu).performClick();
		PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
		shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.new_guradEntry_screen));
		SiteListViewActivity list = nextActivity(dashboard, SiteListViewActivity.class);
		ListView sites = list.findViewById(R.id.sitesListView);
		waitUntil(() -> sites.getAdapter() != null);
		shadowOf(sites).performItemClick(3); // Tech Park Block A
		SiteVisitReportActivity_SlideMenu report = nextActivity(list, SiteVisitReportActivity_SlideMenu.class);
		assertEquals(3002, report.getIntent().getLongExtra("TemplateID", -1));

		Intent tab = shadowOf(shadowOf(report.getTabHost()).getSpecByTag("Guard Details")).getContentAsIntent();
		SiteSectionListActivity details = Robolectric.buildActivity(SiteSectionListActivity.class, tab).setup().get();
		shadowOf((ListView) details.findViewById(R.id.sectionsList)).performItemClick(0);
		ListView questions = details.findViewById(R.id.observSectionQuestListView);
		answerField(row(questions, 0)).setText("Ramesh Gowda");
		details.findViewById(R.id.saveQuestionData).performClick();
		assertEquals("Please attempt mandetory question/s", ShadowToast.getTextOfLatestToast());
		answerField(row(questions, 1)).setText("9845012345");
		details.findViewById(R.id.saveQuestionData).performClick();
		report.findViewById(R.id.upload_submit_report).performClick();
		assertEquals("Site visit report submitted successfully", ShadowToast.getTextOfLatestToast());
		long audit = app.getSharedPreferences("auditpref", 0).getLong("audit_id", 0);
		assertEquals(1, count("select count(*) from SiteVisitReportTable where AuditId = ? and TemplateId = 3002 and PartyBranchId = 102", String.valueOf(audit)));

		shadowOf(app).clearStartedServices();
		manualSync(dashboard);
		runServicesUntil(() -> "Synchronization successful!".equals(latestAlertMessage()));
		JsonArray answers = server.held("reports").get(0).getAsJsonObject("QuestionsLists").getAsJsonArray("QuestionsList");
		assertEquals("Ramesh Gowda", answers.get(0).getAsJsonObject().get("feedback").getAsString());
		assertEquals("9845012345", answers.get(1).getAsJsonObject().get("feedback").getAsString());
	}

	@Test
	public void cancelledReportIsNotSubmitted() throws Exception {
		DashBoardActivity dashboard = loginAndSync("E100", "asha100");
		SiteCheckInActivity checkIn = openSite(dashboard, "Riverside Mall");
		SiteVisitReportActivity_SlideMenu report = startReport(checkIn);
		SiteSectionListActivity checklist = openSection(report, 0);
		answerSecurity(checklist, "Two are past the refill date");
		checklist.findViewById(R.id.saveQuestionData).performClick();
		report.findViewById(R.id.icActionMenu1).performClick();
		assertEquals("Do you want to cancel filling survey report?", latestAlertMessage());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(report.isFinishing());
		report.findViewById(R.id.icActionMenu1).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(report.isFinishing());
		assertEquals(0, app.getSharedPreferences("auditpref", 0).getLong("audit_id", -1));
		assertEquals(Site_Report_Done_Check_Service.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		assertEquals(0, count("select count(*) from SiteVisitReportTable"));

		shadowOf(checkIn).receiveResult(report.getIntent(), shadowOf(report).getResultCode(), shadowOf(report).getResultIntent());
		checkIn.findViewById(R.id.sitechekOutBtn).performClick();
		assertEquals("Site check out", customToastText());
		shadowOf(app).clearStartedServices();
		manualSync(dashboard);
		runServicesUntil(() -> "Synchronization successful!".equals(latestAlertMessage()));
		assertEquals(0, server.held("reports").size());
	}

	/** Runs the started reminder service, as the OS would, leaving the other started services aside. */
	private void runReminderService() throws Exception {
		for (Intent i; (i = shadowOf(app).getNextStartedService()) != null;) {
			if (i.getComponent().getClassName().equals(Site_Report_Done_Check_Service.class.getName())) {
				Robolectric.buildService(Site_Report_Done_Check_Service.class, i).create().startCommand(0, 1);
				return;
			}
		}
		throw new AssertionError("the reminder service was not started");
	}

	@Test
	public void reminderAlarmAsksForThePendingReport() throws Exception {
		// the device's alarm sound
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Settings.System.DEFAULT_ALARM_ALERT_URI), new MediaInfo(3000, 0));
		DashBoardActivity dashboard = loginAndSync("E100", "asha100");
		startReport(openSite(dashboard, "Riverside Mall"));
		runReminderService();
		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		ScheduledAlarm hourly = shadowOf(alarms).getScheduledAlarms().stream().filter(a -> Site_Report_Done_Check_Service.class.getName()
				.equals(shadowOf(a.operation).getSavedIntent().getComponent().getClassName())).findFirst().get();
		assertEquals(SystemClock.elapsedRealtime() + 3600000, hourly.getTriggerAtMs());
		assertEquals(null, shadowOf(app).getNextStartedActivity());

		// an hour later: the app's classes read the host's wall clock, which Robolectric does not move, so the check-in stamp moves back
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(61));
		SharedPreferences checkedIn = app.getSharedPreferences("site_rep_done_pref", 0);
		checkedIn.edit().putLong("site_check_timestamp", checkedIn.getLong("site_check_timestamp", 0) - 61 * 60000).commit();
		shadowOf(alarms).fireAlarm(hourly);
		runReminderService();
		Intent alertIntent = shadowOf(app).getNextStartedActivity();
		Submit_Report_Alert alert = Robolectric.buildActivity(Submit_Report_Alert.class, alertIntent).setup().get();
		assertEquals("Warning!", latestAlertTitle());
		assertEquals("You are not submitted site report for site Riverside Mall. Please submit that report.", latestAlertMessage());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertTrue(alert.isFinishing());

		// another site while the report is pending: the alert, then the pending report
		dashboard.findViewById(R.id.home_btn_checkin).performClick();
		SiteListViewActivity list = nextActivity(dashboard, SiteListViewActivity.class);
		ListView sites = list.findViewById(R.id.sitesListView);
		waitUntil(() -> sites.getAdapter() != null);
		shadowOf(sites).performItemClick(3); // Tech Park Block A
		alert = nextActivity(list, Submit_Report_Alert.class);
		assertEquals("You are not submitted site report for site Riverside Mall. Please submit that report.", latestAlertMessage());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		SiteVisitReportActivity_SlideMenu report = nextActivity(alert, SiteVisitReportActivity_SlideMenu.class);
		assertEquals("Riverside Mall", report.getIntent().getStringExtra("SiteName"));
		assertEquals(3001, report.getIntent().getLongExtra("TemplateID", -1));
		assertEquals(3, report.getIntent().getIntExtra("site_report_from", -1));
	}

	/** Types a staff record on the record page and saves it with the okay button, answering whether to add another. */
	private void saveStaffRecord(SiteSectionListActivity staff, String name, String post, boolean more) {
		ListView form = staff.findViewById(R.id.clientEmpQuestionListView);
		answerField(row(form, 0)).setText(name);
		answerField(row(form, 1)).setText(post);
		staff.findViewById(R.id.okBtn).performClick();
		assertEquals("Do you want to save data?", latestAlertMessage());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Do you want to add more record?", latestAlertMessage());
		ShadowAlertDialog.getLatestAlertDialog().getButton(more ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void enteredRecordsCanBeViewed() throws Exception {
		DashBoardActivity dashboard = loginAndSync("E100", "asha100");
		SiteVisitReportActivity_SlideMenu report = startReport(openSite(dashboard, "Riverside Mall"));
		SiteSectionListActivity staff = openTab(report, "Staff on Duty");
		assertEquals("Staff on Duty Count # 1", ((TextView) staff.findViewById(R.id.clintcount)).getText().toString());
		saveStaffRecord(staff, "Suresh Patil", "Main gate", true);
		assertEquals("Staff on Duty Count # 2", ((TextView) staff.findViewById(R.id.clintcount)).getText().toString());
		saveStaffRecord(staff, "Meena Joshi", "Parking", false);

		staff.findViewById(R.id.viewRecordBtn).performClick();
		ClientEmployeeViewRecordActivity records = nextActivity(staff, ClientEmployeeViewRecordActivity.class);
		LinearLayout tabs = records.findViewById(R.id.horLayout);
		assertEquals(2, tabs.getChildCount());
		tabs.getChildAt(1).performClick();
		LinearLayout shown = records.findViewById(R.id.verLayout);
		assertEquals("Staff name", ((TextView) shown.getChildAt(0)).getText().toString());
		assertEquals("Meena Joshi", ((EditText) shown.getChildAt(1)).getHint().toString());
		assertEquals("Parking", ((EditText) shown.getChildAt(3)).getHint().toString());
		tabs.getChildAt(0).performClick();
		assertEquals("Suresh Patil", ((EditText) shown.getChildAt(1)).getHint().toString());
	}

	/** The attendance screen's scan button and the scanner given the code. */
	private void scanUser(AttendanceActivity audit, String code) {
		audit.findViewById(R.id.scanImgBtn).performClick();
		scanCode(audit, code);
	}

	@Test
	public void attendanceAuditAtASiteIsUploaded() throws Exception {
		DashBoardActivity dashboard = loginAndSync("E100", "asha100");
		SiteCheckInActivity site = openSite(dashboard, "Riverside Mall");
		site.findViewById(R.id.attendanceAuditBtn).performClick();
		AttendanceActivity audit = nextActivity(site, AttendanceActivity.class);
		audit.findViewById(R.id.attendanceInBtn).performClick();
		assertEquals("Please scan user code", ShadowToast.getTextOfLatestToast());
		scanUser(audit, "E101");
		audit.findViewById(R.id.attendanceInBtn).performClick();
		assertEquals("Attendance In registered for Ravi Kumar", ShadowToast.getTextOfLatestToast());
		scanUser(audit, "E103");
		audit.findViewById(R.id.attendanceOutBtn).performClick();
		assertEquals("Attendance Out registered for Leela Nair", ShadowToast.getTextOfLatestToast());
		assertEquals(2, count("select count(*) from attendance where attendanceType = 2 and party_branch_id = 101"));

		shadowOf(app).clearStartedServices();
		manualSync(dashboard);
		runServicesUntil(() -> "Synchronization successful!".equals(latestAlertMessage()));
		List<JsonObject> held = server.held("attendanceAudits");
		assertEquals(2, held.size());
		assertEquals("E101", held.get(0).get("scancode").getAsString());
		assertEquals(2, held.get(0).get("attendancestatus").getAsInt());
		assertEquals("E103", held.get(1).get("scancode").getAsString());
		assertEquals(3, held.get(1).get("attendancestatus").getAsInt());
		assertEquals(101, held.get(1).get("partybranchid").getAsLong());
		assertEquals(2, count("select count(*) from attendance where attendanceType = 2 and syncFlag = 1"));
	}
}
