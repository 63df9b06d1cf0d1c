/*
 * Describes one image record: id, name, uuid, link URL, timestamp, MIME type, two object type
 * fields, creator and modifier ids, byte count, sync flag, and device and site party branch ids.
 * Accessor names do not all match the fields: the filename accessors read and write imagename, and
 * getId and setId read and write imageid.
 */
package com.daltario.attendance.dto;

public class ImageListDTO {

	/**
	 * Reached only through getId and setId; there is no getImageid.
	 */
	private long imageid;

	/**
	 * Reached only through getFilename and setFilename; there is no getImagename.
	 */
	private String imagename;
	private String uuid;

	private String imagelinkurl;

	private long timestamp;

	private String fileMIMEtype;

	/**
	 * objecttypeid and objtype are separate String fields with their own accessors, and neither is
	 * derived from the other.
	 */
	private String objecttypeid;

	private long createdbyid;
	private long modifiedbyid;

	/**
	 * A long, so byte counts above the int limit of 2,147,483,647 still fit.
	 */
	private long byteCount;

	private String objtype;

	/**
	 * An int returned exactly as set, with no range check.
	 */
	private int sync_flag;

	private long deviceId;
	private long sitepartybranchId;

	public long getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(long deviceId) {
		this.deviceId = deviceId;
	}

	public long getSitepartybranchId() {
		return sitepartybranchId;
	}

	public void setSitepartybranchId(long sitepartybranchId) {
		this.sitepartybranchId = sitepartybranchId;
	}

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

	public String getObjtype() {
		return objtype;
	}

	public void setObjtype(String objtype) {
		this.objtype = objtype;
	}

	public String getFileMIMEtype() {
		return fileMIMEtype;
	}

	public void setFileMIMEtype(String fileMIMEtype) {
		this.fileMIMEtype = fileMIMEtype;
	}

	/**
	 * Returns imagename; the accessor name follows filename rather than the field.
	 */
	public String getFilename() {
		return imagename;
	}

	public void setFilename(String filename) {
		this.imagename = filename;
	}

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

	public String getImagelinkurl() {
		return imagelinkurl;
	}

	public void setImagelinkurl(String imagelinkurl) {
		this.imagelinkurl = imagelinkurl;
	}

	public String getObjecttypeid() {
		return objecttypeid;
	}

	public void setObjecttypeid(String objecttypeid) {
		this.objecttypeid = objecttypeid;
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

	public long getByteCount() {
		return byteCount;
	}

	public void setByteCount(long byteCount) {
		this.byteCount = byteCount;
	}

}
