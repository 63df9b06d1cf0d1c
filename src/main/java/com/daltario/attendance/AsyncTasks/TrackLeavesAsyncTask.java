/*
 * Sends every unsynced leave record to the server's LeaveDetailInsertion endpoint and updates
 * local storage from each reply. onPreExecute, on the UI thread, prepares the URL, the
 * DaltarioServer client, the pending list and a JSON credential string, which doInBackground then
 * uses to post the records one at a time. onPostExecute reports the last parsed status to the
 * IGetStatusCode callback.
 */
package com.daltario.attendance.AsyncTasks;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.daltario.attendance.Interface.IGetStatusCode;
import com.daltario.attendance.dao.LeaveTrackerDAO;
import com.daltario.attendance.model.LeaveTracker;
import com.daltario.attendance.service.DaltarioServer;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class TrackLeavesAsyncTask extends AsyncTask<Void, Integer, Void> {

	private IGetStatusCode getStatus;
	private Context context;
	private String url = null;
	private SharedPreferences pref;
	private String authHeaders = null;
	/**
	 * Holds the Status of the most recently parsed reply, so after several records it reflects
	 * only the last one; it stays 0 when the list is empty or no reply parses.
	 */
	private int status = 0;
	private LeaveTrackerDAO leaveDAO;
	private ArrayList<LeaveTracker> leavesList;
    private DaltarioServer server;
    private String baseUrl;


	public TrackLeavesAsyncTask(Context context, IGetStatusCode getStatus) {
		this.context = context;
		this.getStatus = getStatus;		
	}


	@Override
	protected void onPreExecute() {
		
		pref = context.getSharedPreferences(
				"serverpref",
				Context.MODE_PRIVATE);
		String baseUrl = pref.getString("server_url",
				"https://server.example/services");
		url = baseUrl + "/LeaveDetailInsertion";
		System.out.println("Track Expense URL: "+url);
        server = new DaltarioServer(context);
	
		leaveDAO = new LeaveTrackerDAO(context);
		leavesList = leaveDAO.getUnSyncLeaves();

		pref = context.getSharedPreferences(
				"authentication",
				Context.MODE_PRIVATE);
		String userName = pref.getString(
				"User_Code", "");
		String password = pref.getString(
				"Password", "");
		
		pref = context.getSharedPreferences(
				"serverpref",
				Context.MODE_PRIVATE);
		// Username becomes User_Code and the serverpref ClientId joined by "|": "E17" and "4" give
		// "E17|4", or "E17|-1" when no client id is stored.
		userName=userName+"|"+pref.getString("ClientId","-1");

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
		if (leavesList.size() > 0) {
			for(int i=0;i<leavesList.size();i++){
			StringEntity data = null;
			String response = null;
			LeaveTracker leave = new LeaveTracker();
            leave = leavesList.get(i);
			try {
				try {
					String upData = gson.toJson(leave);
					System.out.println("Leave Upload data: "+upData);
					data = new StringEntity(upData, "UTF-8");
					response = server.uploadData(url, authHeaders, data);
					if (response != null) {
						if (response != null) {
							// A reply lacking ResponseJSON or Status throws JSONException, which
							// is caught below, so that record stays unsynced and the loop moves on
							// to the next one.
							status = new JSONObject(response)
									.getJSONObject("ResponseJSON")
									.getInt("Status");
							
							// 200 marks the record synced, keyed by its from-date and user id; 300
							// removes it locally; any other status leaves it for a later run.
							if (status == 200) {
								int val = leaveDAO.update_LeaveRecord(leave.getFromDate(),leave.getUserId());
								System.out.println(" leave updated value: " +val);
							}else if(status==300){
								leaveDAO.deleteLeave(leave.getFromDate(),leave.getUserId());
							}
						}
					}
				} catch (java.nio.charset.UnsupportedCharsetException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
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
		getStatus.asyncComplete(true,status);
	}

}
