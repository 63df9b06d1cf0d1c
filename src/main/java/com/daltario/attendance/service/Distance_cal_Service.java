/*
 * Turns stored origin and destination points into driving distances and uploads them to the
 * attendance server. Each start reads the current geolocation from shared preferences and, when no
 * previous point is saved, stores it as the last location. The nested DownloadTask loads pending
 * rows from the DAO. For each row that is not STILL, it calls getDirectionsUrl, downloadUrl and
 * parse_data_distance to get a distance from the Google Distance Matrix service, and it writes the
 * value back by timestamp. It then broadcasts completion locally and starts
 * Distance_uploa_AsyncTask, which posts each measured row and marks it once the server returns
 * status 200.
 */
package com.daltario.attendance.service;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.daltario.attendance.dao.Distabce_Travel_Dao;
import com.daltario.attendance.dto.Distance_travel_DTO;
import com.daltario.attendance.util.Constants;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Distance_cal_Service extends Service {
	/**
	 * Simple class name, used only as the log tag and in console output.
	 */
	private String TAG = getClass().getSimpleName() ;
	Intent intent;
	/**
	 * Action of the local broadcast sent after the distance pass finishes, so receivers must
	 * register a filter for this exact string.
	 */
	public static final String BROADCAST_ACTION = "com.daltario.attendance";
	/**
	 * PendingIntent matching compares component and action, so onDestroy can only cancel an alarm
	 * whose intent used this same action.
	 */
	private static final String ACTION_RESCHEDULE = "service.intent.action.SERVICE_RESCHEDULE";
	double dis_loc_lat ,dis_loc_lon;
	SharedPreferences distance_loc_pref;
	Distabce_Travel_Dao dis_tra_dao;
	private LatLng ori_location = null;
	int count_distance=0;
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	@Override
	public void onCreate() {
		super.onCreate();
	}
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		SharedPreferences geoPref = getSharedPreferences(Constants.GEOLOCATION_PREF, 0);
		// A latitude of exactly 0.0, which is also the default when the key is missing, counts as
		// having no fix yet, and nothing is stored. A non-numeric string throws
		// NumberFormatException here.
		if (Double.valueOf(geoPref.getString(Constants.GEO_LAT, "0.0"))!= 0.0) {
			distance_loc_pref=getSharedPreferences("last_loc_pref", 0);
			System.out.println(" "+TAG);
			String lat = distance_loc_pref.getString("last_loc_lat",String.valueOf(0.0));
			String longi = distance_loc_pref.getString("last_loc_lon", String.valueOf(0.0));
			System.out.println("last location : "+lat+"   "+longi);
			// "0.0" is String.valueOf(0.0), the default for an unset key, so this branch runs only
			// once a previous point has been saved.
			if(!lat.equals(("0.0")))
			{
				ori_location=new LatLng(Double.valueOf(lat), Double.valueOf(longi));
				dis_loc_lat=Double.valueOf(geoPref.getString(Constants.GEO_LAT, "0.0"));
				dis_loc_lon=Double.valueOf(geoPref.getString(Constants.GEO_LON, "0.0"));
				LatLng dest_location = new LatLng(dis_loc_lat,dis_loc_lon);
			}else {

				// Seeds the last location with the current fix so that a later start has an
				// origin. Each commit writes synchronously.
				distance_loc_pref.edit().putString("last_loc_lat", geoPref.getString(Constants.GEO_LAT, "0.0")).commit();
				distance_loc_pref.edit().putString("last_loc_lon",geoPref.getString(Constants.GEO_LON, "0.0")).commit();		}
			Log.i(TAG, "GooglePlayServiceLocation start + 300000");
		} else { 
			Log.i(TAG, "GooglePlayServiceLocation start + 60000");
		} 

		// The system does not recreate the service after killing it, so further runs depend on a
		// new start request.
		return START_NOT_STICKY;
	}

	/**
	 * Example: origin (1.5, 2.5) and destination (3.0, 4.0) give a query of
	 * origins=1.5,2.5&destinations=3.0,4.0&mode=driving&sensor=false with json as the output path.
	 */
	private String getDirectionsUrl(LatLng origin,LatLng dest){


		// Origin of route
		String str_origin = "origins="+origin.latitude+","+origin.longitude;

		// Destination of route
		String str_dest = "destinations="+dest.latitude+","+dest.longitude;

		String sensor = "sensor=false";
		String mode = "mode=driving";
		// Building the parameters to the web service
		String parameters = str_origin+"&"+str_dest+"&"+mode+"&"+sensor;

		// Output format
		String output = "json";

		// Building the url to the web service
		String url = "https://maps.googleapis.com/maps/api/distancematrix/"+output+"?"+parameters;
		System.out.println("url"+url);
		return url;
	}

	/**
	 * Joins the body lines without separators. An exception while connecting or reading is only
	 * logged and yields "", and only closing the stream in finally can throw IOException to the
	 * caller.
	 */
	private String downloadUrl(String strUrl) throws IOException{
		String data = "";
		InputStream iStream = null;
		HttpURLConnection urlConnection = null;
		try{
			URL url = new URL(strUrl);
			urlConnection = (HttpURLConnection) url.openConnection();
			urlConnection.connect();
			iStream = urlConnection.getInputStream();
			BufferedReader br= new BufferedReader(new InputStreamReader(iStream));
			StringBuffer sb  = new StringBuffer();
			String line = "";
			while( ( line = br.readLine())  != null){
				sb.append(line);   
			}
			data = sb.toString();
			br.close();
		}catch(Exception e){
			Log.d("Exception while downloading url", e.toString());
		}finally{
			if (iStream != null) iStream.close();
			if (urlConnection != null) urlConnection.disconnect();
		}
		System.out.println(" response "+data);
		return data;
	}

	// Parsing the data in non-ui thread    
	public int parse_data_distance(String jsonData){

		int dis_value = 0;
		try {

			JSONObject json_object = new JSONObject(jsonData);
			// Accepts either the string status "OK" or a numeric 200. Only the first element of
			// the first row is read, because each request carries one origin and one destination.
			if (json_object.opt("status").equals("OK")||json_object.optInt("status")==200 ) {
				JSONArray json_ary = new JSONArray();
				json_object = json_object.getJSONArray("rows").getJSONObject(0).getJSONArray("elements").getJSONObject(0);

				JSONObject json_obj = json_object.optJSONObject("distance");
				// If the element has no distance object, for example ZERO_RESULTS, or if parsing
				// throws JSONException, the method returns 0.
				if (json_obj != null) {
					dis_value = json_obj.getInt("value");
				} else if (((String) json_object.get("status")).equals("ZERO_RESULTS")) {
					dis_value=0;
				}
				System.out.println("Distance calculated "+dis_value);
			}}catch (JSONException e) {
				e.printStackTrace();
			}
		return dis_value;
	}

	@Override
	public void onDestroy() {
		// Rebuilds the reschedule intent with this component and action so that getService returns
		// a matching token. Cancel then drops any alarm registered with an equal intent.
		Intent i = new Intent();
		i.setClassName(getApplicationContext(),
				"com.daltario.attendance.service.Distance_cal_Service");
		i.setAction(ACTION_RESCHEDULE);

		PendingIntent pi = PendingIntent.getService(getBaseContext(), 0, i, 0);
		AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		alarmManager.cancel(pi);
	}

	/**
	 * onPreExecute runs on the calling thread and loads the pending rows through dis_tra_dao, so
	 * that field must be assigned before execute.
	 */
	private class DownloadTask extends AsyncTask<Void, Integer, Void>{
		String data = "";
		ArrayList<Distance_travel_DTO> dto_list= new ArrayList<Distance_travel_DTO>();
		@Override
		protected void onPreExecute() {

			dto_list=dis_tra_dao.getasync_data();
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {

			if(dto_list.size()>0){

				Distance_travel_DTO d_dto=new Distance_travel_DTO();
				for(int i=0;i<dto_list.size();i++){
					LatLng orig,desti;
					Distance_travel_DTO sin_Dto=dto_list.get(i);
					String dis_cal_url;
					try{
						boolean	still_act =false;
						// Rows recognised as STILL skip the network and are stored with distance
						// 0. A row with any other activity is measured as a driving distance.
						if(dto_list.get(i).getActivity_reg().equalsIgnoreCase("STILL")){
							still_act=true;
						}else {
							still_act=false;
						}
						double ori_lat=sin_Dto.getLATITUDE();
						double ori_lon=sin_Dto.getLONGITUDE();
						double des_lat=sin_Dto.getLatitude_des();
						double des_lon=sin_Dto.getLongitude_des();

						orig=new LatLng(ori_lat, ori_lon);
						desti=new LatLng(des_lat, des_lon);

						int distance=0;	
						// Each row has its own try block, so a failed download or parse leaves
						// that row unchanged and the loop goes on to the next one. Updates are
						// keyed by the row's timestamp.
						if(still_act==false){
							dis_cal_url=getDirectionsUrl(orig, desti);
							data = downloadUrl(dis_cal_url);
							// An empty or malformed response throws here and the row is not updated.
							new JSONObject(data);
							distance=parse_data_distance(data);
							dis_tra_dao.update_distance(sin_Dto.getTIMESTAMP(), distance);
						}
						else { 
							distance=0; 
							dis_tra_dao.update_distance(sin_Dto.getTIMESTAMP(), distance);
						}
					}catch(Exception e){
						Log.d("distance travel",e.toString());
					}

				}
			}

			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			
			// Runs on the UI thread after all rows are processed. It broadcasts RESULT_OK and only
			// then starts the upload, so the upload reads the distances just written.
			intent = new Intent(BROADCAST_ACTION);
			intent.putExtra("resultcode", Activity.RESULT_OK);
			LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
			Distance_uploa_AsyncTask dis_async=new Distance_uploa_AsyncTask();
			dis_async.execute();
		}
	}

	/**
	 * Posts each row that has a distance to the server. Rows the server confirms are passed to
	 * update_entry, and unconfirmed rows stay for a later run.
	 */
	public class Distance_uploa_AsyncTask extends AsyncTask<Void, Void, Void> {
		SharedPreferences pref;
		String url = "", userName = "";
		String authHeaders = null;
		DaltarioServer server;
		Distabce_Travel_Dao distance_travel_Dao;
		ArrayList<Distance_travel_DTO> distance_Sync_data =new ArrayList<Distance_travel_DTO>();

		@Override
		protected void onPreExecute() {
			/*
			 * Reading the attendance server url from SharedPreferences
			 */
			pref = getApplicationContext().getSharedPreferences("serverpref", Context.MODE_PRIVATE);
			// The endpoint is the stored server_url, or the built-in default, followed by
			// "/DistancetravelInsertion".
			String baseUrl = pref.getString("server_url", "https://attendance-server.example/services");
			url = baseUrl + "/DistancetravelInsertion";
			/*
			 * Reading the authentication details from SharedPreferences
			 */
			SharedPreferences user_pref = getApplicationContext().getSharedPreferences("authentication", Context.MODE_PRIVATE);
			String userName = user_pref.getString("User_Code", "");
			String password = user_pref.getString("Password", "");

			pref = getApplicationContext().getSharedPreferences("serverpref", Context.MODE_PRIVATE);
			// Example: User_Code "u1" and ClientId "7" give the local userName "u1|7". A missing
			// ClientId gives "u1|-1".
			userName =userName + "|" +pref.getString("ClientId", "-1");

			/*
			 * building the authentication headers
			 */
			try {
				JSONObject obj = new JSONObject();
				obj.put("username", userName);
				obj.put("password", password);
				// The auth header is the JSON text {"username":…,"password":…}, and it stays null
				// if building it fails.
				authHeaders = obj.toString();
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			distance_travel_Dao=new Distabce_Travel_Dao(getApplicationContext());
		}

		@Override
		protected Void doInBackground (Void...params) {

			// Runs off the UI thread. Each row is serialised with Gson and sent as a UTF-8 body
			// together with authHeaders.
			distance_Sync_data=distance_travel_Dao.getdistance_value();
			Gson gson=new Gson();
			server = new DaltarioServer(Distance_cal_Service.this);
			if(distance_Sync_data.size()>0){
				System.out.println("distance_Sync_data.size(): "+distance_Sync_data.size());
				for(int i=0;i<distance_Sync_data.size();i++){
					Distance_travel_DTO dis_DTO=new Distance_travel_DTO();
					if(i<distance_Sync_data.size()){
						dis_DTO=distance_Sync_data.get(i);
						String upData=gson.toJson(dis_DTO);

						System.out.println("url "+url+"    updata "+upData);
						StringEntity entity;
						try{
							entity = new StringEntity(upData, "UTF-8");
							Log.d("REQUEST", "uploadData " + EntityUtils.toString(entity));
							String response = server.uploadData(url, authHeaders, entity);
							if (response != null) {
								if (response != null) {
									JSONObject jsonObject = new JSONObject(response);
									// The reply must hold ResponseJSON.Status, and only 200 marks
									// the row by its timestamp. A missing key throws
									// JSONException, which is caught below.
									int newUserStatus = jsonObject.getJSONObject("ResponseJSON").getInt("Status");
									if (newUserStatus == 200) {
										//update Status
										int val=distance_travel_Dao.update_entry(dis_DTO.getTIMESTAMP());
										System.out.println("deleted value: "+val);
									}
								}
							}
						}catch (UnsupportedEncodingException e) {
							e.printStackTrace();

						}catch (JSONException e) {
							e.printStackTrace();
						}catch (Exception  es) {
							es.printStackTrace();
						}
					}
					else break;
				}

			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
		}
	}
}
