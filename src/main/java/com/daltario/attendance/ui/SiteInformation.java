/*
 * Shows the stored details and server-side parameters of one site, chosen by the "SiteName" intent
 * extra. onCreate looks up the party branch id and in-charge name in the local SiteInfoDAO, then,
 * if the network is up, starts GetSiteAddressAsyncTask. That task posts the id to the GetAddress
 * service and fills the address, contact number and coordinates from the first record. Its
 * onPostExecute then starts GetSanctionStrengthAsyncTask, which posts the same id to GetAddress4.0
 * and adds one row per returned parameter to the root layout. Both tasks write the activity fields
 * sPref, serviceURL and their result lists, so they must run one after the other, as the chaining
 * ensures.
 */
package com.daltario.attendance.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.daltario.attendance.dao.SiteInfoDAO;
import com.daltario.attendance.dto.InputValueDTO;
import com.daltario.attendance.dto.SiteAddressInfo;
import com.daltario.attendance.dto.SiteInfoDTO;
import com.daltario.attendance.service.DaltarioServer;
import com.daltario.attendance.util.Alertviews;
import com.daltario.attendance.util.Criteria;
import com.daltario.attendance.util.Node;
import com.daltario.attendance.util.Util;
import com.daltario.services.CheckNetwork;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;

import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * SiteInformation activity.
 *
 */
