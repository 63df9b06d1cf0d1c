package com.daltario.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ListView;
import android.widget.Spinner;

import com.daltario.DatabaseHelper.SQLOpenHelper;
import com.daltario.attendance.dao.TicketTaskOffsetDAO;
import com.daltario.attendance.fragment.TicketViewFragment;
import com.daltario.attendance.service.TicketSyncService;
import com.daltario.attendance.dto.AVPTGetMediaListDTO;
import com.daltario.attendance.ui.CreateTicketActivity;
import com.daltario.attendance.ui.FileCaptureActivity;
import com.daltario.attendance.ui.SiteReportActivity;
import com.daltario.attendance.ui.WebView_Activity;
import com.daltario.attendance.ui.DashBoardActivity;
import com.daltario.attendance.ui.R;
import com.daltario.attendance.ui.TicketActivity;
import com.google.gson.JsonObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProgressDialog;
import org.robolectric.shadows.ShadowToast;

/** Tickets to me / by me, create, sync, reply and history, against the server stand-in. */
public class TicketsTest extends JobTestBase {

	/** A ticket made on the server's side by Asha Rao (1001), assigned to a user, a group or a role (-1: none). */
	private static JsonObject ticket(long id, String subject, long user, long group, long role, String status) {
		long now = System.currentTimeMillis();
		JsonObject t = new JsonObject();
		t.addProperty("TicketId", id);
		t.addProperty("TicketSubject", subject);
		t.addProperty("TicketText", subject + ", please see to it.");
		t.addProperty("TicketCreatedDate", String.valueOf(now - 3600000L));
		t.addProperty("TicketOwner", "Asha Rao");
		t.addProperty("TicketStatus", status);
		t.addProperty("TicketType", "0");
		t.addProperty("TicketCreator", 1001);
		t.addProperty("AssignedtoCode", user == 1002 ? "E101" : "");
		t.addProperty("ModifiedOn", now - 3600000L);
		t.addProperty("ModifiedbyId", 1001);
		t.addProperty("AssignedtoUserID", user);
		t.addProperty("AssignedtoUsergroupID", group);
		t.addProperty("AssignedtoRoleID", role);
		t.addProperty("TicketCategory", 61);
		t.addProperty("TicketSubCategory", 71);
		t.addProperty("ClientId", 7001);
		t.addProperty("PartyBranchId", 102);
		return t;
	}

	private ActivityController<TicketActivity> openTickets(DashBoardActivity dashboard) {
		dashboard.findViewById(R.id.home_btn_tickets).performClick();
		return Robolectric.buildActivity(TicketActivity.class, shadowOf(dashboard).getNextStartedActivity()).setup();
	}

	/** The list fragment shown now, once its list is shown. */
	private TicketViewFragment list(TicketActivity tickets) throws Exception {
		shadowOf(Looper.getMainLooper()).idle();
		TicketViewFragment f = (TicketViewFragment) tickets.getSupportFragmentManager().findFragmentById(R.id.fragment_contain);
		waitUntil(() -> f.getListAdapter() != null && f.getListView().isShown());
		return f;
	}

	private static List<String> subjects(ListFragment f) {
		List<String> out = new ArrayList<>();
		for (int i = 0; i < f.getListAdapter().getCount(); i++) {
			Cursor c = (Cursor) f.getListAdapter().getItem(i);
			out.add(c.getString(c.getColumnIndex("subject")));
		}
		return out;
	}

	private long localLong(String sql) {
		try (Cursor c = SQLOpenHelper.getInstance(app).getReadableDatabase().rawQuery(sql, null)) {
			return c.moveToFirst() ? c.getLong(0) : -99;
		}
	}

	@Test
	public void ticketsToMeAndByMeWithLoadMore() throws Exception {
		server.add("tickets", ticket(5003, "Replace the visitor register", 1002, -1, -1, "6"));
		DashBoardActivity dashboard = loginAndSync("E101", "ravi101");
		// two more tickets reach the server after the sync
		server.add("tickets", ticket(5004, "Repaint the gate numbers", 1002, -1, -1, "5"));
		server.add("tickets", ticket(5005, "Fix the barrier arm", -1, -1, 12, "5"));
		ActivityController<TicketActivity> screen = openTickets(dashboard);

		// "By me" is chosen first: what Ravi created or changed, or what his groups and role hold.
		// Its end is in view, so it loads the next tickets (from the 3 it has)
		TicketViewFragment byMe = list(screen.get());
		waitUntil(() -> new TicketTaskOffsetDAO(app).getTicketOffset(1002) == 5 && subjects(byMe).size() == 3);
		assertEquals(List.of("Fix the barrier arm", "CCTV camera offline", "Broken gate lock at Tech Park"), subjects(byMe));

		screen.get().findViewById(R.id.ticketradio0).performClick();
		TicketViewFragment toMe = list(screen.get());
		assertEquals(List.of("Fix the barrier arm", "Repaint the gate numbers", "Replace the visitor register", "CCTV camera offline"), subjects(toMe));
	}

