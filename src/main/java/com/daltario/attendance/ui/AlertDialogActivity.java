/*
 * Shows an alert screen for a geofence breach and reports it. onCreate gathers the geofence
 * details from the launching intent, and the signal strength, user and device values from shared
 * preferences, into an UploadUserBreachedAlert. When the "Allow" extra is 0 it also shows the
 * dialog layout and starts an alarm sound, a repeating vibration or both, chosen by the alert-type
 * setting. The done button, the back key and onDestroy stop whatever was started, using the same
 * alertType switch that started it. The done button and the back key then hand the alert to
 * RouteBreachedAsyncTask.
 */
package com.daltario.attendance.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.daltario.attendance.AsyncTasks.RouteBreachedAsyncTask;
import com.daltario.attendance.model.UploadUserBreachedAlert;
import com.daltario.attendance.util.Constants;
import com.daltario.attendance.util.Util;

import java.util.Calendar;

public class AlertDialogActivity extends Activity implements View.OnClickListener {

	private TextView dialog_event_header;
	private TextView dialog_event_name;
	private TextView dialog_battery;
	private TextView dialog_event_time;
	private TextView dialog_lat;
	private TextView dialog_lon;
	private TextView dialog_signal;

	private Button okButton;
	private SharedPreferences sPref;
	private String eventMessge = null;
	private int batteryLevel = -1;
	private int signalStrength = -1;
	/**
	 * Read from the "Allow" extra with a default of 0, so an intent without it still shows the
	 * dialog and plays the alarm; any other value means no content view is set at all.
	 */
	private int isAllowed = -1;
	private long timeSt;
	private UploadUserBreachedAlert userAlert;
	private long geoFenceID = -1;
	private long userId;
	private String userName;
	private long deviceID;
	private String geoFenceName = null;
	
	private double geoLat;
	private double geoLon;
	private long geoFenceAlertTo = -1;

	Intent getVal;
	private int alertType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getVal = getIntent();
		//get permission Value
		isAllowed = getVal.getIntExtra("Allow", 0);
		//get geoFence ID
		geoFenceID = getVal.getLongExtra("GeoFenceID", -1);
		//get geofence Name
		geoFenceName = getVal.getStringExtra("GeoFenceName");
		//get GeoLatitude
		geoLat = getVal.getDoubleExtra("GeoFenceLat", -1);
		//get GeoLongitude
		geoLon = getVal.getDoubleExtra("GeoFenceLon", -1);
		//get Alert To
		geoFenceAlertTo = getVal.getLongExtra("GeoFenceAlertTo", -1);
		
		

		//get signal strength
		sPref = getSharedPreferences("signalInfoPref",MODE_PRIVATE);
		signalStrength = sPref.getInt("signalStrength", -1);
		//get user info
		sPref = getSharedPreferences("authentication", MODE_PRIVATE);
		userId = sPref.getLong("user_id", -1);
		userName = sPref.getString("user_name", "");
		//get Device ID
		sPref = getApplicationContext().getSharedPreferences("telephoneInfoPref", 0);
		deviceID = sPref.getLong("deviceIEMI", -1l);
		
		//initialize the userAlert object to set values to its fields
		userAlert = new UploadUserBreachedAlert();
		userAlert.setAlertto(geoFenceAlertTo);
		// The breach time is the moment this screen is created, not the moment the user dismisses
		// it.
		userAlert.setBreachtime(System.currentTimeMillis());
		userAlert.setDeviceid(deviceID);
		userAlert.setGeofenceid(geoFenceID);
		userAlert.setGeofencename(geoFenceName);
		userAlert.setLatitude(geoLat);
		userAlert.setLongitude(geoLon);
		userAlert.setUsername(userName);
		userAlert.setUserid(userId);
		

