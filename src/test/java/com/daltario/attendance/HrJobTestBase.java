package com.daltario.attendance;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.daltario.attendance.ui.DashBoardActivity;
import com.daltario.attendance.ui.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;

/** Support for the HR jobs (G): the dashboard's popup menu and the tables the screens draw. */
public abstract class HrJobTestBase extends JobTestBase {

	/** Presses the dashboard's menu button and picks the item. */
	protected static void pickFromMenu(DashBoardActivity dashboard, int itemId) {
		dashboard.findViewById(R.id.icActionManu).performClick();
		PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
		shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Picks the dashboard's menu item and returns the screen it opens. */
	protected <T extends Activity> T openFromMenu(DashBoardActivity dashboard, int itemId, Class<T> screen) {
		pickFromMenu(dashboard, itemId);
		return nextActivity(dashboard, screen);
	}

	/** Runs the dashboard's menu item "Synchronization" to its end and presses OK. */
	protected void manualSync(DashBoardActivity dashboard) throws Exception {
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		pickFromMenu(dashboard, R.id.manualSync);
		runServicesUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != before
				&& "Synchronization successful!".equals(latestAlertMessage()));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The cells of a table as text, one list per row (the header row first). */
	protected static List<List<String>> rows(TableLayout table) {
		List<List<String>> out = new ArrayList<>();
		for (int r = 0; r < table.getChildCount(); r++) {
			List<String> cells = new ArrayList<>();
			ViewGroup row = (TableRow) table.getChildAt(r);
			for (int c = 0; c < row.getChildCount(); c++) {
				View cell = row.getChildAt(c);
				cells.add(((TextView) cell).getText().toString().trim());
			}
			out.add(cells);
		}
		return out;
	}

	/** Local midnight, days from today. */
	protected static Calendar midnight(int fromToday) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, fromToday);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c;
	}
}
