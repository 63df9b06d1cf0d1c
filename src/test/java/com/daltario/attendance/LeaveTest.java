package com.daltario.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.database.Cursor;
import android.os.Looper;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;

import com.daltario.DatabaseHelper.SQLOpenHelper;
import com.daltario.attendance.ui.DashBoardActivity;
import com.daltario.attendance.ui.LeaveApplicationActivity;
import com.daltario.attendance.ui.LeaveApplicationView_Activity;
import com.daltario.attendance.ui.R;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Applying for leave and the leave summary, from the dashboard's menu against the stand-in. */
public class LeaveTest extends HrJobTestBase {

	/** Opens the date dialog of the given "set date" view, picks the day and presses Set. */
	private static void pickDate(LeaveApplicationActivity leave, int setDateView, Calendar day) {
		leave.findViewById(setDateView).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((DatePicker) shadowOf(dialog).getView()).updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String text(LeaveApplicationActivity leave, int id) {
		return ((TextView) leave.findViewById(id)).getText().toString();
	}

	/** Chooses the type, types the reason and presses Apply; waits for the server's answer when one is expected. */
	private void apply(LeaveApplicationActivity leave, int typeIndex, String reason, String expectedToast) throws Exception {
		((Spinner) leave.findViewById(R.id.leaveTypeSpinner)).setSelection(typeIndex);
		shadowOf(Looper.getMainLooper()).idle();
		((EditText) leave.findViewById(R.id.additionalRemark)).setText(reason);
		int toasts = ShadowToast.shownToastCount();
		leave.findViewById(R.id.applyLeaveButton).performClick();
		if (expectedToast != null) {
			waitUntil(() -> ShadowToast.shownToastCount() > toasts);
			assertEquals(expectedToast, ShadowToast.getTextOfLatestToast());
		}
	}

	private void applyRange(LeaveApplicationActivity leave, int from, int to, int typeIndex, String reason, String expectedToast) throws Exception {
		leave.findViewById(R.id.advancedTextView).performClick();
		pickDate(leave, R.id.setFromDateTextView, midnight(from));
		pickDate(leave, R.id.setToDateTextView, midnight(to));
		apply(leave, typeIndex, reason, expectedToast);
	}

	@Test
	public void leavesForARangeAndForTodayAreAppliedAndTheSameDaysAreRefused() throws Exception {
		DashBoardActivity dashboard = loginAndSync("E101", "ravi101");
		LeaveApplicationActivity leave = openFromMenu(dashboard, R.id.apply_leave, LeaveApplicationActivity.class);

		// a range whose end comes before its start is refused at the end date
		leave.findViewById(R.id.advancedTextView).performClick();
		pickDate(leave, R.id.setFromDateTextView, midnight(2));
		pickDate(leave, R.id.setToDateTextView, midnight(1));
		assertEquals("Not able to set past date", ShadowToast.getTextOfLatestToast());
		assertEquals("", text(leave, R.id.displayToDateTextView));
		pickDate(leave, R.id.setToDateTextView, midnight(4));
		// no reason: refused on the form, nothing sent
		apply(leave, 2, "", null);
		assertEquals("Please enter reason for the leave", ((EditText) leave.findViewById(R.id.additionalRemark)).getError().toString());
		assertTrue(server.received("LeaveDetailInsertion").isEmpty());
		apply(leave, 2, "Fever", "Leave applied successfully");

		leave.findViewById(R.id.applyForDayTextView).performClick();
		apply(leave, 1, "Family function", "Leave applied successfully");
		// days already on leave: the stand-in answers 300 and the local row goes
		applyRange(leave, 3, 3, 3, "Trip", "Leave Already Applied");

		List<JsonObject> held = server.held("leaves");
		assertEquals(2, held.size());
		assertEquals("Sick Leave", held.get(0).get("leaveType").getAsString());
		assertEquals("Fever", held.get(0).get("remark").getAsString());
		assertEquals(1002, held.get(0).get("userId").getAsLong());
		assertEquals(midnight(2).getTimeInMillis() + 60000, held.get(0).get("fromDate").getAsLong());
		assertEquals(midnight(4).getTimeInMillis() + 60000, held.get(0).get("toDate").getAsLong());
		assertEquals("Casual Leave", held.get(1).get("leaveType").getAsString());
		assertEquals(midnight(0).getTimeInMillis(), held.get(1).get("fromDate").getAsLong());
		assertEquals(midnight(0).getTimeInMillis(), held.get(1).get("toDate").getAsLong());
		try (Cursor c = SQLOpenHelper.getInstance(app).getReadableDatabase().rawQuery("select leaveType, syncFlag from LeaveTracker order by _id", null)) {
			assertEquals(2, c.getCount());
			c.moveToFirst();
			assertEquals("Sick Leave", c.getString(0));
			assertEquals(1, c.getInt(1));
			c.moveToNext();
			assertEquals(1, c.getInt(1));
		}
	}

	@Test
	public void aLeaveWithoutTypeOrDatesIsRefusedHoweverOftenApplyIsPressed() throws Exception {
		DashBoardActivity dashboard = loginAndSync("E101", "ravi101");
		LeaveApplicationActivity leave = openFromMenu(dashboard, R.id.apply_leave, LeaveApplicationActivity.class);
		apply(leave, 0, "Fever", null);
		assertEquals("Please select leave type!", ShadowToast.getTextOfLatestToast());
		apply(leave, 1, "Fever", null);
		assertEquals("Please select date of leave", ShadowToast.getTextOfLatestToast());

		leave.findViewById(R.id.advancedTextView).performClick();
		pickDate(leave, R.id.setFromDateTextView, midnight(-1));
		assertEquals("Not able to set past date", ShadowToast.getTextOfLatestToast());
		for (int press = 0; press < 2; press++) {
			apply(leave, 1, "Fever", null);
			assertEquals("Please provide FORM date!", shown(leave, R.id.displayFromDateTextView));
		}
		pickDate(leave, R.id.setFromDateTextView, midnight(1));
		for (int press = 0; press < 2; press++) {
			apply(leave, 1, "Fever", null);
			assertEquals("Please provide TO date!", shown(leave, R.id.displayToDateTextView));
		}
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
		assertTrue(server.received("LeaveDetailInsertion").isEmpty());
		try (Cursor c = SQLOpenHelper.getInstance(app).getReadableDatabase().rawQuery("select * from LeaveTracker", null)) {
			assertEquals(0, c.getCount());
		}
	}

	/** What a date view shows: its text, or its hint when it has none. */
	private static String shown(LeaveApplicationActivity leave, int id) {
		TextView view = leave.findViewById(id);
		return (view.getText().length() > 0 ? view.getText() : view.getHint()).toString();
	}

	@Test
	public void theSummaryListsTheLeavesTheServerHolds() throws Exception {
		DashBoardActivity dashboard = loginAndSync("E101", "ravi101");
		LeaveApplicationActivity leave = openFromMenu(dashboard, R.id.apply_leave, LeaveApplicationActivity.class);
		applyRange(leave, 1, 2, 3, "Annual trip", "Leave applied successfully");
		applyRange(leave, 5, 5, 4, "Exam", "Leave applied successfully");

		leave.findViewById(R.id.viewLeaveButton).performClick();
		LeaveApplicationView_Activity summary = nextActivity(leave, LeaveApplicationView_Activity.class);
		TableLayout table = summary.findViewById(R.id.leaveTable);
		waitUntil(() -> table.getChildCount() > 0);

		List<List<String>> rows = rows(table);
		assertEquals(Arrays.asList("Sr.No", "Leave Type", "From Date", "To Date", "Remark"), rows.get(0));
		assertEquals(3, rows.size());
		assertEquals(Arrays.asList("1", "Earned Leave", fmt(midnight(1)), fmt(midnight(2)), "Annual trip"), rows.get(1));
		assertEquals(Arrays.asList("2", "Other reason", fmt(midnight(5)), fmt(midnight(5)), "Exam"), rows.get(2));
		assertEquals(1002, server.received("GetUserLeaveDetails").get(0).get("userid").getAsLong());
	}

	private static String fmt(Calendar day) {
		return new java.text.SimpleDateFormat("dd-MMM-yyyy, HH:mm").format(day.getTimeInMillis() + 60000);
	}
}
