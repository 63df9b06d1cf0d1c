/*
 * Runs the media upload stages of SyncTicket in order on the IntentService worker thread. Progress
 * goes to the ResultReceiver passed as the "Receiver" extra, with codes counting down from 3 to 0.
 * Credentials and the client id are read from the same preferences SyncTicket uses.
 */
package com.daltario.attendance.service;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class TaskSyncService extends IntentService{
	
	private SyncTicket		sync;
	private ResultReceiver 	mReceiver;
	private SharedPreferences pref1;

	public TaskSyncService() {
		super("TaskSyncService");
		
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		
		Log.d("TaskSyncService", "Service Started");
		mReceiver = intent.getParcelableExtra("Receiver");
		SharedPreferences pref = getSharedPreferences("serverpref", MODE_PRIVATE);
		// ClientId must be a numeric string, because this parse sits outside any try; it defaults
		// to "0".
		long	clientId		= Long.parseLong(pref.getString("ClientId", "0"));
		String 	connName 		= pref.getString("DatabaseName", "");

		String authHeaders = null;
		pref1 = getSharedPreferences("authentication", MODE_PRIVATE);
		String userName = pref1.getString("User_Code", "");
		String password = pref1.getString("Password", "");
		userName=userName+"|"+clientId;
		
		try {
			JSONObject obj = new JSONObject();
			obj.put("username", userName);
			obj.put("password", password);
			// Holds only username and password. SyncTicket replaces this header with a fuller JSON
			// after its first media upload.
			authHeaders = obj.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			
		}
		
		DaltarioServer youServer = new DaltarioServer(0,connName, this);
		sync = new SyncTicket(authHeaders, youServer, this);
		// Audio runs first with no message before it. Any exception from a stage skips all later
		// stages.
		try {
			sync.uploadAudioData();
			sendMessage(3, "Uploading Video...");
			sync.uploadVideoData();
			sendMessage(2, "Uploading images...");
			sync.uploadImageData();
			sendMessage(1, "Uploading Files...");
			sync.uploadFileData();
			sendMessage(0, "Done");
		} catch (Exception e) {
			e.printStackTrace();
			if (mReceiver != null) {
				// Failure also reports code 0, like "Done", so receivers must tell them apart by
				// the message.
				sendMessage(0, "Sync failed");
			}
		}
		Log.d("TaskSyncService", "Service Ended");
	}
	
	/**
	 * mReceiver must be set; only the failure path above checks it for null.
	 */
	public void sendMessage(int result, String message)
	{
		Bundle bundle = new Bundle();
		bundle.putString("Message", message);
		mReceiver.send(result, bundle);
	}
}
