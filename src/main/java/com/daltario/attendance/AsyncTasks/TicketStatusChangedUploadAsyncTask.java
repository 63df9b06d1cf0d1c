/*
 * Sends one ticket status change or reply to the server and passes the server's status code back
 * to the calling Context. The constructor stores the change details, and onPreExecute reads the
 * base URL. doInBackground loads the sync time, connection name, credentials and device id, then
 * fills a TicketStatusChangedDTO whose contents depend on val. It posts that DTO as JSON and keeps
 * ResponseJSON.Status in the status field. onPostExecute hands that status to the Context when it
 * implements Uploaddatalistener3.
 */
package com.daltario.attendance.AsyncTasks;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.daltario.attendance.dao.TicketDAO;
import com.daltario.attendance.dto.TicketStatusChangedDTO;
import com.daltario.attendance.service.DaltarioServer;
import com.daltario.attendance.service.Uploaddatalistener3;
import com.daltario.attendance.util.Constants;
import com.daltario.attendance.util.Criteria;
import com.daltario.attendance.util.Node;
import com.daltario.attendance.util.Util;

import java.io.UnsupportedEncodingException;
import java.util.Date;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class TicketStatusChangedUploadAsyncTask extends AsyncTask<Void, Integer, Void>
{

	
	private String baseUrl;
	private String clientId;
	private long tCreator;
	private SharedPreferences pref;
	private Context context;
	private String url;
	private HttpPost postRequest;
	private int taskStatus;
	private long ticketId;
	private long assignto;
	private String userCode;
	private long assigntogroup;
	private String userNameOnly;
	private long assigntorole;
	private String ticketcontent;
	private String replytext;
	/**
	 * Chooses how the DTO is filled. With 1, ticketcontent is converted by getIntStatus and also
	 * sent as the status text; with 0, taskStatus is sent as is. Any other value sets only the
	 * common fields and leaves url unset.
	 */
	private int val;
	private String uuid;
	private Criteria criteria;
	private String authHeaders;
	TicketDAO ticketsDAO;
	Cursor tc = null;
	private long timestamp;
	private long deviceid;
	/**
	 * Stays 0 unless a reply is parsed; 0 is what the listener receives when the upload or parsing
	 * fails.
	 */
	private int status;
	
	public TicketStatusChangedUploadAsyncTask(Context context,
			long ticketId, long timest, String ticketcontent, String replytext, int val,
			int taskStatus, long assignto, String uuid, long assingToGroup, long assignToRole, long tCreator)
	{
		this.context = context;
		this.ticketId = ticketId;
		this.timestamp = timest;
		this.ticketcontent = ticketcontent;
		this.replytext = replytext;
		this.taskStatus = taskStatus;
		this.val = val;
		this.assignto = assignto;
		this.uuid = uuid;
		this.assigntogroup = assingToGroup;
		this.assigntorole = assignToRole;
		this.tCreator = tCreator;
	}
	
	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
		pref = context.getSharedPreferences("serverpref", Context.MODE_PRIVATE);
		baseUrl = pref.getString("server_url", "https://api.server.example/services");  
	}
	
	@Override
	protected Void doInBackground(Void... arg0)
	{
		
		Gson gson = new Gson();
		
		Util.ResponseLog("\nSynronization Started at : " + new Date().toString());

		pref = context.getSharedPreferences("syncpref", Context.MODE_PRIVATE);
		long lastSyncTime = pref.getLong("sync_time", 0);
		Util.ResponseLog("\nLast Sync Time : " + new Date(lastSyncTime).toString());

		SharedPreferences pref1 = context.getSharedPreferences("serverpref", Context.MODE_PRIVATE);
		String connName = pref1.getString("DatabaseName", "");
		System.out.println("Connection Name: " + connName);

		DaltarioServer server = new DaltarioServer(lastSyncTime, connName, context);

		clientId = pref1.getString("ClientId", "0");

		pref = context.getSharedPreferences("authentication", Context.MODE_PRIVATE);
		userCode = pref.getString("User_Code", "");
		String password = pref.getString("Password", "");
		userNameOnly = pref.getString("user_name", "");
		long userid = pref.getLong("user_id", 0);
		
		pref = context.getSharedPreferences("telephoneInfoPref", Context.MODE_PRIVATE);
		// Device id read as a long from "telephoneInfoPref", 0 when nothing is stored.
		deviceid = pref.getLong("deviceIEMI", 0);

		criteria = new Criteria();
		criteria.add(new Node<Long>("PartyBranchId", 1, Constants.workPartyBranchId, null, 2));

		// Same "user code|client id" username format the server login uses, with "0" as the client
		// id when none is stored.
		String userName = userCode + "|" + clientId; 

		try
		{
			JSONObject obj = new JSONObject();
			obj.put("username", userName);
			obj.put("password", password);
			authHeaders = obj.toString();
			Log.d("Debug", " auth headers prepared for " + userName);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		TicketStatusChangedDTO tDTO = new TicketStatusChangedDTO();
		if(val == 1)
		{
			tDTO.setStatus(getIntStatus(ticketcontent));
			tDTO.setComments(replytext);
			tDTO.setTicketid(ticketId);
			
			tDTO.setAssignedtouserid(assignto);
			tDTO.setAssignedtogroupid(assigntogroup);
			tDTO.setAssignedtoroleid(assigntorole);
			tDTO.setTodoType(1);
			tDTO.setUserName(userNameOnly);
			tDTO.setTtodoStatus(ticketcontent);
			tDTO.settCreator(tCreator);


			url = baseUrl + "/TicketTaskUpdate5.0";

		} else if(val == 0)
		{
			tDTO.setStatus(taskStatus);
			tDTO.setComments(replytext);
			tDTO.setTicketid(ticketId);
			
			tDTO.setAssignedtouserid(assignto);
			tDTO.setAssignedtogroupid(assigntogroup);
			tDTO.setAssignedtoroleid(assigntorole);
			tDTO.setTodoType(0);
			tDTO.setUserName(userNameOnly);
			tDTO.setTtodoStatus("");
			tDTO.settCreator(tCreator);
			
			url = baseUrl+ "/TicketTaskUpdate5.0";
		}
		// These fields are set for every val, after the branch-specific ones.
		tDTO.setTimestamp(timestamp);
		tDTO.setUserid(userid);
		tDTO.setDeviceid(deviceid);
		tDTO.setUuid(uuid);
		gson = new Gson();
		
		String upData = gson.toJson(tDTO);
		Util.UplodDataLog("\n" + url + "\n" + upData);
		StringEntity data;
		Log.d("Tickets", " " + upData);
		try
		{
			data = new StringEntity(upData, "UTF-8");
			
			// The server client is created locally in this method, so each run builds a new one
			// from the stored connection name and sync time.
			String output = server.uploadData(url, authHeaders, data);
			if (output != null && output != null)
			{

				try
				{
					JSONObject obj = new JSONObject(output);
					JSONObject obj1 = obj.optJSONObject("ResponseJSON");
					
					// If ResponseJSON is absent, obj1 is null and the exception is only printed,
					// leaving status unchanged.
					status = obj1.optInt("Status");

				} catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}
		catch (java.nio.charset.UnsupportedCharsetException e)
		{
			e.printStackTrace();
		}

		return null;
	}
	
	@Override
	protected void onPostExecute(Void result)
	{
		super.onPostExecute(result);
		// A Context that does not implement the listener never hears the result.
		if (context instanceof Uploaddatalistener3)
			((Uploaddatalistener3) context).finishUpload3(status);
	}
	
	/**
	 * Case-insensitive mapping from status text to code: pending 0, assigned 1, inprogress 2,
	 * completed 3, closed 4, new 5, open 6, resolved 7, rejected 8, and anything else -1. The
	 * labels are distinct, so at most one branch matches, for example "Closed" gives 4. A null
	 * argument throws NullPointerException.
	 */
	private int getIntStatus(String currentStatus)
	{
		int stat = -1;
		if(currentStatus.equalsIgnoreCase("PENDING"))
			stat = 0;
		else if(currentStatus.equalsIgnoreCase("ASSIGNED"))
			stat = 1;
		if(currentStatus.equalsIgnoreCase("inprogress"))
			stat = 2;
		else if(currentStatus.equalsIgnoreCase("completed"))
			stat = 3;
		if(currentStatus.equalsIgnoreCase("closed"))
			stat = 4;
		else if(currentStatus.equalsIgnoreCase("new"))
			stat = 5;
		if(currentStatus.equalsIgnoreCase("open"))
			stat = 6;
		else if(currentStatus.equalsIgnoreCase("resolved"))
			stat = 7;
		if(currentStatus.equalsIgnoreCase("rejected"))
			stat = 8;
		
		return stat;
	}

}
