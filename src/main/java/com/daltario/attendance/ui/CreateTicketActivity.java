/*
 * Screen for composing a ticket, assigning it, saving it through TicketDAO, and then optionally
 * attaching media to it. onCreate fills the category spinner. The radio group picks whether the
 * assignee is a user, group or role and reloads assignedToSpinner to match. onClickCreate
 * validates the form, builds a TicketDTO under a fresh UUID and stores it. A confirmation dialog
 * then either reveals the attachment buttons or finishes with RESULT_OK. Each spinner has a
 * placeholder at position 0, so the DTO lists behind them are indexed at spinner position minus
 * one.
 */
package com.daltario.attendance.ui;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.daltario.attendance.dao.TicketDAO;
import com.daltario.attendance.dto.RoleDTO;
import com.daltario.attendance.dto.TicketCategoryDTO;
import com.daltario.attendance.dto.TicketDTO;
import com.daltario.attendance.dto.TicketSubCategoryDTO;
import com.daltario.attendance.dto.UserDTO;
import com.daltario.attendance.model.UserGroup;
import com.daltario.attendance.util.Alertviews;
import com.daltario.attendance.util.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * The activity acts as its own click, spinner, dialog and radio listener, so onClick and
 * onItemSelected tell callers apart by view id.
 */
public class CreateTicketActivity extends FragmentActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener, MyDialogListener, RadioGroup.OnCheckedChangeListener {

	private Button okCreateTicketBtn;
	private EditText etSubject, etBody, etTag;
	private Spinner assignedToSpinner, ticketCatSpinner, ticketSubCatSpinner;

	private ImageButton imgBtnAudio, imgBtnVideo, imgBtnPicture, imgBtnFile;

	private List<String> queueNames;
	private List<UserGroup> userGroups;
	private ArrayList<UserDTO> usersList;
	private ArrayList<RoleDTO> roles;
	private ArrayList<TicketCategoryDTO> ticketCatNameList;
	private ArrayList<TicketSubCategoryDTO> ticketSubCatNameList;
	private ArrayList<String> ticktCatName, ticktSubCatName;

