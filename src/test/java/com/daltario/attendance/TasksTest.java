package com.daltario.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.database.Cursor;
import android.widget.PopupMenu;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TabHost;

import com.daltario.DatabaseHelper.SQLOpenHelper;
import com.daltario.attendance.dao.TicketTaskOffsetDAO;
import com.daltario.attendance.fragment.AllTaskFragment;
import com.daltario.attendance.ui.DashBoardActivity;
import com.daltario.attendance.ui.R;
import com.daltario.attendance.ui.TaskFragmentActivity;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Spinner;

import android.webkit.WebView;

import com.daltario.attendance.ui.FileCaptureActivity;
import com.daltario.attendance.ui.GeneralTaskDetailActivity;
import com.daltario.attendance.ui.SiteSectionListActivity;
import com.daltario.attendance.ui.SiteVisitReportActivity_SlideMenu;
import com.daltario.attendance.ui.SiteReportActivity;
import com.daltario.attendance.ui.WebView_Activity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowProgressDialog;
import org.robolectric.shadows.ShadowToast;

/** The task list, task detail and history, after a sync against the server stand-in. */
public class TasksTest extends JobTestBase {

	private static final long MIN = 60000L;

	/** A task for Ravi Kumar (E101) created by Asha Rao, planned minutes from now. */
	private JsonObject task(long id, String name, long planInMinutes, int duration, int expiry, int grace, int status) {
		return task(id, name, planInMinutes, duration, expiry, grace, status, 1002, "Ravi Kumar", "E101");
	}

	private JsonObject task(long id, String name, long planInMinutes, int duration, int expiry, int grace, int status,
			long assignee, String assigneeName, String assigneeCode) {
		long now = System.currentTimeMillis();
		JsonObject t = new JsonObject();
		t.addProperty("TaskId", id);
		t.addProperty("TaskName", name);
		t.addProperty("TaskDetails", name + " today");
		t.addProperty("TaskStatus", status);
		t.addProperty("TaskTaskDate", now);
		t.addProperty("TaskPlanDate", now + planInMinutes * MIN);
		t.addProperty("TaskPlanDuration", duration);
		t.addProperty("ExpiryTime", expiry);
		t.addProperty("GraceTime", grace);
		t.addProperty("PartyBranchId", 102);
		t.addProperty("AssigntoUserID", assignee);
		t.addProperty("AssigntoName", assigneeName);
		t.addProperty("AssigntoCode", assigneeCode);
		t.addProperty("CreatedbyId", 1001);
		t.addProperty("ModifiedbyId", 1001);
		t.addProperty("CreatedOn", now - 60 * MIN);
		t.addProperty("ModifiedOn", now - 60 * MIN);
		t.addProperty("templateid", 0);
		return t;
	}

	private AllTaskFragment tab(TaskFragmentActivity tasks, String tag) throws Exception {
		((TabHost) tasks.findViewById(android.R.id.tabhost)).setCurrentTabByTag(tag);
		tasks.getSupportFragmentManager().executePendingTransactions();
		AllTaskFragment f = (AllTaskFragment) tasks.getSupportFragmentManager().findFragmentByTag(tag);
		waitUntil(() -> f.getListAdapter() != null && f.getListView().isShown());
		return f;
	}

	private static List<String> names(AllTaskFragment f) {
		List<String> out = new ArrayList<>();
		for (int i = 0; i < f.getListAdapter().getCount(); i++) {
			Cursor c = (Cursor) f.getListAdapter().getItem(i);
			out.add(c.getString(c.getColumnIndex("name")));
		}
		return out;
	}

