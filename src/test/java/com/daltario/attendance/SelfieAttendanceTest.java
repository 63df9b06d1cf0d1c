package com.daltario.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.hardware.Camera;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;

import com.daltario.DatabaseHelper.SQLOpenHelper;
import com.daltario.attendance.ui.DashBoardActivity;
import com.daltario.attendance.ui.R;
import com.daltario.attendance.ui.Selfie_Attendance_Activity;
import com.daltario.attendance.ui.Selfie_PhotoCapture_Activity;
import com.google.gson.JsonObject;
import com.google.zxing.client.android.CaptureActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;

/** Selfie attendance: scan, front-camera photo, then the sync's upload and the media upload. */
public class SelfieAttendanceTest extends HrJobTestBase {

	/** The device: a back and a front camera, and mounted storage. */
	private void cameras() {
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
		Camera.CameraInfo back = new Camera.CameraInfo();
		back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
		Camera.CameraInfo front = new Camera.CameraInfo();
		front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
		ShadowCamera.addCameraInfo(0, back);
		ShadowCamera.addCameraInfo(1, front);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/** The camera list is static in the shadow: leave none behind for other tests. */
	@After
	public void removeCameras() {
		ShadowCamera.clearCameraInfo();
	}

	/** Presses scan, types the code into the scanner and hands its result back. */
	private void scan(Selfie_Attendance_Activity selfie, String code) {
		selfie.findViewById(R.id.scanQRImageView).performClick();
		Intent scanIntent = shadowOf(selfie).getNextStartedActivity();
		CaptureActivity scanner = Robolectric.buildActivity(CaptureActivity.class, scanIntent).setup().get();
		if (code == null) {
			scanner.onBackPressed();
		} else {
			((EditText) scanner.findViewById(android.R.id.edit)).setText(code);
			scanner.findViewById(android.R.id.button1).performClick();
		}
		shadowOf(selfie).receiveResult(scanIntent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
	}

	/** Takes the photo on the photo screen the scan opened, confirms the alert and returns to the scan screen. */
	private void takePhoto(Selfie_Attendance_Activity selfie) {
		Intent photoIntent = shadowOf(selfie).getNextStartedActivity();
		Selfie_PhotoCapture_Activity photo = Robolectric.buildActivity(Selfie_PhotoCapture_Activity.class, photoIntent).setup().get();
		assertEquals(1, ShadowCamera.getLastOpenedCameraId()); // the front one
		photo.findViewById(R.id.captureImageView).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals("Attendance Registered!!!", latestAlertMessage());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(photo.isFinishing());
		shadowOf(selfie).receiveResult(photoIntent, shadowOf(photo).getResultCode(), shadowOf(photo).getResultIntent());
	}

	@Test
	public void twoScansWithPhotosAreUploadedBySyncAndMediaUpload() throws Exception {
		cameras();
		DashBoardActivity dashboard = loginAndSync("E101", "ravi101");

		Selfie_Attendance_Activity selfie = openFromMenu(dashboard, R.id.selfAttendance, Selfie_Attendance_Activity.class);
		// a cancelled scan stores nothing and opens no camera
		scan(selfie, null);
		assertEquals(null, shadowOf(selfie).getNextStartedActivity());
		scan(selfie, "E101");
		takePhoto(selfie);
		assertTrue(selfie.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(selfie).getResultCode());
		selfie = openFromMenu(dashboard, R.id.selfAttendance, Selfie_Attendance_Activity.class);
		scan(selfie, "GATE-7");
		takePhoto(selfie);

		List<String> uuids = new ArrayList<>();
		try (Cursor c = SQLOpenHelper.getInstance(app).getReadableDatabase().rawQuery(
				"select a.uuid, a.scanCode, p.imageLinkURL from attendance a join AttachmentsTable p on p.objectid = a.uuid"
						+ " where a.attendanceType = 1 and a.punch_status = 7 and p.objecttype = 'Punch' order by a._id", null)) {
			assertEquals(2, c.getCount());
			while (c.moveToNext()) {
				uuids.add(c.getString(0));
				assertTrue(new java.io.File(c.getString(2)).isFile());
			}
		}

		manualSync(dashboard);
		List<JsonObject> selfies = server.held("selfies");
		assertEquals(2, selfies.size());
		assertEquals("E101", selfies.get(0).get("usercode").getAsString());
		assertEquals("GATE-7", selfies.get(1).get("usercode").getAsString());
		assertEquals(1, selfies.get(1).get("attendanceType").getAsInt());
		assertEquals(7, selfies.get(1).get("punchstatus").getAsInt());
		assertEquals(1002, selfies.get(1).get("loginuserid").getAsLong());
		assertEquals(uuids.get(1), selfies.get(1).get("uuid").getAsString());
		runServicesUntil(() -> server.held("media").stream().filter(m -> m.get("complete").getAsBoolean()).count() == 2);
		List<JsonObject> media = server.held("media");
		assertEquals(uuids.get(0), media.get(0).get("objectid").getAsString());
		assertEquals(uuids.get(1), media.get(1).get("objectid").getAsString());
		assertEquals("Punch", media.get(1).get("objecttype").getAsString());
		try (Cursor c = SQLOpenHelper.getInstance(app).getReadableDatabase().rawQuery(
				"select syncFlag from attendance where attendanceType = 1 union all select syncFlag from AttachmentsTable", null)) {
			while (c.moveToNext())
				assertEquals(1, c.getInt(0));
		}
	}
}
