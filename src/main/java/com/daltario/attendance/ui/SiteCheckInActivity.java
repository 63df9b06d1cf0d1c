/*
 * Runs the screen for one selected site, where the user starts a site report, opens an attendance
 * audit, or checks out of the site. onCreate takes the site name from the launching intent and
 * resolves its party branch, branch type and OU ids and its address through the DAOs. Picking an
 * activity template from the chooser records the check-in: flags go into several SharedPreferences
 * files, a punch goes to PunchStatusEntry, a visit row goes to Site_Visit_DAO, and
 * Site_Report_Done_Check_Service starts. Check-out is refused until those preference flags show a
 * submitted report and an active check-in; it then stops the service, records a check-out punch
 * and finishes. Most cross-step state lives in preference files rather than fields, so it survives
 * this activity being recreated.
 */
package com.daltario.attendance.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.daltario.attendance.dao.SiteAddressInfoDAO;
import com.daltario.attendance.dao.SiteInfoDAO;
import com.daltario.attendance.dao.Site_Visit_DAO;
import com.daltario.attendance.dao.TemplateFormDAO;
import com.daltario.attendance.dto.SiteAddressInfo;
import com.daltario.attendance.dto.SiteInfoDTO;
import com.daltario.attendance.dto.Site_Visit_DTO;
import com.daltario.attendance.dto.TemplateDTO;
import com.daltario.attendance.service.Site_Report_Done_Check_Service;
import com.daltario.attendance.util.Alertviews;
import com.daltario.attendance.util.Constants;
import com.daltario.attendance.util.PunchStatusEntry;
import com.daltario.attendance.util.Util;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.UUID;

/**
 * The activity registers itself as the click listener for the help, report, audit and check-out
 * buttons, and implements the text, item-click and editor callbacks so it can handle site-name
 * input itself.
 */
