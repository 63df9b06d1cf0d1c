package com.daltario.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.daltario.attendance.camera.Camera_Capture_Photo;
import com.daltario.attendance.ui.AudioCaptureActivity;
import com.daltario.attendance.ui.DashBoardActivity;
import com.daltario.attendance.ui.DrawingView;
import com.daltario.attendance.ui.FileCaptureActivity;
import com.daltario.attendance.ui.MediaRecoderView;
import com.daltario.attendance.ui.PictureCaptureActivity;
import com.daltario.attendance.ui.R;
import com.daltario.attendance.ui.SiteSectionListActivity;
import com.daltario.attendance.ui.SiteVisitReportActivity_SlideMenu;
import com.daltario.attendance.ui.VideoListViewActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Audio, video, photo, file and signature attachments to a question of a site report. */
public class AttachmentsTest extends SiteTestBase {

	/** The row's attachment button: 0 audio, 1 video, 2 picture, 3 file. */
	private static View attachButton(View row, int kind) {
		return ((ViewGroup) row.findViewById(R.id.avpt_layout)).getChildAt(kind);
	}

	private long attachments(int avptType) {
		return count("select count(*) from AVPTRecordTable where avptType = ? and avptQuestionId = 3301", String.valueOf(avptType));
	}

	/** The recorder screen's start and stop buttons; meanwhile the microphone writes the file the recorder was given. */
	private void record(AudioCaptureActivity audio, int bytes) throws Exception {
		audio.findViewById(R.id.tempBtn).performClick();
		MediaRecoderView recorder = nextActivity(audio, MediaRecoderView.class);
		recorder.findViewById(R.id.start).performClick();
		MediaRecorder microphone = ReflectionHelpers.getField(recorder, "recorder");
		Files.write(new File(shadowOf(microphone).getOutputPath()).toPath(), new byte[bytes]);
		recorder.findViewById(R.id.stop).performClick();
		shadowOf(audio).receiveResult(recorder.getIntent(), shadowOf(recorder).getResultCode(), shadowOf(recorder).getResultIntent());
	}

