package com.daltario.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;

import com.daltario.DatabaseHelper.SQLOpenHelper;
import com.daltario.attendance.ui.AddExpencesActivity;
import com.daltario.attendance.ui.DashBoardActivity;
import com.daltario.attendance.ui.R;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Expenses: start and end of a tour from the dashboard's expense button, the record list and the upload. */
public class ExpensesTest extends HrJobTestBase {

	/** Presses the button and waits for the location dialog that follows the address lookup. */
	private AlertDialog press(AddExpencesActivity expenses, int button, String title) throws Exception {
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		expenses.findViewById(button).performClick();
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != before && title.equals(latestAlertTitle()));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static void type(AlertDialog dialog, int field, String text) {
		((EditText) dialog.findViewById(field)).setText(text);
	}

	private static void ok(AlertDialog dialog) {
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void start(AddExpencesActivity expenses, String place, int mode, String otherMode) throws Exception {
		AlertDialog dialog = press(expenses, R.id.startPointButton, "Start Location");
		type(dialog, R.id.customLocationNameEditText, place);
		((Spinner) dialog.findViewById(R.id.selectedTravelMode)).setSelection(mode);
		shadowOf(Looper.getMainLooper()).idle();
		if (otherMode != null)
			type(dialog, R.id.customTravelModeEditText, otherMode);
		ok(dialog);
	}

	private void end(AddExpencesActivity expenses, String place, String amount) throws Exception {
		AlertDialog dialog = press(expenses, R.id.reachedPointButton, "End Location");
		type(dialog, R.id.customEndLocationNameEditText, place);
		type(dialog, R.id.expenseEditText, amount);
		ok(dialog);
	}

	/** Rows of ExpenseTracker not yet marked as uploaded. */
	private int unsynced() {
		try (Cursor c = SQLOpenHelper.getInstance(app).getReadableDatabase().rawQuery("select * from ExpenseTracker where flag = 0", null)) {
			return c.getCount();
		}
	}

	@Test
	public void twoToursAreStoredListedAndUploaded() throws Exception {
		DashBoardActivity dashboard = loginAndSync("E101", "ravi101");
		dashboard.findViewById(R.id.home_btn_add_expense).performClick();
		AddExpencesActivity expenses = nextActivity(dashboard, AddExpencesActivity.class);

		start(expenses, "Head office", 1, null);
		assertTrue(((TextView) expenses.findViewById(R.id.travelProgressTextView)).getText().toString()
				.startsWith("Journey started from Head office at "));
		// an end without an amount is refused and stores nothing
		end(expenses, "Site North", "");
		assertEquals("Please provide expense amount", ShadowToast.getTextOfLatestToast());
		end(expenses, "Site North", "120");
		waitUntil(() -> server.received("TravelExpenceinsertion").size() == 1);
		start(expenses, "Site North", 7, "Ferry");
		end(expenses, "Depot", "75.5");
		// the upload marks the rows once the stand-in has answered
		waitUntil(() -> server.held("expenses").size() == 2 && unsynced() == 0);

		List<JsonObject> held = server.held("expenses");
		assertEquals("Head office", held.get(0).get("sLocationAddress").getAsString());
		assertEquals("Site North", held.get(0).get("eLocationAddress").getAsString());
		assertEquals("Bus", held.get(0).get("travlingMode").getAsString());
		assertEquals(120.0, held.get(0).get("travlingExpense").getAsDouble(), 0);
		assertEquals(1002, held.get(0).get("userid").getAsLong());
		assertEquals("Ferry", held.get(1).get("travlingMode").getAsString());
		assertEquals(75.5, held.get(1).get("travlingExpense").getAsDouble(), 0);
		assertTrue(held.get(1).get("endTimeStamp").getAsLong() >= held.get(1).get("startTimeStamp").getAsLong());

		List<List<String>> rows = rows((TableLayout) expenses.findViewById(R.id.tlGridTable));
		assertEquals(3, rows.size());
		assertEquals(Arrays.asList("Head office", "Bus"), rows.get(1).subList(2, 4));
		assertEquals(Arrays.asList("Site North", "Rs:120.0"), rows.get(1).subList(5, 7));
		assertEquals(Arrays.asList("Site North", "Ferry"), rows.get(2).subList(2, 4));
		assertEquals(Arrays.asList("Depot", "Rs:75.5"), rows.get(2).subList(5, 7));
	}

	@Test
	public void aTourIsRefusedOutOfOrderOrIncompleteAndOneEndedOfflineGoesWithTheNext() throws Exception {
		DashBoardActivity dashboard = loginAndSync("E101", "ravi101");
		dashboard.findViewById(R.id.home_btn_add_expense).performClick();
		AddExpencesActivity expenses = nextActivity(dashboard, AddExpencesActivity.class);

		expenses.findViewById(R.id.reachedPointButton).performClick();
		assertEquals("Please start the journey first", ShadowToast.getTextOfLatestToast());
		start(expenses, "Head office", 0, null);
		assertEquals("Please select travel mode to start the journey!", ShadowToast.getTextOfLatestToast());
		start(expenses, "Head office", 7, "");
		assertEquals("Please enter travel mode!!", ShadowToast.getTextOfLatestToast());
		start(expenses, "", 2, null);
		assertEquals("Please enter user location address!!", ShadowToast.getTextOfLatestToast());
		start(expenses, "Head office", 2, null);
		expenses.findViewById(R.id.startPointButton).performClick();
		assertEquals("Journey already started", ShadowToast.getTextOfLatestToast());
		end(expenses, "", "40");
		assertEquals("Please enter user location address!!", ShadowToast.getTextOfLatestToast());

		ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = network.getActiveNetworkInfo();
		shadowOf(network).setActiveNetworkInfo(null);
		end(expenses, "Site East", "40");
		assertEquals("Expense saved", ShadowToast.getTextOfLatestToast());
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
		assertTrue(server.received("TravelExpenceinsertion").isEmpty());

		shadowOf(network).setActiveNetworkInfo(online);
		start(expenses, "Site East", 3, null);
		end(expenses, "Head office", "35");
		waitUntil(() -> server.held("expenses").size() == 2 && unsynced() == 0);
		List<JsonObject> held = server.held("expenses");
		assertEquals("Site East", held.get(0).get("eLocationAddress").getAsString());
		assertEquals("Train", held.get(0).get("travlingMode").getAsString());
		assertEquals("Auto", held.get(1).get("travlingMode").getAsString());
		assertEquals(3, rows((TableLayout) expenses.findViewById(R.id.tlGridTable)).size());
	}
}
