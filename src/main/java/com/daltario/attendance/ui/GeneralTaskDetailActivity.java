/*
 * Shows one task's details and lets the user change its status or reassign it to a user, group or
 * role. onCreate reads the task from the launching Intent, fills the status and assignee spinners,
 * and uses the creator and assignee fields to decide whether reassignment is allowed. Pressing OK
 * writes the new status locally through the task DAO. It then uploads the change at once in a
 * background task, or, when there is no connection, queues it as a status-change record. The
 * history button downloads replies into the local task_history table through the inner async task
 * and then draws them from that table. The capture buttons and the status upload share one
 * per-screen UUID, and shared fields such as the assignee ids, the selected radio index and the
 * last reply id tie these steps together.
 */
package com.daltario.attendance.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.daltario.DatabaseHelper.SQLOpenHelper;
import com.daltario.attendance.AsyncTasks.TicketStatusChangedUploadAsyncTask;
import com.daltario.attendance.AsyncTasks.UploadTaskLogTrackerAsynTask;
import com.daltario.attendance.Interface.IGetUploadTaskLogAsyn;
import com.daltario.attendance.dao.RoleDAO;
import com.daltario.attendance.dao.TaskDAO;
import com.daltario.attendance.dao.TaskHistoryDAO;
import com.daltario.attendance.dao.TaskLogTrackerDAO;
import com.daltario.attendance.dao.TicketTaskChangeStatusDAO;
import com.daltario.attendance.dao.UsersDAO;
import com.daltario.attendance.dao.UsersGroupDAO;
import com.daltario.attendance.dto.TaskDTO;
import com.daltario.attendance.dto.TaskHistoryDTO;
import com.daltario.attendance.dto.TaskLogTrackerDTO;
import com.daltario.attendance.dto.TicketStatusChangedDTO;
import com.daltario.attendance.service.DaltarioServer;
import com.daltario.attendance.util.Alertviews;
import com.daltario.attendance.util.Constants;
import com.daltario.attendance.util.Criteria;
import com.daltario.attendance.util.Node;
import com.daltario.attendance.util.Util;
import com.daltario.services.CheckNetwork;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the activity for showing task details
 *
 */
public class GeneralTaskDetailActivity extends Activity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, IGetUploadTaskLogAsyn {
	/**
	 * Chooses whether the assignee spinner lists users, groups or roles; its listener stores the
	 * choice in selectedSpinner and reloads the spinner.
	 */
	private RadioGroup radioGroup;
	private RadioButton rbUser;
	private RadioButton rbGroup;
	private RadioButton rbRole;
	private LinearLayout radionGroupLayout;
	/**
	 * One progress bar shared by the history download and the task log upload.
	 */
	private ProgressBar pb;
	/**
	 * Points in turn at three preference files during onCreate; from the end of onCreate on it
	 * holds the authentication preferences.
	 */
	private SharedPreferences sPref;

	private TextView activityName;
	private TextView clientNameText;
	private TextView taskName;
	private TextView taskDesc;
	private ImageView menuIcon;
	private ImageView clientLogoIcon;
	private ImageView helpBtn;
	/**
	 * Created only when OK is pressed while a connection is available.
	 */
	private TicketStatusChangedUploadAsyncTask tscUploadAsyncTask;

	private TextView taskCreator;
	private Spinner spinnerStates;
	private TextView taskExpiry;
	private Spinner spinnerUserName;
	private EditText replyEditText;
	private Button okBnt;
	private Button cancelBnt;
	/**
	 * Decides for every network action whether to go online or show an error.
	 */
	CheckNetwork chkNet;
	private UsersDAO uDAO;
	private UsersGroupDAO uGroupDAO; 
	private RoleDAO roleDAO;
	private Button showHistoryBtn, showAttachments;
	private LinearLayout layout;
	private TaskHistoryDAO taskHistoryDAO;
	/**
	 * Filled from the local database after the history download finishes, not from the download
	 * result itself.
	 */
	private ArrayList<TaskHistoryDTO> tHistDTO;
	private TextView taskHistoryTextView;
	private TaskLogTrackerDAO taskLogDAO;

	/**
	 * Replaced with a new adapter each time the assignee kind changes, so the one spinner shows
	 * users, groups or roles.
	 */
	private ArrayAdapter<String> spinnerDataAdapter;
	private List<String> userNames;
	private List<String> userGroupNames;
	private List<String> roleNames;
	/**
	 * Deserialized from the "Task" extra in onCreate; almost every method reads it, so it must be
	 * set before any of them runs.
	 */
	private TaskDTO task = null;
	/**
	 * The name preselects an entry in the users list; the code preselects an entry in the group
	 * and role lists.
	 */
	private String assignToName = null;
	private String assignToCode = null;
	/**
	 * The value -1 means the task is not assigned through that kind; the OK handler clears the two
	 * kinds that were not chosen back to -1.
	 */
	private long assigntoUserId = -1;
	private long assigntoRoleId = -1;
	private long assigntoGroupId = -1;
	private String replyText = null;
	TaskDAO taskDAO = null;
	/**
	 * Index of the preselected spinner entry; each list loader resets it to 0, so with no match
	 * the first entry stays selected.
	 */
	private int assignToPosition = 0;

	private SharedPreferences userPref;

	private PopupWindow mpopup;

	private ViewGroup viewGrp;

	/**
	 * Random once per screen instance and passed to all four capture screens and to the status
	 * upload, so attachments and the status change share one key; Cancel clears it.
	 */
	private  String uuidForSingleRec = null;
	private ImageButton imgBtnAudio, imgBtnVideo, imgBtnPicture, imgBtnFile;
	private LinearLayout attachmentLL;

	/**
	 * Stays -1 until the history download stores the reply id of the last row it inserted; the
	 * attachments button falls back to the task id while it is -1.
	 */
	private long todoReplyId = -1;

