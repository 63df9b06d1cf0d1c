/*
 * Uploads every expense record that the DAO reports as unsynced, one request per record, and
 * updates a record locally when the server answers 200. onPreExecute builds the upload URL and the
 * server client, loads the unsynced list and prepares the JSON credentials on the calling thread.
 * doInBackground then walks that list in order. onPostExecute does nothing beyond the base call.
 */
package com.daltario.attendance.AsyncTasks;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.daltario.attendance.dao.ExpenseTrackerDAO;
import com.daltario.attendance.model.ExpenseTracker;
import com.daltario.attendance.service.DaltarioServer;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class TrackExpensesAsyncTask extends AsyncTask<Void, Integer, Void> {
	
	private Context context;
	private SharedPreferences pref;
	
	private ArrayList<ExpenseTracker> expensesList;
	
	/**
	 * Built in onPreExecute from the stored server URL and reused for every record.
	 */
	private String url = null;
	private String authHeaders = null;
	private int status = 0;
	private String baseUrl;
	private ExpenseTrackerDAO expenseDAO;
	private DaltarioServer server;
	
	public TrackExpensesAsyncTask(Context context)
	{
		this.context = context;
	}
	
	@Override
	protected void onPreExecute() {
		
		pref = context.getSharedPreferences("serverpref", Context.MODE_PRIVATE);
		String baseUrl = pref.getString("server_url", "https://api.server.example/services");
		
		url = baseUrl + "/TravelExpenceinsertion";
		
		System.out.println("Track Expense URL: " + url);
		
		server = new DaltarioServer(context);
		
		this.expenseDAO = new ExpenseTrackerDAO(context);
		// The list is read once, before the background work, so records added later wait for the
		// next run.
		this.expensesList = expenseDAO.getUnSyncExpense();
		
		//security
				pref = context.getSharedPreferences("authentication", Context.MODE_PRIVATE);
				String userName = pref.getString("User_Code", "");
				String password = pref.getString("Password", "");
				
				pref = context.getSharedPreferences("serverpref", Context.MODE_PRIVATE);
				// The username becomes "user code|client id", with "-1" used when no client id is
				// stored.
				userName = userName+"|"+pref.getString("ClientId", "-1");

				try
				{
					JSONObject obj = new JSONObject();
					obj.put("username", userName);
					obj.put("password", password);
					authHeaders = obj.toString();
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
	}

	@Override
	protected Void doInBackground(Void... params) {
		
		
		ExpenseTracker expense = null;
		StringEntity data = null;
		Gson gson = new Gson();
		// An empty list sends no requests.
		if (expensesList.size() > 0)
		{
			for (int i = 0; i < expensesList.size(); i++)
			{
				expense = new ExpenseTracker();
				expense = expensesList.get(i);
				try
				{
					String upData = gson.toJson(expense);
					System.out.println("Expense Upload data: " + upData);
					 data = new StringEntity(upData, "UTF-8");
					 
					 // Requests go out one after another; a JSON or charset error on one record is
					 // printed and the loop moves on to the next.
					 String response = server.uploadData(url, authHeaders, data);
					 
					 if (response != null && response != null)
					 {
					 	JSONObject obj = new JSONObject(response);
					 	// getJSONObject throws JSONException when ResponseJSON is missing, which
					 	// the catch below handles.
					 	obj = obj.getJSONObject("ResponseJSON");
					 	// The field keeps only the last parsed status and is overwritten for each
					 	// record.
					 	status = obj.getInt("Status");
					 	
					 	if (status == 200)
					 	{
					 		// The record's start timestamp and user id are passed to the DAO; for
					 		// any other status the local record is left as it is.
					 		int val = expenseDAO.update_ExpenseRecord(expense.getStartTimeStamp(), expense.getUserid());
					 		System.out
					 				.println("deleted value: " + val);												
						}
					}
				}
				catch (java.nio.charset.UnsupportedCharsetException e)
				{
					e.printStackTrace();
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
		}
		
		return null;
	}
	
	@Override
	protected void onPostExecute(Void result)
	{
		super.onPostExecute(result);
	}

}