public class SiteCheckInActivity extends Activity implements TextWatcher,
		AdapterView.OnItemClickListener, View.OnClickListener,
		TextView.OnEditorActionListener {

	private AutoCompleteTextView siteNamesAutoComplete;
	private Button siteChkOut, scanCode, attendanceAuditButton, siteReport,siteReportButton;
	private ImageView helpBtn;

	private ArrayAdapter<String> clientAdapter;

	private SiteInfoDAO siteInfoDAO;
	private TemplateFormDAO templateMasterDAO;
	private SiteAddressInfoDAO siteAddressInfoDAO;
	/**
	 * sPref is reassigned to different preference files (serverpref, telephoneInfoPref, auditpref,
	 * otherlocationPref) over the activity's life, so which file it points to depends on the last
	 * method that assigned it.
	 */
	private SharedPreferences sPref, siteInfoReportPref;
	private SiteAddressInfo siteAddressInfoDTO;
	/**
	 * Set to 4 just before the check-in punch and to 5 just before the check-out punch;
	 * sendAttendanceData reads it to decide whether to update the visit record.
	 */
	private int punchStatus = -1;

	/**
	 * The ids start at -1, meaning not resolved; goForSiteReport treats a party branch id of -1 as
	 * the "other locations" branch.
	 */
	private long deviceID, selectedPartyBranchId = -1,
			selectedPartyBranchTypeId = -1, selectedOUID = -1;

	private Intent siteNameIntent;

	private ArrayList<SiteInfoDTO> sitedetrails;
	private TextView selectedSiteName, loginUserName, clientNameText,
			activityName;
	private ArrayList<String> sitesList;
	/**
	 * Guards siteChekInFunctionality so a second template choice within the same activity instance
	 * records no second check-in.
	 */
	private boolean isSiteChkInDone = false;
	private ImageView menuIcon, clientLogoIcon, otherSite;
	private long selectedTemplateID = -1;
	private ArrayList<TemplateDTO> templateList;

	/**
	 * Not reassigned anywhere in this class, so disableButtons always enables the buttons.
	 */
	private boolean isAllowed = true;
	Site_Visit_DAO site_vis_DAO;
	private String scanResult;
	String site_nm = "";
	private String fromActivity = null;
	/**
	 * 1 when the intent carries FromAlert=1; this suppresses the free-text site-name prompt and
	 * lets check-out update the visit record without comparing party branch ids.
	 */
	private int fromAlertVal =0;

	/**
	 * Last known device position read from the geolocation preferences in onCreate; both are 0.0
	 * when nothing is stored.
	 */
	private double geoLat=0.0,geoLon=0.0;
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.site_checkin_view);
		helpBtn = (ImageView) findViewById(R.id.help_btn);
		helpBtn.setOnClickListener(this);
		// Holds the report and check-in flags that decide what the report and check-out buttons
		// do.
		siteInfoReportPref = getSharedPreferences("siteInfoReportPref",MODE_PRIVATE);

		SharedPreferences geoPref = getSharedPreferences(Constants.GEOLOCATION_PREF,MODE_PRIVATE);
		// Coordinates are stored as text and parsed here; Double.valueOf throws
		// NumberFormatException if the stored text is not a number.
		geoLat = Double.valueOf(geoPref.getString(Constants.GEO_LAT,"0.0"));
		geoLon = Double.valueOf(geoPref.getString(Constants.GEO_LON,"0.0"));

		//allocating memory to object
		siteInfoDAO = new SiteInfoDAO(getApplicationContext());
		templateMasterDAO = new TemplateFormDAO(getApplicationContext());
		siteAddressInfoDAO = new SiteAddressInfoDAO(getApplicationContext());
		site_vis_DAO = new Site_Visit_DAO(this);

		templateList = new ArrayList<TemplateDTO>();

		sPref = getSharedPreferences("serverpref", MODE_PRIVATE);
		// The client id is stored as a string and parsed to a long; "0" is used when it is absent.
		// The returned templates feed the activity chooser.
		templateList = templateMasterDAO.getTemplates(Long.valueOf(sPref.getString("ClientId", "0")));
		siteNameIntent = getIntent();

		System.out.println("selected Site: "+ siteNameIntent.getStringExtra("SiteName"));
		site_nm = siteNameIntent.getStringExtra("SiteName");
		fromActivity = siteNameIntent.getStringExtra("ActivityName");
		fromAlertVal = siteNameIntent.getIntExtra("FromAlert", 0);
		selectedSiteName = (TextView) findViewById(R.id.selectedSiteName);
		selectedSiteName.setText(siteNameIntent.getStringExtra("SiteName"));
		// All three ids are looked up by the trimmed site name from the intent; the branch type id
		// comes from the branch id, not the name.
		selectedPartyBranchId = siteInfoDAO.getPartyBranchId(selectedSiteName.getText().toString().trim());
		selectedPartyBranchTypeId = siteInfoDAO.getPartyBranchTYPEId(selectedPartyBranchId);
		selectedOUID = siteInfoDAO.getOUId(selectedSiteName.getText().toString().trim());

		// The address row supplies the geocode that calculateDistanceBtn2Loctions compares against
		// the device position.
		siteAddressInfoDTO = siteAddressInfoDAO.getSiteData(selectedPartyBranchId);

			siteReportButton = (Button) findViewById(R.id.siteReportBtn);
			siteReportButton.setOnClickListener(this);

			attendanceAuditButton = (Button) findViewById(R.id.attendanceAuditBtn);
			attendanceAuditButton.setOnClickListener(this);

			// deviceID falls back to -1 when the telephone info preferences hold no value.
			sPref = getApplicationContext().getSharedPreferences("telephoneInfoPref", MODE_PRIVATE);
			deviceID = sPref.getLong("deviceIEMI", -1);

			sitedetrails = siteInfoDAO.getSiteData();

			siteChkOut = (Button) findViewById(R.id.sitechekOutBtn);
			siteChkOut.setOnClickListener(this);

		menuIcon = (ImageView) findViewById(R.id.icActionMenu1);
		menuIcon.setVisibility(View.INVISIBLE);
		clientNameText = (TextView) findViewById(R.id.clientNameTextView);
		// Switched back to serverpref because the client name and the logo choice below both read
		// from it.
		sPref = getApplicationContext().getSharedPreferences("serverpref",
				MODE_PRIVATE);
		clientNameText.setText(sPref.getString("clientShortName", ""));
		activityName = (TextView) findViewById(R.id.activityNameTextView);
		activityName.setText("Site Report");
		clientLogoIcon = (ImageView) findViewById(R.id.imageViewCompanyIcon);
		// The stored database name picks the logo case-insensitively; the default "-1" matches
		// neither branch, so the generic icon is shown.
		if (sPref.getString("DatabaseName", "-1").equalsIgnoreCase("sps")) {
			clientLogoIcon.setImageResource(R.drawable.sps_logo);
		} else if (sPref.getString("DatabaseName", "-1").equalsIgnoreCase(
				"trig")) {
			clientLogoIcon.setImageResource(R.drawable.tric_icon);
			clientNameText.setText("NORTHWIND");
		} else {
			clientLogoIcon.setImageResource(R.drawable.ic_action_y_white);
		}
		disableButtons(isAllowed);

		// An "other locations" site opened normally asks for a typed name; any other site, or one
		// opened from an alert, clears the flag that other_alert sets.
		if (siteNameIntent.getStringExtra("SiteName").equalsIgnoreCase(
				"other locations")
				&& fromAlertVal != 1) {
			other_alert();
		} else {
			sPref = getSharedPreferences("otherlocationPref",
					MODE_PRIVATE); 
			sPref.edit().putBoolean("isOtherLocationSelected",false).commit(); 
		}

		
		// site_report_from 3 opens the chooser in mode 1, which goes to the report with
		// site_report_from 3 and performs no check-in.
		if(siteNameIntent.getIntExtra("site_report_from", 0) == 3){
			
			showActivitiesAlertBox(1);
		}
		
		System.out.println("Potential client "
				+ siteNameIntent.getStringExtra("SiteName").toString().trim());
		// A "Potential client" site skips the chooser: its template is looked up by site name and,
		// when non-zero, the report opens directly with request code 0. No check-in is recorded on
		// this path.
		if (siteNameIntent.getStringExtra("SiteName").toString().trim()
				.equalsIgnoreCase("Potential client")) {

			long template_id_for_pt = templateMasterDAO
					.gettemplateID_from_siteNAme(siteNameIntent
							.getStringExtra("SiteName"));

			System.out.println("template_id_for_pt " + template_id_for_pt);

			if (template_id_for_pt != 0) {
				// the report screens read the audit and the template from these, as goForSiteReport writes them
				getSharedPreferences("audit_pref_for_sitereport_task", MODE_PRIVATE).edit().putInt("audit_from_sitereP_task", 1).commit();
				// audit_id is the current time in milliseconds, so each report launch gets a new
				// id.
				getApplicationContext().getSharedPreferences("auditpref", MODE_PRIVATE).edit()
						.putLong("audit_id", Calendar.getInstance().getTimeInMillis()).putLong("template_id", template_id_for_pt).commit();

				Intent siteReportIntent = new Intent(this,
						SiteVisitReportActivity_SlideMenu.class);
				siteReportIntent.putExtra("SiteName", selectedSiteName
						.getText().toString().trim());
				siteReportIntent.putExtra("partyBranchId",
						selectedPartyBranchId);
				siteReportIntent.putExtra("OUID", selectedOUID);
				siteReportIntent.putExtra("TemplateID", template_id_for_pt);
				System.out.println("template_id_for_pt " + template_id_for_pt);
				siteReportIntent.putExtra("site_report_from", 1);

				
				startActivityForResult(siteReportIntent, 0);
			}
		}
	}
	/**
	 * true enables check-out, audit and report together; false disables all three.
	 */
	private void disableButtons(boolean val) {

		if (val) {
			siteChkOut.setEnabled(true);
			attendanceAuditButton.setEnabled(true);
			siteReportButton.setEnabled(true);

		} else {
			siteChkOut.setEnabled(false);
			attendanceAuditButton.setEnabled(false);
			siteReportButton.setEnabled(false);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {

		System.out.println("afterTextchanged: " + s.toString() + " : "+ s.length());
		// An emptied field sets the label to a single space, which the trimmed-length checks
		// elsewhere treat as no site selected.
		if (s.length() == 0) {
			selectedSiteName.setText(" ");
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

		if (count == 0) {
			selectedSiteName.setText("");
			siteReport.setEnabled(false);
		}

		for (int i = 0; i < sitesList.size(); i++) {
			if (sitesList.get(i).toString().equalsIgnoreCase(s.toString().trim())) {
				selectedSiteName.setText(s.toString().trim());

			} else {
				selectedSiteName.setText("No match!!!!");
			}
		}
	}

	/**
	 * A chosen suggestion becomes the label and its ids are re-resolved by name. "other locations"
	 * then hands off to AddSiteNameActivity, and this activity finishes.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		String ss = (String) parent.getItemAtPosition(position);

		System.out.println("Selected Site Name: " + ss);
		selectedSiteName.setText(ss);
		selectedPartyBranchId = siteInfoDAO
				.getPartyBranchId(selectedSiteName.getText().toString().trim());
		selectedOUID = siteInfoDAO.getOUId(selectedSiteName.getText().toString().trim());
		System.out.println("selectedPartyBranchId in site chek in:  "+ selectedPartyBranchId);

		if (selectedSiteName.getText().toString().trim()
				.equalsIgnoreCase("other locations")) {
			otherSiteNameFunction();
		}

		// Hides the soft keyboard once a suggestion is picked.
		InputMethodManager in = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		in.hideSoftInputFromWindow(siteNamesAutoComplete.getApplicationWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * Compares the stored device position with the site's "lat,lon" geocode using
	 * Location.distanceTo, which returns metres. It returns true when the geocode is empty or the
	 * text "null", since no comparison is made.
	 */
	private boolean calculateDistanceBtn2Loctions() {
		double distance = 0;
		boolean inRange = true;

		if(!siteAddressInfoDTO.getGeocode().equalsIgnoreCase("null") && !siteAddressInfoDTO.getGeocode().equals("") ){

			// The geocode must hold latitude first and longitude second, e.g. "10.5,20.25" splits
			// into 10.5 and 20.25.
			String[] databaseLatLon = siteAddressInfoDTO.getGeocode().split(",");

			/**
			 * We will set up two locations here for comparing.
			 */
			Location locationA = new Location("point A");

			locationA.setLatitude(geoLat);
			locationA.setLongitude(geoLon);

			Location locationB = new Location("point B");

			locationB.setLatitude(Double.valueOf(databaseLatLon[0]));
			locationB.setLongitude(Double.valueOf(databaseLatLon[1]));

			distance = locationA.distanceTo(locationB);
			System.out.println("distance: "+distance);

			// Strictly under 500 metres counts as in range: 499.9 gives true and 500.0 gives
			// false.
			if(distance < 500 ){
				inRange = true;
			}else
			{
				inRange = false;
			}
		}
		return inRange;
	}

	/**
	 * Converts degrees to radians, e.g. 180 becomes Math.PI.
	 */
	private double deg2rad(double deg) {
		return (Math.PI / 180.0 * deg);
	}

	/**
	 * Records a check-in once per instance. Site name and PartyBranchID must be written to
	 * SITEREPORTDONEPREF before sendAttendanceData, because that method reads both back for the
	 * punch.
	 */
	private void siteChekInFunctionality() {

		if (!isSiteChkInDone) {
			SharedPreferences siterepDONEPREF = getSharedPreferences(
					"SITEREPORTDONEPREF", MODE_PRIVATE);

			siterepDONEPREF
					.edit()
					.putString("SITE_REP_DONE_SITENAME",
							selectedSiteName.getText().toString().trim())
					.commit();

			// setting to false as site report pending
			siterepDONEPREF.edit().putBoolean("SITEREP_OUT_DONE", false)
					.commit();

			// putting prtybranchid for sendAttandancedata() fn
			siterepDONEPREF.edit()
					.putLong("PartyBranchID", selectedPartyBranchId)
					.commit();

			// 4 marks the punch as a check-in.
			punchStatus = 4;
			sendAttendanceData();

			showCustomToastNotification("Site check in");

			// taking site name for comparison which site selected for report
			SharedPreferences rep_Pref = getSharedPreferences("site_rep_done_pref", MODE_PRIVATE);
			rep_Pref.edit().putBoolean("site_report_done",true).commit();
			rep_Pref.edit().putLong("site_check_timestamp",Calendar.getInstance().getTimeInMillis()).commit();
			rep_Pref.edit().putLong("site_check_partybranchid",selectedPartyBranchId).commit();
			rep_Pref.edit().putString("site_check_name",selectedSiteName.getText().toString().trim()).commit();

			siteInfoReportPref.edit().putLong("siteNamePartyBranchId", selectedPartyBranchId).commit();
			// While this is true, the report button reopens the report directly and the check-out
			// button refuses to check out.
			siteInfoReportPref.edit().putBoolean("selectedTemplateReportAttempted",true).commit();

			siteInfoReportPref.edit().putBoolean("siteCheckoutDone", false).commit();
			siteInfoReportPref.edit().putBoolean("siteCheckinDone", true).commit();

			// The service runs from check-in until do_site_out stops it.
			Intent iser_alert = new Intent(this,Site_Report_Done_Check_Service.class);
			startService(iser_alert);

			SharedPreferences chkInOut = getSharedPreferences("site_check_in_out",MODE_PRIVATE);
			// The check-in time is stored first and then read back as the visit timestamp, so the
			// visit row and the preference hold the same value; check-out passes that time to
			// update_site_visited.
			chkInOut.edit().putLong("site_chk_in_time",Calendar.getInstance().getTimeInMillis()).commit();
			chkInOut.edit().putLong("site_chk_in_partybranch_id",selectedPartyBranchId).commit();

			Site_Visit_DTO site_Visit_DTO = new Site_Visit_DTO();
			site_Visit_DTO.setPartybranchname(selectedSiteName.getText().toString().trim());
			site_Visit_DTO.setSite_chech_in(1);
			site_Visit_DTO.setTimestamp(chkInOut.getLong("site_chk_in_time", -1));

			site_vis_DAO.insert_site_Visited(site_Visit_DTO);

			// Set last, so a repeat call on this instance does nothing.
			isSiteChkInDone = true;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.help_btn: {

			Alertviews alert = new Alertviews(this);

			// Shows the bundled help page for this screen.
			alert.helpDialog("Site Activity","file:///android_asset/HelpPages/site_selected.html");
		}
			break;

		case R.id.siteReportBtn: {
			getSharedPreferences("site_rep_done_pref", MODE_PRIVATE);
			SharedPreferences siterepDONEpref = getSharedPreferences("SITEREPORTDONEPREF",MODE_PRIVATE);

			// With no report attempted and the submitted flag true (true also when the key is
			// absent), the chooser opens in mode 0, which checks in. Otherwise the report reopens
			// for the stored site and template.
			if (!siteInfoReportPref.getBoolean("selectedTemplateReportAttempted",false) && siteInfoReportPref.getBoolean("siteReportSubmittedSuccessful",true)) {
				showActivitiesAlertBox(0);
			} else {

				// Uses the site name stored under siteNameSelected, not the current label, to
				// resolve the OU id for the reopened report.
				long sel_OUID = siteInfoDAO.getOUId(siteInfoReportPref.getString("siteNameSelected", ""));

				SharedPreferences sPref = getSharedPreferences("auditpref", MODE_PRIVATE);
				Intent i = new Intent(this,SiteVisitReportActivity_SlideMenu.class);

				i.putExtra("SiteName",siteInfoReportPref.getString("siteNameSelected", ""));
				i.putExtra("partyBranchId",siteInfoReportPref.getLong("siteNamePartyBranchId",-1));
				i.putExtra("OUID", sel_OUID);
				// The template id is the one goForSiteReport last stored in auditpref, or -1 if
				// none.
				i.putExtra("TemplateID", sPref.getLong("template_id", -1));
				i.putExtra("site_report_from", 1);

				startActivity(i);

			}
		}
			break;

		case R.id.sitechekOutBtn: {
			// All three flags must match: report submitted, no report attempt pending, check-in
			// done. The defaults are false, so missing keys refuse check-out.
			if (siteInfoReportPref.getBoolean("siteReportSubmittedSuccessful",false) && !siteInfoReportPref.getBoolean("selectedTemplateReportAttempted", false) && siteInfoReportPref.getBoolean("siteCheckinDone",false)) {
				do_site_out();
			} else {
				Toast.makeText(SiteCheckInActivity.this,"Please submit site report first.",Toast.LENGTH_SHORT).show();
			}

		}
			break;
		case R.id.attendanceAuditBtn: {
			// "No match!!!!" is a sentinel label text rejected here and in do_site_out; an empty
			// or blank label asks for a site instead.
			if (selectedSiteName.getText().toString().equalsIgnoreCase("No match!!!!")) {
				showCustomToastNotification("site name mismatched!!!");
			} else if (selectedSiteName.getText().toString().trim() != null && selectedSiteName.getText().toString().trim().length() > 0) {
				goForAttendanceAudit();
			} else {

				showCustomToastNotification("Please Select site name");
			}
		}
			break;

		default:
			break;
		}

	}

	/**
	 * Check-out order: stop the reminder service, send the status-5 punch, clear the label, flip
	 * the check-out and check-in flags, then close the screen.
	 */
	public void do_site_out() {

		if (selectedSiteName.getText().toString().equalsIgnoreCase("No match!!!!")) {
			showCustomToastNotification("site name mismatched!!!");
		}

		else if (selectedSiteName.getText().toString().trim() != null
				&& selectedSiteName.getText().toString().trim().length() > 0) {

			Intent iser_alert = new Intent(this,Site_Report_Done_Check_Service.class);
			stopService(iser_alert);
			punchStatus = 5;
			sendAttendanceData();
			showCustomToastNotification("Site check out");
			selectedSiteName.setText("");
			siteInfoReportPref.edit().putBoolean("siteCheckoutDone", true)
			.commit();
			siteInfoReportPref.edit().putBoolean("siteCheckinDone", false)
					.commit();
			finish();

		} else {

			showCustomToastNotification("Please Select site name");
		}
	}

	@Override
	public void onBackPressed() {
		getSharedPreferences("SITEREPORTDONEPREF", MODE_PRIVATE);
		super.onBackPressed();

	}

	/**
	 * Resolves the "other locations" ids and passes the branch id to AddSiteNameActivity, started
	 * with CLEAR_TOP, then finishes this screen.
	 */
	private void otherSiteNameFunction() {

		selectedPartyBranchId = siteInfoDAO.getPartyBranchId("other locations");
		selectedOUID = siteInfoDAO.getOUId("other locations");
		System.out.println("other selectedPartyBranchId in site chek in:  "+ selectedPartyBranchId);

		Intent addSiteIntent = new Intent(this, AddSiteNameActivity.class);
		addSiteIntent.putExtra("partyBranchId", selectedPartyBranchId);
		addSiteIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(addSiteIntent);
		finish();

	}

	/**
	 * Lists template names in templateList order, so the clicked index maps straight back to its
	 * template. Mode 0 checks in and then opens the report in mode 0; any other mode opens the
	 * report in mode 1 with no check-in. An empty template list only shows a toast.
	 */
	private void showActivitiesAlertBox(final int from) {

		if (templateList==null || templateList.size()<=0  ) {
			Toast.makeText(SiteCheckInActivity.this, "Please synchronize.",
					Toast.LENGTH_SHORT).show();
			return ;
		}

		String[] activities = new String[templateList.size()];

		for (int i = 0; i < templateList.size(); i++) {
			activities[i] = templateList.get(i).getTemplateName();
		}

		AlertDialog.Builder alt_bld = new AlertDialog.Builder(this);

		alt_bld.setIcon(R.drawable.ic_launcher);
		alt_bld.setTitle("Select an activity");
		alt_bld.setItems(activities, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {

				selectedTemplateID = templateList.get(item).getTemplateId();
				System.out.println(" template id "+ templateList.get(item).getTemplateId());
				// A template pick does nothing else while the label is blank, apart from the
				// prompt.
				if (selectedSiteName.getText().toString().trim() != null
						&& selectedSiteName.getText().toString().trim().length() > 0)

				{
					if(from == 0){
						siteChekInFunctionality();
						goForSiteReport(0);
						
						
					}
					else{
						goForSiteReport(1);
					}
				} else {
					showCustomToastNotification("Please Select site name");
				}

				dialog.dismiss();
			}
		});

		AlertDialog alert = alt_bld.create();
		alert.show();

	}

	/**
	 * Writes the audit flag, a fresh millisecond audit id and the chosen template id to
	 * preferences, then opens the report with request code 0.
	 */
	private void goForSiteReport( int reportFrom) {

		SharedPreferences assignPref = getSharedPreferences("audit_pref_for_sitereport_task", MODE_PRIVATE);
		assignPref.edit().putInt("audit_from_sitereP_task", 1).commit();

		long aduitid = Calendar.getInstance().getTimeInMillis();

		sPref = getApplicationContext().getSharedPreferences("auditpref", MODE_PRIVATE);
		SharedPreferences.Editor edit = sPref.edit();
		edit.putLong("audit_id", aduitid);
		edit.putLong("template_id", selectedTemplateID);
		edit.commit();

		Intent siteReportIntent = new Intent(this,SiteVisitReportActivity_SlideMenu.class);
		siteReportIntent.putExtra("SiteName", selectedSiteName.getText().toString().trim());
		siteReportIntent.putExtra("OUID", selectedOUID);
		siteReportIntent.putExtra("TemplateID", selectedTemplateID);
		siteReportIntent.putExtra("site_report_from", 1);
		
		// site_report_from is overwritten by the mode: mode 0 gives 1, mode 1 gives 3.
		if(reportFrom == 0){
			siteReportIntent.putExtra("site_report_from", 1);
		}else{
			siteReportIntent.putExtra("site_report_from", 3);
		}

		if (siteNameIntent.getStringExtra("SiteName").equalsIgnoreCase(
				"other locations")) {
			siteReportIntent.putExtra("other", true);
		} else {
			siteReportIntent.putExtra("other", false);
		}

		// An unresolved branch (-1) is replaced by the "other locations" branch, and the report is
		// told it is an other-location visit.
		if (selectedPartyBranchId == -1) {

			selectedPartyBranchId = siteInfoDAO
					.getPartyBranchId("other locations");
			siteReportIntent.putExtra("other", true);
		}
		siteReportIntent.putExtra("partyBranchId", selectedPartyBranchId);

		startActivityForResult(siteReportIntent, 0);

		// The label is cleared after launching; onActivityResult fills it again from the result or
		// from the stored check-in name.
		selectedSiteName.setText("");
	}

	/**
	 * Opens the attendance audit with request code 1 for the labelled site and its branch id.
	 */
	private void goForAttendanceAudit() {

		Intent siteReportIntent = new Intent(this, AttendanceActivity.class);
		siteReportIntent.putExtra("SiteName", selectedSiteName.getText()
				.toString().trim());
		siteReportIntent.putExtra("partyBranchId", selectedPartyBranchId);

		startActivityForResult(siteReportIntent, 1);

		selectedSiteName.setText("");
	}

	/**
	 * Request codes 0 (report) and 1 (audit) restore the returned site name; a RESULT_OK with
	 * task_rep 1 also opens the dashboard. Request code 11 treats SCAN_RESULT as a site id.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		String sitename = "";
		if (data != null) {

			sitename = data.getStringExtra("sitevisited_nm");
			System.out.println("sitename  " + sitename);

		}

		if (requestCode == 0 || requestCode == 1) {

			System.out.println("I m in back to activity: " + requestCode);
			if (data != null) {

				if (resultCode == RESULT_OK) {

					if (data.getIntExtra("task_rep", 0) == 1) {

						Intent i = new Intent(this, DashBoardActivity.class);
						startActivity(i);

					}
				}
			}

			// For request 0 the name is restored whatever the result code; for request 1 only on
			// RESULT_OK.
			if (resultCode == RESULT_OK) {
				System.out.println("I m in back to activity result: RESULT_OK");

				if (sitename.length() > 0) {

					selectedSiteName.setText(sitename);
				}

			}

			if (requestCode == 0) {
				System.out.println("I m in back to activity result: RESULT_OK");

				if (sitename.length() > 0) {

					selectedSiteName.setText(sitename);
				}

			}

		}

		if (requestCode == 11) {

			if (resultCode == RESULT_OK) {

				scanResult = data.getStringExtra("SCAN_RESULT");

				System.out.println("scanResult in onActivityResult: "
						+ scanResult);

				getSiteNameFromCode(scanResult);
			}
		}

		// With no name returned, the label falls back to the name saved at check-in, or "" if none
		// was saved.
		if (sitename.length() <= 0) {

			sitename = getSharedPreferences("SITEREPORTDONEPREF",MODE_PRIVATE).getString("SITE_REP_DONE_SITENAME", "");

			selectedSiteName.setText(sitename);
		}

	}

	/**
	 * The scanned text is parsed as a long site id, the name is looked up, and the ids are then
	 * re-resolved from that name.
	 */
	private void getSiteNameFromCode(String result) {

		System.out.println("get site name: "+ siteInfoDAO.getsiteName(Long.valueOf(result.trim())));
		selectedSiteName.setText(siteInfoDAO.getsiteName(Long.valueOf(result)));
		selectedPartyBranchId = siteInfoDAO.getPartyBranchId(selectedSiteName.getText().toString().trim());
		selectedOUID = siteInfoDAO.getOUId(selectedSiteName.getText().toString().trim());
	}

	/**
	 * Sends a punch for the current punchStatus. The party branch id is reloaded from
	 * SITEREPORTDONEPREF, so check-out uses the branch saved at check-in, not the current
	 * selection.
	 */
	private void sendAttendanceData() {

		
		selectedPartyBranchId = getSharedPreferences("SITEREPORTDONEPREF", MODE_PRIVATE)
				.getLong("PartyBranchID", -1);

		// Each punch gets a fresh random UUID string as its entry key.
		UUID uuid = UUID.randomUUID();
		String randomString = uuid.toString();


		String otherLocationName;
		// An "other locations" visit reports the typed name saved by other_alert ("OtherLocation"
		// if none); other sites report the name saved at check-in.
		if(siteNameIntent.getStringExtra("SiteName").equalsIgnoreCase("other locations")){
			otherLocationName = getSharedPreferences("otherlocationPref", MODE_PRIVATE)
								.getString("siteName", "OtherLocation");
		}else{
			otherLocationName = getSharedPreferences("SITEREPORTDONEPREF", MODE_PRIVATE)
			.getString("SITE_REP_DONE_SITENAME", "");
		}
		
		SharedPreferences sPref = getApplicationContext().getSharedPreferences("authentication", MODE_PRIVATE);
		
		PunchStatusEntry punchEntry = new PunchStatusEntry(this);
		// user_id comes from the authentication preferences and is -1 when absent.
		punchEntry.addPunchEntry(punchStatus, selectedPartyBranchId,
				otherLocationName, randomString, 
				sPref.getLong("user_id", -1),"",0);

		SharedPreferences chkInOut = getSharedPreferences("site_check_in_out", MODE_PRIVATE);
		System.out.println("SITE_CHECK_IN_PARTYBRANCH_ID: "
				+ chkInOut.getLong("site_chk_in_partybranch_id", 0));
		System.out.println("selectedPartyBranchId: " + selectedPartyBranchId);

		//at check-out when opened from an alert, update the visit record with the current timestamp
		if(fromAlertVal == 1 && punchStatus == 5){
			site_vis_DAO.update_site_visited(Calendar.getInstance().getTimeInMillis(), 
						chkInOut.getLong("site_chk_in_time", -1)); 
		}else{
			 
			// Updates the visit row only when the branch saved at check-in equals the
			// just-reloaded branch id; the row is found by its check-in time.
			if (punchStatus == 5 && chkInOut.getLong("site_chk_in_partybranch_id", 0) == selectedPartyBranchId) {
				
				site_vis_DAO.update_site_visited(Calendar.getInstance().getTimeInMillis(), 
						chkInOut.getLong("site_chk_in_time", -1)); 
					
			}
		}
	}

	/**
	 * Shows a centred short toast using the custom toast layout and icon.
	 */
	private void showCustomToastNotification(String message) {
		LayoutInflater inflater = getLayoutInflater();

		View layout = inflater.inflate(R.layout.toast_view,
				(ViewGroup) findViewById(R.id.toast_layout_root));

		ImageView image = (ImageView) layout.findViewById(R.id.toastImageView);
		image.setImageResource(R.drawable.toast_launcher);

		TextView text = (TextView) layout.findViewById(R.id.toastTextView);
		text.setText(message);

		Toast toast = new Toast(getApplicationContext());
		toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(layout);
		toast.show();
	}

	public void onClickHome(View v) {
	}

	/**
	 * Returns to the dashboard with CLEAR_TOP, so activities above an existing dashboard are
	 * removed.
	 */
	private void goHome(Context context) {
		final Intent intent = new Intent(context, DashBoardActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}

	public void onClickLogout(View v) {
		OpenAlertDialog();

	}

	/**
	 * On yes, logs the user off through Util.setLogOff, opens LoginActivity with CLEAR_TOP, and
	 * finishes; on no, only closes the dialog.
	 */
	private void OpenAlertDialog() {
		final Dialog dialog1 = new Dialog(SiteCheckInActivity.this);
		dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog1.setContentView(R.layout.custom_dialog);
		Button yes = (Button) dialog1.findViewById(R.id.btn_yes);
		Button no = (Button) dialog1.findViewById(R.id.btn_no);
		yes.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {
				dialog1.dismiss();
				Util.setLogOff(SiteCheckInActivity.this);
				final Intent i = new Intent(getApplicationContext(),LoginActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
				finish();
			}
		});
		no.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {
				dialog1.dismiss();
			}
		});

		dialog1.show();
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Enter hides the keyboard; returning false leaves the event unconsumed, so default
		// handling still runs.
		if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
			InputMethodManager in = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			in.hideSoftInputFromWindow(siteNamesAutoComplete.getApplicationWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
		}
		return false;
	}

	/**
	 * Asks for a free-text site name of at most 99 characters. The name is upper-cased and
	 * trimmed. A non-empty name becomes the label and is saved with the "other locations" branch
	 * id in otherlocationPref, where sendAttendanceData reads "siteName".
	 */
	public void other_alert() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Provide site name :");

		final EditText quantity = new EditText(this);

		quantity.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				99) });
		quantity.setHint("Type site name ");

		builder.setView(quantity);

		builder.setCancelable(true);

		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

				// replaced below so the dialog stays open on empty input

			}
		});

		final AlertDialog dialogBuilder = builder.create();

		dialogBuilder.show();

		// The positive button exists only after show(); a listener set here keeps the dialog open
		// on empty input instead of dismissing it.
		dialogBuilder.getButton(DialogInterface.BUTTON_POSITIVE)
				.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {

						String name = quantity.getText().toString()
								.toUpperCase().trim();

						if (name.length() > 0) {
							selectedSiteName.setText(name);
							selectedPartyBranchId = siteInfoDAO
									.getPartyBranchId("other locations");

							dialogBuilder.dismiss();

							sPref = getSharedPreferences("otherlocationPref",MODE_PRIVATE);
							sPref.edit().putBoolean("isOtherLocationSelected",true).commit();
							sPref.edit().putString("siteName", name).commit();
							sPref.edit()
							.putLong("otherLocPartyBranchID",selectedPartyBranchId)
							.commit();

						} else {

							// Blank input only shows an error on the field, and the dialog stays
							// up.
							quantity.setError("Enter site name.");
						}

					}

				});

	}

	/**
	 * Cannot be dismissed by tapping outside; OK runs do_site_out and Cancel closes the dialog.
	 */
	public void showdialog() {

		AlertDialog.Builder alertBox = new AlertDialog.Builder(this);

		alertBox.setTitle("Confirmation !");
		alertBox.setMessage("Do you want to do site-out?");
		alertBox.setCancelable(false);

		alertBox.setPositiveButton("OK",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						do_site_out();
						dialog.cancel();
					}
				});

		alertBox.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});

		alertBox.create();
		alertBox.show();

	}

}
