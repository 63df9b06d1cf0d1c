/*
 * Holds one image record as a plain bean: file name, path, size and MIME type, the ids of its
 * creator, modifier, device, audit and question, a sync flag, a timestamp and a uuid. Each getter
 * returns its field as stored, and each setter overwrites it without checks, so unset numbers read
 * 0 and unset strings read null.
 */
package com.daltario.attendance.dto;

public class ImagesHistoryDTO {
	private long imageid;
	private int sync_flag;
	private long createdbyid;
	private long modifiedbyid;
	private String filename;
	private String filePath;
	/**
	 * objectid is a String while every other id here is a long, so an unset objectid reads null
	 * rather than 0.
	 */
	private String objectid;
	private long totalfilesize;
	private String objecttype;
	private long deviceId;
	private long timestamp;
	private String filemimetype;
	private String uuid;
	private int avptType;
	private long auditId;
	private long questionId;
	
	public String getUuid() {
		return uuid;
	}
	public void setUuid(String uuid) {
		this.uuid = uuid;
	}
	public long getTimestamp() {
		return timestamp;
	}
	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}
	/**
	 * The MIME type is kept in filemimetype, but these accessors are spelled getFileMIMEtype and
	 * setFileMIMEtype, so a search for getFilemimetype will not find them.
	 */
	public String getFileMIMEtype() {
		return filemimetype;
	}
	public void setFileMIMEtype(String fileMIMEtype) {
		this.filemimetype = fileMIMEtype;
	}
	/**
	 * The id accessors read and write the imageid field; no accessor is named after imageid
	 * itself.
	 */
	public long getId() {
		return imageid;
	}
	public void setId(long id) {
		this.imageid = id;
	}
	public int getSync_flag() {
		return sync_flag;
	}
	public void setSync_flag(int sync_flag) {
		this.sync_flag = sync_flag;
	}
	public long getCreatedbyid() {
		return createdbyid;
	}
	public void setCreatedbyid(long createdbyid) {
		this.createdbyid = createdbyid;
	}
	public long getModifiedbyid() {
		return modifiedbyid;
	}
	public void setModifiedbyid(long modifiedbyid) {
		this.modifiedbyid = modifiedbyid;
	}
	public String getFilename() {
		return filename;
	}
	public void setFilename(String filename) {
		this.filename = filename;
	}
	public String getFilePath() {
		return filePath;
	}
	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}
	public String getObjectid() {
		return objectid;
	}
	public void setObjectid(String objectid) {
		this.objectid = objectid;
	}
	public long getTotalfilesize() {
		return totalfilesize;
	}
	public void setTotalfilesize(long totalfilesize) {
		this.totalfilesize = totalfilesize;
	}
	public String getObjecttype() {
		return objecttype;
	}
	public void setObjecttype(String objecttype) {
		this.objecttype = objecttype;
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
	public long getAuditId() {
		return auditId;
	}
	public void setAuditId(long auditId) {
		this.auditId = auditId;
	}
	public long getQuestionId() {
		return questionId;
	}
	public void setQuestionId(long questionId) {
		this.questionId = questionId;
	}	
}
