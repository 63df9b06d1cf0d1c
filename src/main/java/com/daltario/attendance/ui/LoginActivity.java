/*
 * Shows the attendance app's sign-in screen, or goes straight to DashBoardActivity when the
 * "logink" flag in the "loginpref" preferences is already set. A login checks the credentials
 * locally through UsersDAO when the offline box is ticked. Otherwise it starts LoginService with a
 * Messenger that wraps the handler, and the handler later receives a status code in arg1 and a
 * LoginDTO in obj. On success, either path writes the user's details to the "authentication"
 * preferences, calls setLoginDone to set the flag and record a punch entry, then opens the
 * dashboard and finishes. The shared whichService field decides which branch the handler and the
 * error dialog's OK button take.
 */
package com.daltario.attendance.ui;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.StatFs;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.format.Formatter;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.daltario.attendance.Interface.IDialogEventListeners;
import com.daltario.attendance.dao.UsersDAO;
import com.daltario.attendance.dao.WifiNearbyResultDAO;
import com.daltario.attendance.dto.LoginDTO;
import com.daltario.attendance.dto.WifiNearbyResultDTO;
import com.daltario.attendance.model.User;
import com.daltario.attendance.service.AsyncDelegate;
import com.daltario.attendance.service.LoginService;
import com.daltario.attendance.service.NewTrackMyLocationService;
import com.daltario.attendance.util.Alertviews;
import com.daltario.attendance.util.Constants;
import com.daltario.attendance.util.PunchStatusEntry;
import com.daltario.attendance.util.SimChangeAlertTicket;
import com.daltario.attendance.util.Util;
import com.daltario.services.CheckNetwork;

import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * The activity acts as its own click, editor-action, text, checkbox, async-completion and
 * dialog-button listener, so each callback below is wired to a view in onCreate or called by a
 * helper it passes itself to.
 */
