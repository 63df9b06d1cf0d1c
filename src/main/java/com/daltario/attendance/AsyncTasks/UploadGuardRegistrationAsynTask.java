/*
 * Sends every unsynced guard registration entry to the GuardDetailInsertion endpoint and marks
 * each one the server accepts. onPreExecute, on the UI thread, loads the pending entries and
 * prepares the URL, the DaltarioServer client and the JSON credential string. doInBackground posts
 * the entries one at a time, and onPostExecute reports nothing back to a caller.
 */
package com.daltario.attendance.AsyncTasks;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.daltario.attendance.dao.NewGuardEntryDAO;
import com.daltario.attendance.dto.NewGuardEntryDTO;
import com.daltario.attendance.service.DaltarioServer;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class UploadGuardRegistrationAsynTask extends AsyncTask<Void, Integer, Void> {

	private Context context;
	private NewGuardEntryDAO guardDAO;

	private String url = null;

	private SharedPreferences pref;
	String authHeaders = null;
	int status = 0;
	private ArrayList<NewGuardEntryDTO> guardList = null;
	DaltarioServer server;


	public UploadGuardRegistrationAsynTask(Context context) {
		this.context = context;


	}

	@Override
	protected void onPreExecute() {
		guardDAO = new NewGuardEntryDAO(context);
	
		// The list is fetched once here, so entries added after onPreExecute wait for a later run.
		guardList = guardDAO.getunsyncEntry();
		System.out.println("geoLocationList.size(): "+guardList.size());

		pref = context.getSharedPreferences(
				"serverpref", Context.MODE_PRIVATE);
		String baseUrl = pref.getString("server_url",
				"https://server.example/services");

		System.out.println("baseUrl "+baseUrl);
		url = baseUrl + "/GuardDetailInsertion";
		System.out.println("Geolocation URL: "+url);

		pref = context.getSharedPreferences("authentication",
						Context.MODE_PRIVATE);
		String userName = pref.getString("User_Code","");
		String password = pref.getString("Password", "");
		
		pref = context.getSharedPreferences("serverpref",
				Context.MODE_PRIVATE);
		// Username becomes User_Code plus "|" plus ClientId, falling back to "-1" when no client
		// id is stored; it travels with the password as a JSON string in authHeaders.
		userName=userName+"|"+pref.getString("ClientId","-1");

		server = new DaltarioServer(context);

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
	
		if (guardList.size() > 0) {
			System.out.println("geoLocationList.size(): "+guardList.size());
			for(int i=0;i<guardList.size();i++){
			StringEntity data = null;
			String response = null;
			NewGuardEntryDTO geoDTO = new NewGuardEntryDTO();
            geoDTO = guardList.get(i);
			
			String upData = gson.toJson(geoDTO);
			try {
				try {
					data = new StringEntity(upData, "UTF-8");
					Log.d("RESPONCE", "uploadData "+ upData);
					// Each upload runs synchronously in turn, so one slow reply delays the
					// remaining entries.
					response = server.uploadData(url, authHeaders, data);
					if (response != null) {
						if (response != null) {
							JSONObject mainObj = new JSONObject(response);							
							JSONObject status_code = mainObj.getJSONObject("ResponseJSON");							
							// A reply without ResponseJSON or Status throws JSONException, which
							// is caught below, so the entry stays unsynced and the loop moves on.
							int responseStatus = status_code.getInt("Status");

							// Accepted entries are not deleted but set to status 1, matched by the
							// entry's timestamp rather than an id.
							if (responseStatus == 200) {
								guardDAO.changeStatus(guardList.get(i).getTimestamp(), 1);
							}
						}
					}
				} catch (java.nio.charset.UnsupportedCharsetException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception es) {
					es.printStackTrace();
				}
			} finally {
			}
			}
		}

		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
	}
	

}
