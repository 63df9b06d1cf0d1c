/*
 * Fetches one ticket's reply history from the server and writes it into the local tickets_history
 * table, with a progress bar shown while it runs. onPreExecute shows the bar, reads the server
 * base URL and opens a writable database. doInBackground then calls preparingHeaderAndServer to
 * build the server client and the JSON credentials, sets the request URL, and passes a request DTO
 * to forUploadAndGetTicketHistory. That method posts the DTO, saves the raw reply to a file,
 * parses one or many records and replaces matching rows. onPostExecute hides the bar and closes
 * the database, so the shared db, server, url and authHeaders fields must be set in exactly this
 * order.
 */
package com.daltario.attendance.AsyncTasks;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.daltario.DatabaseHelper.SQLOpenHelper;
import com.daltario.attendance.dao.TicketHistoryDAO;
import com.daltario.attendance.dto.TicketHistoryDTO;
import com.daltario.attendance.fragment.TicketDetailFragment;
import com.daltario.attendance.service.DaltarioServer;
import com.daltario.attendance.util.Criteria;
import com.daltario.attendance.util.Node;
import com.daltario.attendance.util.Util;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;

import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TicketHistoryAsyncTask extends AsyncTask<ArrayList<TicketHistoryDTO>, Integer, ArrayList<TicketHistoryDTO>>
{

	private FragmentActivity context;
	private SharedPreferences pref;
	private ProgressBar pb;
	
	private DaltarioServer server;
	/**
	 * Milliseconds read from "syncpref", 0 when no sync has been stored; divided by 1000 before it
	 * is sent.
	 */
	private long lastSyncTime;
	private String url, userCode, clientId, authHeaders;
	private String baseUrl;
	private long userid;
	private Criteria criteria;

	private Type listType;
	private Gson gson = new Gson();
	private TicketHistoryDAO thDAO;
	private DatabaseUtils.InsertHelper helper;
	/**
	 * Opened in onPreExecute, written by the background upload and closed in onPostExecute.
	 */
	private SQLiteDatabase db = null;
	private long ticketId;

	private ArrayList<TicketHistoryDTO> ticketHistoryList = null;
	TicketDetailFragment tdf;

	public TicketHistoryAsyncTask(FragmentActivity context, long ticketID, ProgressBar pb, TicketDetailFragment tdf)
	{
		this.context = context;
		this.pb = pb;
		this.ticketId = ticketID;
		this.tdf = tdf;
	}

	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
		
		pb.setVisibility(View.VISIBLE);
		
		pref = context.getSharedPreferences("serverpref", Context.MODE_PRIVATE);
		baseUrl = context.getSharedPreferences("serverpref", Context.MODE_PRIVATE).getString("server_url", "https://api.server.example/services");
		// Opened before doInBackground starts so the insert helper in forUploadAndGetTicketHistory
		// has a database to write to.
		db = new SQLOpenHelper(context).getWritableDatabase();
		thDAO = new TicketHistoryDAO(context);
		ticketHistoryList = new ArrayList<TicketHistoryDTO>();
		System.out.println("In Asyn task preExecute");
		
	}

	/**
	 * Loads the last sync time, connection name, client id and stored login, then builds the
	 * server client and authHeaders that forUploadAndGetTicketHistory relies on.
	 */
	private void preparingHeaderAndServer()
	{
		Util.ResponseLog("\nSynronization Started at : " + new Date().toString());

		pref = context.getSharedPreferences("syncpref", Context.MODE_PRIVATE);
		lastSyncTime = pref.getLong("sync_time", 0);
		Util.ResponseLog("\nLast Sync Time : " + new Date(lastSyncTime).toString());

		SharedPreferences pref1 = context.getSharedPreferences("serverpref", Context.MODE_PRIVATE);
		String connName = pref1.getString("DatabaseName", "");
		System.out.println("Connection Name: " + connName);

		server = new DaltarioServer(lastSyncTime, connName, context);

		clientId = pref1.getString("ClientId", "0");

		pref = context.getSharedPreferences("authentication", Context.MODE_PRIVATE);
		userCode = pref.getString("User_Code", "");
		String password = pref.getString("Password", "");
		userid = pref.getLong("user_id", 0);

		criteria = new Criteria();
		criteria.add(new Node<Long>("ticketid", 1, ticketId, null, 2));

		// User code and client id joined by '|', for example "EMP7" and "12" give "EMP7|12"; with
		// nothing stored the value is "|0".
		String userName = userCode + "|" + clientId;

		try
		{
			JSONObject obj = new JSONObject();
			obj.put("username", userName);
			obj.put("password", password);
			// Credentials are sent as JSON text with username and password keys; if building it
			// throws, authHeaders keeps its earlier value, which is null on a fresh task.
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
	}

	/**
	 * Posts the request DTO, then parses the reply and inserts or replaces each returned history
	 * record in tickets_history using the database opened in onPreExecute.
	 */
	private void forUploadAndGetTicketHistory(TicketHistoryDTO thDTO)
	{
		final String ROOT = "/data/data/com.zo.utility.ui/";
		
		Gson gson = new Gson();
		StringEntity data;
		
		String upData = gson.toJson(thDTO);
		Log.d("TicketHistoryid upload", " " + upData);

		try
		{
			data = new StringEntity(upData, "UTF-8");
			Util.UplodDataLog(url + "\n" + upData + "\n");
			
			// A null reply skips the file backup, the parsing and the database write.
			String output = server.uploadData(url, authHeaders, data);
				/*SAVING BACKUP OF TICKET HISTORY RESPONSE TO FILE*/
				if (output != null && output != null)
				{
					try
					{
						// FileWriter without append mode overwrites the file on each call; a write
						// failure is only printed, and parsing still goes ahead.
						File file = new File(ROOT, "_ticketHistory");
						Writer output2 = new BufferedWriter(new FileWriter(file));
						output2.write(output);
						output2.close();
					} catch (IOException e)
					{
						e.printStackTrace();
					}
				
				try
				{
				ArrayList<TicketHistoryDTO> ticketHistoryDTO = null;
				TicketHistoryDTO d1 = null;
				
				JSONObject obj1 = null;
				JSONObject obj = null;
				obj = new JSONObject(output);
				// If ResponseJSON is missing, obj becomes null and the next call throws, which the
				// catch at the end of this block logs.
				obj = obj.optJSONObject("ResponseJSON");
				int status = obj.optInt("Status");
				if(status == 200)
				{
					int total = (int) obj.getDouble("Total");
					Log.e("LOGS", " TikcetsHistory  status " + status + " Total " + total);
					
	
					// The shape of Datalist depends on Total: with Total 3 it is an array parsed
					// straight into a list, and with Total 1 it is a single object wrapped in a
					// one-element list. With Total 0, getJSONObject throws and the catch below
					// logs it.
					if (total > 1)
					{
						obj1 = obj.getJSONObject("Body");
						JSONArray data1 = obj1.getJSONArray("Datalist");
						listType = new TypeToken<ArrayList<TicketHistoryDTO>>(){
						}.getType();
						
						System.out.println("data1.toString(): " + data1.toString());
						ticketHistoryDTO = gson.fromJson(data1.toString(), listType);
						
						System.out.println("ticketHistoryDTO.size(): " + ticketHistoryDTO.size());
					}
					else
					{
						obj1 = obj.getJSONObject("Body");
						obj1 = obj1.getJSONObject("Datalist");
						Log.e("eeef", " TikcetsHistory in total = 1 " + obj1.toString());
						listType = new TypeToken<TicketHistoryDTO>(){
						}.getType();
						
						/* Parsing data items to DTO */
						d1 = gson.fromJson(obj1.toString(), listType);
						
						/* preparing dto to list with placing dto into it */
						ticketHistoryDTO = new ArrayList<TicketHistoryDTO>(1);
						ticketHistoryDTO.add(d1);
					}
					
					/* inserting parsed data and saving to database */
					try
					{
						// Column indices are looked up once, before the loop, and reused for every
						// row.
						helper = new DatabaseUtils.InsertHelper(db, "tickets_history");
						int idColumn = helper.getColumnIndex("_id");
						int tidColumn = helper.getColumnIndex("ticket_id");
						int thistoryReply = helper.getColumnIndex("reply");
						int tcreatorColumn = helper.getColumnIndex("createdbyid");
						int tcreatedateColumn = helper.getColumnIndex("created_date");
						int tmodifiedbyColumn = helper.getColumnIndex("modifiedbyid");
						int tmodifieddateColumn = helper.getColumnIndex("modified_date");
						
						
						for(TicketHistoryDTO ticket: ticketHistoryDTO)
						{
							// Replace mode makes execute insert-or-replace, so a record whose
							// reply id already exists as _id overwrites that row instead of
							// failing.
							helper.prepareForReplace();
							
							helper.bind(idColumn, ticket.getTodoreplyid());
							helper.bind(tidColumn, ticket.getTodoid());
							helper.bind(thistoryReply, ticket.getReply());
							helper.bind(tcreatorColumn, ticket.getCreatedbyid());
							helper.bind(tcreatedateColumn, ticket.getCreatedon());
							helper.bind(tmodifiedbyColumn, ticket.getModifiedbyid());
							helper.bind(tmodifieddateColumn, ticket.getModifiedon());
							
							helper.execute();
						}
					}
					catch (Exception e)
					{
						// The error is rethrown to the outer catch, but only after the finally
						// block has closed the helper.
						throw e;
					}
					finally
					{
						helper.close();
					}
					
				}
				else 
				{
					
					// Statuses other than 200 leave the database unchanged; only 404 is logged.
					if(status == 404)
						System.out.println("Data not found");
				}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				}
		} 
		catch (java.nio.charset.UnsupportedCharsetException e)
		{
			e.printStackTrace();
		}
	}
	
	
	@Override
	protected ArrayList<TicketHistoryDTO> doInBackground(ArrayList<TicketHistoryDTO>... params)
	{
		// execute must be given at least one list argument, or reading params[0] throws.
		ArrayList<TicketHistoryDTO> list = params[0];
		preparingHeaderAndServer();
		
		url = baseUrl + "/GetTicketHistory2.0";
		TicketHistoryDTO thDTO = new TicketHistoryDTO();
		thDTO.setTodoid(ticketId);
		// The server is sent seconds, so a stored 5000 ms becomes 5.
		thDTO.setModifiedon(lastSyncTime / 1000);
		
		forUploadAndGetTicketHistory(thDTO);
		
		System.out.println("In Asyn task doInBackground");
		return ticketHistoryList;
	}

	@Override
	protected void onPostExecute(ArrayList<TicketHistoryDTO> result)
	{
		super.onPostExecute(result);
		pb.setVisibility(View.INVISIBLE);
		// Closes the database opened in onPreExecute once the background write has finished.
		if (db != null)
			db.close();
	}

	/**
	 * Reads a file from the fixed data directory and joins its lines without separators, after a
	 * leading space: lines "a" and "b" give " ab". Any exception, including a missing file, makes
	 * it return null.
	 */
	public String readFile(String fileName)
	{
		final String ROOT = "/data/data/com.zo.utility.ui/";
		
		StringBuffer bf = null;
		String line = null, path;
		BufferedInputStream f = null;

		boolean flag = false;

		path = ROOT + fileName;
		try
		{
			bf = new StringBuffer(" ");
			BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(path), "UTF-8"), 8102);
			line = br.readLine();
			while (line != null)
			{
				bf.append(line);
				line = br.readLine();
			}

			br.close();

			Log.d("LOGS", " readFile output fileName " + path + " data " + new String(bf));
			return bf.toString();
		} catch (Exception e)
		{
		}
		finally
		{
			if(flag)
			{
				try {
					f.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		return null;
	}

}
