/*
 * Carries the data for one file upload: the audit and question ids, file name, local file path,
 * MIME type, total size, uuid and timestamp, and the device and site party branch ids. Setters
 * store values as given with no validation, so long fields that are never set read as 0 and
 * strings as null.
 */
package com.daltario.attendance.dto;

public class AVPTUploadDTO {

	private long auditId;
	private long questionId;
	private String filename;
	private String uuid;
	private String objecttype;
	/**
	 * A String here, while AVPTGetMediaListDTO and AVPTgetMediaDTO hold objectid as a long, so
	 * callers must convert between them.
	 */
	private String objectid;
	private long timestamp;
	/**
	 * A long, so sizes above the int limit of 2,147,483,647 bytes still fit.
	 */
	private long totalfilesize;
	private String filemimetype;
	private String filePath;
	private long deviceId;
	/**
	 * Spelled sitepartybranchid here, with a lower-case i, while ImageListDTO uses
	 * sitepartybranchId; the accessor names differ to match.
	 */
	private long sitepartybranchid;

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

	public String getFilename() {
		return filename;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getObjecttype() {
		return objecttype;
	}

	public void setObjecttype(String objecttype) {
		this.objecttype = objecttype;
	}

	public String getObjectid() {
		return objectid;
	}

	public void setObjectid(String objectid) {
		this.objectid = objectid;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public long getTotalfilesize() {
		return totalfilesize;
	}

	public void setTotalfilesize(long totalfilesize) {
		this.totalfilesize = totalfilesize;
	}

	public String getFilemimetype() {
		return filemimetype;
	}

	public void setFilemimetype(String filemimetype) {
		this.filemimetype = filemimetype;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public long getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(long deviceId) {
		this.deviceId = deviceId;
	}

	public long getSitepartybranchid() {
		return sitepartybranchid;
	}

	public void setSitepartybranchid(long sitepartybranchid) {
		this.sitepartybranchid = sitepartybranchid;
	}

}