	private long userID = -1;

	private String loginUName = null;
	/**
	 * -1 until a radio button is checked; with -1 the OK handler leaves the assignee ids as they
	 * were loaded from the task.
	 */
	private int selectedSpinner = -1;

	/**
	 * Only chooses which network error message is shown.
	 */
	private boolean isOfflineMode = false;
	private long deviceid = -1;
	/**
	 * Read from the task DAO at the end of onCreate and written as the work status of the log row
	 * built by addValuesToTaskLog.
	 */
	private int workFlowStatus = -1;
	
	/**
	 * Order matters here: the task must be loaded before the spinners are filled, and the radio
	 * checks further down fire onCheckedChanged, which reloads the spinner for the chosen kind.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.general_task_detail);

		userPref = getSharedPreferences("authentication", 0);
		isOfflineMode = userPref.getBoolean("Offline", false);
		sPref = getSharedPreferences("telephoneInfoPref", 0);

		// Read before sPref is pointed at other preference files below; -1 if the device value was
		// never stored.
		deviceid = sPref.getLong("deviceIEMI", -1);
		
		helpBtn = (ImageView) findViewById(R.id.help_btn);
		helpBtn.setOnClickListener(this);
		
		/**
		 * Network connectivity checker
		 */
		chkNet=new CheckNetwork(this);

		uDAO = new UsersDAO(getApplicationContext());
		uGroupDAO = new UsersGroupDAO(getApplicationContext());
		roleDAO = new RoleDAO(getApplicationContext());
		taskLogDAO = new TaskLogTrackerDAO(this);

		radioGroup = (RadioGroup) findViewById(R.id.radioGroup1);
		rbUser = (RadioButton) findViewById(R.id.radio0);
		rbGroup = (RadioButton) findViewById(R.id.radio1);
		rbRole = (RadioButton) findViewById(R.id.radio2);
		radionGroupLayout = (LinearLayout) findViewById(R.id.radioGroupContainer);
		radioGroup.setOnCheckedChangeListener(this);

		pb = (ProgressBar) findViewById(R.id.progressBar);
		pb.setVisibility(View.INVISIBLE);
		layout = (LinearLayout) findViewById(R.id.ll_task_history);
		showHistoryBtn = (Button) findViewById(R.id.showHistoryButton);
		showHistoryBtn.setOnClickListener(this);

		taskHistoryTextView = (TextView) findViewById(R.id.taskHistoryText);
		// getExtras() must not be null and must hold a serializable TaskDTO under "Task".
		task = (TaskDTO) getIntent().getExtras().getSerializable("Task");

		UUID uuid = UUID.randomUUID();
		uuidForSingleRec = uuid.toString();

		showAttachments = (Button)findViewById(R.id.showAttachmentsforTask);
		showAttachments.setOnClickListener(this);

		activityName = (TextView) findViewById(R.id.activityNameTextView);
		activityName.setText("Task Details");

		clientNameText = (TextView) findViewById(R.id.clientNameTextView);
		// Two known database names get their own logo, and one of them also overrides the shown
		// client name; any other value, including the "-1" default, gets the generic icon.
		sPref = getApplicationContext().getSharedPreferences("serverpref", 0);
		clientNameText.setText(sPref.getString("clientShortName", ""));
		clientLogoIcon = (ImageView)findViewById(R.id.imageViewCompanyIcon);
		if(sPref.getString("DatabaseName", "-1").equalsIgnoreCase("sps")){
			clientLogoIcon.setImageResource(R.drawable.sps_logo);
		}else if(sPref.getString("DatabaseName", "-1").equalsIgnoreCase("trig")){
			clientLogoIcon.setImageResource(R.drawable.tric_icon);
			clientNameText.setText("TRIG");
		}
		else {
			clientLogoIcon.setImageResource(R.drawable.ic_action_y_white);
		}

		menuIcon = (ImageView) findViewById(R.id.icActionMenu1);
		menuIcon.setVisibility(View.INVISIBLE);

		sPref = getApplicationContext().getSharedPreferences("authentication", 0);
		userID = sPref.getLong("user_id", -1);
		// The cursor is read without being moved, so the DAO must return it already on the user's
		// row.
		Cursor userC = uDAO.getUserName(userID);
		loginUName = userC.getString(userC.getColumnIndex("UserName"));
		userC.close();

		System.out.println("loginUserName in Task: " +loginUName);

		imgBtnAudio = (ImageButton) findViewById(R.id.audio_button);
		imgBtnVideo = (ImageButton) findViewById(R.id.video_button);
		imgBtnPicture = (ImageButton) findViewById(R.id.picture_button);
		imgBtnFile = (ImageButton) findViewById(R.id.file_button);

		imgBtnAudio.setOnClickListener(this);
		imgBtnVideo.setOnClickListener(this);
		imgBtnPicture.setOnClickListener(this);
		imgBtnFile.setOnClickListener(this);

		taskDAO = new TaskDAO(this);

		taskName = (TextView) findViewById(R.id.gtv_task_id);
		taskDesc = (TextView) findViewById(R.id.gtv_task_desc);
		taskCreator = (TextView) findViewById(R.id.gtv_task_createdbyid);
		taskExpiry = (TextView) findViewById(R.id.gtv_expiryTime);
		spinnerStates = (Spinner) findViewById(R.id.gt_spinner01);
		spinnerUserName = (Spinner) findViewById(R.id.gt_spinner02);
		replyEditText = (EditText) findViewById(R.id.gt_reply);
		okBnt = (Button) findViewById(R.id.gtbtn_ok);
		cancelBnt = (Button) findViewById(R.id.gtbtn_cancel);
		attachmentLL = (LinearLayout) findViewById(R.id.attachmentLL);

		okBnt.setOnClickListener(this);
		cancelBnt.setOnClickListener(this);

