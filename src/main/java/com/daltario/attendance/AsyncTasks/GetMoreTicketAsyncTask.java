/*
 * Downloads tickets for the signed-in user's work branch, stores them in the local "ticket" table,
 * and tells an AsyncDelegate whether the sync succeeded. Setup in onPreExecute comes first, on the
 * UI thread: it opens the database and reads the base URL. doInBackground then prepares
 * credentials and the request filter, fetches the JSON, advances the stored ticket offset by Total
 * and replaces one row per ticket. The shared db and status fields carry results to onPostExecute,
 * which closes the database and reports true only for status 200.
 */
package com.daltario.attendance.AsyncTasks;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.widget.ProgressBar;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.daltario.DatabaseHelper.SQLOpenHelper;
import com.daltario.attendance.dao.TicketDAO;
import com.daltario.attendance.dao.TicketTaskOffsetDAO;
import com.daltario.attendance.dto.TicketDTO;
import com.daltario.attendance.model.TicketTaskOffset;
import com.daltario.attendance.service.AsyncDelegate;
import com.daltario.attendance.service.UpdateTables;
import com.daltario.attendance.service.YouServer;
import com.daltario.attendance.util.Constants;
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

public class GetMoreTicketAsyncTask extends AsyncTask<Void, Integer, Void>{

	private FragmentActivity context;
	private long frmRec;
	private long toRec;
	private ProgressBar pb;
	private String url;
	private SharedPreferences pref;
    private YouServer youServer;
    private String baseUrl;
    private TicketDAO ticketDAO;
    private Type listType;
    private String userCode;
    private String authHeaders;
	private String clientId;
	private Criteria criteria;
	/**
	 * Opened in onPreExecute, used by the insert helper in the background, and closed in
	 * onPostExecute.
	 */
	private SQLiteDatabase db = null;
	/**
	 * Holds -1 until the response Status is read. Both a missing response and a failed insert
	 * reset it to -1.
	 */
	private int status = -1;
	private long lastSyncTime;
	private long userid;
	TicketTaskOffsetDAO ticketTaskOffsetDAO;
	/** The helper. */
	private DatabaseUtils.InsertHelper helper;
	AsyncDelegate delegate;
	/**
	 * The activity, record range and callback are stored; network and login state are loaded later
	 * in the task.
	 */
	public GetMoreTicketAsyncTask(FragmentActivity context, long frmRec, long toRec, AsyncDelegate delegate) {
		this.context = context;
		this.frmRec = frmRec;
		this.toRec = toRec;
		this.delegate = delegate;
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		ticketTaskOffsetDAO = new TicketTaskOffsetDAO(context);
		pref = context.getSharedPreferences("serverpref", Context.MODE_PRIVATE);
		baseUrl = pref.getString("server_url", "http://");
		db = new SQLOpenHelper(context).getWritableDatabase();
		ticketDAO = new TicketDAO(context);
	}
	
	/**
	 * Reads sync time, database name, client id and credentials from the "syncpref", "serverpref"
	 * and "authentication" preferences. From these it builds the YouServer, the branch filter and
	 * the JSON auth string. Failures while building the JSON are printed and leave authHeaders
	 * unset.
	 */
	private void preparingHeaderAndServer()
	{
		Util.UplodDataLog("\nSynronization Started at : " + new Date().toString());
		pref = context.getSharedPreferences("syncpref", Context.MODE_PRIVATE);
		lastSyncTime = pref.getLong("sync_time", 0);
		Util.UplodDataLog("\nLast Sync Time : " + new Date(lastSyncTime).toString());
		
		SharedPreferences pref1 = context.getSharedPreferences("serverpref",
				Context.MODE_PRIVATE);
		String connName = pref1.getString("DatabaseName", "");
		System.out.println("Connection Name: "+connName);
		youServer = new YouServer(lastSyncTime, connName, context);
		clientId = pref1.getString("ClientId", "0");
		pref = context.getSharedPreferences("authentication",
				Context.MODE_PRIVATE);
		userCode = pref.getString("User_Code", "");
		String password = pref.getString("Password", "");
		userid = pref.getLong("user_id", 0l);
		
		criteria = new Criteria();
		criteria.add(new Node<Object>("PartyBranchId", 1, Constants.workPartyBranchId, null, 2));
		// For example, user code "u7" with the default client id "0" gives "u7|0".
		String userName = userCode+"|"+clientId;
        try{
        	JSONObject obj = new JSONObject();
        	obj.put("username", userName);
        	obj.put("password", password);
        	authHeaders=obj.toString();
        	Log.d("Debug"," auth headers prepared");

        }catch(JSONException e){
        	e.printStackTrace();
        }catch(Exception ex){
        	ex.printStackTrace();
        }
	}
	