	@Test
	public void createTicketsThenTheyAreSyncedAndListed() throws Exception {
		JsonObject windows = new JsonObject(); // a second sub-category of Maintenance
		windows.addProperty("ticketsubcategoryid", 73);
		windows.addProperty("ticketcategoryid", 61);
		windows.addProperty("ticketsubcategoryname", "Windows");
		server.add("ticketSubCategories", windows);
		DashBoardActivity dashboard = loginAndSync("E101", "ravi101");
		ActivityController<TicketActivity> screen = openTickets(dashboard);
		list(screen.get());

		// an incomplete form is refused: no assignee kind, then no assignee chosen
		CreateTicketActivity create = openCreate(screen);
		((EditText) create.findViewById(R.id.et_ticket_subject)).setText("Gate 3 light is out");
		create.findViewById(R.id.okCreateTicketBtn).performClick();
		assertEquals("Please fill Complete Form", ShadowToast.getTextOfLatestToast());
		((EditText) create.findViewById(R.id.et_ticket_body)).setText("The lamp over gate 3 is dark since last night.");
		create.findViewById(R.id.radio0).performClick();
		create.findViewById(R.id.okCreateTicketBtn).performClick();
		assertEquals("Please fill Complete Form", ShadowToast.getTextOfLatestToast());
		assertFalse(create.isFinishing());
		// assigned to Asha Rao, category Maintenance / Locks and doors
		select(create, R.id.assignedto_spinner, 1);
		select(create, R.id.ticketCategory_spinner, 1);
		assertEquals(3, ((Spinner) create.findViewById(R.id.ticketSubCategory_spinner)).getCount());
		select(create, R.id.ticketSubCategory_spinner, 1);
		((EditText) create.findViewById(R.id.et_ticket_tag)).setText("light");
		create.findViewById(R.id.okCreateTicketBtn).performClick();
		assertEquals("Ticket created. \n Do you want to add attachments?", latestAlertMessage());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		closeCreate(screen, create);

		// a second one, for the Night Patrol group
		create = openCreate(screen);
		((EditText) create.findViewById(R.id.et_ticket_subject)).setText("Patrol torch batteries");
		((EditText) create.findViewById(R.id.et_ticket_body)).setText("Four torches need new batteries.");
		create.findViewById(R.id.radio1).performClick();
		select(create, R.id.assignedto_spinner, 1); // NIGHT PATROL, NORTH ZONE TEAM
		create.findViewById(R.id.okCreateTicketBtn).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		closeCreate(screen, create);

		List<JsonObject> sent = server.received("TicketInsertionMobileNew3.0");
		assertEquals(2, sent.size());
		assertEquals(1001, sent.get(0).get("AssignedtoUserID").getAsLong());
		assertEquals(61, sent.get(0).get("ticketcategoryid").getAsLong());
		assertEquals(71, sent.get(0).get("ticketsubcategoryid").getAsLong());
		assertEquals(22, sent.get(1).get("AssignedtoUsergroupID").getAsLong());
		assertEquals(-1, sent.get(1).get("AssignedtoUserID").getAsLong());
		// the local rows were replaced by the server's copies (server ids), listed as Ravi's
		assertEquals(0, localLong("select count(*) from ticket where sync_status=0"));
		TicketViewFragment byMe = list(screen.get());
		waitUntil(() -> subjects(byMe).size() == 4);
		assertEquals(List.of("Patrol torch batteries", "Gate 3 light is out", "CCTV camera offline", "Broken gate lock at Tech Park"), subjects(byMe));
	}

