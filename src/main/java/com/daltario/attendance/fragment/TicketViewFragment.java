/*
 * Shows the ticket list from a cursor loader and lets the user accept a ticket or reply to it with
 * a new status, an optional reassignment and attachments. The list is filled through restartLoder
 * and the loader callbacks. A long press opens the context menu, and onContextItemSelected stores
 * the ticket's creator and creation time in fields before createDialog builds the reply dialog.
 * The dialog's radio group drives onCheckedChanged, which fills the shared assignee spinner and
 * records in selectedSpinner which id list the OK handler reads. On OK the status is saved locally
 * with a history row, then either uploaded at once or queued as a pending status change when there
 * is no connection; scrolling to the list end fetches more tickets in the background and
 * asyncComplete reloads the list.
 */
package com.daltario.attendance.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Toast;

import com.daltario.attendance.AsyncTasks.GetMoreTicketAsyncTask;
import com.daltario.attendance.AsyncTasks.TicketStatusChangedUploadAsyncTask;
import com.daltario.attendance.adapter.TicketListAdapter;
import com.daltario.attendance.cursorloader.TicketCursorLoder;
import com.daltario.attendance.dao.RoleDAO;
import com.daltario.attendance.dao.TicketDAO;
import com.daltario.attendance.dao.TicketHistoryDAO;
import com.daltario.attendance.dao.TicketTaskChangeStatusDAO;
import com.daltario.attendance.dao.TicketTaskOffsetDAO;
import com.daltario.attendance.dao.UsersDAO;
import com.daltario.attendance.dao.UsersGroupDAO;
import com.daltario.attendance.dto.TicketHistoryDTO;
import com.daltario.attendance.dto.TicketStatusChangedDTO;
import com.daltario.attendance.model.TicketTaskOffset;
import com.daltario.attendance.service.AsyncDelegate;
import com.daltario.attendance.ui.AudioCaptureActivity;
import com.daltario.attendance.ui.FileCaptureActivity;
import com.daltario.attendance.ui.PictureCaptureActivity;
import com.daltario.attendance.ui.R;
import com.daltario.attendance.ui.VideoListViewActivity;
import com.daltario.attendance.util.Constants;
import com.daltario.services.CheckNetwork;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

/**
 * The fragment implements its own loader, click, scroll, async-result and radio callbacks, so this
 * instance is passed as the listener in each of those places.
 */
