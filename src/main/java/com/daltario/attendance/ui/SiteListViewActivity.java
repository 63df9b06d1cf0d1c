/*
 * Shows the sites assigned to the logged-in user and opens the next screen for the one they pick.
 * The ListView is filled in two steps: onCreate looks up the user-criteria id, then
 * GetSiteListAsync loads the site names off the main thread and binds them to clientAdapter. The
 * same adapter backs the search filter and row clicks. The "ActivityName" extra, saved to
 * siteInfoReportPref, decides whether a tap or a scanned site code leads to check-in, site
 * information or a new guard entry report. The header menu can also start a barcode scan or the
 * other-location flow.
 */
package com.daltario.attendance.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.client.android.CaptureActivity;
import com.daltario.attendance.dao.SiteInfoDAO;
import com.daltario.attendance.dao.TemplateFormDAO;
import com.daltario.attendance.dto.UserCriteriaConfigDTO;
import com.daltario.attendance.service.SiteListAsyncDelegate;
import com.daltario.attendance.util.Alertviews;

import java.util.ArrayList;
import java.util.Calendar;

/**
 *  
 * This Class is used to show list of Site Details. The list shows the sites
 * assigned through the user criteria of the logged in Incharge.
 * 
 */
public class SiteListViewActivity extends Activity implements AdapterView.OnItemClickListener, TextWatcher, View.OnClickListener, SiteListAsyncDelegate {
	private ListView siteListView = null;
	private ArrayList<String> sitesList;
	private SiteInfoDAO siteInfoDAO;
	private ArrayAdapter<String> clientAdapter;
	private SharedPreferences sPref = null;
	private SharedPreferences siteInfoReportPref;
	/**
	 * Set in onCreate before the async load starts, because doInBackground reads it to fetch the
	 * site names.
	 */
	long ucriteriaID; // USERCRITERIAID OF THE CURRENT USER
	private ImageView menuIcon;
	private EditText searchEdittext;
	private ProgressBar pb;
	private TextView headerClientNameText;
	private TextView headerActivityName;
	private ImageView helpBtn;
	ImageView clientLogoIcon;
	private String activityName;
	/**
	 * -1 means no branch has been chosen yet; otherSiteNameFunction fills it in just before it
	 * starts AddSiteNameActivity.
	 */
	private long selectedPartyBranchId = -1; // SET IT TO -1, INITIALLY TO -1
	private long selectedOUID = -1; // SET IT TO -1, INITIALLY TO -1
	private String scanResult; // scanned site code
	private ImageView serachView;
	private TextView textViewtemp;
	/**
	 * Search toggle state: 0 means the search field is hidden and the placeholder text is shown, 1
	 * means the reverse. onClick and onBackPressed both read and flip it.
	 */
	private int searchViewClick = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.site_list_view);

		// Button on Header
		helpBtn = (ImageView) findViewById(R.id.help_btn);
		helpBtn.setOnClickListener(this);
		
		siteInfoReportPref = getSharedPreferences("siteInfoReportPref", Context.MODE_PRIVATE);
		activityName = getIntent().getStringExtra("ActivityName");
		
		// Saves the mode so other screens can read it; a null extra is stored as null.
		siteInfoReportPref.edit().putString("siteActivityName", activityName).commit();
		clientLogoIcon = (ImageView) findViewById(R.id.imageView1);
		sPref = getSharedPreferences("authentication", Context.MODE_PRIVATE);
		// -1 is the value used when no user id has been stored at login.
		long inchargId = sPref.getLong("user_id", -1);
		System.out.println("InChargeID(UserID): " + inchargId);

		searchEdittext = (EditText) findViewById(R.id.searchEdittext);

		/*
		 * Initialize List view
		 */
		siteListView = (ListView) findViewById(R.id.sitesListView);
		siteInfoDAO = new SiteInfoDAO(getApplicationContext());
		ucriteriaID = 0;
		ucriteriaID = siteInfoDAO.getUserCriteriaConfigID(inchargId); // pass incharge id
		System.out.println("ucriteriaID: " + ucriteriaID);

		GetSiteListAsync getsitelist = new GetSiteListAsync();
		getsitelist.execute();

		// itemClick on site Name
		siteListView.setOnItemClickListener(this);

		// searchfield change function
		searchEdittext.addTextChangedListener(this);

		// Header Clientnamne and Activity Name Text
		menuIcon = (ImageView) findViewById(R.id.icActionManu2);
		menuIcon.setOnClickListener(this);

		headerClientNameText = (TextView) findViewById(R.id.clientNameTextView1);
		// From here sPref refers to "serverpref". The client name and the DatabaseName logo choice
		// below are read from that file.
		sPref = getApplicationContext().getSharedPreferences("serverpref", Context.MODE_PRIVATE);
		headerClientNameText.setText(sPref.getString("clientShortName", ""));

		/* Set the client Logo */
		if (sPref.getString("DatabaseName", "-1").equalsIgnoreCase("sps")) {
			clientLogoIcon.setImageResource(R.drawable.sps_logo);
		} else if (sPref.getString("DatabaseName", "-1").equalsIgnoreCase("trig")) {
			clientLogoIcon.setImageResource(R.drawable.tric_icon);
			headerClientNameText.setText("TRIG");

		} else {
			clientLogoIcon.setImageResource(R.drawable.ic_action_y_white);
		}

		headerActivityName = (TextView) findViewById(R.id.activityNameTextView1);
		headerActivityName.setText("Site/s");

		serachView = (ImageView)findViewById(R.id.searchView);
		serachView.setOnClickListener(this);
		
		textViewtemp=(TextView)findViewById(R.id.textViewtemp);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/*
	 * Triggers when a name is selected from sitelist. The item is split on ":"
	 * and "Incharge" and only the first part is kept since it is the site name.
	 * Opens the screen that belongs to the activity this list was started for.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Keeps only the site name from a row. For example, "SiteA\nIncharge: Ravi" split on ":"
		// gives "SiteA\nIncharge"; splitting that on "Incharge" gives "SiteA\n", which trims to
		// "SiteA". A row with neither marker is used whole.
		String[] siteName1 = clientAdapter.getItem(position).split(":")[0].split("Incharge");
		if (activityName.equalsIgnoreCase("SiteAudit")) {
			/*
			 * Check here whether submit report and checkout of the previous site are done
			 */
			if(siteInfoReportPref.getBoolean("siteReportSubmittedSuccessful", true) && siteInfoReportPref.getBoolean("siteCheckoutDone", true))
			{
				
				siteInfoReportPref.edit().putString("siteNameSelected", 
						siteName1[0].trim()).commit();
				final Intent selectedSite = new Intent(this, SiteCheckInActivity.class);
				selectedSite.putExtra("SiteName", siteName1[0].trim());
				selectedSite.putExtra("ActivityName", "SiteAudit");
				startActivity(selectedSite);	
				
			} else if(siteInfoReportPref.getBoolean("siteReportSubmittedSuccessful", false) == false) {
				
					Intent i_alert = new Intent(this, Submit_Report_Alert.class);
					i_alert.putExtra("same_site", 1);
					startActivity(i_alert);
			} else if(siteInfoReportPref.getBoolean("siteCheckoutDone", true)  == false) {
					
				Intent i_alert = new Intent(this, Submit_Report_Alert.class);
				i_alert.putExtra("same_site", 55);
				startActivity(i_alert);
			}
		} else if (activityName.equalsIgnoreCase("SiteInfo")) {

			final Intent selectedSiteInfo = new Intent(this, SiteInformation.class);
			selectedSiteInfo.putExtra("SiteName", siteName1[0].trim());
			// Any result from request 1 is ignored, because onActivityResult only handles request
			// 11.
			startActivityForResult(selectedSiteInfo, 1);
		} else if (activityName.equalsIgnoreCase("NewGuardEntry")) {
			
			// Starts a new audit whose id is the current time in milliseconds. The id is written
			// to "auditpref", where later screens read "audit_id". This also points the shared
			// sPref field at that file.
			long aduitid = Calendar.getInstance().getTimeInMillis();
			sPref = getApplicationContext().getSharedPreferences("auditpref",Context.MODE_PRIVATE); SharedPreferences.Editor edit = sPref.edit();
			edit.putLong("audit_id", aduitid);
			edit.commit();
			
			// Get template id 
			long templateID = new TemplateFormDAO(getApplicationContext()).gettemplateID_from_siteNAme("New Guard Entry");
			System.out.println("template id for guard Entry: "+templateID);
			Intent i = new Intent(SiteListViewActivity.this, SiteVisitReportActivity_SlideMenu.class);
			i.putExtra("SiteName", siteName1[0].trim());
			i.putExtra("partyBranchId", siteInfoDAO.getPartyBranchId(siteName1[0].trim()));
			i.putExtra("OUID", siteInfoDAO.getOUId(siteName1[0].trim()));
			i.putExtra("TemplateID", templateID);
			i.putExtra("site_report_from", 4);
			startActivity(i);
			
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// A blank or whitespace-only query clears the filter so the full list shows again.
		// Non-blank text filters the adapter, and any exception from that call is swallowed.
		if (s.toString().trim().length() > 0) {
			try {
				clientAdapter.getFilter().filter(s);

			} catch (Exception e) {

			}
		} else if (clientAdapter != null) {
			clientAdapter.getFilter().filter(null);
		}

	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.help_btn:
			new Alertviews(SiteListViewActivity.this).helpDialog("Site List",
					"file:///android_asset/HelpPages/site_report.html");
			break;

		case R.id.icActionManu2:
			// Creating the instance of PopupMenu
			showPopUpMenu(v);

			break;
		case R.id.searchView:
			// display search field on click of search
			System.out.println("serachView.getTag(): "+searchViewClick);
			// Flips the search field between shown and hidden, and swaps the placeholder text the
			// other way.
			if (searchViewClick == 0) {
				searchEdittext.setVisibility(View.VISIBLE);
				searchViewClick = 1;
				textViewtemp.setVisibility(View.GONE);
			} else {
				searchEdittext.setVisibility(View.GONE);
				searchViewClick = 0;
				textViewtemp.setVisibility(View.VISIBLE);
			}

			break;
		}
		
	}
	@Override
	public void onBackPressed() {
		// While the search field is open, Back closes it instead of leaving the screen.
		if(searchViewClick == 1) {
			searchEdittext.setVisibility(View.GONE);
			searchViewClick = 0;
			textViewtemp.setVisibility(View.VISIBLE);
		} else {
			super.onBackPressed();
		}
		
	}
	// to show popup menu for header icon
	private void showPopUpMenu(View v) {
		PopupMenu popup = new PopupMenu(SiteListViewActivity.this, v);
		// Inflating the Popup using xml file
		popup.getMenuInflater().inflate(R.menu.site_related_menu, popup.getMenu());
		// registering popup with OnMenuItemClickListener
		popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
			public boolean onMenuItemClick(MenuItem item) {

				switch (item.getItemId()) {
				case R.id.ScanSiteCode:

					/*
					 * Scan the for Site Code
					 */
					Intent i = new Intent(SiteListViewActivity.this, CaptureActivity.class);
					// Request code 11 is the one onActivityResult checks to pick up the scanned
					// text.
					startActivityForResult(i, 11 /* 11= gets the site code */);

					return true;

				case R.id.otherSite:
					otherSiteNameFunction();
					return true;
				default:

					return false;
				}
			}
		});
		popup.show();
	}

	// function used to call custom toast view
	private void showCustomToastNotification(String message) {
		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.toast_view,
				(ViewGroup) findViewById(R.id.toast_layout_root));

		// set a message
		ImageView iconImageview = (ImageView) layout.findViewById(R.id.toastImageView);
		iconImageview.setImageResource(R.drawable.toast_launcher);
		TextView text = (TextView) layout.findViewById(R.id.toastTextView);
		text.setText(message);

		// Toast...
		Toast toast = new Toast(getApplicationContext());
		toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(layout);
		toast.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		/*
		 * Handle the scanned site code
		 */
		if (requestCode == 11 && resultCode == RESULT_OK) {
			// The scanner returns the decoded text in the "SCAN_RESULT" extra.
			scanResult = data.getStringExtra("SCAN_RESULT");
			System.out.println("scanResult in onActivityResult: " + scanResult);
			getSiteNameFromCode(scanResult);

		}

	}

	/*
	 * get the site name with the help of the site code and open the matching screen
	 */
	private void getSiteNameFromCode(String result) {
		try {
			// The site code must be numeric: for example, " 1042 " is trimmed and parsed to 1042,
			// and the name is looked up from that. Non-numeric text throws NumberFormatException,
			// which is caught below and shown as a toast. Only the SiteAudit and SiteInfo modes
			// open a screen; any other mode stops after the lookup.
			System.out.println("get site name: " + siteInfoDAO.getsiteName(Long.valueOf(result.trim())));

			/*
			 * Send the selected site name to SiteCheckInActivity
			 */
			if (activityName.equalsIgnoreCase("SiteAudit")) {
				final Intent selectedSite = new Intent(this, SiteCheckInActivity.class);
				selectedSite.putExtra("SiteName", siteInfoDAO.getsiteName(Long.valueOf(result.trim())));
				startActivityForResult(selectedSite, 0);
			} else if (activityName.equalsIgnoreCase("SiteInfo")) {

				final Intent selectedSiteInfo = new Intent(this, SiteInformation.class);
				selectedSiteInfo.putExtra("SiteName", siteInfoDAO.getsiteName(Long.valueOf(result.trim())));
				startActivityForResult(selectedSiteInfo, 1);
			}

		} catch (NumberFormatException e) {

			e.printStackTrace();
			Toast.makeText(getApplicationContext(), "Invalid site code", Toast.LENGTH_LONG).show();
		}

	}

	/*
	 * Other site: pass the party branch id of "Other Locations" and open Add site name activity
	 */
	private void otherSiteNameFunction() {
		// Looks up the branch and OU ids stored under the fixed site name "Other Locations". Only
		// the branch id is passed on to the next screen.
		selectedPartyBranchId = siteInfoDAO.getPartyBranchId("Other Locations");
		selectedOUID = siteInfoDAO.getOUId("Other Locations");
		System.out.println("other selectedPartyBranchId in site chek in:  " + selectedPartyBranchId);
		Intent addSiteIntent = new Intent(this, AddSiteNameActivity.class);
		addSiteIntent.putExtra("partyBranchId", selectedPartyBranchId);
		addSiteIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivityForResult(addSiteIntent, 3/* 3=gets other site name */);
		// This screen closes right after launching AddSiteNameActivity.
		finish();

	}

	// Call This Event To Go to Home Dashboard
	public void onClickHome(View v) {
		goHome(this);
	}

	private void goHome(Context context) {
		final Intent intent = new Intent(context, DashBoardActivity.class);
		// CLEAR_TOP removes the activities above an existing dashboard instance instead of
		// stacking a new one.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}

	@Override
	public void asyncComplete(boolean success) {

	}

	@Override
	public void getSiteNames(ArrayList<UserCriteriaConfigDTO> uccDTOList) {
		// Callback from the async delegate. Only the first DTO is read, and an empty list leaves
		// the current adapter unchanged.
		System.out.println("uccDTOList.size(): " + uccDTOList.size());
		if (uccDTOList.size() > 0) {
			// The criteria value can hold several sites separated by commas. For example, "A,B"
			// becomes two rows, "A\nIncharge: x" and "B\nIncharge: y", with each in-charge name
			// looked up per site. The onItemClick split depends on this row format.
			if (uccDTOList.get(0).getCriteriafieldvaluein().contains(",")) {
				sitesList = new ArrayList<String>();
				String[] sp = uccDTOList.get(0).getCriteriafieldvaluein().split(",");
				for (int i = 0; i < sp.length; i++) {
					String incharName = siteInfoDAO.getInchargName(sp[i].toString());
					sitesList.add(sp[i].toString() + "\nIncharge: " + incharName);
				}
			} else {
				sitesList = new ArrayList<String>();
				System.out.println("uccDTOList.get(0).getCriteriafieldvaluein(): "
						+ uccDTOList.get(0).getCriteriafieldvaluein());
				String incharName = siteInfoDAO.getInchargName(uccDTOList.get(0).getCriteriafieldvaluein());
				sitesList.add(uccDTOList.get(0).getCriteriafieldvaluein() + "\nIncharge: "
						+ incharName);
			}

			System.out.println("sitesList.size(): " + sitesList.size());

			// Make List View with Custom ArrayAdapter
			clientAdapter = new ArrayAdapter<String>(SiteListViewActivity.this,
					R.layout.autocomplete_list_item, sitesList);
			siteListView.setAdapter(clientAdapter);
		}
	}

	/*
	 * This inner class executes in background, fetches from the database the
	 * Sites List for the user criteria of the logged in Incharge, and if data
	 * is present then sets it to the ListView otherwise displays a message to user.
	 */

	public class GetSiteListAsync extends AsyncTask<Void, Void, Void> {
		/**
		 * Set in onPreExecute but not used while loading, since the query uses ucriteriaID.
		 */
		long inchargId;
		ProgressDialog progressDoalog;

		@Override
		protected void onPreExecute() {

			progressDoalog = new ProgressDialog(SiteListViewActivity.this);
			progressDoalog.setMessage("Please wait...");
			progressDoalog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDoalog.show();

			// The dialog can't be dismissed by the user, so the list can't be touched until
			// onPostExecute closes it.
			progressDoalog.setCancelable(false);

			inchargId = sPref.getLong("user_id", -1);
			System.out.println("InChargeID(UserID): " + inchargId);

		}

		@Override
		protected Void doInBackground(Void... params) {
			// Runs off the main thread and replaces sitesList. onPostExecute reads it back on the
			// main thread.
			sitesList = siteInfoDAO.getSiteNamesucriteriaID(ucriteriaID);

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			if (progressDoalog != null && progressDoalog.isShowing()) {
				progressDoalog.dismiss();
			}
			// An empty result shows a toast and leaves the list without an adapter. onTextChanged
			// then guards against the null adapter.
			if (sitesList.size() <= 0) {
				Toast.makeText(SiteListViewActivity.this, "No site to display.", Toast.LENGTH_LONG)
						.show();
			} else {
				Log.e("Size of site name ", " " + sitesList.size());
				clientAdapter = new ArrayAdapter<String>(SiteListViewActivity.this,
						R.layout.autocomplete_list_item, sitesList);
				siteListView.setAdapter(clientAdapter);
			}

		}
	}

}
