package com.daltario.attendance.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.client.android.CaptureActivity;
import com.daltario.attendance.dao.ScanUserInfoDAO;
import com.daltario.attendance.util.Alertviews;
import com.daltario.attendance.util.Constants;
import com.daltario.attendance.util.PunchStatusEntry;

import java.util.UUID;

/**
 * Attendance audit at the site chosen in SiteCheckInActivity ("SiteName", "partyBranchId").
 * An employee's code is scanned, then Attendance In (status 2) or Attendance Out (status 3) is
 * stored as an attendance row of type 2, which the manual sync uploads to /AuditAttendance.
 * The stored records are shown by AttendanceRecordListViewActivity.
 */
public class AttendanceActivity extends Activity implements View.OnClickListener {

	// Scan request code
	private final int SCAN_CODE = 1;

	private TextView siteNameTextView, scanUserIdTextView, scanUserNameTextView;
	private ImageView scanImgBtn, helpBtn;
	private Button attendanceInBtn, attendanceOutBtn, viewRecordButton;

	private String siteName = null;
	private long partyBranchId = -1;
	/**
	 * The last scanned code and the matching Users.UserId (-1 when the code is not a known user).
	 */
	private String scanCode = null;
	private long scanUserId = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.attendance_view);

		siteName = getIntent().getStringExtra("SiteName");
		partyBranchId = getIntent().getLongExtra("partyBranchId", -1);

		helpBtn = (ImageView) findViewById(R.id.help_btn);
		helpBtn.setOnClickListener(this);
		siteNameTextView = (TextView) findViewById(R.id.siteNameforAudit);
		siteNameTextView.setText(siteName);
		scanUserIdTextView = (TextView) findViewById(R.id.scanuserID);
		scanUserNameTextView = (TextView) findViewById(R.id.scanuserName);

		scanImgBtn = (ImageView) findViewById(R.id.scanImgBtn);
		scanImgBtn.setOnClickListener(this);
		attendanceInBtn = (Button) findViewById(R.id.attendanceInBtn);
		attendanceInBtn.setOnClickListener(this);
		attendanceOutBtn = (Button) findViewById(R.id.attendanceOutBtn);
		attendanceOutBtn.setOnClickListener(this);
		viewRecordButton = (Button) findViewById(R.id.viewRecordButton);
		viewRecordButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.help_btn:
			new Alertviews(this).helpDialog("Attendance", Constants.SITE_ATTENDANCE_HELP_PATH);
			break;
		case R.id.scanImgBtn:
			Intent cam = new Intent(this, CaptureActivity.class);
			startActivityForResult(cam, SCAN_CODE);
			break;
		case R.id.attendanceInBtn:
			saveAttendance(2);
			break;
		case R.id.attendanceOutBtn:
			saveAttendance(3);
			break;
		case R.id.viewRecordButton:
			startActivity(new Intent(this, AttendanceRecordListViewActivity.class));
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == SCAN_CODE && resultCode == RESULT_OK) {
			scanCode = data.getStringExtra("SCAN_RESULT");
			scanUserIdTextView.setText(scanCode);

			// The code is looked up in Users by UserCode to show whose code it is.
			ScanUserInfoDAO scanUserInfoDAO = new ScanUserInfoDAO(this);
			Cursor c = scanUserInfoDAO.getUserName(scanCode);
			if (c != null && c.getCount() > 0) {
				scanUserId = c.getLong(c.getColumnIndex("UserId"));
				scanUserNameTextView.setText(c.getString(c.getColumnIndex("UserName")));
			} else {
				scanUserId = -1;
				scanUserNameTextView.setText("Unknown user");
			}
			if (c != null) {
				c.close();
			}
		}
	}

	/**
	 * status 2 is Attendance In and 3 Attendance Out. The row is stored with attendanceType 2
	 * and a fresh uuid; the scan is cleared afterwards so each punch needs its own scan.
	 */
	private void saveAttendance(int status) {
		if (scanCode == null) {
			Toast.makeText(this, "Please scan user code", Toast.LENGTH_SHORT).show();
			return;
		}
		PunchStatusEntry punchEntry = new PunchStatusEntry(this);
		punchEntry.addPunchEntry(status, partyBranchId, siteName, UUID.randomUUID().toString(),
				scanUserId, scanCode, 2);

		Toast.makeText(this, (status == 2 ? "Attendance In" : "Attendance Out")
				+ " registered for " + scanUserNameTextView.getText(), Toast.LENGTH_SHORT).show();

		scanCode = null;
		scanUserId = -1;
		scanUserIdTextView.setText("");
		scanUserNameTextView.setText("");
	}

	/**
	 * SiteCheckInActivity puts the returned "sitevisited_nm" back into its site name field.
	 */
	@Override
	public void onBackPressed() {
		Intent data = new Intent();
		data.putExtra("sitevisited_nm", siteName);
		setResult(RESULT_OK, data);
		super.onBackPressed();
	}
}
