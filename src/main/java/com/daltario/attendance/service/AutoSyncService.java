/*
 * Runs one full sync on a worker thread for each start intent. It builds JSON credentials from
 * stored preferences, uploads local attendance, site and phone-event data through a RestApi, then
 * downloads a fixed series of master tables and applies them with UpdateTables. Progress, failure
 * and success go to the Messenger passed in the intent as Message objects, with arg1 holding a
 * RESULT_ code and obj a text. The first failing step, a thrown exception or the static CANCEL
 * flag ends the run early. Only after a successful update does it save the sync time, start the
 * image upload service and raise notifications for new tasks or tickets recorded in
 * notificationPref.
 */
package com.daltario.attendance.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.daltario.attendance.ui.R;
import com.daltario.attendance.ui.TaskFragmentActivity;
import com.daltario.attendance.ui.TicketActivity;

import java.io.IOException;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class AutoSyncService extends IntentService {

	/**
	 * Static so that other code can set it. Each step reads it only after its call returns, so a
	 * cancel takes effect at the next step boundary, not in the middle of a request.
	 */
	public static boolean CANCEL = false;

	SyncInterface api;
	private SharedPreferences pref;
	public static String ACTIVITY_MESSAGE = "Activity_Message";
	String authHeaders = null;
	String msgFromActivity;
	
	 NotificationManager notificationManager;
	 Notification myNotification;
	 final int MY_TASK_NOTIFICATION_ID=0;
	 final int MY_TICKET_NOTIFICATION_ID=1;
	 final int MY_TICKET_TASK_NOTIFICATION_ID=2;

	// Result code sent back to client
	public static final int RESULT_SUCCESS = 0;
	public static final int RESULT_FAILED = 1;
	public static final int RESULT_PROGRESS = 2;
	/**
	 * Captured before any network call, so the saved sync_time marks the moment this run began,
	 * not when it finished.
	 */
	private long currentTime;

	public AutoSyncService() {
		super("AutoSyncService");
	}

	@Override
	public void onCreate() {
		super.onCreate();
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
	}

	private static final String ACTION_RESCHEDULE = "service.intent.action.SERVICE_RESCHEDULE";

	private Messenger messenger;

	@Override
	protected void onHandleIntent(Intent intent) {
		// The caller must supply a Messenger under "MESSENGER". Every sendMessage call uses this
		// field, so it is set before the first report.
		messenger = (Messenger) intent.getExtras().get("MESSENGER");
		sendMessage(RESULT_PROGRESS, "in progress");

		String authHeaders = null;

		// pref is reused for several preference files in turn. The later write of sync_time relies
		// on pref still pointing at "syncpref" from the read of the last sync time.
		pref = getSharedPreferences("authentication", 0);
		String userName = pref.getString("User_Code", "");
		String password = pref.getString("Password", "");

		pref = getSharedPreferences("serverpref", 0);
		// The username sent is the user code joined to the client id with a pipe. For example,
		// user "E12" with client id "7" becomes "E12|7", and a missing client id gives "E12|0".
		userName = userName + "|" + pref.getString("ClientId", "0");

		try {
			JSONObject obj = new JSONObject();
			obj.put("username", userName);
			obj.put("password", password);
			// If building the JSON throws, authHeaders stays null and null is what RestApi
			// receives.
			authHeaders = obj.toString();

		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {

		}

		currentTime = System.currentTimeMillis();
		pref = getSharedPreferences("syncpref", 0);
		// Zero when no sync has been saved yet; DaltarioServer receives this value as the last
		// sync time.
		long lastSyncTime = (long) pref.getLong("sync_time", 0);

		Log.d("LastSync", "\nLast Sync Time : " + new Date(lastSyncTime).toString());
		SharedPreferences pref1 = getSharedPreferences("serverpref", 0);
		String connName = pref1.getString("DatabaseName", "");
		System.out.println("Connection Name: " + connName);
		DaltarioServer youServer = new DaltarioServer(lastSyncTime, connName, this);
		SyncInterface api = new RestApi(authHeaders, youServer,
				getApplicationContext());

		sendMessage(RESULT_PROGRESS, "Uploading........");
		try {

			// Uploads run before any download, in the order attendance, site data, phone events.
			// With ||, CANCEL is read only when the upload call has returned true.
			if (!api.userAttendanceUpload() || CANCEL) {
				sendMessage(RESULT_FAILED, "Attendance Uploading failed");
				return;
			}

			if (!api.userSiteDataUpload() || CANCEL) {
				sendMessage(RESULT_FAILED, "Site Data Uploading failed");
				return;
			}

			 if (!api.userPhoneDataUpload() || CANCEL) {
			    sendMessage(RESULT_FAILED, "Phone Event Uploading failed");
			    return;
			}
		} catch (Exception e) {
			e.printStackTrace();
			sendMessage(RESULT_FAILED, "Uploading failed");
			return;
		}

		try {
			sendMessage(RESULT_PROGRESS, "Downloading.......");
			// Every download step sends the same progress text and, on failure, the same
			// "Communication Error". The client therefore cannot tell which table failed.
			if (!api.siteInfoMaster() || CANCEL) {
				sendMessage(RESULT_FAILED, "Communication Error");
				return;
			}

			// User Master

			sendMessage(RESULT_PROGRESS, "Downloading.......");
			if (!api.userMaster() || CANCEL) {
				sendMessage(RESULT_FAILED, "Communication Error");
				return;
			}

			// Tasks
		
			sendMessage(RESULT_PROGRESS, "Downloading.......");
			if (!api.Tasks() || CANCEL) {
				sendMessage(RESULT_FAILED, "Communication Error");
				return;
			}

			// Tickets

			sendMessage(RESULT_PROGRESS, "Downloading.......");
			if (!api.Tickets() || CANCEL) {
				sendMessage(RESULT_FAILED, "Communication Error");
				return;
			}

			// User Group

			sendMessage(RESULT_PROGRESS, "Downloading.......");
			if (!api.userGroupMaster() || CANCEL) {
				sendMessage(RESULT_FAILED, "Communication Error");
				return;
			}

			// Role

			sendMessage(RESULT_PROGRESS, "Downloading.......");
			if (!api.roleMaster() || CANCEL) {
				sendMessage(RESULT_FAILED, "Communication Error");
				return;
			}

			// FormTemplatePageMaster

			sendMessage(RESULT_PROGRESS, "Downloading.......");
			if (!api.formTemplatePageMaster() || CANCEL) {
				sendMessage(RESULT_FAILED, "Communication Error");
				return;
			}

			// QuestionMaster

			sendMessage(RESULT_PROGRESS, "Downloading.......");
			if (!api.questionMaster() || CANCEL) {
				sendMessage(RESULT_FAILED, "Communication Error");
				return;
			}

			// FormTemplateMaster

			sendMessage(RESULT_PROGRESS, "Downloading.......");
			if (!api.formTemplateMaster() || CANCEL) {
				sendMessage(RESULT_FAILED, "Communication Error");
				return;
			}

			// FormTemplateSectionMaster

			sendMessage(RESULT_PROGRESS, "Downloading.......");
			if (!api.formTemplateSectionMaster() || CANCEL) {
				sendMessage(RESULT_FAILED, "Communication Error");
				return;
			}

			// FormTemplateSectionDetailsMaster

			sendMessage(RESULT_PROGRESS, "Downloading.......");
			if (!api.formTemplateSectionDetailsMaster() || CANCEL) {
				sendMessage(RESULT_FAILED, "Communication Error");
				return;
			}

			// SiteAddresses

			sendMessage(RESULT_PROGRESS, "Downloading.......");
			if (!api.SiteAddresses() || CANCEL) {
				sendMessage(RESULT_FAILED, "Communication Error");
				return;
			}

			
			sendMessage(RESULT_PROGRESS, "Downloading.......");
			if (!api.userRoleMapping() || CANCEL) {
				sendMessage(RESULT_FAILED, "Communication Error");
				return;
			}
			
		
			sendMessage(RESULT_PROGRESS, "Downloading.......");
			if (!api.templateMapping() || CANCEL) {
				sendMessage(RESULT_FAILED, "Communication Error");
				return;
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			sendMessage(RESULT_FAILED, "Communication Error");
			return;
		}

		sendMessage(RESULT_PROGRESS, "Updating.......");
		UpdateTables up = new UpdateTables(AutoSyncService.this);
		// If updateDb returns false, sync_time is not saved, so the next run sends the same last
		// sync time again.
		if (up.updateDb()) {
		
			sendMessage(RESULT_PROGRESS, "finalizing.......");
			System.out
					.println("{}{}{}{}{}{}{}{}{}{}{}{}{}{}{}{}{}{}{}{}{}{}{}{}{}{}}{}}{{");

			// The image upload service is started before the database copy and before sync_time is
			// saved.
			Intent startIntent = new Intent(getApplicationContext(),
					UploadImageData.class);
			startService(startIntent);

			// A failed copy is only logged; the run still counts as a success.
			try {
				up.copyDataBase();
			} catch (IOException e) {
				e.printStackTrace();
			}

			// commit writes synchronously, so the new sync time is on disk before success is
			// reported.
			pref.edit().putLong("sync_time", currentTime).commit();

			sendMessage(RESULT_SUCCESS, "Success");
			pref=getSharedPreferences("notificationPref", 0);
			boolean isNewTask=pref.getBoolean("isNewTask", false);
			boolean isNewTicket=pref.getBoolean("isNewTicket", false);
			// Both flags default to false. Notifications are built only when at least one flag is
			// set, and this method does not reset either flag.
			if(isNewTask || isNewTicket)
			{
				createNotificationForNewTT(isNewTask, isNewTicket);
			}

		} else {
			sendMessage(RESULT_FAILED, "Communication Error");
		}
	}

	/**
	 * Takes a Message from the shared pool, with arg1 carrying the result code and obj the text. A
	 * RemoteException is only logged and the sync carries on.
	 */
	public void sendMessage(int result, String message) {

		Message msg = Message.obtain();
		msg.arg1 = result;
		msg.obj = message;

		try {
			messenger.send(msg);
		} catch (RemoteException e1) {
			Log.w(getClass().getName(), "Exception sending message", e1);
		}
	}

	/**
	 * Picks notifications from the two flags. When both are true it posts two separate
	 * notifications under different ids; when one is true it posts one; when both are false it
	 * posts nothing. The ticket intent carries the stored ticketID, which is -1 when none is
	 * stored.
	 */
	private void createNotificationForNewTT(boolean isNewTask, boolean isNewTicket) {
		String textMessage="";
		String textName="";
		pref=getSharedPreferences("notificationPref", 0);
		Intent ii;
		if((isNewTask  && isNewTicket))
		{
			textMessage = "You have received new Task.";
			textName = pref.getString("taskName", ""); 
			ii = new Intent(this, TaskFragmentActivity.class);		
			passNotificationValues(textMessage, textName, MY_TASK_NOTIFICATION_ID, ii);
			textMessage = "You have received new Ticket.";
			textName = pref.getString("ticketName", ""); 
			ii = new Intent(this, TicketActivity.class);
			ii.putExtra("FromActivity", "Notification");
			ii.putExtra("TicketID", pref.getLong("ticketID", -1));
			passNotificationValues(textMessage, textName, MY_TICKET_NOTIFICATION_ID, ii);
		}
		else if((isNewTask && !isNewTicket))
		{
			textMessage = "You have received new Task.";
			textName = pref.getString("taskName", ""); 
			ii = new Intent(this, TaskFragmentActivity.class);
			passNotificationValues(textMessage, textName, MY_TASK_NOTIFICATION_ID, ii);
		}
		else if((!isNewTask && isNewTicket))
		{
			textMessage = "You have received new Ticket.";
			textName = pref.getString("ticketName", ""); 
			ii = new Intent(this, TicketActivity.class);
			ii.putExtra("FromActivity", "Notification");
			ii.putExtra("TicketID", pref.getLong("ticketID", -1));
			passNotificationValues(textMessage, textName, MY_TICKET_NOTIFICATION_ID, ii);
		}
	}

	/**
	 * Both kinds of notification use request code 0, but their intents target different
	 * activities, so they are distinct PendingIntents. FLAG_UPDATE_CURRENT replaces the extras of
	 * an existing one, and posting again under the same id replaces the earlier notification of
	 * that kind.
	 */
	private void passNotificationValues(String textMsg, String textName,int id, Intent ii) {
		PendingIntent i = PendingIntent.getActivity(this, 0, ii, PendingIntent.FLAG_UPDATE_CURRENT);
		myNotification=new NotificationCompat.Builder(getApplicationContext()).
				setContentTitle(textMsg).
				setContentText(textName).
				setWhen(System.currentTimeMillis()).
				setDefaults(Notification.DEFAULT_SOUND).
				setSmallIcon(R.drawable.new_task).
				setAutoCancel(true).setContentIntent(i).build();
		notificationManager.notify(id,myNotification);
	}
}
