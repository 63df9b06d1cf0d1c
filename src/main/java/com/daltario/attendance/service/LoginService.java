/*
 * Logs a user in on a worker thread and sends the result back to the component that started it.
 * onHandleIntent reads the user code, password and reply Messenger from the intent extras. It
 * appends the client id from the "serverpref" preferences, stores these in fields, then calls
 * login. login posts them as JSON to the stored server URL and parses the reply into a Message:
 * arg1 is the server status with a LoginDTO or error text in obj, or 10 or 0 for a malformed or
 * empty reply.
 */
package com.daltario.attendance.service;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.daltario.attendance.dto.LoginDTO;
import com.daltario.attendance.util.Util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class LoginService extends IntentService {

	/**
	 * Set by onHandleIntent just before login runs, since login reads these fields rather than
	 * parameters.
	 */
	private String usercode;
	private String password;
	private Messenger messenger;

	public LoginService() {
		super("login");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		 Bundle extras = intent.getExtras();	
		 SharedPreferences pref = getSharedPreferences("serverpref", 0);
		 // The caller must supply the Messenger under "MESSENGER", because login always sends its
		 // reply through it.
		 messenger = (Messenger) extras.get("MESSENGER");
		 usercode=extras.getString("User_Code");
		 password=extras.getString("Password");
		 // Append client id to user code
		 usercode = usercode + "|" + pref.getString("ClientId","-1");
		 System.out.println("pref.getString(Constants.CLIENT_ID, -1)" + pref.getString("ClientId","-1"));
		 Log.d("eeef", " usercode "+usercode);
		 login();

	}

	/**
	 * Posts the credentials as JSON to the login endpoint and sends the
	 * parsed result back through the messenger.
	 **/
	private void login() {
		SharedPreferences sPref = getSharedPreferences("serverpref", 0);
		// The endpoint is the stored base URL, or the built-in default when none is stored, with
		// "/Login3.0" appended.
		String url = sPref.getString("server_url",
				"https://server.example/services")
				+ "/Login3.0";
		System.out.println("Login URL: " + url);
		// Message.obtain starts with arg1 0 and obj null. Any exception caught below leaves those
		// values, and that message is still sent.
		Message msg = Message.obtain();
		HttpClient client = null;

		try {
			client = new DefaultHttpClient();
			HttpPost postRequest = new HttpPost(url);
			postRequest.setHeader("Content-Type", "application/json");
			JSONObject obj = new JSONObject();
			obj.put("username", usercode);
			obj.put("password", password);
			Log.e("eeef", " login json username " + usercode);
			// The body keeps the default ISO-8859-1 charset. Characters outside it are sent as JSON
			// unicode escapes, so they reach the server unchanged instead of as '?'.
			StringBuilder body = new StringBuilder();
			for (char ch : obj.toString().toCharArray()) {
				if (ch > 0xFF)
					body.append(String.format("\\u%04x", (int) ch));
				else
					body.append(ch);
			}
			StringEntity entity = new StringEntity(body.toString());
			postRequest.setEntity(entity);

			HttpResponse response = client.execute(postRequest);
			response.getAllHeaders();
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					response.getEntity().getContent(), "UTF-8"));
			String sResponse;
			StringBuffer bf = null;
			// A null first line means an empty body, which leads to the arg1 0 reply further down.
			sResponse = reader.readLine();
			if (sResponse != null) {
				bf = new StringBuffer();
				// An IOException while reading is rethrown to the outer catch. Any other exception
				// is ignored, and the lines read so far are still parsed.
				try {
					do {
						bf.append(sResponse);
						sResponse = reader.readLine();

					} while (sResponse != null);
					response.getEntity().consumeContent();
				} catch (IOException e) {
					throw e;
				} catch (Exception e) {

				}

				Log.d("Debug", " login response " + bf.toString());
				Util.ResponseLog("\n Login service Response:"+bf.toString());
				JSONObject responseObj = new JSONObject(
						new JSONTokener(bf.toString()));
				// The expected envelope is ResponseJSON holding Status. On 200 it holds
				// Body.Datalist, mapped to a LoginDTO; on any other status it holds an Exception
				// message.
				if (responseObj.has("ResponseJSON")) {
					responseObj = responseObj.getJSONObject("ResponseJSON");
					
					int status = responseObj.getInt("Status");
					Log.d("Debug", " response jso " + responseObj.toString() + " status " + status);
					if (status == 200) {
						JSONObject jobj = responseObj.getJSONObject("Body");
						jobj = jobj.getJSONObject("Datalist");
						Gson gson = new Gson();
						Type listType = new TypeToken<LoginDTO>() {
						}.getType();

						LoginDTO loginDto = gson.fromJson(jobj.toString(),
								listType);
						msg.arg1 = status;
						msg.obj = loginDto;

					} else {
						msg.arg1 = status;
						msg.obj = responseObj.getString("Exception");
					}

				} else {
					// A reply with no ResponseJSON envelope is reported with the marker status 10.
					msg.arg1 = 10;
					msg.obj = "Invalid User. Please try again later";
				}

			} else {
				Log.d("Debug",
						"Exception occur. Please try again later No dta ");
				msg.arg1 = 0;
				msg.obj = "Exception occur. Please try again later";

			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Shutting down the connection manager releases its connections on success and after
			// an exception alike.
			if (client != null) {
				client.getConnectionManager().shutdown();
			}
		}
		// Sending after the try block means the caller gets a reply on every path, including after
		// a caught exception.
		try {
			messenger.send(msg);
		} catch (RemoteException e) {
			e.printStackTrace();
		}

	}

}
