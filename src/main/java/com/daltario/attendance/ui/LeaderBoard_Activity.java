/*
 * Shows a leader board table for a chosen date range. The user picks start and end days in
 * calendar dialogs. The refresh icon then clears the table and starts
 * GetLeaderBoardRecordAsyncTask with the two timestamps. Results come back through asyncComplete,
 * which rebuilds the header row and adds one row per LeaderBoardDTO. fromTimestamp and toTimestamp
 * are shared by the click handlers, the dialog listener and the refresh step, with -1 meaning not
 * set, and an end date can only be picked once the start date text is filled in.
 */
package com.daltario.attendance.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.CalendarView;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.daltario.attendance.AsyncTasks.GetLeaderBoardRecordAsyncTask;
import com.daltario.attendance.Interface.LeaderboardViewInterface;
import com.daltario.attendance.dao.LeaderBoardDAO;
import com.daltario.attendance.dto.LeaderBoardDTO;
import com.daltario.attendance.util.Alertviews;
import com.daltario.attendance.util.Util;
import com.daltario.services.CheckNetwork;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * The LeaderBoard_Activity is for creating Leader board with their
 * basic information methods and other useful components
 */
public class LeaderBoard_Activity extends Activity 
implements LeaderboardViewInterface, View.OnClickListener {

	/**
	 * The table that holds the header row and the data rows. Refresh empties it, and asyncComplete
	 * fills it again.
	 */
	TableLayout stk;
	private TextView toDate, fromDate, clientNameText,
			activityName, headerTextView;

	/**
	 * Start and end of the range in epoch milliseconds at local midnight. -1 means not set, and
	 * refresh will not start a fetch while either one is -1.
	 */
	private long fromTimestamp = -1, toTimestamp = -1;

	private LeaderBoardDAO leaderDAO;

	private ImageView clientLogoIcon, menuIcon, helpBtn;

	/**
	 * Points to "authentication" at first and is then reassigned to "serverpref", so every read in
	 * onCreate comes from "serverpref".
	 */
	private SharedPreferences sPref;

	/**
	 * Starts empty, so onCreate only adds rows if entries were put here before the table was
	 * built.
	 */
	private ArrayList<LeaderBoardDTO> leaderList = new ArrayList<LeaderBoardDTO>();

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Views are looked up only after the layout is set, since findViewById returns views from
		// that layout.
		setContentView(R.layout.leadership_borad_view);
		
		helpBtn = (ImageView) findViewById(R.id.help_btn);
		helpBtn.setOnClickListener(this);

		sPref = getApplicationContext().getSharedPreferences(
				"authentication", 0);

		activityName = (TextView) findViewById(R.id.activityNameTextView);
		activityName.setText("Leader Board");

		clientNameText = (TextView) findViewById(R.id.clientNameTextView);

		sPref = getApplicationContext().getSharedPreferences(
				"serverpref", 0);
		// An empty name is shown when the stored short name is missing.
		clientNameText.setText(sPref.getString("clientShortName",
				""));

		clientLogoIcon = (ImageView) findViewById(R.id.imageViewCompanyIcon);

		// The logo is chosen by a case-insensitive match on DatabaseName. A missing key gives
		// "-1", which matches neither branch and falls through to the default icon.
		if (sPref.getString("DatabaseName", "-1")
				.equalsIgnoreCase("sps"))
			clientLogoIcon.setImageResource(R.drawable.sps_logo);

		else if (sPref.getString("DatabaseName", "-1")
				.equalsIgnoreCase("trig")) {
			clientLogoIcon.setImageResource(R.drawable.tric_icon);
			// For this database the short name read above is replaced with a fixed label.
			clientNameText.setText("TRIG");

		} else
			clientLogoIcon.setImageResource(R.drawable.ic_action_y_white);

		// The shared menu icon is reused as a refresh button. Its clicks reach onClick under
		// R.id.icActionMenu1.
		menuIcon = (ImageView) findViewById(R.id.icActionMenu1);
		menuIcon.setVisibility(View.VISIBLE);
		menuIcon.setImageResource(R.drawable.ic_action_refresh);
		menuIcon.setOnClickListener(this);

		headerTextView = (TextView) findViewById(R.id.headerTextView);
		headerTextView.setText("Leader Board");

		fromDate = (TextView) findViewById(R.id.fromDateView);
		fromDate.setOnClickListener(this);

		toDate = (TextView) findViewById(R.id.toDateView);
		toDate.setOnClickListener(this);

		leaderDAO = new LeaderBoardDAO(getApplicationContext());

		stk = (TableLayout) findViewById(R.id.leaderboardTable);
		// The header is built at once so the empty table shows its column titles before any fetch.
		addHeaderLayout();
		if (leaderList != null && leaderList.size() > 0)
			addTableContent(leaderList);
	}

	/*
	 * Add header layout for table
	 */
	private void addHeaderLayout() {
		// Builds one header row with twelve titles. Their order must match the cell order in
		// addTableContent, or values land under the wrong title.
		TableRow tbrow0 = new TableRow(this); 
		TextView tv0 = new TextView(this);
		tv0.setText(" Rank "); 
		tv0.setBackgroundResource(R.drawable.square_border_blue_solid);
		tv0.setTextColor(Color.WHITE);
		tbrow0.addView(tv0);

		TextView tv1 = new TextView(this);
		tv1.setText(" Employee "); 
		tv1.setBackgroundResource(R.drawable.square_border_blue_solid);
		tv1.setTextColor(Color.WHITE);
		tbrow0.addView(tv1);

		TextView tv8 = new TextView(this);
		tv8.setText(" Designation "); 
		tv8.setBackgroundResource(R.drawable.square_border_blue_solid);
		tv8.setTextColor(Color.WHITE);
		tbrow0.addView(tv8);

		TextView tv4 = new TextView(this);
		tv4.setText(" Site Visited "); 
		tv4.setBackgroundResource(R.drawable.square_border_blue_solid);
		tv4.setTextColor(Color.WHITE);
		tbrow0.addView(tv4);

		TextView tv7 = new TextView(this);
		tv7.setText(" Hrs At Site "); 
		tv7.setBackgroundResource(R.drawable.square_border_blue_solid);
		tv7.setTextColor(Color.WHITE);
		tbrow0.addView(tv7);

		TextView tv5 = new TextView(this);
		tv5.setText(" Avg Time Spent At Site"); 
		tv5.setBackgroundResource(R.drawable.square_border_blue_solid);
		tv5.setTextColor(Color.WHITE);
		tbrow0.addView(tv5);

		TextView tv2 = new TextView(this);
		tv2.setText(" Hrs Worked "); 
		tv2.setBackgroundResource(R.drawable.square_border_blue_solid);
		tv2.setTextColor(Color.WHITE);
		tbrow0.addView(tv2);

		TextView tv3 = new TextView(this);
		tv3.setText(" Hrs In Travel "); 
		tv3.setBackgroundResource(R.drawable.square_border_blue_solid);
		tv3.setTextColor(Color.WHITE);
		tbrow0.addView(tv3);

		TextView tv6 = new TextView(this);
		tv6.setText(" Hrs In Ho "); 
		tv6.setBackgroundResource(R.drawable.square_border_blue_solid);
		tv6.setTextColor(Color.WHITE);
		tbrow0.addView(tv6);

		// The row is attached here, before its last three titles. They are still added to the same
		// row object, so they show in this row as well.
		stk.addView(tbrow0);

		TextView tv9 = new TextView(this);
		tv9.setText(" #Times GPS Off ");
		tv9.setBackgroundResource(R.drawable.square_border_blue_solid);
		tv9.setTextColor(Color.WHITE);
		tbrow0.addView(tv9);

		TextView tv10 = new TextView(this);
		tv10.setText(" Total No Sites Assigned ");
		tv10.setBackgroundResource(R.drawable.square_border_blue_solid);
		tv10.setTextColor(Color.WHITE);
		tbrow0.addView(tv10);

		TextView tv11 = new TextView(this);
		tv11.setText(" Unique Sites Visited ");
		tv11.setBackgroundResource(R.drawable.square_border_blue_solid);
		tv11.setTextColor(Color.WHITE);
		tbrow0.addView(tv11);
	}

	/**
	 * @param tableValues
	 * This function take care of showing the table and its content from the leader board info to the end user
	 */
	
	private void addTableContent(ArrayList<LeaderBoardDTO> tableValues) {
		// Adds one row per DTO, with twelve cells in header order: ranking, name, designation,
		// then the site, hour and GPS counts. An empty list adds no rows.
		System.out.println("result.size(): " + tableValues.size());
		for (int i = 0; i < tableValues.size(); i++) {
			TableRow tbrow = new TableRow(this);

			TextView t0v = new TextView(this);
			t0v.setText(tableValues.get(i).getRanking() + "");
			t0v.setTextColor(Color.BLACK);
			t0v.setGravity(Gravity.CENTER);
			t0v.setBackgroundResource(R.drawable.square_textview_border);
			tbrow.addView(t0v);

			// Employee name
			TextView t1v = new TextView(this);
			t1v.setText(tableValues.get(i).getUsername());
			t1v.setTextColor(Color.BLACK);
			t1v.setGravity(Gravity.CENTER);
			t1v.setBackgroundResource(R.drawable.square_textview_border);
			tbrow.addView(t1v);

			// Designation
			TextView t8v = new TextView(this);
			t8v.setText(tableValues.get(i).getDesignation());
			t8v.setTextColor(Color.BLACK);
			t8v.setGravity(Gravity.CENTER);
			t8v.setBackgroundResource(R.drawable.square_textview_border);
			tbrow.addView(t8v);

			// Site visit
			TextView t2v = new TextView(this);
			t2v.setText(tableValues.get(i).getSites_visited());
			t2v.setTextColor(Color.BLACK);
			t2v.setGravity(Gravity.CENTER);
			t2v.setBackgroundResource(R.drawable.square_textview_border);
			tbrow.addView(t2v);

			// hrs at site
			TextView t3v = new TextView(this);
			// Concatenating with "" turns the getter's value into a String before it is shown.
			t3v.setText("" + tableValues.get(i).getHrs_at_site());
			t3v.setTextColor(Color.BLACK);
			t3v.setGravity(Gravity.CENTER);
			t3v.setBackgroundResource(R.drawable.square_textview_border);
			tbrow.addView(t3v);

			// avg time at site
			TextView t4v = new TextView(this);
			t4v.setText("" + tableValues.get(i).getAvg_time_spent_at_site());
			t4v.setTextColor(Color.BLACK);
			t4v.setGravity(Gravity.CENTER);
			t4v.setBackgroundResource(R.drawable.square_textview_border);
			tbrow.addView(t4v);

			// tot hrs worked
			TextView t5v = new TextView(this);
			t5v.setText("" + tableValues.get(i).getTot_hrs());
			t5v.setTextColor(Color.BLACK);
			t5v.setGravity(Gravity.CENTER);
			t5v.setBackgroundResource(R.drawable.square_textview_border);
			tbrow.addView(t5v);

			// Travel hrs
			TextView t6v = new TextView(this);
			t6v.setText("" + tableValues.get(i).getTot_Travel_hrs());
			t6v.setTextColor(Color.BLACK);
			t6v.setGravity(Gravity.CENTER);
			t6v.setBackgroundResource(R.drawable.square_textview_border);
			tbrow.addView(t6v);

			// Hrs in sps ho
			TextView t7v = new TextView(this);
			t7v.setText("" + tableValues.get(i).getHrs_in_sps_ho());
			t7v.setTextColor(Color.BLACK);
			t7v.setGravity(Gravity.CENTER);
			t7v.setBackgroundResource(R.drawable.square_textview_border);
			tbrow.addView(t7v);

			// #Times GPS is off
			TextView t9v = new TextView(this);
			t9v.setText(tableValues.get(i).getTimes_gps_off());
			t9v.setTextColor(Color.BLACK);
			t9v.setGravity(Gravity.CENTER);
			t9v.setBackgroundResource(R.drawable.square_textview_border);
			tbrow.addView(t9v);

			// Total no of sites assigned
			TextView t10v = new TextView(this);
			t10v.setText(tableValues.get(i).getAssigned_sites());
			t10v.setTextColor(Color.BLACK);
			t10v.setGravity(Gravity.CENTER);
			t10v.setBackgroundResource(R.drawable.square_textview_border);
			tbrow.addView(t10v);

			// Unique sites visited
			TextView t11v = new TextView(this);
			t11v.setText(tableValues.get(i).getUnique_sites());
			t11v.setTextColor(Color.BLACK);
			t11v.setGravity(Gravity.CENTER);
			t11v.setBackgroundResource(R.drawable.square_textview_border);
			tbrow.addView(t11v);

			stk.addView(tbrow);

		}
	}

	@Override
	public void asyncComplete(boolean success, ArrayList<LeaderBoardDTO> result) {
		// A failed or null result adds nothing. Refresh has already removed every view, so the
		// table stays empty with no header.
		if (result != null && success) {
			addHeaderLayout();
			addTableContent(result);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// No menu is inflated, so the options menu has no items.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.help_btn:
			Alertviews alert = new Alertviews(this); 
			// Opens the bundled help page from the app's assets folder.
			alert.helpDialog("Leaderboard", "file:///android_asset/HelpPages/leader_board.html");
			break;

		case R.id.fromDateView:
			// When no start date is shown, sets a default start of the first day of the current
			// month at 00:00 local time before the dialog opens. If the dialog is cancelled, this
			// timestamp stays set while the from-date text stays empty.
			Date dd = new Date(System.currentTimeMillis());
			Calendar cal = Calendar.getInstance();
			cal.setTime(dd);
			cal.set(Calendar.DAY_OF_MONTH, 01);
			cal.set(Calendar.HOUR_OF_DAY, 00);
			cal.set(Calendar.MINUTE, 0);
			cal.set(Calendar.SECOND, 0);
			cal.set(Calendar.MILLISECOND, 0);
			// Checked after the calendar is computed, so a start already picked in the dialog is
			// kept.
			if (fromDate.getText().toString().trim().length() == 0)
				fromTimestamp = cal.getTimeInMillis();
			createDialog("Start", "Select date", 0);
			break;

		case R.id.toDateView:
			Date dd1 = new Date(System.currentTimeMillis());
			Calendar cal1 = Calendar.getInstance();
			cal1.setTime(dd1);
			// The default end is the last day of the current month at 00:00 local time. It is
			// replaced when a day is picked in the dialog.
			cal1.set(Calendar.DAY_OF_MONTH, cal1.getActualMaximum(Calendar.DAY_OF_MONTH));
			cal1.set(Calendar.HOUR_OF_DAY, 00);
			cal1.set(Calendar.MINUTE, 0);
			cal1.set(Calendar.SECOND, 0);
			cal1.set(Calendar.MILLISECOND, 0);
			// An end date needs a start date in the text field first. Otherwise only a toast is
			// shown and no dialog opens.
			if (fromDate.getText().toString().trim().length() > 0) {
				// The month-end default is used only when no end date is shown yet and it passes
				// isValidDate against the current start. Example: in a 30-day month it becomes day
				// 30 at 00:00.
				if (toDate.getText().toString().trim().length() == 0
						&& isValidDate(fromTimestamp, cal1.getTimeInMillis()))
					toTimestamp = cal1.getTimeInMillis();
				createDialog("End", "Select date", 1);
			} else {

				Toast.makeText(LeaderBoard_Activity.this,
						"Please select from date", Toast.LENGTH_LONG).show();
			}
			break;

		case R.id.icActionMenu1:
			// The table and the DAO data are cleared only when a connection is present. Without
			// one, the old table stays and a network error is shown.
			CheckNetwork chkNet = new CheckNetwork(this);
			if (chkNet.checkInternetConnection()) {
				stk.removeAllViews();
				leaderDAO.deleteValue();
				// The table was already cleared above, so a missing date leaves it empty until a
				// later refresh succeeds.
				if (fromTimestamp != -1 && toTimestamp != -1) {
					// The activity is passed twice, as the context and as the
					// LeaderboardViewInterface implementation, together with the two millisecond
					// bounds.
					GetLeaderBoardRecordAsyncTask getRecord = 
					new GetLeaderBoardRecordAsyncTask(this, this
							, fromTimestamp, toTimestamp);
					getRecord.execute();
				} else {
					Toast.makeText(LeaderBoard_Activity.this,
							"Please select date range", Toast.LENGTH_LONG)
							.show();
				}
			} else {
				chkNet.showNWError();
			}
			break;
		}
	}

	
	/**
	 * @param title
	 * @param message
	 * @param type
	 * This create a dialog with the passed parameters in argument to ask the end user 
	 * to select a date for retrieving leader board information's.
	 */
	private void createDialog(String title, String message, final int type) {
		// type 0 writes the start date and type 1 writes the end date. Any other value only closes
		// the dialog after a pick. Cancelling leaves both timestamps unchanged.
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.calendar_view);
		dialog.setCancelable(true);

		CalendarView calView = (CalendarView) dialog
				.findViewById(R.id.calendarView1);
		calView.setShowWeekNumber(false);
		// Weeks start on Monday.
		calView.setFirstDayOfWeek(Calendar.MONDAY);
		calView.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {

			@Override
			public void onSelectedDayChange(CalendarView view, int year,
					int month, int dayOfMonth) {
				if (type == 0) {
					// CalendarView months are zero-based, hence month + 1. The text is d/M/yyyy
					// with no zero padding, for example day 5 of month index 2 gives "5/3/"
					// followed by the year.
					fromDate.setText(+dayOfMonth + "/" + ((month + 1) + "" + "/"
							+ year));
					// The timestamp is taken from the text just set, so field and text always
					// describe the same day. A parse failure stores -1.
					fromTimestamp = getTimeStamp(fromDate.getText().toString()
							.trim());
				} else if (type == 1) {
					toDate.setText(+dayOfMonth + "/" + ((month + 1) + "" + "/" + year));
					toTimestamp = getTimeStamp(toDate.getText().toString()
							.trim());
					// A rejected end date resets both the text and the timestamp, so refresh
					// treats the end as not set.
					if (!isValidDate(fromTimestamp, toTimestamp)) {
						toDate.setText("");
						toTimestamp = -1;
						Toast.makeText(LeaderBoard_Activity.this,
								"Not able to set past date", Toast.LENGTH_LONG)
								.show();
					}

				}

				// Any pick closes the dialog, whether or not it was accepted.
				dialog.dismiss();
			}
		});

		dialog.show();

	}

	/**
	 * @param date
	 * @return
	 * This will change the local date format to time stamp format.
	 */
	private long getTimeStamp(String date) {// dd/MM/yyyy, HH:mm:ss
		// Stays -1 if parsing fails, which callers read as not set.
		long timestamp = -1;
		// A midnight time is appended so the result is the start of that day in the device's
		// default time zone. SimpleDateFormat also accepts unpadded day and month fields such as
		// "5/3/...".
		String dtt = date + ", 00:00:00";
		try {
			DateFormat formatter;
			formatter = new SimpleDateFormat("dd/MM/yyyy, HH:mm:ss");
			Date date1 = formatter.parse(dtt);
			// Dividing by 1000 and multiplying back drops any sub-second part. At midnight there
			// is none, so the value keeps its milliseconds form.
			long output = date1.getTime() / 1000L;
			String str = Long.toString(output);
			timestamp = Long.parseLong(str) * 1000L;
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		System.out.println("timestamp: " + timestamp);
		return timestamp;

	}

	/**
	 * @param currTimeStamp
	 * @param seletedTimeStamp
	 * @return
	 * This will check for the date validation during the date selection of the user
	 */
	private boolean isValidDate(long currTimeStamp, long seletedTimeStamp) {
		System.out.println("CurrTimestamp: " + currTimeStamp);
		System.out.println("SelectedTimestamp: " + seletedTimeStamp);
		// Returns false only when Util.checkExpiryForLeave gives -1. Any other result counts as
		// valid.
		if (Util.checkExpiryForLeave(currTimeStamp, seletedTimeStamp) == -1)
			return false;
		return true;
	}

	/**
	 * Its public (View) signature fits the form Android uses for onClick handlers declared in
	 * layout XML.
	 */
	public void onClickHome(View v) {
		goHome(this);
	}

	/*
	 * Helper function for navigate to home
	 */
	private void goHome(Context context) {
		final Intent intent = new Intent(context, DashBoardActivity.class);
		// With CLEAR_TOP, if DashBoardActivity is already in the task, the activities above it are
		// finished and it is brought to the front, so no duplicate is stacked.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}

}
