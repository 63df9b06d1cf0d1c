package com.daltario.attendance.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.IBinder;
import android.os.SystemClock;
import android.util.Log;

import com.google.gson.Gson;
import com.daltario.attendance.dao.Task_status_chane_DAO;
import com.daltario.attendance.dto.Task_Status_Change_DTO;
import com.daltario.attendance.util.Constants;
import com.daltario.attendance.util.Criteria;
import com.daltario.attendance.util.Node;
import com.daltario.attendance.util.Util;
import com.daltario.services.CheckNetwork;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class Task_status_Upload_Service extends Service {
	private static final String ACTION_RESCHEDULE = "service.intent.action.SERVICE_RESCHEDULE";
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		CheckNetwork chkNet = new CheckNetwork(getApplicationContext());
		
		if (chkNet.checkInternetConnection())
		{
			UploadTask_Status_Change_Async upload_task = new UploadTask_Status_Change_Async(
					getApplicationContext());
			upload_task.execute();
		}
		else
		{
			// No connection: retry later via alarm
			Intent i = new Intent();
			i.setClassName(getApplicationContext(),
					"com.daltario.attendance.service.Task_status_Upload_Service");
			i.setAction(ACTION_RESCHEDULE);
			int intervalMillis =  5*60*1000; //5 minutes
		    PendingIntent pi = PendingIntent.getService(getBaseContext(), 0, i, 0);
		    AlarmManager alarmManager = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
		    alarmManager.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + intervalMillis, pi);
		    stopSelf(startId);
		}
		return START_NOT_STICKY;
	}
	
	
	@Override
	public void onDestroy() {
		
		super.onDestroy();
	}
	
	
	public class UploadTask_Status_Change_Async extends AsyncTask<Void, Integer, Void> {
		private Criteria criteria;
		private SharedPreferences pref;
		private String baseUrl, url;
		private String clientId, authHeaders, userCode;
		private long deviceid;
		Task_status_chane_DAO task_Status_change_DAO;
		DaltarioServer server;

		ArrayList<Task_Status_Change_DTO> task_change_Dto_list = new ArrayList<Task_Status_Change_DTO>();
		Context context;

		public UploadTask_Status_Change_Async(Context context) {
			this.context = context;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pref = context.getSharedPreferences("serverpref",
					Context.MODE_PRIVATE);
			baseUrl = pref.getString("server_url",
					"https://server.example/services");
			url = baseUrl + "/TicketTaskUpdate3.0";
			System.out.println("url "+url);
			Util.ResponseLog("\nSynronization Started at : "
									+ new Date().toString());
			pref = context.getSharedPreferences("syncpref",
					Context.MODE_PRIVATE);
			long lastSyncTime = pref.getLong("sync_time", 0);
			Util.ResponseLog("\nLast Sync Time : "
					+ new Date(lastSyncTime).toString());
			SharedPreferences pref1 = context.getSharedPreferences(
					"serverpref", Context.MODE_PRIVATE);
			String connName = pref1.getString("DatabaseName", "");
			System.out.println("Connection Name: " + connName);
			clientId = pref1.getString("ClientId", "0");
			pref = context.getSharedPreferences("authentication",
					Context.MODE_PRIVATE);

			userCode = pref.getString("User_Code", "");
			String password = pref.getString("Password", "");
			pref.getLong("user_id", 0);

			pref = context.getSharedPreferences(
					"telephoneInfoPref", Context.MODE_PRIVATE);
			deviceid = pref.getLong("deviceIEMI", 0);

			criteria = new Criteria();
			criteria.add(new Node<>("PartyBranchId",
					1, Constants.workPartyBranchId,
					null, 2));

			String userName = userCode + "|" + clientId;

			try {
				JSONObject obj = new JSONObject();
				obj.put("username", userName);
				obj.put("password", password);

				authHeaders = obj.toString();

			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		
		@Override
		protected Void doInBackground(Void... params) {
			Gson gson = new Gson();
			
			task_Status_change_DAO = new Task_status_chane_DAO(context);
			server = new DaltarioServer(context);
			
			task_change_Dto_list = task_Status_change_DAO.get_unsyncTask();
			
			if(task_change_Dto_list.size()>0)
			{
				System.out.println("geoLocationList.size(): "+task_change_Dto_list.size());
				for(int i = 0; i<task_change_Dto_list.size(); i++){
					Task_Status_Change_DTO task_DTO = new Task_Status_Change_DTO();
					task_DTO = task_change_Dto_list.get(i);

					System.out.println("Lat: "+task_DTO.getTask_id());
					String upData = gson.toJson(task_DTO);
					
					try {
						try {
							StringEntity data = new StringEntity(upData, "UTF-8");
							
							Log.d("RESPONCE", "uploadData " + upData);
							String response = server.uploadData(
									url, authHeaders, data);
							JSONObject jsonObj = null;
							
							if (response != null && response != null)
							{
								jsonObj = new JSONObject(response);
								JSONObject jsObj = jsonObj.getJSONObject("ResponseJSON");
								int status = jsObj.getInt("Status"); 
								if (status == 200) 
								{
									int val = task_Status_change_DAO.deleteValue(task_DTO.getTask_id());
									System.out.println("deleted value: "+val);
								}
							}
						 }catch (java.nio.charset.UnsupportedCharsetException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						} catch (Exception es) {
							es.printStackTrace();
						}
					}
					finally
					{
						
					}
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			Task_status_Upload_Service.this.stopSelf();
			System.out.println(" service stop");
			super.onPostExecute(result);
		}

	}
}