	// views variables for home page design
	private TextView activityName;
	private TextView clientNameText;
	private ImageView clientLogoIcon;
	private ImageView menuIcon;
	private ImageView help_btn;
	private long deviceID;
	// shared preferences
	private SharedPreferences sPref;
	/**
	 * Gates the attachment buttons in onClick. It becomes true only after a successful insert and
	 * is cleared again by callDoneAttachment.
	 */
	private boolean isTicketCreated = false;
	/**
	 * UUID of the ticket just saved. It is passed to every attachment screen so their records can
	 * be linked to this ticket.
	 */
	private String uuidForSingleRec = null;
	private Button imgBtnDone;
	private LinearLayout avptLinerlayout;
	private TicketDAO dao;
	RadioGroup radioGroup;
	RadioButton rbUser;
	RadioButton rbGroup;
	RadioButton rbRole;
	/**
	 * Set to -1 until a radio button is checked, then 0 for user, 1 for group and 2 for role.
	 * onClickCreate refuses to save while it is -1.
	 */
	private int selectedSpinner = -1;
	/**
	 * These placeholder labels fill spinner position 0. The validation in onClickCreate compares
	 * against their trimmed form because the selected text is trimmed.
	 */
	private final String selectUser = " Select User";
	private final String selectRole = " Select Role";
	private final String selectGroup = " Select User Group";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.create_ticket_view);
		help_btn = (ImageView)findViewById(R.id.help_btn);
		help_btn.setOnClickListener(this);
		// The device id is read before sPref is reassigned to other preference files further down.
		// A missing value yields -1.
		sPref = getApplicationContext().getSharedPreferences("telephoneInfoPref", Context.MODE_PRIVATE);
		deviceID =sPref.getLong("deviceIEMI", -1);
		assignedToSpinner = (Spinner) findViewById(R.id.assignedto_spinner);

		radioGroup = (RadioGroup) findViewById(R.id.radioGroup1);
		rbUser = (RadioButton) findViewById(R.id.radio0);
		rbGroup = (RadioButton) findViewById(R.id.radio1);
		rbRole = (RadioButton) findViewById(R.id.radio2);
		radioGroup.setOnCheckedChangeListener(this);

		okCreateTicketBtn = (Button) findViewById(R.id.okCreateTicketBtn);
		okCreateTicketBtn.setEnabled(true);
		okCreateTicketBtn.setVisibility(View.VISIBLE);

		etSubject = (EditText) findViewById(R.id.et_ticket_subject);
		etBody = (EditText) findViewById(R.id.et_ticket_body);
		etTag = (EditText) findViewById(R.id.et_ticket_tag);
		imgBtnAudio = (ImageButton) findViewById(R.id.audio_button);
		imgBtnVideo = (ImageButton) findViewById(R.id.video_button);
		imgBtnPicture = (ImageButton) findViewById(R.id.picture_button);
		imgBtnFile = (ImageButton) findViewById(R.id.file_button);
		imgBtnDone = (Button) findViewById(R.id.done_attachment_button);
		avptLinerlayout = (LinearLayout) findViewById(R.id.avptLinerlayout);
		// INVISIBLE keeps the attachment row's layout space while hiding it until the user answers
		// Yes in the attachment dialog.
		avptLinerlayout.setVisibility(View.INVISIBLE);

		imgBtnAudio.setOnClickListener(this);
		imgBtnVideo.setOnClickListener(this);
		imgBtnPicture.setOnClickListener(this);
		imgBtnFile.setOnClickListener(this);
		imgBtnDone.setOnClickListener(this);

		etBody.setMovementMethod(new ScrollingMovementMethod());

		ticketCatSpinner = (Spinner) findViewById(R.id.ticketCategory_spinner);
		ticketSubCatSpinner = (Spinner) findViewById(R.id.ticketSubCategory_spinner);

		ticketCatSpinner.setOnItemSelectedListener(this);
		ticketSubCatSpinner.setOnItemSelectedListener(this);

		dao = new TicketDAO(this);
		ticketCatNameList = new ArrayList<TicketCategoryDTO>();
		ticketCatNameList = dao.getTicketCategory();
		ticktCatName = new ArrayList<String>();
		// The "---" entry shifts every category down by one. For example, spinner position 2 maps
		// to ticketCatNameList index 1.
		ticktCatName.add(0, "---");
		for (int i = 0; i < ticketCatNameList.size(); i++) {
			ticktCatName.add(ticketCatNameList.get(i).getCategoryname());
		}
		ArrayAdapter<String> ticCatAdpt = new ArrayAdapter<String>(CreateTicketActivity.this, android.R.layout.simple_spinner_item, ticktCatName);
		ticCatAdpt.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		ticketCatSpinner.setAdapter(ticCatAdpt);
		ticCatAdpt.notifyDataSetChanged();
		
		// This spinner shares onItemSelected, but its id falls to the default branch, so selecting
		// an assignee triggers nothing.
		assignedToSpinner.setOnItemSelectedListener(this);
		

		// This preference handle is replaced at the next sPref assignment before anything is read
		// from it, so only serverpref supplies the client name and logo check.
		sPref = getApplicationContext().getSharedPreferences("authentication", Context.MODE_PRIVATE);

		// views for home page
		activityName = (TextView) findViewById(R.id.activityNameTextView);
		activityName.setText("Create Ticket");
		clientNameText = (TextView) findViewById(R.id.clientNameTextView);
		sPref = getApplicationContext().getSharedPreferences("serverpref", Context.MODE_PRIVATE);
		clientNameText.setText(sPref.getString("clientShortName", ""));

		clientLogoIcon = (ImageView) findViewById(R.id.imageViewCompanyIcon);
		// The "-1" default means a missing DatabaseName falls through to the generic icon.
		if (sPref.getString("DatabaseName", "-1").equalsIgnoreCase("sps")) {
			clientLogoIcon.setImageResource(R.drawable.sps_logo);
		} else {
			clientLogoIcon.setImageResource(R.drawable.ic_action_y_white);
		}
		menuIcon = (ImageView) findViewById(R.id.icActionMenu1);
		menuIcon.setVisibility(View.INVISIBLE);
	}

	/**
	 * Inserts a MediaStore image row for each name listed in the external storage root and labels
	 * every one as image/jpeg. A failure on one file is printed and skipped, so the returned list
	 * can be shorter than the directory listing.
	 */
	private ArrayList<Uri> getUriListForImages() throws Exception {

		ArrayList<Uri> myList = new ArrayList<Uri>();
		String imageDirectoryPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
		File imageDirectory = new File(imageDirectoryPath);
		String[] fileList;

		fileList = imageDirectory.list();
		if (fileList.length == 0) {
			return myList;
		} else {
			for (int i = 0; i < fileList.length; i++) {
				try {
					ContentValues values = new ContentValues(7);
					values.put(MediaStore.Images.Media.TITLE, fileList[i]);
					values.put(MediaStore.Images.Media.DISPLAY_NAME, fileList[i]);
					System.out.println("File name: " + fileList[i]);
					values.put(MediaStore.Images.Media.DATE_TAKEN, new Date().getTime());
					values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
					// Every row gets the same bucket id, the hash of the directory path, so they
					// group under one bucket while each row is named after its own file.
					values.put("bucket_id", imageDirectoryPath.hashCode());
					values.put("bucket_display_name", fileList[i]);
					String fullPath = imageDirectoryPath + fileList[i];
					values.put("_data", fullPath);
					ContentResolver contentResolver = getApplicationContext().getContentResolver();
					Uri uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
					myList.add(uri);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
			return myList;
		}

	}

	/**
	 * Saves the ticket only when a radio choice exists, subject and body are non-empty, and the
	 * assignee is not a placeholder. Any failure shows the same "fill Complete Form" toast.
	 */
	@SuppressWarnings("unused")
	public void onClickCreate(View v) {

		if (selectedSpinner != -1) {
			String sub = etSubject.getText().toString();
			String tag = etTag.getText().toString();
			String body = etBody.getText().toString();
			String assignToText = assignedToSpinner.getSelectedItem().toString().trim();

			SharedPreferences pref = getSharedPreferences("serverpref", Context.MODE_PRIVATE);
			// ClientId is stored as a string and parsed here. A non-numeric value would throw
			// NumberFormatException.
			long clientId = Long.parseLong(pref.getString("ClientId", "-1"));

			pref = getSharedPreferences("authentication", Context.MODE_PRIVATE);
			long userId = pref.getLong("user_id", -1);
			long partybranchid = pref.getLong("PartyBranchID", -1);
			// For example, a subject "Printer" and body "jam" with the user spinner still on "
			// Select User" trims to "Select User", matches the placeholder, and is rejected.
			if (sub.length() > 0 && body.length() > 0 && !(assignToText.equalsIgnoreCase(selectGroup.trim())) && !(assignToText.equalsIgnoreCase(selectUser.trim())) && !(assignToText.equalsIgnoreCase(selectRole.trim()))) {
				Log.d("Debug", " succesffull in tickets ");
				TicketDTO t = new TicketDTO();
				t.setTicketSubject(sub);
				t.setTicketText(body);
				t.setClientId(clientId);
				t.setDeviceid(deviceID);
				// Category is optional: position 0 ("---") or no selection stores -1.
				if (ticketCatSpinner.getSelectedItem() != null && ticketCatSpinner.getSelectedItemPosition() != 0) {
					int position = ticketCatSpinner.getSelectedItemPosition() - 1;
					t.setTicketcategoryid(ticketCatNameList.get(position).getTicketcategoryid());
					System.out.println("TicketCat: " + ticketCatNameList.get(position).getTicketcategoryid());

				} else {
					t.setTicketcategoryid(-1);
					System.out.println("TicketCat: " + t.getTicketcategoryid());
				}
				// The subcategory adapter is null while no category is chosen, so getSelectedItem
				// is null and -1 is stored.
				if (ticketSubCatSpinner.getSelectedItem() != null && ticketSubCatSpinner.getSelectedItemPosition() != 0) {
					int position = ticketSubCatSpinner.getSelectedItemPosition() - 1;
					t.setTicketsubcategoryid(ticketSubCatNameList.get(position).getTicketsubcategoryid());
					System.out.println("Ticket SubCat: " + ticketSubCatNameList.get(position).getTicketsubcategoryid());
				} else {
					t.setTicketsubcategoryid(-1);
					System.out.println("Ticket SubCat: " + t.getTicketsubcategoryid());

				}

				
				int position;
				// Exactly one assignee id receives a real value and the other two are set to -1.
				// For example, with the role radio on and spinner position 3, roles.get(2)
				// supplies the id.
				switch (selectedSpinner) {
				case 0:
					if (!(assignToText.equals(selectUser))) {
						position = assignedToSpinner.getSelectedItemPosition() - 1;
						t.setAssignedtoUserID(usersList.get(position).getUserId());
						t.setAssignedtoUsergroupID(-1);
						t.setAssignedtoRoleID(-1);
					} else {
						t.setAssignedtoUserID(-1);
						t.setAssignedtoUsergroupID(-1);
						t.setAssignedtoRoleID(-1);
					}
					break;
				case 1:
					if (!(assignToText.equals(selectGroup))) {
						position = assignedToSpinner.getSelectedItemPosition() - 1;
						t.setAssignedtoUsergroupID(userGroups.get(position).getUserGroupId());
						t.setAssignedtoUserID(-1);
						t.setAssignedtoRoleID(-1);
					} else {
						t.setAssignedtoUsergroupID(-1);
						t.setAssignedtoUserID(-1);
						t.setAssignedtoRoleID(-1);
					}
					break;
				case 2:
					if (!(assignToText.equals(selectRole))) {
						position = assignedToSpinner.getSelectedItemPosition() - 1;
						t.setAssignedtoRoleID(roles.get(position).getRoleid());
						t.setAssignedtoUsergroupID(-1);
						t.setAssignedtoUserID(-1);
					} else {
						t.setAssignedtoRoleID(-1);
						t.setAssignedtoUsergroupID(-1);
						t.setAssignedtoUserID(-1);
					}
					break;
				}
			

				t.setTags(tag);
				t.setTicketCreator(userId);
				t.setPartyBranchId(partybranchid);
				t.setSyncStatus(0);
				// A fresh UUID is generated for each saved ticket and kept in the field for the
				// attachment screens that follow.
				uuidForSingleRec = UUID.randomUUID().toString();
				t.setUuid(uuidForSingleRec);

				long inserted = dao.createTicket(t);
				// The DAO result 0 or -1 is treated as a failed insert; any other value counts as
				// created.
				if (inserted == 0 || inserted == -1) {
					toast("Some problem while Creating Ticket");
				} else {

					isTicketCreated = true;
					showAvptAlertView();
				}
			} else {
				toast("Please fill Complete Form");
			}
		} else {
			toast("Please fill Complete Form");
		}
	}

	@SuppressWarnings("deprecation")
	private void showAvptAlertView() {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle("Ticket Attachments");

		alert.setMessage("Ticket created. \n Do you want to add attachments?");
		alert.setCancelable(false);

		alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				avptLinerlayout.setVisibility(View.VISIBLE);
				okCreateTicketBtn.setEnabled(false);
				okCreateTicketBtn.setVisibility(View.GONE);

			}
		});

		alert.setNegativeButton("No", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				// Canceled.
				dialog.dismiss();
				okCreateTicketBtn.setEnabled(false);
				okCreateTicketBtn.setVisibility(View.GONE);
				callDoneAttachment();
			}
		});

		alert.show();
	}

	@Override
	public void onClick(View v) {

		// Help is reachable in any state; all other buttons require a saved ticket.
		if ((v.getId() == R.id.help_btn)) {
			Alertviews aviews = new Alertviews(this);
			aviews.helpDialog("Create Ticket", "file:///android_asset/HelpPages/create_ticket.html");
		} else if (isTicketCreated) {

			// Each attachment screen is started for a result with its own request code: 11, 22, 33
			// or 44.
			switch (v.getId()) {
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

			case R.id.done_attachment_button:
				callDoneAttachment();
				break;

			default:
				break;
			}
		} else {
			Toast.makeText(getApplicationContext(), "Please create ticket first", Toast.LENGTH_LONG).show();
		}

	}

	public void callAudioCaptureScreen() {

		Intent audioIntent = new Intent(this, AudioCaptureActivity.class);
		System.out.println("Audio UUID passed: " + uuidForSingleRec);
		audioIntent.putExtra("UUID", uuidForSingleRec);
		audioIntent.putExtra("Type", "Ticket");
		startActivityForResult(audioIntent, 11);
	}

	public void callVideoCaptureScreen() {

		Intent videoIntent = new Intent(this, VideoListViewActivity.class);

		videoIntent.putExtra("UUID", uuidForSingleRec);

		videoIntent.putExtra("Type", "Ticket");

		startActivityForResult(videoIntent, 22);
	}

	public void callImageCaptureScreen() {

		Intent picIntent = new Intent(this, PictureCaptureActivity.class);

		picIntent.putExtra("UUID", uuidForSingleRec);

		picIntent.putExtra("Type", "Ticket");

		startActivityForResult(picIntent, 33);
	}

	public void callFileCaptureScreen() {

		Intent fileIntent = new Intent(this, FileCaptureActivity.class);

		fileIntent.putExtra("UUID", uuidForSingleRec);
		fileIntent.putExtra("Type", "Ticket");

		startActivityForResult(fileIntent, 44);
	}

	/**
	 * Clears the ticket state, reports RESULT_OK to the caller and closes the screen.
	 */
	public void callDoneAttachment() {
		isTicketCreated = false;
		uuidForSingleRec = null;
		Intent done_Screen_Intent = new Intent();
		setResult(RESULT_OK);
		finish();
	}

	@Override
	public void onItemSelected(AdapterView<?> arg0, View view, int position, long id) {
	   
	   
		int idd = arg0.getId();
		switch (idd) {
		// Choosing a category reloads that category's subcategories from the DAO and rebuilds the
		// adapter with its own "---" placeholder at position 0.
		case R.id.ticketCategory_spinner:
			if (ticketCatSpinner.getSelectedItem() != null && ticketCatSpinner.getSelectedItemPosition() != 0) {
				ticketSubCatSpinner.setEnabled(true);
				int i = ticketCatSpinner.getSelectedItemPosition() - 1;
				ticketSubCatNameList = new ArrayList<TicketSubCategoryDTO>();
				ticketSubCatNameList = dao.getTicketSubCategory(ticketCatNameList.get(i).getTicketcategoryid());
				ticktSubCatName = new ArrayList<String>();
				ticktSubCatName.add(0, "---");
				for (int i1 = 0; i1 < ticketSubCatNameList.size(); i1++) {
					ticktSubCatName.add(ticketSubCatNameList.get(i1).getTicketsubcategoryname());
				}
				ArrayAdapter<String> ticSubCatAdpt = new ArrayAdapter<String>(CreateTicketActivity.this, android.R.layout.simple_spinner_item, ticktSubCatName);
				ticSubCatAdpt.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				ticketSubCatSpinner.setAdapter(ticSubCatAdpt);
				ticSubCatAdpt.notifyDataSetChanged();
			} else {
				ticketSubCatSpinner.setEnabled(false);
				// Clearing the adapter makes the subcategory selection null, which onClickCreate
				// turns into -1.
				ticketSubCatSpinner.setAdapter(null);
			}
			break;

		default:
			break;
		}

	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the file picker's result (request 44) is read, and its path is just printed.
		switch (requestCode) {
		case (44):
			if (resultCode == RESULT_OK) {
				Uri fileUri = data.getData();
				String FilePath = fileUri.getPath();
				System.out.println("File Path: " + FilePath);
			}
			break;

		}
	}

	public void toast(String msg) {
		Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
	}

	public void onClickHome(View v) {
		goHome(this);
	}

	/**
	 * FLAG_ACTIVITY_CLEAR_TOP returns to an existing dashboard instance and drops the activities
	 * above it.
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
	 * Shows the logout confirmation. Its OK button calls back into onClickLogoutOk through
	 * MyDialogListener.
	 */
	private void OpenAlertDialog() {
		LogoutDialogFragment fr = LogoutDialogFragment.newInstance("Do you Want To Logout", CreateTicketActivity.this);
		fr.show(getSupportFragmentManager(), "Logout");
	}

	/**
	 * Inflates toast_view with a fixed icon and the given text and shows it as a long, vertically
	 * centred toast.
	 */
	@SuppressWarnings("unused")
	private void showCustomToastNotification(String message) {
		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.toast_view, (ViewGroup) findViewById(R.id.toast_layout_root));

		ImageView image = (ImageView) layout.findViewById(R.id.toastImageView);
		image.setImageResource(R.drawable.toast_launcher);

		TextView text = (TextView) layout.findViewById(R.id.toastTextView);
		text.setText(message);

		Toast toast = new Toast(getApplicationContext());
		toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setView(layout);
		toast.show();
	}

	@Override
	public void onClickLogoutOk() {

		// Logs off first, then opens the login screen with CLEAR_TOP and finishes this activity.
		Util.setLogOff(CreateTicketActivity.this);

		Intent i = new Intent(getApplicationContext(), LoginActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		startActivity(i);

		finish();
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// The checked id is re-read from the group, which gives the same value as checkedId.
		int checkedRadioButton = group.getCheckedRadioButtonId();
		switch (checkedRadioButton) {
		case R.id.radio0:
			selectedSpinner = 0;
			getUserNames();
			break;
		case R.id.radio1:
			// Loading the list before or after setting selectedSpinner makes no difference,
			// because the loaders do not read that field.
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
	 * Replaces the assignee adapter, so switching the assignee type resets the spinner to its
	 * placeholder and makes usersList the list that onClickCreate indexes.
	 */
	private void getUserNames() {
		usersList = dao.getUsers();
		List<String> userCode = new ArrayList<String>();
		userCode.add(0, selectUser);
		for (int i = 0; i < usersList.size(); i++) {
			UserDTO udto = usersList.get(i);
			userCode.add(udto.getUserName());
		}

		ArrayAdapter<String> userAdapt = new ArrayAdapter<String>(CreateTicketActivity.this, android.R.layout.simple_spinner_item, userCode);
		userAdapt.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		assignedToSpinner.setAdapter(userAdapt);
		userAdapt.notifyDataSetChanged();

	}

	private void getUserGroups() {
		userGroups = dao.getGroups();
		// This local list shadows the queueNames field, which stays untouched.
		List<String> queueNames = new ArrayList<String>();
		queueNames.add(0, selectGroup);
		for (int i = 0; i < userGroups.size(); i++) {
			UserGroup ug = userGroups.get(i);
			queueNames.add(ug.getUserGroupName());
		}

		ArrayAdapter<String> adapt = new ArrayAdapter<String>(CreateTicketActivity.this, android.R.layout.simple_spinner_item, queueNames);
		adapt.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		assignedToSpinner.setAdapter(adapt);
		adapt.notifyDataSetChanged();

	}

	private void getRoles() {
		ArrayList<RoleDTO> allRoles = dao.getUserRoles();
		// keep only the listed roles so spinner positions match list indexes
		roles = new ArrayList<RoleDTO>();
		List<String> rolecodes = new ArrayList<String>();
		rolecodes.add(0, selectRole);

		for (int i = 0; i < allRoles.size(); i++) {
			RoleDTO rdto = allRoles.get(i);
			// Role codes are compared case-insensitively. For example, roles [A, everyonerole, B]
			// become spinner rows [Select Role, A, B], and position 2 selects roles.get(1), which
			// is B.
			if (!(rdto.getRolecode().equalsIgnoreCase("everyonerole"))) {
				roles.add(rdto);
				rolecodes.add(rdto.getRolename());
			}
		}

		ArrayAdapter<String> roleAdapt = new ArrayAdapter<String>(CreateTicketActivity.this, android.R.layout.simple_spinner_item, rolecodes);
		roleAdapt.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		assignedToSpinner.setAdapter(roleAdapt);
		roleAdapt.notifyDataSetChanged();

	}

}
