package com.daltario.attendance;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.database.Cursor;
import android.os.Looper;
import android.widget.CalendarView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.daltario.DatabaseHelper.SQLOpenHelper;
import com.daltario.attendance.ui.DashBoardActivity;
import com.daltario.attendance.ui.LeaderBoard_Activity;
import com.daltario.attendance.ui.R;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The leaderboard between two dates, from the dashboard's menu against the stand-in. */
public class LeaderboardTest extends HrJobTestBase {

	/** Presses the date view and picks the day in the calendar dialog it opens. */
	private static void pickDate(LeaderBoard_Activity board, int dateView, long day) {
		board.findViewById(dateView).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((CalendarView) dialog.findViewById(R.id.calendarView1)).setDate(day);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void theBoardRanksTheUsersWhosePunchesTheServerHoldsForTheDates() throws Exception {
		// Ravi logs in and out; Asha logs in (her sync uploads Ravi's punches) and syncs again (her own)
		DashBoardActivity dashboard = loginAndSync("E101", "ravi101");
		pickFromMenu(dashboard, R.id.logoutUser);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
		dashboard = loginAndSync("E100", "asha100");
		manualSync(dashboard);

		LeaderBoard_Activity board = openFromMenu(dashboard, R.id.action_leaderboard, LeaderBoard_Activity.class);
		pickDate(board, R.id.fromDateView, midnight(-1).getTimeInMillis());
		// an end before the start is refused
		pickDate(board, R.id.toDateView, midnight(-2).getTimeInMillis());
		assertEquals("Not able to set past date", ShadowToast.getTextOfLatestToast());
		assertEquals("", ((TextView) board.findViewById(R.id.toDateView)).getText().toString());
		pickDate(board, R.id.toDateView, midnight(1).getTimeInMillis());
		board.findViewById(R.id.icActionMenu1).performClick();
		TableLayout table = board.findViewById(R.id.leaderboardTable);
		waitUntil(() -> table.getChildCount() > 0);

		JsonObject asked = server.received("GetLeaderBoardDetails").get(0);
		assertEquals(midnight(-1).getTimeInMillis(), asked.get("fromdate").getAsLong());
		assertEquals(midnight(1).getTimeInMillis(), asked.get("todate").getAsLong());
		List<List<String>> rows = rows(table);
		assertEquals(3, rows.size());
		assertEquals(Arrays.asList("Rank", "Employee", "Designation", "Site Visited", "Hrs At Site", "Avg Time Spent At Site",
				"Hrs Worked", "Hrs In Travel", "Hrs In Ho", "#Times GPS Off", "Total No Sites Assigned", "Unique Sites Visited"), rows.get(0));
		assertEquals(Arrays.asList("1", "Asha Rao", "Area Supervisor", "0"), rows.get(1).subList(0, 4));
		assertEquals(Arrays.asList("2", "Ravi Kumar", "Field Executive", "0"), rows.get(2).subList(0, 4));
		try (Cursor c = SQLOpenHelper.getInstance(app).getReadableDatabase().rawQuery("select Username, Ranking from LeaderBoardTable order by Ranking", null)) {
			assertEquals(2, c.getCount());
			c.moveToFirst();
			assertEquals("Asha Rao", c.getString(0));
			c.moveToNext();
			assertEquals("Ravi Kumar", c.getString(0));
		}
	}
}
