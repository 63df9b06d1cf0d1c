/*
 * Shows a site's details and opens audit question screens for up to three pages of a template,
 * then saves a site visit report on request. onCreate reads the site from intent extras and the
 * user, client and device from shared preferences, loads the page list, and writes a fresh audit
 * id into the "auditpref" preferences. The three audit text views map to page list indexes 0, 1
 * and 2, and each opens a question screen for that page. The upload icon calls
 * saveReportToDatabase, which reads that audit id back, fills a SiteVisitReportDTO, inserts it and
 * closes the screen.
 */
package com.daltario.attendance.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.daltario.attendance.dao.PageDAO;
import com.daltario.attendance.dao.SiteVisitReportDAO;
import com.daltario.attendance.dao.TemplateFormDAO;
import com.daltario.attendance.dto.PageDTO;
import com.daltario.attendance.dto.SiteVisitReportDTO;
import com.daltario.attendance.util.Constants;
import com.daltario.attendance.util.Util;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.UUID;

public class SiteDetailInformationActivity extends Activity implements
		View.OnClickListener {
	private TextView siteAddress, siteContactNumber, siteContactPerson,
			activityName, clientNameText;
	private TextView siteRelatedAudit, clientRelatedAudit, employeeRelatedAudit,
			loginUser;

	/**
	 * -1 is the fallback when the intent carries no such extra, and these values go into the saved
	 * report unchanged.
	 */
	private long selectedPartyBranchId = -1, selectedOUID = -1;
	private String siteVisitName = null;
	private SharedPreferences sPref = null;
	private Button  nextBtn;
	private PageDAO pageDAO;
	private TemplateFormDAO templaterFormDAO;
	private SiteVisitReportDAO siteVisitReportDAO;
	private ImageView clientLogoIcon, uploadSiteReport;
	private TextView siteNameTextview, siteLat, siteLon;
	private String loginUserName = null;
	private long deviceID = -1;
	Fragment fr;
	private PageDTO pageDTO = null;
	/**
	 * Position in this list picks the audit type: 0 is site, 1 is client, 2 is employee; the size
	 * checks in onClick rely on this order.
	 */
	private ArrayList<PageDTO> pageList = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.site_visit_report_view1);
		Intent intent = getIntent();
		siteVisitName = intent.getStringExtra("SiteName");
		selectedPartyBranchId = intent.getLongExtra("partyBranchId", -1);
		selectedOUID = intent.getLongExtra("OUID", -1);
		System.out.println("siteVisit Name: " + siteVisitName);
		System.out.println("selectedPartyBranchId: "
				+ selectedPartyBranchId);
		System.out.println("selectedOUID: " + selectedOUID);
		// sPref is reassigned to a different preferences file at each step, so its value depends
		// on which read came last.
		sPref = getApplicationContext().getSharedPreferences(
				"authentication", 0);
		loginUserName = sPref.getString("User_Code", "");
		sPref = null;
		activityName = (TextView) findViewById(R.id.activityNameTextView);
		activityName.setText("Site Details");
		clientNameText = (TextView) findViewById(R.id.clientNameTextView);
		sPref = getApplicationContext().getSharedPreferences(
				"serverpref", 0);
		clientNameText.setText(sPref.getString("clientName", ""));
		clientLogoIcon = (ImageView) findViewById(R.id.imageViewCompanyIcon);
		// A missing DatabaseName yields "-1", which falls through to the generic logo; the match
		// is case-insensitive.
		if (sPref.getString("DatabaseName", "-1").equalsIgnoreCase("sps")) {
			clientLogoIcon.setImageResource(R.drawable.sps_logo);
		} else {
			clientLogoIcon.setImageResource(R.drawable.ic_action_y_white);
		}
		
		siteRelatedAudit = (TextView) findViewById(R.id.siteRelatedAudit);
		clientRelatedAudit = (TextView) findViewById(R.id.clientRelatedAudit);		
		employeeRelatedAudit = (TextView) findViewById(R.id.employeeRelatedAudit);
		siteRelatedAudit.setOnClickListener(this);
		clientRelatedAudit.setOnClickListener(this);		
		employeeRelatedAudit.setOnClickListener(this);

		pageDAO = new PageDAO(getApplicationContext());
		// The size of this list decides whether the upload icon appears and which audit buttons
		// open a screen.
		pageList = pageDAO.getPages(460165190286052L);
		if (pageList.size() > 0) {
			System.out.println("pageList.get(0).getPageId(): " +pageList.get(0).getPageId());
		}
		templaterFormDAO = new TemplateFormDAO(getApplicationContext());
		siteVisitReportDAO = new SiteVisitReportDAO(getApplicationContext());
		// The audit id is the current time in milliseconds, and commit writes it synchronously, so
		// it is stored before any click can read it in saveReportToDatabase.
		long aduitid = Calendar.getInstance().getTimeInMillis();
		sPref = getApplicationContext().getSharedPreferences("auditpref", 0);
		SharedPreferences.Editor edit = sPref.edit();
		edit.putLong("audit_id", aduitid);
		edit.commit();

		sPref = getApplicationContext().getSharedPreferences(
				"telephoneInfoPref", 0);
		deviceID = sPref.getLong("deviceIEMI", -1);
		uploadSiteReport = (ImageView) findViewById(R.id.upload_submit_report);
		
		// INVISIBLE hides the icon but keeps its layout space.
		if (pageList.size()>0) {
			uploadSiteReport.setVisibility(View.VISIBLE);
		} else {
			uploadSiteReport.setVisibility(View.INVISIBLE);
		}
		uploadSiteReport.setOnClickListener(this);

		// Preloads the first page; each audit click replaces pageDTO with a fresh copy of its own
		// page.
		if (pageList.size() > 0) {
			pageDTO = new PageDTO();
			pageDTO.setPageId(pageList.get(0).getPageId());
			pageDTO.setPageName(pageList.get(0).getPageName());
			pageDTO.setSlno(pageList.get(0).getSlno());
			pageDTO.setTemplateId(pageList.get(0)
					.getTemplateId());
		}
	}

	@Override
	public void onClick(View v) {
		// Each guard makes sure the index exists: with two pages, site and client open their
		// screens, while employee shows the "Data not available" toast.
		switch (v.getId()) {

		// Only this case also passes the page id in a bundle, opens the expandable section screen
		// and uses request code 0.
		case R.id.siteRelatedAudit:
			if (pageList.size()!=0) {
				pageDTO = new PageDTO();
				pageDTO.setPageId(pageList.get(0).getPageId());
				pageDTO.setPageName(pageList.get(0).getPageName());
				pageDTO.setSlno(pageList
						.get(0).getSlno());
				pageDTO.setTemplateId(pageList.get(0)
						.getTemplateId());
				Bundle b = new Bundle();
				b.putLong("pageId", pageDTO
						.getPageId());
				Intent i=new Intent(getApplicationContext(),SiteSectionExpandableListActivity.class);
				i.putExtras(b);
				i.putExtra("PageInfo", pageDTO);
				startActivityForResult(i, 0);
			} else {
				Toast.makeText(getApplicationContext(),
						"Data not available!!!", Toast.LENGTH_LONG).show();
			}
			break;

		case R.id.clientRelatedAudit:

			if (pageList.size()>1) {
				pageDTO = new PageDTO();
				pageDTO.setPageId(pageList.get(1).getPageId());
				pageDTO.setPageName(pageList.get(1).getPageName());
				pageDTO.setSlno(pageList
						.get(1).getSlno());
				pageDTO.setTemplateId(pageList.get(1).getTemplateId());
				Intent i=new Intent(getApplicationContext(),QuestionListActivity.class);
				i.putExtra("PageInfo", pageDTO);
				startActivityForResult(i, 12);
			} else {
				Toast.makeText(getApplicationContext(),
						"Data not available!!!", Toast.LENGTH_LONG).show();
			}

			break;
		
		case R.id.employeeRelatedAudit:
			if (pageList.size()>2) {
				pageDTO = new PageDTO();
				pageDTO.setPageId(pageList.get(2).getPageId());
				pageDTO.setPageName(pageList.get(2).getPageName());
				pageDTO.setSlno(pageList
						.get(2).getSlno());
				pageDTO.setTemplateId(pageList.get(2)
						.getTemplateId());
				Intent i=new Intent(getApplicationContext(),QuestionListActivity.class);
				i.putExtra("PageInfo", pageDTO);
				startActivityForResult(i, 13);
			} else {
				Toast.makeText(getApplicationContext(),
						"Data not available!!!", Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.upload_submit_report:
			saveReportToDatabase();
			break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 0 with RESULT_OK closes this screen; results for request codes 12 and
		// 13 are ignored.
		if(requestCode==0&&resultCode==RESULT_OK){
			System.out.println("back to activity");
			finish();
		}
	}

	/**
	 * Saves the site visit report to the database and closes the screen.
	 */
	private void saveReportToDatabase() {
		// The report's template id comes from TemplateFormDAO, not from the page that was opened.
		long templateid = templaterFormDAO.getTemplateID();
		System.out.println("Template id from database: " + templateid);

		SiteVisitReportDTO clintDTO = new SiteVisitReportDTO();

		long ti = Calendar.getInstance().getTimeInMillis();
		UUID uuid = UUID.randomUUID();
		String uuidString = uuid.toString();
		sPref = getSharedPreferences("auditpref", 0);
		// Reads back the id stored in onCreate; 0 is used if it is missing.
		clintDTO.setAuditId(sPref.getLong("audit_id", 0));
		sPref = getSharedPreferences("authentication", 0);
		clintDTO.setDeviceId(deviceID);
		clintDTO.setAuditorId(sPref.getLong("user_id", -1));
		clintDTO.setPartyBranchId(selectedPartyBranchId);
		clintDTO.setTimestamp(ti);
		clintDTO.setUuid(uuidString);
		SharedPreferences geoPref = getSharedPreferences(
				Constants.GEOLOCATION_PREF, 0);
		// Coordinates are stored as strings and parsed here; "0.0" is the default when none is
		// saved, and a non-numeric string would make Double.valueOf throw NumberFormatException.
		clintDTO.setLatitude(Double.valueOf(geoPref.getString(
				Constants.GEO_LAT, "0.0")));
		clintDTO.setLongitude(Double.valueOf(geoPref.getString(
				Constants.GEO_LON, "0.0")));
		clintDTO.setAuditeeName(loginUserName);
		clintDTO.setOUID(selectedOUID);
		sPref = getSharedPreferences("serverpref", 0);
		// ClientId is a string preference parsed to long, defaulting to 0.
		clintDTO.setClientId(Long.valueOf(sPref.getString("ClientId", "0")));
		clintDTO.setTemplateId(templateid);
		System.out.println("Timestamp in save audit: " + ti);
		// The insert result is only logged; the success toast and finish run whatever value comes
		// back.
		long val = siteVisitReportDAO.insertorUpdateAnswer(clintDTO);
		System.out.println("Site visit report added: " + val);
		Toast.makeText(this, "Site visit report submitted successfully",
				Toast.LENGTH_SHORT).show();
		// Clears the shared static reply history after a submit.
		Constants.replyHistoryList = null;
		finish();
	}

	public void onClickHome(View v) {
		goHome(this);
	}

	private void goHome(final Context context) {
		final Intent intent = new Intent(context, DashBoardActivity.class);
		// CLEAR_TOP returns to an existing dashboard instance and removes the activities stacked
		// above it.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}

	public void onClickLogout(View v) {
		OpenAlertDialog();
	}
	/**
	 * Shows a logout confirmation: "no" only closes the dialog, "yes" logs off and returns to
	 * login.
	 */
	private void OpenAlertDialog(){
		final Dialog dialog1 = new Dialog(this);
		dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog1.setContentView(R.layout.custom_dialog);

		Button yes = (Button) dialog1.findViewById(R.id.btn_yes);
		Button no = (Button) dialog1.findViewById(R.id.btn_no);
		
		yes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog1.dismiss();
				// Logs off before opening the login screen, then finish removes this screen from
				// the back stack.
				Util.setLogOff(SiteDetailInformationActivity.this);

				Intent i = new Intent(getApplicationContext(),
						LoginActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
				finish();
			}
		});
		no.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog1.dismiss();
			}
		});
		dialog1.show();
	}
}