public class LoginActivity extends FragmentActivity implements TextView.OnEditorActionListener, View.OnClickListener,
		AsyncDelegate, TextWatcher, CompoundButton.OnCheckedChangeListener,IDialogEventListeners
{
	/**
	 * Progress dialog shown while LoginService runs; it stays null until the first online login
	 * attempt, which is why showDialog and onStop check it before use.
	 */
	private ProgressDialog dialog;
	private EditText txtUserCode;
	private EditText txtPassword;
	private Button btnLogin;
	private String clientCode;
	/**
	 * insertPref is reused: setLoginDone points it at "loginpref" and showServerURLScreen points
	 * it at "serverpref".
	 */
	private SharedPreferences insertPref, applicationStatusPref;
	private String prefUserName, prefUserPassword;
	private boolean syncStatus;
	/**
	 * Time in milliseconds when the form was created; both login paths store it as
	 * "fordaytimestamp".
	 */
	private long fordaytimeSt;
	private Messenger messenger;
	private TextView forgotPasswordText,appVersion;
	private CheckBox offline, passwordInfo;
	private Alertviews alertView;
	/**
	 * Every validateNLogin call sets this to LOGIN_SERVICE; until then it holds 0, which equals
	 * CLIENT_SERVICE, so the handler and the dialog OK button take the client branch.
	 */
	private int whichService;
	private ImageView helpBtn;
	private SharedPreferences deviceInfo;
	private ImageView companyLogo;
	
	/**
	 * Starts on "loginpref" in onCreate and is later reassigned to "authentication" by onCreate,
	 * validateNLogin and putLoginEntry, so its target depends on which of these ran last.
	 */
	private SharedPreferences sPref;
	WifiReceiver receiverWifi;
	private final int LOGIN_SERVICE = 1, CLIENT_SERVICE = 0;
	List<ScanResult> wifiList;
	StringBuilder sb = new StringBuilder();
	WifiManager wifiManager;

	/**
	 * The trimmed inputs are kept in fields so the handler can store them once LoginService
	 * replies.
	 */
	String strUserCode = null, strPassword = null;
	File path=null;
	StatFs stat=null;
	PackageInfo pInfo = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		deviceInfo = this.getSharedPreferences("telephoneInfoPref", Context.MODE_PRIVATE);
		
		try {
	        pInfo = this.getPackageManager().getPackageInfo(getPackageName(), 0);
	    }
	    catch(PackageManager.NameNotFoundException e) {
	        e.printStackTrace();
	    }
	    // versionName is shown on the login form as "Application version ...".
	    String vers = pInfo.versionName;
		
		applicationStatusPref = this.getSharedPreferences("applicationStatusPref",Context.MODE_PRIVATE);
		sPref = this.getSharedPreferences("loginpref", Context.MODE_PRIVATE);

		System.out.println("loginK value: " + sPref.getBoolean("logink", false));
		System.out.println("sync value: " + sPref.getBoolean("sync", false));
		
        syncStatus = sPref.getBoolean("sync", false);
		// Without the "logink" flag the form is built; with it, the activity hands over to the
		// dashboard at once.
		if (!sPref.getBoolean("logink", false)) 
		{
			setContentView(R.layout.login);
			// validateNLogin builds its own Messenger on the same handler for the service intent.
			messenger = new Messenger(handler);
			
			appVersion = (TextView) findViewById(R.id.appVerNo);
			appVersion.setText("Application version " + vers);
			
			 companyLogo=(ImageView) findViewById(R.id.companyLogo);
			 SharedPreferences logopref = getApplicationContext().getSharedPreferences("serverpref",Context.MODE_PRIVATE);
			 // DatabaseName is read from "serverpref" and compared case-insensitively; the default
			 // "-1" matches none of the values, so a missing name gives logo1.
			 if(logopref.getString("DatabaseName", "-1").equalsIgnoreCase("SPS") || logopref.getString("DatabaseName", "-1").equalsIgnoreCase("SOS"))
				  companyLogo.setImageResource(R.drawable.login_screen_logo);
			 else if(logopref.getString("DatabaseName", "-1").equalsIgnoreCase("trig"))
				  companyLogo.setImageResource(R.drawable.triglogo); 
			 else
			      companyLogo.setImageResource(R.drawable.logo1);
			  
			    
			fordaytimeSt = Calendar.getInstance().getTimeInMillis();

			// sPref moves from "loginpref" to "authentication" here, and any previously saved code
			// and password are read from it.
			sPref = getSharedPreferences("authentication", Context.MODE_PRIVATE);
			prefUserName = sPref.getString("User_Code", null);
			prefUserPassword = sPref.getString("Password", null);

			forgotPasswordText = (TextView) findViewById(R.id.forgotpassword);
			forgotPasswordText.setOnClickListener(this);

			txtUserCode = (EditText) findViewById(R.id.username);
			txtUserCode.addTextChangedListener(this);

			txtPassword = (EditText) findViewById(R.id.password);
			txtPassword.setOnEditorActionListener(this);

			btnLogin = (Button) findViewById(R.id.btnLogin);
			btnLogin.setOnClickListener(this);

			offline = (CheckBox) findViewById(R.id.cb_offline);

			passwordInfo = (CheckBox) findViewById(R.id.cb_showPassword);
			passwordInfo.setOnCheckedChangeListener(this);

			// Offline login can only be chosen when "isOfflineAvailable" in applicationStatusPref
			// is true.
			if (applicationStatusPref.getBoolean("isOfflineAvailable",false))
				offline.setEnabled(true);
			else
				offline.setEnabled(false);

			helpBtn = (ImageView) findViewById(R.id.help_btn);
			helpBtn.setOnClickListener(this);
		}
		else 
		{
			Intent i = new Intent(LoginActivity.this,DashBoardActivity.class);
			startActivity(i);
			this.finish();
		}
		
		// Runs on both branches, so the tracking service is started whether the form or the
		// dashboard is shown, unless check(5) finds it already running.
		if (!check(5)) 
		{
			Intent i = new Intent(this, NewTrackMyLocationService.class);
			startService(i);
		}
		Util.createFolder("/SiteAudit");
		alertView = new Alertviews(this);
		
	}

	@Override
	protected void onStart()
	{
		super.onStart();
	}

	/**
	 * Saves a snapshot of the current Wi-Fi connection to "connectedWiFiInfoPref", then registers
	 * WifiReceiver and requests a scan; onDestroy unregisters the receiver.
	 */
	private void getConnectedWiFiInfo(){
		wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		
		SharedPreferences wifiConnectedPref = this.getSharedPreferences("connectedWiFiInfoPref", Context.MODE_PRIVATE);
		
		SharedPreferences.Editor wifiEditor = wifiConnectedPref.edit();
		
		wifiEditor.putString("wifiNetworkBSSID", wifiInfo.getBSSID());
		wifiEditor.putInt("wifiNetworkID", wifiInfo.getNetworkId());
		wifiEditor.putInt("wifiNetworkIP", wifiInfo.getIpAddress());
		wifiEditor.putInt("wifiNetworkSpeed", wifiInfo.getLinkSpeed());
		wifiEditor.putString("wifiNetworkMAC", wifiInfo.getMacAddress());
		wifiEditor.putString("wifiNetworkName", wifiInfo.getSSID());
		wifiEditor.putInt("wifiNetworkRSSI", wifiInfo.getRssi());
		wifiEditor.putInt("wifiNetworkState", wifiManager.getWifiState());
		wifiEditor.putString("wifiNetworkSState", wifiInfo.getSupplicantState().toString());
		
		wifiEditor.commit();
		
		receiverWifi = new WifiReceiver();
		
		// The receiver is registered before startScan so the results broadcast arrives after a
		// listener exists.
		registerReceiver(receiverWifi, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
		
		wifiManager.startScan();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// receiverWifi is set only by getConnectedWiFiInfo; unregistering a receiver that was
		// never registered throws IllegalArgumentException.
		if(receiverWifi!=null)
			unregisterReceiver(receiverWifi);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	/**
	 * Stores the manufacturer, model and Android version fields from Build in "deviceInfoPref".
	 */
	private void getDeviceInformation(){
		SharedPreferences devInfo = this.getSharedPreferences("deviceInfoPref", Context.MODE_PRIVATE);
		
		SharedPreferences.Editor peditor = devInfo.edit();
		
		peditor.putString("buildManufacturer", Build.MANUFACTURER);
		peditor.putString("buildModel", Build.MODEL);
		peditor.putString("buildVerCode", Build.VERSION.CODENAME);
		peditor.putInt("buildVerSDK", Build.VERSION.SDK_INT);
		peditor.putString("buildVerRel", Build.VERSION.RELEASE);
		
		peditor.commit();
	}

	@Override
	public void onClick(View v)
	{
		// Dispatches on the view id for the three views that onCreate wires to this listener.
		switch (v.getId())
		{
			case R.id.help_btn:
				this.alertView.helpDialog("Login", "file:///android_asset/HelpPages/login.html");
				break;
	
			case R.id.btnLogin:
				validateNLogin();
				break;
	
			case R.id.forgotpassword:
				alertView.showForgotUserAlertBox("Required fields", this);
				break;

		}

	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
	{
		// The keyboard's Go action runs the same validation as the button; returning false lets
		// the default editor handling continue.
		if (actionId == EditorInfo.IME_ACTION_GO)
		{
			validateNLogin();
		}
		return false;
	}

	/**
	 * Validates the form, then logs in either offline against the local user table or online
	 * through LoginService.
	 */
	private void validateNLogin()
	{
		whichService = LOGIN_SERVICE;

		strUserCode = txtUserCode.getText().toString().trim();
		strPassword = txtPassword.getText().toString().trim();

		boolean uFlag = true;
		boolean pFlag = true;

		// The else-if flags only the first empty field: with both fields empty, only the username
		// shows an error.
		if (strUserCode.length() == 0) 
		{
			int ecolor = Color.BLACK;
			String estring = "Username is required !";
			// The span covers the whole message, from 0 to its length, so the entire error text is
			// drawn in black.
			ForegroundColorSpan fgcspan = new ForegroundColorSpan(ecolor);
			SpannableStringBuilder ssbuilder = new SpannableStringBuilder(estring);
			ssbuilder.setSpan(fgcspan, 0, estring.length(), 0);
			txtUserCode.setError(ssbuilder);
			uFlag = false;
		}
		else if (strPassword.length() == 0) 
		{
			int ecolor = Color.BLACK;
			String estring = "Password is Required !";
			ForegroundColorSpan fgcspan = new ForegroundColorSpan(ecolor);
			SpannableStringBuilder ssbuilder = new SpannableStringBuilder(estring);
			ssbuilder.setSpan(fgcspan, 0, estring.length(), 0);
			txtPassword.setError(ssbuilder);
			pFlag = false;
		}

		if (uFlag && pFlag) 
		{
			// Offline path: no network is used and the result is known at once.
			if (offline.isChecked()) 
			{
				UsersDAO impl = new UsersDAO(this);
				User user = impl.authenticateUser(strUserCode, strPassword);

				if (user != null) 
				{

					// These keys match those the online handler writes, minus RoleId, workouid,
					// validSession and the server links, and "Offline" is true here.
					sPref = getApplicationContext().getSharedPreferences("authentication", Context.MODE_PRIVATE);
					SharedPreferences.Editor pedit = sPref.edit();

					pedit.putString("User_Code", strUserCode);
					pedit.putString("Password", strPassword);
					pedit.putLong("user_id", user.getUser_Id());
					pedit.putString("user_name", user.getUserName());
					pedit.putBoolean("Offline", true);
					pedit.putLong("fordaytimestamp", fordaytimeSt);
					pedit.putLong("PartyBranchID", user.getPartBranchId());
					pedit.commit();

					setLoginDone();
					// Offline logins mark sync as not required, while the online handler sets it
					// to true.
					this.applicationStatusPref.edit().putBoolean("isSyncRequired", false).commit();
					System.out.println("set logout as false");
						
					Intent loginIntent = new Intent(getApplicationContext(),DashBoardActivity.class);
					startActivity(loginIntent);
					this.finish();
				}
				else 
				{
					showDialog("Please check username &/ password", "Please try again");
				}
			}
			else 
			{
				// Online path: the service is started only when CheckNetwork reports a connection.
				CheckNetwork chkNet = new CheckNetwork(this);
				if (chkNet.checkInternetConnection())
				{
					Util.ResponseLog("Login Started at : " + new Date().toString());
					SharedPreferences sfile = getSharedPreferences("file_del_pref", Context.MODE_PRIVATE);
					// -1 marks the missing key, so the creation time is recorded only on the first
					// online login.
					if (sfile.getLong("file_createdf", -1) == -1) {
						sfile.edit().putLong("file_createdf", System.currentTimeMillis()).commit();
					}
					
					// The Messenger lets LoginService reply to the handler on this activity's
					// thread.
					Intent intent = new Intent(this.getApplicationContext() ,LoginService.class);
					Messenger messenger = new Messenger(handler);
					intent.putExtra("MESSENGER", messenger);
					intent.putExtra("User_Code", strUserCode);
					intent.putExtra("Password", strPassword);
					startService(intent);
					// The dialog is opened after the service starts; each handler branch dismisses
					// or cancels it.
					dialog = ProgressDialog.show(this,"Logging in", "Please Wait.....");
				} 
				else
				{
					chkNet.showNWError();
					Util.ResponseLog("\nNo Network found: " + new Date().toString());
				}
			}
		}
	}

	/**
	 * Returns -1 when "AuditPref" has no "auditid"; otherwise it also copies the id into
	 * Util.currentAuditId.
	 */
	@SuppressWarnings("unused")
	private long getCurrentAuditid() 
	{
		long auditId = -1;

		SharedPreferences pref = this.getApplicationContext().getSharedPreferences("AuditPref", Context.MODE_PRIVATE);

		if (pref.contains("auditid")) 
		{
			auditId = pref.getLong("auditid", -1);
			Util.currentAuditId = auditId;
			System.out.println(" Util.currentAuditId " + Util.currentAuditId);

		}

		return auditId;

	}

	/**
	 * Receives LoginService replies: arg1 carries a status code and obj carries the payload. It is
	 * created on the main thread, so its handling can touch views directly.
	 */
	Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			Log.d("Debug", "IN handler login activiy ");
			if (whichService != CLIENT_SERVICE) 
			{
				// 404, 403 and 405 each show their own error dialog; any code not handled below
				// falls through to the generic "Not a valid user" dialog.
				if (msg.arg1 == 404) 
				{
					dialog.cancel();
					showDialog("Login Error","Authentication failed, please try again");
				} 
				else if (msg.arg1 == 200) 
				{
					// A 200 reply with a null DTO is treated as an invalid user and only shows a
					// toast.
					LoginDTO logindto = (LoginDTO) msg.obj;

					if (logindto != null) 
					{

						SharedPreferences pref = getSharedPreferences("authentication", Context.MODE_PRIVATE);
						dialog.dismiss();
						// The branch id is also kept in a static field on Constants for code that
						// reads it outside the preferences.
						Constants.workPartyBranchId = logindto.getWorkPartyBranchId();
						System.out.println("In Login partybranchid: "+Constants.workPartyBranchId);
						SharedPreferences.Editor pedit = pref.edit();
						pedit.putString("User_Code", strUserCode);
						pedit.putLong("user_id", logindto.getUserId());
						pedit.putLong("PartyBranchID", logindto.getWorkPartyBranchId());
						pedit.putLong("workouid", logindto.getWorkOUid());
						pedit.putString("Password", strPassword);
						pedit.putString("user_name", logindto.getUserName());
						pedit.putInt("RoleId", logindto.getRoleId());
						pedit.putInt("validSession", logindto.getValidityOfSession());
						pedit.putBoolean("Offline", false);
						pedit.putLong("fordaytimestamp", fordaytimeSt);
						// 15 * 60 * 1000 = 900000 ms, a fifteen-minute schedule interval.
						pedit.putLong("schedule_time", 15 * 60 * 1000);
						// The stored image URL is read from Constants after Util.perparServerLinks
						// has run.
						Util.perparServerLinks(LoginActivity.this);
						pedit.putString("imageUploadURL", Constants.IMAGE_UPLOAD_DEFAULT_URL);
						System.out.println("IMAGE_UPLOAD_DEFAULT_URL "+Constants.IMAGE_UPLOAD_DEFAULT_URL);
						pedit.commit();


						// pref and pedit are switched to "applicationpref" to mark setup as done.
						pref = getSharedPreferences("applicationpref", Context.MODE_PRIVATE);
						pedit = pref.edit();
						pedit.putBoolean("application_setup", true);
						pedit.commit();
						
						// Online logins mark sync as required, the opposite of the offline path.
						applicationStatusPref.edit().putBoolean("isSyncRequired", true).commit();

						Log.d("ILoginActivity",
								">>>>>>>>>>>>"
										+ pref.getString("DatabaseName", ""));
						
						setLoginDone();
						// "upgrade_sync" is set to 1 in "Sync_for_update" on every successful
						// online login.
						SharedPreferences newPref = getSharedPreferences("Sync_for_update", Context.MODE_PRIVATE);
						newPref.edit().putInt("upgrade_sync", 1).commit();

						Intent loginIntent = new Intent(LoginActivity.this,DashBoardActivity.class);
						startActivity(loginIntent);
						LoginActivity.this.finish();
					}
					else 
					{
						dialog.dismiss();
						Toast.makeText(getApplicationContext(),"Not a valid user", Toast.LENGTH_SHORT).show();
					}
				} 
				else if (msg.arg1 == 403)
				{
					dialog.cancel();
					showDialog("Login Error","The user Validity is expired,Please contact System Administrator");
				}
				else if (msg.arg1 == 405)
				{
					dialog.cancel();
					showDialog("Login Error","The user Validity does not meet data range,Please contact System Administrator");
				}
				else
				{
					dialog.dismiss();
					dialog.cancel();
					System.out.println("String: " + msg.obj);
					showDialog("Sorry", "Not a valid user, Please try again");
				}
			}
			else 
			{
				// Client branch: a non-200 reply shows a dialog whose OK button clears the server
				// settings, because whichService is not LOGIN_SERVICE; a 200 reply only updates
				// the logo.
				dialog.dismiss();
				
				if(msg.arg1 != 200)
				{
					System.out.println("String: " + msg.obj);
					dialog.cancel();
					showDialog("Sorry", "Please try again");
				}else if(msg.arg1 == 200)
				{
					SharedPreferences logopref = getSharedPreferences("serverpref",Context.MODE_PRIVATE);
					if (logopref.getString("DatabaseName", "-1").equalsIgnoreCase("sps"))
						companyLogo.setImageResource(R.drawable.login_screen_logo);
					else
						companyLogo.setImageResource(R.drawable.logo2);
				}
			}

		}
	};

	/**
	 * Setting "logink" makes the next onCreate skip the form. It must run after the
	 * "authentication" values are committed, because putLoginEntry reads them.
	 */
	private void setLoginDone()
	{
		insertPref = getApplicationContext().getSharedPreferences("loginpref",Context.MODE_PRIVATE);
		SharedPreferences.Editor pedit = insertPref.edit();
		pedit.putBoolean("logink", true);
		pedit.commit();
		System.out.println("logink set as true");
		
		putLoginEntry();
	}
	
	/**
	 * Records a punch entry under a fresh random UUID, using the branch id and user id just saved;
	 * -1 is passed for either one if it is missing.
	 */
	private void putLoginEntry() 
	{
		UUID uuid = UUID.randomUUID();
		sPref = getSharedPreferences("authentication", Context.MODE_PRIVATE);
		PunchStatusEntry punchEntry =new PunchStatusEntry(this);
		punchEntry.addPunchEntry(0,sPref.getLong("PartyBranchID", -1),"", uuid.toString(), sPref.getLong("user_id", -1),"",0);
	}

	/**
	 * Wraps a dialog built elsewhere. setDialog must be called before the fragment is shown, or
	 * onCreateDialog returns null.
	 */
	public static class ErrorDialogFragment extends DialogFragment 
	{
		private Dialog mDialog = null;

		public ErrorDialogFragment()
		{
			super();
		}

		public void setDialog(Dialog dialog)
		{
			this.mDialog = dialog;
		}

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState)
		{
			return mDialog;
		}
	}

	/**
	 * Closes a showing progress dialog first, so the alert is not stacked over the spinner.
	 */
	public void showDialog(String title, String message)
	{
		if (dialog != null) 
		{
			if (dialog.isShowing())
				dialog.cancel();
		}

		AlertDialog.Builder alertBox = new AlertDialog.Builder(this);
		alertBox.setTitle(title);
		alertBox.setMessage(message);
		alertBox.setPositiveButton("OK",new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which) 
					{
						dialog.cancel();
						// After a failed login attempt whichService is LOGIN_SERVICE and OK just
						// closes the alert; in the client state it sends the user to the server
						// URL screen.
						if (whichService != LOGIN_SERVICE) 
						{
							showServerURLScreen();
						}
					}
				});
		alertBox.create();
		alertBox.show();
	}

	/**
	 * Clears every key in "serverpref", including DatabaseName, before opening ServerURLActivity
	 * and finishing.
	 */
	private void showServerURLScreen() 
	{
		insertPref = getApplicationContext().getSharedPreferences("serverpref",Context.MODE_PRIVATE);
		SharedPreferences.Editor pedit = insertPref.edit();
		pedit.clear().commit();

		Intent inte = new Intent(this, ServerURLActivity.class);
		startActivity(inte);
		this.finish();

	}

	/**
	 * Closes a showing progress dialog when the activity stops, so its window is not left attached
	 * to an activity that is going away.
	 */
	@Override
	protected void onStop()
	{
		if (dialog != null) 
		{
			if (dialog.isShowing())
			{
				dialog.dismiss();
				dialog.cancel();
			}
		}
		super.onStop();
	}
	
	 /**
	  * Reads block counts and sizes from StatFs for the data and external storage directories and
	  * stores Formatter strings in "memoryInfoPref"; the long casts keep block count times block
	  * size from overflowing int.
	  */
	 private void getMemoryInfo(){
		 long availableBlocks = 0, blockSize=0;
			path = Environment.getDataDirectory();
			stat = new StatFs(path.getPath());
			blockSize = stat.getBlockSize();
			availableBlocks = stat.getAvailableBlocks();
			
			SharedPreferences memInfo = getSharedPreferences("memoryInfoPref", Context.MODE_PRIVATE);
			
			SharedPreferences.Editor memEditor = memInfo.edit();
			
			memEditor.putString("totalInternalMemory", Formatter.formatFileSize(this, (((long)stat.getBlockCount() * stat.getBlockSize()/1048576))));
			memEditor.putString("availableInternalMemory", Formatter.formatFileSize(this, (availableBlocks*blockSize)));	
			memEditor.putString("usedInternalMemory", Formatter.formatFileSize(this, BusyMemory()));
			
			stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
			long sdAvailSize = (long)stat.getBlockSize() * (long)stat.getAvailableBlocks() / 1048576;
			blockSize = stat.getBlockSize();
			long sdTotalSize = (long)stat.getBlockCount();
			memEditor.putString("totalExternalMemory", Formatter.formatFileSize(this, ((sdTotalSize*blockSize)/1048576)));
			memEditor.putString("availableExternalMemory", Formatter.formatFileSize(this, (sdAvailSize)));

			memEditor.commit();
			
	 }
	
	/**
	 * Returns used space on the system partition in MiB, using integer division by 1048576 (1024 *
	 * 1024). For example, 2,000,000 blocks of 4096 bytes give 7812 MiB total, 500,000 free blocks
	 * give 1953, and the result is 5859.
	 */
	private long BusyMemory() 
	{

		StatFs mstatfs = new StatFs(Environment.getRootDirectory().getAbsolutePath());
		long Total = (((long) mstatfs.getBlockCount() * (long) mstatfs.getBlockSize()) / 1048576);
		long Free = (((long) mstatfs.getAvailableBlocks() * (long) mstatfs.getBlockSize()) / 1048576);
		long Busy = Total - Free;
		return Busy;
	}

	@Override
	public void asyncComplete(boolean b) 
	{

		// On success the message prepared in Constants.forgotMessage is shown, then cleared so it
		// is not shown again.
		if (b) 
		{
			Alertviews al = new Alertviews(LoginActivity.this);
			al.showMessgeAlertBox(Constants.forgotMessage);
			Constants.forgotMessage = null;
		}

	}

	/**
	 * The three text callbacks are required by TextWatcher, which is registered on the user code
	 * field, and do nothing.
	 */
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) 
	{
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) 
	{
	}

	@Override
	public void afterTextChanged(Editable s) 
	{
	}

	public float getBatteryLevel()
	{
		// Registering a null receiver for the sticky battery broadcast returns the last battery
		// intent without keeping a listener.
		Intent batteryIntent = registerReceiver(null,
				new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		int level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
		int scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
		// Fall back to 50% when the level or scale is unavailable
		if ((level == -1) || (scale == -1))
		{
			return 50.0f;
		}

		// The level is scaled to a percentage: level 45 with scale 100 gives 45.0, and level 3
		// with scale 4 gives 75.0.
		return (((float)level / (float)scale) * 100.0f);
	}

	/**
	 * Only param 5 can match, and only against NewTrackMyLocationService in the running-services
	 * list; any other param returns false.
	 */
	public boolean check(int param)
	{
		ActivityManager manager = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) 
		{
			if (param == 5 && "com.daltario.attendance.service.NewTrackMyLocationService".equals(service.service.getClassName()))
				return true;
		}
		return false;
	}
	
	/**
	 * Handles the scan-results broadcast requested in getConnectedWiFiInfo and reads the latest
	 * results from the shared wifiManager.
	 */
	class WifiReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			new WifiNearbyResultDAO(LoginActivity.this);
			
			// One timestamp is taken per broadcast, so every result from the same scan carries the
			// same time.
			long timeSt = Calendar.getInstance().getTimeInMillis();
			
			sb = new StringBuilder();
			wifiList = wifiManager.getScanResults();
			sb.append("Available WiFi Connection/s: \n");
			// With an empty scan list, only the header text is built.
			if(wifiList.size() > 0){
				
				for(int i = 0; i < wifiList.size(); i++){
					
					WifiNearbyResultDTO wifiResultDTO = new WifiNearbyResultDTO();
					
					wifiResultDTO.setWifiSSID(wifiList.get(i).SSID.toString());
					wifiResultDTO.setWifiBSSID(wifiList.get(i).BSSID.toString());
					wifiResultDTO.setWifiLevel(wifiList.get(i).level);
					wifiResultDTO.setWifiLevel(wifiList.get(i).frequency);
					wifiResultDTO.setTimeStamp(timeSt);
				}
			}
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) 
	{
		// Unchecked masks the password; checked shows it as plain text.
		if (!isChecked) 
		{
			txtPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
		}
		else
		{
			txtPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
		}
	}

	/**
	 * The negative dialog button needs no action here.
	 */
	@Override
	public void onNegativeClickListener(int requestCode, String message) 
	{
	}

	@Override
	public void onPoistiveClickListener(int requestCode, String message) 
	{
		// Logs the stored SIM and device values from "telephoneInfoPref", then raises a SIM-change
		// event through SimChangeAlertTicket.
		System.out.println("TEL_PREV_SUBSCRIBER_ID_NO: "+deviceInfo.getString("simPreviousSubscriberIDNumber", ""));
		System.out.println("TEL_SIM_PREVIOUS_SERIAL_NO: "+deviceInfo.getString("simPreviousSerialNumber", ""));
		System.out.println("TEL_PREVIOUS_NP_NAME: "+deviceInfo.getString("simPreviousnetworkProviderName", ""));
		System.out.println("TEL_IEMI: "+deviceInfo.getLong("deviceIEMI", -1));
		SimChangeAlertTicket simChange = new SimChangeAlertTicket(this);
		simChange.addSimChangeEvent();
		
	}
}
