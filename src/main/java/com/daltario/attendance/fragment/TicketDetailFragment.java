package com.daltario.attendance.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.daltario.DatabaseHelper.SQLOpenHelper;
import com.daltario.attendance.dao.TicketDAO;
import com.daltario.attendance.dao.TicketHistoryDAO;
import com.daltario.attendance.dao.UsersDAO;
import com.daltario.attendance.dto.TicketDTO;
import com.daltario.attendance.dto.TicketHistoryDTO;
import com.daltario.attendance.model.ReplyInfo;
import com.daltario.attendance.service.DaltarioServer;
import com.daltario.attendance.ui.R;
import com.daltario.attendance.ui.SiteReportActivity;
import com.daltario.attendance.util.Criteria;
import com.daltario.attendance.util.Node;
import com.daltario.attendance.util.Util;
import com.daltario.services.CheckNetwork;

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
import java.util.Iterator;
import java.util.List;

import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment listens for clicks on its own two buttons, so onClick tells them apart by view id.
 */
public class TicketDetailFragment extends Fragment implements android.view.View.OnClickListener {

	View view = null;
	private LinearLayout layout;
	private ProgressBar pb;
	private Button showTicketHisoty, showAttachment, replyBtn;
	private EditText replyedittext;
	private Spinner spinner;
	private List<String> userNames;
	private Spinner userSpinner;
	
	
	
	
	/**
	 * The background task sets this to each reply id it stores, so it ends on the last one, and
	 * the attachment click reads it on the UI thread. The value -1 means no reply has been stored
	 * yet, and volatile makes the cross-thread write visible.
	 */
	private volatile long todoReplyId = -1;
	private ArrayList<ReplyInfo> replyList = null;
	
	/**
	 * History rows for this ticket, read back from the local table in onPostExecute rather than
	 * taken from the task's result.
	 */
	private ArrayList<TicketHistoryDTO> thDTO;
	/**
	 * Created in onClick just before the task starts, and onPostExecute dereferences it, so the
	 * task has to be launched through that click path.
	 */
	private TicketHistoryDAO tHistoryDAO;
	/**
	 * Logged-in user's id from the "authentication" preferences, or -1 if none is stored; history
	 * rows with no modifier show this user's name.
	 */
	private long userID = -1;
	
	/**
	 * Kept from onCreateView so the task can inflate history rows after the view exists.
	 */
	LayoutInflater li = null;
	

	/**
	 * Stores the id in the arguments bundle, which Android restores when the fragment is
	 * re-created; constructor fields would be lost.
	 */
	public static TicketDetailFragment newInstance(long ticketId) {

		TicketDetailFragment f = new TicketDetailFragment();

		// Supply the ticket id as an argument.
		Bundle args = new Bundle();
		args.putLong("ticketId", ticketId);
		f.setArguments(args);

		return f;
	}
	
	/**
	 * Returns 0 when the argument is missing, for example if the fragment was built without
	 * newInstance.
	 */
	private long getTicketId() {
		return getArguments().getLong("ticketId", 0);
	}
	
