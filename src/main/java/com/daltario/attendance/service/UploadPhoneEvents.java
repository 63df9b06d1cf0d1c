/*
 * An IntentService that, for each intent it handles, first checks connectivity. When offline, it
 * posts an alert notification and logs a network error. When online, it reads the server URL and
 * credentials from shared preferences, builds a JSON auth header, and posts each unsynced phone
 * event one at a time, deleting the local record once the server reports status 200. In both cases
 * it then registers an inexact repeating alarm, so the service runs again about every 80 seconds.
 */
package com.daltario.attendance.service;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;

import com.google.gson.Gson;
import com.daltario.attendance.dao.PhoneEventDAO;
import com.daltario.attendance.dto.PhoneEventsDTO;
import com.daltario.attendance.ui.NotifyActivity;
import com.daltario.attendance.ui.R;
import com.daltario.attendance.util.Util;
import com.daltario.services.CheckNetwork;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uploads the unsynced phone event details to the server and reschedules itself.
 */
public class UploadPhoneEvents extends IntentService {

	private NotificationManager notificationManager;
	private Notification myNotification;
	/**
	 * Fixed ID, so a new offline alert replaces the previous one instead of stacking another.
	 */
	private final static int MY_NOTIFICATION_ID = 12;

	/**
	 * Set on the alarm intent. onHandleIntent never reads the action, so a rescheduled run takes
	 * the same path as the first.
	 */
	private static final String ACTION_RESCHEDULE = "service.intent.action.SERVICE_RESCHEDULE";

	private DaltarioServer server;
	/**
	 * JSON text holding username and password, rebuilt on each upload run and passed to uploadData
	 * as the header argument. If building fails, it keeps its previous value, which is null on the
	 * first run.
	 */
	private String authHeaders = null;

	private SharedPreferences sPref;

	private PhoneEventDAO phoEventDAO;
	/**
	 * Loaded in onCreate and reloaded at the start of each upload, so events stored since creation
	 * are included.
	 */
	private ArrayList<PhoneEventsDTO> phoEventList;
	private PhoneEventsDTO phoEventDTO;

	private String url = null;
	Gson gson;
	
	/**
	 * Hold the serialized payload and the server reply for the event being sent. upData is cleared
	 * after each attempt.
	 */
	String upData = null;
	String response = null;

	public UploadPhoneEvents() {
		super("UploadPhoneEvents");
	}

	@Override
	public void onCreate() {
		super.onCreate();
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		phoEventDAO = new PhoneEventDAO(getApplicationContext());
		phoEventList = phoEventDAO.getunsyncPhoneEvent();
		server = new DaltarioServer(this);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		super.onStartCommand(intent, flags, startId);
		// START_STICKY asks the system to recreate the service if it is killed.
		return Service.START_STICKY;
	}

	/**
	 * Method will retrieve and upload the phone event details to the server
	 */
	private void retrieveAndUploadData() {

		sPref = getSharedPreferences("serverpref", MODE_PRIVATE);
		String baseUrl = sPref.getString("server_url", "https://api.example/services");
		System.out.println("baseUrl "+baseUrl);
		// For example, a stored server_url of "X" gives "X/EventlogInsertion3.0".
		url = baseUrl + "/EventlogInsertion3.0";
		System.out.println("PhoneEvent URL: " + url);

		sPref = getSharedPreferences("authentication",MODE_PRIVATE);
		String username = sPref.getString("User_Code", "");
		String password = sPref.getString("Password", "");

		sPref = getSharedPreferences("serverpref",MODE_PRIVATE);
		// The client id is appended to the user code, so user "U1" with ClientId "7" becomes
		// "U1|7". A missing ClientId gives "U1|-1".
		username = username + "|"+ sPref.getString("ClientId", "-1");
		try {
			JSONObject obj = new JSONObject();
			obj.put("username", username);
			obj.put("password", password);
			authHeaders = obj.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		gson = new Gson();
		phoEventList = phoEventDAO.getunsyncPhoneEvent();
		// An empty list sends nothing.
		if (phoEventList.size() > 0) {
			System.out.println("phoEventList.size(): " + phoEventList.size());
			int i = 0;
			try{
				// Each event is posted separately. Errors are caught inside the loop, so one
				// failing event does not stop the rest.
				for (i = 0; i < phoEventList.size(); i++) {
					phoEventDTO=new PhoneEventsDTO();
					System.out.println("Remakr: "+phoEventList.get(i).getRemark()+" (i) "+i);
					phoEventDTO = phoEventList.get(i);
					upData = gson.toJson(phoEventDTO);
					try {
						StringEntity data = new StringEntity(upData, "UTF-8");
						// A null reply leaves the event stored, so it is retried on a later run.
						if ((response = server.uploadData(url, authHeaders, data)) != null) {
							if (response != null) {
								System.out.println("Response: " + response.toString());
								JSONObject ob = new JSONObject(response);
								JSONObject object = ob.getJSONObject("ResponseJSON");
								int status = object.getInt("Status");
								// Only status 200 removes the local row, keyed by the event's
								// timestamp. Any other status keeps the event for the next run.
								if (status == 200) {
									int val=phoEventDAO.deleteValue(phoEventDTO.getTimestamp());
									System.out.println("deleted value: "+val);
								}
							}
						}
					} catch (java.nio.charset.UnsupportedCharsetException e) {
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
					finally{
						upData=null;
					}
				}
			}catch(Exception e){
				e.printStackTrace();
			}
			finally{
				gson=null;
			}
		}
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// Offline branch: no upload is attempted in this run.
		CheckNetwork chkNet = new CheckNetwork(getApplicationContext());
		boolean availNetwork = chkNet.checkInternetConnection();
		if (!availNetwork) {

			System.out.println("No internet connection");

			// Configure the notification
			myNotification = new NotificationCompat.Builder(getApplicationContext())
					.setContentTitle("Alert").setContentText("Unable to connect to server")
					.setTicker("Notification!").setWhen(System.currentTimeMillis())
					.setDefaults(Notification.DEFAULT_SOUND).setSmallIcon(R.drawable.alert)
					.setAutoCancel(true).build();

			// Configure the notification action.
			// here you declare the activity class which will be called in case of the user click on
			// the notification
			Intent i = new Intent(this, NotifyActivity.class);
			PendingIntent pi = PendingIntent.getActivity(this, 0, i, 0);

			// Replaces the builder's text and attaches the pending intent, so tapping the alert
			// opens NotifyActivity.
			myNotification.setLatestEventInfo(this, "Alert", "Click here to see the message", pi);
			notificationManager.notify(MY_NOTIFICATION_ID, myNotification);
			Util.ResponseLog("\nNetwork error : " + new Date().toString());
		} 
		else {
			retrieveAndUploadData();
		}

		// Runs after either branch, so the service keeps rescheduling itself even while offline.
		Intent i = new Intent();
		i.setClassName(getApplicationContext(), "com.daltario.attendance.service.UploadPhoneEvents");
		i.setAction(ACTION_RESCHEDULE);
		// The intent and request code are the same on every run, so the matching PendingIntent
		// makes each registration replace the earlier alarm rather than add another.
		PendingIntent pi = PendingIntent.getService(getBaseContext(), 0, i, 0);
		AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		// 80000 ms is 80 seconds. The first run comes 80 s from now, then repeats at that inexact
		// interval, waking the device if needed.
		alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime()+80000,80000, pi);
	}
}
