/*
 * Lets a user name a new site. Typing in the autocomplete field fetches place predictions in the
 * background and refills its dropdown, while the separate site-name field supplies the name that
 * is sent. Pressing Enter in that field, or the add button, fills a summary panel with the time,
 * user code, device id and coordinates read from shared preferences. The add button then packs
 * these into an AddNewSiteDTO and passes it to AddNewSiteAsyncTask with this activity as delegate.
 * On success, asyncComplete opens the site visit report for that name and closes this screen.
 */
package com.daltario.attendance.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daltario.attendance.AsyncTasks.AddNewSiteAsyncTask;
import com.daltario.attendance.dto.AddNewSiteDTO;
import com.daltario.attendance.service.AsyncDelegate;
import com.daltario.attendance.util.Constants;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddSiteNameActivity extends Activity implements TextWatcher, View.OnClickListener,View.OnKeyListener ,AsyncDelegate {
	private ArrayAdapter<String> adapter;
	private ArrayList<String> sitesList;
	private AutoCompleteTextView addSiteNameAutocomplete;
	private EditText siteNameEdittext;
	private LinearLayout enteredInfoLL;
	private TextView username,location,timestamp,deviceid,errorTextView;
	private SharedPreferences pref;
	private Button addSiteNameBtn;
	/**
	 * Captured once in onCreate, so every DTO from this screen carries the time the screen opened,
	 * not the time of the click.
	 */
	private long timeinMilisec;
	/**
	 * Stays -1 when the launching intent has no partyBranchId extra, and is passed on unchanged to
	 * the report screen.
	 */
	private long selectedPartyBranchId=-1;
	/**
	 * Both stay -1 until UIUpdatedValues reads them; -1 is also the default when the preference is
	 * missing.
	 */
	private long userid=-1;
	private long deviceID=-1;
	private double geoLat=0.0;
	private double geoLon=0.0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_site_name_view);
			SharedPreferences geoPref = getSharedPreferences(Constants.GEOLOCATION_PREF, Context.MODE_PRIVATE);
		// Coordinates are stored as strings and parsed here, with "0.0" when no fix was saved. A
		// stored value that is not a number makes Double.valueOf throw.
		geoLat=Double.valueOf(geoPref.getString(Constants.GEO_LAT, "0.0"));
		geoLon = Double.valueOf(geoPref.getString(Constants.GEO_LON, "0.0"));
		
		selectedPartyBranchId = getIntent().getLongExtra("partyBranchId", -1);

		sitesList=new ArrayList<String>();
		addSiteNameAutocomplete=(AutoCompleteTextView)findViewById(R.id.addsiteNameAutocomplete);
		// The adapter wraps sitesList; onPostExecute later replaces it with a new adapter over the
		// same list.
		adapter=new ArrayAdapter<String>(this,R.layout.autocomplete_list_item, sitesList);
		addSiteNameAutocomplete.setAdapter(adapter);
		
		addSiteNameAutocomplete.addTextChangedListener(this);
		errorTextView = (TextView) findViewById(R.id.errorTextView);
		siteNameEdittext=(EditText)findViewById(R.id.siteNameEditText);
		siteNameEdittext.setOnKeyListener(this);
		addSiteNameBtn=(Button) findViewById(R.id.siteNameAddBtn);
		addSiteNameBtn.setOnClickListener(this);
		username=(TextView)findViewById(R.id.addSiteUserName);
		location=(TextView)findViewById(R.id.addSiteLocation);
		timestamp=(TextView)findViewById(R.id.addSiteTimeStamp);
		deviceid=(TextView)findViewById(R.id.addSiteDeviceId);
		enteredInfoLL=(LinearLayout)findViewById(R.id.enterinfoLL);
		
		Calendar utcCal = Calendar.getInstance();
		timeinMilisec = utcCal.getTimeInMillis();

	}

	@Override
	public void afterTextChanged(Editable s) {
		
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		System.out.println("count "+s);
		// A lookup starts on each edit once the text is at least four characters long.
		if(s.length()>=4){
			// Each qualifying edit starts a new task, and whichever task finishes last sets the
			// dropdown contents.
			GetPlaces task = new GetPlaces();
			task.execute(new String[] { addSiteNameAutocomplete.getText().toString() });
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.siteNameAddBtn:
			AddNewSiteDTO newSiteDTO =new AddNewSiteDTO();
			// userid and deviceID are loaded here as well, so Enter need not be pressed first.
			UIUpdatedValues();
			newSiteDTO.setDeviceid(deviceID);
			newSiteDTO.setLatitude(geoLat);
			newSiteDTO.setLongitude(geoLon);
			// The name is taken from siteNameEdittext, not from the autocomplete field, so a
			// chosen prediction is not sent unless it is typed here too.
			newSiteDTO.setSiteName(siteNameEdittext.getText().toString().trim());
			newSiteDTO.setTimestamp(timeinMilisec);
			newSiteDTO.setUserId(userid);
			
			// This activity is passed both as the context and as the AsyncDelegate, so the result
			// arrives in asyncComplete.
			AddNewSiteAsyncTask addSiteAsync = new AddNewSiteAsyncTask(this,newSiteDTO,
					this, errorTextView);
			addSiteAsync.execute();
			
			break;

		default:
			break;
		}
	}
	/**
	 * Passes the name and the branch id on to the report screen. finish() removes this screen, so
	 * Back does not return to it.
	 */
	private void goForSiteReport(String siteName) {
		Intent siteReportIntent = new Intent(this,SiteVisitReportActivity_SlideMenu.class);
		siteReportIntent.putExtra("SiteName", siteName);
		siteReportIntent.putExtra("partyBranchId", selectedPartyBranchId);
		siteReportIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(siteReportIntent);
		finish();
	}
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
	        // The key action is not checked, so the down and up events of one Enter press can both
	        // run UIUpdatedValues. Returning false lets the EditText still handle the key itself.
	        if(event.getKeyCode() == KeyEvent.KEYCODE_ENTER){
	        	if(siteNameEdittext.getText().toString().trim().length()>0){
	            UIUpdatedValues();
	        	}else
	        		Toast.makeText(this, "Please enter site name!!", Toast.LENGTH_LONG).show();
	            return false;
	        }
	    return false; 
	}
	@Override
	public void asyncComplete(boolean success) {
		// On failure nothing changes here, and the screen stays open with its entries intact.
		if(success){
		goForSiteReport(siteNameEdittext.getText().toString().trim());
		}
	}
	/**
	 * Re-reads the user and device preferences on each call, so the latest stored values are used.
	 * The coordinates are not re-read and show the values loaded in onCreate.
	 */
	private void UIUpdatedValues() {
		enteredInfoLL.setVisibility(View.VISIBLE);
		
		//TimeStamp
		timestamp.setText("Time: "+DateFormat.getDateTimeInstance().format(new Date()));
		
		//Userid
		pref = getSharedPreferences("authentication", Context.MODE_PRIVATE);
		// Read from the "authentication" file. A missing entry gives -1, which is then sent in the
		// DTO as is.
		userid = pref.getLong("user_id", -1);
		String usercode =pref.getString("User_Code", "");
		username.setText("User code: "+usercode);
		
		//DeviceId	
		pref = getApplicationContext().getSharedPreferences("telephoneInfoPref",
				Context.MODE_PRIVATE);
		// Also -1 when the telephone info preference has no stored device id.
		deviceID = pref.getLong("deviceIEMI", -1);
		deviceid.setText("DeviceId: "+deviceID);	
		
		//Location
		location.setText("Location: "+geoLat+" : "+geoLon);
	}

		/**
		 * Inflates toast_view with a fixed image and the given message, and shows it centred
		 * vertically for LENGTH_LONG.
		 */
		private void showCustomToastNotification(String message) {
			// Get the layout inflater
			LayoutInflater inflater = getLayoutInflater();
			// Inflate the Layout
			View layout = inflater.inflate(R.layout.toast_view, (ViewGroup) findViewById(R.id.toast_layout_root));

			ImageView image = (ImageView) layout.findViewById(R.id.toastImageView);
			image.setImageResource(R.drawable.toast_launcher);
			TextView text = (TextView) layout.findViewById(R.id.toastTextView);
			// Set the Text to show in TextView
			text.setText(message);

			Toast toast = new Toast(getApplicationContext());
			toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
			toast.setDuration(Toast.LENGTH_LONG);
			toast.setView(layout);
			toast.show();
		}
	/**
	 * Fetches place predictions off the UI thread and returns their descriptions. Any error is
	 * printed, and the list built so far (empty or partial) is returned instead of an exception.
	 */
	class GetPlaces extends AsyncTask<String, Void, ArrayList<String>> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected ArrayList<String> doInBackground(String... params) {
 			ArrayList<String> predictionsArr = new ArrayList<String>();

			System.out.println("string: "+params[0].toString());
			try {
				// The query is URL-encoded as UTF-8, so "New Delhi" is sent as New+Delhi.
				URL googlePlaces = new URL(
						"https://maps.googleapis.com/maps/api/place/autocomplete/json?input="
								+ URLEncoder.encode(params[0].toString(), "UTF-8")
								+ "&types=geocode&components=country:in&language=en&sensor=false&key=YOUR_API_KEY"
								);

				System.out.println("path: "+googlePlaces.toString());
				URLConnection tc = googlePlaces.openConnection();
				BufferedReader in = new BufferedReader(new InputStreamReader(
						tc.getInputStream()));

				String line;
				StringBuffer sb = new StringBuffer();

				try {
					// readLine strips line breaks, and the JSON parses without them.
					while ((line = in.readLine()) != null) {
						sb.append(line);
					}
				} finally {
					in.close();
				}
				JSONObject predictions = new JSONObject(sb.toString());
				// The predictions value is read as a string and parsed again as an array, and the
				// description of each entry becomes one dropdown item.
				JSONArray ja = new JSONArray(predictions.getString("predictions"));
				
				
				for (int i = 0; i < ja.length(); i++) {
                    JSONObject jo = (JSONObject) ja.get(i);
                    predictionsArr.add(jo.getString("description"));
                }
				
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}

			return predictionsArr;
		}

			@Override
			protected void onPostExecute(ArrayList<String> result) {
				// Runs on the UI thread. The list is cleared, so only the latest predictions remain.
				sitesList.clear();
				for (String string : result) {
					Log.d("YourApp", "onPostExecute : result = " + string);
					sitesList.add(string);

				}
				System.out.println("sitelist size: "+sitesList.size());
				 // Setting a new adapter makes the dropdown show the refreshed list.
				 adapter=new ArrayAdapter<String>(getApplicationContext(),R.layout.autocomplete_list_item,sitesList);

					addSiteNameAutocomplete.setAdapter(adapter);
			}
	 }
	
}
