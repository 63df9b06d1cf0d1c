/*
 * Runs the dashboard home screen. It links the buttons and the popup menu to other activities,
 * shows the user code, client logo and today's travelled distance, and keeps alarms, tracking
 * services, broadcast receivers and a signal-strength listener running. Its main job is a manual
 * sync that runs as a chain of stages on the inner SyncHandler. Each stage uploads one unsynced
 * record at a time from lists loaded when that handler is built. Each upload reports back through
 * a finishUploadN or finishAllUploadN callback, which posts a Message whose arg1 tells the handler
 * to take the next record, switch stage, start the download, or end with a dialog. The counters,
 * the record lists and syncDialog are shared by these callbacks, and each step reads and resets
 * them in turn.
 */
package com.daltario.attendance.ui;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.provider.Settings.Secure;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.location.Geofence;
import com.google.gson.Gson;
import com.daltario.attendance.AsyncTasks.GeoLocationUploadAsyncTask;
import com.daltario.attendance.AsyncTasks.TicketStatusChangedUploadAsyncTask;
import com.daltario.attendance.AsyncTasks.TrackPhoneEventAsyncTask;
import com.daltario.attendance.Interface.IDialogEventListeners;
import com.daltario.attendance.Interface.ISummaryReport;
import com.daltario.attendance.dao.AVPT_DAO;
import com.daltario.attendance.dao.AnswersDAO;
import com.daltario.attendance.dao.Distabce_Travel_Dao;
import com.daltario.attendance.dao.GeoLocationDAO;
import com.daltario.attendance.dao.PhoneEventDAO;
import com.daltario.attendance.dao.ScanUserInfoDAO;
import com.daltario.attendance.dao.SectionDetailsDAO;
import com.daltario.attendance.dao.SiteAddressInfoDAO;
import com.daltario.attendance.dao.SiteVisitReportDAO;
import com.daltario.attendance.dao.TicketTaskChangeStatusDAO;
import com.daltario.attendance.dao.TicketTaskOffsetDAO;
import com.daltario.attendance.dao.UserGeoFenceDetailsDAO;
import com.daltario.attendance.dto.AttendanceAuditDTO;
import com.daltario.attendance.dto.Distance_travel_DTO;
import com.daltario.attendance.dto.GeoLocationDTO;
import com.daltario.attendance.dto.PhoneEventsDTO;
import com.daltario.attendance.dto.QuestionsListDTO;
import com.daltario.attendance.dto.ScanUserInfoDTO;
import com.daltario.attendance.dto.SectionDetailsDTO;
import com.daltario.attendance.dto.SelfieAttendanceInfoDTO;
import com.daltario.attendance.dto.SiteAddressInfo;
import com.daltario.attendance.dto.SiteVisitReportDTO;
import com.daltario.attendance.dto.TicketStatusChangedDTO;
import com.daltario.attendance.dto.UserGeoFenceDetailsDTO;
import com.daltario.attendance.geoFence.GeofenceRemover;
import com.daltario.attendance.geoFence.GeofenceRequester;
import com.daltario.attendance.geoFence.GeofenceUtils;
import com.daltario.attendance.geoFence.SimpleGeofence;
import com.daltario.attendance.geoFence.SimpleGeofenceStore;
import com.daltario.attendance.model.Answer;
import com.daltario.attendance.model.GeoFenceMapping;
import com.daltario.attendance.model.Point;
import com.daltario.attendance.model.Polygon;
import com.daltario.attendance.model.SyncSummaryReport;
import com.daltario.attendance.receiver.AsyncListener;
import com.daltario.attendance.receiver.ReminderBroadcastReceiver;
import com.daltario.attendance.receiver.TaskAlertBroadcastReceiver;
import com.daltario.attendance.service.AutoSyncServiceNew;
import com.daltario.attendance.service.NEW_Track_Distance_cal_Service;
import com.daltario.attendance.service.NewTrackMyLocationService;
import com.daltario.attendance.service.SyncService;
import com.daltario.attendance.service.UploadAttendanceAuditData;
import com.daltario.attendance.service.UploadAttendanceAuditDataListener6;
import com.daltario.attendance.service.UploadData;
import com.daltario.attendance.service.UploadDataListener;
import com.daltario.attendance.service.UploadDataListener1;
import com.daltario.attendance.service.UploadDataListener2;
import com.daltario.attendance.service.UploadDataListener4;
import com.daltario.attendance.service.UploadSelfieData;
import com.daltario.attendance.service.UploadSelfieDataListener5;
import com.daltario.attendance.service.UploadSiteVisitReportData;
import com.daltario.attendance.service.Uploaddatalistener3;
import com.daltario.attendance.service.UserRoutBreachService;
import com.daltario.attendance.util.Alertviews;
import com.daltario.attendance.util.Constants;
import com.daltario.attendance.util.GlobalVariableClass;
import com.daltario.attendance.util.PunchStatusEntry;
import com.daltario.attendance.util.SimChangeAlertTicket;
import com.daltario.attendance.util.Util;
import com.daltario.services.CheckNetwork;
import com.daltario.services.MyPhoneStateListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements one listener interface per upload stage so the upload tasks, which receive this
 * activity, can call the matching finishUploadN and finishAllUploadN pair. ISummaryReport and
 * IDialogEventListeners supply the remaining callbacks used below.
 */
