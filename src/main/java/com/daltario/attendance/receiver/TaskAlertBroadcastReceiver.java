/*
 * Polls upcoming tasks while holding a partial wake lock, with SetAlarm arming the 3-minute
 * repeating alarm that drives each broadcast. TaskDAO supplies tasks planned within the next five
 * minutes. Ids ReminderDAO already holds are skipped, and every remaining id is written to
 * showCurrentItemOnTopPref. The last remaining task whose status is not 3 or 4 fills the task
 * field and its name and plan time. That task is then shown through DialogActivity.
 */
package com.daltario.attendance.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.PowerManager;

import com.daltario.DatabaseHelper.SQLOpenHelper;
import com.daltario.attendance.dao.ReminderDAO;
import com.daltario.attendance.dao.TaskDAO;
import com.daltario.attendance.dto.TaskDTO;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TaskAlertBroadcastReceiver extends BroadcastReceiver {
	
	private SQLiteDatabase db;
	Context context;
	private ReminderDAO reminderdao;
	
	 private TaskDAO taskDAO;
	 private SQLOpenHelper dbHelper;
	 private SharedPreferences sPref;

	/**
	 * Overwritten by each qualifying row, so it holds the last qualifying task when the dialog is
	 * built.
	 */
	TaskDTO task;

	@Override
	public void onReceive(Context context, Intent intent) {
		System.out.println("In broadCast Reciver");
		long planDate = 0;
		String taskName = null;
		boolean isReady=false;
		this.context=context;

		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "YOUR TAG");
		wl.acquire();
		dbHelper= new SQLOpenHelper(context);
		taskDAO = new TaskDAO(context);
		reminderdao= new ReminderDAO(context);
		
		Cursor cc=null;

		Calendar cal = Calendar.getInstance();
		// Upper bound is five minutes ahead while alarms repeat every three, so windows overlap. A
		// poll at 10:00:00 covers 10:00:00–10:05:00 and the next, at 10:03:00, covers
		// 10:03:00–10:08:00, so a task planned at 10:04 is found by both polls. Nothing here marks
		// a task as announced.
		cal.add(Calendar.MINUTE, 5);
		
		try {
			// The lower bound is the current time, with no look-back, unlike the 2-minute
			// look-back in ReminderBroadcastReceiver.
			cc = taskDAO.getScheduleTaskList(System.currentTimeMillis(), cal.getTimeInMillis());
		} catch (Exception e) {
			// On failure cc stays null, the loop is skipped, isReady stays false and no dialog
			// opens.
			e.printStackTrace();
		}
		
		if(cc!=null){
			if(cc.moveToFirst()){
				do{
					// A task whose id is held by ReminderDAO is skipped completely: it is neither
					// announced nor written to the preference.
					if(!reminderdao.isTODO_ID_AvailableInReminder(cc.getLong(cc.getColumnIndex("_id")))){//not in reminder 
						
						System.out.println("in Range task list: "+cc.getString(cc.getColumnIndex("plan_date")));
						System.out.println("Current Time: "+new Date());
						System.out.println("Task Name: "+cc.getString(cc.getColumnIndex("name")));
						
						int taskStatus = cc.getInt(cc.getColumnIndex("status"));
						long tId = cc.getLong(cc.getColumnIndex("_id"));
				    	sPref = context.getSharedPreferences("showCurrentItemOnTopPref", Context.MODE_PRIVATE);
				    	// This is written for every row not held as a reminder, including status 3
				    	// or 4. The stored id can therefore belong to a later, unannounced row
				    	// rather than the task shown.
				    	sPref.edit().putLong("listItemID", tId).commit();
						// A task with status 3 or 4 is not announced; it leaves a ready task found
						// earlier in the window announced, with that task's name and time.
						if(taskStatus != 3 && taskStatus != 4){
							taskName=cc.getString(cc.getColumnIndex("name"));
							planDate = cc.getLong(cc.getColumnIndex("plan_date"));
							setTask(cc);
							isReady = true;
						}
					}

				}while(cc.moveToNext());

			}
			cc.close();
		}
		
		// Released before the message is built and the dialog is started.
		wl.release();

		intent.getExtras();
		StringBuilder msgStr = new StringBuilder();
		msgStr .append("Your task is "+taskName+"~");
		Format formatter = new SimpleDateFormat("HH:mm:ss"); 
		// planDate stays 0 when no task qualified; the formatted time is then never sent.
		String s = formatter.format(new Date(planDate));
		msgStr .append("Due at "+s);

		if(isReady){
			
			Intent i = new Intent();
			i.setClassName("com.daltario.attendance.ui", "com.daltario.attendance.ui.DialogActivity");
			i.putExtra("EventName",msgStr.toString());
			i.putExtra("Allow", 0);
			i.putExtra("Task", task);
			i.putExtra("Activity", "Task");
			// Only NEW_TASK here, without the TASK_ON_HOME flag used by the reminder dialog.
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i);
			
		}

	}

	private void setTask(Cursor cursor) {
		task = new TaskDTO();
		task.setTaskId(cursor.getLong(cursor.getColumnIndex("_id")));
		task.setTaskName(cursor.getString(cursor.getColumnIndex("name")));
		task.setTaskDetails(cursor.getString(cursor.getColumnIndex("detail")));
		task.setTaskStatus(cursor.getInt(cursor.getColumnIndex("status")));
		task.setTaskPlanDate(cursor.getString(cursor.getColumnIndex("plan_date")));
		task.setAssetId(cursor.getLong(cursor.getColumnIndex("asset_id")));
		task.setAssetCode(cursor.getString(cursor.getColumnIndex("asset_code")));
		task.setActivityId(cursor.getLong(cursor.getColumnIndex("activity_id")));
		System.out.println("ACTIVITY_ID "+cursor.getLong(cursor.getColumnIndex("activity_id")));
		task.setExpiryTime(cursor.getInt(cursor.getColumnIndex("expirytime")));
		task.setTaskPlanDuration(cursor.getInt(cursor.getColumnIndex("plan_dur")));
		task.setCreatedbyId(cursor.getLong(cursor.getColumnIndex("createdbyid")));
		task.setGraceTime(cursor.getInt(cursor.getColumnIndex("gracetime")));
		task.setPartyBranchId(cursor.getLong(cursor.getColumnIndex("party_branch_id")));
		task.setUserGroupId(cursor.getLong(cursor.getColumnIndex("assignedtogroupid")));
		task.setAssigntoUserID(cursor.getLong(cursor.getColumnIndex("assignedtouserid")));
		task.setAssigntoRoleID(cursor.getLong(cursor.getColumnIndex("assignedtoroleid")));
		task.setAssigntoName(cursor.getString(cursor.getColumnIndex("assignedtoname")));
		task.setAssigntoCode(cursor.getString(cursor.getColumnIndex("assignedtocode")));
		task.setTemplateid(cursor.getLong(cursor.getColumnIndex("TEMPLATEID")));
	}


	/**
	 * Also uses request code 0, but the component differs from ReminderBroadcastReceiver's, so the
	 * two PendingIntents do not match and both alarms coexist. First fire is immediate, then every
	 * 3 minutes.
	 */
	public void SetAlarm(Context context)
	{
		AlarmManager am =( AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(context, TaskAlertBroadcastReceiver.class);
		intent.putExtra("TaskStatus", Boolean.FALSE);
		PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent, 0);
		am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() ,
				3*60*1000, pi); // repeats every 3 minutes
	}

  



}
