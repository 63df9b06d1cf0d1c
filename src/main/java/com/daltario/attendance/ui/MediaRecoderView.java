/*
 * Records microphone audio into a 3GP file in a SiteAudit folder on external storage and saves a
 * history row for it through AudioHistoryDAO. onCreate reads the owning object's UUID, type and
 * question id from the launching intent, and the device id from preferences. startRecording
 * creates the file, the recorder and the blink animation, and starts the elapsed-time display.
 * stopRecording relies on those objects, so it has to follow startRecording; when the stop
 * succeeds, addRecordingToMediaLibrary writes the row, returns RESULT_OK and finishes. The
 * updateTimerMethod Runnable runs on myHandler; it is posted on start and removed on stop, on a
 * failed start and in onDestroy.
 */
package com.daltario.attendance.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltario.attendance.dao.AudioHistoryDAO;
import com.daltario.attendance.dto.AVPTUploadDTO;
import com.daltario.attendance.util.Alertviews;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.UUID;

public class MediaRecoderView extends Activity implements View.OnClickListener {

	private final static String TAG = "SoundRecordingActivity";

	private TextView countdownText;
	private MediaRecorder recorder;

	private View startButton;
	private View stopButton;
	private File audiofile = null;
	private AudioHistoryDAO audioHistDAO = null;
	private AVPTUploadDTO avptDTO = null;
	private String fileName = null;
	private String filePath = null;
	private String audioUUID = null;

	private SharedPreferences sPref = null;
	private File sampleDir = null;

	private ImageView microphoneImageView;

	private ImageView help_btn;

	/**
	 * Uptime at which the current recording started; each timer tick measures the elapsed time
	 * from it.
	 */
	private long startTime = 0;
	/**
	 * Created with no Looper argument while the activity is built on the main thread, so
	 * updateTimerMethod runs on the main thread and may update countdownText.
	 */
	private Handler myHandler = new Handler();

	long timeInMillies = 0L;
	long timeSwap = 0L;
	long finalTime = 0L;
	long timestamp = 0;
	private String t_type = null;
	private long questionId;
	private long deviceID;

