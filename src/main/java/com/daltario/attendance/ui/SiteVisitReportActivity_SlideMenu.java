/*
 * Shows a tabbed site-visit report form and saves the finished report. onCreate reads the site,
 * branch, OU, template and entry mode from the launching intent, loads the template's pages and
 * opens one SiteSectionListActivity tab per page, each given the same site name and mode. The
 * upload icon first checks that section details exist for the current audit id;
 * saveReportToDatabase then builds a SiteVisitReportDTO from intent values and several
 * SharedPreferences files and stores it. After storing, it either records task completion or
 * clears the saved audit state, then finishes with a result. The close icon asks for confirmation
 * and clears that same state without saving.
 */
package com.daltario.attendance.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.daltario.attendance.AsyncTasks.UploadTaskLogTrackerAsynTask;
import com.daltario.attendance.Interface.IDialogEventListeners;
import com.daltario.attendance.Interface.IGetUploadTaskLogAsyn;
import com.daltario.attendance.adapter.SiteVisitReportAdapter;
import com.daltario.attendance.dao.AVPT_DAO;
import com.daltario.attendance.dao.AnswersDAO;
import com.daltario.attendance.dao.PageDAO;
import com.daltario.attendance.dao.SectionDetailsDAO;
import com.daltario.attendance.dao.SiteInfoDAO;
import com.daltario.attendance.dao.SiteVisitReportDAO;
import com.daltario.attendance.dao.Site_Visit_DAO;
import com.daltario.attendance.dao.TaskDAO;
import com.daltario.attendance.dao.TaskLogTrackerDAO;
import com.daltario.attendance.dao.TemplateFormDAO;
import com.daltario.attendance.dao.TicketTaskChangeStatusDAO;
import com.daltario.attendance.dto.PageDTO;
import com.daltario.attendance.dto.QuestionsListDTO;
import com.daltario.attendance.dto.SectionDetailsDTO;
import com.daltario.attendance.dto.SiteVisitReportDTO;
import com.daltario.attendance.dto.Site_Visit_DTO;
import com.daltario.attendance.dto.TaskLogTrackerDTO;
import com.daltario.attendance.dto.TicketStatusChangedDTO;
import com.daltario.attendance.layout.MyRelativeLayout;
import com.daltario.attendance.model.Answer;
import com.daltario.attendance.service.Site_Report_Done_Check_Service;
import com.daltario.attendance.util.Alertviews;
import com.daltario.attendance.util.Constants;
import com.daltario.attendance.util.PunchStatusEntry;
import com.daltario.attendance.util.Util;
import com.daltario.services.CheckNetwork;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.UUID;

