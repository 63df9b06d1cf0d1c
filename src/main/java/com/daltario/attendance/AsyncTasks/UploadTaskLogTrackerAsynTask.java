/*
 * Uploads every unsynced task log record to the TaskUpdateAndLoginsert endpoint while a
 * caller-supplied ProgressBar is visible, and marks each accepted record in local storage.
 * onPreExecute shows the bar, loads the pending list and builds the URL, the DaltarioServer client
 * and the JSON credential string. doInBackground posts the records one by one, and onPostExecute
 * hides the bar and notifies the IGetUploadTaskLogAsyn callback.
 */
package com.daltario.attendance.AsyncTasks;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import com.google.gson.Gson;
import com.daltario.attendance.Interface.IGetUploadTaskLogAsyn;
import com.daltario.attendance.dao.TaskLogTrackerDAO;
import com.daltario.attendance.dto.TaskLogTrackerDTO;
import com.daltario.attendance.service.DaltarioServer;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class UploadTaskLogTrackerAsynTask extends AsyncTask<Void, Integer, Void> {

	private Context context;
	private TaskLogTrackerDTO taskLogDTO = null;
	private TaskLogTrackerDAO taskLogDAO;
	private int val;
	private String url = null;
	private IGetUploadTaskLogAsyn igetUploadResult;

	private SharedPreferences pref;
	String authHeaders = null;
	int status = 0;
	private ArrayList<TaskLogTrackerDTO> taskLogList = null;
	DaltarioServer server;
    private ProgressBar pb;


	/**
	 * val is stored only to be handed back unchanged to the callback when the upload finishes; pb
	 * must be non-null because it is shown and hidden without a check.
	 */
	public UploadTaskLogTrackerAsynTask(Context context,IGetUploadTaskLogAsyn igetUploadResult,int val,ProgressBar pb) {
		this.context = context;
		this.igetUploadResult = igetUploadResult;
		this.val = val;
        this.pb = pb;

	}

	@Override
	protected void onPreExecute() {
        // Runs on the UI thread, so the ProgressBar can be touched here, and the DAO query also
        // completes before the background work starts.
        pb.setVisibility(View.VISIBLE);
        taskLogDAO = new TaskLogTrackerDAO(context);
		taskLogList = taskLogDAO.getUnSyncTaskLog();
		System.out.println("taskLogList.size(): "+taskLogList.size());

		pref = context.getSharedPreferences(
				"serverpref", Context.MODE_PRIVATE);
		String baseUrl = pref.getString("server_url",
				"https://server.example/services");

		System.out.println("baseUrl "+baseUrl);
		url = baseUrl + "/TaskUpdateAndLoginsert";
		System.out.println("taskLogList URL: "+url);

		pref = context.getSharedPreferences("authentication",
						Context.MODE_PRIVATE);
		String userName = pref.getString("User_Code","");
		String password = pref.getString("Password", "");
		
		pref = context.getSharedPreferences("serverpref",
				Context.MODE_PRIVATE);
		// Username is User_Code joined to ClientId by "|", with "-1" when no client id is stored.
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
	
		if (taskLogList.size() > 0) {
			for(int i=0;i<taskLogList.size();i++){
			StringEntity data = null;
			String response = null;
			// taskLogDTO is a field that ends up holding the last record in the list; the fresh
			// instance is replaced at once.
			taskLogDTO = new TaskLogTrackerDTO();
            taskLogDTO = taskLogList.get(i);

			String upData = gson.toJson(taskLogDTO);
			
			try {
				try {
					data = new StringEntity(upData, "UTF-8");
					Log.d("RESPONCE", "uploadData "+ upData);
					response = server.uploadData(url, authHeaders, data);
					if (response != null) {
						if (response != null) {
							JSONObject mainObj = new JSONObject(response);							
							JSONObject status_code = mainObj.getJSONObject("ResponseJSON");							
							// A reply without ResponseJSON or Status throws JSONException; it is
							// caught below, the record stays unsynced, and the next one is tried.
							int responseStatus = status_code.getInt("Status");

							if (responseStatus == 200) {
								// The record is matched by its ticket id; this local val hides the
								// field, so the count returned here does not reach the callback.
								int val = taskLogDAO.update_taskLogRecord(taskLogDTO.getTicketid());
								System.out.println("deleted value: " +val);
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
        // INVISIBLE hides the bar but keeps its layout space.
        pb.setVisibility(View.INVISIBLE);

        igetUploadResult.asyncComplete(val);
	}
	

}
