/*
 * Runs one full pull from the server on the worker thread each time an intent arrives, then posts
 * notifications for tasks and tickets that changed between the previous and the current sync.
 * onHandleIntent builds a JSON credential header from stored preferences and hands it, with the
 * stored last sync time, to a RestApi. It then calls the API's download methods in a fixed order
 * and stops at the first one that returns false, or once the static CANCEL flag is set. On success
 * it applies the downloads through UpdateTables, saves offsets, starts the image upload service
 * and shifts the sync timestamps. Progress and the outcome go back to the caller through the
 * Messenger passed in the intent, via sendMessage.
 */
package com.daltario.attendance.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.daltario.attendance.dao.TaskDAO;
import com.daltario.attendance.dao.TicketDAO;
import com.daltario.attendance.model.TicketTaskOffset;
import com.daltario.attendance.ui.R;
import com.daltario.attendance.ui.TaskFragmentActivity;
import com.daltario.attendance.ui.TicketActivity;
import com.daltario.attendance.util.Util;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SyncService extends IntentService {

	/**
	 * Notification ids: a later post with the same id replaces the earlier notification instead of
	 * adding another.
	 */
	final int MY_TASK_NOTIFICATION_ID = 0;
	final int MY_TICKET_NOTIFICATION_ID = 1;
	final int MY_TICKET_TASK_NOTIFICATION_ID = 2;

	SyncInterface api;

	/** Result code when the sync finished successfully */
	public static final int RESULT_SUCCESS = 0;
	/** Result code when the sync failed */
	public static final int RESULT_FAILED = 1;

	/**
	 * Result code for an intermediate status; the message text carries the current step label.
	 */
	public static final int RESULT_PROGRESS = 2;

	/**
	 * Static, so it is shared across the process; it is read only after each download call
	 * returns, so a call already underway still finishes before the sync stops.
	 */
	public static boolean CANCEL = false;

	/**
	 * Set true at the start of each run and set back to false only just before the success message
	 * is sent.
	 */
	public static boolean isRunning = false;

	private SharedPreferences pref;

	private long currentTime;

	/**
	 * Read from the "manual" extra and defaults to 1 when the extra is absent; when it is 0,
	 * sendMessage sends nothing to the caller.
	 */
	private int isManualCall = 0;

	Notification myNotification;

	NotificationManager notificationManager;
	static final String GROUP_KEY_TASKS = "group_key_task";

	public SyncService() {
		super("Sync");
	}

	@Override
	public void onCreate() {
		super.onCreate();
		notificationManager = (NotificationManager) getSystemService(getApplicationContext().NOTIFICATION_SERVICE);

	}

	/**
	 * Reply channel taken from the "MESSENGER" extra of each intent; sendMessage uses it whenever
	 * isManualCall is nonzero.
	 */
	private Messenger messenger;

	@Override
	protected void onHandleIntent(Intent intent) {
		isRunning = true;
		// getExtras() returns null for an intent with no extras, so callers must always put at
		// least the messenger into the intent.
		messenger = (Messenger) intent.getExtras().get("MESSENGER");
		isManualCall = intent.getIntExtra("manual", 1);

		sendMessage(RESULT_PROGRESS, "Downloding");

		String headers = null;
		pref = getSharedPreferences("authentication", Context.MODE_PRIVATE);
		String username = pref.getString("User_Code", "");
		String password = pref.getString("Password", "");
		pref = getSharedPreferences("serverpref", Context.MODE_PRIVATE);
		// The login name is the stored user code joined to the client id with a pipe, e.g. user
		// code "A12" and client id "7" give "A12|7"; a missing client id gives "-1".
		username = username + "|" + pref.getString("ClientId", "-1");

		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("username", username);
			jsonObject.put("password", password);
			// If building the JSON fails, headers stays null and RestApi is created with a null
			// header.
			headers = jsonObject.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
		}
		Log.d("APP", " sync service api " + username);

		// Captured before any download; it becomes the new sync_time only after every step has
		// succeeded.
		currentTime = System.currentTimeMillis();
		pref = getSharedPreferences("syncpref", Context.MODE_PRIVATE);
		// This is 0 when no earlier sync has been saved; it is passed to the server object
		// together with the database name.
		long lastSyncTime = pref.getLong("sync_time", 0);

		SharedPreferences adpref = getSharedPreferences("authentication", Context.MODE_PRIVATE);
		String DbName = adpref.getString("DatabaseName", "");
		DaltarioServer youServer = new DaltarioServer(lastSyncTime, DbName,
				SyncService.this);
		api = new RestApi(headers, youServer,SyncService.this);
		// Each step sends a progress message and then calls one download. A false return or a set
		// CANCEL flag sends "Communication Error" and returns, leaving both sync times unchanged.
		// A step runs only when every earlier step in the list has succeeded.
		try {
			sendMessage(RESULT_PROGRESS, "Downloading.");
			if (!api.siteInfoMaster() || CANCEL) {
				sendMessage(RESULT_FAILED, "Communication Error");
				return;
			}
			sendMessage(RESULT_PROGRESS, "Downloading.");
			if (!api.userMaster() || CANCEL) {
				sendMessage(RESULT_FAILED, "Communication Error");
				return;
			}
			sendMessage(RESULT_PROGRESS, "Downloading.");

			if (!api.Tasks() || CANCEL) {
				sendMessage(RESULT_FAILED, "Communication Error");
				return;
			}

			sendMessage(RESULT_PROGRESS, "Downloading.");
			if (!api.Tickets() || CANCEL) {
				sendMessage(RESULT_FAILED, "Communication Error");
				return;
			}

			sendMessage(RESULT_PROGRESS, "Downloading..");
			if (!api.userGroupMaster() || CANCEL) {
				sendMessage(RESULT_FAILED, "Communication Error");
				return;
			}
			sendMessage(RESULT_PROGRESS, "Downloading..");
			if (!api.roleMaster() || CANCEL) {
				sendMessage(RESULT_FAILED, "Communication Error");
				return;
			}
			sendMessage(RESULT_PROGRESS, "Downloading..");
			if (!api.formTemplatePageMaster() || CANCEL) {
				sendMessage(RESULT_FAILED, "Communication Error");
				return;
			}
			sendMessage(RESULT_PROGRESS, "Downloading..");
			if (!api.questionMaster() || CANCEL) {
				sendMessage(RESULT_FAILED, "Communication Error");
				return;
			}
			sendMessage(RESULT_PROGRESS, "Downloading..");
			if (!api.formTemplateMaster() || CANCEL) {
				sendMessage(RESULT_FAILED, "Communication Error");
				return;
			}

			sendMessage(RESULT_PROGRESS, "Downloading...");
			if (!api.formTemplateSectionMaster() || CANCEL) {
				sendMessage(RESULT_FAILED, "Communication Error");
				return;
			}
			sendMessage(RESULT_PROGRESS, "Downloading...");
			if (!api.formTemplateSectionDetailsMaster() || CANCEL) {
				sendMessage(RESULT_FAILED, "Communication Error");
				return;
			}

			sendMessage(RESULT_PROGRESS, "Downloading...");
			if (!api.SiteAddresses() || CANCEL) {
				sendMessage(RESULT_FAILED, "Communication Error");
				return;
			}

			sendMessage(RESULT_PROGRESS, "Downloading...");
			if (!api.userRoleMapping() || CANCEL) {
				sendMessage(RESULT_FAILED, "Communication Error");
				return;
			}

			sendMessage(RESULT_PROGRESS, "Downloading...");
			if (!api.templateMapping() || CANCEL) {
				sendMessage(RESULT_FAILED, "Communication Error");
				return;
			}

			sendMessage(RESULT_PROGRESS, "Downloading...");
			if (!api.TicketCategory() || CANCEL) {
				sendMessage(RESULT_FAILED, "Communication Error");
				return;
			}

			sendMessage(RESULT_PROGRESS, "Downloading...");
			if (!api.TicketSubCategory() || CANCEL) {
				sendMessage(RESULT_FAILED, "Communication Error");
				return;
			}

			sendMessage(RESULT_PROGRESS, "Downloading...");
			if (!api.GetGeofencedetails() || CANCEL) {
				sendMessage(RESULT_FAILED, "Communication Error");
				return;
			}

			sendMessage(RESULT_PROGRESS, "Downloading...");
			if (!api.GetReminder() || CANCEL) {
				sendMessage(RESULT_FAILED, "Communication Error");
				return;
			}

			sendMessage(RESULT_PROGRESS, "Downloading...");
			if (!api.GetEventTypeMaster() || CANCEL) {
				sendMessage(RESULT_FAILED, "Communication Error");
				return;
			}

			// Reached only after every download has succeeded; a false from updateDb reports
			// "UpdatingFailed", which sendMessage treats as a final message.
			sendMessage(RESULT_PROGRESS, "Updating...");
			UpdateTables up = new UpdateTables(SyncService.this);
			if (!up.updateDb()) {
				sendMessage(RESULT_FAILED, "UpdatingFailed");
				return;
			}
			sendMessage(RESULT_PROGRESS, "finalizing...");

			// Store the latest task/ticket offsets in the offset table
			SharedPreferences pref3 = getSharedPreferences("offsetPref", Context.MODE_PRIVATE);
			TicketTaskOffset object=new TicketTaskOffset();
			// Each offset value falls back to -1 when its key is missing from offsetPref.
			object.setModifiedon( pref3.getLong("offsetModifiedOn", -1));
			object.setTicketModifiedOn( pref3.getLong("offsetModifiedOnTicket", -1));
			object.setTaskoffset( pref3.getLong("offsetTask", -1));
			object.setTicketoffset( pref3.getLong("offsetTicket", -1));
			object.setUpdatedOn( pref3.getLong("offsetUpdateOn", -1));
			object.setUserid( pref3.getLong("offsetUserId", -1));
			
			up.insertorUpdateTaskOffsetDetails(object,-2);
			
			System.out.println("{}{}{}{}{}{}{}{}{}{}{}{}{}{}{}{}{}{}{}{}{}{}{}{}{}{}}{}}{{");
			// Started before the database copy and the timestamp update; a copy failure is only
			// logged and does not stop the sync from being marked successful.
			Intent iService = new Intent(getApplicationContext(),
					UploadImageData.class);
			iService.putExtra("FromDashBoard", 1);
			startService(iService);
			try {
				up.copyDataBase();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// The previous "sync_time" is moved to "last_sync_time" first, then "sync_time" is set
			// to currentTime.
			pref.edit()
					.putLong("last_sync_time",
							pref.getLong("sync_time", 0)).commit();
			// Worked example: a previous sync_time of 1000 and a currentTime of 5000 leave
			// last_sync_time at 1000 and sync_time at 5000, which is the window queried for
			// notifications below.
			pref.edit().putLong("sync_time", currentTime).commit();
			isRunning = false;
			sendMessage(RESULT_SUCCESS, "Success");
		} catch (Exception ex) {
			ex.printStackTrace();
			sendMessage(RESULT_FAILED, "Communication Error");
		}

		// This part runs whether or not the sync above succeeded; after a failure, the window is
		// still the one saved by the last successful run.
		pref = getSharedPreferences("syncpref", Context.MODE_PRIVATE);
		long lSyncTime = pref.getLong("sync_time", 0);
		long pSyncTime = pref.getLong("last_sync_time", 0);
		System.out.println("Previous SyncTime: "
				+ Util.getFormatedDate(pSyncTime));
		System.out.println("Current SyncTime: "
				+ Util.getFormatedDate(lSyncTime));

		ArrayList<String> mtext = null;
		ArrayList<String> ticketText = null;
		int taskCount = 0;
		int ticketCount = 0;
		// Both times must be positive, so nothing is notified until two syncs have succeeded,
		// because the first success stores 0 in last_sync_time.
		if (lSyncTime > 0 && pSyncTime > 0) {
			TaskDAO taskdao = new TaskDAO(this);
			Cursor cursor = taskdao.getNotificationTaskList(pSyncTime,
					lSyncTime);
			if (cursor != null) {
				mtext = new ArrayList<String>();
				System.out.println("Cursor Count: " + cursor.getCount());
				// The row count is taken before iteration and becomes the number shown in the
				// notification title.
				taskCount = cursor.getCount();
				if (cursor.moveToFirst()) {
					do {
						System.out.println("TaskName: "
								+ cursor.getString(cursor
										.getColumnIndex("name")));
						// Collects the "name" column of each row; each entry becomes one inbox
						// line.
						mtext.add(cursor.getString(cursor
								.getColumnIndex("name")));
					} while (cursor.moveToNext());
				}
				cursor.close();
			}

			TicketDAO ticketDao = new TicketDAO(this);
			cursor = ticketDao.getNotificationTicketList(pSyncTime, lSyncTime);
			if (cursor != null) {
				ticketText = new ArrayList<String>();
				System.out.println("Cursor Count: " + cursor.getCount());
				ticketCount = cursor.getCount();
				if (cursor.moveToFirst()) {
					do {
						System.out.println("TicketName: "
								+ cursor.getString(cursor
										.getColumnIndex("subject")));
						// Tickets use the "subject" column for their inbox lines instead of a
						// name.
						ticketText.add(cursor.getString(cursor
								.getColumnIndex("subject")));
					} while (cursor.moveToNext());
				}
				cursor.close();
			}

			// Tasks and tickets use different ids, so both notifications can show at once; the
			// last argument, 0, selects the task title.
			if (taskCount > 0) {
				Intent i = new Intent(SyncService.this,
						TaskFragmentActivity.class);
				passNotificationInboxStyleValues(mtext, taskCount,
						MY_TASK_NOTIFICATION_ID, i, 0);
			}

			if (ticketCount > 0) {
				Intent i = new Intent(SyncService.this, TicketActivity.class);
				passNotificationInboxStyleValues(ticketText, ticketCount,
						MY_TICKET_NOTIFICATION_ID, i, 1);
			}
		}

	}

	/**
	 * Posts one expandable inbox-style notification whose title is the count followed by " new
	 * task" when val is 0, or " new ticket" otherwise; for example, 3 with val 1 gives "3 new
	 * ticket". Each string in text becomes one line, and tapping opens the activity in ii. Both
	 * callers pass a non-null list, because the list is created together with a non-null cursor
	 * and the method is called only when the count is positive.
	 */
	private void passNotificationInboxStyleValues(ArrayList<String> text,
			int textCount, int notificationId, Intent ii, int val) {
		Bitmap largeIcon = BitmapFactory.decodeResource(getResources(),
				R.drawable.new_task);
		String title = null;
		if (val == 0) {
			title = " new task";
		} else {
			title = " new ticket";
		}

		NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
		inboxStyle.setBigContentTitle(textCount + title);
		inboxStyle.setSummaryText("Intelliwiz");
		for (int i = 0; i < text.size(); i++) {
			inboxStyle.addLine(text.get(i).toString());
		}

		// Every PendingIntent here uses request code 0, and FLAG_UPDATE_CURRENT replaces the
		// extras of a matching one; the task and ticket intents target different activities, so
		// they do not match each other.
		PendingIntent i = PendingIntent.getActivity(this, 0, ii,
				PendingIntent.FLAG_UPDATE_CURRENT);

		// The notification plays the default sound. Both the task and the ticket notifications
		// are marked as group summaries in the same group.
		myNotification = new NotificationCompat.Builder(getApplicationContext())
				.setContentTitle(textCount + title)
				.setWhen(System.currentTimeMillis()).setDefaults(Notification.DEFAULT_SOUND)
				.setSmallIcon(R.drawable.new_task).setLargeIcon(largeIcon)
				.setAutoCancel(true).setContentIntent(i)
				.setStyle(inboxStyle).setGroup(GROUP_KEY_TASKS)
				.setGroupSummary(true).build();

		// Posting with an id that is already showing replaces that notification.
		notificationManager.notify(notificationId, myNotification);

	}

	/**
	 * Posts a simple notification for a new task, a new ticket, or both, each titled with the name
	 * stored in notificationPref; when neither flag is true, nothing is posted. It reassigns the
	 * pref field, so pref no longer refers to syncpref afterwards.
	 */
	private void createNotificationForNewTT(boolean isNewTask,
			boolean isNewTicket) {
		pref = getSharedPreferences("notificationPref", Context.MODE_PRIVATE);
		String textMessage = "";
		String textName = "";

		if (isNewTask && isNewTicket) {
			textMessage = "You have received new Task.";
			textName = pref.getString("taskName", "");
			Intent i = new Intent(SyncService.this, TaskFragmentActivity.class);
			passNotificationValues(textMessage, textName,
					MY_TASK_NOTIFICATION_ID, i);

			textMessage = "You have received new Ticket.";
			textName = pref.getString("ticketName", "");
			Intent ii = new Intent(SyncService.this, TicketActivity.class);
			ii.putExtra("FromActivity", "Notification");
			// The ticket id defaults to -1 when none is stored; the ticket activity receives it
			// together with the "Notification" source marker.
			ii.putExtra("TicketID", pref.getLong("ticketID", -1));
			passNotificationValues(textMessage, textName,
					MY_TICKET_NOTIFICATION_ID, ii);
		} else if (isNewTask && isNewTicket == false) {
			textMessage = "You have received new Task.";
			textName = pref.getString("taskName", "");
			Intent i = new Intent(SyncService.this, TaskFragmentActivity.class);
			passNotificationValues(textMessage, textName,
					MY_TASK_NOTIFICATION_ID, i);
		} else if (isNewTask == false && isNewTicket) {
			textMessage = "You have received new Ticket.";
			textName = pref.getString("ticketName", "");
			Intent ii = new Intent(SyncService.this, TicketActivity.class);
			ii.putExtra("FromActivity", "Notification");
			ii.putExtra("TicketID", pref.getLong("ticketID", -1));
			passNotificationValues(textMessage, textName,
					MY_TICKET_NOTIFICATION_ID, ii);
		}

	}

	/**
	 * Posts a plain notification with textMessage as its title and textName as its body; tapping
	 * it opens ii. It uses the same request code 0 and default sound as the inbox variant.
	 */
	private void passNotificationValues(String textMessage, String textName,
			int notificationId, Intent ii) {

		PendingIntent i = PendingIntent.getActivity(this, 0, ii,
				PendingIntent.FLAG_UPDATE_CURRENT);

		myNotification = new NotificationCompat.Builder(getApplicationContext())
				.setContentTitle(textMessage)
				.setContentText(textName).setWhen(System.currentTimeMillis())
				.setDefaults(Notification.DEFAULT_SOUND).setSmallIcon(R.drawable.new_task)
				.setAutoCancel(true).setContentIntent(i).build();

		notificationManager.notify(notificationId, myNotification);

	}

	/**
	 * Only the three final messages clear the autosync_start flag, and progress messages leave it
	 * alone. When isManualCall is 0, nothing is sent and the flag is not touched. arg1 carries the
	 * result code and obj the text.
	 */
	public void sendMessage(int result, String message) {
		if (isManualCall != 0) {
			if (message.equalsIgnoreCase("Communication Error")
					|| message.equalsIgnoreCase("Success")
					|| message.equalsIgnoreCase("UpdatingFailed")) {
				SharedPreferences pref = getSharedPreferences(
						"autosync_running_not", Context.MODE_PRIVATE);

				pref.edit().putBoolean("autosync_start", false).commit();
				System.out.println("auto sync false");
			}

			Message msg = Message.obtain();
			System.out.println("sync service send message result: " + result
					+ " Message: " + message);
			msg.arg1 = result;
			msg.obj = message;

			try {
				// A RemoteException while sending is only logged, and the sync carries on.
				messenger.send(msg);
			} catch (RemoteException e1) {
				Log.w(getClass().getName(), "Exception sending message", e1);
			}
		}
	}
}
