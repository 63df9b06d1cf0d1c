/*
 * Runs the selfie attendance flow in two steps: scan a QR code, then take a photo. Tapping the
 * scan image starts CaptureActivity. A successful scan records a punch entry through
 * PunchStatusEntry, keyed by a fresh random UUID, and then opens Selfie_PhotoCapture_Activity with
 * that UUID. An OK result from the photo screen makes this screen return OK and close. The help
 * button opens a help page in a dialog.
 */
package com.daltario.attendance.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.client.android.CaptureActivity;
import com.daltario.attendance.util.Alertviews;
import com.daltario.attendance.util.PunchStatusEntry;

import java.util.UUID;

/**
 * Provides QR Code scanner, for taking photo selfie
 * 
 */

public class Selfie_Attendance_Activity extends Activity implements View.OnClickListener {

	/* Views */
	private TextView selectedSiteNameTextView;
	private ImageView scanQRCodeImageView, helpBtn;
	
	 // QR Code request code
    private final int SCAN_CODE = 1;

    // Picture request code
    private final int SCAN_PICTURE = 2;
    
	private SharedPreferences sPref;
	/**
	 * A new value is made on each successful scan. The same string goes into the punch entry and
	 * to the photo screen, which stores it on the image record to link the two.
	 */
	private String scanCodeUUID=null;
	/**
	 * Loaded from the "authentication" preferences just before the punch entry is saved; -1 when
	 * no branch is stored.
	 */
	private long selectedPartyBranchId=-1;
	private String selectedPartyBranchName=null;
	private long selectedOUID=-1;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.selfie_attendance_view);
		helpBtn = (ImageView) findViewById(R.id.help_btn);
		helpBtn.setOnClickListener(this);
		selectedSiteNameTextView = (TextView)findViewById(R.id.selectedSiteNameTextView);
		selectedSiteNameTextView.setText(selectedPartyBranchName);
		
		scanQRCodeImageView = (ImageView) findViewById(R.id.scanQRImageView);		
		scanQRCodeImageView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		
		if (v.getId() == R.id.scanQRImageView){
			Intent cam = new Intent(this, CaptureActivity.class);
			cam.putExtra("fromcamera", 1000);
			// The literal 1 equals SCAN_CODE, so the scan result is handled by the first branch of
			// onActivityResult.
			startActivityForResult(cam,1);
		}
		else if(v.getId()==R.id.help_btn){ 
			Alertviews alert=new Alertviews(this);
			alert.helpDialog("Selfie Attendance", "file:///android_asset/HelpPages/self_attendance.html");			
		}
	}
	
	 /**
     * Handle return calls
     * 
     * @RequestCode
     * @ResulttCode
     * @Intent Data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == SCAN_CODE) {

            // Successful scan
            if (resultCode == RESULT_OK) {
            	
            	// A fresh UUID is made for every successful scan, so each punch entry and its
            	// photo get their own link key.
            	UUID uuid = UUID.randomUUID();
            	scanCodeUUID = uuid.toString();
            	
                /* Get the data send through activity result 
                 * SCAN_RESULTS should be send through the CaptureActivity
                */
                String scanResult = data.getStringExtra("SCAN_RESULT");
                
                // The punch entry is saved before the photo is taken. If the photo step does not
                // return OK, the entry still exists and this screen stays open.
                saveAttendanceDataToDB(scanResult, scanCodeUUID);
                
                Intent photoIntent = new Intent(this, Selfie_PhotoCapture_Activity.class);
                photoIntent.putExtra("uuid", scanCodeUUID);
                // The UUID is passed under the "uuid" key, which Selfie_PhotoCapture_Activity
                // reads in its onCreate.
                startActivityForResult(photoIntent, SCAN_PICTURE);
            }
        }
        
        else if (requestCode == SCAN_PICTURE) {

            // Photo captured and attendance registered
            if (resultCode == RESULT_OK) {
            	// Only an OK result from the photo screen closes this one. A cancelled photo
            	// leaves the user here to scan again.
            	setResult(RESULT_OK);
            	finish();
            }
        }

    }
    
    
    private void saveAttendanceDataToDB(String scanResult, String scanCodeUUID){

		sPref = getApplicationContext().getSharedPreferences("authentication",MODE_PRIVATE);
		selectedPartyBranchId = sPref.getLong("PartyBranchID", -1);
		
		PunchStatusEntry punchEntry = new PunchStatusEntry(this);
   	 	// Passes the stored branch id, the scan UUID and the scanned text to PunchStatusEntry,
   	 	// along with fixed values for its other arguments.
   	 	punchEntry.addPunchEntry(7, selectedPartyBranchId, "", scanCodeUUID, -1, scanResult, 1);
	}
}