public class DashBoardActivity extends FragmentActivity implements
		OnClickListener, UploadDataListener, UploadDataListener1,
		UploadDataListener2, AsyncListener, Uploaddatalistener3,
		UploadDataListener4, UploadSelfieDataListener5,
		UploadAttendanceAuditDataListener6, ISummaryReport,
		IDialogEventListeners {

	private ImageView checkIN, taskBtn, ticketBtn, selectedsiteInfo,
			site_visited_BTN, site_Not_visited_BTN, add_expense_BTN,
			menuIcon, helpBtn;

	private TextView userNameTextView;
	/**
	 * The record lists, here and further down, are replaced with fresh DAO results each time a
	 * SyncHandler is constructed, so a sync works only on rows that were unsynced when it began.
	 */
	private ArrayList<ScanUserInfoDTO> scanUInfoList = new ArrayList<ScanUserInfoDTO>();
	private ArrayList<SelfieAttendanceInfoDTO> scanSelfieList = new ArrayList<SelfieAttendanceInfoDTO>();
	private ArrayList<AttendanceAuditDTO> attendanceAuditList = new ArrayList<AttendanceAuditDTO>();
	private TextView clientNameText;
	private ImageView clientLogoIcon;
	/**
	 * Progress dialog of the running sync. showDialogForSync builds it only when this is null, and
	 * the OK buttons of the result dialogs set it back to null, so the next sync gets a new
	 * dialog.
	 */
	private ProgressDialog syncDialog;

	/**
	 * Main-thread handler; any message it receives starts a sync 500 ms later.
	 * autoStartBackgroundServices reaches the sync through it.
	 */
	private Handler handler;
	private ScanUserInfoDAO scanUInfoDAO;
	/**
	 * Shared by many methods, and each one points it at whichever preference file it needs next.
	 * Its target is only known right after the assignment in the current method.
	 */
	SharedPreferences pref;
	private SharedPreferences sPref;
	ScanUserInfoDTO scanUserInfoDTO;

	/**
	 * Index of the record whose upload is in flight. The finishUploadN callbacks use it to find
	 * the row to mark or delete, and several of them set it to -1 after a 200 status.
	 */
	int forDataListCounter = -1;
	private SiteVisitReportDTO siteVisitReportDTO;
	private SiteVisitReportDAO siteVisitDAO;
	ArrayList<SiteVisitReportDTO> siteReportList = new ArrayList<SiteVisitReportDTO>();

	/**
	 * Parsed from the ClientId preference in onCreate, with -1 when the key is missing.
	 * showFilterPopup compares it to decide whether one menu item is visible.
	 */
	private long clientId = -1;
	private String userImage = null;
	private boolean offlineMode = false;
	PhoneEventsDTO phoEventDTO = new PhoneEventsDTO();
	private ArrayList<PhoneEventsDTO> phoEventList = new ArrayList<PhoneEventsDTO>();
	private PhoneEventDAO phoEventDAO;
	private GeoLocationDTO geoLocDTO = null;
	private GeoLocationDAO geolocDAO;
	ArrayList<GeoLocationDTO> GeoLoc_list;
	/**
	 * Both lists are created by the SyncHandler constructor, so they stay null until the first
	 * sync starts. finishUpload1 fills them and callSummaryAlert reads them.
	 */
	private ArrayList<SyncSummaryReport> summaryReportList,
			summaryFailedReportList;
	/**
	 * Guard for the summary alert in MyBroadcastReceiver. It is reset to 0 at the start of every
	 * broadcast.
	 */
	private int cntAlert = -1;
	/**
	 * Read from serverpref in onCreate; the selfie attendance menu entry opens its screen only
	 * when this is true.
	 */
	private boolean isAttendanceAvail = false;
	private TicketStatusChangedDTO ttChangeStausDTO;
	private TicketTaskChangeStatusDAO ttChangeStatusDAO;
	private ArrayList<TicketStatusChangedDTO> ttChangeStatusList;
	private ImageView distance_BTN;
	public TextView dashboard_distance_TXT;

	double count_distance;
	private SharedPreferences deviceInfo;
	private SharedPreferences applicationStatusPref;
	/**
	 * Index of the next record for the current stage. Each startNewTaskN reads it and then
	 * increments it, and every stage change resets it to 0.
	 */
	int counter;

	private Button dashboard_more_distance_BTN;

	Distabce_Travel_Dao dao;

	private MyBroadcastReceiver myBroadcastReceiver;

	/**
	 * True while a sync started from this screen is running. It is cleared on success, on failure
	 * and when the back key cancels the progress dialog. Being static, it can be read without an
	 * instance.
	 */
	public static boolean isManualRunning = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dashboard_home);
		System.out.println("OnCreate");
		sPref = getSharedPreferences("serverpref", MODE_PRIVATE);
		// Decides whether the selfie attendance menu entry opens its screen or shows the
		// subscription alert.
		isAttendanceAvail = sPref.getBoolean(
				"isAttendanceModuleAllowed", false);

		applicationStatusPref = getSharedPreferences(
				"applicationStatusPref", MODE_PRIVATE);

		deviceInfo = getSharedPreferences("telephoneInfoPref",
				MODE_PRIVATE);
		// The geofence receiver and its filter are only prepared here; onResume registers them
		// with LocalBroadcastManager and onPause removes them.
		mBroadcastReceiver = new GeofenceSampleReceiver();

		// Filter for incoming broadcasts from Location Services.
		mIntentFilter = new IntentFilter();
		mIntentFilter
				.addAction("com.daltario.attendance.geoFance.ACTION_GEOFENCES_ADDED");
		mIntentFilter
				.addAction("com.daltario.attendance.geoFance.ACTION_GEOFENCES_ERROR");
		mIntentFilter
				.addCategory("com.daltario.attendance.geoFance.CATEGORY_LOCATION_SERVICES");
		mCurrentGeofences = new ArrayList<Geofence>();
		mGeofenceStorage = new SimpleGeofenceStore(this);
		mGeofenceRequester = new GeofenceRequester(this);
		mGeofenceRemover = new GeofenceRemover(this);
		siteAddressList = new ArrayList<SiteAddressInfo>();
		siteAddressDAO = new SiteAddressInfoDAO(getApplicationContext());

		// Both alarms are set again on every onCreate through the receivers' SetAlarm methods.
		reminderAlert = new ReminderBroadcastReceiver();
		startTimerForReminder();

		taskAlert = new TaskAlertBroadcastReceiver();
		startTimerForTask();

		dashboard_distance_TXT = (TextView) findViewById(R.id.dashboardDistanceTextView);

		helpBtn = (ImageView) findViewById(R.id.help_btn);
		helpBtn.setOnClickListener(this);

		scanUInfoDAO = new ScanUserInfoDAO(getApplicationContext());
		siteVisitDAO = new SiteVisitReportDAO(getApplicationContext());
		phoEventDAO = new PhoneEventDAO(getApplicationContext());
		ttChangeStatusDAO = new TicketTaskChangeStatusDAO(this);
		geolocDAO = new GeoLocationDAO(this);
		SharedPreferences pref = getSharedPreferences("authentication",
				Context.MODE_PRIVATE);

		System.out.println("PartyBranchID: "
				+ pref.getLong("PartyBranchID", 0));
		// If a non-zero offset timestamp is stored for the current user and it does not fall
		// within today, the stored timestamp is updated. A value of 0 skips the check entirely.
		TicketTaskOffsetDAO offsetDAO = new TicketTaskOffsetDAO(this);
		long udpdatedTimestamp = offsetDAO.getOffsetUpdated(pref.getLong(
				"user_id", -1));
		if (udpdatedTimestamp != 0 || udpdatedTimestamp > 0) {
			boolean flag = Util.isInTodaysDateRange(udpdatedTimestamp);
			System.out.println("Flag: " + flag);
			if (!flag)
				offsetDAO.updateTimestamp(pref.getLong("user_id", -1));
		}

		checkIN = (ImageView) findViewById(R.id.home_btn_checkin);
		checkIN.setOnClickListener(this);

		taskBtn = (ImageView) findViewById(R.id.home_btn_task);
		taskBtn.setOnClickListener(this);

		ticketBtn = (ImageView) findViewById(R.id.home_btn_tickets);
		ticketBtn.setOnClickListener(this);

		selectedsiteInfo = (ImageView) findViewById(R.id.home_btn_siteInfo);
		selectedsiteInfo.setOnClickListener(this);

		site_visited_BTN = (ImageView) findViewById(R.id.home_btn_site_visited);
		site_visited_BTN.setOnClickListener(this);

		site_Not_visited_BTN = (ImageView) findViewById(R.id.home_btn_site_not_visited);
		site_Not_visited_BTN.setOnClickListener(this);

		add_expense_BTN = (ImageView) findViewById(R.id.home_btn_add_expense);
		add_expense_BTN.setOnClickListener(this);

		distance_BTN = (ImageView) findViewById(R.id.home_btn_distance);
		distance_BTN.setOnClickListener(this);

		clientNameText = (TextView) findViewById(R.id.clientNameTextView);
		clientLogoIcon = (ImageView) findViewById(R.id.imageView1);

		menuIcon = (ImageView) findViewById(R.id.icActionManu);
		menuIcon.setOnClickListener(this);

		userNameTextView = (TextView) findViewById(R.id.headerUserName);
		pref = getApplicationContext().getSharedPreferences(
				"serverpref", 0);
		// ClientId is stored as a string; the default "-1" parses to -1. A stored value that is
		// not a number makes Long.valueOf throw NumberFormatException.
		clientId = Long
				.valueOf(pref.getString("ClientId", String.valueOf(-1)));
		clientNameText.setText(pref.getString("clientShortName", ""));
		
		// The logo depends on the DatabaseName preference, compared without regard to case. One
		// branch also replaces the client short name shown above.
		if(pref.getString("DatabaseName", String.valueOf(-1)).equalsIgnoreCase("SPS")){
		clientLogoIcon.setImageResource(R.drawable.sps_logo);
		}else if(pref.getString("DatabaseName", String.valueOf(-1)).equalsIgnoreCase("trig")){
			clientLogoIcon.setImageResource(R.drawable.tric_icon);
			clientNameText.setText("ACME");
		}else{
			clientLogoIcon.setImageResource(R.drawable.ic_action_y_white);
		}

		pref = getApplicationContext().getSharedPreferences(
				"authentication", 0);
		offlineMode = pref.getBoolean("Offline", false);
		// The user code is drawn white in online mode and red in offline mode, so the header shows
		// which mode the login used.
		if (!offlineMode) {
			userNameTextView.setText(Html.fromHtml("<font size='5' color='#FFFFFF'>"
					+ pref.getString("User_Code", "") + "</font>"));
		} else {
			userNameTextView.setText(Html.fromHtml("<font size='5' color='red'>"
					+ pref.getString("User_Code", "") + "</font>"));
		}

		pref = getSharedPreferences("auditpref",
				Context.MODE_PRIVATE);

		userImage = pref.getString("userImageUrl", null);
		System.out.println("userImage: " + userImage);

		// Every message, whatever its what value, posts startSync 500 ms later on this same
		// handler.
		handler = new Handler() {
			public void handleMessage(Message msg) {

				System.out.println("in handler empty message " + msg.what);

				postDelayed(new Runnable() {
					public void run() {
						startSync();
					}
				}, 500);

			}
		};

		// The logout confirmation sets isSyncRequired to true and the success dialog's OK clears
		// it. So the first dashboard opened after a new login syncs automatically if the network
		// is up, and otherwise shows the network error.
		if (applicationStatusPref
				.getBoolean("isSyncRequired", false)) {
			CheckNetwork chkNet = new CheckNetwork(this);
			if (chkNet.checkInternetConnection()) {
				startSync();
			} else {
				chkNet.showNWError();
			}
		}

		pref = getSharedPreferences("telephoneInfoPref",
				MODE_PRIVATE);

		long deviceid = pref.getLong("deviceIEMI", -1);
		System.out.println("------------------IEMI NUmber: " + deviceid);

		dao = new Distabce_Travel_Dao(this);

		// check(n) scans the running services by class name (5, 6 and 7 select these three). A
		// service that is already running is not started again.
		if (!check(5)) {
			Intent googleloc = new Intent(getApplicationContext(),
					NEW_Track_Distance_cal_Service.class);
			startService(googleloc);

		}
		if (!check(6)) {
			Intent trackser = new Intent(getApplicationContext(),
					NewTrackMyLocationService.class);
			startService(trackser);
		}
		if (!check(7)) {
			Intent trackser = new Intent(getApplicationContext(),
					UserRoutBreachService.class);
			startService(trackser);
		}

		dist_pref = getSharedPreferences(Constants.DISTANCE_CAL_PREF,
				MODE_PRIVATE);

		// The distance string is cut one character after the dot. Example: "12.345" becomes "12.3"
		// and the default "0.0" stays "0.0". A value with no dot gives indexOf -1, so only its
		// first character remains, e.g. "123" becomes "1".
		String dis = dist_pref.getString(Constants.TODAYS_DISTANCE, "0.0");

		dis = dis.substring(0, dis.indexOf(".") + 2);
		dashboard_distance_TXT.setText(dis);
		Tel = (TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE);
		MyListener = new MyPhoneStateListener(Tel, this);
		// The listener is created here and first starts here; onPause and onResume stop and
		// restart it.
		Tel.listen(MyListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);

	}

	private ReminderBroadcastReceiver reminderAlert;
	MyPhoneStateListener MyListener;
	TelephonyManager Tel;
	private SharedPreferences dist_pref;

	/**
	 * Sets the reminder alarm through the receiver created in onCreate; the toast appears only if
	 * that receiver is null.
	 */
	private void startTimerForReminder() {
		if (reminderAlert != null) {
			reminderAlert.SetAlarm(DashBoardActivity.this);
		} else {
			Toast.makeText(DashBoardActivity.this, "reminderAlert is null",
					Toast.LENGTH_SHORT).show();
		}
	}

	private TaskAlertBroadcastReceiver taskAlert;

	/**
	 * Same pattern as startTimerForReminder, for the task alert alarm.
	 */
	private void startTimerForTask() {
		if (taskAlert != null) {
			taskAlert.SetAlarm(DashBoardActivity.this);
		} else {
			Toast.makeText(DashBoardActivity.this, "Task Alert is null",
					Toast.LENGTH_SHORT).show();
		}
	}

	private GeofenceSampleReceiver mBroadcastReceiver;
	private IntentFilter mIntentFilter;
	/**
	 * Filled by getAllAddress and passed to GeofenceRequester.addGeofences in createGeoFances.
	 */
	List<Geofence> mCurrentGeofences;
	private GeofenceUtils.REQUEST_TYPE mRequestType;
	private GeofenceUtils.REMOVE_TYPE mRemoveType;

	private SimpleGeofenceStore mGeofenceStorage;
	private GeofenceRequester mGeofenceRequester;
	private GeofenceRemover mGeofenceRemover;
	private SimpleGeofence mUIGeofence1;

	private List<String> mGeofenceIdsToRemove;
	private ArrayList<SiteAddressInfo> siteAddressList;
	private SiteAddressInfoDAO siteAddressDAO;

	/**
	 * Dispatches geofence broadcasts by action string. The transition and status handlers have
	 * empty bodies, so of the handled actions only the error broadcast has an effect: it logs its
	 * status extra.
	 */
	public class GeofenceSampleReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Get the broadcast intent's action
			String action = intent.getAction();
			if (TextUtils.equals(action,
					"com.daltario.attendance.geoFance.ACTION_GEOFENCE_TRANSITION")) {
				handleGeofenceTransition(context, intent);
			} else if (TextUtils.equals(action,
					"com.daltario.attendance.geoFance.ACTION_GEOFENCES_ERROR")) {
				handleGeofenceError(context, intent);
			} else if (TextUtils.equals(action,
					"com.daltario.attendance.geoFance.ACTION_GEOFENCES_ADDED")
					|| TextUtils.equals(action,
							"com.daltario.attendance.geoFance.ACTION_GEOFENCES_DELETED")) {
				handleGeofenceStatus(context, intent);
			}
		}

		private void handleGeofenceTransition(Context context, Intent intent) {
		}

		// Logs the error status carried by the broadcast
		private void handleGeofenceError(Context context, Intent intent) {
			String msg = intent
					.getStringExtra("com.daltario.attendance.geoFance.EXTRA_GEOFENCE_STATUS");

			Log.e("Geofence Detection", msg);
		}

		private void handleGeofenceStatus(Context context, Intent intent) {
		}
	}

	/**
	 * Returns true only when GooglePlayServicesUtil reports SUCCESS; any other result code is
	 * logged and shown in a short toast before returning false.
	 */
	boolean servicesConnected() {
		// Check that Google Play services is available
		int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
		// If Google Play services is available
		if (ConnectionResult.SUCCESS == resultCode) {
			Log.d("Geofence Detection", "Google Play services is available.");
			return true;
		} else {
			Log.e("Geofence NOT Detection", "Google Play services is NOT available.");
			Toast.makeText(this, "Google Play services is NOT available.", Toast.LENGTH_SHORT).show();
			return false;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		System.out.println("OnStart");
		// ACTION_BATTERY_CHANGED is a sticky broadcast, so mBatInfoReceiver receives the current
		// level as soon as it is registered here, and again on each change until onStop.
		registerReceiver(mBatInfoReceiver, new IntentFilter(
				Intent.ACTION_BATTERY_CHANGED));
		// A new receiver is made on each onStart and unregistered in onStop, which keeps the
		// register and unregister calls paired across repeated start and stop cycles.
		myBroadcastReceiver = new MyBroadcastReceiver();
		IntentFilter intentFilter = new IntentFilter(
				"com.daltario.attendance.service.RESPONSE");
		intentFilter.addCategory(Intent.CATEGORY_DEFAULT);
		registerReceiver(myBroadcastReceiver, intentFilter);

	}

	@Override
	protected void onStop() {
		super.onStop();
		System.out.println("OnStop");
		unregisterReceiver(mBatInfoReceiver);
		if (myBroadcastReceiver != null) {
			unregisterReceiver(myBroadcastReceiver);
		}

	}

	protected void onResume() {
		super.onResume();
		System.out.println("OnResume");

		// Both local receivers are registered here and unregistered in onPause, so they only
		// update the screen while it is in the foreground.
		LocalBroadcastManager.getInstance(this).registerReceiver(
				mBroadcastReceiver, mIntentFilter);

		IntentFilter filter = new IntentFilter("distance_calc");
		LocalBroadcastManager.getInstance(this).registerReceiver(
				distance_ReceiverFromservice, filter);
		// onPause stops the signal-strength updates; they start again here.
		Tel.listen(MyListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);

		// Reloaded on every resume so the distance shown reflects what the tracking service wrote
		// while the screen was hidden.
		dist_pref = getSharedPreferences(Constants.DISTANCE_CAL_PREF,
				MODE_PRIVATE);

		System.out.println("calculated time "
				+ (Calendar.getInstance().getTimeInMillis() - dist_pref
						.getLong(Constants.TODAYS_TIMESTAMP,
								get_start_of_DAY_TIMESTAMP())));
		System.out.println("dist_pref time"
				+ dist_pref.getLong(Constants.TODAYS_TIMESTAMP,
						get_start_of_DAY_TIMESTAMP())
				+ "   "
				+ Calendar.getInstance().getTimeInMillis());

		// Today's distance is shown only if it was stored less than a day ago
		if (Calendar.getInstance().getTimeInMillis()
				- dist_pref.getLong(Constants.TODAYS_TIMESTAMP,
						get_start_of_DAY_TIMESTAMP()) < 86400000L) {

			// Example: stored distance "8.47" gives "8.4 Km". If no timestamp is stored, the
			// default is today's midnight, so the difference stays under 86400000 ms and the
			// stored or default "0.0" distance is shown.
			String dis = dist_pref.getString(Constants.TODAYS_DISTANCE, "0.0");

			dis = dis.substring(0, dis.indexOf(".") + 2);
			dis = dis + " Km";
			dashboard_distance_TXT.setText(dis);
		} else {

			dashboard_distance_TXT.setText("0.0 Km");
		}
		// The device ANDROID_ID is put into the application object through setWifiMacAddress on
		// every resume.
		GlobalVariableClass globalClass = (GlobalVariableClass) getApplicationContext();
		String device_unique_id = Secure.getString(getContentResolver(),
				Secure.ANDROID_ID);
		System.out.println("device_unique_id: " + device_unique_id);
		globalClass.setWifiMacAddress(device_unique_id);

		System.out.println("TEL_SUBSCRIBER_ID_NO: "
				+ deviceInfo.getString("simSubscriberIDNumber", ""));

		System.out.println("TEL_PREV_SUBSCRIBER_ID_NO: "
				+ deviceInfo.getString("simPreviousSubscriberIDNumber", ""));

		// A warning appears only when the current subscriber id is non-empty and differs, ignoring
		// case, from the previous one. This activity is passed as the listener, and its
		// onPoistiveClickListener records the SIM change event.
		if (!(deviceInfo.getString("simSubscriberIDNumber", "").toString()
				.trim().length() == 0)) {
			if (!(deviceInfo.getString("simSubscriberIDNumber", "").toString()
					.equalsIgnoreCase((deviceInfo.getString(
							"simPreviousSubscriberIDNumber", "").toString())))) {

				new Alertviews(DashBoardActivity.this, this)
						.getSimChangedMessage(
								"Warning!",
								"SIM card change detected! This will logged to server records!");

			}
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		System.out.println("OnPause");

		LocalBroadcastManager.getInstance(this).unregisterReceiver(
				distance_ReceiverFromservice);
		LocalBroadcastManager.getInstance(this).unregisterReceiver(
				mBroadcastReceiver);

		// Stops the signal-strength updates until onResume requests them again.
		Tel.listen(MyListener, PhoneStateListener.LISTEN_NONE);

	}

	protected void onRestart() {
		super.onRestart();
		System.out.println("OnRestart");
	}

	/**
	 * Receives the service RESPONSE broadcasts registered in onStart. A broadcast whose
	 * FromService extra is 0 opens the sync summary report.
	 */
	public class MyBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Because the guard is reset here on each broadcast, the check below always passes.
			// Every broadcast with FromService 0 therefore shows the summary again.
			cntAlert = 0;

			System.out.println("Broadcast Register stop");

			String out = intent.getStringExtra("EXTRA_OUT");

			int fromService = intent.getIntExtra("FromService", -1);

			if (fromService == 0) {
				if (cntAlert == 0) {
					callSummaryAlert();

					cntAlert++;
				}
			}
		}
	}

	/**
	 * Starts a new sync chain. The counters and SyncService flags are reset first, so no state
	 * from a cancelled or failed run carries over. A new SyncHandler reloads all unsynced lists
	 * and begins at stage 0.
	 */
	private void startSync() {
		isManualRunning = true;
		counter = 0;
		forDataListCounter = 0;
		SyncService.CANCEL = false;
		SyncService.isRunning = false;
		syncHandler = new SyncHandler(this, 0);
		syncHandler.execute();
	}

	SyncHandler syncHandler;
	Messenger  messenger;
	
	/**
	 * Drives the sync state machine on the main thread. sValue holds the current stage, execute
	 * runs one step of it, and handleMessage decides the next step from each callback's arg1.
	 */
	class SyncHandler extends Handler {

		private Context context;
		int sValue;

		public SyncHandler(Context context, int value) {
			super();
			// init data
			this.context = context;
			// The messenger wraps this handler and is handed to the upload tasks and to
			// SyncService, so their messages arrive in handleMessage.
			messenger = new Messenger(this);

			sValue = value;
			System.out.println("#############################3");
			// The summary lists start empty for each sync; finishUpload1 adds one entry per site
			// visit report it finishes.
			summaryReportList = new ArrayList<SyncSummaryReport>();
			summaryFailedReportList = new ArrayList<SyncSummaryReport>();
			scanUInfoList = scanUInfoDAO.getunsyncUserInfo();
			scanSelfieList = scanUInfoDAO.getunsyncSelfieInfo();
			
			attendanceAuditList = scanUInfoDAO.getunsyncAttendanceAuditInfo();
			siteReportList = siteVisitDAO.getUnsyncRecords();
			phoEventList = phoEventDAO.getunsyncPhoneEvent();
			ttChangeStatusList = new ArrayList<TicketStatusChangedDTO>();
			ttChangeStatusList = ttChangeStatusDAO.getValues();
			GeoLoc_list = new ArrayList<GeoLocationDTO>();
			GeoLoc_list = geolocDAO.getunsyncGeoLocation();

		}

		// Shows the sync dialog and starts the upload stage selected by sValue
		public void execute() {
			showDialogForSync(context);
			// Stage numbers do not match the run order. handleMessage moves through 0, 1, 2, 4, 5,
			// 6, 7 and finally 3, so the download through SyncService runs last, after the seven
			// upload stages: punches, site visits, phone events, ticket status, geolocation,
			// selfies and attendance audits.
			if (sValue == 0) {
				Log.i("eeef", " starts 1st upload service ");
				syncDialog.setMessage("Uploading data");
				startNewTask();
			} else if (sValue == 1) {
				Log.i("eeef", " starts 2nd upload service ");
				syncDialog.setMessage("Uploading data.");
				startNewTask1();
			} else if (sValue == 2) {
				Log.i("eeef", " starts 3rd upload service ");
				syncDialog.setMessage("Uploading data..");
				startNewTask2();
			} else if (sValue == 3) {
				Log.i("eeef", " starts download service ");
				// SyncService gets manual=1 and the messenger. Messages with arg1 0, 1 or 2 that
				// reach handleMessage end or advance the dialog.
				Intent intent = new Intent(context, SyncService.class);
				SyncService.CANCEL = false;
				intent.putExtra("manual", 1);
				intent.putExtra("MESSENGER", messenger);
				context.startService(intent);
			} else if (sValue == 4) {
				Log.i("eeef", " starts 4th upload service ");
				syncDialog.setMessage("Uploading data...");
				startNewTask3();
			} else if (sValue == 5) {
				Log.i("eeef", " starts 5th upload service ");
				syncDialog.setMessage("Uploading data...");
				startNewTask4();
			} else if (sValue == 6) {
				Log.i("eeef", " starts 6th upload service ");
				syncDialog.setMessage("Uploading data...");
				startNewTask5();
			} else if (sValue == 7) {
				Log.i("eeef", " starts 7th upload service ");
				syncDialog.setMessage("Uploading data...");
				startNewTask6();
			}
		}

		// arg1 2000..8000 marks the end of one upload stage and starts the
		// next one; 20 continues the current stage
		@Override
		public void handleMessage(Message msg) {
			Log.i("eeef", " master information handleMessage " + msg.arg1);

			// arg1 values 0, 1 and 2 are terminal or progress messages. 20 and the thousands are
			// step and stage transitions, handled in the else branch.
			if (msg.arg1 != 20 && msg.arg1 != 2000 && msg.arg1 != 3000
					&& msg.arg1 != 4000 && msg.arg1 != 5000 && msg.arg1 != 6000
					&& msg.arg1 != 7000 && msg.arg1 != 8000) {
				// Success: the progress bar is set to its maximum of 24 and a non-cancellable
				// dialog is shown. The follow-up work runs only when its OK button is pressed.
				if (msg.arg1 == 0) {
					// send complete to update screen and dismiss dialog

					SyncService.isRunning = false;
					isManualRunning = false;
					syncDialog.setProgress(24);
					syncDialog.dismiss();
					AlertDialog.Builder builder = new AlertDialog.Builder(
							context);
					builder.setCancelable(false)
							.setTitle("Synchronization")
							.setMessage("Synchronization successful!")
							.setPositiveButton("OK",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {

											// On OK: the first-login entry is recorded, the
											// geofence points are loaded a second later, and the
											// dialog reference is dropped so the next sync builds
											// a new one. The flags stop the automatic sync on the
											// next onCreate, and AutoSyncServiceNew starts if
											// check(0) finds it is not running.
											updateLoginPref();
											excecuteNextUploadSync();

											dialog.cancel();
											syncDialog = null;
											applicationStatusPref
													.edit()
													.putBoolean(
															"isSyncRequired",
															false).commit();
											applicationStatusPref
													.edit()
													.putBoolean(
															"isOfflineAvailable",
															true).commit();
											if (!check(0)) {
												Intent i = new Intent(
														DashBoardActivity.this,
														AutoSyncServiceNew.class);
												startService(i);
											}
										}
									});
					AlertDialog msgAlert = builder.create();
					msgAlert.show();
				} else if (msg.arg1 == 2) {
					// Progress step: obj carries the text to show and the bar moves up by one out
					// of 24.
					syncDialog.setMessage((String) msg.obj);
					syncDialog.incrementProgressBy(1);

				} else if (msg.arg1 == 1) {
					String errorMessage;
					// Failure. Example: finishUploadN sends obj "fail to upload", which is not
					// "UpdatingFailed", so the title reads "Data downloading failed". No further
					// execute is scheduled, so the whole chain stops at the failing record.
					if (msg.obj.toString().equalsIgnoreCase("UpdatingFailed")) {
						errorMessage = "Data updating failed, please contact Examplecorp support.";
					} else
						errorMessage = "Data downloading failed";
					isManualRunning = false;
					SyncService.isRunning = false;
					AlertDialog.Builder builder = new AlertDialog.Builder(
							context);

					builder.setCancelable(false)
							.setTitle(errorMessage)
							.setPositiveButton("OK",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {
											syncDialog = null;
											dialog.cancel();
										}
									});
					AlertDialog msgAlert = builder.create();
					msgAlert.show();
					// The progress dialog is cancelled at once, but syncDialog becomes null only
					// when the error dialog's OK is pressed.
					syncDialog.cancel();
				}

			} else {
				// Stage switch: counters return to 0 so the next stage starts at its first record,
				// the bar restarts at 1, and execute runs one second later with the new sValue.
				if (msg.arg1 == 2000) {
					counter = 0;
					forDataListCounter = 0;
					syncDialog.setProgress(1);
					sValue = 1;
					excecuteDownloadSync1();
					syncDialog.setMessage("Uploading data.");
				} else if (msg.arg1 == 3000) {
					counter = 0;
					forDataListCounter = 0;
					syncDialog.setProgress(1);
					sValue = 2;
					
					excecuteDownloadSync();// this is 3rd upload service
					syncDialog.setMessage("Uploading data..");
				} else if (msg.arg1 == 4000) {
					counter = 0;
					forDataListCounter = 0;
					syncDialog.setProgress(1);

					sValue = 4;
					excecuteDownloadSync2();

					syncDialog.setMessage("Uploading data.");
				} else if (msg.arg1 == 5000) {
					// The step is scheduled before sValue changes. This still works because
					// execute runs 1000 ms later, after sValue is already 5; the same holds for
					// the 6000, 7000 and 8000 branches.
					counter = 0;
					forDataListCounter = 0;
					excecuteDownloadSync3();
					syncDialog.setProgress(1);
					sValue = 5;
				} else if (msg.arg1 == 6000) {

					counter = 0;
					forDataListCounter = 0;
					excecuteDownloadSync4();
					syncDialog.setProgress(1);

					sValue = 6;
				} else if (msg.arg1 == 7000) {
					counter = 0;
					forDataListCounter = 0;
					excecuteDownloadSync5();
					syncDialog.setProgress(1);

					sValue = 7;
				} else if (msg.arg1 == 8000) {
					counter = 0;
					forDataListCounter = 0;
					excecuteDownloadSync6();
					syncDialog.setProgress(1);

					// After the last upload stage the download stage runs: execute with sValue 3
					// starts SyncService.
					sValue = 3;
				} else {
					// arg1 20: the same stage runs again after one second, and counter now points
					// at the next record.
					excecuteDownloadSync();
					syncDialog.setMessage("Uploading data.");
				}
			}
		}

		/**
		 * Returns "" for 0 and 1 and null for any other number.
		 */
		private String getDownloadErrorMessage(int DownLoadNum) {
			String errorMsg = null;
			switch (DownLoadNum) {
			case 0:
				errorMsg = "";
				break;
			case 1:
				errorMsg = "";
				break;

			}
			return errorMsg;
		}

		/**
		 * This method and the six numbered ones after it have the same body: each reposts execute
		 * on this handler after 1000 ms.
		 */
		private void excecuteDownloadSync() {
			postDelayed(new Runnable() {
				public void run() {
					execute();
				}
			}, 1000);
		}

		private void excecuteDownloadSync1() {
			postDelayed(new Runnable() {
				public void run() {
					execute();
				}
			}, 1000);
		}

		private void excecuteDownloadSync2() {
			postDelayed(new Runnable() {
				public void run() {
					execute();
				}
			}, 1000);
		}

		private void excecuteDownloadSync3() {
			postDelayed(new Runnable() {
				public void run() {
					execute();
				}
			}, 1000);
		}

		private void excecuteDownloadSync4() {
			postDelayed(new Runnable() {
				public void run() {
					execute();
				}
			}, 1000);
		}

		private void excecuteDownloadSync5() {
			postDelayed(new Runnable() {
				public void run() {
					execute();
				}
			}, 1000);
		}

		private void excecuteDownloadSync6() {
			postDelayed(new Runnable() {
				public void run() {
					execute();
				}
			}, 1000);
		}

		/**
		 * Called from the success dialog's OK button; it loads the geofence polygons one second
		 * later on this handler.
		 */
		private void excecuteNextUploadSync() {
			postDelayed(new Runnable() {
				public void run() {
					setGeoFencePoints();
				}
			}, 1000);
		}

	}

	/**
	 * Converts the stored geofence rows into GeoFenceMapping objects with parsed polygons and
	 * places them in GlobalVariableClass for use elsewhere.
	 */
	private void setGeoFencePoints() {
		ArrayList<GeoFenceMapping> arrayList = new ArrayList<GeoFenceMapping>();
		GlobalVariableClass globalClass = (GlobalVariableClass) getApplicationContext();
		UserGeoFenceDetailsDAO geoFenceDAO = new UserGeoFenceDetailsDAO(this);
		ArrayList<String> userRouteIdList = new ArrayList<String>();
		ArrayList<UserGeoFenceDetailsDTO> geoFenceList = geoFenceDAO
				.getGeoFenceValues();
		ArrayList<Polygon> userRouteList = new ArrayList<Polygon>();
		for (int i = 0; i < geoFenceList.size(); i++) {
			// A geofence is used only when both the user flag and the master flag equal 1; every
			// other row is skipped.
			if (geoFenceList.get(i).getIsactive() == 1
					&& geoFenceList.get(i).getMasterisactive() == 1) {

				Polygon polygon;
				GeoFenceMapping geoMapping = new GeoFenceMapping();

				System.out.println("geofence: "
						+ geoFenceList.get(i).getMastergeofence());
				String geofence = geoFenceList.get(i).getMastergeofence();
				// Both '|' and '~' act as separators between vertices, and each vertex is "x,y".
				// Example: "1.5,2.5|3.5,4.5~5,6" yields three vertices (1.5,2.5), (3.5,4.5) and
				// (5,6).
				geofence = geofence.replace("|", "~");
				String geoCode[] = geofence.trim().split("~");

				System.out.println("geoCode.length: " + geoCode.length);

				Polygon.Builder builder = Polygon.Builder();
				for (int j = 0; j < geoCode.length; j++) {
					System.out.println("geoCode: " + geoCode[j]);
					String points[] = geoCode[j].split(",");
					// A vertex without a comma throws ArrayIndexOutOfBoundsException, and a
					// non-numeric part throws NumberFormatException; neither is caught here.
					builder = builder.addVertex(new Point(Float
							.valueOf(points[0]), Float.valueOf(points[1])));
				}
				polygon = builder.build();
				userRouteList.add(polygon);
				geoMapping.setPolygon(polygon);

				geoMapping.setGeoFenceId(geoFenceList.get(i).getGeofenceid());
				geoMapping.setGeoFenceName(geoFenceList.get(i)
						.getMastergeofencename());
				geoMapping.setGeoFenceAlertText(geoFenceList.get(i)
						.getMasteralerttext());
				geoMapping.setGeoFenceRouteIsActive(geoFenceList.get(i)
						.getMasterisactive());
				geoMapping.setGeoFenceUserIsActive(geoFenceList.get(i)
						.getIsactive());
				geoMapping.setGeoFenceAlertToUserId(geoFenceList.get(i)
						.getMasteralerttouserid());
				geoMapping.setGeoFenceAlertToRoleId(geoFenceList.get(i)
						.getMasteralerttoroleid());
				geoMapping.setGeoFenceAlertToGroupId(geoFenceList.get(i)
						.getMasteralerttousergroupid());
				geoMapping.setStartTime(geoFenceList.get(i).getStarttime());
				geoMapping.setEndTime(geoFenceList.get(i).getEndtime());
				arrayList.add(geoMapping);

			}
		}

		// With no active geofences the application list is set to null, not to an empty list.
		if (arrayList != null && arrayList.size() > 0) {
			globalClass.setGeoList(arrayList);
		} else {
			globalClass.setGeoList(null);
		}

	}

	/**
	 * Shows the successful and failed site visit uploads collected by finishUpload1 during the
	 * last sync.
	 */
	private void callSummaryAlert() {
		System.out.println("SummaryReport Size: " + summaryReportList.size());
		Alertviews alert = new Alertviews(this);
		alert.showSummaryReport(summaryReportList, summaryFailedReportList);

	}

	// Add for Attendece Module
	private void updateLoginPref() {
		pref = getApplicationContext().getSharedPreferences(
				"loginpref", 0); // 0 - for private mode

		// Runs the first-login work only once: while the sync flag is false it sets logink and
		// sync, records a login punch entry and saves the sync time. Later successful syncs only
		// log.
		boolean status = pref.getBoolean("sync", false);

		if (!status) {
			SharedPreferences.Editor pedit = pref.edit();
			pedit.putBoolean("logink", true);
			pedit.putBoolean("sync", true);
			// Commit the edits!
			pedit.commit();
			putLoginEntry(0);
			SharedPreferences sPref = getApplicationContext()
					.getSharedPreferences("syncpref", 0); // 0 - for
																	// private
																	// mode
			SharedPreferences.Editor edit = sPref.edit();
			edit.putLong("sync_time", Calendar.getInstance()
					.getTimeInMillis());
			edit.commit();

			System.out.println("Dashboard manually sync val was false");
		}

		else {
			System.out.println("Dashboard manually sync val is true");
		}
	}

	/**
	 * Returns 1 when the loginpref sync flag is set and 0 otherwise.
	 */
	private int getLoginPref() {

		int login_val = 0;

		pref = getApplicationContext().getSharedPreferences(
				"loginpref", 0); // 0 - for private mode
		boolean status = pref.getBoolean("sync", false);

		login_val = (status) ? 1 : 0;

		return login_val;
	}

	/**
	 * Stage 0: uploads one unsynced punch record, the one at counter, or signals the end of the
	 * stage when none is left.
	 */
	private void startNewTask() {

		Util.ResponseLog("\nTPunchInsertion upload Started at : "
				+ new Date().toString());

		Log.i("RESPONSE", " startNewTask " + counter);

		pref = getSharedPreferences("serverpref", MODE_PRIVATE);

		System.out.println("SERVER_URL: "
				+ pref.getString("server_url", "Hello"));

		// The endpoint is the server_url preference plus "/TPunchInsertion4.0"; the literal is
		// only the fallback when no URL is stored.
		String Url = pref.getString("server_url",
				"https://server.example/services")
				+ "/TPunchInsertion4.0";

		pref = getSharedPreferences("authentication", MODE_PRIVATE);
		String username = pref.getString("User_Code", "");
		String password = pref.getString("Password", "");
		pref = getSharedPreferences("serverpref", MODE_PRIVATE);
		// The login name sent is the user code and client id joined by '|'. Example: user code
		// "u1" with ClientId "42" gives "u1|42".
		username = username + "|"
				+ pref.getString("ClientId", String.valueOf(-1));

		// authHeaders is a JSON string with username and password. If building it throws, it stays
		// null and the upload still starts.
		String authHeaders = null;
		try {

			JSONObject obj = new JSONObject();
			obj.put("username", username);
			obj.put("password", password);

			authHeaders = obj.toString();

		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception ex) {

		}

		System.out.println("scanUInfoList.size(): "
				+ (scanUInfoList.size() - counter));
		// When counter is past the end or the list is null, finishAllUpload posts arg1 2000 and
		// the chain moves to stage 1.
		if (scanUInfoList != null) {
			if (counter < scanUInfoList.size()) {
				scanUserInfoDTO = new ScanUserInfoDTO();
				scanUserInfoDTO = scanUInfoList.get(counter);

				forDataListCounter = counter;
				if (scanUInfoList.size() > 0) {
					System.out.println("Scan User id: "
							+ scanUserInfoDTO.getScanuserid());

					UploadData uploadData = new UploadData(scanUserInfoDTO,
							this, Url, authHeaders, messenger,this);
					uploadData.execute();
				} else {
					finishUpload(1);
				}
			} else {
				finishAllUpload();
			}
		} else {
			finishAllUpload();
		}
		// Incremented after the upload is started, so the next call, after arg1 20, takes the
		// following record.
		counter++;

	}

	/**
	 * Signals the end of stage 0 with arg1 2000.
	 */
	@Override
	public void finishAllUpload() {
		Log.d("log", " finishAllUpload ");
		Message msg = new Message();
		msg.arg1 = 2000;
		msg.obj = "Finish All Upload";
		syncHandler.sendMessage(msg);
	}

	@Override
	public void finishUpload(int status) {
		// On 200 the record that was in flight is marked through updateAttendanceRec by its uuid,
		// and arg1 20 requests the next record. Any other status sends arg1 1, which stops the
		// sync with the failure dialog.
		if (status == 200) {

			scanUInfoDAO.updateAttendanceRec(scanUInfoList.get(
					forDataListCounter).getUuid());
			forDataListCounter = -1;
		}
		Message msg = new Message();
		msg.arg1 = 20;
		msg.obj = "Next Upload";

		if (status != 200)// this is important status check
		{
			msg = new Message();
			msg.arg1 = 1;
			msg.obj = "fail to upload";
		}

		syncHandler.sendMessage(msg);
		Log.i("RESPONSE", " finish upload " + status);
	}

	@Override
	public void updateUI() {

	}

	// Param: 0: Login, 1: Logout
	private void insertLoginValueIntoDatabase(int loginVal) {

		// Builds a punch row for login (0) or logout (1) from preference values, with a random
		// uuid and the current time as its day timestamp.
		ScanUserInfoDTO scanInfo = new ScanUserInfoDTO();

		long fordaytimeSt = Calendar.getInstance().getTimeInMillis();

		UUID uuid = UUID.randomUUID();
		String RandomUUID = uuid.toString();

		pref = getSharedPreferences("serverpref", MODE_PRIVATE);
		String clientId = pref.getString("ClientId", "");

		// For IEMI Number of Mobile Telephone
		pref = getSharedPreferences("telephoneInfoPref",
				MODE_PRIVATE);

		long deviceid = pref.getLong("deviceIEMI", -1);
		System.out.println("IEMI NUmber: " + deviceid);

		pref = getSharedPreferences("authentication", MODE_PRIVATE);
		System.out.println("In DashBoard partybranchid: "
				+ Constants.workPartyBranchId);

		// ClientId defaults to "" here, so a missing key makes Long.valueOf throw
		// NumberFormatException.
		scanInfo.setClientid(Long.valueOf(clientId));
		scanInfo.setDeviceid(deviceid);
		scanInfo.setFordaytimestamp(fordaytimeSt);

		SharedPreferences geoPref = getSharedPreferences(
				Constants.GEOLOCATION_PREF, MODE_PRIVATE);

		// Latitude and longitude are stored as strings in the geolocation preferences and default
		// to 0.0.
		scanInfo.setLatitude(Double.valueOf(geoPref.getString(
				Constants.GEO_LAT, "0.0")));
		scanInfo.setLongitude(Double.valueOf(geoPref.getString(
				Constants.GEO_LON, "0.0")));

		scanInfo.setLocationid(-1);
		scanInfo.setLoginuserid(pref.getLong("user_id", -1));

		scanInfo.setPartybranchid(pref.getLong("PartyBranchID", -1));

		scanInfo.setPunchstatus(loginVal);

		// Punch timestamp, scan user id and location id are stored as -1, and the row is saved
		// with sync flag 0.
		scanInfo.setPunchtimestamp(-1);

		scanInfo.setScanuserid(-1);
		scanInfo.setUuid(RandomUUID);
		scanInfo.setSyncFlag(0);

		scanUInfoDAO.insetValues(scanInfo);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.dashboard_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean flag = false;
		switch (item.getItemId()) {
		// The options-menu sync goes through autoStartBackgroundServices, while the popup menu's
		// sync item calls startSync directly.
		case R.id.manualSync:
			autoStartBackgroundServices();
			flag = true;
			break;

		default:
			flag = super.onOptionsItemSelected(item);
			break;

		}
		return flag;
	}

	private void autoStartBackgroundServices() {

		// Offline logins get an alert instead of a sync. Online, the sync starts only when
		// CheckNetwork reports a connection.
		if (!offlineMode) {

			CheckNetwork chkNet = new CheckNetwork(this);
			boolean availNetwork = chkNet.checkInternetConnection();
			if (availNetwork) {
				// The what value is only printed by the handler; any message starts the sync after
				// 500 ms.
				handler.sendEmptyMessage(1234567890);
			} else {
				Util.ResponseLog("\nNetwork error : " + new Date().toString());
				chkNet.showNWError();
			}
		} else {
			showMessgeAlertBox("Please login in online mode");
		}
	}

	/**
	 * Shows a non-cancellable alert titled "Offline Mode" with the given text and one Ok button
	 * that closes it.
	 */
	public void showMessgeAlertBox(String msg) {

		AlertDialog.Builder alert = new AlertDialog.Builder(this);

		alert.setTitle("Offline Mode");

		alert.setIcon(R.drawable.alert_dialog_icon);

		alert.setMessage(msg);

		alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
			}
		});
		alert.setCancelable(false);

		alert.show();
	}

	public void onBackPressed() {
		super.onBackPressed();

	}

	public void onClickLogout() {
		OpenAlertDialog();
	}

	// Status Confermation Alert Dialog
	public void OpenAlertDialog() {
		final Dialog dialog = new Dialog(DashBoardActivity.this, R.style.Theme_Transparent);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.custom_dialog);

		Button yes = (Button) dialog.findViewById(R.id.btn_yes);
		Button no = (Button) dialog.findViewById(R.id.btn_no);
		yes.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();

				// A logout punch is recorded only when the sync flag shows that a first sync, and
				// so a login entry, has already been recorded.
				pref = getApplicationContext().getSharedPreferences(
						"loginpref", 0); // 0 - for private mode
				boolean status = pref.getBoolean("sync", false);

				if (status) {
					putLoginEntry(1);
				}
				// Set before leaving so the dashboard after the next login syncs on its own.
				applicationStatusPref
						.edit()
						.putBoolean("isSyncRequired", true).commit();
				Util.setLogOff(DashBoardActivity.this);
				Intent i = new Intent(getApplicationContext(),
						LoginActivity.class);
				// CLEAR_TOP plus finish means the dashboard is not left underneath the login
				// screen.
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
				finish();
			}

		});

		no.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.show();

	}

	/**
	 * Records a punch entry with the given status (0 login, 1 logout), a random uuid, and the
	 * stored PartyBranchID and user_id, each -1 if missing.
	 */
	private void putLoginEntry(int loginStatus) {
		UUID uuid = UUID.randomUUID();
		pref = getSharedPreferences("authentication", MODE_PRIVATE);
		PunchStatusEntry punchEntry = new PunchStatusEntry(this);
		punchEntry.addPunchEntry(loginStatus,
				pref.getLong("PartyBranchID", -1), "", uuid.toString(),
				pref.getLong("user_id", -1), "",
				0);

	}

	/**
	 * Shows a long, vertically centred toast with the app image and the message, using the custom
	 * toast_view layout.
	 */
	private void showCustomToastNotification(String message) {
		// custom toast
		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.toast_view,
				(ViewGroup) findViewById(R.id.toast_layout_root));

		ImageView iv = (ImageView) layout.findViewById(R.id.toastImageView);
		iv.setImageResource(R.drawable.toast_launcher);

		TextView text = (TextView) layout.findViewById(R.id.toastTextView);
		text.setText(message);

		Toast toast = new Toast(getApplicationContext());
		toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setView(layout);
		toast.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.help_btn:

			new Alertviews(this).helpDialog("Dashboard",
					"file:///android_asset/HelpPages/dashboard.html");

			break;

		case R.id.home_btn_checkin:
			Intent siteChkView = new Intent(this, SiteListViewActivity.class);
			siteChkView.putExtra("ActivityName", "SiteAudit");
			// Each screen opened for a result gets its own request code: 5 site audit, 7 tasks, 8
			// tickets, 9 site info and 10 expenses. The popup menu uses 11 and 1.
			startActivityForResult(siteChkView, 5);
			break;

		case R.id.home_btn_task:
			Intent taskIntent = new Intent(this, TaskFragmentActivity.class);
			startActivityForResult(taskIntent, 7);

			break;

		case R.id.home_btn_tickets:
			Intent ticketIntent = new Intent(this, TicketActivity.class);
			startActivityForResult(ticketIntent, 8);
			break;

		case R.id.home_btn_siteInfo:
			Intent siteInfoIntent = new Intent(this, SiteListViewActivity.class);
			siteInfoIntent.putExtra("ActivityName", "SiteInfo");
			startActivityForResult(siteInfoIntent, 9);

			break;

		case R.id.home_btn_site_visited:

			Intent i = new Intent(this, Site_Visited_List_Activity.class);
			startActivity(i);

			break;

		case R.id.home_btn_site_not_visited:

			Intent ii = new Intent(this, Site_NOT_Visited_List_Activity.class);
			startActivity(ii);
			break;

		case R.id.home_btn_add_expense:
			Intent addExpenseIntent = new Intent(this,
					AddExpencesActivity.class);
			startActivityForResult(addExpenseIntent, 10);

			break;
		case R.id.home_btn_distance:
			SharedPreferences distance_spref = getSharedPreferences(
					Constants.DISTANCE_CAL_PREF, MODE_PRIVATE);
			// Week and month distances are cut one character after the dot. Example: "25.68" shows
			// as "25.6". A value without a dot, such as the default "0", keeps only its first
			// character.
			String messg = "Distance Travel in Week : "
					+ distance_spref.getString(Constants.WEEK_DISTANCE, "0")
							.substring(
									0,
									distance_spref.getString(
											Constants.WEEK_DISTANCE, "0")
											.indexOf(".") + 2)
					+ " Km \nDistance Travel in Month : "
					+ distance_spref.getString(Constants.MONTH_DISTANCE, "0")
							.substring(
									0,
									distance_spref.getString(
											Constants.MONTH_DISTANCE, "0")
											.indexOf(".") + 2) + " Km ";
			Alertviews altView = new Alertviews(this);
			altView.showMessgeAlertBox(messg);

			break;
		case R.id.icActionManu:
			showFilterPopup(v);
			break;

		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		System.out.println("OnDestory");
	}

	/**
	 * Requests geofences only while Constants.isGeoFanceCreated is false, using the list that
	 * getAllAddress builds.
	 */
	private void createGeoFances() {
		System.out.println("createGeoFances : " + Constants.isGeoFanceCreated);
		if (!Constants.isGeoFanceCreated) {
			mRequestType = GeofenceUtils.REQUEST_TYPE.ADD;

			boolean isAddressAvail = getAllAddress();
			if (isAddressAvail) {
				try {
					mGeofenceRequester.addGeofences(mCurrentGeofences);
				} catch (UnsupportedOperationException e) {
					// Notify user that previous request hasn't finished.
					Toast.makeText(this,
							R.string.add_geofences_already_requested_error,
							Toast.LENGTH_LONG).show();
				}
			} else {

				Toast.makeText(this, "Data not availabel", Toast.LENGTH_LONG)
						.show();

			}
		} else {
			System.out.println("already geoFance available");
		}
	}

	/**
	 * Removes geofences through the requester's pending intent, but only while
	 * Constants.isGeoFanceCreated is true.
	 */
	private void removeGeoFance() {
		System.out.println("removeGeoFance: " + Constants.isGeoFanceCreated);
		if (Constants.isGeoFanceCreated) {

			// Record the type of removal
			mRemoveType = GeofenceUtils.REMOVE_TYPE.INTENT;
			try {
				mGeofenceRemover
						.removeGeofencesByIntent(mGeofenceRequester
								.getRequestPendingIntent());
			} catch (UnsupportedOperationException e) {
				// Notify user that previous request hasn't finished.
				Toast.makeText(this,
						R.string.remove_geofences_already_requested_error,
						Toast.LENGTH_LONG).show();
			}
		} else {
			System.out.println("no geoFance available");

			Toast.makeText(this, "GeoFence not availabel", Toast.LENGTH_LONG)
					.show();
		}

	}

	/**
	 * Builds one SimpleGeofence per site address that has a geocode, stores it under its list
	 * index, and fills Constants.map from that index to the address id.
	 */
	private boolean getAllAddress() {
		SiteAddressInfo siteadd = new SiteAddressInfo();
		// Each call appends this fixed entry to siteAddressList, which is not cleared here, so
		// repeated calls add further copies. Because of this entry the list is never empty below.
		siteadd.setGeocode("19.2295722,72.9836328");
		siteadd.setAddressid(460165190286052L);
		siteAddressList.add(siteadd);
		System.out.println("siteAddressList.size(): " + siteAddressList.size());
		// The map is replaced on each call, so only indexes from this run are kept.
		Constants.map = new HashMap<Integer, Long>();

		if (siteAddressList != null && siteAddressList.size() > 0) {
			for (int i = 0; i < siteAddressList.size(); i++) {
				System.out.println("Site Address GeoLoc: " + "i " + i
						+ "   " + siteAddressList.get(i).getGeocode());

				String goecode = siteAddressList.get(i).getGeocode();
				System.out.println("goecode " + goecode.length());
				// Geocodes equal to the text "null" or to "" are skipped, but their index is still
				// used up.
				if (goecode.equals("null") || goecode.equals("")) {

				} else {
					// Create Geofance
					String[] loc = siteAddressList.get(i).getGeocode()
							.split(",");

					// The geofence id is the list index as text, and the radius is 100; the last
					// two arguments are passed as given. The geocode must be "lat,lon", or the
					// split and parse will throw.
					SimpleGeofence mUIGeofence1 = new SimpleGeofence("" + i,
							Double.valueOf(loc[0]), Double.valueOf(loc[1]),
							Float.valueOf("100"), -1, 3);
					mGeofenceStorage.setGeofence("" + i, mUIGeofence1);
					Constants.map.put(i, siteAddressList.get(i).getAddressid());
					System.out.println("i " + i
							+ " siteAddressList.get(i).getAddressid() "
							+ siteAddressList.get(i).getAddressid());
					mCurrentGeofences.add(mUIGeofence1.toGeofence());

				}

				// The loop stops after index 99, so at most 100 addresses are turned into
				// geofences.
				if (i == 99)
					break;
			}
			return true;
		} else {

			Toast.makeText(this, "Data not availabel", Toast.LENGTH_LONG)
					.show();
			return false;

		}

	}

	private void showFilterPopup(View v) {
		PopupMenu popup = new PopupMenu(this, v);
		MenuInflater inflater = popup.getMenuInflater();
		inflater.inflate(R.menu.dashboard_menu, popup.getMenu());

		Menu m = popup.getMenu();

		// Menu item 3 is shown only when clientId equals one fixed client id and is hidden for
		// every other client.
		if (clientId == 1017132704105544L) {
			m.getItem(3).setVisible(true);
		} else {
			m.getItem(3).setVisible(false);
		}

		popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				boolean flag = false;
				switch (item.getItemId()) {
				case R.id.manualSync:

					pref = getSharedPreferences("authentication",
							MODE_PRIVATE);
					CheckNetwork chkNet = new CheckNetwork(
							DashBoardActivity.this);
					boolean availNetwork = chkNet.checkInternetConnection();
					if (availNetwork) {

						// The sync starts only when the network is up and the login is online. An
						// offline login gets the offline alert with or without a network, and an
						// online login without a network gets the network error.
						if (!pref.getBoolean("Offline", false)) {
							startSync();
						} else {
							new Alertviews(DashBoardActivity.this)
									.showCustomAlertView("Offline mode",
											"Please login in online mode");
						}
					} else {
						if (pref.getBoolean("Offline", false)) {
							new Alertviews(DashBoardActivity.this)
									.showCustomAlertView("Offline mode",
											"Please login in online mode");
						} else {
							Util.ResponseLog("\nNetwork error : "
									+ new Date().toString());
							chkNet.showNWError();
						}
					}
					flag = true;
					break;

				case R.id.apply_leave:

					Intent iLeave = new Intent(DashBoardActivity.this,
							LeaveApplicationActivity.class);
					startActivity(iLeave);

					flag = true;
					break;
				// Event for LeaderBoard
				case R.id.action_leaderboard:
					Intent iLeaderboard = new Intent(DashBoardActivity.this,
							LeaderBoard_Activity.class);
					startActivity(iLeaderboard);

					flag = true;
					break;

				case R.id.new_guradEntry_screen:

					Intent siteChkViewFor_NewGaurdEntry = new Intent(
							DashBoardActivity.this, SiteListViewActivity.class);
					siteChkViewFor_NewGaurdEntry.putExtra("ActivityName",
							"NewGuardEntry");
					startActivityForResult(siteChkViewFor_NewGaurdEntry, 11);
					flag = true;
					break;

				case R.id.selfAttendance:
					// Without the attendance module flag from serverpref, the selfie screen is not
					// opened and an alert is shown instead.
					if (isAttendanceAvail) {
						Intent selfieIntent = new Intent(DashBoardActivity.this, Selfie_Attendance_Activity.class);
						startActivityForResult(selfieIntent, 1);
					} else {
						System.out.println("selfattendnce");
						new Alertviews(DashBoardActivity.this).showCustomAlertView(
								"Alert",
								"Attendance module is currently not part of your subscription. Please contact your administrator to purchase.");
					}

					flag = true;
					break;

				case R.id.setting_screen:
					Intent isetting = new Intent(DashBoardActivity.this,
							Setting_Screen.class);
					startActivity(isetting);

					flag = true;
					break;

				case R.id.logoutUser:
					onClickLogout();
					flag = true;
					break;

				case R.id.about_us:
					Intent iaboutus = new Intent(DashBoardActivity.this,
							About_US_Activity.class);
					startActivity(iaboutus);

					flag = true;
					break;
				}
				return flag;
			}
		});
		popup.show();
	}

	/**
	 * Stage 1: builds one site visit report from the record at counter, with every stored answer
	 * and summed scores, and uploads it to the JmsStore endpoint.
	 */
	private void startNewTask1() {
		int totalActualScore = 0;
		int totalPossibleScore = 0;

		Util.ResponseLog("\nSiteAudit upload Started at : "
				+ new Date().toString());

		siteVisitReportDTO = new SiteVisitReportDTO();

		Log.i("RESPONSE", " startNewTask1 " + counter);

		pref = getSharedPreferences("serverpref", MODE_PRIVATE);
		String baseUrl = pref.getString("server_url",
				"https://server.example/services");
		String Url = baseUrl + "/JmsStore";

		System.out.println("@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@url " + Url);

		pref = getSharedPreferences("authentication", MODE_PRIVATE);
		String username = pref.getString("User_Code", "");
		String password = pref.getString("Password", "");
		pref = getSharedPreferences("serverpref", MODE_PRIVATE);
		username = username + "|"
				+ pref.getString("ClientId", String.valueOf(-1));

		String authHeaders = null;
		try {

			JSONObject obj = new JSONObject();
			obj.put("username", username);
			obj.put("password", password);

			authHeaders = obj.toString();

		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception ex) {

		}

		System.out.println("siteReportList.size(): " + siteReportList.size()
				+ " counter " + counter);
		if (siteReportList != null) {
			if (counter < siteReportList.size()) {
				SectionDetailsDAO secDetailsDAO = new SectionDetailsDAO(this);
				QuestionsListDTO ansListDTO = new QuestionsListDTO();
				AnswersDAO ansDAO = new AnswersDAO(this);

				// Only the unsynced sections of this audit are read; their answers make up the
				// uploaded question list.
				ArrayList<SectionDetailsDTO> secDetailList = secDetailsDAO
						.getUnsyncSections(siteReportList.get(counter)
								.getAuditId());
				System.out.println("secDetailList.size(): "
						+ secDetailList.size());

				ArrayList<Answer> ansListUpload = new ArrayList<Answer>();
				for (int i1 = 0; i1 < secDetailList.size(); i1++) {
					int cnt = ansDAO.getClientCount(secDetailList.get(i1)
							.getPageId(), secDetailList.get(i1).getAuditId());
					System.out.println("Count: " + cnt);

					totalActualScore += secDetailList.get(i1).getActualScore();
					totalPossibleScore += secDetailList.get(i1)
							.getPossibleScore();

					// c runs from 0 to cnt inclusive. Example: a count of 2 gives three answer
					// queries, for c = 0, 1 and 2.
					for (int c = 0; c <= cnt; c++) {
						ArrayList<Answer> ansList = ansDAO.getAnswers(
								secDetailList.get(i1).getSectionId(),
								secDetailList.get(i1).getAuditId(), c);
						for (int k = 0; k < ansList.size(); k++) {
							Answer ans = ansList.get(k);
							// Each answer is tagged with the AVPT flag looked up by its uuid
							// before it is added.
							AVPT_DAO avpt_DAO = new AVPT_DAO(this);
							int isAVPT = avpt_DAO.isAVPT(ans.getUuid());
							ans.setIsAVPT(isAVPT);
							// an unanswered score (-2) is uploaded as 0
							if (ans.getScore() == -2) {
								ans.setScore(0);
							}
							System.out.println("isAVPT " + isAVPT);
							ansListUpload.add(ans);
						}
					}
					// The same growing list is set on every pass, so after the loop ansListDTO
					// holds the answers of all sections.
					ansListDTO.setAnswer(ansListUpload);
				}

				// Example: two sections with actual scores 4 and 6 and possible scores 5 and 10
				// give an AScore of 10 and a PScore of 15.
				siteVisitReportDTO.setAScore(totalActualScore);
				siteVisitReportDTO.setAuditeeName(siteReportList.get(counter)
						.getAuditeeName());
				siteVisitReportDTO.setAuditId(siteReportList.get(counter)
						.getAuditId());
				siteVisitReportDTO.setAuditorId(siteReportList.get(counter)
						.getAuditorId());
				siteVisitReportDTO.setAuditorobservation(siteReportList.get(
						counter).getAuditorobservation());
				siteVisitReportDTO.setClientId(siteReportList.get(counter)
						.getClientId());
				siteVisitReportDTO.setClientobservation(siteReportList.get(
						counter).getClientobservation());
				siteVisitReportDTO.setDeviceId(siteReportList.get(counter)
						.getDeviceId());
				siteVisitReportDTO.setLatitude(siteReportList.get(counter)
						.getLatitude());
				siteVisitReportDTO.setLongitude(siteReportList.get(counter)
						.getLongitude());
				siteVisitReportDTO.setOUID(siteReportList.get(counter)
						.getOUID());
				siteVisitReportDTO.setPartyBranchId(siteReportList.get(counter)
						.getPartyBranchId());
				siteVisitReportDTO.setPartyId(siteReportList.get(counter)
						.getPartyId());
				siteVisitReportDTO.setPScore(totalPossibleScore);
				siteVisitReportDTO.setQuestionsLists(ansListDTO);
				siteVisitReportDTO.setSyncStatus(siteReportList.get(counter)
						.getSyncStatus());
				siteVisitReportDTO.setTaskID(siteReportList.get(counter)
						.getTaskID());
				siteVisitReportDTO.setTemplateId(siteReportList.get(counter)
						.getTemplateId());
				siteVisitReportDTO.setTimestamp(siteReportList.get(counter)
						.getTimestamp());
				siteVisitReportDTO.setUuid(siteReportList.get(counter)
						.getUuid());
				siteVisitReportDTO.setOtherlocation(siteReportList.get(counter)
						.getOtherlocation());
				siteVisitReportDTO.setPriority(siteReportList.get(counter)
						.getPriority());

				// The Gson JSON is only used for the log calls; the DTO itself is what goes to
				// UploadSiteVisitReportData.
				Gson gson = new Gson();
				String upData = gson.toJson(siteVisitReportDTO);
				Util.SiteReportLog(siteVisitReportDTO, this);
				Util.UplodDataLog(upData);
				System.out.println("Updata: " + counter + " : " + upData);

				forDataListCounter = counter;
				if (siteReportList.size() > 0) {
					System.out.println("Audit id for sync: "
							+ siteVisitReportDTO.getAuditId());

					UploadSiteVisitReportData uploadData = new UploadSiteVisitReportData(
							siteVisitReportDTO, this, Url, authHeaders,
							messenger, this);
					uploadData.execute();
				} else {
					finishUpload1(1);
				}
			} else {
				finishAllUpload1();
			}
		} else {
			finishAllUpload1();
		}
		counter++;

	}

	@Override
	public void finishAllUpload1() {
		Log.d("log", " finishAllUpload1 ");
		Message msg = new Message();
		msg.arg1 = 3000;
		msg.obj = "Finish All Upload1";
		syncHandler.sendMessage(msg);
	}

	@Override
	public void finishUpload1(int status) {
		// A successful upload adds a summary entry and marks the report synced by audit id. A
		// failed one only adds an entry to the failed list, and then arg1 1 stops the sync.
		if (status == 200) {

			SyncSummaryReport summaryReport = new SyncSummaryReport();
			summaryReport.setClientId(siteReportList.get(forDataListCounter)
					.getClientId());
			summaryReport.setReportTimestamp(siteReportList.get(
					forDataListCounter).getAuditId());
			summaryReport.setSyncTimestamp(siteReportList.get(
					forDataListCounter).getTimestamp());
			summaryReport.setTemplateid(siteReportList.get(forDataListCounter)
					.getTemplateId());
			summaryReport.setPartyBranchId(siteReportList
					.get(forDataListCounter).getPartyBranchId());
			summaryReportList.add(summaryReport);
			siteVisitDAO.updateSiteVisitReportRec(siteReportList.get(
					forDataListCounter).getAuditId());
			forDataListCounter = -1;
		} else {

			SyncSummaryReport summaryReport = new SyncSummaryReport();
			summaryReport.setClientId(siteReportList.get(forDataListCounter)
					.getClientId());
			summaryReport.setReportTimestamp(siteReportList.get(
					forDataListCounter).getAuditId());
			summaryReport.setSyncTimestamp(siteReportList.get(
					forDataListCounter).getTimestamp());
			summaryReport.setTemplateid(siteReportList.get(forDataListCounter)
					.getTemplateId());
			summaryReport.setPartyBranchId(siteReportList
					.get(forDataListCounter).getPartyBranchId());
			summaryFailedReportList.add(summaryReport);
		}

		Message msg = new Message();
		msg.arg1 = 20;
		msg.obj = "Next Upload";

		if (status != 200)// this is important status check
		{
			msg = new Message();
			msg.arg1 = 1;
			msg.obj = "fail to upload";
		}

		syncHandler.sendMessage(msg);
		Log.i("RESPONSE", " finish upload1 " + status);
	}

	@Override
	public void updateUI1() {

	}

	@Override
	public void doStuff1(String out) {

	}

	/**
	 * Creates and shows the horizontal progress dialog only when none exists, so each later
	 * execute call just updates its message.
	 */
	public void showDialogForSync(final Context context) {
		if (syncDialog == null) {
			syncDialog = new ProgressDialog(context);
			syncDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			syncDialog.setTitle(getResources().getString(
					R.string.server_data_sync));
			syncDialog.setMax(24);
			syncDialog.setProgressDrawable(context.getResources().getDrawable(
					R.drawable.progress));

			syncDialog.setCancelable(false);

			// The listener returns true for every key, so no key press closes the dialog. Back
			// only sets the cancel flags, which SyncService reads through its static CANCEL field.
			syncDialog.setOnKeyListener(new OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						Toast.makeText(context, "Cancelling update",
								Toast.LENGTH_SHORT).show();
						syncDialog.setMessage("Canceling...");
						SyncService.CANCEL = true;
						SyncService.isRunning = false;
						isManualRunning = false;
					}
					return true;
				}
			});
			syncDialog.setMessage("Please Wait...");

			syncDialog.show();
		}
	}

	@Override
	public void finishAllUpload2() {
		Log.d("log", " finishAllUpload2 ");
		Message msg = new Message();
		msg.arg1 = 4000;
		msg.obj = "Finish All Upload";
		syncHandler.sendMessage(msg);
	}

	@Override
	public void finishUpload2(int status) {

		// On success the phone event is deleted by the timestamp of the record at
		// forDataListCounter, and arg1 20 requests the next event.
		if (status == 200) {
			int val = phoEventDAO.deleteValue(phoEventList.get(
					forDataListCounter).getTimestamp());
			System.out.println("deleted value: " + val);
		}
		Message msg = new Message();
		msg.arg1 = 20;
		msg.obj = "Next Upload";

		if (status != 200)// this is important status check
		{
			msg = new Message();
			msg.arg1 = 1;
			msg.obj = "fail to upload";
		}

		syncHandler.sendMessage(msg);
		Log.i("RESPONSE", " finish upload " + status);
	}

	@Override
	public void updateUI2() {

	}

	/**
	 * Stage 2: uploads one phone event. The task receives the base server URL, not a full endpoint
	 * path.
	 */
	private void startNewTask2() {

		pref = getSharedPreferences("serverpref", MODE_PRIVATE);

		System.out.println("SERVER_URL: "
				+ pref.getString("server_url", "Hello"));

		String baseUrl = pref.getString("server_url",
				"https://server.example/services");

		pref = getSharedPreferences("authentication", MODE_PRIVATE);
		String username = pref.getString("User_Code", "");
		String password = pref.getString("Password", "");
		pref = getSharedPreferences("serverpref", MODE_PRIVATE);
		username = username + "|"
				+ pref.getString("ClientId", String.valueOf(-1));

		String authHeaders = null;
		try {

			JSONObject obj = new JSONObject();
			obj.put("username", username);
			obj.put("password", password);

			authHeaders = obj.toString();

		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception ex) {

		}

		System.out.println("phoEventList.size(): "
				+ (phoEventList.size() - counter));
		if (phoEventList != null) {
			if (counter < phoEventList.size()) {
				phoEventDTO = phoEventList.get(counter);

				forDataListCounter = counter;
				if (phoEventList.size() > 0) {
					System.out.println("phone event remark for sync: "
							+ phoEventDTO.getRemark());

					TrackPhoneEventAsyncTask uploadData = new TrackPhoneEventAsyncTask(
							this, phoEventDTO, messenger, baseUrl,
							authHeaders, this);
					uploadData.execute();
				} else {
					finishUpload2(1);
				}
			} else {
				finishAllUpload2();
			}
		} else {
			finishAllUpload2();
		}
		counter++;

	}

	/**
	 * Stage 4: uploads one ticket status change. The record is kept in ttChangeStausDTO, because
	 * finishUpload3 marks the row through that field's uuid.
	 */
	public void startNewTask3() {

		pref = getSharedPreferences("serverpref", MODE_PRIVATE);

		System.out.println("SERVER_URL: "
				+ pref.getString("server_url", "Hello"));

		pref.getString("server_url", "https://server.example/services");

		pref = getSharedPreferences("authentication", MODE_PRIVATE);
		String username = pref.getString("User_Code", "");
		String password = pref.getString("Password", "");
		pref = getSharedPreferences("serverpref", MODE_PRIVATE);
		username = username + "|"
				+ pref.getString("ClientId", String.valueOf(-1));

		try {

			JSONObject obj = new JSONObject();
			obj.put("username", username);
			obj.put("password", password);

			obj.toString();

		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception ex) {

		}

		ttChangeStausDTO = new TicketStatusChangedDTO();
		System.out.println("task_change_Dto_list.size(): "
				+ (ttChangeStatusList.size() - counter));
		if (ttChangeStatusList != null) {
			if (counter < ttChangeStatusList.size()) {
				ttChangeStausDTO = ttChangeStatusList.get(counter);

				forDataListCounter = counter;
				if (ttChangeStatusList.size() > 0) {
					// The current time is passed in place of a stored timestamp, so the upload
					// carries the moment it was sent.
					TicketStatusChangedUploadAsyncTask tscUploadAsyncTask = new TicketStatusChangedUploadAsyncTask(
							this,
							ttChangeStausDTO.getTicketid(),
							System.currentTimeMillis(),
							ttChangeStausDTO.getTtodoStatus(),
							ttChangeStausDTO.getComments(),
							ttChangeStausDTO.getTodoType(),
							ttChangeStausDTO.getStatus(),
							ttChangeStausDTO.getAssignedtouserid(),
							ttChangeStausDTO.getUuid(),
							ttChangeStausDTO.getAssignedtogroupid(),
							ttChangeStausDTO.getAssignedtoroleid(),
							ttChangeStausDTO.gettCreator());
					tscUploadAsyncTask.execute();
				} else {
					finishUpload3(1);
				}
			} else {
				finishAllUpload3();
			}
		} else {
			finishAllUpload3();
		}
		counter++;

	}

	/**
	 * Shows a bottom popup with the week and month distances summed from the distance table; a tap
	 * on the popup closes it.
	 */
	public void popUP_View() {

		View popup_View = getLayoutInflater().inflate(R.layout.popup_view,
				null);
		final PopupWindow mpopup = new PopupWindow(popup_View, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, true);
		mpopup.setAnimationStyle(android.R.style.Animation_Dialog);
		mpopup.showAtLocation(popup_View, Gravity.BOTTOM, 0, 0);
		final TextView txt1 = (TextView) popup_View.findViewById(R.id.distance1);
		final TextView txt2 = (TextView) popup_View.findViewById(R.id.distance2);
		runOnUiThread(new Runnable() {
			public void run() {

				ArrayList<Distance_travel_DTO> distance_list = new ArrayList<Distance_travel_DTO>();
				dist1 = 0;
				dist2 = 0;

				distance_list = dao.get_distance_cal_week();

				for (int i = 0; i < distance_list.size(); i++) {
					// Each running sum is cast to int, so fractions are dropped step by step.
					// Example: 1500.7 and 800.6 metres give 1500 and then 2300, shown as 2.3 Km
					// after dividing by 1000.
					dist1 = (int) (dist1 + distance_list.get(i).getDISTANCE());
				}
				System.out.println("distance_list " + distance_list.size()
						+ "dist " + dist1);

				txt1.setText("Distance Travel in Week :" + dist1 / 1000 + " Km");

				distance_list = dao.get_distance_cal_month();

				for (int i = 0; i < distance_list.size(); i++) {
					dist2 = (int) (dist2 + distance_list.get(i).getDISTANCE());

				}
				System.out.println("distance_list " + distance_list.size()
						+ "dist " + dist2);
				txt2.setText("Distance Travel in Month :" + dist2 / 1000
						+ " Km");
			}
		});

		popup_View.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mpopup.dismiss();

			}
		});

	}

	double dist1, dist2;

	/**
	 * Computes the same week and month totals as popUP_View and shows them in a long toast.
	 */
	public void toast_distance_View() {
		runOnUiThread(new Runnable() {
			public void run() {

				ArrayList<Distance_travel_DTO> distance_list = new ArrayList<Distance_travel_DTO>();
				dist1 = 0;
				dist2 = 0;

				distance_list = dao.get_distance_cal_week();

				for (int i = 0; i < distance_list.size(); i++) {
					dist1 = (int) (dist1 + distance_list.get(i).getDISTANCE());
				}
				System.out.println("distance_list " + distance_list.size()
						+ "dist " + dist1);

				distance_list = dao.get_distance_cal_month();

				for (int i = 0; i < distance_list.size(); i++) {
					dist2 = (int) (dist2 + distance_list.get(i).getDISTANCE());

				}
				System.out.println("distance_list " + distance_list.size()
						+ "dist " + dist2);

				Toast.makeText(
						DashBoardActivity.this,
						"Distance Travel in Week :" + dist1 / 1000
								+ " Km \nDistance Travel in Month :" + dist2
								/ 1000 + " Km", Toast.LENGTH_LONG).show();

			}
		});

	}

	// add for distance calculation
	public double distance_cal() {
		System.out.println(": distance calculation");

		count_distance = 0;
		// todays time
		Calendar cal = Calendar.getInstance();
		int year = cal.get(Calendar.YEAR);
		int month = cal.get(Calendar.MONTH);
		int day = cal.get(Calendar.DAY_OF_MONTH);

		Calendar cal1 = Calendar.getInstance();
		cal1.set(Calendar.HOUR_OF_DAY, 0);
		cal1.set(Calendar.MINUTE, 0);
		// The start point is 00:00:01 rather than midnight, and the millisecond field keeps its
		// current value.
		cal1.set(Calendar.SECOND, 1);

		cal1.set(Calendar.YEAR, year);
		cal1.set(Calendar.MONTH, month);
		cal1.set(Calendar.DAY_OF_MONTH, day);

		long timestamp1 = cal1.getTimeInMillis();

		ArrayList<Distance_travel_DTO> distance_list = new ArrayList<Distance_travel_DTO>();
		distance_list = dao.get_distance_cal(timestamp1,
				System.currentTimeMillis());

		for (int i = 0; i < distance_list.size(); i++) {
			// As in popUP_View, the total is cut to whole metres after each addition before the
			// division by 1000.
			count_distance = (int) (count_distance + distance_list.get(i)
					.getDISTANCE());
		}
		System.out.println("count_distance " + count_distance);

		System.out.println("count_distance " + count_distance / 1000);
		return (count_distance / 1000);

	}

	// Returns true if the service selected by index a is running
	public boolean check(int a) {
		// Index mapping: 0 AutoSyncServiceNew, 1 Distance_cal_Service, 2 GeofenceSet_Service, 3
		// TrackMyLocationService, 4 GooglePlayServiceLocation, 5 NEW_Track_Distance_cal_Service, 6
		// NewTrackMyLocationService, 7 UserRoutBreachService. Any other index returns false.
		boolean flag = false;
		ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		for (RunningServiceInfo service : manager
				.getRunningServices(Integer.MAX_VALUE)) {
			if (a == 0) {
				if ("com.daltario.attendance.service.AutoSyncServiceNew"
						.equals(service.service.getClassName())) {
					flag = true;
					break;
				}
			}
			else if(a == 6){
				if ("com.daltario.attendance.service.NewTrackMyLocationService"
						.equals(service.service.getClassName())) {
					flag = true;
					break;
				}
			}
			else if(a == 7){
				if ("com.daltario.attendance.service.UserRoutBreachService"
						.equals(service.service.getClassName())) {
					flag = true;
					break;
				}
			}

			else if (a == 1) {
				if ("com.daltario.attendance.service.Distance_cal_Service"
						.equals(service.service.getClassName())) {
					flag = true;
					break;
				}
			}

			else if (a == 2) {
				if ("com.daltario.attendance.service.GeofenceSet_Service"
						.equals(service.service.getClassName())) {
					flag = true;
					break;
				}
			} else if (a == 3) {
				if ("com.daltario.attendance.service.TrackMyLocationService"
						.equals(service.service.getClassName())) {
					flag = true;
					break;
				}
			}

			else if (a == 4) {
				if ("com.daltario.attendance.service.GooglePlayServiceLocation"
						.equals(service.service.getClassName())) {
					flag = true;
					break;
				}
			}

			else if (a == 5) {
				if ("com.daltario.attendance.service.NEW_Track_Distance_cal_Service"
						.equals(service.service.getClassName())) {
					flag = true;
					break;
				}
			} 
		}

		return flag;
	}

	/**
	 * Signals the end of stage 4 with arg1 5000; the geolocation stage follows.
	 */
	@Override
	public void finishAllUpload3() {
		Log.d("log", " finishAllUpload3 ");
		Message msg = new Message();
		msg.arg1 = 5000;
		msg.obj = "Finish All Upload";
		syncHandler.sendMessage(msg);
	}

	@Override
	public void finishUpload3(int status) {
		// On success the ticket change row is updated by the uuid of the DTO that startNewTask3
		// kept; any other status stops the sync.
		if (status == 200) {
			ttChangeStatusDAO.updateStatus(ttChangeStausDTO.getUuid());
			forDataListCounter = -1;
		}

		Log.i("RESPONSE", "auto finish upload 3 " + status);
		Message msg = new Message();
		msg.arg1 = 20;
		msg.obj = "Next Upload";

		if (status != 200)// this is important status check
		{
			msg = new Message();
			msg.arg1 = 1;
			msg.obj = "fail to upload";
		}

		syncHandler.sendMessage(msg);
		Log.i("RESPONSE", " finish upload " + status);
	}

	@Override
	public void updateUI3() {

	}

	@Override
	public void finishAllUpload4() {
		Log.d("log", " finishAllUpload4 ");
		Message msg = new Message();
		msg.arg1 = 6000;
		msg.obj = "Finish All Upload";
		syncHandler.sendMessage(msg);
	}

	/**
	 * On success the geolocation row is deleted by the id of geoLocDTO, the record that
	 * startNewTask4 kept.
	 */
	@Override
	public void finishUpload4(int status) {
		if (status == 200) {
			int val = geolocDAO.deleteValue(geoLocDTO.getGeoId());
			System.out.println("deleted value: " + val);
			forDataListCounter = -1;
		}

		Log.i("RESPONSE", "auto finish upload 4 " + status);
		Message msg = new Message();
		msg.arg1 = 20;
		msg.obj = "Next Upload";

		if (status != 200)// this is important status check
		{
			msg = new Message();
			msg.arg1 = 1;
			msg.obj = "fail to upload";
		}

		syncHandler.sendMessage(msg);
		Log.i("RESPONSE", " finish upload " + status);
	}

	@Override
	public void updateUI4() {

	}

	/**
	 * Stage 5: uploads one stored geolocation point, kept in geoLocDTO so finishUpload4 can delete
	 * it.
	 */
	public void startNewTask4() {

		pref = getSharedPreferences("serverpref", MODE_PRIVATE);

		System.out.println("SERVER_URL: "
				+ pref.getString("server_url", "Hello"));

		String baseUrl = pref.getString("server_url",
				"https://server.example/services");

		pref = getSharedPreferences("authentication", MODE_PRIVATE);
		String username = pref.getString("User_Code", "");
		String password = pref.getString("Password", "");
		pref = getSharedPreferences("serverpref", MODE_PRIVATE);
		username = username + "|"
				+ pref.getString("ClientId", String.valueOf(-1));

		String authHeaders = null;
		try {

			JSONObject obj = new JSONObject();
			obj.put("username", username);
			obj.put("password", password);

			authHeaders = obj.toString();

		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception ex) {

		}

		geoLocDTO = new GeoLocationDTO();
		System.out.println("GeoLoc_list.size(): "
				+ (GeoLoc_list.size() - counter));
		if (GeoLoc_list != null) {
			if (counter < GeoLoc_list.size()) {
				geoLocDTO = GeoLoc_list.get(counter);

				forDataListCounter = counter;
				if (GeoLoc_list.size() > 0) {
					// Unlike the other stages, this task receives no messenger; it is given this
					// activity, the record, the base URL and the credentials.
					GeoLocationUploadAsyncTask geolocationAsync = new GeoLocationUploadAsyncTask(
							this, geoLocDTO, baseUrl, authHeaders);
					geolocationAsync.execute();
				} else {
					finishUpload4(1);
				}
			} else {
				finishAllUpload4();
			}
		} else {
			finishAllUpload4();
		}
		counter++;

	}

	/**
	 * Stage 6: uploads one selfie attendance record to the UserVerification2.0 endpoint.
	 */
	private void startNewTask5() {

		Util.ResponseLog("UserVerification upload Started at : "
				+ new Date().toString());

		Log.i("RESPONSE", " startNewTask " + counter);

		pref = getSharedPreferences("serverpref", MODE_PRIVATE);
		String baseUrl = pref.getString("server_url",
				"https://server.example/services");
		String Url = baseUrl + "/UserVerification2.0";

		System.out.println("UserVerification: " + Url);

		pref = getSharedPreferences("authentication", MODE_PRIVATE);
		String username = pref.getString("User_Code", "");
		String password = pref.getString("Password", "");
		pref = getSharedPreferences("serverpref", MODE_PRIVATE);
		username = username + "|"
				+ pref.getString("ClientId", String.valueOf(-1));

		String authHeaders = null;
		try {

			JSONObject obj = new JSONObject();
			obj.put("username", username);
			obj.put("password", password);

			authHeaders = obj.toString();

		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception ex) {

		}

		System.out.println("scanSelfieList.size(): "
				+ (scanSelfieList.size() - counter));
		if (scanSelfieList != null) {
			if (counter < scanSelfieList.size()) {
				SelfieAttendanceInfoDTO selfiAttendance = new SelfieAttendanceInfoDTO();

				selfiAttendance = scanSelfieList.get(counter);

				forDataListCounter = counter;
				if (scanSelfieList.size() > 0) {

					UploadSelfieData uploadData = new UploadSelfieData(
							selfiAttendance, this, Url, authHeaders, messenger,this);
					uploadData.execute();
				} else {
					finishUpload5(1);
				}
			} else {
				finishAllUpload5();
			}
		} else {
			finishAllUpload5();
		}
		counter++;

	}

	@Override
	public void finishAllUpload5() {
		Log.d("log", " finishAllUpload5 ");
		Message msg = new Message();
		msg.arg1 = 7000;
		msg.obj = "Finish All Upload";
		syncHandler.sendMessage(msg);
	}

	@Override
	public void finishUpload5(int uploadVal) {
		// A successful selfie upload is marked through the same updateAttendanceRec call as punch
		// records, keyed by the selfie record's uuid.
		if (uploadVal == 200) {
			scanUInfoDAO.updateAttendanceRec(scanSelfieList.get(
					forDataListCounter).getUuid());
			forDataListCounter = -1;
		}

		Log.i("RESPONSE", "auto finish upload 5 " + uploadVal);
		Message msg = new Message();
		msg.arg1 = 20;
		msg.obj = "Next Upload";

		if (uploadVal != 200)// this is important status check
		{
			msg = new Message();
			msg.arg1 = 1;
			msg.obj = "fail to upload";
		}

		syncHandler.sendMessage(msg);
		Log.i("RESPONSE", " finish upload " + uploadVal);

	}

	@Override
	public void updateUI5() {

	}

	/**
	 * Stage 7: uploads one attendance audit record to the AuditAttendance endpoint; its end signal
	 * starts the download stage.
	 */
	private void startNewTask6() {

		Util.ResponseLog("Attendance Audit upload Started at : "
				+ new Date().toString());

		Log.i("RESPONSE", " startNewTask " + counter);

		pref = getSharedPreferences("serverpref", MODE_PRIVATE);

		System.out.println("SERVER_URL: "
				+ pref.getString("server_url", "Hello"));

		String baseUrl = pref.getString("server_url",
				"https://server.example/services");

		String Url = baseUrl + "/AuditAttendance";

		System.out.println("Attendance Audit url: " + Url);


		pref = getSharedPreferences("authentication", MODE_PRIVATE);
		String username = pref.getString("User_Code", "");
		String password = pref.getString("Password", "");
		pref = getSharedPreferences("serverpref", MODE_PRIVATE);
		username = username + "|"
				+ pref.getString("ClientId", String.valueOf(-1));

		String authHeaders = null;
		try {

			JSONObject obj = new JSONObject();
			obj.put("username", username);
			obj.put("password", password);

			authHeaders = obj.toString();

		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception ex) {

		}

		if (attendanceAuditList != null) {
			if (counter < attendanceAuditList.size()) {
				AttendanceAuditDTO attendanceAudit = new AttendanceAuditDTO();

				attendanceAudit = attendanceAuditList.get(counter);

				forDataListCounter = counter;
				if (attendanceAuditList.size() > 0) {

					UploadAttendanceAuditData uploadData = new UploadAttendanceAuditData(
							attendanceAudit, this, Url, authHeaders, messenger,this);
					uploadData.execute();
				} else {
					finishUpload6(1);
				}
			} else {
				finishAllUpload6();
			}
		} else {
			finishAllUpload6();
		}
		counter++;

	}

	@Override
	public void finishAllUpload6() {
		Log.d("log", " finishAllUpload6 ");
		Message msg = new Message();
		msg.arg1 = 8000;
		msg.obj = "Finish All Upload";
		syncHandler.sendMessage(msg);
	}

	@Override
	public void finishUpload6(int uploadVal) {
		// A successful audit upload is marked through updateAttendanceRec by its uuid; any other
		// value stops the chain with the failure dialog.
		if (uploadVal == 200) {
			scanUInfoDAO.updateAttendanceRec(attendanceAuditList.get(
					forDataListCounter).getUuid());
			forDataListCounter = -1;
		}

		Log.i("RESPONSE", "auto finish upload 6 " + uploadVal);
		Message msg = new Message();
		msg.arg1 = 20;
		msg.obj = "Next Upload";

		if (uploadVal != 200)// this is important status check
		{
			msg = new Message();
			msg.arg1 = 1;
			msg.obj = "fail to upload";
		}

		syncHandler.sendMessage(msg);
		Log.i("RESPONSE", " finish upload " + uploadVal);

	}

	@Override
	public void updateUI6() {

	}

	@Override
	public void readyToShow(boolean ready) {

	}

	@Override
	public void onNegativeClickListener(int id, String message) {

	}

	/**
	 * Callback for the positive button of the SIM-change warning; it logs the previous SIM values
	 * and records a SIM change event through SimChangeAlertTicket.
	 */
	@Override
	public void onPoistiveClickListener(int id, String message) {
		System.out.println("TEL_PREV_SUBSCRIBER_ID_NO: "
				+ deviceInfo.getString("simPreviousSubscriberIDNumber", ""));

		System.out.println("TEL_SIM_PREVIOUS_SERIAL_NO: "
				+ deviceInfo.getString("simPreviousSerialNumber", ""));

		System.out.println("TEL_PREVIOUS_NP_NAME: "
				+ deviceInfo.getString("simPreviousnetworkProviderName", ""));

		SimChangeAlertTicket simChange = new SimChangeAlertTicket(
				DashBoardActivity.this);
		simChange.addSimChangeEvent();

	}

	/**
	 * When resultcode is RESULT_OK, it recomputes today's distance from the database with
	 * distance_cal and shows it untruncated, followed by " Km".
	 */
	private BroadcastReceiver distance_Receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			int resultcode = intent.getIntExtra("resultcode", 0);
			if (resultcode == RESULT_OK) {

				dashboard_distance_TXT.setText(distance_cal() + " Km");
			}

		}
	};

	/**
	 * Registered locally for "distance_calc" while the screen is resumed. On RESULT_OK it shows
	 * the stored today's distance, cut one character after the dot.
	 */
	private BroadcastReceiver distance_ReceiverFromservice = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			int resultcode = intent.getIntExtra("resultcode", 0);

			if (resultcode == RESULT_OK) {
				String dis = dist_pref.getString(Constants.TODAYS_DISTANCE,
						"0.0");

				dis = dis.substring(0, dis.indexOf(".") + 2);
				dashboard_distance_TXT.setText(dis + " Km");
				System.out.println("get distance in broadcast " + dis);

			}
		}
	};

	/**
	 * Returns today's midnight in the default time zone. Only the hour, minute and second fields
	 * are set, so the millisecond part of the current time stays in the result.
	 */
	public long get_start_of_DAY_TIMESTAMP() {

		Calendar cal = Calendar.getInstance();
		int year = cal.get(Calendar.YEAR);
		int month = cal.get(Calendar.MONTH);
		int day = cal.get(Calendar.DAY_OF_MONTH);

		Calendar cal1 = Calendar.getInstance();
		cal1.set(Calendar.HOUR_OF_DAY, 0);
		cal1.set(Calendar.MINUTE, 0);
		cal1.set(Calendar.SECOND, 0);

		cal1.set(Calendar.YEAR, year);
		cal1.set(Calendar.MONTH, month);
		cal1.set(Calendar.DAY_OF_MONTH, day);

		long timestamp1 = cal1.getTimeInMillis();
		return timestamp1;
	}

	/**
	 * Stores the battery level extra, 0 if absent, in Util.batteryLevel on each battery broadcast
	 * while registered between onStart and onStop.
	 */
	private BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context c, Intent i) {

			int level = i.getIntExtra("level", 0);
			Util.batteryLevel = level;

		}

	};

}