	@Test
	public void syncButtonUploadsTheNewTicketAndDownloadsTheServersOnes() throws Exception {
		DashBoardActivity dashboard = loginAndSync("E101", "ravi101");
		ActivityController<TicketActivity> screen = openTickets(dashboard);
		TicketViewFragment byMe = list(screen.get());
		// a ticket made on the phone whose screen was left (Back) before the sync
		CreateTicketActivity create = openCreate(screen);
		((EditText) create.findViewById(R.id.et_ticket_subject)).setText("Water leak at gate 1");
		((EditText) create.findViewById(R.id.et_ticket_body)).setText("Water is pooling under the gate 1 cabin.");
		create.findViewById(R.id.radio0).performClick();
		select(create, R.id.assignedto_spinner, 1);
		create.findViewById(R.id.okCreateTicketBtn).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		create.onBackPressed();
		closeCreate(screen, create);
		assertEquals(1, localLong("select count(*) from ticket where sync_status=0"));
		assertEquals(0, server.received("TicketInsertionMobileNew3.0").size());
		// meanwhile the server got one for Ravi's group
		server.add("tickets", ticket(5006, "Night patrol van service", -1, 22, -1, "6"));

		while (runNextStartedService() != null) {
		}
		screen.get().findViewById(R.id.btn_sync_ticket).performClick();
		assertTrue(ShadowProgressDialog.getLatestDialog().isShowing());
		runStartedService(TicketSyncService.class);
		waitUntil(() -> !ShadowProgressDialog.getLatestDialog().isShowing());
		assertEquals("Water leak at gate 1", server.received("TicketInsertionMobileNew3.0").get(0).get("TicketSubject").getAsString());
		assertEquals(0, localLong("select count(*) from ticket where sync_status=0"));
		TicketViewFragment shown = list(screen.get());
		waitUntil(() -> subjects(shown).size() == 4);
		assertEquals(List.of("Water leak at gate 1", "Night patrol van service", "CCTV camera offline", "Broken gate lock at Tech Park"), subjects(shown));
	}

	@Test
	public void replyToTicketsAndChangeTheirStatusOnlineAndOffline() throws Exception {
		server.add("tickets", ticket(5003, "Replace the visitor register", 1002, -1, -1, "6"));
		server.add("tickets", ticket(5008, "Paint the car park lines", 1002, -1, -1, "8"));
		server.add("tickets", ticket(5000, "Check the fire extinguishers", -1, -1, 12, "6"));
		DashBoardActivity dashboard = loginAndSync("E101", "ravi101");
		ActivityController<TicketActivity> screen = openTickets(dashboard);
		screen.get().findViewById(R.id.ticketradio0).performClick();
		TicketViewFragment toMe = list(screen.get());
		assertEquals(List.of("Paint the car park lines", "Replace the visitor register", "CCTV camera offline", "Check the fire extinguishers"),
				subjects(toMe));

		// a rejected ticket keeps its status
		chooseReply(toMe, 0);
		assertEquals("You can not change status from rejected", ShadowToast.getTextOfLatestToast());

		// the group's ticket: an empty reply is refused, then resolved with a reply
		AlertDialog dialog = chooseReply(toMe, 2);
		assertEquals("Select Status", latestAlertTitle());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		EditText reply = dialog.findViewById(R.id.editTextDialogObservInput);
		assertEquals("Please insert reply for ticket", String.valueOf(reply.getError()));
		assertTrue(dialog.isShowing());
		reply.setText("Camera 4 cable replaced");
		Spinner status = dialog.findViewById(R.id.spinner01);
		status.setSelection(1); // NEW, RESOLVED, REJECTED (its own OPEN left out)
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitUntil(() -> server.received("TicketTaskUpdate5.0").size() == 1);
		JsonObject sent = server.received("TicketTaskUpdate5.0").get(0);
		assertEquals(1, sent.get("todoType").getAsInt());
		assertEquals(7, sent.get("status").getAsInt());
		assertEquals("Camera 4 cable replaced", sent.get("comments").getAsString());
		JsonObject held = heldTicket(5002);
		assertEquals("7", held.get("TicketStatus").getAsString());
		assertEquals(21, held.get("AssignedtoUsergroupID").getAsLong());
		assertEquals(7, localLong("select status from ticket where _id=5002"));
		assertEquals(1, localLong("select count(*) from tickets_history where ticket_id=5002 and reply='Camera 4 cable replaced'"));

		// the role's ticket: the role spinner shows its role, so a rejection keeps it with that role
		dialog = chooseReply(list(screen.get()), 3);
		((EditText) dialog.findViewById(R.id.editTextDialogObservInput)).setText("Not ours to check");
		((Spinner) dialog.findViewById(R.id.spinner01)).setSelection(2);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitUntil(() -> server.received("TicketTaskUpdate5.0").size() == 2);
		assertEquals(12, heldTicket(5000).get("AssignedtoRoleID").getAsLong());

		// offline: kept in the queue for the next sync
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		TicketViewFragment shown = list(screen.get());
		dialog = chooseReply(shown, 1);
		((EditText) dialog.findViewById(R.id.editTextDialogObservInput)).setText("New register ordered");
		((Spinner) dialog.findViewById(R.id.spinner01)).setSelection(1);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals("Network error", latestAlertTitle());
		assertEquals(7, localLong("select Status from TicketTaskChangeStatus where ticketId=5003 and val=1 and replytext='New register ordered'"));
		assertEquals(2, server.received("TicketTaskUpdate5.0").size());
	}

