/*
 * Downloads leaderboard records for a caller-given time range, saves them into the local
 * LeaderBoardTable and reports them to a LeaderboardViewInterface delegate. onPreExecute shows a
 * progress dialog and loads the server URL, database name, client id, sync time and credentials
 * from three preference files. doInBackground sends the range to the server, parses the reply into
 * leaderList, writes each record with replace semantics, then closes the database. onPostExecute
 * dismisses the dialog and tells the delegate whether any records came back. The background step
 * relies on fields that only onPreExecute sets, and the database opened there is closed before the
 * task finishes.
 */
package com.daltario.attendance.AsyncTasks;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.daltario.DatabaseHelper.SQLOpenHelper;
import com.daltario.attendance.Interface.LeaderboardViewInterface;
import com.daltario.attendance.dao.TaskHistoryDAO;
import com.daltario.attendance.dto.LeaderBoardDTO;
import com.daltario.attendance.dto.LeaderBoardUpData;
import com.daltario.attendance.service.DaltarioServer;
import com.daltario.attendance.ui.R;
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

public class GetLeaderBoardRecordAsyncTask extends
		AsyncTask<Void, Integer, ArrayList<LeaderBoardDTO>> {

	private Gson gson = new Gson();
	private SQLiteDatabase db = null;
	/**
	 * Set only when the server answers with status 200; otherwise it stays null and the delegate
	 * receives false.
	 */
	private ArrayList<LeaderBoardDTO> leaderList = null;
	LeaderboardViewInterface asyncDelegate;
	private DaltarioServer youServer;
	private TaskHistoryDAO thDAO;
	private Criteria criteria;
	private DatabaseUtils.InsertHelper helper;
	private Context context;
	private ProgressDialog mProgressDialog;
	private SharedPreferences pref;
	private String userCode, clientId;
	private String url;
	private String authHeaders;
	private long lastSyncTime;
	private String baseUrl;
	/**
	 * Together with toTimeStamp, this bounds the requested period and is sent as fromdate and
	 * todate in the request body.
	 */
	private long fromTimeStamp;
	private long toTimeStamp;
	String connName;
	private Type listType;

	/**
	 * Only stores its arguments; configuration and the database are loaded later, in onPreExecute.
	 */
	public GetLeaderBoardRecordAsyncTask(Context context,
			LeaderboardViewInterface inter,long fromTimeStamp,long toTimeStamp) {
		this.context = context;
		this.asyncDelegate = inter;
		this.fromTimeStamp = fromTimeStamp;
		this.toTimeStamp = toTimeStamp;
	}

	@Override
	protected void onPreExecute() {

		// The dialog is created on the UI thread here and dismissed in onPostExecute, whatever the
		// outcome.
		mProgressDialog = ProgressDialog.show(context, "", context
				.getResources().getString(R.string.please_wait));
		// pref is reopened for three different files in turn, so each read uses the file opened
		// just before it.
		pref = context.getSharedPreferences("serverpref", 0); // 0 - for private
																// mode
		baseUrl = pref.getString("server_url", "server_url"); // Get base URL
																// from settings
																// or use the
																// hardcoded
																// default.
		url = baseUrl.concat("/GetLeaderBoardDetails"); // Services path
		connName = pref.getString("DatabaseName", "");
		clientId = pref.getString("ClientId", "0");
		// Opened here on the UI thread and used as the write target for the InsertHelper in the
		// background step.
		db = new SQLOpenHelper(context).getWritableDatabase();
		thDAO = new TaskHistoryDAO(context);
		pref = context.getSharedPreferences("syncpref", 0); // 0 - for private
															// mode
		lastSyncTime = pref.getLong("sync_time", 0);
		youServer = new DaltarioServer(lastSyncTime, connName, context);
		pref = context.getSharedPreferences("authentication", 0); // 0 - for
																	// private
																	// mode
		userCode = pref.getString("User_Code", "");
		String password = pref.getString("Password", "");
		// User code and client id are joined with a pipe, e.g. "EMP1" and the default "0" give
		// "EMP1|0".
		String username = userCode + "|" + clientId;
		try {
			JSONObject jauthObj = new JSONObject();
			jauthObj.put("username", username);
			jauthObj.put("password", password);
			// The auth JSON carries only username and password; if building it throws, authHeaders
			// stays null.
			authHeaders = jauthObj.toString();
		} catch (JSONException je) {
			je.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected ArrayList<LeaderBoardDTO> doInBackground(Void... param) {
		// The request body holds only the two timestamps given to the constructor.
		LeaderBoardUpData thDTO = new LeaderBoardUpData();
		thDTO.setFromdate(fromTimeStamp);
		thDTO.setTodate(toTimeStamp);

		forUploadAndGetTaskHistory(thDTO);
		// On the status 200 path the finally block has already closed db, and the isOpen check
		// keeps it from being closed a second time.
		if (db != null && db.isOpen())
			db.close();
		return leaderList;
	}

	@Override
	protected void onPostExecute(ArrayList<LeaderBoardDTO> result) {
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
		}

		// An empty list counts as failure, so the delegate receives false and null.
		if (leaderList != null && leaderList.size() > 0) {
			asyncDelegate.asyncComplete(true, leaderList);
		} else {
			asyncDelegate.asyncComplete(false, null);
		}
	}

	private void forUploadAndGetTaskHistory(LeaderBoardUpData thDTO) {

		String ROOT = context.getFilesDir().getPath();
		Gson gson = new Gson();
		String upData = gson.toJson(thDTO);
		Log.d("leaderList upload", " "+upData);

		StringEntity data = null;
		try {
			data = new StringEntity(upData, "UTF-8");
		} catch (java.nio.charset.UnsupportedCharsetException e2) {
			e2.printStackTrace();
			// Returning early leaves leaderList null, which the delegate sees as failure.
			return;
		}
		String output = youServer.uploadData(url, authHeaders, data);
		if (output != null) {
			if (output != null) {
				// push http response in file starts
				try {
					// The raw reply overwrites this file in the app's private files directory on
					// every run; a write error is logged and parsing continues.
					File outputFile = new File(ROOT, "_taskHistory");

					Writer output1 = new BufferedWriter(new FileWriter(
							outputFile));
					output1.write(output);
					output1.close();
				} catch (IOException e2) {

					e2.printStackTrace();
				}
				try {
					JSONObject json = new JSONObject(output);
					// If "ResponseJSON" is missing, optJSONObject returns null and the next line
					// throws into the outer catch.
					JSONObject jArr = json.optJSONObject("ResponseJSON");
					final int status = jArr.optInt("Status");
					if (status == 200) {
						// Total comes as a number and is truncated to int, e.g. 2.0 becomes 2,
						// which picks the array branch.
						int total = (int) jArr.getDouble("Total");
						Log.e("LOGS", " leaderList  status "+status+" Total "+total);
						// Datalist is an array for several records and a single object otherwise
						if (total > 1) {
							JSONArray sArray = jArr.getJSONObject("Body")
									.getJSONArray("Datalist");
							listType = new TypeToken<ArrayList<LeaderBoardDTO>>() {
							}.getType();
							System.out.println("data1.toString(): "+sArray.toString());
							// The TypeToken keeps the generic element type so Gson builds
							// LeaderBoardDTO objects.
							leaderList = gson.fromJson(sArray.toString(), listType);
							System.out.println("leaderList.size(): "+leaderList.size());
						} else {
							// A Total of 0 or 1 comes here; a missing or non-object Datalist
							// throws and leaderList stays null.
							JSONObject jobj = jArr.getJSONObject("Body").getJSONObject("Datalist");
							Log.e("eeef"," leaderList in total = 1 "+jobj.toString());
							listType = new TypeToken<LeaderBoardDTO>() {}.getType();
							LeaderBoardDTO data1 = gson.fromJson(jobj.toString(),listType);

							// The single record is wrapped in a one-element list so the storage
							// loop and the delegate handle both shapes alike.
							leaderList = new ArrayList<LeaderBoardDTO>(1);
							leaderList.add(data1);
						}

						// Column indexes are looked up once against LeaderBoardTable and reused
						// for every row in the loop.
						helper = new DatabaseUtils.InsertHelper(db, "LeaderBoardTable");
						final int leadboardEmpIdColumn = helper.getColumnIndex("Employeeid");
						final int leadboardhrsAtSiteColumn = helper.getColumnIndex("Hrs_at_site");
						final int leadboardHrsAvgColumn = helper.getColumnIndex("Avg_time_spent_at_site");
						final int leadboardHrsInSPSColumn = helper.getColumnIndex("Hrs_in_sps_ho");
						final int leadboardRankColumn = helper.getColumnIndex("Ranking");
						final int leadboardScoreColumn = helper.getColumnIndex("Ranking_Score");
						final int leadboardSiteVisitedColomn = helper.getColumnIndex("sites_visited");
						final int leadboardTotalHrsColum = helper.getColumnIndex("Total_hrs");
						final int leadboardTotalTrHrsColum = helper.getColumnIndex("Total_Travel_hrs");
						final int leadboardUserCodeColum = helper.getColumnIndex("Usercode");
						final int leadboardUserNameColum = helper.getColumnIndex("Username");
						final int leadboardClientNameColum = helper.getColumnIndex("Client_Name");
						final int leadboarddesignationColum = helper.getColumnIndex("designation");
						final int leadboardGPSOffColum = helper.getColumnIndex("TimesGPSOff");
						final int leadboardAssignSitesColum = helper.getColumnIndex("TNoSitesAssigned");
						final int leadboardUnqSitesVisitedColum = helper.getColumnIndex("UniqSitesVisited");
						try {
							for (LeaderBoardDTO leader : leaderList) {
								// prepareForReplace makes execute issue INSERT OR REPLACE, so a
								// row clashing on a unique key replaces the stored row instead of
								// failing.
								helper.prepareForReplace();
								helper.bind(leadboardEmpIdColumn, leader.getEmployeeid());
								helper.bind(leadboardhrsAtSiteColumn, leader.getHrs_at_site());
								helper.bind(leadboardHrsAvgColumn, leader.getAvg_time_spent_at_site());
								helper.bind(leadboardHrsInSPSColumn, leader.getHrs_in_sps_ho());
								helper.bind(leadboardRankColumn, leader.getRanking());
								helper.bind(leadboardScoreColumn, leader.getRanking_Score());
								helper.bind(leadboardSiteVisitedColomn, leader.getSites_visited());
								// Getter names do not always match column names, e.g. getTot_hrs
								// fills Total_hrs and getTimes_gps_off fills TimesGPSOff.
								helper.bind(leadboardTotalHrsColum, leader.getTot_hrs());
								helper.bind(leadboardTotalTrHrsColum, leader.getTot_Travel_hrs());
								helper.bind(leadboardUserCodeColum, leader.getUsercode());
								System.out.println("*****************************************Leader Name: "+leader.getUsername());
								helper.bind(leadboardUserNameColum, leader.getUsername());
								helper.bind(leadboardClientNameColum, leader.getClientname());
								helper.bind(leadboarddesignationColum, leader.getDesignation());
								helper.bind(leadboardGPSOffColum, leader.getTimes_gps_off());
								helper.bind(leadboardAssignSitesColum, leader.getAssigned_sites());
								helper.bind(leadboardUnqSitesVisitedColum, leader.getUnique_sites());
								helper.execute();
							}
						} catch (Exception e) {
							// The rethrown exception goes to the outer catch once the finally
							// block has run, so it is only logged and leaderList keeps the parsed
							// records.
							throw e;
						} finally {
							// db is closed here on the 200 path; other paths close it in
							// doInBackground. This task instance cannot write again afterwards.
							if (db != null)
								db.close();
							// Releases the helper's compiled statements after the loop, on success
							// and on failure alike.
							helper.close();
						}

					} else if (status == 404) {
						// A 404 is only logged; leaderList stays null and the delegate gets false.
						System.out.println("Data not found");
					}

				} catch (final Exception e2) {
					e2.printStackTrace();
				}
			}
		}

	}

}