	@Override
	protected Void doInBackground(Void... params) {
		
		try {
			preparingHeaderAndServer();

			 url = new StringBuilder().append(baseUrl).append("/GetTicketDetails4.0").toString();
			 	Gson gson = new Gson();
				String json = null;
					// The downloaded body is read back under the same "_tickets" name, and only if
					// downloadConsume returned true.
					boolean valFlag = youServer.downloadConsume(url, authHeaders,
						"_tickets", new StringEntity(criteria.get()), userid);
				if (valFlag) {
					json = Util.readFile("_tickets");
					json = Util.replaceChar(json);
				}
				System.out.println("Ticket Json: "+json);
				if (json != null) {
					 JSONObject ob = new JSONObject(json);
					 JSONObject object = ob.getJSONObject("ResponseJSON");
		        	 status = object.getInt("Status");
		        	 if (status == 200) {
			        	 int total = (int) object.getDouble("Total");
			         ArrayList<TicketDTO> ticketList;
						Log.e("eeef"," Ticket  status "+status+" Total "+total);

 						 
 						 // The stored ticket offset grows by this batch's Total; for example, 30
 						 // stored plus a Total of 10 gives 40.
 						 long  cnt = ticketTaskOffsetDAO.getTicketOffset(userid);
 						 long  taskCnt = ticketTaskOffsetDAO.getTaskOffset(userid);
 						 long  modified = ticketTaskOffsetDAO.getOffsetModified(userid);
 						 long updatedOnTimestamp = ticketTaskOffsetDAO.getOffsetUpdated(userid);
                   		cnt = cnt + Long.valueOf(total);
                   		
                   		TicketTaskOffset ticketTaskOffset = new TicketTaskOffset();
                   		ticketTaskOffset.setTicketoffset(cnt);
                   		ticketTaskOffset.setTaskoffset(taskCnt);
                   		ticketTaskOffset.setUserid(userid);
                   		// The task-side fields keep their stored values and only the ticket offset
                   		// and ticket modified time change, mirroring the task sync, which does the
                   		// reverse.
                   		ticketTaskOffset.setModifiedon(modified);
                   		ticketTaskOffset.setTicketModifiedOn(System.currentTimeMillis());
                   		ticketTaskOffset.setUpdatedOn(updatedOnTimestamp);
                   		
                   		UpdateTables up = new UpdateTables(context);
                    	// Mode 1 selects the ticket variant of the offset update; the task sync
                    	// passes 0.
                    	up.insertorUpdateTaskOffsetDetails(ticketTaskOffset, 1);

					// a single record comes as an object, several as an array
					if(total>1){
					JSONArray data1 = object.getJSONObject("Body")
							.getJSONArray("Datalist");
					listType = new TypeToken<ArrayList<TicketDTO>>() {}.getType();
					ticketList = gson.fromJson(data1.toString(), listType);
					}else{
					 JSONObject obj = object.getJSONObject("Body").getJSONObject("Datalist");
					 Log.e("eeef"," asset activiy in total = 1 "+obj.toString());
					 listType = new TypeToken<TicketDTO>() {}
					.getType();
					TicketDTO d = gson.fromJson(obj.toString(), listType);
					ticketList = new ArrayList<TicketDTO>(1);
					ticketList.add(d);
					}

		int idColumn;
        int tcreateddateColumn;
        int tcreatorColumn ;
        int townerColumn ;
        int tstatusColumn;
        int tsubjectColumn ;
        int ttextColumn;
        int ttypeColumn;
        int ttagColumn;
        int tassigntocodeColumn;
        int tmodifiedonColumn;
        int tmodifiedbyidColumn ;
        int tassignusergroupidColumn;
        int tassigntoroleidColumn;
        int tassigntouseridColumn;
        int tcriticalityColumn ;
        int tpriorityColumn ;
		// Column indexes are looked up once for the "ticket" table and reused for every row.
		helper = new DatabaseUtils.InsertHelper(db, "ticket");

		  idColumn = helper.getColumnIndex("_id");
		  tcreateddateColumn = helper.getColumnIndex("created");
		  tcreatorColumn = helper.getColumnIndex("creator");
		  townerColumn = helper.getColumnIndex("owner");
		  tstatusColumn = helper.getColumnIndex("status");
		  tsubjectColumn = helper.getColumnIndex("subject");
		  ttextColumn = helper.getColumnIndex("text");
		  ttypeColumn = helper.getColumnIndex("type");
		  ttagColumn = helper.getColumnIndex("tag");
		  tassigntocodeColumn = helper.getColumnIndex("AssignedtoCode");
		  tmodifiedonColumn = helper.getColumnIndex("ModifiedOn");
		  tmodifiedbyidColumn = helper.getColumnIndex("ModifiedbyId");
		  tassignusergroupidColumn = helper.getColumnIndex("AssignedtoUsergroupID");
		  tassigntoroleidColumn = helper.getColumnIndex("AssignedtoRoleID");
		  tassigntouseridColumn = helper.getColumnIndex("AssignedtoUserID");
		  tcriticalityColumn = helper.getColumnIndex("Criticality");
		  tpriorityColumn = helper.getColumnIndex("Priority");
		try
		{
		
			for (TicketDTO ticket : ticketList) {
				// Replace semantics overwrite an existing ticket with the same _id, so a repeated
				// download updates rows instead of duplicating them.
				helper.prepareForReplace();
				helper.bind(idColumn, ticket.getTicketId());
				helper.bind(tsubjectColumn, ticket.getTicketSubject());
				helper.bind(ttextColumn, ticket.getTicketText());
				helper.bind(tcreateddateColumn, ticket.getTicketCreatedDate());
				helper.bind(townerColumn, ticket.getTicketOwner());
				helper.bind(tstatusColumn, ticket.getTicketStatus());
				helper.bind(tcreatorColumn, ticket.getTicketCreator());
				helper.bind(ttypeColumn, ticket.getTicketType());
				helper.bind(tassigntocodeColumn, ticket.getAssignedtoCode());
				helper.bind(tmodifiedonColumn, ticket.getModifiedOn());
				helper.bind(tmodifiedbyidColumn, ticket.getModifiedbyId());
				helper.bind(tassignusergroupidColumn, ticket.getAssignedtoUsergroupID());
				helper.bind(tassigntoroleidColumn, ticket.getAssignedtoRoleID());
				helper.bind(tassigntouseridColumn, ticket.getAssignedtoUserID());
				helper.bind(tcriticalityColumn, ticket.getCriticality());
				helper.bind(tpriorityColumn, ticket.getPriority());
				// Tags are bound last; the order of bind calls does not matter because each
				// targets a column index.
				helper.bind(ttagColumn, ticket.getTags());

				helper.execute();
			}
		}  
		catch (Exception e) {
			// stop inserting at the first failing record
			e.printStackTrace();
			// Tickets inserted before the failure remain stored, but the delegate receives false.
			status = -1;
		}
		finally {
			helper.close();
		}
}
}	 else {
	    	 // A null response, either because the download failed or because the file was empty,
	    	 // is reported as failure.
	    	 status = -1;
	    }
	} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			
			if (db != null) db.close();
			// Status 200 reports success. Any other status, such as 404, -1 or 500, reports
			// failure.
			if (status == 200) {
				delegate.asyncComplete(true);
			} else if(status == 404) {
				delegate.asyncComplete(false);
			} else if(status == -1) {
				delegate.asyncComplete(false);
			} else {
				delegate.asyncComplete(false);
			}
			
		}

}
