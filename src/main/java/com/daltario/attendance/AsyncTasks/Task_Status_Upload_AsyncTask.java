/*
 * Uploads one task status change to the TicketTaskUpdate3.0 endpoint and reports the server's
 * Status code to a listener. Unlike the other upload tasks, it reads no preferences: the caller
 * supplies the base URL and the auth header text. onPreExecute builds the URL and server client on
 * the UI thread, doInBackground posts the Gson-serialised DTO and reads Status, and onPostExecute
 * hands that value to finishUpload3.
 */
package com.daltario.attendance.AsyncTasks;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Messenger;
import android.util.Log;

import com.google.gson.Gson;
import com.daltario.attendance.dto.Task_Status_Change_DTO;
import com.daltario.attendance.service.Uploaddatalistener3;
import com.daltario.attendance.service.DaltarioServer;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class Task_Status_Upload_AsyncTask extends AsyncTask<Void, Integer, Void>
{
	private DaltarioServer server;
	private String url = null;
	private String authHeaders = null;
	private SharedPreferences pref;
	/**
	 * Starts at 0 and keeps that value on a null reply, a missing ResponseJSON or any exception,
	 * so 0 is what the listener sees on failure.
	 */
	private int status = 0;
	private Task_Status_Change_DTO task_DTO;
	private Uploaddatalistener3 uploadListerer;

	private String baseUrl;
	Messenger messenger;
	private Context context;
	
	public Task_Status_Upload_AsyncTask(Uploaddatalistener3 udlistener, Task_Status_Change_DTO task_dto, Messenger mess, String url, String txt, Context con)
	{
		this.task_DTO 			= task_dto;
		this.status      		= 0;	
		this.messenger  		= mess;		
		this.uploadListerer		= udlistener;
		this.baseUrl			= url;
		// The caller's text is sent unchanged as the auth header value.
		this.authHeaders 		= txt;		
		this.context 			= con;
	}

	@Override
	protected void onPreExecute() 
	{
		super.onPreExecute();		
		
		System.out.println("baseUrl "+ baseUrl);
		url = baseUrl + "/TicketTaskUpdate3.0";
		System.out.println("PhoneEvent URL: " + url);
		
		server = new DaltarioServer(context);
		// task_DTO must not be null here, since getTask_id is called on it before anything is
		// sent.
		System.out.println("onPreRemark: "+ task_DTO.getTask_id());
	}

	@Override
	protected Void doInBackground(Void... nothing) 
	{
		Gson gson = new Gson();			
		
		String upData = gson.toJson(task_DTO);//convert json text
		
		try 
		{		
			StringEntity data = new StringEntity(upData, "UTF-8");//covert message entity to string entity
			System.out.println("Uploaded event log data: " + upData);
			String response = server.uploadData(url, authHeaders, data);// upload log data
			if (response != null) 
			{
				if (response != null) 
				{
					JSONObject jsonResponse = new JSONObject(response);
					JSONObject jsonResponse1 = jsonResponse.optJSONObject("ResponseJSON");
					if (jsonResponse1 != null) 
					{
						// optInt returns 0 when Status is absent, matching the failure value.
						status = jsonResponse1.optInt("Status");
					}
				}						
			}
			
			Log.d("RESPONCE", "uploadData response "+ response);
		} catch (java.nio.charset.UnsupportedCharsetException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace(); 
		}
		catch (Exception es) {
			// The broad catch means any error in sending or parsing still lets onPostExecute run
			// with the current status.
			es.printStackTrace();
		}
	return null;
	}

	@Override
	protected void onPostExecute(Void result) 
	{
		super.onPostExecute(result);
		// Called on the UI thread after every run, so the listener must treat any code other than
		// the server's success value, including 0, as not confirmed.
		uploadListerer.finishUpload3(status);
	}

}