		assignToName = task.getAssigntoName();
		assignToCode = task.getAssigntoCode();

		// Statuses 0 to 4 map directly to the same spinner index; for example, status 3 selects
		// "Completed". Any other status leaves currPos at -1.
		int  tempPos = task.getTaskStatus();
		int currPos = -1;

		// The order of these labels must match the codes in getIntStatus, because OK turns the
		// selected label back into a number.
		ArrayList<String> testarray = new ArrayList<String>();
		testarray.add("Pending");
		testarray.add("Assigned");
		testarray.add("Inprogress");
		testarray.add("Completed");
		testarray.add("Closed");
		if(tempPos == 0){
			currPos = 0;
		}
		if(tempPos == 1){
			currPos = 1;
		}
		if( tempPos == 2){
			currPos= 2;
		}
		if(tempPos == 3){
			currPos= 3;
		}
		if( tempPos == 4){
			currPos = 4;
		}

		System.out.println("GeneralTaskDetailActivity: "+tempPos+" : Current pos: "+currPos );
		ArrayAdapter<String> adap = new ArrayAdapter<String>(this, R.layout.textrow, testarray);
		spinnerStates.setAdapter(adap);
		spinnerStates.setSelection(currPos);

		// Fills the spinner with users before any radio button is checked, so an assignee is shown
		// even when none of the ids below is set.
		getUserNames();

		taskName.setText(task.getTaskName());
		taskDesc.setText(task.getTaskDetails());

		/**Check whether the created by is user himself or another user  */
		if(task.getCreatedbyId() != -1){
			// A known creator is looked up by id to show the name and to compare it with the
			// logged-in user.
			Cursor c = uDAO.getUserName(task.getCreatedbyId());
			String ownerName = c.getString(c.getColumnIndex("UserName"));
			c.close();
			taskCreator.setText(ownerName);

			System.out.println("Created By: "+ownerName);
			System.out.println("LoginUserName: "+loginUName);
			assigntoUserId = task.getAssigntoUserID();
			System.out.println("assigntoUserId: "+assigntoUserId);
			assigntoGroupId =task.getUserGroupId();
			System.out.println("assigntoGroupId: "+assigntoGroupId);
			assigntoRoleId = task.getAssigntoRoleID();
			System.out.println("assigntoRoleId: "+assigntoRoleId);
			// Only the first id that is not -1, checked in the order user, role, group, picks the
			// radio button; role and group tasks keep the spinner and radio group as laid out.
			if(assigntoUserId != -1){
				rbUser.setChecked(true);
				// Only the creator may reassign a task assigned to a user; anyone else sees the
				// spinner disabled and the radio group hidden. The names are compared ignoring
				// case.
				if(ownerName.equalsIgnoreCase(loginUName)){
					spinnerUserName.setEnabled(true);
					radionGroupLayout.setVisibility(View.VISIBLE);
					System.out.println("Same");
				}
				else{
					spinnerUserName.setEnabled(false);
					radionGroupLayout.setVisibility(View.GONE);
					System.out.println("Diff");
				}
				
			}
			else if (assigntoRoleId != -1) {
				rbRole.setChecked(true);
			}
			else if (assigntoGroupId != -1) {
				rbGroup.setChecked(true);
			}
		}
		else{
			// With no creator id, OK is disabled and attachments are hidden, so no status change
			// can be submitted from this screen.
			spinnerUserName.setEnabled(false);
			radionGroupLayout.setVisibility(View.VISIBLE);
			okBnt.setEnabled(false);
			attachmentLL.setVisibility(View.GONE);
		}
		taskExpiry.setText(setExpiryDate());

