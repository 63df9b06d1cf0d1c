/*
 * Uploads stored geolocation fixes to the GeoLocationInsertion5.0 endpoint and deletes each local
 * row the server accepts with status 200. onPreExecute loads the unsynced rows and builds the URL,
 * credential string and DaltarioServer client, and doInBackground posts the rows one at a time.
 * Geo_calculation is a second path: it pairs Google Play services fixes with older GPS provider
 * fixes, keeps the better fix of each pair and uploads it through sendGeo, which also deletes the
 * rows it replaced. Both paths rely on the fields that onPreExecute fills.
 */
package com.daltario.attendance.AsyncTasks;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.daltario.attendance.dao.GeoLocationDAO;
import com.daltario.attendance.dto.GeoLocationDTO;
import com.daltario.attendance.service.DaltarioServer;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class UploadGeoLocationAsynTask extends AsyncTask<Void, Integer, Void> {

	private Context context;
	private GeoLocationDTO geoLocDTO = null;
	private GeoLocationDAO geoLocDAO;

	private String url = null;

	private SharedPreferences pref;
	String authHeaders = null;
	int status = 0;
	private ArrayList<GeoLocationDTO> geoLocationList = null;
	private ArrayList<GeoLocationDTO> geoLocationGOOGLEPLAYSERVICEList = null;
	private ArrayList<GeoLocationDTO> geoLocationLOCATIIONGPSPROVIDERList = null;
	DaltarioServer server;
	private GeoLocationDTO geoGOOGLELOCATION;
	private GeoLocationDTO geoGPSProviderELOCATION_value;
	private ArrayList<GeoLocationDTO> geoGPSProviderELOCATIONLIST;

	public UploadGeoLocationAsynTask(Context context, GeoLocationDTO geoLocDto) {
		this.context = context;
		geoLocDTO = geoLocDto;

	}

	@Override
	protected void onPreExecute() {
		geoLocDAO = new GeoLocationDAO(context);
		// The DAO query and the preference reads run here on the UI thread, before doInBackground
		// starts.
		geoLocationList = geoLocDAO.getunsyncGeoLocation();
		System.out.println("geoLocationList.size(): "+geoLocationList.size());

		pref = context.getSharedPreferences(
				"serverpref", Context.MODE_PRIVATE);
		String baseUrl = pref.getString("server_url",
				"https://server.example/services");
		
		System.out.println("baseUrl "+baseUrl);
		url = baseUrl + "/GeoLocationInsertion5.0";
		System.out.println("Geolocation URL: "+url);

		pref = context.getSharedPreferences("authentication",
						Context.MODE_PRIVATE);
		String userName = pref.getString("User_Code","");
		String password = pref.getString("Password", "");
		
		pref = context.getSharedPreferences("serverpref", 
				Context.MODE_PRIVATE);
		// Username is User_Code and ClientId joined by "|", with "-1" when no client id is stored.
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
	
		if (geoLocationList.size() > 0) {
			System.out.println("geoLocationList.size(): "+geoLocationList.size());
			for(int i=0;i<geoLocationList.size();i++){
			StringEntity data = null;
			String response = null;
			GeoLocationDTO geoDTO = new GeoLocationDTO();
            geoDTO = geoLocationList.get(i);
			
			String upData = gson.toJson(geoDTO);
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
							// caught below, the row is kept, and the loop continues with the next
							// one.
							int responseStatus = status_code.getInt("Status");

							if (responseStatus == 200) {
								int val = geoLocDAO.deleteValue(geoDTO.getGeoId());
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
		super.onPostExecute(result);
	}

	/**
	 * Runs synchronously on the caller's thread and uses url, authHeaders and server from
	 * onPreExecute, so that method must have run first.
	 */
	public void Geo_calculation() {

		geoLocDAO = new GeoLocationDAO(context);
		geoLocationGOOGLEPLAYSERVICEList = geoLocDAO.getunsyncGOOGLEPLAYSERVICEGeoLocation();
		geoLocationLOCATIIONGPSPROVIDERList = geoLocDAO.getunsyncLOCATIONGPSPROVIDERGeoLocation();
		geoGOOGLELOCATION = new GeoLocationDTO();
		geoGPSProviderELOCATION_value = new GeoLocationDTO();
		geoGPSProviderELOCATIONLIST = new ArrayList<GeoLocationDTO>();
		for (int i = 0; i < geoLocationGOOGLEPLAYSERVICEList.size(); i++) {
			// The candidate list is rebuilt for each Play services fix, so one GPS fix can be a
			// candidate for several Play fixes.
			geoGPSProviderELOCATIONLIST = new ArrayList<GeoLocationDTO>();

			/* collect GPS provider fixes at least 3 minutes older than this fix */
			for (int j = 0; j < geoLocationLOCATIIONGPSPROVIDERList.size(); j++) {

				// A Play fix at 1000000 takes GPS fixes at 700000 and 800000 but not one at
				// 850000, whose gap of 150000 is under 180000.
				if ((geoLocationGOOGLEPLAYSERVICEList.get(i).getTimestamp() - geoLocationLOCATIIONGPSPROVIDERList.get(j).getTimestamp()) >= 180000L) {

					geoGPSProviderELOCATIONLIST.add(geoLocationLOCATIIONGPSPROVIDERList.get(j));
				}

			}
			
		

			/* finding nearest value */
			if (geoGPSProviderELOCATIONLIST.size() > 1) {
				GeoLocationDTO gDTO = new GeoLocationDTO();
				gDTO = geoGPSProviderELOCATIONLIST.get(0);
				// The comparison is strict, so the earliest-listed candidate wins a tie; with the
				// numbers above, 800000 is chosen because its gap of 200000 beats 300000.
				for (int k = 1; k < geoGPSProviderELOCATIONLIST.size(); k++) {
					if (Math.abs((geoLocationGOOGLEPLAYSERVICEList.get(i)
							.getTimestamp() - gDTO
							.getTimestamp())) > Math.abs((geoLocationGOOGLEPLAYSERVICEList
									.get(i).getTimestamp() - geoGPSProviderELOCATIONLIST
									.get(k).getTimestamp()))) {
						gDTO = geoGPSProviderELOCATIONLIST.get(k);
					}
				}

				System.out.println(geoLocationGOOGLEPLAYSERVICEList.get(i)
						.getAccuracy()
						+ "  "
						+ gDTO.getAccuracy());

				// The fix with the smaller accuracy value wins, and a tie goes to the Play fix;
				// either way the whole candidate list is passed on, so its rows are deleted after
				// a successful upload.
				if (geoLocationGOOGLEPLAYSERVICEList.get(i).getAccuracy() <= gDTO
						.getAccuracy()) {
					sendGeo(geoLocationGOOGLEPLAYSERVICEList.get(i),
							geoLocationGOOGLEPLAYSERVICEList.get(i),
							geoGPSProviderELOCATIONLIST);
				} else {
					sendGeo(gDTO, geoLocationGOOGLEPLAYSERVICEList.get(i),
							geoGPSProviderELOCATIONLIST);
				}

			} else {
				// With zero or one candidate no comparison is made: the Play fix is sent alone and
				// no GPS rows are deleted.
				sendGeo(geoLocationGOOGLEPLAYSERVICEList.get(i),
						geoLocationGOOGLEPLAYSERVICEList.get(i), null);
			}

		}
	}

	/**
	 * Posts geolocDTO and, only on status 200, deletes the Play services row by its id and every
	 * row in GPSproviderList; a null list deletes just the Play row. Failures are printed and
	 * nothing is deleted.
	 */
	public void sendGeo(GeoLocationDTO geolocDTO,
			GeoLocationDTO googlePlayDTO,
			ArrayList<GeoLocationDTO> GPSproviderList) {
		Gson gson = new Gson();

		StringEntity data = null;
		String response = null;
		String upData = gson.toJson(geolocDTO);
		try {
			try {
				data = new StringEntity(upData, "UTF-8");
				Log.d("RESPONCE", "uploadData " + upData);

				response = server.uploadData(url, authHeaders, data);
				if (response != null) {
					if (response != null) {
						JSONObject mainObj = new JSONObject(response);							
						JSONObject status_code = mainObj.getJSONObject("ResponseJSON");							
						int responseStatus = status_code.getInt("Status");

						if (responseStatus == 200) {

							/* delete the uploaded Google Play services record */
							int val = geoLocDAO.deleteValue(googlePlayDTO.getGeoId());

							/* delete the GPS provider records collected for it */
							if (GPSproviderList != null) {
								for (int l = 0; l < GPSproviderList.size(); l++) {
									geoLocDAO.deleteValue(GPSproviderList.get(l).getGeoId());
								}
							}
							System.out.println("deleted value: " + val);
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
