/*
 * Ticket screen that hosts a TicketViewFragment list in one container, and two radio buttons that
 * switch lists by setting the shared Constants.TOME_BYME value (0 or 1) and replacing the
 * fragment. The sync button, or an OK result from CreateTicketActivity, shows a progress dialog
 * and starts TicketSyncService with a MyResultReceiver. Result code 0 reloads the list if it is
 * visible and closes the dialog. Picking a ticket pushes a TicketDetailFragment onto the back
 * stack. Logout asks for confirmation through LogoutDialogFragment, then logs off and opens the
 * login screen.
 */
package com.daltario.attendance.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.daltario.attendance.fragment.TicketDetailFragment;
import com.daltario.attendance.fragment.TicketViewFragment;
import com.daltario.attendance.receiver.MyResultReceiver;
import com.daltario.attendance.service.TicketSyncService;
import com.daltario.attendance.util.Alertviews;
import com.daltario.attendance.util.Constants;
import com.daltario.attendance.util.Util;

public class TicketActivity extends FragmentActivity implements
		MyResultReceiver.Receiver, TicketViewFragment.OnTicketSelectListener,
		RadioGroup.OnCheckedChangeListener, MyDialogListener,
		View.OnClickListener {
	public static final int progress_bar_type = 0;

	private ProgressDialog dialog;

	private MyResultReceiver mReceiver;

	private SharedPreferences sPref;

	private ImageView menuIcon;

	private ImageView clientLogoIcon;

	private TextView activityName;

	private TextView clientNameText;

	private TextView loginUserName;

	private Context context;

	private RadioGroup ticketRadioGroup;

	private RadioButton ticketRadioButton01;

	private RadioButton ticketRadioButton02;

	/**
	 * Id of the radio button checked last, read from the group in onCheckedChanged.
	 */
	private int checkedRadioButton;

	private TicketViewFragment fragment;

	FragmentTransaction ft1;

	FragmentManager manager;
	/**
	 * Request code 0 is the one onActivityResult checks to start a sync after a ticket is created.
	 */
	private View.OnClickListener onCreateNewTicketClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent i = new Intent(context, CreateTicketActivity.class);
			startActivityForResult(i, 0);
		}
	};
	private ImageView helpBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.ticket_view);
		helpBtn=(ImageView)findViewById(R.id.help_btn);
		helpBtn.setOnClickListener(this);
		ticketRadioGroup = (RadioGroup) findViewById(R.id.ticketradioGroup1);
		ticketRadioGroup.setOnCheckedChangeListener(this);
		ticketRadioButton01 = (RadioButton) findViewById(R.id.ticketradio0);
		ticketRadioButton02 = (RadioButton) findViewById(R.id.ticketradio1);
		// The group listener is already registered, so this call runs onCheckedChanged, which sets
		// TOME_BYME to 1 and commits a fragment before the one below replaces it.
		ticketRadioButton02.setChecked(true);
		

		fragment = new TicketViewFragment();
		
	
				FragmentTransaction ft01 = getSupportFragmentManager()
						.beginTransaction();
				ft01.replace(R.id.fragment_contain, fragment);
				ft01.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
				ft01.commit();
		

		((Button) findViewById(R.id.btn_new_ticket))
				.setOnClickListener(onCreateNewTicketClick);
		((Button) findViewById(R.id.btn_sync_ticket))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						syncTickets();
					}

				});
		sPref = getApplicationContext().getSharedPreferences("authentication",
				0);
		activityName = (TextView) findViewById(R.id.activityNameTextView);
		activityName.setText("Ticket");

		clientNameText = (TextView) findViewById(R.id.clientNameTextView);
		// sPref is reassigned to "serverpref" before the "authentication" preferences are ever
		// read, so the header reads only "serverpref".
		sPref = getApplicationContext().getSharedPreferences("serverpref", 0);
		clientNameText.setText(sPref.getString("clientShortName", ""));

		clientLogoIcon = (ImageView) findViewById(R.id.imageViewCompanyIcon);
		// The match ignores case and a missing key reads as "-1", which falls to the generic icon;
		// "trig" also overrides the client name.
		if (sPref.getString("DatabaseName", "-1").equalsIgnoreCase("sps")) {
			clientLogoIcon.setImageResource(R.drawable.sps_logo);
		} else if (sPref.getString("DatabaseName", "-1").equalsIgnoreCase(
				"trig")) {
			clientLogoIcon.setImageResource(R.drawable.tric_icon);
			clientNameText.setText("TRIG");
		} else {
			clientLogoIcon.setImageResource(R.drawable.ic_action_y_white);
		}

		menuIcon = (ImageView) findViewById(R.id.icActionMenu1);
		menuIcon.setVisibility(View.INVISIBLE);
	}

	private void syncTickets() {
		
		 // Each sync creates a new ProgressDialog, and the dialog field keeps only the newest one
		 // for onReceiveResult to cancel.
		 dialog = new ProgressDialog(this);
		 dialog.show();
		dialog.setMessage(getResources().getString(R.string.server_data_sync));
		mReceiver = new MyResultReceiver(new Handler());
		// This activity is registered as the receiver, and the same receiver object goes to the
		// service in the "Receiver" extra, so the service's reply comes back to onReceiveResult.
		mReceiver.setReceiver(this);
		Intent intent = new Intent(Intent.ACTION_SYNC, null, this,
				TicketSyncService.class);
		intent.putExtra("Receiver", mReceiver);

		startService(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only an OK result from the create-ticket request (code 0) triggers a sync; cancelled or
		// other results do nothing.
		if (requestCode == 0 && resultCode == RESULT_OK) {
			System.out.println("I m back from create ticket");

			syncTickets();
		}
	}

	@Override
	public void onReceiveResult(int resultCode, Bundle resultData) {
		System.out.println("result code: " + resultCode);
		// Only result code 0 is handled; any other code leaves the progress dialog showing.
		if (resultCode == 0) {
		
			
			 // When a detail fragment has replaced the list, the list is not visible, so only the
			 // dialog is closed and no reload happens.
			 if(fragment.isVisible()) { fragment.restartLoder();
			  }
				
			 dialog.cancel();
		}
	}

	@Override
	public void onTicketSelected(long ticketId) {
		TicketDetailFragment detailFragment = TicketDetailFragment
				.newInstance(ticketId);
		FragmentTransaction ft = getSupportFragmentManager()
				.beginTransaction();
		// Adding to the back stack lets Back remove the detail and return to the list fragment it
		// replaced.
		ft.replace(R.id.fragment_contain, detailFragment).addToBackStack(
				"tag");
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		ft.commit();
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// The id is read from the group rather than the checkedId argument; both name the same
		// button here.
		checkedRadioButton = group.getCheckedRadioButtonId();
		switch (checkedRadioButton) {
		case R.id.ticketradio0:
			// The shared static value is set before the fresh fragment is created and committed,
			// so it is already in place when that fragment starts.
			Constants.TOME_BYME = 0;
			System.out.println("click on tome ticket");
			fragment = new TicketViewFragment();
				
					FragmentTransaction ft01 = getSupportFragmentManager().beginTransaction();
					ft01.replace(R.id.fragment_contain, fragment);
					ft01.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
					ft01.commit();
			
		
			break;
		case R.id.ticketradio1:
			System.out.println("click on byme ticket");
			Constants.TOME_BYME = 1;
			
					fragment = new TicketViewFragment();
					FragmentTransaction ft02 = getSupportFragmentManager().beginTransaction();
					ft02.replace(R.id.fragment_contain, fragment);
					ft02.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
					ft02.commit();
			

			break;
		}
	}

	public void onClickHome(View view) {
		goHome(this);
	}

	private void goHome(Context context) {
		final Intent intent = new Intent(context, DashBoardActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);

	}

	public void onClickLogout(View view) {
		OpenAlertDialog();
	}

	private void OpenAlertDialog() {
		// This activity is passed as the dialog's listener, which is why it implements
		// onClickLogoutOk.
		LogoutDialogFragment fr = LogoutDialogFragment.newInstance(
				"Do you Want To Logout", this);
		fr.show(getSupportFragmentManager(), "Logout");
	}

	@Override
	public void onClickLogoutOk() {
		// Logoff runs first, then CLEAR_TOP and finish() remove this screen so that the login
		// screen is left on top.
		Util.setLogOff(this);
		final Intent i = new Intent(getApplicationContext(),
				LoginActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
		finish();

	}
	@Override
	public void onClick(View v) {
		// The id check limits the help dialog to the help button.
		if(v.getId() == R.id.help_btn){
			new Alertviews(this).helpDialog("Ticket", "file:///android_asset/HelpPages/tickets.html");
		}
	}

}