		// Only this branch sets a content view, so the view fields, r and vibrator exist only when
		// isAllowed is 0.
		if(isAllowed==0){
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			eventMessge = getVal.getStringExtra("Message");
			setContentView(R.layout.dialog_activity_view);

			// Must run before the switch below, which reads alertType.
			getAlertType();

			timeSt = Calendar.getInstance().getTimeInMillis();

			
			// find the views 

			okButton = (Button)findViewById(R.id.done_button);
			okButton.setOnClickListener(this);
			dialog_battery =(TextView)findViewById(R.id.dialog_battery);
			dialog_event_name =(TextView)findViewById(R.id.dialog_event_name);
			dialog_event_header =(TextView)findViewById(R.id.dialog_event_header);
			dialog_event_time =(TextView)findViewById(R.id.dialog_event_time);
			dialog_lat =(TextView)findViewById(R.id.dialog_lat);
			dialog_lon =(TextView)findViewById(R.id.dialog_lon);
			dialog_signal =(TextView)findViewById(R.id.dialog_signal);

	

			if(isAllowed==0){
				// 0 plays sound and vibration, 1 only sound, 2 only vibration, and any other
				// stored value falls back to both; r and vibrator are assigned only by the method
				// that runs here.
				switch (alertType) {
				case 0:
					playSoundAndVibrate();
					break;
				case 1:
					playSound();
					break;
				case 2:
					playVibrate();
					break;

				default:
					playSoundAndVibrate();
					break;
				}
				
			}

			dialog_event_header.setText("Alert");
			dialog_event_name.setText(eventMessge);
			dialog_event_time.setText(Util.getFormatedDate(System.currentTimeMillis()));			
			dialog_signal.setText(String.valueOf(signalStrength));
		}
	}

	/**
	 * Kept so the stop paths can end the same ringtone that playSound started.
	 */
	private Ringtone r;
	private void playSound()
	{
		Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
		r = RingtoneManager.getRingtone(this, notification);
		r.play();
	}

	private void playSoundAndVibrate(){
		playSound() ;
		playVibrate();
	}

	Vibrator vibrator ;
	private void playVibrate()
	{
		vibrator= (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		// Android reads the pattern as off/on durations: wait 0 ms, vibrate 500 ms, pause 500 ms;
		// repeat index 0 loops it until vibrator.cancel() is called.
		long pattern[] = {0,500,500}; 
		vibrator.vibrate(pattern, 0);  
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	private void getAlertType() {
		sPref = getSharedPreferences(Constants.SETTING_AUTO_VALUE_PREF,MODE_PRIVATE);
		// Defaults to 0, meaning sound and vibration, when the setting has never been saved.
		alertType = sPref.getInt(Constants.SETTING_ALERT_TYPE, 0);
		System.out.println("AlertType From Setting: " + alertType);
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
		if(isAllowed==0){
			// Mirrors the switch in onCreate, so each alert type stops only what it started; case
			// 0 and default share a branch because both started sound and vibration.
			switch (alertType) {
			case 0:
			default:
				
				vibrator.cancel();
				r.stop() ;
				break;
			case 1:
				r.stop() ;
				break;
			case 2:
				vibrator.cancel();
				break;

			}

			finish();
		}
	}

	@Override
	public void onClick(View v) {
		// In onCreate only the done button is registered with this listener.
		switch (v.getId()){
		case R.id.done_button:
			if(isAllowed==0){
				switch (alertType) {
				case 0:
				default:
					vibrator.cancel();
					r.stop() ;
					break;
				case 1:
					r.stop() ;
					break;
				case 2:
					vibrator.cancel();
					break;

				}
			}
			// finish() only schedules the close, so sendAlertToServer below still runs.
			finish();
			break;

		}
		//call send alert to server method
		sendAlertToServer();
	}
	
	private void sendAlertToServer() 
	{
		//excute async task
		RouteBreachedAsyncTask routeBreachAsynTask = new RouteBreachedAsyncTask(this, userAlert);
		routeBreachAsynTask.execute();
		
	}

	@Override
	public void onBackPressed() {
		
	
			// Back closes the screen like the done button: it stops the alarm, then sends the
			// alert.
			super.onBackPressed();
			if(isAllowed==0){
				switch (alertType) {
				case 0:
				default:
					vibrator.cancel();
					r.stop() ;
					break;
				case 1:
					r.stop() ;
					break;
				case 2:
					vibrator.cancel();
					break;
				}
			}
			//call send alert to server method
			sendAlertToServer();
			
		
	}
}
