/*
 * Shows a reminder that the user must either submit a site report or do site out for the selected
 * site. onCreate starts the default alarm ringtone and reads the "same_site" extra, and showAlert
 * then starts a looping vibration and shows a dialog the user cannot cancel. The value picks the
 * title and message and what OK does: 55 opens the site check-in screen, -1 and -2 just dismiss,
 * and any other value flags an audit and opens the site visit report screen. OK always stops the
 * sound and vibration and finishes the activity, and onDestroy stops both again.
 */
package com.daltario.attendance.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.widget.Button;

import com.daltario.attendance.dao.SiteInfoDAO;

public class Submit_Report_Alert extends Activity implements View.OnClickListener{


	/**
	 * Holds the selected site name that the messages show and that the report and check-in screens
	 * receive.
	 */
	private SharedPreferences siteInfoReportPref;

	private String site_name="";
	
	SharedPreferences alert_Pref;
	private Ringtone r;
	Vibrator vibrator;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		siteInfoReportPref=getSharedPreferences("siteInfoReportPref",Context.MODE_PRIVATE);

		Uri ringUri = RingtoneManager
				.getDefaultUri(RingtoneManager.TYPE_ALARM);
		 r = RingtoneManager.getRingtone(
				getApplicationContext(), ringUri);
		// The ringtone starts before the dialog exists and keeps playing until OK is pressed or
		// the activity is destroyed.
		r.play();
		// A missing "same_site" key reads as 0, which falls through to the default "Please do site
		// report" message and the report branch on OK.
		value=getIntent().getExtras().getInt("same_site");
		System.out.println("value "+value);

		showAlert();
	}

	@Override
	protected void onDestroy() {
		if (vibrator != null) {
			vibrator.cancel();
		}
		if (r != null) {
			r.stop();
		}
		super.onDestroy();
	}

	int value;

	@Override
	public void onClick(View v) {


	}



	public void showAlert(){
		
		vibrator=(Vibrator)getSystemService(VIBRATOR_SERVICE);
		// Pattern: no delay, vibrate 500 ms, pause 500 ms; repeat index 0 loops the whole pattern.
		long pt[] = {0,500,500};

		// Vibrate repeatedly until the alert is acknowledged
		vibrator.vibrate(pt,0);

		alert_Pref= getSharedPreferences("site_rep_done_pref", Context.MODE_PRIVATE);
		site_name = siteInfoReportPref.getString("siteNameSelected", "");
		AlertDialog.Builder builder = new AlertDialog.Builder(
				this);
		// Values 1 and -1 share the "not submitted" text, and 55 and -2 share the site-out text.
		// Only the title differs, "Alert!" against "Warning!".
		if(value==1){
			builder.setTitle("Alert!");
			builder.setMessage("You are not submitted site report for site "+ site_name+". Please submit that report.");
		}else if(value==55){
			builder.setTitle("Alert!");
			builder.setMessage("Please do site out for site "+ site_name);
		}else if(value==-1){
			builder.setTitle("Warning!");
			builder.setMessage("You are not submitted site report for site "+ site_name+". Please submit that report.");
		}else if(value==-2){
			builder.setTitle("Warning!");
			builder.setMessage("Please do site out for site " + site_name);
		}
		else {
			builder.setTitle("Alert!");
			builder.setMessage("Please do site report for site "+ site_name);
		}
		// Back cannot close the dialog, so the ringtone and vibration stop through OK or when the
		// screen is destroyed.
		builder.setCancelable(false);
		// The listener set here is empty, since the real handling is attached to the button after
		// show().
		builder.setPositiveButton("OK",new DialogInterface.OnClickListener() {
			@Override
			public void onClick(final DialogInterface dialog, int which) {
				
			}
		});
		final AlertDialog alert = builder.create();
		alert.show();
		// Replace the default button handler so the dialog is only dismissed where wanted
		Button pos = alert.getButton(AlertDialog.BUTTON_POSITIVE);
		pos.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				vibrator.cancel();
				r.stop();
				// Value 55 sends the site name and FromAlert 1 to the check-in screen.
				if(value==55){
					Intent i = new Intent(
							Submit_Report_Alert.this,SiteCheckInActivity.class);
					i.putExtra("SiteName", site_name);
					i.putExtra("FromAlert", 1);
					startActivity(i);
				}else if(value==-1||value==-2){
					alert.dismiss();
				}
				else{

					SiteInfoDAO siteInfoDAO=new SiteInfoDAO(Submit_Report_Alert.this);

					long selectedPartyBranchId=siteInfoReportPref.getLong("siteNamePartyBranchId",-1);
					 // The branch id read from preferences is overwritten by a lookup by site
					 // name, so the intent carries the DAO's value.
					 selectedPartyBranchId=siteInfoDAO.getPartyBranchId(site_name);
					SharedPreferences sPref= getSharedPreferences("audit_pref_for_sitereport_task", Context.MODE_PRIVATE);
					System.out.println("audit value from "+sPref.getInt("audit_from_sitereP_task", 0));
					// commit() writes the audit flag synchronously, before the report screen is
					// started.
					sPref.edit().putInt("audit_from_sitereP_task", 1).commit();

					SharedPreferences auditPref = getSharedPreferences("auditpref", Context.MODE_PRIVATE);
					System.out.println("audit id for site report is " + auditPref.getLong("audit_id", 0));
					long selectedOUID=siteInfoDAO.getOUId(site_name);
					Intent i =	new Intent(getApplicationContext(), SiteVisitReportActivity_SlideMenu.class);
					i.putExtra("SiteName", site_name);
					i.putExtra("partyBranchId", selectedPartyBranchId);
					i.putExtra("OUID", selectedOUID);
					// The template id defaults to -1 when "auditpref" holds none.
					i.putExtra("TemplateID", auditPref.getLong("template_id", -1));
					i.putExtra("site_report_from", 3);
					startActivity(i);
					alert.dismiss();
				}


				// Every branch ends here, so the alert screen closes after OK whatever the value
				// was.
				finish();
			}

		});

	}



}