public class SiteInformation extends Activity implements View.OnClickListener{
	private SharedPreferences userPref;
	private String inchargeName;
	private TextView siteNameTextview;
	private TextView siteAddress;
	private TextView siteContactNumber;
	private TextView siteLat;
	private TextView siteLon;
	private SiteInfoDAO siteInfoDAO;
	private ArrayList<SiteInfoDTO> sitedetrails;
	/**
	 * Filled in onCreate from the local DAO and sent as the address id in both server requests; -1
	 * only before that lookup.
	 */
	private long selectedPartyBranchId = -1;	
	private String selectedSiteName;
	private TextView siteContactPerson;
	private ArrayList<String> sitesList;
	private long selectedOUID=-1;
	private LinearLayout layout;
    /**
     * Rebuilt by GetSanctionStrengthAsyncTask; one entry per parameter row drawn on screen.
     */
    private ArrayList<InputValueDTO> inputValueList;
	/**
	 * Only chooses which error dialog appears when no network is found.
	 */
	private boolean isOfflineMode = false;
	/**
	 * Set to an empty list in onPreExecute, so onPostExecute can always call size() even if the
	 * request fails.
	 */
	private ArrayList<SiteAddressInfo> siteAddressList;
	/**
	 * Shared and reassigned by both tasks to different preference files, so its target depends on
	 * which step ran last.
	 */
	private SharedPreferences sPref = null;
	/**
	 * Each task's onPreExecute overwrites this with its own endpoint before its background work
	 * reads it.
	 */
	private String serviceURL=null;
	private ProgressBar pb;
	private TextView activityName;
	private ImageView clientLogoIcon;
	private TextView clientNameText;
	private ImageView menuIcon,helpBtn;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.site_info_view);
		helpBtn=(ImageView)findViewById(R.id.help_btn);
		helpBtn.setOnClickListener(this);
		//Check for Offline mode
		userPref=getSharedPreferences("authentication", Context.MODE_PRIVATE);
		// Read from the "authentication" preferences, the same file that later supplies the user
		// code and password.
		isOfflineMode = userPref.getBoolean("Offline", false);
		selectedSiteName=getIntent().getStringExtra("SiteName");
		menuIcon = (ImageView)findViewById(R.id.icActionMenu1);
		menuIcon.setVisibility(View.INVISIBLE);
		siteInfoDAO=new SiteInfoDAO(getApplicationContext());
		sitedetrails=siteInfoDAO.getSiteData();
		System.out.println("selectedSiteName: "+selectedSiteName);
		// All three lookups are keyed by the site name, so a name missing from the local data
		// leaves the screen with whatever defaults the DAO returns.
		selectedPartyBranchId = siteInfoDAO.getPartyBranchId(selectedSiteName);
		selectedOUID = siteInfoDAO.getOUId(selectedSiteName);
		inchargeName = siteInfoDAO.getInchargName(selectedSiteName);
		// site name
		siteNameTextview = (TextView)findViewById(R.id.siteNameTextview1);
		// site address
		siteAddress = (TextView)findViewById(R.id.siteAddress1);
		// site contact person
		siteContactPerson = (TextView)findViewById(R.id.siteContactPerson1);
		siteContactPerson.setText(inchargeName);
		// site contact number
		siteContactNumber = (TextView)findViewById(R.id.siteContactNumber1);
		// site map location latitude
		siteLat = (TextView)findViewById(R.id.siteLat1);
		siteLon = (TextView)findViewById(R.id.siteLon1);
		layout = (LinearLayout) findViewById(R.id.siteinfo_root_linerlayout);
		
		activityName = (TextView)findViewById(R.id.activityNameTextView);
		activityName.setText("Site Information");
		
		clientNameText = (TextView)findViewById(R.id.clientNameTextView);
		sPref = getApplicationContext().getSharedPreferences(
				"serverpref", Context.MODE_PRIVATE);
		clientNameText.setText(sPref.getString("clientShortName", ""));
		clientLogoIcon = (ImageView)findViewById(R.id.imageViewCompanyIcon);
		// The logo is picked by the stored database name, compared ignoring case; any other value,
		// including the "-1" default, gets the generic icon.
		if(sPref.getString("DatabaseName", "-1").equalsIgnoreCase("sps")){
			clientLogoIcon.setImageResource(R.drawable.sps_logo);
		}
		else if(sPref.getString("DatabaseName", "-1").equalsIgnoreCase("trig"))
		{
			clientLogoIcon.setImageResource(R.drawable.tric_icon);
			// For this client the fixed name replaces the stored short name set above.
			clientNameText.setText("TRIG");
		}
		else
			clientLogoIcon.setImageResource(R.drawable.ic_action_y_white);
		
		pb = (ProgressBar)findViewById(R.id.pb1);

		CheckNetwork chkNet = new CheckNetwork(this);
		boolean availNet = chkNet.checkInternetConnection();
		// The whole server chain starts only here; without a connection neither task runs and the
		// screen keeps only the local data.
		if(availNet){			
			GetSiteAddressAsyncTask  getSiteAddress = new GetSiteAddressAsyncTask();
			getSiteAddress.execute();
		}
		else
		{
			if(isOfflineMode)
				chkNet.showOfflineRelatedERROR(this);
			else
				chkNet.showNWError();
			
			// Hidden here because no task will hide it in onPostExecute.
			pb.setVisibility(View.INVISIBLE);
			//Log
			Util.ResponseLog("\nNo Network found: "+new Date().toString());		
		}
	}
	
	/*Go to Home Activity */
	public void onClickHome(View v)
	{
		goHome(this);		
	}
	
	/**
	 * When click on Home icon this will get call*/
	private void goHome(Context context) {
		final Intent intent = new Intent(context, DashBoardActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}
	/**
	 * get next to next service call
	 */
	private void callForNextService()
	{
		GetSanctionStrengthAsyncTask  getSiteStrength = new GetSanctionStrengthAsyncTask();
		getSiteStrength.execute();
	}
	
	/**
	 * Fetches the site's address record; runs once per onCreate when the network is available.
	 */
	private class GetSiteAddressAsyncTask extends AsyncTask<Void, Integer, Void>
	{		
		private String baseUrl=null;
		private String clientId;
		private long lastSyncTime=-1;
		Criteria criteria;
		private DaltarioServer youServer;
		private String authHeaders;
		StringEntity data = null;
		private String output=null;
		private Type listType;
		Gson gson;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			siteAddressList = new ArrayList<SiteAddressInfo>();
			pb.setVisibility(View.VISIBLE);
			pb.setProgress(0);
			sPref = getApplicationContext().getSharedPreferences(
					"serverpref", Context.MODE_PRIVATE);
			// The stored server URL wins; the literal is only the fallback when none has been
			// saved.
			baseUrl = sPref.getString("server_url", "https://api.company.example/services");
			serviceURL = baseUrl+"/GetAddress";
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Must run first, because it creates youServer and authHeaders used by the upload
			// below.
			preparingHeaderAndServer();
			SiteAddressInfo siteInfo=new SiteAddressInfo();
			// The request body is a SiteAddressInfo serialized with only the address id set to the
			// party branch id.
			siteInfo.setAddressid(selectedPartyBranchId);
			gson=new Gson();
			String upData = gson.toJson(siteInfo);			
			System.out.println("siteInfo: "+upData);
			Util.UplodDataLog(serviceURL+"\n"+upData);
			try {
				 data = new StringEntity(upData, "UTF-8");
				System.out.println("SiteInfoURL: "+serviceURL);
				// Both variables hold the same reply; a null reply skips all parsing and leaves
				// the list empty.
				String checkedResponse=output=youServer.uploadData(serviceURL, authHeaders, data);
					
				if(checkedResponse!=null && output!=null )
				{
					int status=-1;
					JSONObject tmp;
					int total;
					try {
						String outPutValues = output;
						String name = "\" \"";
						String replaceString="{\"@nil\":\"true\"}";
						System.out.println("replaceString: "+replaceString);
						// Null fields arrive as the object {"@nil":"true"}; swapping them for a
						// one-space string lets Gson map them to string fields, e.g.
						// {"Addressline3":{"@nil":"true"}} becomes {"Addressline3":" "}.
						String result = outPutValues.replace(replaceString, name);

						JSONObject obj = new JSONObject(result);
						tmp = obj.optJSONObject("ResponseJSON");
						status = tmp.optInt("Status");
						if (status == 200) {
							// Total is read as a double and truncated, so 2.0 becomes 2.
							total = (int) tmp.getDouble("Total");
							Log.e("LOGS"," SiteAddressInfo  status "+status+" Total "+total);

							// The server sends Datalist as an array for several records but as a
							// single object for one, so each shape is parsed differently; a Total
							// of 0 also takes the single-object branch.
							if (total > 1) {
								JSONArray data = tmp.getJSONObject("Body").getJSONArray("Datalist");
						
								listType = new TypeToken<ArrayList<SiteAddressInfo>>(){}.getType();
								System.out.println("data1.toString(): "+data.toString());
								siteAddressList= gson.fromJson(data.toString(), listType);
								System.out.println("siteAddressList.size(): "+siteAddressList.size());
							} else {
								JSONObject obj1 = tmp.getJSONObject("Body").getJSONObject("Datalist");
								Log.e("eeef"," SiteAddressInfo in total = 1 "+obj1.toString());
								listType = new TypeToken<SiteAddressInfo>(){}.getType();
								
								try{
									SiteAddressInfo d = gson.fromJson(obj1.toString(), listType);
									siteAddressList = new ArrayList<SiteAddressInfo>(1);
									siteAddressList.add(d);
								}catch (JsonSyntaxException e){
									e.printStackTrace();
								}
							
							}
						} else if (status == 404) {
							System.out.println("Data not found");
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			} catch (java.nio.charset.UnsupportedCharsetException e1) {
				e1.printStackTrace();
			}			
			
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			pb.setVisibility(View.INVISIBLE);
			// The name comes from the intent, so it is shown even when the server returns nothing.
			siteNameTextview.setText(selectedSiteName);
			// Only the first record is displayed even if several were returned.
			if(siteAddressList.size()>0)
			{
				// Lines are joined with commas and line breaks, e.g. lines A, B, C, D, E and zip
				// 560001 display as "A,B,\nC,D,\nE,\n\nZipCode: 560001".
				siteAddress.setText(siteAddressList.get(0).getAddressline1()+","	+
						siteAddressList.get(0).getAddressline2() +",\n"+
						siteAddressList.get(0).getAddressline3()+","+
						siteAddressList.get(0).getAddressline4()+",\n"+
						siteAddressList.get(0).getAddressline5()+",\n"+
						"\nZipCode: "+siteAddressList.get(0).getZipcode());
				siteContactNumber.setText(siteAddressList.get(0).getMobile() + "");			
				System.out.println("GeoCode: "+siteAddressList.get(0).getGeocode().trim().length());
				
				// The geocode is expected as "lat,lon"; "NONE" in any case or a blank value shows
				// 0.0 for both.
				if(!siteAddressList.get(0).getGeocode().equalsIgnoreCase("NONE") &&
						siteAddressList.get(0).getGeocode().trim().length()!= 0)
				{
					String[] ss = siteAddressList.get(0).getGeocode().split(",");
					// "12.97,77.59" splits to latitude 12.97 and longitude 77.59; a value without
					// a comma gives one part, so both fields fall back to 0.0.
					siteLat.setText(ss.length > 1 ? ss[0] : "0.0");
					siteLon.setText(ss.length > 1 ? ss[1] : "0.0");
				}
				else
				{
					siteLat.setText("0.0");
					siteLon.setText("0.0");
				}
			}
			else
				Toast.makeText(getApplicationContext(), 
						"Data not found for \n"+selectedSiteName, Toast.LENGTH_LONG).show();
			
			// The second request is started whether or not address data was found.
			callForNextService();
		}

		
		/**
		 * Builds the server client from the last sync time in "syncpref" and the database name in
		 * "serverpref", then makes a JSON auth header whose username is the user code and client
		 * id joined by "|", e.g. "U1" and "7" give "U1|7".
		 */
		private void preparingHeaderAndServer()
		{
			//Log
			Util.ResponseLog("\nSynronization Started at : "+new Date().toString());
			// Leaves sPref pointing at "authentication" when this method ends; the next task's
			// onPreExecute resets it to "serverpref".
			sPref=getApplicationContext().getSharedPreferences("syncpref",Context.MODE_PRIVATE);
			lastSyncTime= sPref.getLong("sync_time", 0);		
			//Log
			Util.ResponseLog("\nLast Sync Time : "+new Date(lastSyncTime).toString());			
			SharedPreferences pref1 = getSharedPreferences("serverpref", Context.MODE_PRIVATE);
			String connName=pref1.getString("DatabaseName", "");
			System.out.println("Connection Name: "+connName);
			youServer = new DaltarioServer(lastSyncTime,connName,SiteInformation.this);
			clientId =  pref1.getString("ClientId", "0");
			sPref=getSharedPreferences("authentication",Context.MODE_PRIVATE);
			//Send Header
			String userCode= sPref.getString("User_Code", "");
			String password= sPref.getString("Password", "");

			criteria = new Criteria();			
			criteria.add(new Node<>("partyBranchId", 1, selectedPartyBranchId,null, 2));
			String userName = userCode+"|"+clientId;
			//Send Header
			try 
			{
				JSONObject obj = new JSONObject();
				obj.put("username", userName);
				obj.put("password", password);					
				authHeaders = obj.toString();
				
				Log.d("Debug"," auth headers prepared for "+userName);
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
	}
	
	
	/**
	 * Fetches the site's parameter name and value pairs and lists them under the address details.
	 */
	private class GetSanctionStrengthAsyncTask extends AsyncTask<Void, Integer, Void>{
		
		private String baseUrl=null;
		private String clientId;
		private long lastSyncTime=-1;
		Criteria criteria;
		private DaltarioServer youServer;
		private String authHeaders;
		StringEntity data = null;
		private String output=null;
		private Type listType;
		Gson gson;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Starts empty so onPostExecute adds no rows when the request or parsing fails.
			inputValueList = new ArrayList<InputValueDTO>();

			sPref = getApplicationContext().getSharedPreferences(
					"serverpref", Context.MODE_PRIVATE);
			baseUrl = sPref.getString("server_url", "https://api.company.example/services");
			// Same base URL as the address request but a different endpoint, with the same request
			// body.
			serviceURL = baseUrl+"/GetAddress4.0";
		}
		
		/**
		 * Prepares this task's own server client and auth header the same way as the address task,
		 * since each task keeps these in its own fields.
		 */
		private void preparingHeaderAndServer1()
		{
			//Log
			Util.ResponseLog("\nSynronization Started at : "+new Date().toString());
			sPref=getApplicationContext().getSharedPreferences("syncpref",Context.MODE_PRIVATE);
			lastSyncTime= sPref.getLong("sync_time", 0);		
			//Log
			Util.ResponseLog("\nLast Sync Time : "+new Date(lastSyncTime).toString());			
			SharedPreferences pref1 = getSharedPreferences("serverpref", Context.MODE_PRIVATE);
			String connName=pref1.getString("DatabaseName", "");
			System.out.println("Connection Name: "+connName);
			youServer = new DaltarioServer(lastSyncTime,connName,SiteInformation.this);
			clientId =  pref1.getString("ClientId", "0");
			sPref=getSharedPreferences("authentication",Context.MODE_PRIVATE);
			//Send Header
			String userCode= sPref.getString("User_Code", "");
			String password= sPref.getString("Password", "");

			criteria = new Criteria();			
			criteria.add(new Node<>("partyBranchId", 1, selectedPartyBranchId,null, 2));
			String userName = userCode+"|"+clientId;
			//Send Header
			try 
			{
				JSONObject obj = new JSONObject();
				obj.put("username", userName);
				obj.put("password", password);					
				authHeaders = obj.toString();
				
				Log.d("Debug"," auth headers prepared for "+userName);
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
			preparingHeaderAndServer1();
			
			SiteAddressInfo siteInfo = new SiteAddressInfo();
			siteInfo.setAddressid(selectedPartyBranchId);
			gson = new Gson();
			String upData = gson.toJson(siteInfo);
			System.out.println("siteInfo: "+upData);
			Util.UplodDataLog(serviceURL+"\n"+upData);
			try {
				 data = new StringEntity(upData, "UTF-8");
				System.out.println("SiteInfoURL: "+serviceURL);
				String checkedResponse=output=youServer.uploadData(serviceURL, authHeaders, data);
					
				if(checkedResponse!=null && output!=null )
				{
					int status=-1;
					JSONObject tmp;
					int total;
					try {
						String outPutValues = output;
						// Here null values become the string "0", so a missing input value is
						// shown as 0 rather than blank.
						String name = "\"0\"";
						String replaceString="{\"@nil\":\"true\"}";
						System.out.println("replaceString: "+replaceString);
						String result = outPutValues.replace(replaceString, name);

						JSONObject obj = new JSONObject(result);
						tmp = obj.optJSONObject("ResponseJSON");
						status = tmp.optInt("Status");
						if (status == 200) {
							total = (int) tmp.getDouble("Total");
							Log.e("LOGS"," Inputvalue  status "+status+" Total "+total);

							// Same array-versus-object handling of Datalist as the address task.
							if (total > 1) {
								JSONArray data = tmp.getJSONObject("Body").getJSONArray("Datalist");
						
								listType = new TypeToken<ArrayList<InputValueDTO>>(){}.getType();
								System.out.println("data1.toString(): "+data.toString());
								inputValueList= gson.fromJson(data.toString(), listType);
								System.out.println("inputValueList.size(): "+inputValueList.size());
							} else {
								JSONObject obj1 = tmp.getJSONObject("Body").getJSONObject("Datalist");
								Log.e("eeef"," inputValueList in total = 1 "+obj1.toString());
								listType = new TypeToken<InputValueDTO>(){}.getType();
								
								try{
									InputValueDTO d = gson.fromJson(obj1.toString(), listType);
									inputValueList = new ArrayList<InputValueDTO>(1);
									inputValueList.add(d);
								}catch (JsonSyntaxException e){
									e.printStackTrace();
								}
							
							}
						} else if (status == 404) {
							System.out.println("Data not found");
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			} catch (java.nio.charset.UnsupportedCharsetException e1) {
				e1.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			
			LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// With no parameters nothing is added and no message is shown.
			if(inputValueList.size()>0)
			{
				for(int i=0;i<inputValueList.size();i++)
				{
					// Inflated without a parent so each row is attached only by the addView call
					// below.
					View v = inflater.inflate(R.layout.siteinfo_parameter_list_row, null);
					TextView parameterName = (TextView)v.findViewById(R.id.tv_parameter);
					TextView inputvalue = (TextView)v.findViewById(R.id.tv_inputvalue);
					parameterName.setTextColor(getResources().getColor(R.color.dark_orange_text_color));
					inputvalue.setTextColor(Color.BLACK);
					parameterName.setText(inputValueList.get(i).getParametername());
					inputvalue.setText(inputValueList.get(i).getInputvalue());
					
					// Rows are appended after whatever the root layout already holds, in the order
					// the server returned them.
					layout.addView(v);
					
				}
			}
		}		
		
	}

	@Override
	public void onClick(View v) {
		// Only the help button registers this listener; it opens the help page from the app's
		// assets.
		switch (v.getId()) {
			case R.id.help_btn:
				Alertviews alerts = new Alertviews(this);
				alerts.helpDialog("Site Information","file:///android_asset/HelpPages/site_info.html");
				break;
			default:
				break;
		}

	}
}
