/*
 * Uploads locally stored task status changes to the server one record at a time, and removes each
 * record from the local store once the server reports status 200. onPreExecute runs first on the
 * calling thread. It reads the server base URL, client id, user code and password from shared
 * preferences, then builds the endpoint URL and a JSON credentials header. doInBackground needs
 * those fields. When nothing is pending it stops the upload service instead. Records that fail or
 * get any other status stay stored for a later run.
 */
package com.daltario.attendance.AsyncTasks;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.daltario.attendance.dao.Task_status_chane_DAO;
import com.daltario.attendance.dto.Task_Status_Change_DTO;
import com.daltario.attendance.service.Task_status_Upload_Service;
import com.daltario.attendance.service.DaltarioServer;
import com.daltario.attendance.util.Constants;
import com.daltario.attendance.util.Criteria;
import com.daltario.attendance.util.Node;
import com.daltario.attendance.util.Util;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class UploadTask_Status_Change_Async extends AsyncTask<Void, Integer, Void>{

	DaltarioServer server;
	Context context;
	Task_status_chane_DAO task_Status_change_DAO;
	
	/**
	 * The DAO query in doInBackground replaces this list, so this empty instance is only seen
	 * before that runs.
	 */
	ArrayList<Task_Status_Change_DTO> task_change_Dto_list=new ArrayList<Task_Status_Change_DTO>();
	private long deviceid;
	private SharedPreferences pref;
	private String baseUrl;
	private String url;
	private String authHeaders;
	private String userCode;
	private Criteria criteria;
	private String clientId;
	/**
	 * Only the context is kept here, so url and authHeaders stay null until execute() triggers
	 * onPreExecute.
	 */
	public UploadTask_Status_Change_Async(Context context) {
		this.context=context;
	}
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		pref = context.getSharedPreferences("serverpref", Context.MODE_PRIVATE);
		// When no server_url has been saved, the default base is used, and the endpoint path is
		// appended to whichever base applies.
		baseUrl = pref.getString("server_url", "https://s.server.example/services");
		url = baseUrl + "/TicketTaskUpdate3.0";
		System.out.println("url "+url);
		Util.ResponseLog("\nSynronization Started at : " + new Date().toString());
		pref = context.getSharedPreferences("syncpref", Context.MODE_PRIVATE);
		// A default of 0 means no sync time was stored, and it is logged as the epoch start.
		long lastSyncTime = pref.getLong("sync_time", 0);
		Util.ResponseLog("\nLast Sync Time : " + new Date(lastSyncTime).toString());
		SharedPreferences pref1 = context.getSharedPreferences("serverpref", Context.MODE_PRIVATE);
		String connName =pref1.getString("DatabaseName", "");
		System.out.println("Connection Name: "+connName);
		clientId=pref1.getString("ClientId", "0");

		pref = context.getSharedPreferences("authentication", Context.MODE_PRIVATE);
		userCode = pref.getString("User_Code", "");
		String password = pref.getString("Password", "");
		pref.getLong("user_id", 0);
		pref = context.getSharedPreferences("telephoneInfoPref", Context.MODE_PRIVATE);
		deviceid = pref.getLong("deviceIEMI", 0);
		criteria = new Criteria();
		criteria.add(new Node<Comparable>("PartyBranchId", 1,
				Constants.workPartyBranchId, null, 2));

		// For example, user code "U1" with client id "7" gives the username "U1|7", and a missing
		// ClientId gives "U1|0".
		String username=userCode+"|"+clientId;
		// If building the JSON fails, authHeaders stays null and is still passed to uploadData.
		try {
			JSONObject auth_header = new JSONObject();
			auth_header.put("username", username);
			auth_header.put("password", password);
			authHeaders = auth_header.toString();
			Log.d("Debug", " auth headers prepared for " + username);

		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception ex) {
			ex.printStackTrace();
		}	}

	
	@Override
	protected Void doInBackground(Void... params) {
		Gson gson = new Gson();
		task_Status_change_DAO=new Task_status_chane_DAO(context);
		server =new DaltarioServer(context);
		// The size of the returned list decides between the upload loop and stopping the service.
		task_change_Dto_list=task_Status_change_DAO.get_unsyncTask();
		if(task_change_Dto_list.size()>0){
			
			System.out.println("geoLocationList.size(): "+task_change_Dto_list.size());
			
			for(int i=0;i<task_change_Dto_list.size();i++){
				Task_Status_Change_DTO task_Dto=new Task_Status_Change_DTO();
				task_Dto=task_change_Dto_list.get(i);
				System.out.println("Lat: "+task_Dto.getTask_id());
				// Gson serialises the whole DTO, so the request body's field names follow the
				// DTO's fields.
				String upData=gson.toJson(task_Dto);
				
				try {
					StringEntity data = new StringEntity(upData,"UTF-8");
					Log.d("RESPONCE", "uploadData " + upData);
					String response = server.uploadData(url,authHeaders,data);
					// A null response skips this record, and it stays stored for the next run.
					if(response!=null&&response !=null){
						JSONObject jsonResponce = new JSONObject(response);
						// The status must be nested under ResponseJSON, and a missing key throws
						// JSONException, which is caught below without deleting the record.
						JSONObject responceData = jsonResponce.getJSONObject("ResponseJSON");
						int status = responceData.getInt("Status");
						if (status == 200) {
							// The record is deleted only after a 200 status, so a failed upload is
							// retried on a later run.
							int val=task_Status_change_DAO.deleteValue(task_Dto.getTask_id());
							System.out.println("deleted value: "+val);
						}
					}
				} catch (java.nio.charset.UnsupportedCharsetException e1) {e1.printStackTrace();
				} catch (JSONException e) {e.printStackTrace();
				}catch (Exception es) {
					es.printStackTrace();
				}
				
			}
			
		}else{
			// The service is stopped only when nothing was pending, and after an upload pass it is
			// left running.
			Intent i = new Intent(context, Task_status_Upload_Service.class);
			context.stopService(i);
		}
		
		
		
		return null;
	}
	
	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		
	}

}