	private void tap(AllTaskFragment f, int position) {
		ListView list = f.getListView();
		list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private int localStatus(long taskId) {
		try (Cursor c = SQLOpenHelper.getInstance(app).getReadableDatabase().rawQuery("select status from task where _id=?", new String[] { String.valueOf(taskId) })) {
			return c.moveToFirst() ? c.getInt(0) : -99;
		}
	}

	@Test
	public void aTaskPlannedSinceTheLastSyncIsNotifiedByTheNextSync() throws Exception {
		DashBoardActivity dashboard = loginAndSync("E101", "ravi101");
		server.add("tasks", task(4108, "Check the roof", 0, 30, 60, 10, 1)); // planned between the two syncs
		dashboard.findViewById(R.id.icActionManu).performClick(); // the menu's "Synchronization"
		PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
		shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.manualSync));
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		runServicesUntil(() -> shadowOf(notifications).getNotification(0) != null);
		assertEquals("1 new task", shadowOf(notifications).getNotification(0).extras.getString(Notification.EXTRA_TITLE));
	}

	@Test
	public void taskListTabsExpiryAndLoadMore() throws Exception {
		server.add("tasks", task(4101, "Replace lobby bulbs", -5, 60, 60, 10, 1));
		server.add("tasks", task(4102, "Log the night visitors", -3, 1, 1, 0, 1));
		server.add("tasks", task(4103, "Lock the store room", -60, 30, 60, 10, 3));
		server.add("tasks", task(4104, "Yesterday's round", -24 * 60, 30, 60, 10, 1));
		server.add("tasks", task(4107, "Water the plants", -24 * 60, 30, 0, 10, 1)); // no expiry time
		DashBoardActivity dashboard = loginAndSync("E101", "ravi101");
		dashboard.findViewById(R.id.home_btn_task).performClick();
		TaskFragmentActivity tasks = nextActivity(dashboard, TaskFragmentActivity.class);

		AllTaskFragment done = tab(tasks, "Completed");
		assertEquals(List.of("Lock the store room"), names(done));
		AllTaskFragment pending = tab(tasks, "Pending");
		assertEquals(List.of("Water the plants", "Replace lobby bulbs", "Log the night visitors", "Night patrol round", "Check warehouse fire exits"), names(pending));
		AllTaskFragment all = tab(tasks, "All");
		// yesterday's task is gone unless it has no expiry time; the list runs by plan time
		assertEquals(List.of("Water the plants", "Lock the store room", "Replace lobby bulbs", "Log the night visitors", "Night patrol round", "Check warehouse fire exits"), names(all));

		tap(all, 3); // its time is over
		assertEquals("Task has expired", ShadowToast.getTextOfLatestToast());
		assertEquals(4, localStatus(4102));
		tap(all, 4); // not yet open: planned in half an hour
		assertTrue(latestAlertMessage(), latestAlertMessage().startsWith("This task can be done at "));
		tap(all, 1);
		assertEquals("Task has been completed", ShadowToast.getTextOfLatestToast());
		tap(all, 0); // without an expiry time it never expires
		assertEquals(GeneralTaskDetailActivity.class.getName(), shadowOf(tasks).getNextStartedActivity().getComponent().getClassName());

		// two more tasks reach the server; scrolling to the end of the list loads them
		server.add("tasks", task(4105, "Check the fire pumps", 120, 30, 60, 10, 1));
		server.add("tasks", task(4106, "Meet the new guard", 180, 30, 60, 10, 1));
		ListView list = all.getListView();
		all.onScroll(list, 1, 5, 6);
		waitUntil(() -> list.getAdapter().getCount() == 8);
		assertEquals(List.of("Check the fire pumps", "Meet the new guard"), names(all).subList(6, 8));
		assertEquals(9, new TicketTaskOffsetDAO(app).getTaskOffset(1002));
		// then the server has no more: asked once, not again
		int asked = server.received("GetSurveyTaskDetails3.0").size();
		all.onScroll(list, 1, 7, 8);
		waitUntil(() -> !ShadowProgressDialog.getLatestDialog().isShowing());
		all.onScroll(list, 1, 7, 8);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(asked + 1, server.received("GetSurveyTaskDetails3.0").size());
		assertEquals(8, list.getAdapter().getCount());
	}

	@Test
	public void taskDetailReplyReassignAndStatusOnlineAndOffline() throws Exception {
		server.add("tasks", task(4201, "Approve the guard roster", -5, 60, 60, 10, 1, 1001, "Asha Rao", "E100"));
		server.add("tasks", task(4202, "Review the CCTV footage", 0, 60, 60, 10, 1, 1001, "Asha Rao", "E100"));
		DashBoardActivity dashboard = loginAndSync("E100", "asha100");
		dashboard.findViewById(R.id.home_btn_task).performClick();
		ActivityController<TaskFragmentActivity> screen = Robolectric.buildActivity(TaskFragmentActivity.class, shadowOf(dashboard).getNextStartedActivity()).setup();
		TaskFragmentActivity tasks = screen.get();
		AllTaskFragment all = tab(tasks, "All");
		assertEquals(List.of("Monthly audit of Riverside Mall", "Approve the guard roster", "Review the CCTV footage"), names(all));

		// online: an empty reply is refused; then a reply, reassigned to Ravi Kumar, in progress
		GeneralTaskDetailActivity detail = openDetail(screen, all, 1);
		detail.findViewById(R.id.gtbtn_ok).performClick();
		assertEquals("Please enter reply for task", String.valueOf(((EditText) detail.findViewById(R.id.gt_reply)).getError()));
		assertFalse(detail.isFinishing());
		((EditText) detail.findViewById(R.id.gt_reply)).setText("Ravi will take it over");
		((Spinner) detail.findViewById(R.id.gt_spinner02)).setSelection(3); // ASHA RAO, LEELA NAIR, MOHAN DAS, RAVI KUMAR
		((Spinner) detail.findViewById(R.id.gt_spinner01)).setSelection(2); // Inprogress
		detail.findViewById(R.id.gtbtn_ok).performClick();
		waitUntil(() -> server.received("TicketTaskUpdate5.0").size() == 1);
		JsonObject sent = server.received("TicketTaskUpdate5.0").get(0);
		assertEquals(4201, sent.get("ticketid").getAsLong());
		assertEquals(0, sent.get("todoType").getAsInt());
		assertEquals("Ravi will take it over", sent.get("comments").getAsString());
		assertEquals(2, heldTask(4201).get("TaskStatus").getAsInt());
		assertEquals(1002, heldTask(4201).get("AssigntoUserID").getAsLong()); // the chosen assignee, not the sender
		closeDetail(screen, detail);
		// the attachments' upload ran under a progress dialog; the task now is Ravi's
		assertFalse(ShadowProgressDialog.getLatestDialog().isShowing());
		waitUntil(() -> names(all).size() == 2);
		assertEquals(List.of("Monthly audit of Riverside Mall", "Review the CCTV footage"), names(all));
		assertEquals(1002, localLong("select assignedtouserid from task where _id=4201"));

		// offline: the change is kept in the queue for the next sync
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		detail = openDetail(screen, all, 1);
		((EditText) detail.findViewById(R.id.gt_reply)).setText("Footage checked, nothing found");
		((Spinner) detail.findViewById(R.id.gt_spinner01)).setSelection(3); // Completed
		detail.findViewById(R.id.gtbtn_ok).performClick();
		assertEquals("Network error", latestAlertTitle());
		assertEquals(3, localStatus(4202));
		assertEquals(3, localLong("select Status from TicketTaskChangeStatus where ticketId=4202 and replytext='Footage checked, nothing found' and val=0"));
		assertEquals(1, server.received("TicketTaskUpdate5.0").size());
		assertEquals(1, heldTask(4202).get("TaskStatus").getAsInt());
	}

	@Test
	public void taskHistoryListsTheRepliesOrSaysThereIsNone() throws Exception {
		server.add("tasks", task(4301, "Approve the guard roster", -5, 60, 60, 10, 1, 1001, "Asha Rao", "E100"));
		server.add("tasks", task(4302, "Review the CCTV footage", 0, 60, 60, 10, 1, 1001, "Asha Rao", "E100"));
		JsonObject reply = new JsonObject();
		reply.addProperty("todoreplyid", 4391);
		reply.addProperty("todoid", 4301);
		reply.addProperty("reply", "Roster sent for review");
		reply.addProperty("createdbyid", 1002);
		reply.addProperty("createdon", System.currentTimeMillis() - 30 * MIN);
		reply.addProperty("modifiedbyid", 1002);
		reply.addProperty("modifiedon", System.currentTimeMillis() - 30 * MIN);
		server.add("replies", reply);
		DashBoardActivity dashboard = loginAndSync("E100", "asha100");
		dashboard.findViewById(R.id.home_btn_task).performClick();
		ActivityController<TaskFragmentActivity> screen = Robolectric.buildActivity(TaskFragmentActivity.class, shadowOf(dashboard).getNextStartedActivity()).setup();
		AllTaskFragment all = tab(screen.get(), "All");
		GeneralTaskDetailActivity detail = openDetail(screen, all, 1);
		((EditText) detail.findViewById(R.id.gt_reply)).setText("Approved with two changes");
		detail.findViewById(R.id.gtbtn_ok).performClick();
		waitUntil(() -> server.received("TicketTaskUpdate5.0").size() == 1);
		closeDetail(screen, detail);

		detail = openDetail(screen, all, 1);
		detail.findViewById(R.id.showHistoryButton).performClick();
		LinearLayout history = detail.findViewById(R.id.ll_task_history);
		waitUntil(() -> history.getChildCount() == 2);
		assertEquals("Roster sent for review", ((TextView) history.getChildAt(0).findViewById(R.id.tv_subject)).getText().toString());
		assertEquals("Ravi Kumar", ((TextView) history.getChildAt(0).findViewById(R.id.tv_status)).getText().toString());
		assertEquals("Approved with two changes", ((TextView) history.getChildAt(1).findViewById(R.id.tv_subject)).getText().toString());
		assertEquals("Asha Rao", ((TextView) history.getChildAt(1).findViewById(R.id.tv_status)).getText().toString());
		detail.findViewById(R.id.gtbtn_cancel).performClick();
		closeDetail(screen, detail);

		detail = openDetail(screen, all, 2);
		detail.findViewById(R.id.showHistoryButton).performClick();
		waitUntil(() -> "No history found".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, ((LinearLayout) detail.findViewById(R.id.ll_task_history)).getChildCount());
	}

	@Test
	public void taskAttachmentsAddedUploadedAndViewed() throws Exception {
		server.add("tasks", task(4401, "Photograph the fire exits", -5, 60, 60, 10, 1, 1001, "Asha Rao", "E100"));
		DashBoardActivity dashboard = loginAndSync("E100", "asha100");
		dashboard.findViewById(R.id.home_btn_task).performClick();
		ActivityController<TaskFragmentActivity> screen = Robolectric.buildActivity(TaskFragmentActivity.class, shadowOf(dashboard).getNextStartedActivity()).setup();
		AllTaskFragment all = tab(screen.get(), "All");
		GeneralTaskDetailActivity detail = openDetail(screen, all, 1);
		detail.findViewById(R.id.file_button).performClick();
		FileCaptureActivity files = Robolectric.buildActivity(FileCaptureActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
		TicketsTest.pick(app, files, "exit-north.txt", "north exit clear");
		TicketsTest.pick(app, files, "exit-south.txt", "south exit blocked by boxes");
		files.findViewById(R.id.donefileBtn).performClick();
		((EditText) detail.findViewById(R.id.gt_reply)).setText("Both exits photographed");
		detail.findViewById(R.id.gtbtn_ok).performClick();
		waitUntil(() -> server.received("TicketTaskUpdate5.0").size() == 1);
		closeDetail(screen, detail); // the files go up under the progress dialog
		assertEquals(2, server.received("MediaUploadService").size());

		// the files hang on the reply: its history is fetched, then the attachments listed
		detail = openDetail(screen, all, 1);
		detail.findViewById(R.id.showHistoryButton).performClick();
		LinearLayout history = detail.findViewById(R.id.ll_task_history);
		waitUntil(() -> history.getChildCount() == 1);
		detail.findViewById(R.id.showAttachmentsforTask).performClick();
		SiteReportActivity shown = Robolectric.buildActivity(SiteReportActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
		ListView attachments = shown.findViewById(R.id.attendanceRecordListview);
		waitUntil(() -> attachments.getAdapter() != null);
		assertEquals(List.of("exit-north.txt", "exit-south.txt"), TicketsTest.names(attachments));
		attachments.performItemClick(attachments.getAdapter().getView(0, null, attachments), 0, 0);
		WebView_Activity web = Robolectric.buildActivity(WebView_Activity.class, shadowOf(shown).getNextStartedActivity()).setup().get();
		assertEquals("north exit clear", TicketsTest.fetch(shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl()));
	}

	@Test
	public void templateTaskOpensItsSiteReportAndSubmittingCompletesIt() throws Exception {
		DashBoardActivity dashboard = loginAndSync("E100", "asha100");
		dashboard.findViewById(R.id.home_btn_task).performClick();
		ActivityController<TaskFragmentActivity> screen = Robolectric.buildActivity(TaskFragmentActivity.class, shadowOf(dashboard).getNextStartedActivity()).setup();
		AllTaskFragment all = tab(screen.get(), "All");
		tap(all, 0); // the monthly audit has a template: a site visit report is asked for
		assertEquals("This task needs a site visit report. Do you want to start it now?", latestAlertMessage());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		screen.pause().stop();
		Intent opened = shadowOf(screen.get()).peekNextStartedActivity();
		assertEquals(3001, opened.getLongExtra("TemplateID", -1));
		assertEquals("Riverside Mall", opened.getStringExtra("SiteName"));
		assertEquals(2, opened.getIntExtra("site_report_from", 0));
		long auditId = app.getSharedPreferences("auditpref", 0).getLong("audit_id_from_task", -1);
		assertTrue(auditId > 0);
		assertEquals(4002, app.getSharedPreferences("guard_tour_like_task_pref", 0).getLong("task_gaurdtour_id", -1));

		// opening it checks in at the site
		ActivityController<SiteVisitReportActivity_SlideMenu> reportScreen = Robolectric.buildActivity(SiteVisitReportActivity_SlideMenu.class, opened).setup();
		SiteVisitReportActivity_SlideMenu report = reportScreen.get();
		assertEquals(1, localLong("select count(*) from attendance where punch_status=4 and party_branch_id=101"));
		assertEquals(1, localLong("select count(*) from Site_Visited where partybranchname='Riverside Mall'"));
		// nothing filled in yet: not submitted
		report.findViewById(R.id.upload_submit_report).performClick();
		assertEquals("Please save filled form!!!!", latestAlertMessage());
		assertEquals(1, localStatus(4002));

		// the first page's Housekeeping section (optional questions) is saved, then the report submitted
		Intent page = shadowOf(shadowOf(report.getTabHost()).getSpecByTag("Site Checklist")).getContentAsIntent();
		SiteSectionListActivity sections = Robolectric.buildActivity(SiteSectionListActivity.class, page).setup().get();
		ListView list = sections.findViewById(R.id.sectionsList);
		assertEquals(2, list.getAdapter().getCount());
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		sections.findViewById(R.id.saveQuestionData).performClick();
		report.findViewById(R.id.upload_submit_report).performClick();
		assertEquals("Site visit report submitted successfully", ShadowToast.getTextOfLatestToast());
		assertEquals(1, localLong("select count(*) from SiteVisitReportTable where AuditId=" + auditId));
		assertEquals(3, localStatus(4002));
		assertEquals(1, localLong("select count(*) from TicketTaskChangeStatus where ticketId=4002 and Status=3 and val=0"));
		assertTrue(report.isFinishing());
	}

	private GeneralTaskDetailActivity openDetail(ActivityController<TaskFragmentActivity> screen, AllTaskFragment list, int position) {
		tap(list, position);
		screen.pause().stop();
		return Robolectric.buildActivity(GeneralTaskDetailActivity.class, shadowOf(screen.get()).peekNextStartedActivity()).setup().get();
	}

	/** The detail screen closed: its result goes back to the list, which comes to the front again. */
	private void closeDetail(ActivityController<TaskFragmentActivity> screen, GeneralTaskDetailActivity detail) throws Exception {
		assertTrue(detail.isFinishing());
		screen.restart();
		shadowOf(screen.get()).receiveResult(shadowOf(screen.get()).getNextStartedActivity(), shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
		screen.resume();
		runServicesUntil(() -> ShadowProgressDialog.getLatestDialog() != null && !ShadowProgressDialog.getLatestDialog().isShowing());
	}

	private JsonObject heldTask(long id) {
		for (JsonObject t : server.held("tasks"))
			if (t.get("TaskId").getAsLong() == id)
				return t;
		return null;
	}

	private long localLong(String sql) {
		try (Cursor c = SQLOpenHelper.getInstance(app).getReadableDatabase().rawQuery(sql, null)) {
			return c.moveToFirst() ? c.getLong(0) : -99;
		}
	}
}
