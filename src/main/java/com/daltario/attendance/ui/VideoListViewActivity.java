package com.daltario.attendance.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.daltario.attendance.dao.VideoHistoryDAO;
import com.daltario.attendance.dto.VideoHistoryDTO;
import com.daltario.attendance.util.Alertviews;
import com.daltario.attendance.util.Constants;
import com.daltario.attendance.util.Util;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.UUID;

/**
 * Lists, adds and removes the videos attached to one object: a question of the current audit
 * (Type "SiteAudit" with its QuestionId), a task or a ticket. Videos are recorded with the
 * camera app or picked from the gallery and stored in AVPTRecordTable as avptType 2; a long
 * press removes a row.
 */
public class VideoListViewActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemLongClickListener {

	/**
	 * onActivityResult handles both request codes the same way.
	 */
	private final int VIDEO_CAPTURE = 1;
	private final int RESULT_LOAD_VIDEO = 2;

	private ImageButton fromCamera, fromGallery;
	private Button doneVideoBtn;
	private ImageView helpBtn;
	private ListView videoListView;
	private VideoListAdapter videoAdpt;
	private VideoHistoryDAO videoHistDAO;

	private String videoUUID = null;
	private String t_type = null;
	private long questionid;
	private long userId;
	private long deviceID;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_list_view);
		helpBtn = (ImageView) findViewById(R.id.help_btn);
		helpBtn.setOnClickListener(this);

		Intent ii = getIntent();
		// UUID names the object the videos belong to. QuestionId is 0 for tasks and tickets, and
		// Type defaults to "Ticket".
		videoUUID = ii.getExtras().getString("UUID");
		t_type = ii.getStringExtra("Type");
		if (t_type == null) {
			t_type = "Ticket";
		}
		questionid = ii.getExtras().getLong("QuestionId");

		SharedPreferences sPref = getSharedPreferences("authentication", MODE_PRIVATE);
		userId = sPref.getLong("user_id", -1);
		sPref = getApplicationContext().getSharedPreferences("telephoneInfoPref", MODE_PRIVATE);
		deviceID = sPref.getLong("deviceIEMI", -1);

		videoHistDAO = new VideoHistoryDAO(getApplicationContext());

		fromCamera = (ImageButton) findViewById(R.id.videocamra);
		fromCamera.setOnClickListener(this);
		fromGallery = (ImageButton) findViewById(R.id.videogallery);
		fromGallery.setOnClickListener(this);
		doneVideoBtn = (Button) findViewById(R.id.doneVideoBtn);
		doneVideoBtn.setOnClickListener(this);

		videoListView = (ListView) findViewById(R.id.videoListView1);
		videoListView.setOnItemLongClickListener(this);
		prepareList();
	}

	/**
	 * Reloads the unsynced videos of this question, audit and object. audit_id is -1 when no
	 * audit is stored.
	 */
	private void prepareList() {
		long auditid = getSharedPreferences("auditpref", MODE_PRIVATE).getLong("audit_id", -1);
		ArrayList<VideoHistoryDTO> videoList = videoHistDAO.getAllVideoRecords(questionid, auditid, videoUUID);
		videoAdpt = new VideoListAdapter(this, R.layout.videolist_grid_row_view, videoList);
		videoListView.setAdapter(videoAdpt);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.help_btn:
			new Alertviews(this).helpDialog("Video Attachment", Constants.VIDEO_HELP_PATH);
			break;
		case R.id.doneVideoBtn:
			onBackPressed();
			break;
		case R.id.videocamra:
			Intent capture = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
			startActivityForResult(capture, VIDEO_CAPTURE);
			break;
		case R.id.videogallery:
			Intent pick = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(pick, RESULT_LOAD_VIDEO);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Both the camera app and the gallery return the video's content URI.
		if ((requestCode == VIDEO_CAPTURE || requestCode == RESULT_LOAD_VIDEO)
				&& resultCode == RESULT_OK && data != null) {
			Uri selectedVideo = data.getData();
			// Column order matters: indices 0 to 3 are read below as path, display name, MIME
			// type and size.
			String[] filePathColumn = { MediaStore.Video.Media.DATA, MediaStore.Video.Media.DISPLAY_NAME,
					MediaStore.Video.Media.MIME_TYPE, MediaStore.Video.Media.SIZE };
			Cursor cursor = getContentResolver().query(selectedVideo, filePathColumn, null, null, null);
			cursor.moveToFirst();
			String videoPath = cursor.getString(cursor.getColumnIndex(filePathColumn[0]));
			String videoName = cursor.getString(cursor.getColumnIndex(filePathColumn[1]));
			String mimeType = cursor.getString(cursor.getColumnIndex(filePathColumn[2]));
			long videoSize = cursor.getLong(cursor.getColumnIndex(filePathColumn[3]));
			cursor.close();

			saveToDataBase(videoPath, videoName, videoSize, mimeType);
		}
	}

	/**
	 * Each video gets its own uuid, which also prefixes the stored name, while videoUUID ties it
	 * to its parent object.
	 */
	private void saveToDataBase(String videoPath, String videoName, long videoSize, String mimeType) {
		long auditid = getSharedPreferences("auditpref", MODE_PRIVATE).getLong("audit_id", -1);
		String uuid = UUID.randomUUID().toString();
		long timeSt = Calendar.getInstance().getTimeInMillis();

		VideoHistoryDTO videoDTO = new VideoHistoryDTO(videoPath, uuid + "_" + videoName, uuid, 0,
				videoUUID, videoSize, timeSt, t_type, mimeType, deviceID, 2, auditid, questionid);
		videoDTO.setModifiedbyid(userId);
		long val = videoHistDAO.insertVideoRecord(videoDTO);
		System.out.println("Video inserted: " + val);
		prepareList();
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		final VideoHistoryDTO selectedItem = videoAdpt.getItem(position);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("Do you want to remove " + selectedItem.getVideoFileName() + "?");
		builder.setCancelable(false);
		builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				videoAdpt.remove(selectedItem);
				videoAdpt.notifyDataSetChanged();
				videoHistDAO.deletedVideoFile(selectedItem.getUuid());
				Toast.makeText(getApplicationContext(), selectedItem.getVideoFileName() + " has been removed.",
						Toast.LENGTH_SHORT).show();
			}
		});
		builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		builder.show();
		// Returning true consumes the long press.
		return true;
	}

	/**
	 * One row per video: its stored name and the time it was attached.
	 */
	private class VideoListAdapter extends ArrayAdapter<VideoHistoryDTO> {

		private LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		public VideoListAdapter(Context context, int resource, ArrayList<VideoHistoryDTO> items) {
			super(context, resource, items);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.videolist_grid_row_view, parent, false);
			}
			VideoHistoryDTO item = getItem(position);
			((TextView) convertView.findViewById(R.id.item_text)).setText(item.getVideoFileName());
			((TextView) convertView.findViewById(R.id.tv_date)).setText(Util.getFormatedDate(item.getTimestamp()));
			return convertView;
		}
	}
}
