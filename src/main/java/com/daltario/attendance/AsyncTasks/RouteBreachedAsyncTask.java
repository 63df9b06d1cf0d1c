/*
 * Uploads a geofence breach alert to the server. onPreExecute builds the Geofencebreach URL, the
 * server client and the login JSON from stored preferences. doInBackground serialises the alert
 * with Gson, posts it, and stores the reply's Status in status. Nothing is passed back to a caller
 * when the task finishes.
 */
package com.daltario.attendance.AsyncTasks;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.daltario.attendance.model.UploadUserBreachedAlert;
import com.daltario.attendance.service.DaltarioServer;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class RouteBreachedAsyncTask extends AsyncTask<Void, Integer, Void> {
	private DaltarioServer server;
	private Context context;
	private String url = null;
	private String authHeaders = null;
	private SharedPreferences pref;
	/**
	 * Stays 0 unless a reply with ResponseJSON.Status is parsed.
	 */
	private int status = 0;
	private UploadUserBreachedAlert userAlert;
	private String baseUrl;
	
	public RouteBreachedAsyncTask(Context con, UploadUserBreachedAlert userAlert) 
	{
		context = con;
		this.userAlert = userAlert;
	}

	@Override
	protected void onPreExecute() 
	{
		pref		= context.getSharedPreferences("serverpref", 0);		
		baseUrl = pref.getString("server_url", "https://server.example/services");
		// The endpoint is fixed at the UI-thread stage, so doInBackground only sends.
		url = baseUrl + "/Geofencebreach";
		System.out.println("GeoFence Breched URL: " + url);
		server = new DaltarioServer(context);

		pref = context.getSharedPreferences("authentication", 0);		
		String userName = pref.getString("User_Code", "");
		String password = pref.getString("Password", "");

		pref = context.getSharedPreferences("serverpref", 0);
		// The login name is the user code and client id joined by a pipe, with "-1" when no client
		// id is stored.
		userName = userName + "|"+ pref.getString("ClientId", "-1");
		
		try 
		{
			JSONObject obj = new JSONObject();
			obj.put("username", userName);
			obj.put("password", password);
			// Credentials travel as JSON text in the auth header argument; if building fails,
			// authHeaders stays null.
			authHeaders = obj.toString();		
		} catch (JSONException e) {
			e.printStackTrace(); 
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected Void doInBackground(Void... nothing) 
	{
		Gson gson = new Gson();
		
		try {
			// Gson turns the whole alert object given to the constructor into the request body.
			String upData = gson.toJson(userAlert);//convert json text
			System.out.println("Leave Upload data: " + upData);
			StringEntity data = new StringEntity(upData, "UTF-8");//covert message entity to string entity

			String response = server.uploadData(url, authHeaders, data);// upload alert data

			if (response != null) 
			{
				if (response != null) 
				{
					JSONObject jsonResponse = new JSONObject(response);
					// getJSONObject and getInt throw JSONException when a key is missing; that
					// exception is caught below and status keeps 0.
					JSONObject jsonResponse1 = jsonResponse.getJSONObject("ResponseJSON");
					status = jsonResponse1.getInt("Status");			
				}						
			}
		} catch (java.nio.charset.UnsupportedCharsetException e) {			
			e.printStackTrace();
		} catch (JSONException e) {			
			e.printStackTrace();
		}
		
	return null;
	}

	@Override
	protected void onPostExecute(Void result) {

		super.onPostExecute(result);
	}

}