		// Read after the spinners are set up; used only when a task log row is built.
		workFlowStatus = taskDAO.getWorkFlowStatus(task.getTaskId());
		System.out.println("workFlowStatus: "+workFlowStatus);
	}

	/**
	 * Result code 0 is RESULT_CANCELED, so the caller sees the same result as with Cancel in the
	 * popup.
	 */
	@Override
	public void onBackPressed() {
		setResult(0);
		finish();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * Method showPopupForTaskStatus() shows the pop up window
	 * 
	 */
	@SuppressWarnings("static-access")
	private void showPopupForTaskStatus(String btnText, final int workStaus) {

		// The dialog cannot be closed by back or by an outside touch; the user must press either
		// the start button or Cancel.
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

				// Writes the local log row and updates the task's workflow and status before the
				// upload is started with value 0.
				addValuesToTaskLog(workStaus);
				uploadTaskLog(0);

			}
		});

		Button btn1 = (Button) dialog.findViewById(R.id.cancelButton);
		btn1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel dismisses the dialog and also closes the whole screen with
				// RESULT_CANCELED.
				dialog.dismiss();

				Intent intent = new Intent();
				setResult(RESULT_CANCELED, intent);
				finish();
			}
		});

		dialog.show();
	}

	/** Upload method is called for uploading task & the corresponding work flow to server */
	private void uploadTaskLog(int val) {
		// Starts the background upload only when connected; offline, nothing is sent from here and
		// only a message is shown, worded by offline mode.
		if (chkNet.checkInternetConnection()) {							
			UploadTaskLogTrackerAsynTask taskLogAsynTask = new UploadTaskLogTrackerAsynTask(this, this, val, pb);
			taskLogAsynTask.execute();
		}else {
			if (isOfflineMode) 
				chkNet.showOfflineRelatedERROR(this);
			else
				chkNet.showNWError();
		}

		// Runs right after the async task is started, so the printed count may still include rows
		// that are being uploaded.
		System.out.println("taskLogDAO.getUnSyncTaskLog().size(): "+taskLogDAO.getUnSyncTaskLog().size());
	}

	/**
	 * Builds the log row from the arguments, inserts it and sets the workflow, then maps work
	 * status to task status: 1 to 9, 2 to 2 and 3 to 3, while other values leave the task status
	 * alone. The status change uses the activity's assignee fields, not the asg arguments.
	 */
	private void addValuesToTaskLog1(long taskid, long asgUserid, long asgGrpid, long asgRoleid, String comment, int stat, String uuid, int workStatus) {
		TaskLogTrackerDTO taskLogTracker = new TaskLogTrackerDTO();
		taskLogTracker.setAssignedtogroupid(asgGrpid);
		taskLogTracker.setAssignedtoroleid(asgRoleid);
		taskLogTracker.setAssignedtouserid(asgUserid);
		taskLogTracker.setComments(comment);
		taskLogTracker.setDeviceid(deviceid);
		taskLogTracker.setFieldValue(task.getPartyBranchId());
		taskLogTracker.setLateRemark("");
		taskLogTracker.setStatus(stat);
		taskLogTracker.setTicketid(taskid);
		taskLogTracker.setTimestamp(System.currentTimeMillis());
		taskLogTracker.setUserid(userID);
		taskLogTracker.setUuid(uuid); // UUID
		taskLogTracker.setWorkstatus(workStatus);

		taskLogDAO.insertValues(taskLogTracker);
		taskDAO.changeWorkFlow(task.getTaskId(), workStatus);
		
		switch (workStatus) {
		case 1: // -> On Hold
			taskDAO.changeStatus(task.getTaskId(), 9, assigntoUserId, assigntoGroupId,
					assigntoRoleId);
			break;
		case 2: // -> Inprogress
			taskDAO.changeStatus(task.getTaskId(), 2, assigntoUserId, assigntoGroupId,
					assigntoRoleId);
			break;
		case 3: // -> Completed
			taskDAO.changeStatus(task.getTaskId(), 3, assigntoUserId, assigntoGroupId,
					assigntoRoleId);
			break;
		default:
			break;
		}

	}
	
	/** This method takes all the automatic values & add into database */
	private void addValuesToTaskLog(int workStatus) {
		// The log row takes the assignees from the task as loaded, status 2 and the work status
		// read in onCreate. The workflow is set to the argument, and the task status is set to 2
		// with the activity's current assignee fields.
		UUID uuid = UUID.randomUUID();
		TaskLogTrackerDTO taskLogTracker = new TaskLogTrackerDTO();
		taskLogTracker.setAssignedtogroupid(task.getUserGroupId());
		taskLogTracker.setAssignedtoroleid(task.getAssigntoRoleID());
		taskLogTracker.setAssignedtouserid(task.getAssigntoUserID());
		taskLogTracker.setComments("");
		taskLogTracker.setDeviceid(deviceid);
		taskLogTracker.setFieldValue(task.getPartyBranchId());
		taskLogTracker.setLateRemark("");
		taskLogTracker.setStatus(2);
		taskLogTracker.setTicketid(task.getTaskId());
		taskLogTracker.setTimestamp(System.currentTimeMillis());
		taskLogTracker.setUserid(userID);
		taskLogTracker.setUuid(uuid.toString()); // UUID
		taskLogTracker.setWorkstatus(workFlowStatus);

		taskLogDAO.insertValues(taskLogTracker);
		taskDAO.changeWorkFlow(task.getTaskId(), workStatus);
		taskDAO.changeStatus(task.getTaskId(), 2, assigntoUserId, assigntoGroupId,
				assigntoRoleId);
	}

	/** This method set expiry date for task */
	private String setExpiryDate() {

		// The dash text is returned when the expiry time is zero or negative.
		String expiryDate = "- - - ";
		if(task.getExpiryTime() > 0){
			// Plan date in milliseconds plus duration and expiry in minutes, each times 60000; for
			// example, plan 1,000,000, duration 30 and expiry 15 give 1,000,000 + 1,800,000 +
			// 900,000 = 3,700,000 ms.
			long millis = (Long.parseLong(task.getTaskPlanDate().trim()))+(((task.getTaskPlanDuration())*60)*1000)+((((task.getExpiryTime())*60)*1000));
			Date expDate = new Date(millis);
			expiryDate = Util.formattedDate(expDate);
		}
		return expiryDate;

	}

	/**
	 * Sets the UserName adapter to spinner data
	 * 
	 */
	private void getUserNames() {

		userNames = uDAO.getAllUserNames();
		assignToPosition = 0;

		// The match ignores case and the loop does not stop early, so with duplicate names the
		// last matching index wins.
		for (int i = 0; i < userNames.size(); i++) {
			if(userNames.get(i).equalsIgnoreCase(assignToName)){
				assignToPosition = i; 
			}
		}

		// A new adapter replaces the group or role list if one was shown before.
		spinnerDataAdapter = new ArrayAdapter<String>(
				getApplicationContext(), R.layout.textrow, userNames);
		spinnerUserName.setAdapter(spinnerDataAdapter);
		spinnerUserName.setSelection(assignToPosition);
		spinnerDataAdapter.notifyDataSetChanged();
	}
	
	private void getUserGroups() {
		
		// Groups are matched against the assignee code, not the assignee name used for users.
		userGroupNames = uGroupDAO.getAllUserGroupNames();
		assignToPosition = 0;
		for (int i = 0; i < userGroupNames.size(); i++) {
			if(userGroupNames.get(i).equalsIgnoreCase(assignToCode)){
				assignToPosition = i; 
			}
		}

		spinnerDataAdapter = new ArrayAdapter<String>(
				getApplicationContext(), R.layout.textrow, userGroupNames);
		spinnerUserName.setAdapter(spinnerDataAdapter);
		spinnerUserName.setSelection(assignToPosition);
		spinnerDataAdapter.notifyDataSetChanged();
	
	}

	private void getRoles() {
		
		// Roles are also matched against the assignee code, with the last match winning and
		// position 0 when nothing matches.
		roleNames = roleDAO.getAllUserRoleNames();
		assignToPosition = 0;
		for (int i = 0; i < roleNames.size(); i++) {
			if(roleNames.get(i).equalsIgnoreCase(assignToCode)){
				assignToPosition = i; 
			}
		}

		spinnerDataAdapter = new ArrayAdapter<String>(
				getApplicationContext(), R.layout.textrow, roleNames);
		spinnerUserName.setAdapter(spinnerDataAdapter);
		spinnerUserName.setSelection(assignToPosition);
		spinnerDataAdapter.notifyDataSetChanged();
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
		case R.id.help_btn:
		    Alertviews alertviews =new Alertviews(this);
		    alertviews.helpDialog("Task Details","file:///android_asset/HelpPages/task_details.html");
		    break;


		case R.id.audio_button:
			callAudioCaptureScreen();
			break;

		case R.id.video_button:
			callVideoCaptureScreen();
			break;

		case R.id.picture_button:
			callImageCaptureScreen();
			break;

		case R.id.file_button:
			callFileCaptureScreen();
			break;

		case R.id.gtbtn_ok:
			// The text is trimmed, so a reply of only spaces counts as empty and shows the error
			// below.
			replyText = replyEditText.getText().toString().trim();
			if(replyText != null && replyText.length() > 0){
				// The Constants id lists are indexed by spinner position, so they must be in the
				// same order as the name lists the DAOs returned.
				switch (selectedSpinner) {
				case 0:	//Users
					// If the selected id equals the current one, the task's original id is kept;
					// otherwise the selected id is used. For example, current user 7 with 7
					// selected gives the task's assigned user id.
					if(assigntoUserId == Constants.userCodeID.get(spinnerUserName.getSelectedItemPosition()))
						assigntoUserId = task.getAssigntoUserID();
					else
						assigntoUserId = Constants.userCodeID.get(spinnerUserName.getSelectedItemPosition());
					assigntoGroupId= -1;
					assigntoRoleId = -1;
					break;

				case 1:	//Groups
					if(assigntoGroupId == Constants.userGroupCodeID.get(spinnerUserName.getSelectedItemPosition()))
						assigntoGroupId = task.getUserGroupId();
					else
						assigntoGroupId = Constants.userGroupCodeID.get(spinnerUserName.getSelectedItemPosition());
					assigntoUserId= -1;
					assigntoRoleId = -1;
					break;

				case 2:	//Roles
					if(assigntoRoleId == Constants.roleID.get(spinnerUserName.getSelectedItemPosition()))
						assigntoRoleId = task.getAssigntoRoleID();
					else
						assigntoRoleId = Constants.roleID.get(spinnerUserName.getSelectedItemPosition());
					assigntoGroupId = -1;
					assigntoUserId = -1;
					break;

				default:
					break;
				}
				System.out.println("ok assigntoUserId: "+assigntoUserId);
				System.out.println("ok assigntoGroupId: "+assigntoGroupId);
				System.out.println("ok assigntoRoleId: "+assigntoRoleId);
					
				// The status spinner only offers the first five labels, so the code here is 0 to
				// 4.
				String selected = (String) spinnerStates.getSelectedItem();
				System.out.println("TaskID for changestatus: "+task.getTaskId());
				int intStatus = getIntStatus(selected);
				// The local status change is written first and happens whether or not the upload
				// can run.
				taskDAO.changeStatus(task.getTaskId(), intStatus, assigntoUserId, assigntoGroupId, assigntoRoleId);

				/*
				 * TKT_TASK status change upload
				 */
				if(chkNet.checkInternetConnection()){
					// Type 0 marks a task; the shared UUID links this status change to any
					// attachments captured on this screen.
					tscUploadAsyncTask = new TicketStatusChangedUploadAsyncTask(getApplicationContext(), task.getTaskId(), System.currentTimeMillis(), selected, replyText, 
							0, intStatus, assigntoUserId, uuidForSingleRec, assigntoGroupId, assigntoRoleId,       //0 is task type
							task.getCreatedbyId());
					tscUploadAsyncTask.execute();
				}
				else{
					// Offline, the same values are stored as a TicketStatusChangedDTO for a later
					// upload, after the error message is shown.
					if (isOfflineMode) 
						chkNet.showOfflineRelatedERROR(this);
					else
						chkNet.showNWError();

					TicketStatusChangedDTO ticketTaskStatus = new TicketStatusChangedDTO(); 

					ticketTaskStatus.setAssignedtogroupid(assigntoGroupId);
					ticketTaskStatus.setAssignedtoroleid(assigntoRoleId);
					ticketTaskStatus.setAssignedtouserid(assigntoUserId);
					ticketTaskStatus.setComments(replyText.toString().trim());
					ticketTaskStatus.setDeviceid(deviceid);
					ticketTaskStatus.setLateRemark("");
					ticketTaskStatus.setStatus(intStatus);
					ticketTaskStatus.settCreator(task.getCreatedbyId());
					ticketTaskStatus.setTicketid(task.getTaskId());
					ticketTaskStatus.setTimestamp(System.currentTimeMillis());
					ticketTaskStatus.setTodoType(0); //task
					ticketTaskStatus.setTtodoStatus(selected);
					// User id and name come from the authentication preferences, with defaults 0
					// and empty text.
					ticketTaskStatus.setUserid(userPref.getLong("user_id", 0));
					ticketTaskStatus.setUserName(userPref.getString("user_name", ""));
					ticketTaskStatus.setUuid(uuidForSingleRec);

					TicketTaskChangeStatusDAO ttdao = new TicketTaskChangeStatusDAO(this);
					ttdao.insertTT(ticketTaskStatus);

				}

				// The screen closes with RESULT_OK in both the online and the offline path,
				// without waiting for the upload to finish.
				Intent intent = new Intent();
				setResult(RESULT_OK, intent);
				finish();
			}else{
				// The validation message is drawn in white through a span set on the whole text.
				int ecolor = Color.WHITE;
				String estring = "Please enter reply for task";
				ForegroundColorSpan fgcspan = new ForegroundColorSpan(ecolor);
				SpannableStringBuilder ssbuilder = new SpannableStringBuilder(estring);
				ssbuilder.setSpan(fgcspan, 0, estring.length(), 0);
				replyEditText.setError(ssbuilder);
			}
			break;

		case R.id.gtbtn_cancel:
			// Clears the shared UUID and closes without setting a result.
			uuidForSingleRec = null;
			finish();
			break;

		case R.id.showHistoryButton:
			// The empty list is passed only because the async task takes a list parameter; the
			// history shown is read from the database afterwards.
			if(chkNet.checkInternetConnection()){
				ArrayList<TaskHistoryDTO> taskHistDTO = new ArrayList<TaskHistoryDTO>();
				GTaskHistoryAsyncTask taskhistoryAsyncTask = new GTaskHistoryAsyncTask(getApplicationContext(), task.getTaskId(), pb);
				taskhistoryAsyncTask.execute(taskHistDTO);
			}else{
				chkNet.showNWError();
			}
			break;

		case R.id.showAttachmentsforTask:
			if(chkNet.checkInternetConnection()){
				Intent showAttach = new Intent(this, SiteReportActivity.class);
				// Uses the reply id from the last history download if there was one, otherwise the
				// task id.
				if(todoReplyId == -1)
					todoReplyId = task.getTaskId();

				showAttach.putExtra("TicketID", task.getTaskId());
				showAttach.putExtra("TicketReplyID", todoReplyId);
				showAttach.putExtra("Type", "Task");
				startActivityForResult(showAttach, 0);
			}else{
				chkNet.showNWError();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Each capture screen gets the shared UUID and the type "Task"; audio, video, picture and file
	 * use request codes 11, 22, 33 and 44.
	 */
	public void callAudioCaptureScreen()
	{
		Intent audioIntent = new Intent(this, AudioCaptureActivity.class);
		System.out.println("Audio UUID passed: " +uuidForSingleRec);
		audioIntent.putExtra("UUID", uuidForSingleRec);
		audioIntent.putExtra("Type", "Task");
		startActivityForResult(audioIntent, 11);
	}

	public void callVideoCaptureScreen()
	{
		Intent videoIntent = new Intent(this, VideoListViewActivity.class);
		videoIntent.putExtra("UUID", uuidForSingleRec);
		videoIntent.putExtra("Type", "Task");
		startActivityForResult(videoIntent, 22);
	}

	public void callImageCaptureScreen()
	{
		Intent picIntent = new Intent(this, PictureCaptureActivity.class);
		picIntent.putExtra("UUID", uuidForSingleRec);
		picIntent.putExtra("Type", "Task");
		startActivityForResult(picIntent, 33);
	}

	public void callFileCaptureScreen()
	{
		Intent fileIntent = new Intent(this, FileCaptureActivity.class);
		fileIntent.putExtra("UUID", uuidForSingleRec);
		fileIntent.putExtra("Type", "Task");
		startActivityForResult(fileIntent, 44);
	}

	/**
	 * The match ignores case, so the spinner label "Inprogress" gives 2; any text not listed
	 * returns -1.
	 */
	private int getIntStatus(String stringStatus){
		int status = -1;	// 0 -> PENDING , 1->assigned, 2->inprogress, 3->completed, 4->closed,    5->new   6->open 7->resolved  8->rejected         9-> on hold
		if(stringStatus.equalsIgnoreCase("PENDING")) status = 0;
		else if(stringStatus.equalsIgnoreCase("ASSIGNED")) status = 1;
		else if(stringStatus.equalsIgnoreCase("inprogress")) status = 2;
		else if(stringStatus.equalsIgnoreCase("completed")) status = 3;
		else if(stringStatus.equalsIgnoreCase("closed"))status = 4;
		else if(stringStatus.equalsIgnoreCase("new"))status = 5;
		else if(stringStatus.equalsIgnoreCase("open"))status = 6;
		else if(stringStatus.equalsIgnoreCase("resolved"))status = 7;
		else if(stringStatus.equalsIgnoreCase("rejected"))status = 8;
		else if(stringStatus.equalsIgnoreCase("On Hold"))status = 9;

		return status; 
	}

	public void onClickHome(View v) { goHome(this); }

	private void goHome(Context context) {
		final Intent intent = new Intent(context, DashBoardActivity.class);
		// CLEAR_TOP reuses an existing dashboard in the back stack and removes the screens above
		// it.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}

	public void onClickLogout(View v) {
		OpenAlertDialog();
	}

	private void OpenAlertDialog() {
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.custom_dialog);
		Button yes = (Button)dialog.findViewById(R.id.btn_yes);
		Button no = (Button)dialog.findViewById(R.id.btn_no);

		yes.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Logs off, opens the login screen with CLEAR_TOP, then closes this screen.
				Util.setLogOff(GeneralTaskDetailActivity.this);

				Intent i = new Intent(getApplicationContext(), LoginActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
				finish();
			}});

		no.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}});
		dialog.show();
	}

	//For RadioGroup
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Reads the currently checked id from the group instead of the checkedId argument, then
		// stores the kind and reloads the spinner list.
		int checkedRadioButton = group.getCheckedRadioButtonId();
		switch (checkedRadioButton) {
		case R.id.radio0:
			selectedSpinner = 0;
			getUserNames();

			break;
		case R.id.radio1:
			getUserGroups();
			selectedSpinner = 1;
			break;
		case R.id.radio2:
			selectedSpinner = 2;
			getRoles();
			break;
		}
	}

	/**
	 * Only the value 1 closes the screen with RESULT_OK; any other value leaves the screen open.
	 */
	@Override
	public void asyncComplete(int val) {
		if(val == 1){
			Intent intent = new Intent();
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	/**
	 * This class is used for showing Task history when user taps on show history button.  
	 */
	public class GTaskHistoryAsyncTask extends
	AsyncTask<ArrayList<TaskHistoryDTO>, Integer, ArrayList<TaskHistoryDTO>> {
		/**
		 * Holds the context, the id of the task whose history is requested and the progress bar to
		 * show.
		 */
		private Context context;
		private long get_id = 0;
		private ProgressBar pb;

		// Keeps the context, the task id and the progress bar to update
		public GTaskHistoryAsyncTask(Context context, long get_id, ProgressBar pb) {
			this.context = context;
			this.get_id = get_id;
			this.pb = pb;
		}

		private Gson gson = new Gson();
		private String url;
		private String baseUrl;
		private SharedPreferences pref;
		private long lastSyncTime;
		private DaltarioServer youServer;
		private String authHeaders;
		private Criteria criteria;
		private Type listType;
		private DatabaseUtils.InsertHelper helper;
		private String clientId;
		private String userCode;
		/**
		 * Opened writable in onPreExecute, then closed after the insert loop and again in
		 * onPostExecute.
		 */
		private SQLiteDatabase db = null;
		private ArrayList<TaskHistoryDTO> taskHistoryList = null;
		private TaskHistoryDAO thDAO;

		// Called on the UI thread before doInBackground
		@Override 
		protected void onPreExecute() {
			super.onPreExecute();

			// Stays visible until onPostExecute hides it.
			pb.setVisibility(View.VISIBLE);

			pref = context.getSharedPreferences("serverpref", 0);
			baseUrl = pref.getString("server_url", "https://server.example/services");

			// Opened on the UI thread here and used later by the background insert.
			db = new SQLOpenHelper(context).getWritableDatabase();
			thDAO = new TaskHistoryDAO(context);
			taskHistoryList = new ArrayList<TaskHistoryDTO>();

			System.out.println("In Asyn task preExecute");
		}

		// Runs on a background thread, so the UI must not be touched here
		@Override
		protected ArrayList<TaskHistoryDTO> doInBackground(ArrayList<TaskHistoryDTO>... params) {

			ArrayList<TaskHistoryDTO> list = params[0];
			// Must run first, because it sets lastSyncTime, the server object and the auth header
			// that the request below needs.
			preparingHeaderAndServer();
			url = baseUrl + "/GetTicketHistory2.0";
			TaskHistoryDTO thDTO = new TaskHistoryDTO();
			thDTO.setTodoid(get_id);
			// The request asks for this task's history, sending the last sync time as the
			// modified-on value.
			thDTO.setModifiedon(lastSyncTime);

			//download task history
			forUploadAndGetTaskHistory(thDTO);
			System.out.println("In Asyn task doInBackground");
			// This list is never filled; onPostExecute ignores the result and reads the rows from
			// the database.
			return taskHistoryList;
		}

		/*
		 * uploads the task id to the server and stores the returned task history.
		 */
		private void forUploadAndGetTaskHistory(TaskHistoryDTO thDTO) {
			// The raw response is written to "_taskHistory" in this directory; a write failure is
			// only printed and parsing goes on.
			String ROOT = "/data/data/com.daltario.attendance.ui/";
			//post form data
			StringEntity data;
			Gson gson = new Gson();
			// The request body is the DTO as JSON, sent as UTF-8; if the charset is not supported
			// the download is dropped.
			String upData = gson.toJson(thDTO);
			Log.d("TaskHistoryid upload"," "+upData);

			Util.UplodDataLog("\n" + url + "\n" + upData);

			try {
				data = new StringEntity(upData, "UTF-8");
			} catch (java.nio.charset.UnsupportedCharsetException e) {
				e.printStackTrace();
				return;
			}
			// A null response skips saving, parsing and inserting.
			String output = youServer.uploadData(url, authHeaders, data);
			if (output != null) {
				
				//To save temporary Data
				try {
					File outputFile = new File(ROOT, "_taskHistory");
					Writer writer = new BufferedWriter(new FileWriter(outputFile));
					writer.write(output);
					writer.close();

				} catch (IOException e1) {
					e1.printStackTrace();
				}
				try {
					JSONObject obj = new JSONObject(output);
					JSONObject tmp = obj.optJSONObject("ResponseJSON");
					TaskHistoryDTO d;
					// Only Status 200 goes on; 404 and any other code return without storing
					// anything.
					int status = tmp.optInt("Status");
					if (status == 200) {
						//Data Found 
					}else if(status == 404){
						//Data Not found
						System.out.println("Data not found");
						return;
					} else {
						return;
					}

					// Total decides the shape of Datalist: above 1 it is an array, otherwise a
					// single object. For example, Total 3 gives an array of three, and Total 1
					// gives one object.
					int total = (int) tmp.getDouble("Total");
					Log.e("LOGS"," TaskHistory  status " + status + " Total " + total);

					ArrayList<TaskHistoryDTO> taskHistoryDTO = new ArrayList<TaskHistoryDTO>();
					if ( total> 1) {
						JSONArray data1;
						data1 = tmp.getJSONObject("Body").getJSONArray("Datalist");
						listType = new TypeToken<ArrayList<TaskHistoryDTO>>() {}.getType();
						System.out.println("data1.toString(): "+data1.toString());
						taskHistoryDTO = gson.fromJson(data1.toString(), listType); //original json coming from server
						System.out.println("taskHistoryDTO.size(): "+taskHistoryDTO.size());
					} else {
						JSONObject obj1 = tmp.getJSONObject("Body").getJSONObject("Datalist");
						Log.e("eeef", " TaskHistory in total = 1 " + obj1.toString());
						listType = new TypeToken<TaskHistoryDTO>() {}.getType();
						d = gson.fromJson(obj1.toString(), listType);
						taskHistoryDTO.add(d);
					}

					try {
						// prepareForReplace makes each row an insert-or-replace on _id, so a reply
						// id already stored is overwritten, not duplicated.
						helper = new DatabaseUtils.InsertHelper(db, "task_history");
						final int idColumn = helper.getColumnIndex("_id");
						final int tidColumn = helper.getColumnIndex("task_id");
						final int thistoryReply = helper.getColumnIndex("reply");
						final int tcreatorColumn = helper.getColumnIndex("createdbyid");
						final int tcreatedateColumn = helper.getColumnIndex("created_date");
						final int tmodifiedbyColumn = helper.getColumnIndex("modifiedbyid");
						final int tmodifieddateColumn = helper.getColumnIndex("modified_date");

						try {
							for (TaskHistoryDTO task : taskHistoryDTO) {
								helper.prepareForReplace(); 
								helper.bind(idColumn, task.getTodoreplyid());  
								helper.bind(tidColumn, task.getTodoid());
								helper.bind(thistoryReply, task.getReply());
								helper.bind(tcreatorColumn, task.getCreatedbyid());
								helper.bind(tcreatedateColumn, task.getCreatedon());
								helper.bind(tmodifiedbyColumn, task.getModifiedbyid());
								helper.bind(tmodifieddateColumn, task.getModifiedon());

								// After the loop this holds the reply id of the last row, which
								// the attachments button then uses.
								todoReplyId = task.getTodoreplyid();
								System.out.println("Task Reply Id: "+todoReplyId);
								helper.execute();
							}
						} catch (Exception e) {
							// Passed on to the outer catch, which only prints it; the finally
							// block still closes the database and the helper.
							throw e;
						}finally{
							if(db != null){
								db.close();
							}
							helper.close();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return;
		}

		// This is called from background thread but runs in UI
		@Override
		protected void onPostExecute(ArrayList<TaskHistoryDTO> result) {
			super.onPostExecute(result);

			pb.setVisibility(View.INVISIBLE);

			// Reads from the local table, so rows stored by earlier downloads show even when this
			// download stored nothing.
			tHistDTO = new ArrayList<TaskHistoryDTO>();
			tHistDTO = thDAO.getTaskHistoryById(task.getTaskId());

			if(tHistDTO != null){
				System.out.println("taskHistDTO not null");
			}else
				System.out.println("taskHistDTO null");

			// Removes rows drawn earlier so each press shows the list once.
			layout.removeAllViews();
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View v; 
			if(tHistDTO != null && tHistDTO.size() > 0){
				System.out.println("thDTO.size(): "+tHistDTO.size());
				for(int i = 0 ; i < tHistDTO.size(); i++) {
					v = inflater.inflate(R.layout.ticket_history_list_row,null);
					TextView text = (TextView) v.findViewById(R.id.tv_subject);
					TextView value = (TextView) v.findViewById(R.id.tv_status);
					TextView timestamp = (TextView)v.findViewById(R.id.tv_date);

					text.setTextColor(getResources().getColor(R.color.dark_orange_text_color));
					value.setTextColor(Color.BLACK);
					timestamp.setTextColor(getResources().getColor(R.color.orange));

					text.setText(tHistDTO.get(i).getReply());
					// First shows the modifier id; the user name set below replaces it.
					value.setText(String.valueOf(tHistDTO.get(i).getModifiedbyid()));
					timestamp.setText(String.valueOf(Util.getFormatedDate(String.valueOf(tHistDTO.get(i).getModifiedon()))));

					layout.addView(v);
					Cursor c ;

					// A modifier id of -1 shows the logged-in user's name instead.
					if(tHistDTO.get(i).getModifiedbyid() != -1){
						c = uDAO.getUserName(tHistDTO.get(i).getModifiedbyid());
					}
					else{
						c = uDAO.getUserName(userID);
					}
					value.setText(c.getString(c.getColumnIndex("UserName")));
					c.close();
				}
			}
			else {
				// Shown when the local table has no rows for this task.
				Toast.makeText(getApplicationContext(), "No history found", Toast.LENGTH_SHORT).show();
			}

			if(db != null){
				db.close();
			}
		}

		/*
		 * preparing header and url for server
		 */
		private void preparingHeaderAndServer() {
			Util.ResponseLog("\nSynronization Started at : "
					+ new Date().toString());

			// Last sync time from the sync preferences, 0 if no sync has been recorded yet.
			pref = context.getSharedPreferences("syncpref", 0);
			lastSyncTime = pref.getLong("sync_time", 0);
			Util.ResponseLog("\nLast Sync Time : " + new Date(lastSyncTime).toString());

			SharedPreferences pref1 = context.getSharedPreferences("serverpref", 0);
			String connName = pref1.getString("DatabaseName", "");
			System.out.println("Connection Name: " + connName);
			// The server object is built with the last sync time and the connection name from the
			// server preferences.
			youServer = new DaltarioServer(lastSyncTime, connName , context);

			clientId = pref1.getString("ClientId", "0");
			pref = context.getSharedPreferences("authentication", 0);
			userCode = pref.getString("User_Code", "");
			String password = pref.getString("Password", "");

			criteria = new Criteria();
			criteria.add(new Node<Long>("taskid", 1, get_id, null, 2));
			// The login name joins user code and client id with a bar; for example, code "u1" and
			// client "5" give "u1|5".
			String userName = userCode + "|" + clientId;

			// If building the JSON fails, the error is printed and authHeaders stays null.
			try {
				JSONObject obj = new JSONObject();
				obj.put("username",userName);
				obj.put("password",password);
				authHeaders = obj.toString();
				Log.d("Debug"," auth headers prepared");
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

	}
}
