/*
 * Shows an about screen with the app version from the package manager, a fixed database version
 * label, the device's SDK level, and a company link that opens a browser when tapped.
 */
package com.daltario.attendance.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

public class About_US_Activity extends Activity implements View.OnClickListener{
	TextView version;
	TextView db_version;
	TextView and_version;
	TextView companyURL;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_us);
	version = (TextView)findViewById(R.id.version);
	db_version = (TextView)findViewById(R.id.dbversion);
	and_version = (TextView)findViewById(R.id.deviceversion);
	companyURL = (TextView)findViewById(R.id.companyURL);
	
	// The link text is built as HTML from string resources so that it renders as an anchor.
	// Navigation is done in onClick with its own URI, not through this href.
	companyURL.setText(Html.fromHtml("<a href="+getResources().getString(R.string.webLink)+">"+getResources().getString(R.string.company_name)+"</a>"));
	companyURL.setOnClickListener(this);
	
	PackageInfo pInfo = null;
	try {
		pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
		db_version.setText("DB version : 24");	
	} catch (PackageManager.NameNotFoundException e) {
		e.printStackTrace();
	}

	String vers = pInfo.versionName;
	version.setText("App version : "+vers);
	
	// SDK_INT is an integer API level, not a release name.
	int osversion = Build.VERSION.SDK_INT;
		and_version.setText("Android OS version : "+osversion); 

		
	}

	@Override
	public void onClick(View v) {
		// Only the company link has a handler; taps on any other view fall through to default.
		switch (v.getId()) {
		case R.id.companyURL:
			Intent browseIntent = new Intent(Intent.ACTION_VIEW,Uri.parse("http://www.company.example"));
			startActivity(browseIntent);
			break;

		default:
			break;
		}
		
	}
	
}