	@Test
	public void ticketDetailAndHistory() throws Exception {
		JsonObject reply = new JsonObject();
		reply.addProperty("todoreplyid", 5102);
		reply.addProperty("todoid", 5001);
		reply.addProperty("reply", "Locksmith fixed the latch");
		reply.addProperty("createdbyid", 1002);
		reply.addProperty("createdon", System.currentTimeMillis() - 600000L);
		reply.addProperty("modifiedbyid", 1002);
		reply.addProperty("modifiedon", System.currentTimeMillis() - 600000L);
		server.add("replies", reply);
		DashBoardActivity dashboard = loginAndSync("E100", "asha100");
		ActivityController<TicketActivity> screen = openTickets(dashboard);
		TicketViewFragment byMe = list(screen.get());
		assertEquals(List.of("CCTV camera offline", "Broken gate lock at Tech Park"), subjects(byMe));

		View detail = openDetail(screen.get(), byMe, 1);
		assertEquals("Broken gate lock at Tech Park", text(detail, R.id.ticket_subject));
		assertEquals("Assigned", text(detail, R.id.ticket_status));
		assertEquals("Maintenance", text(detail, R.id.ticket_category));
		assertEquals("Locks and doors", text(detail, R.id.ticket_subCategory));
		assertEquals("Ravi Kumar", text(detail, R.id.ticket_createdby));
		assertEquals("gate,lock", text(detail, R.id.ticket_tag));
		detail.findViewById(R.id.showTicketHistory).performClick();
		LinearLayout history = detail.findViewById(R.id.ll_ticket_history);
		waitUntil(() -> history.getChildCount() == 2);
		assertEquals("A locksmith has been called.", text(history.getChildAt(0), R.id.tv_subject));
		assertEquals("Asha Rao", text(history.getChildAt(0), R.id.tv_status));
		assertEquals("Locksmith fixed the latch", text(history.getChildAt(1), R.id.tv_subject));
		assertEquals("Ravi Kumar", text(history.getChildAt(1), R.id.tv_status));
		detail.findViewById(R.id.showTicketHistory).performClick(); // asked again: the same rows, once
		View progress = detail.findViewById(R.id.progressBar);
		waitUntil(() -> progress.getVisibility() == View.INVISIBLE);
		assertEquals(2, history.getChildCount());

		// back to the list; the other ticket has no replies
		screen.get().onBackPressed();
		TicketViewFragment again = list(screen.get());
		detail = openDetail(screen.get(), again, 0);
		assertEquals("Open", text(detail, R.id.ticket_status));
		detail.findViewById(R.id.showTicketHistory).performClick();
		waitUntil(() -> "No history found".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, ((LinearLayout) detail.findViewById(R.id.ll_ticket_history)).getChildCount());
	}

