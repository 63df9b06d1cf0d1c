/*
 * Fetches the user criteria config entries for one config id from the server, showing a progress
 * bar while it runs and handing the result to a delegate. On the UI thread, onPreExecute shows the
 * bar and reads the base URL. doInBackground then builds the server client and login JSON from
 * stored preferences, posts a DTO carrying only the id, and parses the reply into userCCofigList.
 * onPostExecute hides the bar, signals completion and passes the list, which is still null if
 * anything failed or the status was not 200.
 */
package com.daltario.attendance.AsyncTasks;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.daltario.attendance.dto.UserCriteriaConfigDTO;
import com.daltario.attendance.service.SiteListAsyncDelegate;
import com.daltario.attendance.service.DaltarioServer;
import com.daltario.attendance.util.Criteria;
import com.daltario.attendance.util.Node;
import com.daltario.attendance.util.Util;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;

import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetUserCriteriaSiteListAsyncTask extends AsyncTask<Void, Integer, Void>
{
	private DaltarioServer server;
	private Context context;
	private SharedPreferences pref;
	private Criteria criteria;

	private String authHeaders;
	private String clientId, userCode;

	private String url;
	private Type listType;
	/**
	 * Overwritten by the constructor, and sent as the only field of the request DTO.
	 */
	long uCriteriaID = -1;
	private ProgressBar pb;
	private SiteListAsyncDelegate asyDel;
	
	private String baseUrl;

	/**
	 * Filled only by a status 200 reply that parses, so the delegate may receive null.
	 */
	ArrayList<UserCriteriaConfigDTO> userCCofigList = null;

	public GetUserCriteriaSiteListAsyncTask(Context con, long uCriteriaID, ProgressBar pb, SiteListAsyncDelegate asyDel )
	{
		this.uCriteriaID = uCriteriaID;
		context = con;
		this.pb = pb;	
		this.asyDel = asyDel;
	}

	@Override
	protected void onPreExecute() 
	{
		super.onPreExecute();
		
		pb.setVisibility(View.VISIBLE);
		
		SharedPreferences csPref = context.getSharedPreferences("serverpref", 0);
		// Read here on the UI thread so that doInBackground can append the endpoint path; the
		// built-in URL is used when none is stored.
		baseUrl = csPref.getString("server_url", "https://server.example/services");
	}

	private void preparingHeaderAndServer()
	{
		Util.ResponseLog("\nSynronization Started at : " + new Date().toString());

		pref = context.getSharedPreferences("syncpref", 0);
		server = new DaltarioServer(context);

		pref = context.getSharedPreferences("authentication", 0);
		userCode = pref.getString("User_Code", "");
		String password = pref.getString("Password", "");
		SharedPreferences syP = context.getSharedPreferences("serverpref", 0);
		String connName = syP.getString("DatabaseName", "");
		System.out.println("Connection Name: "+ connName);
		clientId = syP.getString("ClientId", "0");

		criteria = new Criteria(); 
		criteria.add(new Node<>("usercriteriaconfigid", 1, uCriteriaID, null, 2));

		// The login name joins the user code and client id with a pipe, e.g. code "U12" and client
		// 7 give "U12|7"; clientId falls back to "0".
		String userName = userCode + "|" + clientId;

		try 
		{
			JSONObject obj = new JSONObject();
			obj.put("username", userName);
			obj.put("password", password);
			// The credentials go to the server as JSON text; if building it throws, authHeaders
			// stays null and the upload still runs.
			authHeaders = obj.toString();

		} catch (JSONException e) {
			e.printStackTrace(); 
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected Void doInBackground(Void... params) 
	{
		url = baseUrl + "/GetCriteriafieldvalue";
		System.out.println("URL: " + url);

		// Must run before forUploadAndGetSiteList because it creates server and authHeaders, which
		// that method uses.
		preparingHeaderAndServer();

		UserCriteriaConfigDTO userCConfDTO = new UserCriteriaConfigDTO();
		userCConfDTO.setUsercriteriaconfigid(uCriteriaID);

		forUploadAndGetSiteList(userCConfDTO);

		return null;
	}

	@Override
	protected void onPostExecute(Void result) 
	{
		super.onPostExecute(result);
		pb.setVisibility(View.INVISIBLE);
		// Completion is reported as true whatever the outcome; callers tell success apart only by
		// the list being null or not.
		asyDel.asyncComplete(true);
		asyDel.getSiteNames(userCCofigList);
	}


	private void forUploadAndGetSiteList(UserCriteriaConfigDTO tkDTO) 
	{
		Gson gson = new Gson();

		// Gson serialises the DTO, in which only usercriteriaconfigid has been set, into the
		// request body.
		String upData = gson.toJson(tkDTO);// convert json text
		Log.d("UserConfigCriteria upload", " " + upData);

		StringEntity data = null;
		try {
			data = new StringEntity(upData, "UTF-8");
		} catch (java.nio.charset.UnsupportedCharsetException e1) {
			e1.printStackTrace();
			// Returning here skips the request, which leaves userCCofigList null.
			return;
		}

		String output;
		try 
		{
			Util.UplodDataLog(url + "\n" + upData + "\n");

			output = server.uploadData(url, authHeaders, data);
			try
			{
				if (output != null) 
				{
					// get the JSON Object from Output
					JSONObject tmp;

					// optJSONObject yields null when ResponseJSON is absent; the next call then
					// throws, and the catch below absorbs it, leaving the list null.
					tmp = new JSONObject(output).optJSONObject("ResponseJSON");

					int status = tmp.optInt("Status");
					
					if (status == 200) 
					{
						double Total = tmp.getDouble("Total");
						// Total arrives as a number such as 3.0 and is truncated to 3 to choose
						// the shape of Datalist.
						int total = (int) Total;
						Log.e("LOGS"," userCCofigList " + " status " + status + " Total " + total);
						// With more than one entry the server sends Datalist as an array;
						// otherwise it is a single object, handled in the else branch.
						if(total > 1)
						{
							JSONObject body  = tmp.getJSONObject("Body");
							JSONArray  data1 = body.getJSONArray("Datalist");
		
							// TypeToken captures the generic list type, which Gson needs to build
							// typed elements.
							listType = new TypeToken<ArrayList<UserCriteriaConfigDTO>>(){}.getType();
		
							String jsonInString = data1.toString();
							System.out.println("data1.toString(): " +data1.toString());
							userCCofigList = gson.fromJson(jsonInString, listType);
		
							System.out.println("userCCofigList.size(): " +userCCofigList.size());
						}
						else
						{
							// For a Total of 1 or less, Body.Datalist is read as one object; if it
							// is missing, the exception is caught below and the list stays null.
							JSONObject body  = tmp.getJSONObject("Body");
							JSONObject data1 = body.getJSONObject("Datalist");
		
							Log.e("eeef"," TikcetsHistory in total = 1 " + data1.toString());
		
							listType = new TypeToken<UserCriteriaConfigDTO>(){}.getType();
							UserCriteriaConfigDTO dto = gson.fromJson(data1.toString(), listType);	
							// The single entry is wrapped so the delegate always receives a list,
							// here of size 1.
							userCCofigList = new ArrayList<UserCriteriaConfigDTO>(1);
							userCCofigList.add(dto);
						}
					}
					else
					{
						// Any status other than 200, including 404, leaves userCCofigList null.
						if(status == 404)
							System.out.println("Data not found");
					}
				}
			} catch(Exception e){
				e.printStackTrace();
			}
		} catch (java.nio.charset.UnsupportedCharsetException e) {
			e.printStackTrace();
		}
	}

}
