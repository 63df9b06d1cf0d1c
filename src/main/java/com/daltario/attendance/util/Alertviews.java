/*
 * Builds and shows the app's AlertDialogs: settings editors that write to the "authentication"
 * SharedPreferences, start and end journey dialogs that store location, travel mode and expense
 * through SharePrefUtils, a forgot-password prompt that starts ForgotPasswordAsyncTask, a guard
 * entry form saved through NewGuardEntryDAO, a sync summary totalled from AVPT_DAO counts, and
 * plain message, yes/no, alert-type, GPS and help dialogs. Each method builds or inflates its
 * views, wires the button listeners and shows the dialog before returning. Results go back through
 * the IDialogEventListeners callbacks, through SharedPreferences, or through the DAO. The instance
 * fields are reused across calls, so each dialog method overwrites the state it needs rather than
 * keeping it per dialog.
 */
package com.daltario.attendance.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.daltario.attendance.AsyncTasks.ForgotPasswordAsyncTask;
import com.daltario.attendance.Interface.IDialogEventListeners;
import com.daltario.attendance.dao.AVPT_DAO;
import com.daltario.attendance.dao.NewGuardEntryDAO;
import com.daltario.attendance.dto.NewGuardEntryDTO;
import com.daltario.attendance.model.SyncSummaryReport;
import com.daltario.attendance.service.AsyncDelegate;
import com.daltario.attendance.ui.R;

import java.util.ArrayList;

/**
 * One Context serves every dialog, inflater, toast and preference lookup, so it must be a context
 * that can show dialog windows.
 */
public class Alertviews {
	private Context context;
	String emailPattern = "[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+";
	/**
	 * Written by the email TextWatcher in showForgotUserAlertBox and read by that dialog's OK
	 * button, so it reflects the latest text typed there.
	 */
	boolean editFlag = false;
	private SharedPreferences pref;
	/**
	 * Filled by two listeners in AddNewGuardEntry: the gender radio group writes one value and the
	 * Save button writes the rest.
	 */
	private NewGuardEntryDTO newEntry;
	/**
	 * Set only by the two-argument constructor. Every method that calls iDialog needs an instance
	 * built with that constructor.
	 */
	IDialogEventListeners iDialog;
	private SharePrefUtils expensePref;
	/**
	 * Holds the stored schedule in milliseconds while the schedule dialog is open.
	 */
	private long scheduleTime;


	/**
	 * Constructor
	 * 
	 * @param cntxt
	 *            : context of the activity calling
	 */
	public Alertviews(Context cntxt){
		// No listener is stored here. Only the dialogs that never call iDialog work with this
		// constructor: SheduleTimeSetting, UploadImageURLSetting, showForgotUserAlertBox,
		// showMessgeAlertBox, showSummaryReport, showGPSDisabledAlertToUser, helpDialog and
		// showCustomAlertView.
		this.context = cntxt;
	}

	/**
	 * Constructor 
	 * @param cntxt : context of the activity calling
	 * @param dialog : Interface to communicate between the dialog and the methods
	 */

