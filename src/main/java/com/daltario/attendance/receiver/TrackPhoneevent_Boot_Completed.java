/*
 * Records a power-on or power-off event handed over in the EventName extra, then closes at once.
 * onCreate reads signal strength, user id and device id from shared preferences and stamps the
 * current time. It takes the battery level from the sticky battery broadcast and saves everything
 * through sendValuesToDatabase before calling finish. The inner battery receiver is registered in
 * onCreate and unregistered in onDestroy, and it fills the battery, latitude and longitude views.
 * The OK button also finishes the activity, but the finish at the end of onCreate closes it
 * without waiting for a tap.
 */
package com.daltario.attendance.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.Ringtone;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.daltario.attendance.dao.PhoneEventDAO;
import com.daltario.attendance.dao.SiteInfoDAO;
import com.daltario.attendance.dto.PhoneEventsDTO;
import com.daltario.attendance.dto.TaskDTO;
import com.daltario.attendance.ui.R;
import com.daltario.attendance.util.Constants;
import com.daltario.attendance.util.Util;

import java.util.Calendar;

public class TrackPhoneevent_Boot_Completed extends Activity implements
		OnClickListener {
	private TextView dialog_battery, dialog_event, dialog_lat, dialog_lon, dialog_signal;
	private Ringtone r;
	private Button okButton;

	Vibrator vibrator;

	private PhoneEventsDTO phoneEvent;
	private PhoneEventDAO phoneEventDAO;
	private String eventMessge = null;
	private TaskDTO task;

	private long userId;
	private long deviceID;

	private long timeSt;
	private int batteryLevel = -1;
	private int signalStrength = -1;
	private int isAllowed = -1;

	private SharedPreferences sPref;
	SiteInfoDAO siteInfoDAO;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.dialog_activity_view);

		// The timestamp is taken when the activity is created, not when the broadcast was sent, so
		// the record carries the launch time.
		timeSt = Calendar.getInstance().getTimeInMillis();

		sPref = getSharedPreferences("signalInfoPref", 0);
		signalStrength = sPref.getInt("signalStrength", -1);

		sPref = getSharedPreferences("authentication", 0);
		userId = sPref.getLong("user_id", -1);

		sPref = getApplicationContext().getSharedPreferences(
				"telephoneInfoPref", 0);
		deviceID = sPref.getLong("deviceIEMI", -1);

		phoneEventDAO = new PhoneEventDAO(getApplicationContext());
		Intent getVal = getIntent();
		System.out.println("eventMessage: "
				+ getVal.getStringExtra("EventName"));
		eventMessge = getVal.getStringExtra("EventName");

		// A launch without the Allow extra gives 0, while TrackPhoneEventReceiver passes 1 here.
		isAllowed = getVal.getIntExtra("Allow", 0);

		okButton = (Button) findViewById(R.id.done_button);
		okButton.setOnClickListener(this);

		dialog_battery = (TextView) findViewById(R.id.dialog_battery);
		dialog_event = (TextView) findViewById(R.id.dialog_event_name);
		
		dialog_lat = (TextView) findViewById(R.id.dialog_lat);
		dialog_lon = (TextView) findViewById(R.id.dialog_lon);
		dialog_signal = (TextView) findViewById(R.id.dialog_signal);
		

		System.out.println(" TrackPhoneevent_Boot_Completed ");

		// the sticky battery broadcast is returned at once; later changes reach mBatInfoReceiver
		batteryLevel = registerReceiver(mBatInfoReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED)).getIntExtra("level", 0);
		// This call must follow the battery lookup above, because sendValuesToDatabase copies the
		// batteryLevel field. Called earlier, it would save -1.
		sendValuesToDatabase();
		dialog_event.setText(eventMessge);
		dialog_signal.setText(String.valueOf(signalStrength));

		// finish runs right after the views are filled, so the dialog layout closes without user
		// input and onDestroy follows.
		finish();
	}

	@Override
	protected void onStart() {
		super.onStart();

	}

	@Override
	protected void onRestart() {
		super.onRestart();

	}

	@Override
	protected void onStop() {
		super.onStop();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// This pairs with the registration in onCreate. Unregistering a receiver that was never
		// registered throws IllegalArgumentException, so onCreate must reach that registration
		// first.
		unregisterReceiver(mBatInfoReceiver);
	}

	@Override
	public void onClick(View v) {
		// Only the done button closes the activity, and clicks from any other view are ignored.
		switch (v.getId()) {

		case R.id.done_button:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * Runs on the main thread for the sticky battery Intent right after registration and again for
	 * each later change. A missing level extra shows 0%. Each call also refreshes the location
	 * views from the geolocation preferences.
	 */
	private BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context c, Intent intent) {
			int level = intent.getIntExtra("level", 0);
			batteryLevel = level;
			dialog_battery.setText(String.valueOf(level) + "%");
			
			SharedPreferences geoPref=getSharedPreferences(Constants.GEOLOCATION_PREF, 0);
			dialog_lat.setText(geoPref.getString(Constants.GEO_LAT, "0.0"));	
			dialog_lon.setText(geoPref.getString(Constants.GEO_LON, "0.0"));	
			
		}
	};

	private void sendValuesToDatabase() {
		// A fresh DTO is built for each save from the fields set in onCreate. Unset coordinates
		// become 0.0, and a stored value that is not a number makes Double.valueOf throw.
		phoneEvent = new PhoneEventsDTO();
	
			phoneEvent.setBatterylevel(batteryLevel);
			
			
			
			SharedPreferences geoPref=getSharedPreferences(Constants.GEOLOCATION_PREF, 0);
			phoneEvent.setLat(Double.valueOf(geoPref.getString(Constants.GEO_LAT, "0.0")));
			phoneEvent.setLon(Double.valueOf(geoPref.getString(Constants.GEO_LON, "0.0")));	

			phoneEvent.setRemark(eventMessge);
			phoneEvent.setSignalstrength(signalStrength);
			System.out.println("Signal: " + signalStrength);
			phoneEvent.setTimestamp(timeSt);
			phoneEvent.setUserid(userId);
			System.out.println("UserId: " + userId);
			phoneEvent.setDeviceid(deviceID);

			// The record is written through PhoneEventDAO and then passed, with this activity as
			// Context, to Util.phoneEventLog.
			phoneEventDAO.insetValues(phoneEvent);
			System.out.println("ToString: " + phoneEvent.toString());
			Util.phoneEventLog(phoneEvent, this);

		

	}
	
	
	

}
