/*
 * Serves as the first screen and either routes the user on or collects the server settings. If the
 * "serverpref" setup flag is set, it opens the login or dashboard screen depending on the
 * "loginpref" flag and closes. Otherwise it shows a form with a server URL and a client code.
 * onSaveData checks the network and both fields, saves the URL and runs checkServerUrl. That task
 * posts the client code to the server, and on status "200" stores the client details, marks setup
 * done and opens login.
 */
package com.daltario.attendance.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.daltario.attendance.service.NetworkProvider;
import com.daltario.attendance.util.Constants;
import com.daltario.attendance.util.NetworkManager;
import com.daltario.services.CheckNetwork;

import org.json.JSONException;
import org.json.JSONObject;

public class ServerURLActivity extends Activity { 

	private EditText etServerUrl, etServerDB;
	private CheckNetwork chkNet;

	private SharedPreferences pref;

	@Override 
	protected void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);

		NetworkProvider np = new NetworkProvider(this);
		// The SIM operator name is stored in a shared static before any routing, so it is set on
		// every launch.
		Constants.SIMCARD_NETWORK_PROVIDER = np.getSimCardOperatorName();
		
		SharedPreferences spref = getSharedPreferences("loginpref", MODE_PRIVATE);
		System.out.println("logink: "+spref.getBoolean("logink", false));

		pref = getSharedPreferences("serverpref", MODE_PRIVATE);
		System.out.println("First Run: "+pref.getBoolean("application_setup", false));  
		
		// This flag is only set by a successful server check, so later launches skip the setup
		// form.
		if(pref.getBoolean("application_setup", false)){

			if(!spref.getBoolean("logink", false)){
				Intent i = new Intent(this, LoginActivity.class);
				startActivity(i);
				finish();
			}else{
				Intent i = new Intent(this, DashBoardActivity.class);
				startActivity(i);
				finish();
			}

		}else{

			// The form views exist only in this branch. In the routing branch the screen finishes
			// without a layout.
			setContentView(R.layout.serverurl_view);

			etServerUrl = (EditText) findViewById(R.id.server_url);
			// The URL field starts with a default address that the user can edit.
			etServerUrl.setText("https://services.example/services");
			etServerDB = (EditText) findViewById(R.id.server_db);

		}
	} 

	/**
	 * on Start
	 */
	@Override
	protected void onStart() {
		super.onStart(); 
	}


	/**
	 * on Resume
	 */
	@Override
	protected void onResume() { 
		super.onResume();

	}   


	/**
	 * onClick Listener
	 */
	public void onSaveData(View v) { 

		chkNet = new CheckNetwork(this);
		boolean availNet = chkNet.checkInternetConnection();

		if(availNet){

			// Keeps the trimmed URL so onPostExecute can store it again after success.
			serverurl = etServerUrl.getText().toString().trim();
			etServerDB.getText().toString();

			if(isValidate()) {

				if(availNet){					

					SharedPreferences spref = getSharedPreferences("serverpref", MODE_PRIVATE);
					// Saved before the check because doInBackground reads the URL from
					// preferences, not from the field.
					spref.edit().putString("server_url", etServerUrl.getText().toString().trim()).commit();

					checkServerUrl csu = new checkServerUrl();
					csu.execute();

				}
				else{
					Toast.makeText(ServerURLActivity.this, "Please, check network connection !", Toast.LENGTH_SHORT).show();
				}
			}
		}else{  
			chkNet.showNWError();
		}
	}

	String serverurl;

	/**
	 * Validate method for validating the ServerUrl and Database Connection parameters from user.
	 * 
	 * @return
	 * 				Boolean value, true:false 			
	 */
	boolean isValidate(){

		String url = etServerUrl.getText().toString().trim();
		String db = etServerDB.getText().toString().trim();

		boolean status=false;
		
		// Both fields must be non-empty after trimming. When both are empty, only the URL field
		// gets focus and the error message.
		if(url.length() > 0 && db.length() > 0 ){
			status=true;
		}else{
			if(url.length() <= 0) {
				etServerUrl.requestFocus();
				etServerUrl.setError(getResources().getString(R.string.enterserverurl));
			}
			else if(db.length() <= 0) {
				etServerDB.requestFocus();
				etServerDB.setError(getResources().getString(R.string.enterserverdb));
			}
		}

		return status;
	}


	/**
	 * class checkServerUrl for checking configured server url, is available or not. 
	 * 
	 */
	public class checkServerUrl extends AsyncTask<Void, Void, Void>{  

		ProgressDialog progressDialog;
		JSONObject jObjectResponce = null;

		final String tag = getClass().getName();

		/**
		 * on PreExecute
		 */
		@Override 
		protected void onPreExecute() {

			// The spinner is shown on the UI thread before the request starts, and onPostExecute
			// closes it.
			progressDialog = new ProgressDialog(ServerURLActivity.this);
			progressDialog.setMessage("Please wait...");
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.show();
		}

		/**
		 * on doInBackground
		 */
		@Override 
		protected Void doInBackground(Void... params) { 

			JSONObject json = new JSONObject();
			try {
				// The client code sent is the trimmed text of the database field.
				json.put("clientcode", etServerDB.getText().toString().trim());
			} catch (JSONException e1) {
				e1.printStackTrace();
			}

			String url= getSharedPreferences("serverpref", MODE_PRIVATE).getString("server_url", "");
			// The endpoint path is added to the saved base URL, so a base ending in "/services"
			// becomes ".../services/PartyClientid4.0".
			url=url+"/PartyClientid4.0";
			
			// A null response is treated in onPostExecute as a network failure.
			jObjectResponce = NetworkManager.post(ServerURLActivity.this, url, json);

			return null;
		}

		/**
		 * on PostExecute
		 */
		@Override 
		protected void onPostExecute(Void result) {

			// The spinner is closed before any result is handled, so it goes away on every
			// outcome.
			if(progressDialog.isShowing() && progressDialog != null)
				progressDialog.cancel();

			try {
				if(jObjectResponce != null){

					// Expects ResponseJSON.Status, then Body.Datalist with clientid, clientname
					// and clientshortname. A missing key throws JSONException, which is logged
					// and reported to the user.
					JSONObject obj = (JSONObject) jObjectResponce.get("ResponseJSON");
					String status = (String) obj.get("Status");

					// Status is compared as the string "200". Any other value shows a toast and
					// keeps the form open for another try.
					if(status.equals("200")){

						JSONObject bodyresult = (JSONObject) obj.get("Body");
						JSONObject obj1 = (JSONObject) bodyresult.get("Datalist");

						String clientid = obj1.getString("clientid");
						String clientname = obj1.getString("clientname");
						String clientshortname = obj1.getString("clientshortname");
						
						SharedPreferences spref = getSharedPreferences("serverpref", MODE_PRIVATE);
						spref.edit().putString("ClientId", clientid).commit(); 
						spref.edit().putString("clientName", clientname).commit();
						// Once committed, this flag makes onCreate route past the setup form on
						// later launches. Each key is committed in its own edit.
						spref.edit().putBoolean("application_setup", true).commit();
						spref.edit().putString("clientShortName", clientshortname).commit();
						// The database name is set to the same value as the client short name.
						spref.edit().putString("DatabaseName", clientshortname).commit();
						spref.edit().putBoolean("isAttendanceModuleAllowed", true).commit();
						Intent login = new Intent(ServerURLActivity.this, LoginActivity.class);
						startActivity(login);
						SharedPreferences sPref = getSharedPreferences("serverpref", MODE_PRIVATE);
						// Writes the same trimmed URL that onSaveData saved, just before this
						// screen closes.
						sPref.edit().putString("server_url", serverurl).commit();
						finish();
					}else{
						Toast.makeText(ServerURLActivity.this, "Fail to fetched data from server", Toast.LENGTH_SHORT).show();

					}

				}else{
					// A null response shows a dialog instead of a toast and leaves the form open.
					showDialog("Fail to fetched data from server.", "Please, check network connection.");
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Toast.makeText(ServerURLActivity.this, "Fail to fetched data from server", Toast.LENGTH_SHORT).show();
			}
		}
	}

	public void showDialog(String title, String message){

		// Shows a plain alert whose single OK button only closes the dialog.
		AlertDialog.Builder alertBox = new AlertDialog.Builder(this);
		alertBox.setTitle(title);    
		alertBox.setMessage(message);
		alertBox.setPositiveButton("OK",
				new DialogInterface.OnClickListener()
				{                      
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						dialog.cancel();
					}
				});
		alertBox.create();
		alertBox.show();
	}
}
