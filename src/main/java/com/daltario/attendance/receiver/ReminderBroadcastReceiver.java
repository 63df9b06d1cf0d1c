/*
 * Polls reminders while holding a partial wake lock. SetAlarm arms the repeating alarm, and each
 * broadcast queries ReminderDAO. Each row fills the instance fields reminderId, reminderType and
 * either task or reminder, and those fields carry the last row's data past the cursor loop. After
 * the wake lock is released, that id is passed to ReminderGeneratedAsynTask and marked with status
 * 1. DialogActivity is then started with the matching DTO.
 */
package com.daltario.attendance.receiver;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.PowerManager;

import com.daltario.attendance.AsyncTasks.ReminderGeneratedAsynTask;
import com.daltario.attendance.dao.ReminderDAO;
import com.daltario.attendance.dto.ReminderDTO;
import com.daltario.attendance.dto.TaskDTO;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Alarm-driven poller. Each broadcast looks for reminders not yet announced, due from two minutes
 * back to two minutes ahead, and opens DialogActivity for the last one found.
 */
public class ReminderBroadcastReceiver extends BroadcastReceiver {

	Notification myNotification; 
	NotificationManager notificationManager; 
	private boolean isUserLogin = false;
	private Context contxt;
	/**
	 * Starts at -1 in the constructor; it is only used when isReady is true, which means at least
	 * one row overwrote it.
	 */
	private long reminderId;
	/**
	 * 0 routes a row to setTask and the dialog to the "Task" extras; any other value uses
	 * setReminder and the "Reminder" extras.
	 */
	private int reminderType;
	final int MY_NOTIFICATION_ID=2;
	/**
	 * Filled only by setReminder; stale data from an earlier row is ignored unless the last row's
	 * type is non-zero.
	 */
	private ReminderDTO reminder;
	private ReminderDAO reminderDAO;
	private SharedPreferences sPref;
	/**
	 * Filled only by setTask from a type-0 reminder row.
	 */
	TaskDTO task;


	public ReminderBroadcastReceiver() {
		reminderId = -1;
		reminderType = -1;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		System.out.println("In broadCast Reciver");
		long reminderDate = 0;
		String taskName = null;
		boolean isReady=false;
		contxt=context;
		
		PowerManager pm = (PowerManager) contxt.getSystemService(Context.POWER_SERVICE);
		PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "YOUR TAG");
		// The lock covers only the database query; it is released before the async task and dialog
		// start.
		wl.acquire();
		reminderDAO = new ReminderDAO(contxt);
		notificationManager =(NotificationManager)contxt.getSystemService(Context.NOTIFICATION_SERVICE);
		sPref = contxt.getSharedPreferences("loginpref", Context.MODE_PRIVATE);

		Cursor cc=null;

		
		// The window runs from 2 minutes back to 2 minutes ahead, matching the 2-minute repeat in
		// SetAlarm. For example, an alarm at 10:02:00 scans 10:00:00–10:04:00, so a reminder the
		// 10:00:00 alarm left (it announces one row) is announced now; announced ones are skipped.
		Calendar cal = Calendar.getInstance();
		// This calendar supplies only the upper bound; the lower bound is computed separately from
		// the current time.
		cal.add(Calendar.MINUTE, 2);
		
		try {
			cc = reminderDAO.getScheduleReminder(System.currentTimeMillis() - 2 * 60 * 1000, cal.getTimeInMillis());

			if(cc!=null){
				if(cc.moveToFirst()){
					// Every pass overwrites the id, date, subject, type and DTO. With rows A then
					// B, only B is announced and gets status 1, and A's status is left unchanged
					// here.
					do{
						reminderId = cc.getLong(cc.getColumnIndex("treminderid"));
						System.out.println("in Range reminder list: "+cc.getLong(cc.getColumnIndex("reminderdate")));
						reminderDate = cc.getLong(cc.getColumnIndex("reminderdate"));
						System.out.println("Current Time: "+new Date());
						System.out.println("reminder Name: "+cc.getString(cc.getColumnIndex("subject")));
						taskName=cc.getString(cc.getColumnIndex("subject"));
						isReady = true;
						reminderType = cc.getInt(cc.getColumnIndex("remindertype"));

						System.out.println("reminderType: "+reminderType);
						// With rows of mixed type, e.g. type 1 then type 0, both task and reminder
						// end up set, and the final reminderType decides which one is sent.
						if(reminderType == 0){
							setTask(cc);
						}else{
							setReminder(cc);
						}
					}while(cc.moveToNext());

				}
			}
		} catch (Exception e) {
			// An exception ends the loop, but fields from rows already read are kept, and isReady
			// may already be true, so the dialog can still open.
			e.printStackTrace();
		} finally {
			// Closed in finally so the cursor is released on both the success and exception paths.
			if(cc!=null){
				cc.close();
			}
		}
		
