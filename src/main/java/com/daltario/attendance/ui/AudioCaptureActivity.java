/*
 * Lists the audio records stored for the current question and audit, and lets the user record new
 * ones, play them back or delete them. Records come from AudioHistoryDAO. ListAdpater binds each
 * record's row widgets and its own MediaPlayer into the record object. A play tap writes the
 * record's bytes to one shared cache file, loads that file into the row's player, and starts an
 * UpgradeTheSeekBar, which updates the row's position every 100 ms. Activity fields such as
 * selectedPlayButton, playPauseFlag, singleButtonPressedStatus and pauseFlag track which row is
 * playing. releasePlayers must run before the list is replaced or the activity is destroyed.
 */
package com.daltario.attendance.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.daltario.attendance.dao.AudioHistoryDAO;
import com.daltario.attendance.dto.AVPTUploadDTO;
import com.daltario.attendance.dto.AudioHistoryDTO;
import com.daltario.attendance.util.Alertviews;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class AudioCaptureActivity extends Activity implements View.OnClickListener {
	
	private Button startBtn;
	private Button doneAudioBtn;
	private AudioHistoryDTO audioHistDTO = null;
	private ArrayList<AudioHistoryDTO> audioHistList = null;
	private AudioHistoryDAO audioHistDAO = null;
	private ListAdpater listAdpt;
	private ListView audioListView;
	private MediaPlayer mediaPlay;
	private AVPTUploadDTO avptDTO = null;
	private ArrayList<AVPTUploadDTO> avptList = null;
	/**
	 * Position of the row whose player was last loaded and started; -1 means none. The pause
	 * button acts only on this row. stopPlay and releasePlayers set it back to -1.
	 */
	public int selectedPlayButton = -1;	
	private View temp = null;
	/**
	 * Set by the play handler when it pauses a playing row, and read on the next play tap. Each
	 * getView call sets it back to false.
	 */
	private Boolean pauseFlag = null;
	private ImageView help_btn;
	/**
	 * True after the pause button has paused mediaPlay. The next pause tap then seeks and resumes,
	 * and a play tap instead ends playback.
	 */
	private Boolean playPauseFlag = false;
	/**
	 * True after a row has been loaded and started. While set, play taps on a row that is neither
	 * playing nor pause-marked return without doing anything, so only one row starts at a time.
	 */
	private boolean singleButtonPressedStatus = false;	
	private static final int DIALOG_YES_NO_Delete_MESSAGE = 1;
	/**
	 * Row chosen by the last delete tap, read by the dialog's Delete handler when it is clicked.
	 */
	private int listPosition;
	private MediaPlayer trackmediaPlay;
	private ImageButton fromAudioGallery;
	private int RESULT_LOAD_AUDIO = 1;
	private Uri savedUri;
	private String audioUUID = null;
	private String t_type = null;
	private SharedPreferences sPref = null;
	private long deviceID;
	/**
	 * Question id from the launching intent; it filters the listed records and is passed on to the
	 * recorder.
	 */
	long questionid;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.audiocapture_view);
		startBtn = (Button) findViewById(R.id.tempBtn);
		startBtn.setOnClickListener(this);
		help_btn = (ImageView) findViewById(R.id.help_btn); 
		help_btn.setOnClickListener(this); 		
		doneAudioBtn = (Button) findViewById(R.id.doneAudioBtn);
		doneAudioBtn.setOnClickListener(this);
		Intent intent=getIntent();
		// getExtras() must not be null, so the launching intent has to carry extras. The UUID,
		// Type and QuestionId values are forwarded unchanged when the recorder is opened.
		audioUUID = intent.getExtras().getString("UUID");
		System.out.println("Audio UUID: "+audioUUID);
		t_type=intent.getStringExtra("Type");		
		questionid=intent.getExtras().getLong("QuestionId");
		
		sPref = getApplicationContext().getSharedPreferences("telephoneInfoPref", MODE_PRIVATE);
		
		// Falls back to -1 when no id has been stored under this key.
		deviceID= sPref.getLong("deviceIEMI", -1);
		
		audioHistDAO = new AudioHistoryDAO(this);
		audioListView = (ListView) findViewById(R.id.audioListView);
		prepareAdapterForList();
	}

	/**
	 * Reloads the records for questionid and the audit id stored in "auditpref" (-1 when absent),
	 * then installs a new adapter over them.
	 */
	private void prepareAdapterForList() {
		SharedPreferences auditPref = getSharedPreferences("auditpref", MODE_PRIVATE);
		long audit_id = auditPref.getLong("audit_id", -1);
		
		// Must run while audioHistList still holds the old records, because each old record owns a
		// MediaPlayer and possibly a pending seekbar callback. Reassigning the list first would
		// leave them unreleased.
		releasePlayers();
		audioHistList = audioHistDAO.getAllAudioRecords(questionid,auditPref.getLong("audit_id", -1));
		listAdpt = new ListAdpater(getApplicationContext(),
				R.layout.audio_list_child, audioHistList);
		audioListView.setAdapter(listAdpt);
		listAdpt.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.help_btn: 
			Alertviews helpScreenDialogView=new Alertviews(AudioCaptureActivity.this); 
			helpScreenDialogView.helpDialog("Audio Attachment", "file:///android_asset/HelpPages/audio_attachment.html"); 

			break;
		case R.id.doneAudioBtn:
			onBackPressed();
			break;
		// Opens the recorder with request code 3. onActivityResult reloads the list for that code
		// whatever the result, so the list also refreshes after a cancelled recording.
		case R.id.tempBtn:
			Intent in = new Intent(AudioCaptureActivity.this, MediaRecoderView.class);
			in.putExtra("UUID", audioUUID);
			in.putExtra("Type", t_type);
			in.putExtra("QuestionId", questionid);
			startActivityForResult(in, 3);
			break;

		default:
			break;
		}
	}

	/**
	 * Returns true when at least one activity resolves the intent under MATCH_DEFAULT_ONLY, and
	 * false for an empty match list.
	 */
	public static boolean isAvailable(Context ctx, Intent intent) {
	    final PackageManager packageManager = ctx.getPackageManager();
	    List<ResolveInfo> list =
	            	packageManager.queryIntentActivities(intent,
	            			PackageManager.MATCH_DEFAULT_ONLY);
	    return list.size() > 0;
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		releasePlayers();
		// Removes the single cache file that play taps overwrite with each record's bytes.
		new File(getCacheDir(), "v2audio.mp3").delete();
		super.onDestroy();
	}

	/**
	 * Stops every row's position polling and releases its MediaPlayer. The handler null check is
	 * needed because stopPlay sets handler to null.
	 */
	private void releasePlayers() {
		if (audioHistList == null) {
			return;
		}
		for (AudioHistoryDTO item : audioHistList) {
			UpgradeTheSeekBar bar = item.getUpgradeTheSeekBar();
			if (bar != null && bar.handler != null) {
				bar.handler.removeCallbacks(bar.updatePositionRunnable);
			}
			if (item.getMediaplay() != null) {
				item.getMediaplay().release();
				item.setMediaplay(null);
			}
		}
		// Both fields only pointed at row players, which were released above, so here they are
		// just cleared along with the shared playback flags.
		mediaPlay = null;
		trackmediaPlay = null;
		selectedPlayButton = -1;
		singleButtonPressedStatus = false;
		playPauseFlag = false;
	}
	
	@Override
	 protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    // Request code 1 expects a picked item in data. SaveAudio logs its metadata, then the list
	    // is reloaded.
	    if (requestCode == 1) {
	        if (resultCode == Activity.RESULT_OK) {
	        	if(resultCode==Activity.RESULT_OK){
	        		savedUri = data.getData();
	        		Log.i(this.getClass().getName(), "saved uri " + savedUri);
	        		SaveAudio();
	        		prepareAdapterForList();
	        	}
	        }
	    }else if(requestCode==3){
	    	prepareAdapterForList();
	    	
	    }else if (requestCode == RESULT_LOAD_AUDIO) {
			if (resultCode == RESULT_OK) {
				// Let's read picked audio data - its URI
				String [] filePathColumn = {MediaStore.Audio.AudioColumns.DATA, MediaStore.Audio.AudioColumns.DISPLAY_NAME,MediaStore.Audio.AudioColumns.MIME_TYPE,MediaStore.Audio.AudioColumns.SIZE};
				Uri selectedImage = data.getData();

				// Getting the Cursor object
				Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
				cursor.moveToFirst();

				// Let's read apropriate column which represents audio path
				int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
				String audioPath = cursor.getString(columnIndex);
				int nameColoumnIndex = cursor.getColumnIndex(filePathColumn[1]);
				String audioName = cursor.getString(nameColoumnIndex);
				int mimeTypeColumnIndex = cursor.getColumnIndex(filePathColumn[2]);
				String mimeType = cursor.getString(mimeTypeColumnIndex);
				int mSizeColoumnIndex = cursor.getColumnIndex(filePathColumn[3]);
				int audioSize = cursor.getInt(mSizeColoumnIndex);
				cursor.close();
				System.out.println("audioPath: "+audioPath);
				System.out.println("audioName: "+audioName);
				System.out.println("mimeType: "+mimeType);
				System.out.println("File Size: "+audioSize);
			}
		}else if (requestCode == 2) {
			if (resultCode == RESULT_OK) {
				// Request code 2 only logs the returned path.
				Uri savee = data.getData();
				System.out.println("savee.getPath(): " + savee.getPath());
			}
		}

	}
	
	/**
	 * Queries the returned uri with all columns through an activity-managed cursor. It logs the
	 * row count and the first row's path, name, id, size, MIME type, date added and duration;
	 * nothing is written to the DAO.
	 */
	private void SaveAudio() {
		Cursor cur = managedQuery(savedUri, null, 
				           null, null, null);
		String col[] = cur.getColumnNames();
		for (String s : col) {	        
	    } 
		int x = cur.getCount();
		Log.i(this.getClass().getName(), "count cursor " +x+  " col count "+cur.getColumnCount());
		
		cur.moveToFirst();
		System.out.println("data: "+cur.getString(cur.getColumnIndex(MediaStore.Audio.Media.DATA)));	        
		System.out.println("display name: "+cur.getString(cur.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME)));
	    System.out.println("_id: "+cur.getString(cur.getColumnIndex(MediaStore.Audio.Media._ID)));
	    System.out.println("size: "+cur.getString(cur.getColumnIndex(MediaStore.Audio.Media.SIZE)));
	    System.out.println("mime type: "+cur.getString(cur.getColumnIndex(MediaStore.Audio.Media.MIME_TYPE)));
	    System.out.println("created on: "+cur.getString(cur.getColumnIndex(MediaStore.Audio.Media.DATE_ADDED)));
	    System.out.println("duration: "+cur.getString(cur.getColumnIndex(MediaStore.Audio.Media.DURATION)));
		
				
	}

	/**Description: creating the delete confirmation dialog
	 * params: Id
	 * return Dialog
	 */
	@Override
	@Deprecated 
	protected Dialog onCreateDialog(int id) {
		// With showDialog the activity builds this dialog once and reuses it. For that reason the
		// Delete handler reads listPosition when clicked instead of capturing a row when the
		// dialog is built.
		Dialog dialog = null;
		AlertDialog.Builder builder = null;
		switch (id) {
		case DIALOG_YES_NO_Delete_MESSAGE:
			builder = new AlertDialog.Builder(this);
			dialog = builder
					.setTitle("Delete record")
					.setMessage("Are you sure want to delete record?")
					.setPositiveButton("Delete",
							new DialogInterface.OnClickListener() {
								/**
								 * Deletes the selected record's file, database row and list entry
								 */
								@Override
								public void onClick(DialogInterface dialog,
										int whichButton) {
									// Uses the row chosen by the most recent delete tap.
									AudioHistoryDTO temp=(AudioHistoryDTO)listAdpt.getItem(listPosition);
									File file = new File(temp.getFilepath());
										file.delete();
									audioHistDAO.deleteQuery(temp.getAudio_id());
									// The adapter is backed by audioHistList, so removing the item
									// also removes it from that list. notifyDataSetChanged then
									// rebinds the rows, and their button ids are reset to the new
									// positions.
									listAdpt.remove(temp);
									listAdpt.notifyDataSetChanged();
								}
							})
					.setNegativeButton("Cancel",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int whichButton) {

								}
							}).create();
			break;
		default:
			dialog = null;
		}
		return dialog;
	}
	/*
	 * List adapter showing the recorded audio items with playback and delete controls
	 */
	private class ListAdpater extends ArrayAdapter<AudioHistoryDTO> {
		/**
		 * Same list object as the one handed to super, so items.get and getItem refer to the same
		 * records.
		 */
		private ArrayList<AudioHistoryDTO> items;
		private LayoutInflater mInflater = (LayoutInflater)getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

		public ListAdpater(Context context, int textViewResourceId,
				ArrayList<AudioHistoryDTO> items) {
			super(context, textViewResourceId, items);
			this.items = items;
		}

		/**
		 * Description: Binding the values into the list items
		 * 
		 * @params parent
		 * @params position
		 * @params convertView
		 * @return View
		 */
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// A new row view is inflated on every call and convertView is ignored. The row's
			// seekbar, buttons and texts are stored into the record so the playback code and
			// UpgradeTheSeekBar update this row's views.
			final AudioHistoryDTO listItem = items.get(position);
			if (listItem != null) {
					Button imgView;
					convertView = mInflater.inflate(R.layout.audio_list_child, null);
					LinearLayout noteLinearLayout = (LinearLayout) convertView.findViewById(R.id.noteLinearLayout);
					LinearLayout notelinearlayoutaudio = (LinearLayout) convertView.findViewById(R.id.notelinearlayoutaudio); 
					notelinearlayoutaudio.setVisibility(View.VISIBLE);
					listItem.setSeekbar((SeekBar) convertView.findViewById(R.id.seekbarsec));
					// Each record gets one MediaPlayer, created on its first bind and kept across
					// rebinds until releasePlayers releases it.
					if(listItem.getMediaplay()==null){
						listItem.setMediaplay(new MediaPlayer());
					}
					listItem.setPlaybutton((ImageButton) convertView.findViewById(R.id.play_sec));					
					listItem.getPlaybutton().setVisibility(View.VISIBLE);
					listItem.setPauseButton((ImageButton) convertView.findViewById(R.id.stop_sec));
					listItem.getPauseButton().setVisibility(View.VISIBLE);
					listItem.setAudioposition((TextView) convertView.findViewById(R.id.audiopositionsec));
					listItem.setDurationtext((TextView) convertView.findViewById(R.id.durationsec));
					final ImageButton playButton = listItem.getPlaybutton();
					ImageButton pauseButton = listItem.getPauseButton();
					
					AudioCaptureActivity.this.pauseFlag = new Boolean(false);
					// Row buttons carry their position as view id, which is how the click handlers
					// find their record through arg0.getId().
					pauseButton.setId(position);
					pauseButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							Log.i(this.getClass().getName()," inside pause button isPauseButtonPressed "+ items.get(arg0.getId()).isPauseButtonPressed());	
							Log.i(this.getClass().getName()," inside pause "+arg0.getId());	
							Log.i(this.getClass().getName()," inside pause selectedPlayButton "+selectedPlayButton);	
							
							
							// Acts only when the row is the one last started. It toggles between
							// the two states: if playing and not yet paused, it pauses; if already
							// paused, it resumes. For example, a tap at 5,000 ms pauses; the next
							// tap seeks to 5,000 and starts again.
							if (AudioCaptureActivity.this.selectedPlayButton==arg0.getId() && AudioCaptureActivity.this.mediaPlay!=null){						
								int curdur=AudioCaptureActivity.this.mediaPlay.getCurrentPosition();						
								if (!AudioCaptureActivity.this.playPauseFlag && AudioCaptureActivity.this.mediaPlay.isPlaying()){
									AudioCaptureActivity.this.mediaPlay.pause();
									AudioCaptureActivity.this.playPauseFlag = true;
									items.get(arg0.getId()).setPauseButtonPressed(true);
								}else if (AudioCaptureActivity.this.playPauseFlag && !AudioCaptureActivity.this.mediaPlay.isPlaying()){
									AudioCaptureActivity.this.mediaPlay.seekTo(curdur);
									AudioCaptureActivity.this.mediaPlay.start();
									AudioCaptureActivity.this.playPauseFlag = false;
									items.get(arg0.getId()).setPauseButtonPressed(false);
								}
							}
						}
				});
					
					playButton.setId(position);
				playButton.setOnClickListener(new View.OnClickListener() {						
						@Override
				public void onClick(View arg0) {
							
							Log.i(this.getClass().getName()," singleButtonPressedStatus "+singleButtonPressedStatus);	
							Log.i(this.getClass().getName()," (arg0.getId()) "+(arg0.getId()));	
							Log.i(this.getClass().getName()," isPauseButtonPressed "+items.get(arg0.getId()).isPauseButtonPressed());	
							Log.i(this.getClass().getName()," getMediaplay().isPlaying() "+items.get(arg0.getId()).getMediaplay().isPlaying());	
							
							// A playing row, or one paused by its pause button, clears the block,
							// so the tap goes on to pause or stop it. A tap on any other row
							// returns while another row has been started.
							if (items.get(arg0.getId()).isPauseButtonPressed() && !items.get(arg0.getId()).getMediaplay().isPlaying()){
								singleButtonPressedStatus = false;
							}
							if (items.get(arg0.getId()).getMediaplay().isPlaying()){
								singleButtonPressedStatus = false;
							}
							if (singleButtonPressedStatus){						
								return;
							}
							temp = arg0;
							// The tapped row's bytes overwrite the shared cache file on every tap
							// that gets past the block, but the file is only loaded on a fresh
							// start.
							final byte[] data = items.get(arg0.getId()).getData();
							final SeekBar seekbar = items.get(arg0.getId()).getSeekbar();
							// From here on, mediaPlay refers to the tapped row's player, which is
							// what the pause button handler then controls.
							mediaPlay = items.get(arg0.getId()).getMediaplay();
							trackmediaPlay=mediaPlay;
							final TextView audioPosition = items.get(arg0.getId()).getAudioposition();
							final TextView durationText = items.get(arg0.getId()).getDurationtext();
							
							File mFileName = new File(getCacheDir(), "v2audio.mp3");
							
							AudioCaptureActivity.this.write(mFileName, data);
							
							// When the track ends, the row's updater stops and resets the player
							// and display, and the row's pause mark is cleared.
							MediaPlayer.OnCompletionListener onCompletion = new MediaPlayer.OnCompletionListener() {	 	
				        		@Override						
				        		public void onCompletion(MediaPlayer mp) {
				        			items.get(arg0.getId()).getUpgradeTheSeekBar().stopPlay();
				        			items.get(arg0.getId()).setPauseButtonPressed(false);
				        		}
							};
							mediaPlay.setOnCompletionListener(onCompletion);
							
							System.out.println("Inside Method mediaPlay.isPlaying() "+mediaPlay.isPlaying());	
							// A row paused by its pause button and tapped again ends playback
							// through stopPlay, which resets the player and clears the row's
							// display and pause marks.
							if ( playPauseFlag && !mediaPlay.isPlaying()){
								playButton.setImageResource(android.R.drawable.ic_media_play);
								items.get(arg0.getId()).getUpgradeTheSeekBar().stopPlay();
								items.get(arg0.getId()).setPauseButtonPressed(false);
								playPauseFlag = false;
					        }else if(mediaPlay.isPlaying()){
										System.out.println("Notes Media Play Pause button ");
									mediaPlay.pause();
					        		playButton.setImageResource(android.R.drawable.ic_media_play);
									pauseFlag = true;
									items.get(arg0.getId()).getUpgradeTheSeekBar().stopPlay();
									items.get(arg0.getId()).setPauseButtonPressed(false);
					        }else{
								try {
									if (pauseFlag) {
										mediaPlay.start();
										pauseFlag = false;
										playPauseFlag = false;
										Toast.makeText(AudioCaptureActivity.this, "playPauseStatus: "+String.valueOf(playPauseFlag), Toast.LENGTH_LONG).show();
									} else {
										// A MediaPlayer accepts a data source only in its idle
										// state, so a player that has played before is reset
										// first.
										mediaPlay.reset();
										FileInputStream fis = new FileInputStream(mFileName);
										try {
											mediaPlay.setDataSource(fis.getFD());
										} finally {
											// Closed in finally so the stream does not leak when
											// setDataSource throws.
											fis.close();
										}
										mediaPlay.prepare();
										mediaPlay.start();								
										// Marks a fresh start: the block on other rows is set, and
										// this row becomes the one the pause button controls.
										singleButtonPressedStatus = true;
										selectedPlayButton = arg0.getId();
									}
								} catch (Exception e) {
									System.out.println("Exception in media player...");
									e.printStackTrace();
									mediaPlay.reset();
									return;
								}
							
					        	// Converts milliseconds to minutes:seconds without zero padding.
					        	// For example, 125,000 ms gives 2 and (125,000 % 60,000) / 1,000 =
					        	// 5, shown as "2:5".
					        	Integer totalPlayTime = mediaPlay.getDuration()/60000;
								Integer totalPlaySeconds = (mediaPlay.getDuration() % 60000) / 1000;
						 		String totalDuration = totalPlayTime.toString()+":"+totalPlaySeconds.toString();
						 		
					        	durationText.setText(totalDuration);					        	
					        	// The maximum is in milliseconds, the same unit as the progress
					        	// values UpgradeTheSeekBar sets from getCurrentPosition.
					        	seekbar.setMax(mediaPlay.getDuration());
					        	
					        	// The constructor performs the first update at once, so polling
					        	// begins as soon as the updater is stored on the record.
					        	items.get(arg0.getId()).setUpgradeTheSeekBar(new UpgradeTheSeekBar(audioPosition, durationText, seekbar, mediaPlay, (ImageButton)arg0));
					        	playButton.setImageResource(android.R.drawable.ic_lock_power_off);
					        }
				}
			});
					TextView t1 = (TextView) convertView.findViewById(R.id.rowText1);
					TextView t2 = (TextView) convertView.findViewById(R.id.rowText2);
					t1.setText(items.get(position).getDisplayName());
					// The created date is shown as the plain string form of the stored value.
					t2.setText(String.valueOf(items.get(position).getCreated_date()));
					imgView = (Button) convertView.findViewById(R.id.photoAlbumImg);
					imgView.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// Remember which row the delete dialog acts on
							listPosition = position;
							// Opens the shared confirmation dialog, whose Delete handler acts on
							// the listPosition just set.
							AudioCaptureActivity.this.showDialog(DIALOG_YES_NO_Delete_MESSAGE);
						}
					});
				return convertView;
			}
			return convertView;
		}
	}
	
	/**
	 * Writes the data into the given file and returns an empty buffer
	 * sized to the file's length.
	 * @param file
	 * @param data
	 * @return
	 */
	private byte[] write(File file, byte[] data) {
		// Both checks look at the file as it stands before writing, that is, the previous content,
		// not the new data.
		if (file.isDirectory()) {
			throw new RuntimeException("Unsupported operation, file " + file.getAbsolutePath() + " is a directory");
		}
		if (file.length() > Integer.MAX_VALUE) {
			throw new RuntimeException("Unsupported operation, file " + file.getAbsolutePath() + " is too big");
		}
		RuntimeException ree = null;
		FileOutputStream fis = null;
		try {
			// Opening the stream truncates any previous content, so the whole data array replaces
			// the old file.
			fis = new FileOutputStream(file);
			fis.write(data);
		} catch (Exception e) {
			ree = new RuntimeException("Exception occured on reading file " + file.getAbsolutePath(), e);
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (Exception e) {
					// A failure while writing takes precedence, and a later failure while closing
					// is only recorded when writing succeeded.
					if (ree == null) {
						ree = new RuntimeException("Exception occured on closing file" + file.getAbsolutePath(), e);
					}
				}
			}
			if (ree != null) {
				// Wraps the recorded exception once more, so callers get a RuntimeException whose
				// cause is another RuntimeException.
				throw new RuntimeException(ree);
			}
		} 
		// The returned array is zero-filled and as long as the file just written. For example,
		// 4,000 bytes of data give a 4,000-byte array of zeros; the play handler ignores it.
		byte[] bytes = new byte[(int) file.length()];//Safe to convert since we compare to Integer.MAX_VALUE above
		return bytes;
	}
	/**
	 * Keeps one row's seekbar and position text in step with its player. Each update reschedules
	 * itself every UPDATE_FREQUENCY (100) ms until stopPlay removes the callback and drops the
	 * handler.
	 */
	public class UpgradeTheSeekBar {
		/**
		 * A Handler created without a looper binds to the creating thread's looper; here that is
		 * the UI thread, since updaters are built in a click handler.
		 */
		public Handler handler = new Handler();
		static final int UPDATE_FREQUENCY = 100;
		public SeekBar seekbar = null;
		public TextView audioPosition = null;
		public TextView durationText = null;
		public ImageButton playButton = null;
		public MediaPlayer mediaplay = null;

		public UpgradeTheSeekBar(TextView audioPosition, TextView durationText, SeekBar seekbar,
				MediaPlayer mediaplay, ImageButton playButton) {
			this.audioPosition = audioPosition;
			this.durationText = durationText;
			this.seekbar = seekbar;
			this.mediaplay = mediaplay;
			this.playButton = playButton;
			updatePosition();
		}

		Runnable updatePositionRunnable = new Runnable() {
			public void run() {
				updatePosition();
			}
		};

		public void updatePosition() {
			// Removing any pending callback before posting again keeps at most one scheduled
			// update per updater.
			handler.removeCallbacks(updatePositionRunnable);
			if (mediaplay.getCurrentPosition() == -1) {
				stopPlay();
			}
			seekbar.setProgress(mediaplay.getCurrentPosition());
			// For example, a position of 65,300 ms gives 1 minute and (65,300 % 60,000) / 1,000 =
			// 5 seconds, shown as "1:5".
			Integer totalPlayTime = mediaplay.getCurrentPosition() / 60000;
			Integer totalPlaySeconds = (mediaplay.getCurrentPosition() % 60000) / 1000;
			String audioPos = totalPlayTime.toString() + ":"
			+ totalPlaySeconds.toString();
			audioPosition.setText(audioPos);
			handler.postDelayed(updatePositionRunnable, UPDATE_FREQUENCY);
		}

		private void pausePlay() {
			mediaplay.pause();
		}

		/**
		 * stop followed by reset returns the player to idle, so the next start of this row must
		 * load the cache file again. Clearing singleButtonPressedStatus and selectedPlayButton
		 * lets any row start. notifyDataSetChanged rebinds every row, which inflates new views and
		 * sets pauseFlag back to false.
		 */
		private void stopPlay() {
			mediaplay.stop();
			mediaplay.reset();
			playButton.setImageResource(android.R.drawable.ic_media_play);
			handler.removeCallbacks(updatePositionRunnable);
			seekbar.setProgress(0);
			audioPosition.setText("0:0");
			durationText.setText("0:0");
			handler = null;
			singleButtonPressedStatus = false;
			listAdpt.notifyDataSetChanged();
			selectedPlayButton = -1;
		}
	}

}
