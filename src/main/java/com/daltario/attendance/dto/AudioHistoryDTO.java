/*
 * Pairs one stored audio clip's metadata with the live objects that play it on screen. The
 * metadata covers ids, creator and modifier, dates, display name, size, MIME type, duration, raw
 * bytes and file path. The live objects are a SeekBar, a MediaPlayer, play and pause buttons,
 * position and duration TextViews, a pause flag and an AudioCaptureActivity.UpgradeTheSeekBar. The
 * class only stores and returns these references, and it keeps every view and player it is given
 * reachable for as long as the instance lives.
 */
package com.daltario.attendance.dto;

import android.media.MediaPlayer;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.daltario.attendance.ui.AudioCaptureActivity;

public class AudioHistoryDTO {

	private long audio_id;
	private long createdbyid;
	/**
	 * Created and modified dates are longs stored unchanged; no conversion happens here.
	 */
	private long created_date;
	private long modifiedbyid;
	private long modified_date;
	private String displayName;
	private long fileSize;
	private String mimeType;
	/**
	 * duration and fileSize are longs set by callers; this class never derives them from data or
	 * the file.
	 */
	private long duration;
	/**
	 * getData returns the same array that was set, not a copy, so a change made through either
	 * reference shows in both.
	 */
	private byte data[];
	private String filepath;

	/**
	 * All six UI references start as null, and their getters return null until the matching setter
	 * is called.
	 */
	private SeekBar seekbar = null;
	/**
	 * This class never creates, starts, pauses or releases the player; it only holds the reference
	 * it is given.
	 */
	private MediaPlayer mediaplay = null;
	private ImageButton playbutton = null;
	private ImageButton pauseButton = null;
	private TextView audioposition = null;
	private TextView durationtext = null;

	/**
	 * Starts false and changes only through setPauseButtonPressed; nothing in this class reads it.
	 */
	private boolean pauseButtonPressed = false;

	/**
	 * Stored and returned unchanged; this class never calls it.
	 */
	private AudioCaptureActivity.UpgradeTheSeekBar upgradeTheSeekBar = null;

	public SeekBar getSeekbar() {
		return seekbar;
	}

	public void setSeekbar(SeekBar seekbar) {
		this.seekbar = seekbar;
	}

	public MediaPlayer getMediaplay() {
		return mediaplay;
	}

	public void setMediaplay(MediaPlayer mediaplay) {
		this.mediaplay = mediaplay;
	}

	public ImageButton getPlaybutton() {
		return playbutton;
	}

	public void setPlaybutton(ImageButton playbutton) {
		this.playbutton = playbutton;
	}

	public ImageButton getPauseButton() {
		return pauseButton;
	}

	public void setPauseButton(ImageButton pauseButton) {
		this.pauseButton = pauseButton;
	}

	public TextView getAudioposition() {
		return audioposition;
	}

	public void setAudioposition(TextView audioposition) {
		this.audioposition = audioposition;
	}

	public TextView getDurationtext() {
		return durationtext;
	}

	public void setDurationtext(TextView durationtext) {
		this.durationtext = durationtext;
	}

	public long getAudio_id() {
		return audio_id;
	}

	public void setAudio_id(long audio_id) {
		this.audio_id = audio_id;
	}

	public long getCreatedbyid() {
		return createdbyid;
	}

	public void setCreatedbyid(long createdbyid) {
		this.createdbyid = createdbyid;
	}

	public long getCreated_date() {
		return created_date;
	}

	public void setCreated_date(long created_date) {
		this.created_date = created_date;
	}

	public long getModifiedbyid() {
		return modifiedbyid;
	}

	public void setModifiedbyid(long modifiedbyid) {
		this.modifiedbyid = modifiedbyid;
	}

	public long getModified_date() {
		return modified_date;
	}

	public void setModified_date(long modified_date) {
		this.modified_date = modified_date;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public long getFileSize() {
		return fileSize;
	}

	public void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}

	public String getMimeType() {
		return mimeType;
	}

	public void setMimeType(String mimeType) {
		this.mimeType = mimeType;
	}

	public long getDuration() {
		return duration;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public byte[] getData() {
		return data;
	}

	public void setData(byte[] data) {
		this.data = data;
	}

	public String getFilepath() {
		return filepath;
	}

	public void setFilepath(String filepath) {
		this.filepath = filepath;
	}

	public boolean isPauseButtonPressed() {
		return pauseButtonPressed;
	}

	public void setPauseButtonPressed(boolean pauseButtonPressed) {
		this.pauseButtonPressed = pauseButtonPressed;
	}

	public AudioCaptureActivity.UpgradeTheSeekBar getUpgradeTheSeekBar() {
		return upgradeTheSeekBar;
	}

	public void setUpgradeTheSeekBar(
			AudioCaptureActivity.UpgradeTheSeekBar upgradeTheSeekBar) {
		this.upgradeTheSeekBar = upgradeTheSeekBar;
	}
}
