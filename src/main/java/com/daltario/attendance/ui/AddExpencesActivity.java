package com.daltario.attendance.ui;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.daltario.attendance.AsyncTasks.GetLocationAddressAsyncTask;
import com.daltario.attendance.AsyncTasks.TrackExpensesAsyncTask;
import com.daltario.attendance.Interface.IDialogEventListeners;
import com.daltario.attendance.Interface.IGetLocationAddressAsyn;
import com.daltario.attendance.dao.ExpenseTrackerDAO;
import com.daltario.attendance.fragment.ExpenseRecordFragment;
import com.daltario.attendance.model.ExpenseTracker;
import com.daltario.attendance.util.Alertviews;
import com.daltario.attendance.util.Constants;
import com.daltario.attendance.util.Util;
import com.daltario.services.CheckNetwork;

import java.util.Calendar;

/**
 * Travel expenses. Start looks up the current address and asks for the start location and
 * travel mode; End does the same for the end location and the amount, then stores the journey
 * in ExpenseTracker and, when online, sends the unsynced journeys to /TravelExpenceinsertion.
 * The drawer picks the period (today, this week, this month) shown below by
 * ExpenseRecordFragment.
 */
public class AddExpencesActivity extends Activity implements View.OnClickListener,
		IGetLocationAddressAsyn, IDialogEventListeners, AdapterView.OnItemClickListener {

	/**
	 * Ids shared with Alertviews: 0 is the start-journey dialog and 1 the end-journey dialog.
	 */
	private static final int START_TOUR = 0;
	private static final int END_TOUR = 1;

	/**
	 * Drawer entries; the position is the "val" ExpenseRecordFragment expects (0 daily, 1
	 * weekly, 2 monthly).
	 */
	private static final String[] PERIODS = { "Today", "This Week", "This Month" };

	/**
	 * The file Alertviews writes through SharePrefUtils (R.string.expenseSharePref); the
	 * journey's start time, coordinates and state are kept beside its values.
	 */
	private SharedPreferences expensePref;
	private TextView travelProgressTextView;
	private DrawerLayout drawerLayout;
	private ListView drawerList;
	private int selectedPeriod = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_expense_record_navigation);

		expensePref = getSharedPreferences(getString(R.string.expenseSharePref), MODE_PRIVATE);

		((ImageView) findViewById(R.id.help_btn)).setOnClickListener(this);
		((Button) findViewById(R.id.startPointButton)).setOnClickListener(this);
		((Button) findViewById(R.id.reachedPointButton)).setOnClickListener(this);
		((TextView) findViewById(R.id.expensesTextView)).setOnClickListener(this);

		travelProgressTextView = (TextView) findViewById(R.id.travelProgressTextView);
		travelProgressTextView.setText(expensePref.getString(Constants.EXPENSE_TRACKER_TEXT, "No journey started."));

		drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
		drawerList = (ListView) findViewById(R.id.drawerList);
		drawerList.setAdapter(new ArrayAdapter<String>(this, R.layout.view_expense_navigation_drawer_row, PERIODS));
		drawerList.setOnItemClickListener(this);

		showExpenseRecords(selectedPeriod);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.help_btn:
			new Alertviews(this).helpDialog("Add Expenses", Constants.ADD_EXPENSES_HELP_PATH);
			break;
		case R.id.startPointButton:
			if (expensePref.getBoolean(Constants.EXPENSE_TRACKER_START_STOP, false)) {
				Toast.makeText(this, "Journey already started", Toast.LENGTH_SHORT).show();
			} else {
				new GetLocationAddressAsyncTask(this, START_TOUR, this).execute();
			}
			break;
		case R.id.reachedPointButton:
			if (expensePref.getBoolean(Constants.EXPENSE_TRACKER_START_STOP, false)) {
				new GetLocationAddressAsyncTask(this, END_TOUR, this).execute();
			} else {
				Toast.makeText(this, "Please start the journey first", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.expensesTextView:
			drawerLayout.openDrawer(drawerList);
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		selectedPeriod = position;
		showExpenseRecords(position);
		drawerLayout.closeDrawer(drawerList);
	}

	/**
	 * Replaces the record table with one for the chosen period.
	 */
	private void showExpenseRecords(int period) {
		ExpenseRecordFragment fragment = new ExpenseRecordFragment();
		Bundle args = new Bundle();
		args.putString("name", PERIODS[period]);
		args.putInt("val", period);
		fragment.setArguments(args);
		getFragmentManager().beginTransaction().replace(R.id.frameContainer, fragment).commit();
	}

	/**
	 * The address is null when the lookup found none; the dialogs then ask for it.
	 */
	@Override
	public void asyncComplete(boolean isUpdateEventOnScreen, String address, int id) {
		Alertviews alertviews = new Alertviews(this, this);
		if (id == START_TOUR) {
			alertviews.startTourAlertView(address);
		} else {
			alertviews.EndTourAlertView(address);
		}
	}

	@Override
	public void onNegativeClickListener(int id, String tag) {
		// Cancel sends an empty tag; a failed check sends the reason.
		if (tag != null && tag.length() > 0) {
			Toast.makeText(this, tag, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onPoistiveClickListener(int id, String tag) {
		SharedPreferences geoPref = getSharedPreferences(Constants.GEOLOCATION_PREF, MODE_PRIVATE);
		String lat = geoPref.getString(Constants.GEO_LAT, "0.0");
		String lon = geoPref.getString(Constants.GEO_LON, "0.0");
		long now = Calendar.getInstance().getTimeInMillis();

		if (id == START_TOUR) {
			String text = "Journey started from " + expensePref.getString(Constants.S_LOC_ADDRESS, "")
					+ " at " + Util.getFormatedDate(now)
					+ " by " + expensePref.getString(Constants.S_MODE, "");
			expensePref.edit()
					.putLong(Constants.S_TIMESTAMP, now)
					.putString(Constants.S_LAT, lat)
					.putString(Constants.S_LON, lon)
					.putBoolean(Constants.EXPENSE_TRACKER_START_STOP, true)
					.putString(Constants.EXPENSE_TRACKER_TEXT, text)
					.commit();
			travelProgressTextView.setText(text);
		} else {
			ExpenseTracker expense = new ExpenseTracker();
			expense.setUserid(getSharedPreferences("authentication", MODE_PRIVATE).getLong("user_id", -1));
			expense.setDeviceid(getSharedPreferences("telephoneInfoPref", MODE_PRIVATE).getLong("deviceIEMI", -1));
			expense.setsLocationAddress(expensePref.getString(Constants.S_LOC_ADDRESS, ""));
			expense.setTravlingMode(expensePref.getString(Constants.S_MODE, ""));
			expense.setStartTimeStamp(expensePref.getLong(Constants.S_TIMESTAMP, 0));
			expense.setsLatLon(expensePref.getString(Constants.S_LAT, "0.0") + ","
					+ expensePref.getString(Constants.S_LON, "0.0"));
			expense.seteLocationAddress(expensePref.getString(Constants.E_LOC_ADDRESS, ""));
			expense.setEndTimeStamp(now);
			expense.seteLatLon(lat + "," + lon);
			expense.setTravlingExpense(Double.valueOf(expensePref.getString(Constants.TOUR_EXPENSE, "0")));
			// A new row is unsynced (flag 0) until the upload marks it.
			new ExpenseTrackerDAO(this).insertValues(expense);

			String text = "Journey ended at " + expense.geteLocationAddress()
					+ " on " + Util.getFormatedDate(now);
			expensePref.edit()
					.putBoolean(Constants.EXPENSE_TRACKER_START_STOP, false)
					.putString(Constants.EXPENSE_TRACKER_TEXT, text)
					.commit();
			travelProgressTextView.setText(text);
			Toast.makeText(this, "Expense saved", Toast.LENGTH_SHORT).show();

			// The list is read (and its DAO closes the shared database) before the upload starts
			// on another thread.
			showExpenseRecords(selectedPeriod);
			getFragmentManager().executePendingTransactions();
			if (new CheckNetwork(this).checkInternetConnection()) {
				new TrackExpensesAsyncTask(this).execute();
			}
		}
	}
}
