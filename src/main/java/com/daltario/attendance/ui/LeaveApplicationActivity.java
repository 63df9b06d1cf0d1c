/*
 * Collects one leave request, checks it, saves it locally and uploads it, then on the server reply
 * may add an event to the device calendar and resets the form. onClick sets the schedule mode
 * (leaveScheduleType: -1 none, 0 today only, 1 date range) and opens date dialogs whose picks
 * return through onPoistiveClickListener. onItemSelected records the spinner label. On Apply,
 * isValidate and getValuesFromView build the LeaveTracker from that shared state, and
 * uploadLeaveToServer stores and sends it. asyncComplete receives the status code. In range mode
 * the from date must be picked before the to date, because picking a from date clears the to date
 * and sets the bound the to date is checked against.
 */
package com.daltario.attendance.ui;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.daltario.attendance.AsyncTasks.TrackLeavesAsyncTask;
import com.daltario.attendance.Interface.ICalenderDialogEventListeners;
import com.daltario.attendance.Interface.IGetStatusCode;
import com.daltario.attendance.dao.LeaveTrackerDAO;
import com.daltario.attendance.model.LeaveTracker;
import com.daltario.attendance.util.Alertviews;
import com.daltario.attendance.util.CustomAlertDialog;
import com.daltario.attendance.util.SharePrefUtils;
import com.daltario.attendance.util.Util;
import com.daltario.services.CheckNetwork;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * @description: This activity allows the users to apply for leave
 */

public class LeaveApplicationActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemSelectedListener, ICalenderDialogEventListeners, IGetStatusCode {

	private Button applyLeaveButton, viewLeaveButton;
	private EditText additionalRemark;
	private LinearLayout advanceLinerlayout;
	private TextView userCodeTextView, currentDateTextView, applyForDayTextView, advancedTextView, setFromDateTextView,
			displayFromDateTextView, setToDateTextView, displayToDateTextView;
	/**
	 * Holds the "authentication" preferences first; onCreate then reassigns it to
	 * "telephoneInfoPref" to read the device id.
	 */
	private SharedPreferences sPref;
	private LeaveTrackerDAO leaveDAO;
	private Spinner leaveTypeSpinner;
	/**
	 * Rebuilt by getValuesFromView on each valid Apply press, and read again in asyncComplete for
	 * the calendar event's start and end.
	 */
	LeaveTracker leave;
	ArrayAdapter spinnerDataAdapter;

	private String userCode = null;
	/**
	 * Label of the selected spinner item, copied by onItemSelected; getValuesFromView stores it as
	 * the leave type.
	 */
	private String otherLeaveReason = null;
	/**
	 * 1 when the selected label is "Other reason", 0 for any other item, -1 before the first
	 * selection.
	 */
	private int otherResonType = -1;
	private int leaveScheduleType = -1;
	private String spinnerErrorMsg = null;
	private long userId, clientId, deviceId;
	/**
	 * Local midnight of the day the activity was created; the lower bound a picked from date is
	 * checked against.
	 */
	private long todaysDateTimestamp = -1;
	/**
	 * Timestamp of the last accepted from date, -1 until one is set; the lower bound a picked to
	 * date is checked against.
	 */
	private long fromDateTimeStamp = -1;

