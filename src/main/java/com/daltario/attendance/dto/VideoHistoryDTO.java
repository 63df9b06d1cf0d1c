/*
 * Describes one video file and its upload metadata, and lets it be passed between Android
 * components as a Parcelable. The public constructor fills every field except modifiedbyid, which
 * stays 0 until setModifiedbyid is called. writeToParcel and the private Parcel constructor form a
 * pair that carries only the file name, file path and uuid. An instance rebuilt through CREATOR
 * therefore has null or 0 in all other fields.
 */
package com.daltario.attendance.dto;

import android.os.Parcel;
import android.os.Parcelable;

public class VideoHistoryDTO implements Parcelable {

	private String videoFilePath;
	private String videoFileName;
	private String uuid;
	private int sync_flag;
	private String objectid;
	private long totalfilesize;
	private long timestamp;
	private String objecttype;
	private String filemimetype;
	private long deviceId;
	private int avptType;
	private long modifiedbyid;
	private long auditId;
	private long questionid;

	/**
	 * The ticke_uuid argument ends up in uuid, and all arguments are assigned directly with no
	 * null or range checks.
	 */
	public VideoHistoryDTO(String videoFilePath, String videoFileName, String ticke_uuid, int sync_flag, String objectid,
						   long totalfilesize, long timestamp, String objecttype, String filemimetype, long deviceId, int avptType,long auditid,long questionid) {
		// Each construction prints the path and name to standard output before any field is set.
		System.out.println("videoFilePath "+videoFilePath);
		System.out.println("videoFileName "+videoFileName);
		this.videoFilePath = videoFilePath;
		this.videoFileName = videoFileName;
		this.uuid = ticke_uuid;
		this.sync_flag = sync_flag;
		this.objectid = objectid;
		this.totalfilesize = totalfilesize;
		this.timestamp = timestamp;
		this.objecttype = objecttype;
		this.filemimetype = filemimetype;
		this.deviceId = deviceId;
		this.avptType = avptType;
		this.auditId = auditid;
		this.questionid = questionid;
	}

	public long getAuditId() {
		return auditId;
	}

	public void setAuditId(long auditId) {
		this.auditId = auditId;
	}

	public long getQuestionid() {
		return questionid;
	}

	public void setQuestionid(long questionid) {
		this.questionid = questionid;
	}

	public int getSync_flag() {
		return sync_flag;
	}

	public void setSync_flag(int sync_flag) {
		this.sync_flag = sync_flag;
	}

	public String getObjectid() {
		return objectid;
	}

	public void setObjectid(String objectid) {
		this.objectid = objectid;
	}

	public long getModifiedbyid() {
		return modifiedbyid;
	}

	public void setModifiedbyid(long modifiedbyid) {
		this.modifiedbyid = modifiedbyid;
	}

	public long getTotalfilesize() {
		return totalfilesize;
	}

	public void setTotalfilesize(long totalfilesize) {
		this.totalfilesize = totalfilesize;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public String getObjecttype() {
		return objecttype;
	}

	public void setObjecttype(String objecttype) {
		this.objecttype = objecttype;
	}

	public String getFilemimetype() {
		return filemimetype;
	}

	public void setFilemimetype(String filemimetype) {
		this.filemimetype = filemimetype;
	}

	public long getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(long deviceId) {
		this.deviceId = deviceId;
	}

	public int getAvptType() {
		return avptType;
	}

	public void setAvptType(int avptType) {
		this.avptType = avptType;
	}

	public String getVideoFilePath() {
		return videoFilePath;
	}

	public void setVideoFilePath(String videoFilePath) {
		this.videoFilePath = videoFilePath;
	}

	public String getVideoFileName() {
		return videoFileName;
	}

	public void setVideoFileName(String videoFileName) {
		this.videoFileName = videoFileName;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String ticke_uuid) {
		this.uuid = ticke_uuid;
	}

	@Override
	public int describeContents() {
		// Returns 0 because no file descriptors are written into the parcel.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writes the name, then the path, then the uuid, and the private constructor reads them in
		// this same order; reordering either side alone swaps the name and path values.
		dest.writeString(videoFileName);
		dest.writeString(videoFilePath);
		dest.writeString(uuid);
	}

	public static final Parcelable.Creator<VideoHistoryDTO> CREATOR = new Parcelable.Creator<VideoHistoryDTO>() {
		public VideoHistoryDTO createFromParcel(Parcel in) {
			// Delegates to the private constructor, which reads back only the three strings
			// written above.
			return new VideoHistoryDTO(in);
		}

		public VideoHistoryDTO[] newArray(int size) {
			// Returns an array of the requested size filled with nulls.
			return new VideoHistoryDTO[size];
		}
	};

	private VideoHistoryDTO(Parcel in) {
		videoFileName = in.readString();
		videoFilePath = in.readString();
		uuid = in.readString();
	}

}
