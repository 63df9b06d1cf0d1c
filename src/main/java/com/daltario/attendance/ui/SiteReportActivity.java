/*
 * Shows the attachments for a ticket or task. It reads the ticket id and type from the launching
 * intent and loads reply records from the ticket or task history store, depending on the type. It
 * hands those replies to an async task that fetches the media list. When the task calls back
 * through asyncComplete, the records saved by the downloaded-list DAO are bound to the list, and
 * tapping a row opens its file URL in the in-app web view. The header shows the client name and a
 * logo chosen from the "serverpref" preferences, and logout goes through a dialog fragment whose
 * OK callback ends the session.
 */
package com.daltario.attendance.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.daltario.attendance.AsyncTasks.AVPTgetListAsyncTask;
import com.daltario.attendance.adapter.ShowAttachmentAdapter;
import com.daltario.attendance.dao.DownloadedAVPTGetListDAO;
import com.daltario.attendance.dao.TaskHistoryDAO;
import com.daltario.attendance.dao.TicketHistoryDAO;
import com.daltario.attendance.dto.AVPTGetMediaListDTO;
import com.daltario.attendance.model.ReplyInfo;
import com.daltario.attendance.service.AsyncDelegate;
import com.daltario.attendance.util.Util;

import java.util.ArrayList;