	/** Taps a ticket of the list; returns the detail shown in its place. */
	private View openDetail(TicketActivity tickets, TicketViewFragment f, int position) {
		ListView lv = f.getListView();
		lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, lv.getAdapter().getItemId(position));
		shadowOf(Looper.getMainLooper()).idle();
		return tickets.getSupportFragmentManager().findFragmentById(R.id.fragment_contain).getView();
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	@Test
	public void ticketAttachmentsAddedUploadedAndViewed() throws Exception {
		DashBoardActivity dashboard = loginAndSync("E100", "asha100");
		ActivityController<TicketActivity> screen = openTickets(dashboard);
		list(screen.get());
		CreateTicketActivity create = openCreate(screen);

		// nothing can be attached before the ticket exists
		create.findViewById(R.id.file_button).performClick();
		assertEquals("Please create ticket first", ShadowToast.getTextOfLatestToast());
		((EditText) create.findViewById(R.id.et_ticket_subject)).setText("Broken window in the lobby");
		((EditText) create.findViewById(R.id.et_ticket_body)).setText("See the photos of the lobby window.");
		create.findViewById(R.id.radio0).performClick();
		select(create, R.id.assignedto_spinner, 4); // RAVI KUMAR
		create.findViewById(R.id.okCreateTicketBtn).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		create.findViewById(R.id.file_button).performClick();
		FileCaptureActivity files = Robolectric.buildActivity(FileCaptureActivity.class, shadowOf(create).getNextStartedActivity()).setup().get();
		pick(app, files, "window-front.txt", "front side cracked");
		pick(app, files, "window-side.txt", "side pane loose");
		assertEquals(2, ((ListView) files.findViewById(R.id.fileListView)).getAdapter().getCount());
		files.findViewById(R.id.donefileBtn).performClick();
		create.findViewById(R.id.done_attachment_button).performClick();
		closeCreate(screen, create);
		assertEquals(2, server.received("MediaUploadService").size());

		// the ticket's detail lists what the server holds for it; a tap shows the file
		TicketViewFragment list = (TicketViewFragment) screen.get().getSupportFragmentManager().findFragmentById(R.id.fragment_contain);
		waitUntil(() -> list.getListAdapter() != null && list.getListAdapter().getCount() == 3);
		ListView lv = list.getListView();
		lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, lv.getAdapter().getItemId(0));
		shadowOf(Looper.getMainLooper()).idle();
		View detail = screen.get().getSupportFragmentManager().findFragmentById(R.id.fragment_contain).getView();
		detail.findViewById(R.id.showAttachmentsforTicket).performClick();
		SiteReportActivity shown = Robolectric.buildActivity(SiteReportActivity.class, shadowOf(screen.get()).getNextStartedActivity()).setup().get();
		ListView attachments = shown.findViewById(R.id.attendanceRecordListview);
		waitUntil(() -> attachments.getAdapter() != null);
		assertEquals(List.of("window-front.txt", "window-side.txt"), names(attachments));
		attachments.performItemClick(attachments.getAdapter().getView(1, null, attachments), 1, 1);
		WebView_Activity web = Robolectric.buildActivity(WebView_Activity.class, shadowOf(shown).getNextStartedActivity()).setup().get();
		String url = shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl();
		assertEquals(((AVPTGetMediaListDTO) attachments.getAdapter().getItem(1)).getFile_url(), url);
		assertEquals("side pane loose", fetch(url));
	}

	/** The file names listed, without the time prefix the app gives them. */
	static List<String> names(ListView list) {
		List<String> out = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			out.add(((AVPTGetMediaListDTO) list.getAdapter().getItem(i)).getFile_filename().replaceFirst("^\\d+", ""));
		return out;
	}

	static String fetch(String url) throws Exception {
		try (java.io.InputStream in = new java.net.URL(url).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** The file picker returns a file made here. */
	static void pick(Application app, FileCaptureActivity files, String name, String content) throws Exception {
		File f = new File(app.getFilesDir(), name);
		Files.write(f.toPath(), content.getBytes(StandardCharsets.UTF_8));
		files.findViewById(R.id.fileAddBtn).performClick();
		Intent picker = shadowOf(files).getNextStartedActivity();
		shadowOf(files).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
	}

	/** Long-presses a ticket of the list and picks its one context menu item; returns the dialog shown then. */
	private AlertDialog chooseReply(TicketViewFragment f, int position) throws Exception {
		ListView lv = f.getListView();
		lv.setSelection(position);
		waitUntil(() -> lv.getFirstVisiblePosition() <= position && lv.getChildAt(position - lv.getFirstVisiblePosition()) != null);
		lv.getChildAt(position - lv.getFirstVisiblePosition()).performLongClick();
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Reply and change status", String.valueOf(menu.getListView().getAdapter().getItem(0)));
		shadowOf(menu).clickOnItem(0);
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private JsonObject heldTicket(long id) {
		for (JsonObject t : server.held("tickets"))
			if (t.get("TicketId").getAsLong() == id)
				return t;
		return null;
	}

	private CreateTicketActivity openCreate(ActivityController<TicketActivity> screen) {
		screen.get().findViewById(R.id.btn_new_ticket).performClick();
		screen.pause().stop();
		return Robolectric.buildActivity(CreateTicketActivity.class, shadowOf(screen.get()).peekNextStartedActivity()).setup().get();
	}

	/** The create screen closed: its result goes back to the ticket screen, whose sync then runs to its end. */
	private void closeCreate(ActivityController<TicketActivity> screen, Activity create) throws Exception {
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(create.isFinishing());
		screen.restart();
		shadowOf(screen.get()).receiveResult(shadowOf(screen.get()).getNextStartedActivity(), shadowOf(create).getResultCode(), shadowOf(create).getResultIntent());
		screen.resume();
		runServicesUntil(() -> !ShadowProgressDialog.getLatestDialog().isShowing());
	}

	private static void select(Activity activity, int spinner, int position) {
		((Spinner) activity.findViewById(spinner)).setSelection(position);
		shadowOf(Looper.getMainLooper()).idle();
	}
}