	/** The camera button; the camera app stores the clip in the media store and returns its content URI. */
	private void film(VideoListViewActivity video, String name, int bytes) throws Exception {
		video.findViewById(R.id.videocamra).performClick();
		Intent capture = shadowOf(video).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, capture.getAction());
		ContentValues described = new ContentValues();
		described.put(MediaStore.Video.Media.DISPLAY_NAME, name);
		described.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
		Uri clipUri = app.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, described);
		Cursor stored = app.getContentResolver().query(clipUri, new String[] { MediaStore.Video.Media.DATA }, null, null, null);
		stored.moveToFirst();
		File clip = new File(stored.getString(0));
		stored.close();
		clip.getParentFile().mkdirs();
		Files.write(clip.toPath(), new byte[bytes]);
		ContentValues size = new ContentValues();
		size.put(MediaStore.Video.Media.SIZE, clip.length());
		app.getContentResolver().update(clipUri, size, null, null);
		shadowOf(video).receiveResult(capture, Activity.RESULT_OK, new Intent().setData(clipUri));
	}

	/** Taps the row's signature area, draws a stroke on the pad and presses OK. */
	private void sign(View row) {
		((ViewGroup) row.findViewById(R.id.signatureContainer)).getChildAt(0).performClick();
		AlertDialog pad = ShadowAlertDialog.getLatestAlertDialog();
		DrawingView drawing = pad.findViewById(R.id.drawing);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		long t = SystemClock.uptimeMillis();
		drawing.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 40, 0));
		drawing.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 120, 60, 0));
		drawing.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 200, 30, 0));
		pad.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The camera screen's capture button; the camera shadow hands over its picture. */
	private void takePhoto(PictureCaptureActivity pictures) {
		Camera_Capture_Photo camera = nextActivity(pictures, Camera_Capture_Photo.class);
		camera.findViewById(R.id.button_capture).performClick();
		shadowOf(pictures).receiveResult(camera.getIntent(), shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
	}

	/** The screen's add button; the picker returns a file made on the device's storage, as a path or as a content link. */
	private void pickFile(FileCaptureActivity files, String name, int size, boolean asContentLink) throws Exception {
		files.findViewById(R.id.fileAddBtn).performClick();
		Intent picker = shadowOf(files).getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
		File file = new File(Environment.getExternalStorageDirectory(), "Download/" + name);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), new byte[size]);
		Uri picked = Uri.fromFile(file);
		if (asContentLink) {
			picked = Uri.parse("content://com.android.externalstorage.documents/document/" + name);
			shadowOf(app.getContentResolver()).registerInputStream(picked, new FileInputStream(file));
		}
		shadowOf(files).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(picked));
	}

	/** A long press on the list's first item, then Yes; checks the toast. */
	private void removeFirst(ListView list) {
		list.getOnItemLongClickListener().onItemLongClick(list, row(list, 0), 0, 0);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		String name = String.valueOf(shadowOf(confirm).getMessage()).replace("Do you want to remove ", "").replace("?", "");
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(name + " has been removed.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void attachmentsToAnAnsweredQuestion() throws Exception {
		// the Security section also asks for the supervisor's signature
		restartServer(seed -> {
			seed.getAsJsonArray("questions").add(JsonParser.parseString("{QuestionId: 3310, Question: 'Supervisor signature', QuestionType: 5, DataType: 0,"
					+ " DataSize: 0, ToolTip: '', Tag: 'security', IsOptional: 1, ComboValues: '', LovType: 0, IsRemarks: 0, IsFollowup: 0, IsAVPT: 0, isscored: 0}"));
			seed.getAsJsonArray("sectionQuestions").add(JsonParser.parseString("{SectionQuestionMapId: 3410, SectionId: 3111, Questionid: 3310, Slno: 4,"
					+ " Weightage: 0.0, Validation: '', PostCondition: '', PreCondition: '', isdeleted: 0}"));
		});
		DashBoardActivity dashboard = loginAndSync("E100", "asha100");
		SiteVisitReportActivity_SlideMenu report = startReport(openSite(dashboard, "Riverside Mall"));
		SiteSectionListActivity checklist = openSection(report, 0);
		ListView questions = checklist.findViewById(R.id.observSectionQuestListView);
		attachButton(row(questions, 0), 0).performClick();
		assertEquals("Please answer the question", ShadowToast.getTextOfLatestToast());
		row(questions, 0).findViewById(R.id.radio0).performClick();

		// audio, also when the SiteAudit folder is gone; leaving the recorder while it records lets the microphone go
		attachButton(row(questions, 0), 0).performClick();
		AudioCaptureActivity audio = nextActivity(checklist, AudioCaptureActivity.class);
		audio.findViewById(R.id.tempBtn).performClick();
		ActivityController<MediaRecoderView> left = Robolectric.buildActivity(MediaRecoderView.class, shadowOf(audio).getNextStartedActivity()).setup();
		left.get().findViewById(R.id.start).performClick();
		MediaRecorder leftMicrophone = ReflectionHelpers.getField(left.get(), "recorder");
		left.pause().stop().destroy();
		assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(leftMicrophone).getState());
		new File(Environment.getExternalStorageDirectory(), "SiteAudit").renameTo(new File(Environment.getExternalStorageDirectory(), "SiteAudit.old"));
		record(audio, 2048);
		assertEquals(1, ((ListView) audio.findViewById(R.id.audioListView)).getAdapter().getCount());
		assertEquals(1, attachments(1));

		// video
		attachButton(row(questions, 0), 1).performClick();
		VideoListViewActivity video = nextActivity(checklist, VideoListViewActivity.class);
		film(video, "VID_0001.mp4", 4096);
		assertEquals(1, ((ListView) video.findViewById(R.id.videoListView1)).getAdapter().getCount());
		assertEquals(1, attachments(2));
		assertEquals(1, count("select count(*) from AVPTRecordTable where avptType = 2 and totalfilesize = 4096 and filename like '%_VID_0001.mp4'"));

		// photos: the camera screen opens at once; a second shot through its button; a long press removes one
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		attachButton(row(questions, 0), 2).performClick();
		PictureCaptureActivity pictures = nextActivity(checklist, PictureCaptureActivity.class);
		takePhoto(pictures);
		pictures.findViewById(R.id.camra).performClick();
		takePhoto(pictures);
		ListView photoList = pictures.findViewById(R.id.ImageListView);
		assertEquals(2, photoList.getAdapter().getCount());
		removeFirst(photoList);
		assertEquals(1, photoList.getAdapter().getCount());
		assertEquals(1, attachments(3));

		// files: the picker returns the files chosen, by path or by content link
		attachButton(row(questions, 0), 3).performClick();
		FileCaptureActivity files = nextActivity(checklist, FileCaptureActivity.class);
		pickFile(files, "guard_roster.pdf", 3000, false);
		pickFile(files, "fire_audit.txt", 120, true);
		ListView fileList = files.findViewById(R.id.fileListView);
		assertEquals(2, fileList.getAdapter().getCount());
		removeFirst(fileList);
		assertEquals(1, fileList.getAdapter().getCount());
		assertEquals(1, attachments(4));

		// signature, saved as a picture of the question
		sign(row(questions, 3));
		assertEquals(1, count("select count(*) from AVPTRecordTable where avptQuestionId = 3310 and filemimetype = 'image/png'"));

		// the report goes with the next sync, and the files after it
		answerSecurity(checklist, "Two are past the refill date");
		checklist.findViewById(R.id.saveQuestionData).performClick();
		report.findViewById(R.id.upload_submit_report).performClick();
		shadowOf(app).clearStartedServices();
		manualSync(dashboard);
		runServicesUntil(() -> "Synchronization successful!".equals(latestAlertMessage()));
		JsonObject uniform = server.held("reports").get(0).getAsJsonObject("QuestionsLists").getAsJsonArray("QuestionsList").get(0).getAsJsonObject();
		assertEquals(3301, uniform.get("QuestionId").getAsLong());
		assertEquals(1, uniform.get("IsAVPT").getAsInt());
		List<String> media = server.held("media").stream().map(m -> m.get("filemimetype").getAsString() + " " + m.get("totalfilesize").getAsLong()).collect(Collectors.toList());
		assertEquals(5, media.size());
		assertTrue(media.containsAll(Arrays.asList("audio/3gpp 2048", "video/mp4 4096", "text/plain 120")));
		assertEquals(0, count("select count(*) from AVPTRecordTable where syncFlag = 0"));
	}
}