	private ImageView helpBtn;
	private SharePrefUtils leaveSpref;

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.leave_application_view);

		leaveSpref = new SharePrefUtils(this, R.string.leaveSharePref);
		sPref = getSharedPreferences("authentication", 0);

		userCode = sPref.getString("User_Code", "");
		userId = sPref.getLong("user_id", -1);
		clientId = sPref.getLong("PartyBranchID", -1);
		// Truncates the current time to local midnight by zeroing the hour, minute, second and
		// millisecond fields.
		Date dd = new Date(System.currentTimeMillis());
		Calendar cal = Calendar.getInstance();
		cal.setTime(dd);
		cal.set(Calendar.HOUR_OF_DAY, 00);
		cal.set(Calendar.MINUTE, 00);
		cal.set(Calendar.SECOND, 00);
		cal.set(Calendar.MILLISECOND, 00);
		todaysDateTimestamp = cal.getTimeInMillis();

		helpBtn = (ImageView) findViewById(R.id.help_btn);

		helpBtn.setOnClickListener(this);

		sPref = getSharedPreferences("telephoneInfoPref", 0);
		// Stays -1 when no device id has been stored.
		deviceId = Long.valueOf(sPref.getLong("deviceIEMI", -1));

		leaveDAO = new LeaveTrackerDAO(this);
		// Spinner entries come from the leaveTypes array; its "Select Leave Type" entry is the one
		// isValidate rejects.
		spinnerDataAdapter = new ArrayAdapter<String>(this, R.layout.textrow, getResources().getStringArray(
				R.array.leaveTypes));

		userCodeTextView = (TextView) findViewById(R.id.userCodeTextView);

		currentDateTextView = (TextView) findViewById(R.id.currentDateTextView);

		applyForDayTextView = (TextView) findViewById(R.id.applyForDayTextView);
		applyForDayTextView.setOnClickListener(this);

		advancedTextView = (TextView) findViewById(R.id.advancedTextView);
		advancedTextView.setOnClickListener(this);

		setFromDateTextView = (TextView) findViewById(R.id.setFromDateTextView);
		setFromDateTextView.setOnClickListener(this);

		displayFromDateTextView = (TextView) findViewById(R.id.displayFromDateTextView);
		displayFromDateTextView.setText("");
		setToDateTextView = (TextView) findViewById(R.id.setToDateTextView);
		setToDateTextView.setOnClickListener(this);

		displayToDateTextView = (TextView) findViewById(R.id.displayToDateTextView);
		displayToDateTextView.setText("");

		additionalRemark = (EditText) findViewById(R.id.additionalRemark);

		leaveTypeSpinner = (Spinner) findViewById(R.id.leaveTypeSpinner);
		leaveTypeSpinner.setAdapter(this.spinnerDataAdapter);
		leaveTypeSpinner.setOnItemSelectedListener(this);

		applyLeaveButton = (Button) findViewById(R.id.applyLeaveButton);
		applyLeaveButton.setOnClickListener(this);

		viewLeaveButton = (Button) findViewById(R.id.viewLeaveButton);
		viewLeaveButton.setOnClickListener(this);

		userCodeTextView.setText(userCode);

		currentDateTextView.setText(Util.getFormatedDate(System.currentTimeMillis()));
		advanceLinerlayout = (LinearLayout) findViewById(R.id.advanceLinerLayout);

		// Only logs how many unsynced leaves the DAO holds.
		ArrayList<LeaveTracker>  leaves = leaveDAO.getUnSyncLeaves();
		System.out.println("leaves.size(): "+leaves.size());
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		// Built on every click, though only the two date cases use it; the picked date comes back
		// in onPoistiveClickListener with the type passed here, 0 for from and 1 for to.
		CustomAlertDialog custAlert = new CustomAlertDialog(this, LeaveApplicationActivity.this);
		switch (v.getId()) {
		case R.id.help_btn:
			new Alertviews(LeaveApplicationActivity.this).helpDialog("Apply Leave",
					"file:///android_asset/HelpPages/apply_leave.html");
			break;
		case R.id.applyForDayTextView:
			// Today-only mode hides the range fields and clears any picked dates, so a later
			// switch back to range mode starts empty.
			advanceLinerlayout.setVisibility(View.GONE);
			displayFromDateTextView.setText("");
			displayToDateTextView.setText("");
			applyForDayTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(
					R.drawable.y), null);
			advancedTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			leaveScheduleType = 0;
			break;
		case R.id.advancedTextView:
			// Range mode keeps any dates already shown and moves the tick drawable to this option.
			advanceLinerlayout.setVisibility(View.VISIBLE);
			applyForDayTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			advancedTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(
					R.drawable.y), null);
			leaveScheduleType = 1;
			break;
		case R.id.setFromDateTextView:
			custAlert.createDialog("From date", "Select date", 0);
			// Clearing the to date forces it to be picked again and rechecked against the new from
			// date.
			displayToDateTextView.setText("");
			break;
		case R.id.setToDateTextView:
			custAlert.createDialog("To date", "Select date", 1);
			break;
		case R.id.viewLeaveButton:
			Intent viewSummary = new Intent(LeaveApplicationActivity.this, LeaveApplicationView_Activity.class);
			startActivityForResult(viewSummary, 0);
			break;
		case R.id.applyLeaveButton:
			// Upload runs only when validation passed and leave was rebuilt.
			if (getValuesFromView())
				uploadLeaveToServer();
			break;
		default:
			break;
		}
	}

	/**
	 * @description: This method upload the leave to the server
	 */
	private void uploadLeaveToServer() {
		// The leave is saved locally only when a connection exists. Otherwise nothing is stored
		// and a network error is shown. The task gets only the context and this listener, and
		// reports back through asyncComplete.
		CheckNetwork chkNet = new CheckNetwork(this);
		if (chkNet.checkInternetConnection()) {
			leaveDAO.insertValues(leave);
			TrackLeavesAsyncTask leaveAsynTask = new TrackLeavesAsyncTask(this, LeaveApplicationActivity.this);
			leaveAsynTask.execute();
		} else {
			chkNet.showNWError();
		}
	}

	/**
	 * @description: This method read the calender event from user mobile
	 */
	private void readCalenderEvents() {
		// Expects Util.startDates to have an entry at every index of the returned events list.
		ArrayList<String> events = Util.readCalendarEvent(getApplicationContext());
		for (int i = 0; i < events.size(); i++) {
			System.out.println("Events: " + events.get(i).toString());
			System.out.println("date: " + Util.startDates.get(i).toString());
		}
	}

	/**
	 * @description: This method add an alert in user calender
	 * @param title
	 * @param dtstart
	 * @param dtend
	 */
	private void addAlertForGoogleCalender(String title, long dtstart, long dtend) {
		// With a null cursor or no calendar rows, the method returns without adding an event.
		ContentResolver cr = getContentResolver();
		Cursor cursor = cr.query(Uri.parse("content://com.android.calendar/calendars"), (new String[] {
				CalendarContract.Calendars._ID, // 0
				CalendarContract.Calendars.CALENDAR_DISPLAY_NAME
		}), null, null, null);
		if (cursor == null || !cursor.moveToFirst()) {
			if (cursor != null)
				cursor.close();
			return;
		}

		String calNames[] = new String[cursor.getCount()];
		int calIds[] = new int[cursor.getCount()];
		for (int i = 0; i < calNames.length; i++) {
			calIds[i] = cursor.getInt(0);
			calNames[i] = cursor.getString(1);
			cursor.moveToNext();
		}
		ContentValues values = new ContentValues();
		values.put(CalendarContract.Events.DTSTART, dtstart);
		values.put(CalendarContract.Events.DTEND, dtend);
		values.put(CalendarContract.Events.TITLE, title);
		values.put(CalendarContract.Events.DESCRIPTION, title);
		// The event always goes to the first calendar row the provider returned.
		values.put(CalendarContract.Events.CALENDAR_ID, Integer.valueOf(calIds[0]));
		// Start and end are absolute milliseconds; the time zone id only tells the provider how to
		// display them.
		values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
		cr.insert(CalendarContract.Events.CONTENT_URI, values);
		cursor.close();
	}

	/**
	 * @description: Clear the values in the view
	 */
	private void clearData() {
		// Resets the form after each upload result; leave, otherLeaveReason and fromDateTimeStamp
		// keep their values.
		leaveTypeSpinner.setSelection(0);
		applyForDayTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		advancedTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		additionalRemark.setText("");
		leaveScheduleType = -1;
		displayFromDateTextView.setText("");
		displayToDateTextView.setText("");
		advanceLinerlayout.setVisibility(View.GONE);
	}

	/**
	 * @description: This method validates the user data
	 * @return true if all required fields are filled
	 */
	private boolean isValidate() {
		// Checks run in order and stop at the first failure, so each press shows one error. In
		// range mode the error is shown as the empty date view's hint, so the view stays empty.
		boolean isValid = false;
		if (leaveTypeSpinner.getSelectedItem().toString().trim().equalsIgnoreCase("Select Leave Type")) {
			spinnerErrorMsg = "Please select leave type!";
			Toast.makeText(this, spinnerErrorMsg, Toast.LENGTH_LONG).show();
		} else if (additionalRemark.getText().toString().trim().length() == 0) {
			additionalRemark.setError("Please enter reason for the leave");
		} else if (leaveScheduleType == 1) {
			if (displayFromDateTextView.getText().toString().trim().length() == 0) {
				displayFromDateTextView.setHint(Html.fromHtml("<font color='red'>Please provide <b>FORM</b> date!</font>"));
			} else if (displayToDateTextView.getText().toString().trim().length() == 0) {
				displayToDateTextView.setHint(Html.fromHtml("<font color='red'>Please provide <b>TO</b> date!</font>"));
			} else {
				isValid = true;
			}
		} else if (leaveScheduleType == -1) {
			Toast.makeText(this, "Please select date of leave", Toast.LENGTH_LONG).show();
		} else {
			isValid = true;
		}
		return isValid;
	}

	/**
	 * @description: This method read the data from UI
	 * @return true if the data was valid and the leave was built
	 */
	private boolean getValuesFromView() {
		boolean valid = true;
		if (isValidate()) {
			leave = new LeaveTracker();
			// Leave type is the spinner label last recorded by onItemSelected.
			leave.setLeaveType(otherLeaveReason.toString().trim());
			leave.setClientId(clientId);
			leave.setUserId(userId);
			leave.setDeviceId(deviceId);
			leave.setCreatedBy(userId);
			leave.setCreatedOn(System.currentTimeMillis());
			// Range mode uses 00:01 of each chosen day through getTimeStamp; today-only mode uses
			// local midnight for both ends, so from and to are equal.
			if (leaveScheduleType == 1) {
				leave.setFromDate(getTimeStamp(displayFromDateTextView.getText().toString().trim()));
				leave.setToDate(getTimeStamp(displayToDateTextView.getText().toString().trim()));
			} else if (leaveScheduleType == 0) {
				Date dd = new Date(System.currentTimeMillis());
				Calendar cal = Calendar.getInstance();
				cal.setTime(dd);
				cal.set(Calendar.HOUR_OF_DAY, 00);
				cal.set(Calendar.MINUTE, 00);
				cal.set(Calendar.SECOND, 00);
				cal.set(Calendar.MILLISECOND, 00);
				long time = cal.getTimeInMillis();
				leave.setFromDate(time);
				leave.setToDate(time);
			}

			leave.setModifiedBy(userId);
			leave.setModifiedOn(System.currentTimeMillis());
			leave.setRemark(additionalRemark.getText().toString().trim());
			// Every newly built leave starts with sync status 0.
			leave.setSynStatus(0);
		} else {
			valid = false;
		}
		return valid;
	}

	/**
	 * @description: This method returns the timestamp value of date
	 * @param dt
	 */
	private long getTimeStamp(String dt) {
		
		System.out.println("date: "+dt);
		// Date strings are expected as dd/MM/yyyy; adding one minute past midnight makes a picked
		// today fall after todaysDateTimestamp, which is midnight.
		String dtt = dt +", 00:01:00";
		long timestamp = -1;
		try {
			DateFormat formatter = new SimpleDateFormat("dd/MM/yyyy, HH:mm:ss");
			Date date = formatter.parse(dtt);
			// Dividing by 1000 and multiplying back drops the sub-second part: 1,234 ms becomes 1
			// s and then 1,000 ms. The parsed value is already whole seconds, so this has no
			// effect.
			long output = date.getTime() / 1000L;
			String str = Long.toString(output);
			timestamp = Long.parseLong(str) * 1000;
		} catch (NumberFormatException ex) {
			ex.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		System.out.println("timestamp: "+timestamp);
		return timestamp;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.AdapterView.OnItemSelectedListener#onItemSelected(android.widget.AdapterView,
	 * android.view.View, int, long)
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

		// Both branches store the label; only otherResonType differs.
		if (parent.getSelectedItem().toString().trim().equalsIgnoreCase("Other reason")) {
			otherResonType = 1;
			otherLeaveReason = parent.getSelectedItem().toString();
		} else {
			otherResonType = 0;
			otherLeaveReason = parent.getSelectedItem().toString();
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.AdapterView.OnItemSelectedListener#onNothingSelected(android.widget.AdapterView)
	 */
	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.daltario.attendance.Interface.ICalenderDialogEventListeners#onNegativeClickListener(int)
	 */
	@Override
	public void onNegativeClickListener(int type) {

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.daltario.attendance.Interface.ICalenderDialogEventListeners#onPoistiveClickListener(java.lang.String, int)
	 */
	@Override
	public void onPoistiveClickListener(final String date, final int type) {
		switch (type) {
		case 0:
			// Type 0 checks the from date against today's midnight; type 1 checks the to date
			// against the accepted from date. A rejection shows the same toast and leaves the view
			// unchanged.
			if (isValidDate(todaysDateTimestamp, getTimeStamp(date))) {
				// View updates are posted to the UI thread; fromDateTimeStamp is set only here,
				// after the date is accepted.
				this.runOnUiThread(new Runnable() {
					public void run() {
						displayFromDateTextView.setText(date);
						fromDateTimeStamp = getTimeStamp(date);
					}
				});
			} else {
				Toast.makeText(LeaveApplicationActivity.this, "Not able to set past date", Toast.LENGTH_LONG).show();
			}
			break;
		case 1:
			if (isValidDate(fromDateTimeStamp, getTimeStamp(date))) {
				this.runOnUiThread(new Runnable() {
					public void run() {
						displayToDateTextView.setText(date);
					}
				});
			} else {
				Toast.makeText(LeaveApplicationActivity.this, "Not able to set past date", Toast.LENGTH_LONG).show();
			}
			break;
		}
	}

	/**
	 * @description: This method checks the validity of date
	 * @param currTimeStamp
	 * @param seletedTimeStamp
	 */
	private boolean isValidDate(long currTimeStamp, long seletedTimeStamp) {
		
		System.out.println("CurrTimestamp: "+currTimeStamp);
		System.out.println("SelectedTimestamp: "+seletedTimeStamp);
		// Only -1 from Util.checkExpiryForLeave counts as invalid; any other result accepts the
		// date.
		if (Util.checkExpiryForLeave(currTimeStamp, seletedTimeStamp) == -1) {
			return false;
		} else {
			return true;
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.daltario.attendance.Interface.IGetStatusCode#asyncComplete(boolean, int)
	 */
	@Override
	public void asyncComplete(boolean success, int statusCode) {

		// 200 adds a calendar event and confirms, 300 reports a duplicate, and other codes show
		// nothing. clearData runs for every code, so the form is reset even when the upload did
		// not succeed.
		if (statusCode == 200) {
			// The remark must be read before clearData below empties the field; it becomes both
			// the event title and its description.
			addAlertForGoogleCalender(additionalRemark.getText().toString().trim(), leave.getFromDate(), leave
					.getToDate());
			Toast.makeText(LeaveApplicationActivity.this, "Leave applied successfully", Toast.LENGTH_LONG).show();
		} else if (statusCode == 300) {
			Toast.makeText(LeaveApplicationActivity.this, "Leave Already Applied", Toast.LENGTH_LONG).show();
		}
		clearData();
	}
}