		wl.release();
		
		intent.getExtras();
		StringBuilder msgStr = new StringBuilder();
		// The message has two parts joined by '~': the subject line and the time line. With no
		// row, taskName stays null, but the message is then never sent.
		msgStr .append("Your reminder is "+taskName+"~");
		// HH gives a 24-hour clock in the device's default time zone, so a reminder due at 2:05:00
		// PM local time shows as 14:05:00.
		Format formatter = new SimpleDateFormat("HH:mm:ss"); 
		String s = formatter.format(new Date(reminderDate));
		msgStr .append("scheduled at "+s);


		if(isReady){

			// Runs asynchronously, so it may not have finished when the status change and the
			// dialog below happen.
			ReminderGeneratedAsynTask reminderGenerated = new ReminderGeneratedAsynTask(contxt,reminderId);
			reminderGenerated.execute();

			// Status 1 is what keeps this row out of later windows, so the next 2-minute poll does
			// not announce it again.
			reminderDAO.changeStatus(reminderId, 1);
			Intent i = new Intent();
			// The component is named explicitly by package and class strings rather than by a
			// class reference.
			i.setClassName("com.daltario.attendance.ui", "com.daltario.attendance.ui.DialogActivity");
			i.putExtra("EventName",msgStr.toString());
			i.putExtra("Allow", 0);
			// Uses the type of the last row read, which is the same row whose DTO was built.
			if(reminderType == 0){
				i.putExtra("Task", task);
				i.putExtra("Activity", "Task");
			}else{
				i.putExtra("Reminder", reminder);
				i.putExtra("Activity", "Reminder");
			}
			// NEW_TASK is needed to start from a receiver; TASK_ON_HOME makes Back from the dialog
			// return to the home screen.
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_TASK_ON_HOME);
			contxt.startActivity(i);

		}

	}

	private void setTask(Cursor cursor) {
		task = new TaskDTO();
		task.setTaskId(cursor.getLong(cursor.getColumnIndex("todoid")));
		task.setTaskName(cursor.getString(cursor.getColumnIndex("subject")));
		task.setTaskDetails(cursor.getString(cursor.getColumnIndex("details")));
		task.setTaskStatus(cursor.getInt(cursor.getColumnIndex("Todostatus")));
		// The plan date is read as a string here, while the reminder path reads startdate as a
		// long.
		task.setTaskPlanDate(cursor.getString(cursor.getColumnIndex("startdate")));
		task.setAssetId(cursor.getLong(cursor.getColumnIndex("assetid")));
		task.setAssetCode(cursor.getString(cursor.getColumnIndex("Assetcode")));
		task.setActivityId(cursor.getLong(cursor.getColumnIndex("activityid")));
		task.setExpiryTime(cursor.getInt(cursor.getColumnIndex("Expirytime")));
		task.setTaskPlanDuration(cursor.getInt(cursor.getColumnIndex("Todoplanduration")));
		task.setCreatedbyId(cursor.getLong(cursor.getColumnIndex("createdbyid")));
		task.setGraceTime(cursor.getInt(cursor.getColumnIndex("Gracetime")));
		task.setPartyBranchId(cursor.getLong(cursor.getColumnIndex("partybranchid")));
		task.setUserGroupId(cursor.getLong(cursor.getColumnIndex("assignedtousergroupid")));
		task.setAssigntoUserID(cursor.getLong(cursor.getColumnIndex("assignedtouserid")));
		task.setAssigntoRoleID(cursor.getLong(cursor.getColumnIndex("assignedtoroleid")));
		task.setAssigntoName(cursor.getString(cursor.getColumnIndex("assignto")));
		task.setAssigntoCode(cursor.getString(cursor.getColumnIndex("Assignedtocode")));
		task.setTemplateid(cursor.getLong(cursor.getColumnIndex("Templateid")));
		task.setParenttodoId(cursor.getLong(cursor.getColumnIndex("Parenttodoid")));
	}

	/**
	 * Copies every reminder column into a ReminderDTO; some setter names differ from their
	 * columns.
	 */
	private void setReminder(Cursor cursor) {
		reminder = new ReminderDTO();
		reminder.setTreminderid(cursor.getLong(cursor.getColumnIndex("_id")));
		reminder.setActivityid(cursor.getLong(cursor.getColumnIndex("activityid")));
		reminder.setActivityname(cursor.getString(cursor.getColumnIndex("activityname")));
		reminder.setAssetid(cursor.getLong(cursor.getColumnIndex("assetid")));
		reminder.setAssetname(cursor.getString(cursor.getColumnIndex("assetname")));
		reminder.setAssignedtoroleid(cursor.getLong(cursor.getColumnIndex("assignedtoroleid")));
		reminder.setAssignedtousergroupid(cursor.getLong(cursor.getColumnIndex("assignedtousergroupid")));
		reminder.setAssignedtouserid(cursor.getLong(cursor.getColumnIndex("assignedtouserid")));
		reminder.setAssignto(cursor.getString(cursor.getColumnIndex("assignto")));
		reminder.setClientid(cursor.getLong(cursor.getColumnIndex("clientid")));
		reminder.setCreatedbyid(cursor.getLong(cursor.getColumnIndex("createdbyid")));
		reminder.setCreatedbyname(cursor.getString(cursor.getColumnIndex("createdbyname")));
		reminder.setCreatedon(cursor.getLong(cursor.getColumnIndex("createdon")));
		reminder.setCriticality(cursor.getInt(cursor.getColumnIndex("criticality")));
		reminder.setDetails(cursor.getString(cursor.getColumnIndex("details")));
		reminder.setIsgeneratedbymobile(cursor.getInt(cursor.getColumnIndex("isgeneratedbymobile")));
		reminder.setModifiedbyid(cursor.getLong(cursor.getColumnIndex("modifiedbyid")));
		reminder.setModifiedbyname(cursor.getString(cursor.getColumnIndex("modifiedbyname")));
		reminder.setModifiedon(cursor.getLong(cursor.getColumnIndex("modifiedon")));
		reminder.setPartybranchid(cursor.getLong(cursor.getColumnIndex("partybranchid")));
		reminder.setPartybranchname(cursor.getString(cursor.getColumnIndex("partybranchname")));
		reminder.setPriority(cursor.getInt(cursor.getColumnIndex("priority")));
		reminder.setReminderdate(cursor.getLong(cursor.getColumnIndex("reminderdate")));
		// reminderbefore is read from reminderduration, and below reminderin is read from
		// reminderfrequency.
		reminder.setReminderbefore(cursor.getInt(cursor.getColumnIndex("reminderduration")));
		reminder.setReminderfor(cursor.getInt(cursor.getColumnIndex("reminderfor")));
		reminder.setReminderin(cursor.getInt(cursor.getColumnIndex("reminderfrequency")));
		reminder.setRemindertype(cursor.getInt(cursor.getColumnIndex("remindertype")));
		reminder.setStartdate(cursor.getLong(cursor.getColumnIndex("startdate")));
		reminder.setSubject(cursor.getString(cursor.getColumnIndex("subject")));
		reminder.setTodoid(cursor.getLong(cursor.getColumnIndex("todoid")));
	}


	/**
	 * RTC_WAKEUP fires on wall-clock time and wakes the device. The first broadcast is due
	 * immediately, then every 2 minutes. Calling this again with an equal PendingIntent replaces
	 * the existing alarm instead of adding a second one.
	 */
	public void SetAlarm(Context context) {
		AlarmManager am =(AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(context, ReminderBroadcastReceiver.class);
		intent.putExtra("TaskStatus", false);
		PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent,0);
		am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(),
				2*60*1000, pi); // repeats every 2 minutes
	}

}
