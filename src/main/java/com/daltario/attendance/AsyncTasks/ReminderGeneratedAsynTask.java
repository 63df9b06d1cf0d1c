/*
 * Reports to the server that a reminder was generated by posting the reminder id, the user's
 * display name and their user id to the TreminderUpdate endpoint. onPreExecute reads the client
 * id, database name and base URL on the UI thread. doInBackground reads the sync time and
 * credentials, builds the login JSON and the DTO, and uploads it. The reply is parsed for its
 * Status, but no result reaches the caller and onPostExecute adds nothing.
 */
package com.daltario.attendance.AsyncTasks;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.daltario.attendance.dto.ReminderUpdateDTO;
import com.daltario.attendance.service.DaltarioServer;
import com.daltario.attendance.util.Criteria;
import com.daltario.attendance.util.Node;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class ReminderGeneratedAsynTask extends AsyncTask<Void, Integer, Void> 
{
	private Context context;
	private long tReminderID;
	
	private SharedPreferences sPref;
	private Criteria criteria;

	private String  clientId, userCode, userName, connName;
	
	private String userName1;

	private String authHeaders;
	private String url;
	
	private String baseUrl;
	private ReminderUpdateDTO reminderUpdateDTO;
	
	public ReminderGeneratedAsynTask(Context con, long tReminderID)
	{
		context = con;
		this.tReminderID = tReminderID;
	}
	
	@Override
	protected void onPreExecute() 
	{
		super.onPreExecute();
		
		sPref = context.getSharedPreferences("serverpref", 0);
		// A missing client id gives "-1", so the login name becomes e.g. "U12|-1".
		clientId = sPref.getString("ClientId", "-1");
		connName = sPref.getString("DatabaseName", "");
		baseUrl = sPref.getString("server_url", "http://");
	}

	@Override
	protected Void doInBackground(Void... params) 
	{
		sPref = context.getSharedPreferences("syncpref", 0);
		// Zero when no sync has been stored; it is passed with connName to the server client's
		// constructor.
		long  lastSyncTime = sPref.getLong("sync_time", 0);
		DaltarioServer youServer = new DaltarioServer(lastSyncTime, connName, context);

		sPref = context.getSharedPreferences("authentication", 0);
		userCode = sPref.getString("User_Code", "");
		String password = sPref.getString("Password", "");
		// Defaults to 0 when no user id is stored, and that value is sent as is.
		long userid = sPref.getLong("user_id", 0);
		userName1 = sPref.getString("user_name", "");
		
		System.out.println("userName1: "+ userName1);
		criteria = new Criteria(); 
		long PartyBranchId = sPref.getLong("PartyBranchID", -1);
		criteria.add(new Node<>("PartyBranchId", 1, PartyBranchId, null, 2));

		// The same pipe-joined code and client id form that the other upload tasks use as the
		// login name.
		userName = userCode + "|" + clientId;
		System.out.println("UserName: "+ userName);
		
		try 
		{
			JSONObject obj = new JSONObject();
			obj.put("username", userName);
			obj.put("password", password);
			// Credentials are serialised as JSON text and given to uploadData as the auth header
			// value; on failure this stays null.
			authHeaders = obj.toString();
		}
		catch (JSONException e) {
			e.printStackTrace(); 
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		
		url = baseUrl + "/TreminderUpdate";
		
		reminderUpdateDTO = new ReminderUpdateDTO();
		// The request identifies the reminder by the id given to the constructor.
		reminderUpdateDTO.setTreminderid(tReminderID);
		reminderUpdateDTO.setUsername(userName1);
		reminderUpdateDTO.setUserid(userid);
		
		Gson gson = new Gson();
		String upData = gson.toJson(reminderUpdateDTO);// convert json text
		Log.d("Reminder", " " + upData);
		
		StringEntity data = null;
		try {
			data = new StringEntity(upData, "UTF-8");
		} catch (java.nio.charset.UnsupportedCharsetException e1) {
			e1.printStackTrace();
			// Without an entity nothing is sent, and the task ends quietly.
			return null;
		}
		
		String output;
		try 
		{
			output = youServer.uploadData(url, authHeaders, data);
			// A null reply skips parsing; nothing further is done with the result either way.
			if (output != null) 
			{
				// get the JSON Object from Output
				JSONObject tmp;
				try {
					tmp = new JSONObject(output).optJSONObject("ResponseJSON");
					int status = tmp.optInt("Status");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (java.nio.charset.UnsupportedCharsetException e) {
			e.printStackTrace();
		}
		
		return null;
	}

	@Override
	protected void onPostExecute(Void result) 
	{
		super.onPostExecute(result);
	}
}
