package com.daltario.attendance.service;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.os.SystemClock;
import android.util.Log;

import com.daltario.attendance.dao.TicketDAO;

import org.json.JSONException;
import org.json.JSONObject;

public class TicketSyncService extends IntentService{
	private ResultReceiver mReceiver;
	private SyncTicket sync;
	private SharedPreferences pref1;
	
	public TicketSyncService() {
		super("TicketSyncService");
	}; 
		
	@Override
	protected void onHandleIntent(Intent intent) {
		Log.d("TicketSyncService", "Service Started");
		mReceiver = intent.getParcelableExtra("Receiver");
		DaltarioServer youServer;
		String authHeaders = null;
		SharedPreferences pref = getSharedPreferences("serverpref",MODE_PRIVATE);
		long clientId = Long.parseLong(pref.getString("ClientId", "0"));
		String connName = pref.getString("DatabaseName", "");
		
		pref1 = getSharedPreferences("authentication",MODE_PRIVATE);
		String userName = pref1.getString("User_Code", "");
		String password = pref1.getString("Password", "");
		
		userName = userName + "|" + clientId;
		try {
			JSONObject obj = new JSONObject();
			obj.put("username", userName);
			obj.put("password", password);
			
			authHeaders = obj.toString();
			
		} catch (JSONException e) {

			e.printStackTrace();
		} catch (Exception ex) {
		}
		 
		youServer = new DaltarioServer(0l, connName, this);
		sync = new SyncTicket(authHeaders, youServer, this);
		try {
			sync.uploadTicketData();
			
			sendMessage(5, "downloading...");
			sync.downloadTicketData();
			
			sendMessage(4, "Uploading Audio...");
			SystemClock.sleep(2000);
			sync.uploadAudioData();
			
			sendMessage(3, "Uploading Video...");
			sync.uploadVideoData();
			
			sendMessage(2, "Uploading images...");
			sync.uploadImageData();
			
			sendMessage(1, "Uploading Files...");
			sync.uploadFileData();
			
			sendMessage(0, "Done");
			TicketDAO dao = new TicketDAO(this);
			dao.deleteResolvedTicket();
		} catch (Exception e) {
		
			e.printStackTrace();
			if (mReceiver != null) {
				sendMessage(0, "Sync failed: " + e.getMessage());
			}
		}
		Log.d("TicketSyncService", "Service Ended");
	}
	
	public void sendMessage(int result, String message){
		Bundle msg = new Bundle();
		msg.putString("Message", message);
		mReceiver.send(result, msg);
	}
}