public class SiteReportActivity extends FragmentActivity implements
		AdapterView.OnItemClickListener, AsyncDelegate, MyDialogListener,
		View.OnClickListener {

	private TextView loginUserName, clientNameText, activityName;
	private ImageView menuIcon, clientLogo, helpBtn;
	/**
	 * Both default to -1 when the intent or preferences lack a value; partyBranchId is passed to
	 * the async task.
	 */
	private long todoReplyID = -1, partyBranchId = -1;
	private String t_type = null;

	/**
	 * Replaced wholesale in asyncComplete by the DAO's records, and the adapter is built around
	 * that list.
	 */
	ArrayList<AVPTGetMediaListDTO> attachentList = new ArrayList<AVPTGetMediaListDTO>();
	private ListView listView01;
	private ProgressBar pb;
	
	/**
	 * Stays null until asyncComplete; the list has no rows before then, so onItemClick only runs
	 * once it is set.
	 */
	private ShowAttachmentAdapter showAttachAdpt = null;
	private SharedPreferences sPref;
	private long ticketId;
	private TextView txt01;
	
	private TaskHistoryDAO taskHistDAO;
	private TicketHistoryDAO thDAO;
	private ArrayList<ReplyInfo> replyList = null;
	
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.site_report_view);
		
		helpBtn = (ImageView) findViewById(R.id.help_btn);
		helpBtn.setOnClickListener(this);
		helpBtn.setVisibility(View.INVISIBLE);
		
		Intent getVal = getIntent();
		// A missing "TicketID" extra gives -1, and that value then flows into the reply lookup and
		// the async task.
		ticketId = getVal.getLongExtra("TicketID", -1);
		todoReplyID = getVal.getLongExtra("TicketReplyID", -1);
		t_type = getVal.getStringExtra("Type");
		System.out.println("I got ticket id: " + ticketId);
		
		activityName = (TextView) findViewById(R.id.activityNameTextView);
		activityName.setText("Attachments");
		
		clientNameText = (TextView) findViewById(R.id.clientNameTextView);
		sPref = getApplicationContext().getSharedPreferences("serverpref", 0);
		clientNameText.setText(sPref.getString("clientShortName", ""));
		
		clientLogo = (ImageView)findViewById(R.id.imageViewCompanyIcon);
		
		// The database name is matched case-insensitively; when the key is absent the "-1" default
		// matches neither name and the generic icon is used.
		if (sPref.getString("DatabaseName", "-1").equalsIgnoreCase("SPS")) {
			clientLogo.setImageResource(R.drawable.sps_logo);
		} else if (sPref.getString("DatabaseName", "-1").equalsIgnoreCase(
				"trig")) {
			clientLogo.setImageResource(R.drawable.tric_icon);
			clientNameText.setText("TRIG");
		} else {
			clientLogo.setImageResource(R.drawable.ic_action_y_white);
		}
		
		menuIcon = (ImageView) findViewById(R.id.icActionMenu1);
		menuIcon.setVisibility(View.INVISIBLE);

		// Switches to the "authentication" preferences to read the branch id.
		sPref = getSharedPreferences("authentication", 0);
		partyBranchId = sPref.getLong("PartyBranchID", -1);
		
		// Only a type equal to "Ticket" (ignoring case) uses ticket history; any other type reads
		// task history.
		if(t_type.equalsIgnoreCase("Ticket")){
			thDAO = new TicketHistoryDAO(this);
			replyList = thDAO.getReplyList(ticketId);
		}
		
		else {
			taskHistDAO = new TaskHistoryDAO(this);
			replyList = taskHistDAO.getReplyList(ticketId);
		}
	
		listView01 = (ListView) findViewById(R.id.attendanceRecordListview);
		txt01 = (TextView) findViewById(R.id.text01);
		listView01.setOnItemClickListener(this);
		
		pb = (ProgressBar) findViewById(R.id.progressBar);
		
		// When no replies are stored, a placeholder whose reply id is the ticket id is added, so
		// the list handed to the async task is never empty.
		if(replyList.size() == 0) {
			ReplyInfo refInfo = new ReplyInfo();
			refInfo.setReplyid(ticketId);
			replyList.add(refInfo);
		}
		
		
		// The activity is passed as both context and delegate, so the task reports back through
		// asyncComplete.
		AVPTgetListAsyncTask getAVPTList = new AVPTgetListAsyncTask(this, pb, this,
				t_type, partyBranchId, replyList,ticketId);
		getAVPTList.execute();

		sPref = getApplicationContext().getSharedPreferences("authentication",
				0);

	}

	public void onClickHome(View v) {
		goHome(SiteReportActivity.this);
	}

	/* Navigate to DashboardActivity Page */
	private void goHome(Context context) {
		final Intent intent = new Intent(context, DashBoardActivity.class);
		// CLEAR_TOP removes the activities above an existing dashboard instead of stacking a new
		// copy on top.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}

	public void onClickLogout(View v) {
		OpenAlertDialog();

	}

	/* Show alert Dialog for logout */
	private void OpenAlertDialog() {

		LogoutDialogFragment fr = LogoutDialogFragment.newInstance(
				"Do you want to logout", SiteReportActivity.this);
		fr.show(getSupportFragmentManager(), "Logout");

	}

	/* ListView item click listener for list */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		System.out.println("list item: "
				+ showAttachAdpt.getItem(position).getFile_url());
		System.out.println("List item: "
				+ showAttachAdpt.getItem(position).getContentType());

		String url = showAttachAdpt.getItem(position).getFile_url();
		Intent browserIntent = new Intent(this, WebView_Activity.class);
		browserIntent.putExtra("WebUrl", url);
		startActivityForResult(browserIntent, 0);

	}

	/* Implementation of method to run when async task complete */
	@Override
	public void asyncComplete(boolean result) {
		// The result flag is not checked; the list shows whatever the DAO holds when the callback
		// runs.
		DownloadedAVPTGetListDAO downloadAVPTListDAO = new DownloadedAVPTGetListDAO(
				SiteReportActivity.this);
		attachentList = downloadAVPTListDAO.getallRecords();

		showAttachAdpt = new ShowAttachmentAdapter(SiteReportActivity.this,
				R.layout.show_attachment_list_row, attachentList);
		listView01.setAdapter(showAttachAdpt);

	}

	/* Method to perform functionality on click ok button of alert dialog */
	@Override
	public void onClickLogoutOk() {
		// The session is logged off before the login screen opens with CLEAR_TOP, and finish
		// removes this screen.
		Util.setLogOff(SiteReportActivity.this);
		Intent i = new Intent(getApplicationContext(), LoginActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
		finish();

	}

	@Override
	public void onClick(View v) {
		v.getId();
	}

}