public class SiteVisitReportActivity_SlideMenu extends TabActivity implements
		View.OnClickListener, IDialogEventListeners, IGetUploadTaskLogAsyn 
{
	/**
	 * Scratch handle that is repointed at whichever preferences file the current step reads:
	 * authentication, serverpref, telephoneInfoPref, auditpref, tabChangedPref or
	 * taskSiteCheckInOutPref. Because it is static and reassigned in many methods, its target
	 * depends on the last assignment, so read it only right after setting it.
	 */
	public static SharedPreferences sPref = null;
	CheckNetwork chkNet;
	private SharedPreferences siteInfoReportPref;
	ImageView clientLogoIcon;
	private String loginUserName = null;
	private long loginUserID = -1;
	private ImageView menuIcon;
	private boolean isOfflineMode = false;
	private TextView loginUser, reportDoneByName, visitedSiteName, clientNameText,
			activityName;
	private Button siteVisitReportBtn;
	private AVPT_DAO avpt_Dao;
	private ListView reportList;
	private SiteVisitReportAdapter siteVisitReportAdapter = null;
	private long deviceID = -1;
	/**
	 * Set to true by onActivityResult when a child screen returns RESULT_OK; nothing here clears
	 * them again.
	 */
	private boolean sectFlag = false, questFlag = false;
	private ImageView uploadSiteReport;
	private long selectedPartyBranchId = -1, selectedOUID = -1,
			selectedTemplateId = -1;
	private ImageView helpBtn;
	private String siteVisitName = null;
	private ProgressBar pb;
	Site_Visit_DAO site_vis_DAO;
	private boolean other = false;
	private Intent getSiteName;
	private TaskLogTrackerDAO taskLogDAO;
	private TaskDAO taskDAO;
	private SharedPreferences fromTaskPref;
	private long fromTaskID = -1;
	private TemplateFormDAO templaterFormDAO;
	private PageDAO pageDAO;
	/**
	 * Pages of the selected template, loaded in onCreate and replaced each time onCreate runs;
	 * public static so other classes can read the current list.
	 */
	public static ArrayList<PageDTO> pageList;
	private MyRelativeLayout myrelativeLayout;
	private LinearLayout llayout;
	/**
	 * Entry mode taken from the "site_report_from" extra (0 when absent). Mode 2 records a site
	 * check-in at start and reads the task audit id on upload. Mode 3 returns to
	 * SiteCheckInActivity after saving. Mode 4 keeps the reminder service and audit preferences
	 * untouched when a non-task report is saved.
	 */
	private int site_submit_from = 0;
	public static PageDTO pageDTO;
	private  SiteVisitReportDAO siteVisitReportDAO;
	private SiteInfoDAO siteInfoDAO;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.site_visit_report_view);

		helpBtn = (ImageView) findViewById(R.id.help_btn);
		helpBtn.setOnClickListener(this);

		pb = (ProgressBar) findViewById(R.id.progressBar);
		pb.setVisibility(View.INVISIBLE);

		siteInfoReportPref = getSharedPreferences("siteInfoReportPref",
				Context.MODE_PRIVATE);

		// Task context for reports launched from a task; fromTaskID stays -1 when no task id was
		// stored.
		fromTaskPref = getSharedPreferences(
				"guard_tour_like_task_pref",
				Context.MODE_PRIVATE);
		fromTaskID = fromTaskPref.getLong(
				"task_gaurdtour_id", -1);

		chkNet = new CheckNetwork(this);

		// Get TabHost Refrence
		TabHost tabHost = getTabHost();

		avpt_Dao = new AVPT_DAO(this);
		siteInfoDAO=new SiteInfoDAO(getApplicationContext());
		templaterFormDAO = new TemplateFormDAO(getApplicationContext());
		site_vis_DAO = new Site_Visit_DAO(getApplicationContext());
		taskDAO = new TaskDAO(this);
		taskLogDAO = new TaskLogTrackerDAO(this);

		getSiteName = getIntent();
		siteVisitName = getSiteName.getStringExtra("SiteName");
		// Missing extras fall back to -1 for the ids and false for "other", so later DAO calls
		// receive -1 rather than failing here.
		selectedPartyBranchId = getSiteName.getLongExtra("partyBranchId",-1);
		selectedOUID = getSiteName.getLongExtra("OUID", -1);
		System.out.println("selectedOUID " + selectedOUID);
		selectedTemplateId = getSiteName.getLongExtra("TemplateID", -1);
		other = getSiteName.getBooleanExtra("other", false);
		System.out.println("siteVisit Name: " + siteVisitName);
		System.out.println("selectedSitePartyBranchId: "
				+ selectedPartyBranchId);
		System.out.println("selectedOUID: " + selectedOUID);
		System.out.println("selectedTemplateid: " + selectedTemplateId);
        site_submit_from = getSiteName
				.getIntExtra("site_report_from", 0);
		// Mode 2 writes the check-in punch and visit row before any view setup, using the site
		// name and branch id read just above.
		if (getSiteName.getIntExtra("site_report_from", 0) == 2) {
			System.out.println("site check in functinality");
			sitecheck_in_Data();
		}

		clientLogoIcon = (ImageView) findViewById(R.id.imageViewCompanyIcon);

		SharedPreferences pref = getApplicationContext().getSharedPreferences(
				"serverpref", MODE_PRIVATE);

		// Logo is chosen by the stored DatabaseName, compared case-insensitively; the "-1" default
		// matches neither branch, so a missing value shows the generic icon.
		if (pref.getString("DatabaseName", "-1").equalsIgnoreCase("sps")) {
			clientLogoIcon.setImageResource(R.drawable.sps_logo);
		} else if (pref.getString("DatabaseName", "-1").equalsIgnoreCase(
				"trig"))
		{
			clientLogoIcon.setImageResource(R.drawable.tric_icon);
		} else {
			clientLogoIcon.setImageResource(R.drawable.ic_action_y_white);
		}

		// User code, id and offline flag are copied into fields here, so later changes to these
		// preferences are not seen by this screen.
		sPref = getApplicationContext().getSharedPreferences(
				"authentication",
				Context.MODE_PRIVATE);
		loginUserName = sPref.getString("User_Code", "");
		loginUserID = sPref.getLong("user_id", -1);
		isOfflineMode = sPref.getBoolean("Offline", false);

		sPref = null;

		activityName = (TextView) findViewById(R.id.activityNameTextView);
		activityName.setText("Site visit report");

		clientNameText = (TextView) findViewById(R.id.clientNameTextView);
		sPref = getApplicationContext().getSharedPreferences(
				"serverpref", MODE_PRIVATE);

		clientNameText.setText("Site : " + siteVisitName);
		sPref = getApplicationContext().getSharedPreferences(
				"telephoneInfoPref", MODE_PRIVATE);
		// Device id stored under "deviceIEMI"; -1 when it was never saved, and that value goes
		// straight into the report.
		deviceID = sPref.getLong("deviceIEMI", -1);

		uploadSiteReport = (ImageView) findViewById(R.id.upload_submit_report);
		uploadSiteReport.setBackgroundResource(R.drawable.ic_action_upload2);
		uploadSiteReport.setVisibility(View.VISIBLE);
		uploadSiteReport.setOnClickListener(this);

		menuIcon = (ImageView) findViewById(R.id.icActionMenu1);
		menuIcon.setVisibility(View.VISIBLE);
		menuIcon.setImageResource(R.drawable.close_red);
		menuIcon.setOnClickListener(this);

		pageDAO = new PageDAO(getApplicationContext());

		pageList = pageDAO.getPages(selectedTemplateId);
		System.out.println("Page list size: " + pageList.size());

		// One tab per template page
		for (int i = 0; i < pageList.size(); i++) {
			TabHost.TabSpec spec = tabHost.newTabSpec(pageList.get(i).getPageName());
			View tabIndicator = LayoutInflater.from(this).inflate(
					R.layout.tab_indicator, getTabWidget(), false);
			TextView title = (TextView) tabIndicator.findViewById(R.id.title);
			title.setText(pageList.get(i).getPageName());

			spec.setIndicator(tabIndicator);
			Intent photosIntent = new Intent(this,
					SiteSectionListActivity.class);

			photosIntent.putExtra("PageInfo", pageList.get(i));
			photosIntent.putExtra("PageId", pageList.get(i).getPageId());
			photosIntent.putExtra("PageName", pageList.get(i).getPageName());
			photosIntent.putExtra("PageSrNo", pageList.get(i).getSlno());
			photosIntent.putExtra("PageTemplateId", pageList.get(i).getTemplateId());
			photosIntent.putExtra("sitevisited_name", siteVisitName);

			// Child activities get the same entry mode so their own save paths can follow the same
			// branch as this screen.
			photosIntent.putExtra("site_submit_from", site_submit_from);
			spec.setContent(photosIntent);
			tabHost.addTab(spec);
		}

		tabHost.setOnTabChangedListener(new Callback());

		siteVisitReportDAO = new SiteVisitReportDAO(getApplicationContext());

		llayout = (LinearLayout) findViewById(R.id.layout_up);
		myrelativeLayout = ((MyRelativeLayout) this
				.findViewById(R.id.customRelativeLayout));

		// When the custom layout reports being pushed up, the top bar is hidden to free space, and
		// it is shown again on push down.
		myrelativeLayout
				.setLayoutChangeListener(new MyRelativeLayout.OnRelativeLayoutChangeListener()

				{
					@Override
					public void onLayoutPushUp() {
						llayout.setVisibility(View.GONE);
					}

					@Override
					public void onLayoutPushDown() {
						llayout.setVisibility(View.VISIBLE);
					}

				});
		// Workflow status is fetched only in mode 2; in every other mode workFlowStatus keeps its
		// initial -1.
		if (getSiteName.getIntExtra("site_report_from", 0) == 2) {
			workFlowStatus = taskDAO.getWorkFlowStatus(fromTaskID);
			System.out.println("workFlowStatus: " + workFlowStatus);
		}
	}

	private int workFlowStatus = -1;
	Handler handler = new Handler();

	/**
	 * Logs each tab switch; no state changes when the user moves between pages.
	 */
	class Callback implements TabHost.OnTabChangeListener {

		@Override
		public void onTabChanged(String tabId) {
			System.out.println("Tab changed: " + tabId);
		}

	}

	private void addValuesToTaskLog(int workStatus, int taskStatus) {
		UUID uuid = UUID.randomUUID();
		TaskLogTrackerDTO taskLogTracker = new TaskLogTrackerDTO();
		taskLogTracker.setAssignedtogroupid(fromTaskPref.getLong(
				"assign_to_groupId", -1));
		taskLogTracker.setAssignedtoroleid(fromTaskPref.getLong(
				"assign_to_roleId", -1));
		taskLogTracker.setAssignedtouserid(fromTaskPref.getLong(
				"assign_to_gaurdtour", -1));
		taskLogTracker.setComments("");
		taskLogTracker.setDeviceid(deviceID);
		taskLogTracker.setFieldValue(selectedPartyBranchId);
		taskLogTracker.setLateRemark("");
		taskLogTracker.setStatus(taskStatus);
		taskLogTracker.setTicketid(fromTaskID);
		taskLogTracker.setTimestamp(System.currentTimeMillis());
		taskLogTracker.setUserid(loginUserID);
		taskLogTracker.setUuid(uuid.toString());
		taskLogTracker.setWorkstatus(workFlowStatus);
		taskLogDAO.insertValues(taskLogTracker);
		taskDAO.changeWorkFlow(fromTaskID, workStatus);
		taskDAO.changeStatus(fromTaskID, taskStatus,
				fromTaskPref.getLong("assign_to_gaurdtour",
						-1),
				fromTaskPref.getLong("assign_to_groupId",
						-1),
				fromTaskPref.getLong("assign_to_roleId", -1));
	}

	private void showPopupForTaskStatus(String btnText, final int workStaus) {
		final Dialog dialog = new Dialog(this);
		dialog.setContentView(R.layout.popup_view);
		dialog.setTitle("Note: Click on start to start work \nor\n cancel to back");
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);

		Button btn = (Button) dialog.findViewById(R.id.startContinueButton);
		btn.setText(btnText);
		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				addValuesToTaskLog(workStaus, 2);
				uploadTaskLog(0);
			}
		});

		Button btn1 = (Button) dialog.findViewById(R.id.cancelButton);
		btn1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Intent inn = new Intent();
				setResult(0, inn);
				finish();
			}
		});
		dialog.show();
	}

	private void uploadTaskLog(int val) {
		if (chkNet.checkInternetConnection()) {
			UploadTaskLogTrackerAsynTask taskLogAsynTask = new UploadTaskLogTrackerAsynTask(
					this, this, val, pb);
			taskLogAsynTask.execute();
		} else {
			if (isOfflineMode)
				chkNet.showOfflineRelatedERROR(this);
			else
				chkNet.showNWError();
		}
		System.out.println("taskLogDAO.getUnSyncTaskLog().size(): "
				+ taskLogDAO.getUnSyncTaskLog().size());
	}

	private void simpleTest() {
		System.out.println("Simple Test");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		System.out.println("requestCode " + requestCode + " resultCode "
				+ resultCode);
		// Request code 0 marks sections as done; codes 1 and 2 both mark questions as done. Any
		// other code, or a result other than RESULT_OK, leaves both flags unchanged.
		if (requestCode == 0) {
			if (resultCode == RESULT_OK) {
				sectFlag = true;
			}
		} else if (requestCode == 1) {
			if (resultCode == RESULT_OK) {
				questFlag = true;
			}
		} else if (requestCode == 2) {
			if (resultCode == RESULT_OK) {
				questFlag = true;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.help_btn:
			Alertviews ViewObj = new Alertviews(this);
			ViewObj.helpDialog("Site Report",
					"file:///android_asset/HelpPages/site_page.html");
			break;

		case R.id.icActionMenu1:
			showAlertForExit();

			break;

		// Upload path: the audit id comes from "audit_id_from_task" in mode 2 and from "audit_id"
		// otherwise, with -1 when unset. Saving happens only when SectionDetailsDAO has rows for
		// that id.
		case R.id.upload_submit_report:
			sPref = getSharedPreferences("auditpref",
					Context.MODE_PRIVATE);
			long auditId;
			if (getSiteName.getIntExtra("site_report_from", 0) == 2) {
				auditId = sPref.getLong("audit_id_from_task", -1);
			} else {
				auditId = sPref.getLong("audit_id", -1);
			}

			SectionDetailsDAO secDao = new SectionDetailsDAO(
					getApplicationContext());
			if (secDao.isAuditIdAvailable(auditId)) {

				saveReportToDatabase(0);
			} else {

				// This activity is passed as the dialog listener, so a positive click reaches
				// onPoistiveClickListener, which saves anyway with the dialog type as the
				// priority.
				new Alertviews(this, this)
						.showMessgeAlertBox("Please save filled form!!!!");

			}
			break;
		}
	}

	private void showReport() {
		sPref = getSharedPreferences("auditpref",
				Context.MODE_PRIVATE);
		ArrayList<SiteVisitReportDTO> siteReportList = siteVisitReportDAO
				.getUnsyncRecords();

		for (int siteCount = 0; siteCount < siteReportList.size(); siteCount++) {
			SiteVisitReportDTO clintDTO = new SiteVisitReportDTO();
			SectionDetailsDAO secDetailsDAO = new SectionDetailsDAO(this);
			QuestionsListDTO ansListDTO = new QuestionsListDTO();
			AnswersDAO ansDAO = new AnswersDAO(this);
			int cnt;

			ArrayList<SectionDetailsDTO> secDetailList = secDetailsDAO
					.getUnsyncSections(siteReportList.get(siteCount)
							.getAuditId());
			ArrayList<Answer> ansListUpload = new ArrayList<Answer>();

			for (int i = 0; i < secDetailList.size(); i++) {

				cnt = ansDAO.getClientCount(
						secDetailList.get(i).getSectionId(), secDetailList
								.get(i).getAuditId());
				System.out.println("Count: " + cnt + " i " + i);
				for (int c = 0; c <= cnt; c++) {
					ArrayList<Answer> ansList = new ArrayList<Answer>();

					ansList = ansDAO.getAnswers(secDetailList.get(i)
							.getSectionId(), secDetailList.get(i).getAuditId(),
							c);

					for (int k = 0; k < ansList.size(); k++) {
						Answer ans = ansList.get(k);
						ansListUpload.add(ans);
					}
				}

				ansListDTO.setAnswer(ansListUpload);
			}
			clintDTO.setAScore(siteReportList.get(siteCount).getAScore());
			clintDTO.setAuditeeName(siteReportList.get(siteCount)
					.getAuditeeName());
			clintDTO.setAuditId(siteReportList.get(siteCount).getAuditId());
			clintDTO.setAuditorId(siteReportList.get(siteCount).getAuditorId());
			clintDTO.setAuditorobservation(siteReportList.get(siteCount)
					.getAuditorobservation());
			clintDTO.setClientId(siteReportList.get(siteCount).getClientId());
			clintDTO.setClientobservation(siteReportList.get(siteCount)
					.getClientobservation());
			clintDTO.setDeviceId(siteReportList.get(siteCount).getDeviceId());
			clintDTO.setLatitude(siteReportList.get(siteCount).getLatitude());
			clintDTO.setLongitude(siteReportList.get(siteCount).getLongitude());
			clintDTO.setOUID(siteReportList.get(siteCount).getOUID());
			clintDTO.setPartyBranchId(siteReportList.get(siteCount)
					.getPartyBranchId());
			clintDTO.setPartyId(siteReportList.get(siteCount).getPartyId());
			clintDTO.setPScore(siteReportList.get(siteCount).getPScore());
			clintDTO.setQuestionsLists(ansListDTO);
			clintDTO.setSyncStatus(siteReportList.get(siteCount)
					.getSyncStatus());
			clintDTO.setTaskID(siteReportList.get(siteCount).getTaskID());
			clintDTO.setTemplateId(siteReportList.get(siteCount)
					.getTemplateId());
			clintDTO.setTimestamp(siteReportList.get(siteCount).getTimestamp());
			clintDTO.setUuid(siteReportList.get(siteCount).getUuid());

			String upData = new Gson().toJson(clintDTO);
			Util.ResponseLog(upData);

			System.out.println("Updata: " + siteCount + " : " + upData);

		}
	}

	/**
	 * Builds one report record, stores it through insertorUpdateAnswer, then runs task-completion
	 * or site-state cleanup, and finally closes the screen with a result. The priority argument is
	 * 0 from the upload icon, or the dialog type when the call comes through the alert listener.
	 */
	private void saveReportToDatabase(int priority) {

		System.out.println("Template id from database: " + selectedTemplateId);

		SiteVisitReportDTO clintDTO = new SiteVisitReportDTO();

		// Every call stamps the current time and a new random UUID, so two saves of the same audit
		// produce different uuid values in the stored DTO.
		long ti = Calendar.getInstance().getTimeInMillis();
		UUID uuid = UUID.randomUUID();
		String uuidString = uuid.toString();
		sPref = getSharedPreferences("auditpref",
				Context.MODE_PRIVATE);

		// Auditor id is the logged-in user_id from the authentication file; -1 when no user is
		// stored.
		sPref = getSharedPreferences(
				"authentication",
				Context.MODE_PRIVATE);
		clintDTO.setDeviceId(deviceID);

		clintDTO.setAuditorId(sPref.getLong("user_id", -1));

		clintDTO.setPartyBranchId(selectedPartyBranchId);
		clintDTO.setTimestamp(ti);
		clintDTO.setUuid(uuidString);
		clintDTO.setPriority(priority);

		SharedPreferences geoPref = getSharedPreferences(
				Constants.GEOLOCATION_PREF, MODE_PRIVATE);
		// Coordinates are stored as strings and parsed with Double.valueOf. A missing key yields
		// "0.0", so 0.0 is saved, and a non-numeric string would throw NumberFormatException.
		clintDTO.setLatitude(Double.valueOf(geoPref.getString(
				Constants.GEO_LAT, "0.0")));
		clintDTO.setLongitude(Double.valueOf(geoPref.getString(
				Constants.GEO_LON, "0.0")));

		clintDTO.setAuditeeName(loginUserName);
		clintDTO.setOUID(selectedOUID);

		sPref = getSharedPreferences("serverpref", Context.MODE_PRIVATE);
		// ClientId is parsed from a string, "0" when absent. Long.valueOf throws
		// NumberFormatException on any non-numeric text, which would abort the save before
		// anything is stored.
		clintDTO.setClientId(Long.valueOf(sPref.getString("ClientId",
				"0")));

		clintDTO.setTemplateId(selectedTemplateId);

		System.out.println("Timestamp in save audit: " + ti);

		// Only reports for an "other" location carry the free-text site name as otherlocation; for
		// other reports that field is left unset.
		if (other) {
			System.out.println("other locations name : " + siteVisitName);
			clintDTO.setOtherlocation(siteVisitName);
		}

		SharedPreferences assignauditPref = getSharedPreferences(
				"audit_pref_for_sitereport_task", MODE_PRIVATE);

		System.out.println("audit value from "
				+ assignauditPref.getInt(
						"audit_from_sitereP_task", 0));

		SharedPreferences auditsPref = getSharedPreferences(
				"auditpref", MODE_PRIVATE);

		// The audit id source is picked by the "audit_from_sitereP_task" value in a separate
		// preferences file, not by the intent mode used in onClick. A value of 2 selects
		// "audit_id_from_task"; anything else selects "audit_id". Either falls back to 0.
		if (assignauditPref.getInt(
				"audit_from_sitereP_task", 0) == 2) {
			System.out
					.println(" audit preferences for task report save "
							+ auditsPref.getLong(
									"audit_id_from_task", 0));
			clintDTO.setAuditId(auditsPref.getLong("audit_id_from_task",
					0));
		} else {
			System.out.println(" audit preferences for site report save "
					+ auditsPref.getLong("audit_id", 0));
			clintDTO.setAuditId(auditsPref.getLong("audit_id", 0));

		}

		// The chosen audit id is committed synchronously to tabChangedPref as "backupAuditID"
		// before the insert, so it survives even if the later steps reset the audit preferences.
		sPref = getSharedPreferences("tabChangedPref",
				Context.MODE_PRIVATE);
		sPref.edit()
				.putLong("backupAuditID",
						clintDTO.getAuditId()).commit();

		System.out.println("----------------------Upload data audit id: "
				+ clintDTO.getAuditId());

		boolean flg = true;

		SectionDetailsDAO secDao = new SectionDetailsDAO(this);

		if (flg) {

			long val = siteVisitReportDAO.insertorUpdateAnswer(clintDTO);
			System.out.println("Site visit report added: " + val);

			Toast.makeText(this, "Site visit report submitted successfully",
					Toast.LENGTH_SHORT).show();

			// Clears a shared static list so other screens reload their reply history.
			Constants.replyHistoryList = null;

			SharedPreferences assignPref = getSharedPreferences(
					"guard_tour_like_task_pref", MODE_PRIVATE);
			// Task-launched reports: the task is marked status 3 locally and a
			// TicketStatusChangedDTO row with status 3 and "Completed" is queued. Then
			// "from_task_report" and "audit_id_from_task" are reset, so the next report does not
			// reuse this task or audit.
			if (assignPref.getBoolean(
					"from_task_report", false)) {
				SharedPreferences userPref = getSharedPreferences(
						"authentication",
						Context.MODE_PRIVATE);

				long task_id = assignPref.getLong(
						"task_gaurdtour_id", -1);
				long assign_to = assignPref.getLong(
						"assign_to_gaurdtour", -1);
				long assignToGrpID = assignPref.getLong(
						"assign_to_groupId", -1);
				long assignToRoleID = assignPref.getLong(
						"assign_to_roleId", -1);
				long taskCreator = assignPref.getLong(
						"creator", -1);
				TaskDAO tdao = new TaskDAO(this);

				// Mark the task as completed
				tdao.changeStatus(task_id, 3,
						assign_to, assignToGrpID, assignToRoleID);

				String task_uuid = UUID.randomUUID().toString();

				SharedPreferences pref = getSharedPreferences(
						"telephoneInfoPref", MODE_PRIVATE);

				long deviceid = pref.getLong("deviceIEMI", -1);

				TicketStatusChangedDTO ticketTaskStatus = new TicketStatusChangedDTO();

				ticketTaskStatus.setAssignedtogroupid(assignToGrpID);
				ticketTaskStatus.setAssignedtoroleid(assignToRoleID);
				ticketTaskStatus.setAssignedtouserid(assign_to);
				ticketTaskStatus.setComments("Task Completed");
				ticketTaskStatus.setDeviceid(deviceid);
				ticketTaskStatus.setLateRemark("");
				ticketTaskStatus
						.setStatus(3);
				ticketTaskStatus.settCreator(taskCreator);
				ticketTaskStatus.setTicketid(task_id);
				ticketTaskStatus.setTimestamp(System.currentTimeMillis());
				ticketTaskStatus.setTodoType(0);
				ticketTaskStatus.setTtodoStatus("Completed");
				// Here the user id falls back to 0, while the other lookups in this class use -1.
				ticketTaskStatus.setUserid(userPref.getLong("user_id",
						Long.valueOf(0)));
				ticketTaskStatus.setUserName(userPref.getString(
						"user_name", ""));
				ticketTaskStatus.setUuid(task_uuid);

				TicketTaskChangeStatusDAO ttdao = new TicketTaskChangeStatusDAO(
						this);
				ttdao.insertTT(ticketTaskStatus);

				assignPref.edit()
						.putBoolean("from_task_report",
								false).commit();

				getSharedPreferences("auditpref",
						Context.MODE_PRIVATE).edit()
						.putLong("audit_id_from_task", 0).commit();
			} else {

				// Non-task reports outside mode 4 stop Site_Report_Done_Check_Service and mark the
				// report submitted. They also zero audit_id and template_id so the next report
				// starts a new audit. In mode 4 these values are left as they are.
				if (site_submit_from != 4) {
					Intent iser_alert = new Intent(this,
							Site_Report_Done_Check_Service.class);
					stopService(iser_alert);

					siteInfoReportPref.edit()
							.putBoolean("selectedTemplateReportAttempted",
									false).commit();
					siteInfoReportPref.edit()
							.putBoolean("siteReportSubmittedSuccessful", true)
							.commit();

					SharedPreferences.Editor edit = getApplicationContext()
							.getSharedPreferences("auditpref", MODE_PRIVATE)
							.edit();
					edit.putLong("audit_id", 0);
					edit.putLong("template_id", 0);
					edit.commit();

				}

			}

			// Mode 3 opens SiteCheckInActivity with the site name and finishes this screen.
			if (site_submit_from == 3) {

				Intent inn = new Intent(this, SiteCheckInActivity.class);
				inn.putExtra("SiteName", siteVisitName);
				startActivity(inn);
				finish();
				System.out.println(" site submitted from alert site report");
			}
			 // Mode 4 hands the visited site name back to the caller as a RESULT_OK extra
			 // "sitevisited_nm".
			 if (site_submit_from == 4) {
				 Intent inn = new Intent(); inn.putExtra("sitevisited_nm",
						 siteVisitName);
				 setResult(RESULT_OK, inn);
				 finish();
				
			}else{
					// Other modes also return RESULT_OK with the site name under "sitevisited_nm".
					Intent inn = new Intent();
					inn.putExtra("sitevisited_nm", siteVisitName);
					setResult(RESULT_OK, inn);
					finish();				
			}

		} else {
			AVPT_DAO avptDAO = new AVPT_DAO(this);
			if (avptDAO.isAVPT(clintDTO.getAuditId()) > 0) {
				new Alertviews(this)
						.showMessgeAlertBox("Answer atleast one question related to the attached file.");
			} else {
				setResult(RESULT_CANCELED);
				finish();
			}
		}

	}

	private void updateAVPTStatus() {

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	public void onClickHome(View v) {

	}

	/**
	 * Confirms leaving the form without saving. Yes runs the same cleanup as a non-task save, in
	 * every mode: it stops the service, sets attempted to false and submitted to true, and zeroes
	 * audit_id and template_id. No only closes the dialog.
	 */
	private void showAlertForExit() {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);

		alert.setTitle("Alert");
		alert.setMessage("Do you want to cancel filling survey report?");

		alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				
				Intent iser_alert = new Intent(
						SiteVisitReportActivity_SlideMenu.this,
						Site_Report_Done_Check_Service.class);
				stopService(iser_alert);

				siteInfoReportPref.edit()
						.putBoolean("selectedTemplateReportAttempted", false)
						.commit();
				siteInfoReportPref.edit()
						.putBoolean("siteReportSubmittedSuccessful", true)
						.commit();

				SharedPreferences ssPref = getApplicationContext()
						.getSharedPreferences("auditpref", MODE_PRIVATE);
				SharedPreferences.Editor edit = ssPref.edit();
				edit.putLong("audit_id", 0);
				edit.putLong("template_id", 0);
				edit.commit();
                // Mode 3 goes back to SiteCheckInActivity. Other modes set RESULT_OK carrying the
                // site name as "sitevisited_nm". The intent's component is not used by setResult.
                if (site_submit_from == 3) {
					Intent inn = new Intent(
							SiteVisitReportActivity_SlideMenu.this,
							SiteCheckInActivity.class);
					inn.putExtra("SiteName", siteVisitName);
					SiteVisitReportActivity_SlideMenu.this.startActivity(inn);
				}else  {
				Intent inn = new Intent(SiteVisitReportActivity_SlideMenu.this,
						SiteCheckInActivity.class);
				inn.putExtra("sitevisited_nm", siteVisitName);
				SiteVisitReportActivity_SlideMenu.this
						.setResult(RESULT_OK, inn);
				}
				dialog.dismiss();
				finish();
			}
		});

		alert.setNegativeButton("No", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
			}
		});

		alert.show();

	}

	private void goHome(Context context) {
		final Intent intent = new Intent(context, DashBoardActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);

	}

	/**
	 * Asks for confirmation before logging out.
	 */
	public void onClickLogout(View v) {

		OpenAlertDialog();
	}

	private void OpenAlertDialog() {
		final Dialog dialog1 = new Dialog(this);

		dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);

		dialog1.setContentView(R.layout.custom_dialog);

		Button yes = (Button) dialog1.findViewById(R.id.btn_yes);

		Button no = (Button) dialog1.findViewById(R.id.btn_no);

		// Yes clears the session through Util.setLogOff, opens LoginActivity with
		// FLAG_ACTIVITY_SINGLE_TOP and finishes this screen. No just closes the dialog.
		yes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog1.dismiss();

				Util.setLogOff(SiteVisitReportActivity_SlideMenu.this);

				Intent i = new Intent(SiteVisitReportActivity_SlideMenu.this,
						LoginActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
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

	/**
	 * Records a site check-in for mode 2. A punch entry of type 4 is added for the branch with a
	 * fresh UUID and the logged-in user id (-1 when absent). Then a Site_Visit_DTO flagged as
	 * checked in is stored, stamped with "site_chk_in_time" from taskSiteCheckInOutPref, which is
	 * -1 if no check-in time was saved.
	 */
	private void sitecheck_in_Data() {
		UUID uuid = UUID.randomUUID();
		String randomString = uuid.toString();

		sPref = getApplicationContext().getSharedPreferences(
				"authentication",
				Context.MODE_PRIVATE);

		PunchStatusEntry punchEntry = new PunchStatusEntry(this);
		// Runs during onCreate before the user fields are loaded, so the user id is read directly
		// from the authentication preferences here.
		punchEntry.addPunchEntry(4, selectedPartyBranchId,
				"", randomString,
				sPref.getLong("user_id", -1), "", 0);

		sPref = getSharedPreferences(
				"taskSiteCheckInOutPref", MODE_PRIVATE);
		Site_Visit_DTO site_Visit_DTO = new Site_Visit_DTO();
		site_Visit_DTO.setPartybranchname(siteVisitName);
		site_Visit_DTO.setSite_chech_in(1);
		site_Visit_DTO
				.setTimestamp(sPref
						.getLong("site_chk_in_time", -1));

		site_vis_DAO.insert_site_Visited(site_Visit_DTO);
	}

	@Override
	public void onNegativeClickListener(int type, String errorMessage) {

	}

	@Override
	public void onPoistiveClickListener(int type, String errorMessage) {
		System.out.println("SiteAudit Alert Type: " + type);
		saveReportToDatabase(type);
	}

	@Override
	public void asyncComplete(int val) {

	}

}