	AnimationDrawable frameAnimation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.audio_media_recoder_view);
		help_btn = (ImageView) findViewById(R.id.help_btn);
		help_btn.setOnClickListener(this);

		startButton = findViewById(R.id.start);
		stopButton = findViewById(R.id.stop);
		countdownText = (TextView) findViewById(R.id.countdownTextview);
		microphoneImageView = (ImageView) findViewById(R.id.microphone_image);

		audioHistDAO = new AudioHistoryDAO(getApplicationContext());

		Intent ii = getIntent();
		// Id of the object this recording belongs to; it becomes the row's objectid, while the
		// row's own uuid is generated fresh when saving.
		audioUUID = ii.getExtras().getString("UUID");
		System.out.println("Audio UUID: " + audioUUID);

		// When the launcher sends no Type the recording is filed under "Ticket", which is stored
		// as the row's object type.
		t_type = ii.getStringExtra("Type");
		if (t_type == null)
			t_type = "Ticket";

		// Bundle.getLong gives 0 when QuestionId is absent.
		questionId = ii.getExtras().getLong("QuestionId");

		sPref = getApplicationContext().getSharedPreferences("telephoneInfoPref", 0);
		// -1 stands for a device id that the telephoneInfoPref preferences do not hold.
		deviceID = sPref.getLong("deviceIEMI", -1);

	}

	public void startRecording(View view) throws IOException {
		startButton.setEnabled(false);
		stopButton.setEnabled(true);

		startTime = SystemClock.uptimeMillis();
		// A zero delay runs the first tick on the next pass of the main loop; from then on each
		// tick reposts itself.
		myHandler.postDelayed(updateTimerMethod, 0);

		{
			// The blink drawable is cast to AnimationDrawable and started here; stopRecording and
			// the failure path below stop the same frameAnimation.
			microphoneImageView.setImageResource(R.drawable.blink_animation);
			frameAnimation = (AnimationDrawable) microphoneImageView.getDrawable();
			frameAnimation.start();
		}

		filePath = (Environment.getExternalStorageDirectory().getAbsolutePath().toString()) + "/SiteAudit/";
		new File(filePath).mkdirs();
		Date date = new Date();
		// Date.toString contains spaces and colons; both are turned into underscores so the text
		// can serve as the .3gp file name.
		fileName = (date.toString().replace(" ", "_").replace(":", "_")) + ".3gp";
		sampleDir = new File(filePath, fileName);

		recorder = new MediaRecorder();

		// MediaRecorder needs this order: audio source, then output format, then encoder and
		// output file, then prepare before start; calls out of order throw IllegalStateException.
		recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
		recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		recorder.setOutputFile(sampleDir.getAbsolutePath().toString());
		System.out.println("Audio file path: " + sampleDir.getAbsolutePath().toString());
		try {
			recorder.prepare();
			recorder.start();
		} catch (Exception e) {
			// Nothing is recorded: the recorder is released, the timer stops and start is enabled
			// again.
			recorder.release();
			myHandler.removeCallbacks(updateTimerMethod);
			frameAnimation.stop();
			startButton.setEnabled(true);
			stopButton.setEnabled(false);
		}

	}

	public void stopRecording(View view) {
		startButton.setEnabled(true);
		stopButton.setEnabled(false);

		// Removing the callback first freezes the displayed time at the length of the recording.
		myHandler.removeCallbacks(updateTimerMethod);

		frameAnimation.stop();

		try {
			recorder.stop();
		} catch (RuntimeException e) {
			// No audio arrived before the stop, so the file holds no recording: it is deleted and
			// no row is stored.
			recorder.release();
			sampleDir.delete();
			return;
		}
		// After a successful stop the recorder is released before the row is written and the
		// activity finishes.
		recorder.release();

		addRecordingToMediaLibrary();
	}

	@Override
	protected void onDestroy() {
		// Leaving the screen while recording ends the recording; it is not stored.
		myHandler.removeCallbacks(updateTimerMethod);
		// recorder is still null when no recording was started on this screen.
		if (recorder != null) {
			recorder.release();
		}
		super.onDestroy();
	}

	protected void addRecordingToMediaLibrary() {
		// The audit id comes from the auditpref preferences and is -1 when none is stored.
		long auditid = getApplicationContext().getSharedPreferences("auditpref", 0).getLong("audit_id", -1);

		long timeSt = Calendar.getInstance().getTimeInMillis();
		UUID uuid = UUID.randomUUID();
		String randomString = uuid.toString();
		avptDTO = new AVPTUploadDTO();
		avptDTO.setFilename(fileName);
		avptDTO.setFilePath(filePath + fileName);

		// The size is read after stop and release, when the file holds the finished recording.
		avptDTO.setTotalfilesize(sampleDir.length());
		avptDTO.setFilemimetype("audio/3gpp");
		avptDTO.setUuid(randomString);
		avptDTO.setObjecttype(t_type);
		avptDTO.setObjectid(audioUUID);
		avptDTO.setTimestamp(timeSt);
		avptDTO.setDeviceId(deviceID);
		avptDTO.setAuditId(auditid);
		avptDTO.setQuestionId(questionId);
		long valRec = audioHistDAO.createAudioHistory(avptDTO);
		System.out.println("Audio record inserted: " + valRec);
		// The result intent carries no extras; the caller learns only from RESULT_OK that a
		// recording was stored.
		Intent data = new Intent();
		setResult(RESULT_OK, data);
		finish();

	}

	@Override
	public void onClick(View v) {
		// help_btn is the only view given this listener in this class, so every click here opens
		// the audio recording help page.
		Alertviews alert = new Alertviews(MediaRecoderView.this);
		alert.helpDialog("Audio Recording", "file:///android_asset/HelpPages/audio_recording.html");
	}

	private Runnable updateTimerMethod = new Runnable() {
		public void run() {
			// The elapsed time is split into minutes, seconds and milliseconds; for example 75250
			// ms gives seconds 75, then minutes 1, seconds 15 and milliseconds 250, shown as
			// 1:15:250.
			timeInMillies = SystemClock.uptimeMillis() - startTime;
			finalTime = timeSwap + timeInMillies;

			int seconds = (int) (finalTime / 1000);
			int minutes = seconds / 60;
			seconds = seconds % 60;
			int milliseconds = (int) (finalTime % 1000);
			String timerText = minutes + ":" + String.format("%02d", seconds) + ":"
					+ String.format("%03d", milliseconds);
			countdownText.setText(timerText);

			// With no delay the display keeps refreshing until removeCallbacks is called on stop,
			// on a failed start or in onDestroy.
			myHandler.postDelayed(this, 0);

		}
	};

}
