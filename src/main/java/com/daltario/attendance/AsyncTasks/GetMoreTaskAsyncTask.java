/*
 * Downloads the signed-in user's tasks from the server, stores them in the local "task" table, and
 * reports success or failure to the caller through AsyncDelegate. onPreExecute runs first on the
 * UI thread and opens the database and reads the base URL. doInBackground then builds credentials
 * and a PartyBranchId filter, fetches and parses the JSON, advances the stored task offset by the
 * returned Total, and replaces each task row. Both methods share the db and status fields, which
 * onPostExecute uses to close the database and choose the callback result.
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
import com.daltario.attendance.dao.TicketTaskOffsetDAO;
import com.daltario.attendance.dto.TaskDTO;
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

public class GetMoreTaskAsyncTask extends AsyncTask<Void, Integer, Void>{

	private FragmentActivity context;
	private ProgressBar pb;
	private String url;
	private SharedPreferences pref;
	private TicketTaskOffsetDAO ticketTaskOffsetDAO;
    private YouServer youServer;
    private String baseUrl;
    private Type listType;
    private String userCode;
    private String authHeaders;
	private String clientId;
	private Criteria criteria;
	/**
	 * Opened in onPreExecute, written on the background thread through the insert helper, and
	 * closed in onPostExecute.
	 */
	private SQLiteDatabase db = null;
	/**
	 * Starts at -1 and takes the server's Status once parsed. A failed row insert sets it back to
	 * -1, and only 200 makes onPostExecute report success.
	 */
	private int status = -1;
	private long lastSyncTime;
	private long userid;
	private Gson gson = new Gson();
	
	
	/** The helper. */
	private DatabaseUtils.InsertHelper helper;
	AsyncDelegate delegate; 
	
	/**
	 * Only the activity and callback are stored here; everything else is loaded in onPreExecute
	 * and doInBackground.
	 */
	public GetMoreTaskAsyncTask(FragmentActivity context, long frmRec, long toRec, AsyncDelegate delegate) {
		this.context = context;
		this.delegate = delegate;
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		pref = context.getSharedPreferences("serverpref", Context.MODE_PRIVATE);
		baseUrl = pref.getString("server_url", "http://");
		db = new SQLOpenHelper(context).getWritableDatabase();
		ticketTaskOffsetDAO = new TicketTaskOffsetDAO(context);
	}
	
	/**
	 * Loads sync time, connection name, client id and login from three preference files, then
	 * builds the YouServer, the request filter and the JSON credentials. doInBackground calls it
	 * first, because every later step reads the fields it sets.
	 */
	private void preparingHeaderAndServer()
	{
		Util.UplodDataLog("\nSynronization Started at : " + new Date().toString());
		pref = context.getSharedPreferences("syncpref", Context.MODE_PRIVATE);
		// Stays 0 when no sync time has been saved, and that value is what YouServer receives.
		lastSyncTime = pref.getLong("sync_time", 0);
		System.out.println("sync_time "+lastSyncTime);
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
		// The request body sent to the server filters on the current work branch held in
		// Constants.
		criteria.add(new Node<Object>("PartyBranchId", 1, Constants.workPartyBranchId, null, 2));
		// The user code and client id are joined with a pipe; for example, user code "u7" and
		// client id "3" give "u7|3". Client id "0" is used when none is saved.
		String userName = userCode+"|"+clientId;
        try{
        	JSONObject obj = new JSONObject();
        	obj.put("username", userName);
        	obj.put("password", password);
        	// If building the JSON fails, the exception is only printed and authHeaders keeps its
        	// previous value, which is null on a first run.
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

			 url = new StringBuilder().append(baseUrl).append("/GetSurveyTaskDetails3.0").toString();
			 	Gson gson = new Gson();
				String json = null;
				// The response is read back under the same "_task" name passed to downloadConsume,
				// and only when that call returns true.
				boolean valFlag = youServer.downloadConsume(url, authHeaders,
						"_task", new StringEntity(criteria.get()), userid);
				if (valFlag) {
					json = Util.readFile("_task");
					json = Util.replaceChar(json);
				}
				// Returning here leaves status at -1, so the delegate receives false.
				if (json == null) {
					return null;
				}
				// the server sends nil values as {"@nil":"true"}
				String From = "\" \"";
				String To = "{\"@nil\":\"true\"}";
				// For example, {"a":{"@nil":"true"}} becomes {"a":" "}. The nil field then parses
				// as a one-space string instead of a nested object.
				String result = json.replace(To, From);
				 JSONObject ob = new JSONObject(result);
				 JSONObject object = ob.getJSONObject("ResponseJSON");
	        	 // Any status other than 200, such as 404, skips storage entirely and is later
	        	 // reported as failure.
	        	 status = object.getInt("Status");
	        	 if (status == 200) {
		        	 // Total is read as a double and truncated; for example, 25.0 becomes 25.
		        	 int total = (int) object.getDouble("Total");
	        		
	        		 
	        		 ArrayList<TaskDTO> tasks;
	        		 long  cnt = ticketTaskOffsetDAO.getTaskOffset(userid);
	        		 // The new task offset is the stored one plus this batch; a stored 50 plus a
	        		 // Total of 25 gives 75.
	        		 cnt = cnt + Long.valueOf(total);
	        		 long ticktCnt = ticketTaskOffsetDAO.getTicketOffset(userid);
	        		 long ticktModified = ticketTaskOffsetDAO.getTicketOffsetModified(userid);
	        		 long updatedOnTimestamp = ticketTaskOffsetDAO.getOffsetUpdated(userid);
	        		 
	        		 // Only the task offset and modifiedon change. The ticket offset, ticket
	        		 // modified time and updatedOn are read back and written unchanged, so the
	        		 // ticket sync's values are kept.
	        		 TicketTaskOffset ticketTaskOffset = new TicketTaskOffset();
	        		 ticketTaskOffset.setModifiedon(System.currentTimeMillis());
	        		 ticketTaskOffset.setTicketModifiedOn(ticktModified);
	        		 ticketTaskOffset.setTaskoffset(cnt);
					 ticketTaskOffset.setTicketoffset(ticktCnt);
					 ticketTaskOffset.setUserid(userid);
					 ticketTaskOffset.setUpdatedOn(updatedOnTimestamp);
	        		 
					 UpdateTables up = new UpdateTables(context);
					 // The 0 here selects the task variant of the offset update; the ticket sync
					 // passes 1.
					 up.insertorUpdateTaskOffsetDetails(ticketTaskOffset, 0);
					 Log.e("eeef"," Task  status "+status+" Total "+total);
					// a single record comes as an object, several as an array
					if(total>1){
					JSONArray data1 = object.getJSONObject("Body")
							.getJSONArray("Datalist");
					// The gson field is shadowed by the local Gson created above, so that local
					// instance does the parsing.
					listType = new TypeToken<ArrayList<TaskDTO>>() {}.getType();
					tasks = gson.fromJson(data1.toString(), listType);
					}else{
					 JSONObject obj = object.getJSONObject("Body").getJSONObject("Datalist");
					 Log.e("eeef"," asset activiy in total = 1 "+obj.toString());
					 listType = new TypeToken<TaskDTO>() {}
					.getType();
					TaskDTO d = gson.fromJson(obj.toString(), listType);
					tasks = new ArrayList<TaskDTO>(1);
					tasks.add(d);
					}

		int idColumn;
        int dateColumn;
        int nameColumn ;
        int detailColumn ;
        int activityColomn ;
        int partyBranchidColum ;
        int assetidColumn ;
        int plandateColumn ;
        int planDurColumn ;
        int groupidColum;
        int statusColumn;
        int priorityColumn ;
        int assetcodeColumn;
        int assigntocodeColumn;
        int assigntonameColumn ;
        int assigntoroleidColumn;
        int assigntouseridColumn;
        int createdbyidColumn ;
        int createdonColumn ;
        int modifiedbyidColumn;
        int modifiedonColumn ;
        int expirytimeColumn ;
        int gracetimeColumn ;
        int templateid;
        int taskWorkFlowStatus;
        
		// Each column index is looked up once, before the loop, and reused for every row.
		helper = new DatabaseUtils.InsertHelper(db, "task");
		
		 idColumn = helper.getColumnIndex("_id");
		  dateColumn = helper.getColumnIndex("task_date");
		  nameColumn = helper.getColumnIndex("name");
		  detailColumn = helper.getColumnIndex("detail");
		  activityColomn = helper.getColumnIndex("activity_id");
		  partyBranchidColum = helper.getColumnIndex("party_branch_id");
		  assetidColumn = helper.getColumnIndex("asset_id");
		  plandateColumn = helper.getColumnIndex("plan_date");
		  planDurColumn = helper.getColumnIndex("plan_dur");
		  groupidColum = helper.getColumnIndex("assignedtogroupid");
		  statusColumn = helper.getColumnIndex("status");
		  priorityColumn = helper.getColumnIndex("priority");
		  assetcodeColumn = helper.getColumnIndex("asset_code");
		  assigntocodeColumn = helper.getColumnIndex("assignedtocode");
		  assigntonameColumn = helper.getColumnIndex("assignedtoname");
		  assigntoroleidColumn = helper.getColumnIndex("assignedtoroleid");
		  assigntouseridColumn = helper.getColumnIndex("assignedtouserid");
		  createdbyidColumn = helper.getColumnIndex("createdbyid");
		  createdonColumn = helper.getColumnIndex("createdon");
		  modifiedbyidColumn = helper.getColumnIndex("modifiedbyid");
		  modifiedonColumn = helper.getColumnIndex("modifiedon");
		  expirytimeColumn = helper.getColumnIndex("expirytime");
		  gracetimeColumn = helper.getColumnIndex("gracetime");
		  templateid = helper.getColumnIndex("TEMPLATEID");
		  taskWorkFlowStatus = helper.getColumnIndex("TaskWorkFlowStatus");
		
		try
		{
		
			for (TaskDTO task : tasks) {
				// Replace semantics mean a downloaded task whose _id already exists overwrites
				// that row instead of adding a second one.
				helper.prepareForReplace();
				helper.bind(idColumn, task.getTaskId());
				helper.bind(nameColumn, task.getTaskName());
				helper.bind(detailColumn, task.getTaskDetails());
				helper.bind(statusColumn, task.getTaskStatus());
				helper.bind(dateColumn, task.getTaskTaskDate());
				helper.bind(plandateColumn, task.getTaskPlanDate());
				helper.bind(assetidColumn, task.getAssetId());
				helper.bind(assetcodeColumn, task.getAssetCode());
				helper.bind(priorityColumn, task.getTaskPriority());
				helper.bind(activityColomn, task.getActivityId());
				helper.bind(planDurColumn, task.getTaskPlanDuration());
				// The group column receives the signed-in user's id, not a value from the task.
				helper.bind(groupidColum, userid);
				helper.bind(partyBranchidColum, task.getPartyBranchId());
				helper.bind(assigntouseridColumn, task.getAssigntoUserID());
				helper.bind(assigntonameColumn, task.getAssigntoName());
				helper.bind(assigntoroleidColumn, task.getAssigntoRoleID());
				helper.bind(assigntocodeColumn, task.getAssigntoCode());
				helper.bind(createdbyidColumn, task.getCreatedbyId());
				helper.bind(createdonColumn, task.getCreatedOn());
				helper.bind(modifiedbyidColumn, task.getModifiedbyId());
				helper.bind(modifiedonColumn, task.getModifiedOn());
				helper.bind(expirytimeColumn, task.getExpiryTime());
				helper.bind(gracetimeColumn, task.getGraceTime());
				helper.bind(templateid, task.getTemplateid());
	               // Statuses 0 and 1 map to workflow status -1, and status 2 maps to 2. Any other
	               // status binds nothing to this column for the row.
	               if(task.getTaskStatus()==0 || task.getTaskStatus()==1){
	            	   helper.bind(taskWorkFlowStatus, -1);
	                }else if(task.getTaskStatus()==2){
	                       helper.bind(taskWorkFlowStatus, 2);
	                }
				               helper.execute();
			}
			
		}  
		catch (Exception e) {
			// stop inserting at the first failing record
			e.printStackTrace();
			// Rows already executed stay in the table, but the callback will report failure.
			status = -1;
		}
		finally {
			// Runs on both success and failure, releasing the helper's statements before the
			// method returns.
			helper.close();
		}
}} catch (UnsupportedEncodingException e) {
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
			if (status == 200) {
				delegate.asyncComplete(true);
			} else {
				delegate.asyncComplete(false);
			}
		}

}