	public Alertviews(Context cntxt, IDialogEventListeners dialog){
		this.context = cntxt;
		this.iDialog = dialog;
	}
	/**
	 * 
	 * Alert view to change the schedule time (in minutes)
	 * stored in the "authentication" preferences
	 */
	public void SheduleTimeSetting(){

		// Mode 0 is Context.MODE_PRIVATE. The same "authentication" file also holds the image
		// upload URL edited below.
		pref = context.getSharedPreferences("authentication", 0);
		// 900000 ms is 15 minutes, the value shown when nothing has been saved yet.
		scheduleTime = pref.getLong("schedule_time", 900000);

		// get schedule_setting.xml view
		LayoutInflater li = LayoutInflater.from(context);
		View promptsView = li.inflate(R.layout.schedule_setting, null);

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

		// set schedule_setting.xml to alertdialog builder
		alertDialogBuilder.setView(promptsView);

		final EditText userInput = (EditText) promptsView
				.findViewById(R.id.editTextDialogUserInput);
		
		// The field starts with the stored milliseconds passed through Util.getMinutesFromMillis,
		// so the user edits minutes and not milliseconds.
		userInput.setText(Util.getMinutesFromMillis(scheduleTime));

		userInput.setInputType(InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
		// set dialog message
		alertDialogBuilder
		.setCancelable(false)
		.setPositiveButton("OK",
				new DialogInterface.OnClickListener() {
			// The text is trimmed and parsed as an int, so "15" saves 900000, while "abc" or empty
			// text shows a toast and saves nothing. The builder's buttons close the dialog after
			// any click, so a rejected entry still closes it.
			public void onClick(DialogInterface dialog,int id) {
				int minutes;
				try {
					minutes = Integer.parseInt(userInput.getText().toString().trim());
				} catch (NumberFormatException e) {
					Toast.makeText(context, "Please enter the schedule time in minutes", Toast.LENGTH_SHORT).show();
					return;
				}
				// The toast echoes the raw, untrimmed text, while the parse above uses the trimmed
				// text.
				Toast.makeText(context, "Schedule time: " + userInput.getText().toString() + " mins", Toast.LENGTH_SHORT).show();
				pref = context.getSharedPreferences("authentication", 0);
				// The stored product uses long literals, so the multiplication is done in long
				// arithmetic and a large minute count cannot wrap the way an int product would.
				SharedPreferences.Editor pedit = pref.edit();
				// The minutes entered are stored as milliseconds, so 15 becomes 15 * 60 * 1000 =
				// 900000. Text that is not a whole number is rejected above without saving.
				pedit.putLong("schedule_time", minutes * 60L * 1000L);
				// commit writes synchronously, so the new schedule is on disk before the click
				// handler returns.
				pedit.commit();
			}
		})
		.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int id) {
				dialog.dismiss();
			}
		});

		// create alert dialog
		AlertDialog alertDialog = alertDialogBuilder.create();

		// show it
		alertDialog.show();

	}
	
	/**
	 * Upload Image URL Setting changing url to upload image in server
	 */
	
	public void UploadImageURLSetting(){

		// get upload_image_url_setting.xml view
		LayoutInflater li = LayoutInflater.from(context);
		View promptsView = li.inflate(R.layout.upload_image_url_setting, null);

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

		// set upload_image_url_setting.xml to alertdialog builder
		alertDialogBuilder.setView(promptsView);

		final EditText userInput = (EditText) promptsView
				.findViewById(R.id.editTextDialogImageURL);

		pref = context.getSharedPreferences("authentication", 0);
		// The field is seeded with the saved URL, or Constants.IMAGE_UPLOAD_DEFAULT_URL when none
		// has been saved.
		userInput.setText(pref.getString("imageUploadURL", Constants.IMAGE_UPLOAD_DEFAULT_URL));
		// set dialog message
		alertDialogBuilder
		.setCancelable(false)
		.setPositiveButton("OK",
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int id) {
				Toast.makeText(context, "Updated image url: " + userInput.getText().toString(), Toast.LENGTH_SHORT).show();
				pref = context.getSharedPreferences("authentication", 0);
				SharedPreferences.Editor pedit = pref.edit();
				// The text is saved exactly as typed, with no trimming or URL check.
				pedit.putString("imageUploadURL", userInput.getText().toString());
				pedit.commit();
			}
		})
		.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int id) {
				dialog.dismiss();
			}
		});

		// create alert dialog
		AlertDialog alertDialog = alertDialogBuilder.create();

		// show it
		alertDialog.show();

	}

	/**
	 * 
	 * @param locationAddress
	 * Alert view displays to user while journey started
	 */

	public void startTourAlertView(String locationAddress){
		// A fresh SharePrefUtils is made on each call over the file named by
		// R.string.expenseSharePref. The start values below are written to it under the keys
		// "sLocationAddress" and "travelMode".
		expensePref = new SharePrefUtils(context, R.string.expenseSharePref);
		// get start_traveling_alert_view.xml view
		LayoutInflater li = LayoutInflater.from(context);
		View promptsView = li.inflate(R.layout.start_traveling_alert_view, null);

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

		// set start_traveling_alert_view.xml to alertdialog builder
		alertDialogBuilder.setView(promptsView);

		alertDialogBuilder.setTitle("Start Location");
		// show the given location address
		TextView userLocation = (TextView) promptsView.findViewById(R.id.locationNameTextView);
		userLocation.setText(locationAddress);
		final EditText userInput = (EditText) promptsView
				.findViewById(R.id.customLocationNameEditText);

		final EditText custTravelMode = (EditText) promptsView
				.findViewById(R.id.customTravelModeEditText);

		final Spinner selectMode = (Spinner)promptsView.findViewById(R.id.selectedTravelMode); 

		// The spinner rows come from R.array.travelModes, laid out with R.layout.textrow. The code
		// below recognises the "Select Travel Mode" placeholder and "Others" only by comparing
		// their text.
		final ArrayAdapter spinnerDataAdapter = new ArrayAdapter<String>(context, R.layout.textrow, context.getResources().getStringArray(R.array.travelModes));
		selectMode.setAdapter(spinnerDataAdapter);
		selectMode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Choosing "Others" (any case) reveals the free-text travel mode field and any
				// other item hides it again. This keeps the field's visibility matched to the
				// selection that the OK handler checks.
				if(spinnerDataAdapter.getItem(position).toString().equalsIgnoreCase("Others")){
					custTravelMode.setVisibility(View.VISIBLE);
				}else{
					custTravelMode.setVisibility(View.GONE);
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		// With no address the user must type one. With an address, it is shown and saved at once
		// while the dialog is displayed, so pressing Cancel does not remove the saved start
		// address.
		if(locationAddress == null){
			userInput.setVisibility(View.VISIBLE);
		}else{
			userInput.setVisibility(View.GONE);

			expensePref.saveString("sLocationAddress", locationAddress);
		}



		// set dialog message
		alertDialogBuilder
		.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int id) {
				// Code 0 marks the start-journey dialog. An empty message means a plain cancel,
				// unlike the validation messages sent below with the same code.
				iDialog.onNegativeClickListener(0, "");
				dialog.dismiss();

			}
		})
		.setPositiveButton("OK",
				new DialogInterface.OnClickListener() {
			// The checks run in order: travel mode chosen, then a typed address when none was
			// given, then custom mode text when "Others" is picked. The first failure reports code
			// 0 and its message through onNegativeClickListener. Because builder buttons dismiss
			// after the click, a failed check also closes the dialog.
			public void onClick(DialogInterface dialog,int id) {
				System.out.println("Selcted: " + selectMode.getSelectedItem().toString());

				if(selectMode.getSelectedItem().toString().trim().equalsIgnoreCase("Select Travel Mode")){
					iDialog.onNegativeClickListener(0, "Please select travel mode to start the journey!");
				}
				else{
					if(locationAddress == null){
						if(userInput.getText().toString().trim().length()>0){
							if(selectMode.getSelectedItem().toString().trim().equalsIgnoreCase("Others")){
								if(custTravelMode.getText().toString().trim().length() > 0){
										// Both the typed address and the custom mode are saved,
										// trimmed, before the positive callback, so the listener
										// can read them from the store.
										expensePref.saveString("sLocationAddress", userInput.getText().toString().trim());

										expensePref.saveString("travelMode", custTravelMode.getText().toString().trim());
										iDialog.onPoistiveClickListener(0, "");
										dialog.dismiss();
								}else{
									iDialog.onNegativeClickListener(0, "Please enter travel mode!!");
								}
							}else{
								expensePref.saveString("sLocationAddress", userInput.getText().toString().trim());
								
								// For a listed mode the spinner item's text is stored as the
								// travel mode.
								expensePref.saveString("travelMode", selectMode.getSelectedItem().toString());
								iDialog.onPoistiveClickListener(0, "");
								dialog.dismiss();

							}
							

						}else{
							iDialog.onNegativeClickListener(0, "Please enter user location address!!");
						}

					}else{


						// The address was already saved when the dialog opened, so only the travel
						// mode is stored on this path.
						if(selectMode.getSelectedItem().toString().trim().equalsIgnoreCase("Others")){

							if(custTravelMode.getText().toString().trim().length() > 0){
								expensePref.saveString("travelMode", custTravelMode.getText().toString().trim());
								iDialog.onPoistiveClickListener(0, "");
								dialog.dismiss();

							}else{
								iDialog.onNegativeClickListener(0, "Please enter travel mode!!");
							}


						}else{
							expensePref.saveString("travelMode", selectMode.getSelectedItem().toString());
							iDialog.onPoistiveClickListener(0, "");
							dialog.dismiss();

						}


					}
				}
			}
		});

		// create alert dialog
		AlertDialog alertDialog = alertDialogBuilder.create();

		// show it
		alertDialog.show();

	}

	/**
	 * 
	 * @param locationAddress
	 * 
	 * EndTourAlertView - when user journey completed 
	 * need to enter the expense of their daily activity.
	 */

	public void EndTourAlertView(String locationAddress){
		// Same store as startTourAlertView. The end values use the keys "eLocationAddress" and
		// "travelExpense", and every callback carries code 1.
		expensePref = new SharePrefUtils(context, R.string.expenseSharePref);

		// get end_traveling_alert_view.xml view
		LayoutInflater li = LayoutInflater.from(context);
		View promptsView = li.inflate(R.layout.end_traveling_alert_view, null);

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

		// set end_traveling_alert_view.xml to alertdialog builder
		alertDialogBuilder.setView(promptsView);

		alertDialogBuilder.setTitle("End Location");

		TextView userLocation = (TextView) promptsView.findViewById(R.id.endLocationNameTextView);
		userLocation.setText(locationAddress);

		final EditText userInput = (EditText) promptsView
				.findViewById(R.id.customEndLocationNameEditText);

		final EditText userExpense = (EditText) promptsView
				.findViewById(R.id.expenseEditText);

		// Follows the same rule as the start dialog: a given address is saved while the dialog is
		// displayed, and a missing one must be typed before OK succeeds.
		if(locationAddress == null){
			userInput.setVisibility(View.VISIBLE);
		}else{
			userInput.setVisibility(View.GONE);

			expensePref.saveString("eLocationAddress",locationAddress);
		}


		//set dialog message
		alertDialogBuilder
		.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int id) {
				iDialog.onNegativeClickListener(1, "");
				dialog.dismiss();
			}
		})
		.setPositiveButton("OK",
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int id) {
				// The expense is checked first and must be non-blank. It is stored as trimmed text
				// and is not parsed as a number.
				if(userExpense.getText().toString().trim().length() > 0){
					if(locationAddress == null){
						// With no given address, both the typed address and the expense must be
						// present before anything is saved. Otherwise only the address message is
						// sent.
						if(userInput.getText().toString().trim().length()>0){
							expensePref.saveString("eLocationAddress",userInput.getText().toString().trim());
							expensePref.saveString("travelExpense", userExpense.getText().toString().trim());
							iDialog.onPoistiveClickListener(1, "");
							dialog.dismiss();
						}else{
							iDialog.onNegativeClickListener(1, "Please enter user location address!!");
						}

					}
					else{
						expensePref.saveString("travelExpense", userExpense.getText().toString().trim());
						iDialog.onPoistiveClickListener(1, "");
						dialog.dismiss();

					}

				}else{
					iDialog.onNegativeClickListener(1, "Please provide expense amount");
				}

			}
		});

		// create alert dialog
		AlertDialog alertDialog = alertDialogBuilder.create();

		// show it
		alertDialog.show();

	}


	/**
	 * 
	 * @param msg
	 * @param asyDelget
	 * 
	 * Alert view displays to get email address, if
	 * user forgot their password in login screen.
	 * asyDelget communication link between alert box
	 * and class which calling.
	 */

	public void showForgotUserAlertBox(String msg,final AsyncDelegate asyDelget){
		// "serverpref" is read here only to print ClientId, which prints "-1" when the key is
		// absent.
		pref = context.getSharedPreferences("serverpref", 0);

		System.out.println("Client id: " + pref.getString("ClientId","-1"));

		AlertDialog.Builder alert = new AlertDialog.Builder(context);
		alert.setTitle("Forgot Password");
		alert.setMessage(msg);

		// EditText views to get user input
		final EditText userName = new EditText(context);
		userName.setHint("User login name");

		final EditText input = new EditText(context);
		input.setHint("E-mail address");

		input.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (input.getText().toString().matches(emailPattern) && s.length() > 0)
				{
					System.out.println("valid");
					editFlag = true;
				}
				else
				{
					System.out.println("invalid");
					editFlag = false;
				}


			}
		});
		LinearLayout ll=new LinearLayout(context);
		ll.setOrientation(LinearLayout.VERTICAL);
		ll.addView(userName);
		ll.addView(input);
		alert.setView(ll);

		alert.setCancelable(false);

		// The no-op listener still matters, because the builder only creates a positive button
		// when one is declared. The real handling is attached after show().
		alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				// handled by the button listener set after show()
			}
		});

		alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				// Canceled.
				dialog.dismiss();
			}
		});

		final AlertDialog dialog = alert.create();

		// the dialog must be shown before its positive button can be accessed
		dialog.show();


		// getButton returns null until the dialog has been shown, which is why this comes after
		// show().
		final Button b = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
		// A View.OnClickListener set on the button replaces the dialog's own click handling, so
		// this button does not auto-dismiss. The dialog stays open until the email is valid and
		// then is dismissed explicitly.
		b.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(editFlag){

					String value = input.getText().toString();
					String uName = userName.getText().toString();
					System.out.println("Entered email id: " + value);

					dialog.dismiss();
					// The task receives the context, the email, the caller's AsyncDelegate and the
					// user name, and it runs only after the dialog is gone.
					ForgotPasswordAsyncTask forgotPasswordAsyn = new ForgotPasswordAsyncTask(context, value, asyDelget, uName);
					forgotPasswordAsyn.execute();
				}else{
					// The error text is wrapped in a black ForegroundColorSpan, so the setError
					// popup shows it in black instead of its default text colour.
					int ecolor = Color.BLACK;
					String estring="Email address not valid";
					ForegroundColorSpan fgcspan = new ForegroundColorSpan(ecolor);

					SpannableStringBuilder ssbuilder = new SpannableStringBuilder(estring);

					ssbuilder.setSpan(fgcspan, 0, estring.length(), 0);

					input.setError(ssbuilder);

				}

			}

		});

	}


	/**
	 * 
	 * @param msg
	 * Static alert message box
	 */

	public void showMessgeAlertBox(String msg){
		// Needs no listener. The only button just closes the box.
		AlertDialog.Builder alert = new AlertDialog.Builder(context);

		alert.setTitle("Alert");
		alert.setIcon(R.drawable.alert_dialog_icon);
		alert.setMessage(msg);

		alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();

			}
		});

		alert.show();
		alert.setCancelable(false);
	}

	/**
	 * Calls iDialog, so the two-argument constructor is required. whichButton here is
	 * DialogInterface.BUTTON_POSITIVE, which is -1.
	 */
	public void getSimChangedMessage(String title, String msg){
		AlertDialog.Builder alert = new AlertDialog.Builder(context);

		alert.setTitle(title);
		alert.setIcon(R.drawable.alert_dialog_icon);
		alert.setMessage(msg);

		alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();

				// The dialog is dismissed before the listener runs, so the listener can open
				// another dialog without stacking it over this one.
				iDialog.onPoistiveClickListener(whichButton, "");


			}
		});

		alert.setCancelable(false);
		alert.show();
	}

	/**
	 * 
	 * @param msg
	 * Attendance registration message;
	 * notifies the listener when confirmed
	 */
	public void showAttendanceRegister(String msg){
		// Has no title, unlike the other message boxes. Confirming sends BUTTON_POSITIVE (-1) with
		// an empty message.
		AlertDialog.Builder alert = new AlertDialog.Builder(context);

		alert.setIcon(R.drawable.alert_dialog_icon);
		alert.setMessage(msg);

		alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();

				iDialog.onPoistiveClickListener(whichButton, "");


			}
		});

		alert.setCancelable(false);
		alert.show();
	}

	/**
	 * 
	 * @param msg
	 * 
	 * Displays Yes/No option by user
	 */

	public void showYesNoAlertBox(String msg){
		// Yes sends BUTTON_POSITIVE (-1) and No sends BUTTON_NEGATIVE (-2), each with an empty
		// message. Because the dialog is not cancelable, the back key cannot close it without one
		// of the two callbacks firing.
		AlertDialog.Builder alert = new AlertDialog.Builder(context);

		alert.setTitle("Alert");
		alert.setIcon(R.drawable.alert_dialog_icon);
		alert.setMessage(msg);

		alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();

				iDialog.onPoistiveClickListener(whichButton, "");


			}
		});


		alert.setNegativeButton("No", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				iDialog.onNegativeClickListener(which, "");
			}
		});
		alert.setCancelable(false);
		alert.show();
	}


	/**
	 * Display alert types in html format
	 */

	public void showAlertType(){
		// Html.fromHtml turns each label into coloured styled text. The array order sets the index
		// that the listener receives.
		final CharSequence[] alertType = {Html.fromHtml("<font color='#000000'>Default Alert</font>"), 
				Html.fromHtml("<font color='#FF8C00'>Medium Alert</font>"), 
				Html.fromHtml("<font color='#FF4500'>High Alert</font>"),
				Html.fromHtml("<font color='red'>Red Alert</font>")
		};

		AlertDialog.Builder alert = new AlertDialog.Builder(context);
		alert.setTitle("Select Alert Type");

		// Item 0 starts checked. Tapping any item fires at once and closes the dialog, because no
		// OK button exists. which is the item index 0 to 3, and toString() on the styled text
		// drops the markup, so index 2 delivers "High Alert".
		alert.setSingleChoiceItems(alertType, 0, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				Toast.makeText(context, String.valueOf(alertType[which])+ " Selected", Toast.LENGTH_LONG).show();
				dialog.dismiss();

				iDialog.onPoistiveClickListener(which, alertType[which].toString());


			}
		});

		alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				// Canceled.
				iDialog.onNegativeClickListener(-1, "");
				dialog.dismiss();
			}
		});

		alert.show();
		alert.setCancelable(false);


	}

	/**
	 * Adding new employee to the database
	 */

	public void AddNewGuardEntry(){

		// A fresh DTO on each call keeps values from an earlier form out of this entry.
		newEntry = new NewGuardEntryDTO();

	

		// get new_guard_entry_view.xml view
		LayoutInflater li = LayoutInflater.from(context);
		View promptsView = li.inflate(R.layout.new_guard_entry_view, null);

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

		// set new_guard_entry_view.xml to alertdialog builder
		alertDialogBuilder.setView(promptsView);

		final Spinner titleSpinner = (Spinner)promptsView.findViewById(R.id.titleSpinner);
		RadioGroup genderGroup = (RadioGroup) promptsView.findViewById(R.id.genderRadioGroup); 
		RadioButton button = (RadioButton) promptsView.findViewById(R.id.radioMale);
		RadioButton button1 = (RadioButton) promptsView.findViewById(R.id.radioFemale);

		// Gender is stored only when the user checks a button. If neither is checked,
		// setUserGender is never called for this entry.
		genderGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				int checkedRadioButton = group.getCheckedRadioButtonId();

				// gender is stored as "0" (male) or "1" (female)
				if (checkedRadioButton == R.id.radioMale) {
					System.out.println("Gender: Male");
					newEntry.setUserGender("0");
				} else if (checkedRadioButton == R.id.radioFemale) {
					System.out.println("Gender: Female");
					newEntry.setUserGender("1");
				}
			}
		});


		final EditText fName = (EditText)promptsView.findViewById(R.id.firstName);
		final EditText lName = (EditText)promptsView.findViewById(R.id.lastName);
		final EditText gAddress = (EditText)promptsView.findViewById(R.id.address);
		final EditText gContactNo = (EditText)promptsView.findViewById(R.id.contactNumber);

		final Spinner dobDay = (Spinner)promptsView.findViewById(R.id.dobDaySpinner);
		final Spinner dobMonth = (Spinner)promptsView.findViewById(R.id.dobMonthSpinner);

		final EditText dobYear = (EditText)promptsView.findViewById(R.id.dobYearEdittext);

		final EditText guardHeight = (EditText)promptsView.findViewById(R.id.guardHeight);
		final EditText guardWeight = (EditText)promptsView.findViewById(R.id.guardWeight);


		// set dialog message
		alertDialogBuilder
		.setCancelable(false)
		.setPositiveButton("Save",
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int id) {
				// None of the fields is checked before saving, so blank inputs are stored as empty
				// strings.
				dialog.dismiss();

				System.out.println("Title: " + titleSpinner.getSelectedItem().toString().trim() + " " + 
						fName.getText().toString().trim() + " " + lName.getText().toString().trim());

				System.out.println("Address: " + gAddress.getText().toString().trim());

				System.out.println("Contact No: " + gContactNo.getText().toString().trim());

				System.out.println("DOB: " + dobDay.getSelectedItem().toString().trim() +  "/" + dobMonth.getSelectedItem().toString().trim() + "/" + dobYear.getText().toString().trim());

				System.out.println("Basic Info: " + guardHeight.getText().toString().trim() + ":" + guardWeight.getText().toString().trim());

				// Each new row is saved with sync status 0 and a creation timestamp taken at the
				// moment Save is pressed.
				newEntry.setSyncStatus(0);
				newEntry.setUserAddress(gAddress.getText().toString().trim());
				newEntry.setUserContactNo(gContactNo.getText().toString().trim());
				// The date of birth joins the two spinner items and the typed year with slashes in
				// day/month/year order, for example day "5", month "3" and year "1990" give
				// "5/3/1990".
				newEntry.setUserDOB(dobDay.getSelectedItem().toString().trim() +  "/" + dobMonth.getSelectedItem().toString().trim() + "/" + dobYear.getText().toString().trim());
				newEntry.setUserFirstName(fName.getText().toString().trim());
				newEntry.setUserLastName(lName.getText().toString().trim());
				newEntry.setUserTitle(titleSpinner.getSelectedItem().toString().trim());
				newEntry.setUserHeight(guardHeight.getText().toString().trim());
				newEntry.setUserWeight(guardWeight.getText().toString().trim());
				newEntry.setTimestamp(System.currentTimeMillis());

				// The insert runs right in the click handler on the UI thread. After it, the
				// listener is notified with code 0 and "Succeed".
				NewGuardEntryDAO dao = new NewGuardEntryDAO(context);
				dao.insetValues(newEntry);

				iDialog.onPoistiveClickListener(0, "Succeed");

			}
		})
		.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int id) {
				dialog.dismiss();
			}
		});

		// create alert dialog
		AlertDialog alertDialog = alertDialogBuilder.create();

		// show it
		alertDialog.show();

	}

	/**
	 * 
	 * @param summaryReportList
	 * @param summaryFailedReportList
	 * Summary of the synced reports and
	 * downloaded tasks and tickets
	 */

	public void showSummaryReport(ArrayList<SyncSummaryReport> summaryReportList,
			ArrayList<SyncSummaryReport> summaryFailedReportList){

		// Eight counters, one success and one failure counter for each of audio, video, pictures
		// and files.
		int audioSCount = 0, audioFCount = 0,
				videoSCount = 0, videoFCount = 0,
				pictureSCount = 0, pictureFCount = 0,
				fileSCount = 0, fileFCount = 0;
		AVPT_DAO avptDAO = new AVPT_DAO(context);

		LayoutInflater li = LayoutInflater.from(context);
		View promptsView = li.inflate(R.layout.sync_summary_listview, null);

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

		alertDialogBuilder.setView(promptsView);
		alertDialogBuilder.setTitle("Summary");
		alertDialogBuilder.setIcon(R.drawable.ic_action_y_white);

		TextView succeedReportCount = (TextView) promptsView.findViewById(R.id.successReportCount);
		TextView failedReportCount = (TextView) promptsView.findViewById(R.id.failedReportCount);

		// The headline figures are simply the two list sizes.
		succeedReportCount.setText("Succeed: " + summaryReportList.size());
		failedReportCount.setText("Failed: " + summaryFailedReportList.size());

		// Only successful reports are looked up. For each one, the DAO counts for its report
		// timestamp are added, so two reports with 1 and 2 audio successes show 3. The failed list
		// affects only its size line.
		for(int i=0;i<summaryReportList.size();i++){

			System.out.println("ReportTimestamp" + summaryReportList.get(i).getReportTimestamp());
			System.out.println("SyncTimestamp" + summaryReportList.get(i).getSyncTimestamp());

			audioSCount += avptDAO.getAudioSuccessCount(summaryReportList.get(i).getReportTimestamp());
			audioFCount += avptDAO.getAudioFailedCount(summaryReportList.get(i).getReportTimestamp());

			videoSCount += avptDAO.getVideoSuccessCount(summaryReportList.get(i).getReportTimestamp());
			videoFCount += avptDAO.getVideoFailedCount(summaryReportList.get(i).getReportTimestamp());

			pictureSCount += avptDAO.getPictureSuccessCount(summaryReportList.get(i).getReportTimestamp());
			pictureFCount += avptDAO.getPictureFailedCount(summaryReportList.get(i).getReportTimestamp());

			fileSCount += avptDAO.getFileSuccessCount(summaryReportList.get(i).getReportTimestamp());
			fileFCount += avptDAO.getFileFailedCount(summaryReportList.get(i).getReportTimestamp());



		}


		TextView audioSC = (TextView) promptsView.findViewById(R.id.audioSCount);
		TextView audioFC = (TextView) promptsView.findViewById(R.id.audioFCount);

		audioSC.setText(audioSCount + "");
		audioFC.setText(audioFCount + "");


		TextView videoSC = (TextView) promptsView.findViewById(R.id.videoSCount);
		TextView videoFC = (TextView) promptsView.findViewById(R.id.videoFCount);

		videoSC.setText(videoSCount + "");
		videoFC.setText(videoFCount + "");


		TextView picSC = (TextView) promptsView.findViewById(R.id.pictureSCount);
		TextView picFC = (TextView) promptsView.findViewById(R.id.pictureFCount);

		picSC.setText(pictureSCount + "");
		picFC.setText(pictureFCount + "");


		TextView fileSC = (TextView) promptsView.findViewById(R.id.fileSCount);
		TextView fileFC = (TextView) promptsView.findViewById(R.id.fileFCount);

		fileSC.setText(fileSCount + "");
		fileFC.setText(fileFCount + "");


		TextView taskCount = (TextView) promptsView.findViewById(R.id.taskCount);
		TextView ticketCount = (TextView) promptsView.findViewById(R.id.ticketCount);

		// Task and ticket totals come from "notificationPref" under the keys as spelled, with 0
		// shown when a key is absent.
		SharedPreferences sPref = context.getSharedPreferences("notificationPref", 0);

		taskCount.setText("No of task downloaded: " + sPref.getInt("donwloadedTaskCount", 0));
		ticketCount.setText("No of ticket downloaded: " + sPref.getInt("donwloadedTicketCount", 0));

		alertDialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();

				// The OK button empties the caller's own lists, so after the summary closes the
				// caller sees both lists cleared.
				if(summaryReportList.size()>0){
					summaryReportList.clear();
				}
				if(summaryFailedReportList.size() > 0){
					summaryFailedReportList.clear();
				}

			}
		});
		alertDialogBuilder.setCancelable(false);
		alertDialogBuilder.show();

	}


	/**
	 * Sending intent to User GPS Location Setting ViewPage
	 */

	public void showGPSDisabledAlertToUser(){
		// The dialog is not cancelable and has a single button, so its only way out is to open the
		// system location settings screen.
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
		alertDialogBuilder.setMessage("GPS is disabled in your device. Would you like to enable it?")
		.setCancelable(false)
		.setPositiveButton("Goto Settings Page To Enable GPS",
				new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dialog, int id){
				Intent callGPSSettingIntent = new Intent(
						android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
				// Starts the settings activity from this dialog's context. The builder's button
				// then closes the dialog.
				context.startActivity(callGPSSettingIntent);
			}
		});
		AlertDialog alert = alertDialogBuilder.create();
		alert.show();
	}

	/**
	 * Simple help dialog showing the given url in a web view
	 * @param title
	 * @param url
	 */

	public void helpDialog(String title, String url){

		AlertDialog.Builder alert = new AlertDialog.Builder(context);

		alert.setTitle(title);

		// The WebView is created in code and becomes the dialog's whole content through setView
		// below.
		WebView wv = new WebView(context);

		wv.loadUrl(url.trim());
		// Loading the clicked URL in the same view and returning true keeps link navigation inside
		// this dialog instead of handing it to another app.
		wv.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);

				return true;
			}
		});

		alert.setPositiveButton("Got it", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
			}
		});

		alert.setView(wv);

		AlertDialog alert1 = alert.create();
		alert1.show();
	}

	/**
	 * 
	 * @param title
	 * @param msg
	 * Displays any given title and message in the dialog box
	 */

	public void showCustomAlertView(final String title, final String msg){
		// Title and message are shown as given, and OK only closes the box.
		AlertDialog.Builder alertBox = new AlertDialog.Builder(context);

		alertBox.setTitle(title);
		alertBox.setMessage(msg);

		alertBox.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {

				dialog.dismiss();
			}
		});
		alertBox.show();
		alertBox.setCancelable(false);
	}

}
