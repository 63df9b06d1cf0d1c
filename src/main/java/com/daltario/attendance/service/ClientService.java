/*
 * Looks up a client by code on the server. It posts {"clientcode": ...} as JSON to the stored
 * server URL plus a fixed path and reads the first line of the reply. On status 200 inside
 * ResponseJSON it stores the client id, name and short name in "serverpref". The result is sent to
 * the caller's Messenger with arg1 set to the status and obj to the client id as text.
 */
package com.daltario.attendance.service;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import com.daltario.attendance.util.Util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ClientService extends IntentService{

	private String clientId;
	private String clientshortname;
	private String clientName;
	Messenger messenger;

	public ClientService() {
		super("ClientService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		Log.i("eeef", " onHandleIntent ");
		// The caller must supply a Messenger under "MESSENGER" and the code under "clientcode".
		messenger = (Messenger) intent.getExtras().get("MESSENGER");
		String clientCode=intent.getStringExtra("clientcode");

		getClientId(clientCode);		
	}	

	private void getClientId(String clientCode) {

		HttpClient client = null;
		BufferedReader bis = null;		
		// 500 stays as the reported status when the request or parsing fails before a status is
		// read.
		int status = 500;
		// Reset on each call, so a failed lookup reports no id from an earlier call.
		clientId = null;

		Message msg = Message.obtain();		

		try {				 

			SharedPreferences pref = getSharedPreferences("serverpref", 0);
			String baseUrl = pref.getString("server_url", "https://api.example/services");
			System.out.println("BaseURL: " + baseUrl);

			client =  new DefaultHttpClient();
			HttpPost post = new HttpPost(baseUrl+"/PartyClientid3.0");


			post.setHeader("Content-Type", "application/json");

			JSONObject obj=new JSONObject();

			obj.put("clientcode", clientCode);
			Log.d("LOGS", " json "+obj.toString());
			post.setEntity(new StringEntity(obj.toString()));
			System.out.println("CLientURL: " + post.getURI());
			HttpResponse response = client.execute(post);

			InputStream is = response.getEntity().getContent();
			bis = new BufferedReader(new InputStreamReader(is, "UTF-8"));

			// Only the first line of the body is read, so the JSON reply must fit on one line.
			String json = bis.readLine();
			Util.ResponseLog("\n Clinet service Response:"+json.toString());
			Log.e("eeef", " clint respnse json "+json);

			JSONTokener tokener = new JSONTokener(json);
			JSONObject object=new JSONObject(tokener);

			if(object.has("ResponseJSON")){
				JSONObject jobj = object.getJSONObject("ResponseJSON");

				// This status comes from the JSON body, not from the HTTP status line.
				status = jobj.getInt("Status");
				if (status == 200) {
					JSONObject jBody = jobj.getJSONObject("Body");
					JSONObject jDatalist = jBody.getJSONObject("Datalist");
					clientId = jDatalist.getString("clientid");
					clientName = jDatalist.getString("clientname");
					clientshortname = jDatalist.getString("clientshortname");

					msg.arg1 = status;
					msg.obj = clientId;
					// Saved only on status 200; for any other status the previously stored values
					// stay as they were.
					saveCilentId();
				} else {
					
					msg.arg1 = status;
				}
			}
			else{
				msg.arg1 = 10;
				msg.obj = "Please try again later.";
			}
			Log.i("eeef", " get client id "+json+" responseCode  "+response.getStatusLine().getStatusCode());			

			Log.i("eeef", " get client id "+clientId);

		} catch (JSONException e) {
			e.printStackTrace();			
		}catch (UnsupportedEncodingException e) {
			e.printStackTrace();			
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		catch(Exception e){
			e.printStackTrace();
		}
		finally {
			// The reader is closed and the client's connection manager shut down whether or not
			// the request succeeded.
			try { if (bis != null) bis.close(); } catch (IOException e) { e.printStackTrace(); }
			if (client != null) client.getConnectionManager().shutdown();
		}

		try {
			// Both fields are set here on every path. The caller gets the parsed status, or 500,
			// and String.valueOf(clientId), which is "null" when no id was read. For example, a
			// status of 404 arrives as arg1 404 and obj "null".
			msg.arg1 = status;
			msg.obj = String.valueOf(clientId);
			messenger.send(msg);
		} catch (RemoteException e) {
			e.printStackTrace();			
		}catch(Exception e){

		}

	}

	/**
	 * commit writes synchronously. The stored ClientId is what AutoSyncService appends to the
	 * username when it builds credentials.
	 */
	private void saveCilentId() {

		SharedPreferences pref = getSharedPreferences("serverpref", 0);
		SharedPreferences.Editor edit = pref.edit();


		edit.putString("clientName", clientName);
		edit.putString("ClientId", clientId);		
		edit.putString("clientShortName", clientshortname);

		edit.commit();

		System.out.println("Client ID: " + clientId);
		System.out.println("Client Name: " + clientName);
		System.out.println("Client ShortName: " + clientshortname);
	}
}