public class TicketViewFragment extends ListFragment implements
		LoaderManager.LoaderCallbacks<Cursor>, View.OnClickListener,
		AbsListView.OnScrollListener, AsyncDelegate, RadioGroup.OnCheckedChangeListener {
	/**
	 * Set from the host activity in onAttach; stays null if the activity does not implement
	 * OnTicketSelectListener.
	 */
	private OnTicketSelectListener listener;
	private TicketListAdapter adapter;
	private TicketDAO dao = null;
	private Spinner spinner, userSpinner;
	private ArrayAdapter<String> dataAdapter;
	/**
	 * Logged-in user's code from the "authentication" preferences, compared case-insensitively
	 * with the ticket creator's code to decide whether reassignment is allowed.
	 */
	private String user = "NONE";
	/**
	 * Spinner index chosen by getUserNames, getUserGroups and getRoles; each of them resets it to
	 * 0 before searching.
	 */
	private int assignToPosition = 0;
	private String assignToName = null, ownerName;
	private List<String> roleNames;
	private List<String> userGroupNames;
	private List<String> userNames;
	private String assignToCode = null;
	private EditText replyedittext;
	/**
	 * Assignee ids for the ticket in the open dialog, where -1 means not assigned by that kind.
	 * After a radio choice the OK handler keeps exactly one of them set; otherwise it keeps the
	 * values read from the ticket.
	 */
	private long assigntoUserId = (long) -1, assigntoGroupId = (long) -1,
			assigntoRoleId = (long) -1;
	private RoleDAO roleDAO;
	private UsersGroupDAO uGroupDAO;
	private UsersDAO uDAO;
	/**
	 * Random id created for each dialog and shared by the attachment screens, the history row and
	 * the upload or queued change, so all of them refer to the same reply; cleared after OK.
	 */
	private String uuidForSingleRec = null;

	/**
	 * Set by the Done button of the attachment row and cleared after a reply is saved.
	 */
	private boolean isTicketCreated = false;
	private ImageButton audioBtn, videoBtn, pictBtn, fileBtn;
	private Button doneAttachmentBtn;
	private boolean flag = false;
	/**
	 * Turned false when a background fetch reports failure; while false, reaching the list end
	 * only prints a message instead of downloading.
	 */
	private boolean getMoreRecordStatus = true;
	/**
	 * True while a fetch for more tickets runs, so the repeated onScroll calls at the list end
	 * start only one download.
	 */
	private boolean isScrollingItem = false;
	private ProgressDialog dialog;

	private SharedPreferences sPref, userPref;
	private RadioGroup radioGroup;
	private RadioButton rbUser, rbGroup, rbRole;
	/**
	 * Assignee kind the radio group last selected: 0 users, 1 groups, 2 roles, -1 none yet.
	 */
	private int selectedSpinner = -1;
	private LinearLayout radioGroupLinerLayout;
	/**
	 * Creator id and creation time of the ticket chosen from the context menu, parsed from the
	 * adapter row and copied into the history row and the status change.
	 */
	private long creator;
	private long createdOn;
	private String ticketCreatorName = "";
	/**
	 * Read from the "Offline" preference; it only chooses which error message is shown when there
	 * is no connection.
	 */
	private boolean isOfflineMode = false;

	public interface OnTicketSelectListener {
		public void onTicketSelected(long id);
	}

	private TicketStatusChangedUploadAsyncTask tscUploadAsyncTask;
	private CheckNetwork chkNetwork ;
	/**
	 * The cast is what makes the host activity the receiver of row clicks; a host of another type
	 * only gets a printed stack trace here.
	 */
	@Override
	public void onAttach(Activity activity) {

		super.onAttach(activity);
		try {
			listener = (OnTicketSelectListener) activity;
		} catch (ClassCastException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Creates the DAOs and the adapter, configures the list and starts loader 0. The adapter
	 * starts with a cursor of downloaded tickets, but restartLoder swaps it out (swapCursor
	 * returns it without closing it) before it is closed below, so the list never reads a closed
	 * cursor and waits for the loader's result instead.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setEmptyText("No Tickets");
		uDAO = new UsersDAO(getActivity());
		uGroupDAO = new UsersGroupDAO(getActivity());
		roleDAO = new RoleDAO(getActivity());
		dao = new TicketDAO(getActivity());
		chkNetwork = new CheckNetwork(getActivity());
		Cursor c = dao.getDownloadedTickets();
		adapter = new TicketListAdapter(getActivity(), c, false);
		restartLoder();
		if (c != null)
			c.close();
		Resources res = getResources();
		ListView lv = getListView();
		lv.setFastScrollEnabled(true);
		lv.setOnScrollListener(this);
		lv.setCacheColorHint(Color.TRANSPARENT);
		lv.setDivider(res.getDrawable(R.drawable.list_divider_color));
		lv.setDividerHeight(1);
		setListAdapter(adapter);

		// restartLoder has already started loader 0 with this fragment as callbacks, so this call
		// reuses that loader rather than creating a second one.
		getActivity().getSupportLoaderManager().initLoader(0, null, this);
		registerForContextMenu(lv);
		userPref = getActivity().getSharedPreferences("authentication",
				Context.MODE_PRIVATE);
		// "NONE" is used when no user code was saved.
		user = userPref.getString("User_Code", "NONE");
		isOfflineMode = userPref.getBoolean("Offline", false);
	}

	/**
	 * Hands the row id to the host activity through listener.
	 */
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		listener.onTicketSelected(id);
	}

	/**
	 * Builds a one-entry menu: a ticket whose owner reads exactly "Nobody" can be accepted, and
	 * any other ticket gets reply and status change.
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
		menu.setHeaderTitle(adapter.getTicketSubject(info.position));
		if (adapter.getTicketOwner(info.position).equals("Nobody")) {
			menu.add(0, R.id.ticket_take, 0, "Accept Ticket");
		} else {
			menu.add(0, R.id.ticket_status_change, 0, "Reply and change status");
		}
	}

	/**
	 * Reads the row's creator and creation time before branching because the OK handler of
	 * createDialog later uses them from the fields; Long.valueOf throws NumberFormatException if
	 * the adapter returns non-numeric text. Accepting only reloads the list here, and a rejected
	 * ticket gets a toast instead of the dialog.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();
		new TicketDAO(getActivity());
		long ticketId = adapter.getItemId(info.position);
		creator = Long.valueOf(adapter.getTicketCreator(info.position));
		createdOn = Long.valueOf(adapter.getTicketCreatedOn(info.position));
		System.out.println("Ticket Id : " + ticketId);
		System.out.println("Current Ticket status: "
				+ adapter.getTicketStatus(info.position));
		switch (item.getItemId()) {
		case R.id.ticket_take:
			restartLoder();
			break;
		case R.id.ticket_status_change:
			System.out.println("Ticket Status: "
					+ adapter.getTicketStatus(info.position).toString());
			if (adapter.getTicketStatus(info.position).equalsIgnoreCase(
					"Rejected")) {
				Toast.makeText(getActivity(),
						"You can not change status from rejected",
						Toast.LENGTH_SHORT).show();
			}else
				createDialog(ticketId, adapter.getTicketStatus(info.position));
			break;
		}
		return super.onContextItemSelected(item);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Each start or restart of loader 0 builds a TicketCursorLoder over the shared dao.
	 */
	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		return new TicketCursorLoder(getActivity(), dao);
	}

	/**
	 * The list is shown with animation only when the fragment is resumed.
	 */
	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		adapter.swapCursor(cursor);
		if (isResumed()) {
			setListShown(true);
		} else {
			setListShownNoAnimation(true);
		}
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		adapter.swapCursor(null);
	}

	/**
	 * Detaches the current cursor and hides the list behind the progress state until
	 * onLoadFinished delivers fresh data.
	 */
	public void restartLoder() {
		adapter.swapCursor(null);
		setListShown(false);
		getActivity().getSupportLoaderManager().restartLoader(0, null, this);
	}

	/**
	 * Builds and shows the reply dialog for one ticket. It creates a fresh uuidForSingleRec first
	 * so attachments picked before OK share it, then reads the ticket's assignee ids and creator,
	 * decides whether the user may reassign, fills the status spinner with the statuses other than
	 * currentState, and wires the attachment buttons and the OK handler.
	 */
	private void createDialog(final long ticketId, String currentState) {

		UUID uuid = UUID.randomUUID();
		uuidForSingleRec = uuid.toString();
		LayoutInflater li = LayoutInflater.from(getActivity());
		View promptsView = li.inflate(R.layout.feedback_result, null);

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				getActivity());

		// use the feedback layout as the dialog content
		alertDialogBuilder.setView(promptsView);
		userSpinner = (Spinner) promptsView.findViewById(R.id.spinner02);
		radioGroup = (RadioGroup) promptsView.findViewById(R.id.radioGroup1);
		rbUser = (RadioButton) promptsView.findViewById(R.id.radio0);
		rbGroup = (RadioButton) promptsView.findViewById(R.id.radio1);
		rbRole = (RadioButton) promptsView.findViewById(R.id.radio2);
		radioGroup.setOnCheckedChangeListener(this);
		radioGroupLinerLayout = (LinearLayout) promptsView
				.findViewById(R.id.radioGroupContainer);

		Cursor c = dao.getTicketByIdCursor(ticketId);
		System.out
				.println("Ticket Status: " + c.getInt(c.getColumnIndex(
						"status")));

		// Maps stored status codes 5 to 8 to spinner positions 0 to 3; for example status 6 gives
		// currPos 1, and any other code leaves -1.
		int tempPos = c.getInt(c.getColumnIndex("status"));
		int currPos = -1;
		if (tempPos == 5)
			currPos = 0;
		else if (tempPos == 6)
			currPos = 1;
		else if (tempPos == 7)
			currPos = 2;
		else if (tempPos == 8)
			currPos = 3;
		System.out.println("currPos: " + currPos);
		System.out.println("Assign to code: "
				+ c.getString(c.getColumnIndex("AssignedtoCode")));
		assignToCode = c.getString(c.getColumnIndex("AssignedtoCode"));
		System.out.println("AssignToUserID: "
				+ c.getLong(c.getColumnIndex("AssignedtoUserID")));
		assigntoUserId = c.getLong(c.getColumnIndex("AssignedtoUserID"));
		System.out.println("AssignToRoleID: "
				+ c.getLong(c.getColumnIndex("AssignedtoRoleID")));
		assigntoRoleId = c.getLong(c.getColumnIndex("AssignedtoRoleID"));
		System.out.println("AssignToGroupID: "
				+ c.getLong(c.getColumnIndex("AssignedtoUsergroupID")));
		assigntoGroupId = c.getLong(c.getColumnIndex("AssignedtoUsergroupID"));
		Cursor cc = uDAO.getUserName(c.getLong(c
				.getColumnIndex("AssignedtoUserID")));
		System.out.println("cc.getCount(): " + cc.getCount());
		// If the assigned user id has no row, the name falls back to "SYSADMIN", which
		// getUserNames then tries to match.
		if (cc.getCount() > 0)
			assignToName = cc.getString(cc.getColumnIndex("UserName"));
		else
			assignToName = "SYSADMIN";
		cc.close();
		System.out.println("Assign to user name: " + assignToName);
		// A creator of -1 skips all assignee setup and only sets ownerName to "SYSADMIN".
		if (Long.parseLong(c.getString(c.getColumnIndex("creator"))) != -1) {
			Cursor cc1 = uDAO.getUserName(c.getLong(c
					.getColumnIndex("creator")));
			System.out.println("cc1.getCount(): " + cc1.getCount());
			if (cc1 != null && cc1.getCount() > 0) {
				ticketCreatorName = cc1.getString(cc1
						.getColumnIndex("UserCode"));
			} else {
				ticketCreatorName = "";
			}
			if (cc1 != null)
				cc1.close();
			System.out.println("TicketCreatorName: " + ticketCreatorName);
			// Only the ticket's creator can reassign; for anyone else the assignee spinner is
			// disabled and the radio container hidden.
			if (ticketCreatorName.equalsIgnoreCase(user)) {
				radioGroup.setVisibility(View.VISIBLE);
				userSpinner.setEnabled(true);
				System.out.println("Same");
			} else {
				userSpinner.setEnabled(false);
				radioGroupLinerLayout.setVisibility(View.GONE);
				System.out.println("Diff");
			}
			// The radio listener was registered before these calls, so each setChecked runs
			// onCheckedChanged, which fills the assignee spinner and sets selectedSpinner. When
			// more than one id is set, the last check wins, in the order user, role, group.
			if (assigntoUserId != -1) {
				Cursor userC = uDAO.getUserName(c
						.getLong(c.getColumnIndex("AssignedtoUserID")));
				System.out.println("ownerName: "
						+ userC.getString(userC.getColumnIndex("UserName")));
				if (userC != null) {
					ownerName = userC.getString(userC
							.getColumnIndex("UserName"));
					userC.close();
				}
				rbUser.setChecked(true);
			}
			if (assigntoRoleId != -1) {
				ownerName = assignToCode;
				rbRole.setChecked(true);
			}
			if (assigntoGroupId != -1) {
				ownerName = assignToCode;
				rbGroup.setChecked(true);
			}
		} else
			ownerName = "SYSADMIN";
		c.close();

		spinner = (Spinner) promptsView.findViewById(R.id.spinner01);

		// Copies the status array into a mutable list so the current status can be removed; remove
		// matches the upper-cased status text with equals and leaves the list unchanged if nothing
		// matches.
		List<CharSequence> states = new LinkedList<CharSequence>(
				Arrays.asList(getResources()
						.getTextArray(R.array.ticket_status)));
		states.remove(currentState.toUpperCase());
		ArrayAdapter<CharSequence> adap = new ArrayAdapter<CharSequence>(
				getActivity(), android.R.layout.simple_spinner_item, states);
		adap.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adap);
		spinner.setSelection(currPos, true);

		audioBtn = (ImageButton) promptsView.findViewById(R.id.audio_button);
		videoBtn = (ImageButton) promptsView.findViewById(R.id.video_button);
		pictBtn = (ImageButton) promptsView.findViewById(R.id.picture_button);
		fileBtn = (ImageButton) promptsView.findViewById(R.id.file_button);
		doneAttachmentBtn = (Button) promptsView
				.findViewById(R.id.done_attachment_button);

		audioBtn.setOnClickListener(this);
		videoBtn.setOnClickListener(this);
		pictBtn.setOnClickListener(this);
		fileBtn.setOnClickListener(this);
		doneAttachmentBtn.setOnClickListener(this);

		replyedittext = (EditText) promptsView
				.findViewById(R.id.editTextDialogObservInput);

		// The positive listener here is empty because it is replaced after show(); a builder
		// button always dismisses the dialog, which would close it even when the reply is missing.
		alertDialogBuilder
				.setTitle("Select Status")
				.setCancelable(false)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {

					}
				})
				.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.dismiss();
							}
						});

		final AlertDialog dialog = alertDialogBuilder.create();

		// The buttons exist only after show(), so styling and the real OK listener come after this
		// call; button1 and button2 are the positive and negative buttons.
		dialog.show();
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(5, 5, 5, 5);
		((Button) dialog.findViewById(android.R.id.button1))
				.setBackgroundResource(R.drawable.btn_blue);
		((Button) dialog.findViewById(android.R.id.button1))
				.setTextColor(Color.WHITE);
		((Button) dialog.findViewById(android.R.id.button1))
				.setLayoutParams(params);
		((Button) dialog.findViewById(android.R.id.button2))
				.setBackgroundResource(R.drawable.btn_blue);
		((Button) dialog.findViewById(android.R.id.button2))
				.setTextColor(Color.WHITE);
		((Button) dialog.findViewById(android.R.id.button2))
				.setLayoutParams(params);

		dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						System.out.println("Reply Text: "
								+ replyedittext.getText().toString());
						// Empty or whitespace-only replies go to the else branch and keep the
						// dialog open with an error.
						if (replyedittext.getText().toString().trim().length() > 0
								&& replyedittext.getText().toString() != null) {

							System.out.println("selectedSpinner: "
									+ selectedSpinner);
							// Replaces one assignee id with the id at the spinner's position in
							// the matching Constants list and clears the other two, which depends
							// on each Constants list being in the same order as the names shown.
							// With no radio choice the ids read from the ticket are kept.
							switch (selectedSpinner) {
							case 0:
								assigntoUserId = Constants.userCodeID
										.get(userSpinner
												.getSelectedItemPosition());
								assigntoGroupId = (long) -1;
								assigntoRoleId = (long) -1;
								break;
							case 1:
								assigntoGroupId = Constants.userGroupCodeID
										.get(userSpinner
												.getSelectedItemPosition());
								assigntoUserId = (long) -1;
								assigntoRoleId = (long) -1;
								break;
							case 2:
								assigntoRoleId = Constants.roleID
										.get(userSpinner
												.getSelectedItemPosition());
								assigntoUserId = (long) -1;
								assigntoGroupId = (long) -1;
								break;
							default:
								break;
							}
							System.out.println("ok assigntoUserId: "
									+ assigntoUserId);
							System.out.println("ok assigntoGroupId: "
									+ assigntoGroupId);
							System.out.println("ok assigntoRoleId: "
									+ assigntoRoleId);

							String selected = (String) spinner
									.getSelectedItem();
							System.out.println("spinner selected: " + selected);

							System.out.println("Reply : "
									+ replyedittext.getText().toString());
							String selectedItem = (String) userSpinner
									.getSelectedItem();

							// The local status and the history row are written first, whatever the
							// network state, so the reload below shows the new status.
							dao.changeTicketStatus(ticketId, selected);

							TicketHistoryDAO tHistoryDAO = new TicketHistoryDAO(
									getActivity());
							TicketHistoryDTO tHistoryDTO = new TicketHistoryDTO();
							tHistoryDTO.setTodoid(ticketId);
							tHistoryDTO.setReply(replyedittext.getText()
									.toString());
							tHistoryDTO.setCreatedbyid(creator);
							tHistoryDTO.setCreatedon(createdOn);
							tHistoryDTO.setModifiedbyid(creator);
							tHistoryDTO.setModifiedon(System
									.currentTimeMillis());
							tHistoryDTO.setUuid(uuidForSingleRec);
							tHistoryDAO.createTicketHistory(tHistoryDTO);

							// Online, the change is uploaded at once with the same uuid as the
							// history row. Offline, an error is shown and the change is stored
							// through TicketTaskChangeStatusDAO with the numeric status from
							// getIntStatus and the device id from "telephoneInfoPref" (-1 if
							// absent).
							if (chkNetwork.checkInternetConnection()) {
								tscUploadAsyncTask = new TicketStatusChangedUploadAsyncTask(
										getActivity(), ticketId, System
												.currentTimeMillis(), selected,
										replyedittext.getText().toString(), 1,
										0, assigntoUserId, uuidForSingleRec,
										assigntoGroupId, assigntoRoleId,
										creator);
								tscUploadAsyncTask.execute();
								
							} else {
								if(isOfflineMode )
									chkNetwork.showOfflineRelatedERROR(getActivity());
								else
									chkNetwork.showNWError();
								sPref = getActivity().getSharedPreferences(
										"telephoneInfoPref",
										Context.MODE_PRIVATE);
								long deviceid=sPref.getLong("deviceIEMI", -1);
								TicketStatusChangedDTO ticketTaskStatus = new TicketStatusChangedDTO();
								ticketTaskStatus.setAssignedtogroupid(assigntoGroupId);
								ticketTaskStatus.setAssignedtoroleid(assigntoRoleId);
								ticketTaskStatus.setAssignedtouserid(assigntoUserId);
								ticketTaskStatus.setComments(replyedittext.getText().toString().trim());
								ticketTaskStatus.setDeviceid(deviceid);
								ticketTaskStatus.setLateRemark("");
								ticketTaskStatus.setStatus(getIntStatus(selected));
								ticketTaskStatus.settCreator(creator);
								ticketTaskStatus.setTicketid(ticketId);
								ticketTaskStatus.setTimestamp(System.currentTimeMillis());
								ticketTaskStatus.setTodoType(1);
								ticketTaskStatus.setTtodoStatus(selected);
								ticketTaskStatus.setUserid(userPref.getLong("user_id", 0));
								ticketTaskStatus.setUserName(userPref.getString("user_name", ""));
								ticketTaskStatus.setUuid(uuidForSingleRec);
								TicketTaskChangeStatusDAO ttdao = new TicketTaskChangeStatusDAO(getActivity());
								ttdao.insertTT(ticketTaskStatus);
							}
							// Reloads the list, closes the dialog and clears the per-dialog state,
							// so the next dialog gets a new uuid.
							restartLoder();
							dialog.dismiss();
							isTicketCreated = false;
							uuidForSingleRec = null;
						} else {
							// The error text is wrapped in a white foreground span so it keeps
							// that color in the error popup.
							int ecolor = Color.WHITE;
							String estring = "Please insert reply for ticket";
							ForegroundColorSpan fgcspan = new ForegroundColorSpan(
									ecolor);
							SpannableStringBuilder ssbuilder = new SpannableStringBuilder(
									estring);
							ssbuilder.setSpan(fgcspan, 0, estring.length(), 0);
							replyedittext.setError(ssbuilder);
						}
					}
				});

	}

	/**
	 * Fills the assignee spinner with user names and preselects the last entry that matches
	 * assignToName, ignoring case. assignToPosition is reset here, so with no match the
	 * first entry is selected.
	 */
	private void getUserNames() {
		UsersDAO uDAO = new UsersDAO(getActivity());
		userNames = uDAO.getAllUserNames();
		assignToPosition = 0;
		for (int i = 0; i < userNames.size(); i++) {
			if (userNames.get(i).equalsIgnoreCase(assignToName)) {
				assignToPosition = i;
			}
		}
		dataAdapter = new ArrayAdapter<String>(getActivity(),
				android.R.layout.simple_spinner_item, userNames);
		dataAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		userSpinner.setAdapter(dataAdapter);
		userSpinner.setSelection(assignToPosition);
	}

	/**
	 * Same as getUserNames, but for groups matched by id against assigntoGroupId.
	 */
	private void getUserGroups() {
		userGroupNames = uGroupDAO.getAllUserGroupNames();
		assignToPosition = 0;
		System.out.println("userGroupNames.size(): " + userGroupNames.size());
		// Position i of the names is matched against position i of Constants.userGroupCodeID, so
		// both lists must share order; with no break, the last match wins.
		for (int i = 0; i < userGroupNames.size(); i++) {
			if (Constants.userGroupCodeID.get(i) == assigntoGroupId) {
				assignToPosition = i;
			}
		}
		dataAdapter = new ArrayAdapter<String>(getActivity(),
				android.R.layout.simple_spinner_item, userGroupNames);
		dataAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		userSpinner.setAdapter(dataAdapter);
		userSpinner.setSelection(assignToPosition);
		dataAdapter.notifyDataSetChanged();
	}

	/**
	 * Same as getUserNames, but for roles matched by id against assigntoRoleId.
	 */
	private void getRoles() {
		roleNames = roleDAO.getAllUserRoleNames();
		assignToPosition = 0;
		System.out.println("roleNames.size(): " + roleNames.size());
		// Same index pairing as for groups, here with Constants.roleID.
		for (int i = 0; i < roleNames.size(); i++) {
			if (Constants.roleID.get(i) == assigntoRoleId) {
				assignToPosition = i;
			}
		}
		dataAdapter = new ArrayAdapter<String>(getActivity(),
				android.R.layout.simple_spinner_item, roleNames);
		dataAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		userSpinner.setAdapter(dataAdapter);
		userSpinner.setSelection(assignToPosition);
		dataAdapter.notifyDataSetChanged();
	}

	/**
	 * Routes the attachment buttons of the reply dialog; each capture screen gets the dialog's
	 * uuid and the type "Ticket" so its files belong to the pending reply.
	 */
	@Override
	public void onClick(View v) {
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
		}
	}

	public void callAudioCaptureScreen() {
		Intent audioIntent = new Intent(getActivity(),
				AudioCaptureActivity.class);
		System.out.println("Audio UUID passed: " + uuidForSingleRec);
		audioIntent.putExtra("UUID", uuidForSingleRec);
		audioIntent.putExtra("Type", "Ticket");
		// Each capture screen is started with its own request code: 11 audio, 22 video, 33
		// picture, 44 file.
		startActivityForResult(audioIntent, 11);
	}

	public void callVideoCaptureScreen() {

		Intent videoIntent = new Intent(getActivity(),
				VideoListViewActivity.class);
		videoIntent.putExtra("UUID", uuidForSingleRec);
		videoIntent.putExtra("Type", "Ticket");
		startActivityForResult(videoIntent, 22);
	}

	public void callImageCaptureScreen() {
		Intent picIntent = new Intent(getActivity(),
				PictureCaptureActivity.class);
		picIntent.putExtra("UUID", uuidForSingleRec);
		picIntent.putExtra("Type", "Ticket");
		startActivityForResult(picIntent, 33);
	}

	public void callFileCaptureScreen() {
		Intent fileIntent = new Intent(getActivity(), FileCaptureActivity.class);
		fileIntent.putExtra("UUID", uuidForSingleRec);
		fileIntent.putExtra("Type", "Ticket");
		startActivityForResult(fileIntent, 44);
	}

	/**
	 * Only marks the attachments as done and shows a toast; the reply itself is still saved by OK.
	 */
	public void callDoneAttachment() {
		isTicketCreated = true;
		Toast.makeText(getActivity(), "Done attachement", Toast.LENGTH_SHORT)
				.show();
	}

	/**
	 * Fetches more tickets when the last row is visible. For example, firstVisibleItem 10 and
	 * visibleItemCount 5 with totalItemCount 15 give lastVisibleItem 15, so a fetch starts, while
	 * an empty list never triggers one. Since onScroll fires repeatedly at the bottom,
	 * isScrollingItem blocks a second fetch and getMoreRecordStatus stops fetching after a
	 * failure.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		int lastVisibleItem = firstVisibleItem + visibleItemCount;
		if (totalItemCount > 0 && lastVisibleItem == totalItemCount) {
			boolean chkNet = chkNetwork.checkInternetConnection();
			if (chkNet) {
				if (lastVisibleItem == totalItemCount && !getMoreRecordStatus) {
					if (!isScrollingItem) {
						System.out.println("No more records");
					}
				} else if (lastVisibleItem == totalItemCount
						&& getMoreRecordStatus) {
					if (!isScrollingItem) {

						dialog = new ProgressDialog(getActivity());
						dialog.show();
						dialog.setMessage("Downloading Tickets, Please Wait..");
						dialog.setCancelable(false);
						isScrollingItem = true;

						TicketTaskOffsetDAO taskTicketOffset = new TicketTaskOffsetDAO(
								getActivity());
						// The saved offset row for this user drives the request; with no row the
						// progress dialog is closed and nothing is fetched. The fragment is passed
						// as delegate so that asyncComplete ends the fetch.
						TicketTaskOffset ticketTaskOffset = taskTicketOffset
								.getValues(userPref.getLong("user_id", -1));
						if (ticketTaskOffset != null) {
							GetMoreTicketAsyncTask getMoreTask = new GetMoreTicketAsyncTask(
									getActivity(), ticketTaskOffset
											.getTicketoffset(), ticketTaskOffset
											.getTicketoffset(), this);
							getMoreTask.execute();
						} else {
							dialog.cancel();
							isScrollingItem = false;
						}
					}
				}
			} else {
				// Without a connection, the error is shown on every scroll callback that reaches
				// the list end.
				if (isOfflineMode) {
					chkNetwork.showOfflineRelatedERROR(getActivity());
				} else {
					chkNetwork.showNWError();
				}
			}

		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	/**
	 * Ends a fetch started in onScroll by clearing the busy flag and closing its progress dialog.
	 * On success the list reloads only if the downloaded-ticket query returns a cursor, which is
	 * opened just for that check; on failure getMoreRecordStatus turns false and later scrolls to
	 * the end stop fetching.
	 */
	@Override
	public void asyncComplete(boolean success) {
		isScrollingItem = false;
		dialog.cancel();
		if (success) {
			Cursor c = dao.getDownloadedTickets();
			if (c != null) {
				c.close();
				adapter.notifyDataSetChanged();
				getActivity().getSupportLoaderManager().restartLoader(0, null, this);
				getMoreRecordStatus = true;
			}
		} else
			getMoreRecordStatus = false;// no more data.
	}

	/**
	 * Reads the group's current selection, then fills the shared assignee spinner with users,
	 * groups or roles and stores the kind in selectedSpinner for the OK handler.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// find which radio button is selected
		int checkedRadioButton = group.getCheckedRadioButtonId();
		switch (checkedRadioButton) {
		case R.id.radio0:
			selectedSpinner = 0;// users
			getUserNames();
			break;
		case R.id.radio1:
			selectedSpinner = 1;// groups
			getUserGroups();
			break;
		case R.id.radio2:
			selectedSpinner = 2;// roles
			getRoles();
			break;
		}
	}

	/**
	 * Converts a status name, ignoring case, to the number stored with a queued status change:
	 * PENDING 0, ASSIGNED 1, inprogress 2, completed 3, closed 4, new 5, open 6, resolved 7,
	 * rejected 8. The names differ, so at most one test matches; for example "Resolved" gives 7,
	 * and an unknown name returns -1.
	 */
	private int getIntStatus(String status) {
		int stat = -1;
		if (status.equalsIgnoreCase("PENDING"))
			stat = 0;
		else if (status.equalsIgnoreCase("ASSIGNED"))
			stat = 1;
		if (status.equalsIgnoreCase("inprogress"))
			stat = 2;
		else if (status.equalsIgnoreCase("completed"))
			stat = 3;

		if (status.equalsIgnoreCase("closed"))
			stat = 4;
		else if (status.equalsIgnoreCase("new"))
			stat = 5;

		if (status.equalsIgnoreCase("open"))
			stat = 6;
		else if (status.equalsIgnoreCase("resolved"))
			stat = 7;
		if (status.equalsIgnoreCase("rejected"))
			stat = 8;
		
		return stat;
	}

}