	UsersDAO udao;
	CheckNetwork chkNet;
	private SharedPreferences sPref = null;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.ticket_detail_view, container, false);
		
		layout = (LinearLayout) view.findViewById(R.id.ll_ticket_history);
		pb = (ProgressBar) view.findViewById(R.id.progressBar);
		
		
		// Hidden until the history task's onPreExecute shows it.
		pb.setVisibility(View.INVISIBLE);
		
		showTicketHisoty = (Button) view.findViewById(R.id.showTicketHistory);
		showTicketHisoty.setOnClickListener(this);
		
		showAttachment = (Button) view.findViewById(R.id.showAttachmentsforTicket);
		showAttachment.setOnClickListener(this);
		
		
		 chkNet =new CheckNetwork(getActivity());
		 
		 sPref = getActivity().getSharedPreferences("authentication",Context.MODE_PRIVATE);
		 userID = sPref.getLong("user_id", -1);
		li = inflater;
		
		TicketDAO dao = new TicketDAO(getActivity());
		
		// If no ticket matches the id, every detail view keeps its layout default.
		TicketDTO t=dao.getTicketById(getTicketId());	
		getActivity().getSharedPreferences("authentication",Context.MODE_PRIVATE);
		if (t != null) {
			
			System.out.println("t.gettCreator(): "+t.getTicketCreator());
			
			((TextView) view.findViewById(R.id.ticket_subject)).setText(t.getTicketSubject());
			((TextView) view.findViewById(R.id.ticket_date)).setText(Util.getFormatedDate(t.getTicketCreatedDate()));
			// The status is stored as a numeric string and turned into a label here.
			String strStatus = getStringStatus(t.getTicketStatus());
			((TextView) view.findViewById(R.id.ticket_status)).setText(strStatus);
			String ticketCatName = dao.getTicketCatName(t.getTicketcategoryid());
			((TextView) view.findViewById(R.id.ticket_category)).setText(ticketCatName);
			System.out.println("Cat Id:"+t.getTicketcategoryid()+":"+ticketCatName);
			
			String ticketSubCatName = dao.getTicketSubCatName(t.getTicketsubcategoryid());
			((TextView) view.findViewById(R.id.ticket_subCategory)).setText(ticketSubCatName);
			System.out.println("SubCat Id:"+t.getTicketsubcategoryid()+":"+ticketSubCatName);
			
			UsersDAO uDAO =new UsersDAO(getActivity());
			
			 ((TextView) view.findViewById(R.id.ticket_owner)).setText(t.getTicketOwner());
			 // A creator id of -1 is shown as "SYSADMIN". Any other id is looked up in the users
			 // table, and if that returns no cursor the field stays blank.
			 if(Long.valueOf(t.getTicketCreator()) != -1)
			 {
				 Cursor c = uDAO.getUserName(t.getTicketCreator());
				 if (c != null) {
					 System.out.println("User name: "+c.getString(c.getColumnIndex("UserName")));
					 ((TextView) view.findViewById(R.id.ticket_createdby)).setText(c.getString(c.getColumnIndex("UserName")));
					 c.close();
				 }
			 }
			 else
			 {
				 ((TextView) view.findViewById(R.id.ticket_createdby)).setText("SYSADMIN");
			 }
			 
			((TextView) view.findViewById(R.id.ticket_tag)).setText(t.getTags());
			
			WebView wb = (WebView) view.findViewById(R.id.webview);
			
			// The ticket body is rendered as HTML in the WebView, decoded as UTF-8.
			wb.loadData(t.getTicketText().toString(), "text/html", "UTF-8");
		}
		return view;
	}
	
	/**
	 * Maps status codes 0 to 8 to labels; for example "4" gives "Closed". Any other number returns
	 * null, and a non-numeric string makes Integer.parseInt throw NumberFormatException.
	 */
	private String getStringStatus(String status) {
		String str = null;
		switch(Integer.parseInt(status))
		{
			case 0 : str = "Pending";
													  break;
			case 1 : str = "Assigned";
														break;
			case 2 : str = "Inprogress";
														  break;
			case 3 : str = "Completed";
														 break;
			case 4 : str = "Closed";
													  break;
			case 5 : str = "New";
												   break;
			case 6 : str = "Open";
													break;
			case 7 : str = "Resolved";
														break;
			case 8 : str = "Rejected";
														break;
		}
		
		return str;
	}
	
	/**
	 * Hides the network fetch and database insert in doInBackground, then rebuilds the history
	 * list on the UI thread; it reads and writes the outer fragment's fields.
	 */
	public class TicketHistoryAsyncTask extends AsyncTask<ArrayList<TicketHistoryDTO>, Integer, ArrayList<TicketHistoryDTO>> {

		private long ticketId;
		private ProgressBar pb;
		private FragmentActivity context;
		private Gson gson = new Gson();
		
		private ArrayList<TicketHistoryDTO> ticketHistoryList = null;
		
		TicketDetailFragment tdf;

		public TicketHistoryAsyncTask(FragmentActivity context, long ticketID, ProgressBar pb,
				TicketDetailFragment tdf) {
			super();
			this.context =  context;
			this.pb = pb;
			this.ticketId = ticketID;
			this.tdf = tdf;
		}
		
		private long lastSyncTime;
		private String baseUrl;
		private SharedPreferences pref;
		private String url;
		
		private TicketHistoryDAO thDAO;
		private SQLiteDatabase db;
		private DatabaseUtils.InsertHelper helper;
		private String clientId;
		private String authHeaders;
		private String userCode;
		private long userid;
		private Criteria criteria;
		private DaltarioServer youServer;
		private Type listType;

		/**
		 * Runs on the UI thread before doInBackground: it shows the progress bar, reads the server
		 * base URL, and allocates the empty list that doInBackground returns.
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pb.setVisibility(View.VISIBLE);
			
			pref = context.getSharedPreferences("serverpref", Context.MODE_PRIVATE);
			baseUrl = pref.getString("server_url", "https://server.example/services");
			
			thDAO = new TicketHistoryDAO(context);
			
			ticketHistoryList = new ArrayList<TicketHistoryDTO>();
			
			System.out.println("In Asyn task preExecute");
		}
		
		/**
		 * Builds everything the upload needs: the last sync time (0 if never synced), the server
		 * object, and the JSON credentials. The username is the user code and client id joined by
		 * "|", so code "U1" with client "7" gives "U1|7".
		 */
		private void preparingHeaderAndServer() {
			Util.ResponseLog("\nSynronization Started at : "+new Date().toString());
			
			pref = context.getSharedPreferences("syncpref",Context.MODE_PRIVATE);
			// This is also sent as the request's modified-on value, so the server can limit
			// replies to those changed since the last sync.
			lastSyncTime = pref.getLong("sync_time",0);
			
			Util.ResponseLog("\nLast Sync Time : "+new Date(lastSyncTime).toString());
			
			SharedPreferences pref1 = context.getSharedPreferences("serverpref",Context.MODE_PRIVATE);
			String connName = pref1.getString("DatabaseName", "");
			System.out.println("Connection Name: "+connName);
		    // Must run before the upload, which uses youServer and authHeaders.
		    youServer = new DaltarioServer(lastSyncTime,connName,getActivity());
			clientId= pref1.getString("ClientId","0");
			
			//gets the user preference 
			pref = context.getSharedPreferences("authentication",Context.MODE_PRIVATE);
			userCode = pref.getString("User_Code", "");
			String password = pref.getString("Password","");
			userid = pref.getLong("user_id", 0);
			
			criteria = new Criteria();
			criteria.add(new Node("ticketid", 1, ticketId, null, 2));
			
			String userName = userCode +"|"+ clientId;
			try {
				JSONObject obj = new JSONObject();
				obj.put("username", userName );
				obj.put("password", password);
				authHeaders =  obj.toString();
				Log.d("Debug"," auth headers prepared");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		@SuppressWarnings("unused")
		private void  forUploadAndGetTicketHistory(TicketHistoryDTO thDTO) {
			
			String ROOT = "/data/data/com.daltario.attendance.ui/";
			
			Gson gson = new Gson();
			String upData = gson.toJson(thDTO);
			Log.d("TicketHistoryid upload"," "+ upData);
			
			StringEntity data = null;
			try {
				data = new StringEntity( upData,"UTF-8");
			} catch (java.nio.charset.UnsupportedCharsetException e) {
				e.printStackTrace();
				return;
			}
			try {
				Util.UplodDataLog("\n"+url+"\n"+upData);
				String output = youServer.uploadData(url, authHeaders,data);
				// A null response leaves the table untouched.
				if (output != null && output !=null) {
					// save file
					try {
						// The file is overwritten on every call, so it holds only the latest
						// response.
						File outputFile = new File(ROOT,"_ticketHistory");
						Writer writer = new BufferedWriter(new FileWriter(outputFile));
						writer.write(output);
						writer.close();

					} catch (IOException ioe) {
						ioe.printStackTrace();
					}

					//parse file
					try {
						JSONObject obj = new JSONObject(output);
						JSONObject tmp  = obj.optJSONObject("ResponseJSON");
						int status = tmp.optInt("Status");
						// Only status 200 stores rows; 404 is logged, and any other status is
						// ignored.
						if (status == 200) {
							int total = (int)tmp.getDouble("Total");
							Log.e("LOGS", " TikcetsHistory  status "+ status+" Total "
									+ total);
							JSONArray data1 = null;
							JSONObject obj1 = null;
							ArrayList<TicketHistoryDTO> ticketHistoryDTO;


							// The shape of Datalist follows Total: above 1 it is read as an array,
							// otherwise as a single object wrapped in a one-element list. So Total
							// 3 parses three DTOs and Total 1 parses one.
							if (total > 1) {
								data1 = tmp.getJSONObject("Body").getJSONArray("Datalist");
								listType = new TypeToken<ArrayList<TicketHistoryDTO>>(){}.getType();
								System.out.println("data1.toString(): "+data1.toString());
								ticketHistoryDTO = gson.fromJson(data1.toString(), listType);
								System.out.println("ticketHistoryDTO.size(): "+ticketHistoryDTO.size());
							}
							else {
								obj1 = tmp.getJSONObject("Body").getJSONObject("Datalist");
								Log.e("eeef", " TikcetsHistory in total = 1 "+ obj1.toString());
								listType = new TypeToken<TicketHistoryDTO>(){}.getType();
								TicketHistoryDTO d1 = gson.fromJson(obj1.toString(), listType);
								ticketHistoryDTO = new ArrayList<TicketHistoryDTO>(1);
								ticketHistoryDTO.add(d1);
							}
							 
							db =  SQLOpenHelper.getInstance(context).getWritableDatabase();
							// The column indexes are resolved once here so the loop only binds
							// values.
							helper = new DatabaseUtils.InsertHelper(db, "tickets_history");
							int idColumn = helper.getColumnIndex("_id");
							int tidColumn = helper.getColumnIndex("ticket_id");
							int thistoryReply = helper.getColumnIndex("reply");
							int tcreatorColumn = helper.getColumnIndex("createdbyid");
							int tcreatedateColumn = helper.getColumnIndex("created_date");
							int tmodifiedbyColumn = helper.getColumnIndex("modifiedbyid");
							int tmodifieddateColumn = helper.getColumnIndex("modified_date");
							Iterator<TicketHistoryDTO> itr = ticketHistoryDTO.iterator();
							try
							{
								while(itr.hasNext())
								{
									TicketHistoryDTO ticket = itr.next();
									// Prepares a replace, so a row whose _id already exists is
									// overwritten instead of raising a conflict; fetching the same
									// reply twice keeps one row.
									helper.prepareForReplace();
									helper.bind(idColumn, ticket.getTodoreplyid());
									helper.bind(tidColumn, ticket.getTodoid());
									helper.bind(thistoryReply, ticket.getReply());
									helper.bind(tcreatorColumn, ticket.getCreatedbyid());
									helper.bind(tcreatedateColumn, ticket.getCreatedon());
									helper.bind(tmodifiedbyColumn, ticket.getModifiedbyid());
									helper.bind(tmodifieddateColumn, ticket.getModifiedon());
									System.out.println("ticket.getTodoreplyid(): "+ticket.getTodoreplyid());
									
									todoReplyId = ticket.getTodoreplyid();
									
									helper.execute();
								}
							}
							catch(Exception e)
							{
								throw e;
							}
							finally
							{
								// Runs whether or not an insert fails; rows inserted before a
								// failure stay in the table.
								if(db != null)db.close();
								helper.close();
							}
						}
						else if (status  == 404) {
							System.out.println("Data not found");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			catch (java.nio.charset.UnsupportedCharsetException e) {
				e.printStackTrace();
			}
		}

		@Override
		protected ArrayList<TicketHistoryDTO> doInBackground(ArrayList<TicketHistoryDTO>... params) {
			
			ArrayList<TicketHistoryDTO> list = params[0];
			
			preparingHeaderAndServer();
			
			url = baseUrl + "/GetTicketHistory2.0";
			
			TicketHistoryDTO thDTO = new TicketHistoryDTO();
			thDTO.setTodoid(ticketId);
			thDTO.setModifiedon(lastSyncTime);
			forUploadAndGetTicketHistory(thDTO);
			
			System.out.println("In Asyn task doInBackground");
			// Returns the list allocated in onPreExecute, which nothing here fills; onPostExecute
			// reads the database instead.
			return ticketHistoryList;
		}

		@Override
		protected void onPostExecute(ArrayList<TicketHistoryDTO> result) {
			super.onPostExecute(result);
			
			pb.setVisibility(View.INVISIBLE);
			
			if (getActivity() == null) {
				return;
			}
			
			thDTO = tHistoryDAO.getTicketHistoryById(getTicketId());
			
			udao = new UsersDAO(getActivity());
			
			layout.removeAllViews();
			
			if(thDTO != null && thDTO.size() > 0 ) {
				
				System.out.println("thDTO.size(): "+thDTO.size());
				
				for(int i = 0; i < thDTO.size(); i++)
				{
					View v = li.inflate(R.layout.ticket_history_list_row, null);
					
					TextView text = (TextView) v.findViewById(R.id.tv_subject);
					TextView value = (TextView) v.findViewById(R.id.tv_status);
					TextView timestamp = (TextView) v.findViewById(R.id.tv_date);
					Cursor c;
					
					text.setText(thDTO.get(i).getReply());
		            // The modified-on value is turned into a string before formatting.
		            timestamp.setText(String.valueOf(Util.getFormatedDate(String.valueOf(thDTO.get(i).getModifiedon()))));
		            
		            // A modifier id of -1 shows the logged-in user's name; any other id is looked
		            // up in the users table.
		            if(thDTO.get(i).getModifiedbyid() != -1)
		            {
		            	c = udao.getUserName(thDTO.get(i).getModifiedbyid());
		            	value.setText(c.getString(c.getColumnIndex("UserName")));
		            	c.close();
		            }
		            else
		            {
		            	c = udao.getUserName(userID);
		            	value.setText( c.getString(c.getColumnIndex("UserName")));
		            	c.close();
		            }	
		            
					layout.addView(v);
				}	
			}else{
				Toast.makeText(getActivity(),"No history found",Toast.LENGTH_SHORT).show();
			}
		}
		
		 /**
		  * Reads a file under a fixed app-data directory line by line and joins the lines without
		  * separators. The buffer starts with one space, so "ab" and "cd" give " abcd". It returns
		  * null on any exception.
		  */
		 public String  readFile(String fileName) {

		        String s = "/data/data/com.zo.utility.ui/"+fileName;
		        BufferedInputStream f = null;
		        try {
		            StringBuffer bf = new StringBuffer(" ");
		            String data = null;
		            BufferedReader reader = new BufferedReader(
		                    new InputStreamReader( new FileInputStream(s),"UTF-8"),8102);
		            while(( data = reader.readLine()) != null)
		               bf.append(data);
		            reader.close();
		            Log.d("LOGS"," readFile output fileName "+ s+" data " +
		                    (new String(bf)) );
		            return bf.toString();
		        }
		        catch (Exception ex){

		        }
		        finally {
		            if (f != null) {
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

	/**
	 * Both buttons need a connection; without one, CheckNetwork shows its error and nothing else
	 * happens.
	 */
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
			
			case R.id.showTicketHistory:    
											if(chkNet.checkInternetConnection()) 
											{
												tHistoryDAO = new TicketHistoryDAO(getActivity());
												// The whole history table is cleared, not just this
												// ticket's rows, so each fetch rebuilds the local
												// cache from the server.
												tHistoryDAO.clearTable();
												
												ArrayList<TicketHistoryDTO> thistoryDTO = new ArrayList<TicketHistoryDTO>();
												TicketDetailFragment tdf = new TicketDetailFragment();
												TicketHistoryAsyncTask tickethistoryAsyncTask = new TicketHistoryAsyncTask(getActivity(),getTicketId(),pb,tdf);
												tickethistoryAsyncTask.execute(thistoryDTO);
											}
											else
											{
												 chkNet.showNWError();
											}
											break;
			
			case R.id.showAttachmentsforTicket:  	if(chkNet.checkInternetConnection()) 
													{
														Intent showAttach = new Intent(getActivity(), SiteReportActivity.class);
														
														// With no reply fetched yet, the ticket id also
														// serves as the reply id, so SiteReportActivity
														// always gets a value other than -1.
														if(todoReplyId == -1)
															todoReplyId = getTicketId();
														
														System.out.println("I have send ticket id: "+getTicketId()+" : "+todoReplyId);
														
														showAttach.putExtra("TicketID", getTicketId());
														showAttach.putExtra("TicketReplyID", todoReplyId);
														showAttach.putExtra("Type", "Ticket");
														// The result comes back to this fragment with
														// request code 0.
														startActivityForResult(showAttach, 0);
													}
													else
													{
														 chkNet.showNWError();
													}
													break;
		}
	}
		
}
