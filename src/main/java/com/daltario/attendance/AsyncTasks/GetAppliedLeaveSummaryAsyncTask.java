/*
 * Fetches the signed-in user's applied-leave records from a remote service and passes them to a
 * LeaveAppliedViewInterface delegate. onPreExecute runs on the UI thread: it shows the progress
 * bar, reads the server URL, database name, client id, last sync time and credentials from three
 * preference files, and builds the JSON auth string. doInBackground sends the user id through
 * youServer.uploadData, saves the raw reply to a file and parses it into leaveList. onPostExecute
 * hides the bar, closes the database and reports success only when leaveList holds records. The
 * background step depends on fields that only onPreExecute sets.
 */
package com.daltario.attendance.AsyncTasks;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.daltario.DatabaseHelper.SQLOpenHelper;
import com.daltario.attendance.Interface.LeaveAppliedViewInterface;
import com.daltario.attendance.dao.TaskHistoryDAO;
import com.daltario.attendance.dto.LeaveAppliedViewDTO;
import com.daltario.attendance.dto.LeaveAppliedViewUpData;
import com.daltario.attendance.service.DaltarioServer;
import com.daltario.attendance.util.Criteria;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.lang.reflect.Type;
import java.util.ArrayList;

import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetAppliedLeaveSummaryAsyncTask extends AsyncTask<Void, Integer, ArrayList<LeaveAppliedViewDTO>> {

	private Gson gson = new Gson();
	private SQLiteDatabase db = null;
	/**
	 * Assigned only on a status 200 reply; it stays null on any other path, and onPostExecute
	 * reports that as failure.
	 */
	private ArrayList<LeaveAppliedViewDTO> leaveList = null;
	LeaveAppliedViewInterface asyncDelegate;
	private DaltarioServer youServer;
	private TaskHistoryDAO thDAO;
	private Criteria criteria;
	private DatabaseUtils.InsertHelper helper;
	private Context context;
	private ProgressBar pb;
	private SharedPreferences pref;
	private String userCode, clientId;
	private String url;
	private String authHeaders;
	private long lastSyncTime;
	private String baseUrl;
	private long userID;
	String connName;
	private Type listType;

	public GetAppliedLeaveSummaryAsyncTask(Context context,LeaveAppliedViewInterface inter, ProgressBar pb) {
		this.context = context;
		this.pb = pb;
		this.asyncDelegate=inter;
	}

	@Override
	protected void onPreExecute() {
		pb.setVisibility(View.VISIBLE);
		// pref is reassigned three times, so each read below uses whichever preference file was
		// opened just before it.
		pref = context.getSharedPreferences("serverpref", 0); // 0 - for private mode
		baseUrl = pref.getString("server_url", "https://server.example/services"); //Get base URL from settings or use the hardcoded default.
		url = baseUrl.concat("/GetUserLeaveDetails"); //Services path
		connName=pref.getString("DatabaseName", "");
		clientId = pref.getString("ClientId", "0");
		db = new SQLOpenHelper(context).getWritableDatabase();
		thDAO= new TaskHistoryDAO(context);
		pref = context.getSharedPreferences("syncpref", 0); // 0 - for private mode
		lastSyncTime=pref.getLong("sync_time", 0);
		youServer = new DaltarioServer(lastSyncTime, connName, context);
		pref = context.getSharedPreferences("authentication", 0); // 0 - for private mode
		userCode = pref.getString("User_Code", "");
		String password = pref.getString("Password", "");
		userID=pref.getLong("user_id", -1);
		// Joins user code and client id with a pipe, e.g. user code "EMP1" with ClientId unset
		// gives "EMP1|0".
		String username=userCode+"|"+clientId;
		try {
			JSONObject jauthObj = new JSONObject();
			jauthObj.put("username",username);
			jauthObj.put("password",password);
			jauthObj.put("userid", userID);
			// If building the JSON throws, authHeaders stays null and that null is what uploadData
			// later receives.
			authHeaders = jauthObj.toString();
		} catch (JSONException je) {
			je.printStackTrace();
		} catch(Exception e){
			e.printStackTrace();
		}

	}

	@Override
	protected ArrayList<LeaveAppliedViewDTO> doInBackground(Void... param) {
		forUploadAndGetTaskHistory();
		// Returns the field, so onPostExecute's parameter and leaveList are the same object.
		return leaveList;
	}

	@Override
	protected void onPostExecute(ArrayList<LeaveAppliedViewDTO> result) {
		if (pb != null) {
			pb.setVisibility(View.INVISIBLE);
		}
		if (db != null) {
			db.close();
			db = null;
		}

		// An empty list is handled the same as null: the delegate gets false and null.
		if(leaveList!=null && leaveList.size()>0) {
			asyncDelegate.asyncComplete(true, leaveList);
		}
		else {
			asyncDelegate.asyncComplete(false,null);
		}

	}

	private void forUploadAndGetTaskHistory() {

		LeaveAppliedViewUpData thDTO = new LeaveAppliedViewUpData();
		// userID is -1 when "user_id" was never stored, and that value is sent as is.
		thDTO.setUserid(userID);

		String ROOT = context.getFilesDir().getPath();
		Gson gson=new Gson();
		String upData = gson.toJson(thDTO);
		System.out.println("Updata: "+upData.toString()+" : "+url);

		StringEntity data = null;
		try {
			data = new StringEntity(upData, "UTF-8");
		} catch (java.nio.charset.UnsupportedCharsetException e2) {
			e2.printStackTrace();
			// Returning here leaves leaveList null, so the delegate is told the call failed.
			return;
		}
		String output = youServer.uploadData(url, authHeaders, data);
		if (output != null) {
			if (output != null) {
				// push http response in file starts
				try {
					// Each run overwrites this file in the app's private files directory; a write
					// failure is only logged and parsing still goes ahead.
					File outputFile = new File(ROOT, "_getAppliedLeaveSummary");

					Writer output1 = new BufferedWriter(new FileWriter(outputFile));
					output1.write(output);
					output1.close();
				} catch (IOException e2) {

					e2.printStackTrace();
				}
				try {
					JSONObject json = new JSONObject(output);
					// optJSONObject returns null when "ResponseJSON" is missing, so the next line
					// throws and the catch at the end swallows it.
					JSONObject jArr = json.optJSONObject("ResponseJSON");
					final int status = jArr.optInt("Status");
					if (status == 200) {
						// Total is read as a double and truncated, e.g. 3.0 becomes 3.
						int total = (int) jArr.getDouble("Total");
						Log.e("LOGS", " leaderList  status "+status+" Total "+total);
						// Datalist is an array for several records and a single object otherwise
						if (total > 1) {
							JSONArray sArray = jArr.getJSONObject("Body").getJSONArray("Datalist");
							listType = new TypeToken<ArrayList<LeaveAppliedViewDTO>>() {}.getType();
							System.out.println("data1.toString(): "+sArray.toString());

							// The TypeToken keeps the generic element type, so Gson builds
							// LeaveAppliedViewDTO objects instead of maps.
							leaveList = gson.fromJson(sArray.toString(), listType);
							System.out.println("leaderList.size(): "+leaveList.size());
						}
						else{
							// A Total of 0 or 1 lands here; if Datalist is not an object,
							// getJSONObject throws and leaveList stays null.
							JSONObject jobj = jArr.getJSONObject("Body").getJSONObject("Datalist");
							Log.e("eeef"," leaderList in total = 1 "+jobj.toString());
							listType = new TypeToken<LeaveAppliedViewDTO>() {}.getType();
							LeaveAppliedViewDTO data1 = gson.fromJson(jobj.toString(), listType);

							// The single record is wrapped in a one-element list, so callers
							// always get the same type.
							leaveList = new ArrayList<LeaveAppliedViewDTO>(1);
							leaveList.add(data1);
						}
					} else if (status == 404) {
						// A 404 is only logged; leaveList remains null and the delegate receives
						// false.
						System.out.println("Data not found");
					}

				} catch (final Exception e2) {
					// Any parse or lookup error ends processing silently, and the delegate is told
					// the outcome from whatever leaveList holds at that point.
					e2.printStackTrace();
				}
			}
		}

	}
}
