package com.daltario.attendance.dto;

/**
 * One task progress log (a row of TaskLogTracker), uploaded by Gson to TaskUpdateAndLoginsert.
 */
public class TaskLogTrackerDTO {

	private long deviceid;
	private long userid;
	private long assignedtogroupid;
	private long assignedtoroleid;
	private long assignedtouserid;
	private String comments;
	private long FieldValue;
	private String lateRemark;
	private int status;
	private long ticketid;
	private long timestamp;
	private String uuid;
	private int workstatus;

	public long getDeviceid() {
		return deviceid;
	}

	public void setDeviceid(long deviceid) {
		this.deviceid = deviceid;
	}

	public long getUserid() {
		return userid;
	}

	public void setUserid(long userid) {
		this.userid = userid;
	}

	public long getAssignedtogroupid() {
		return assignedtogroupid;
	}

	public void setAssignedtogroupid(long assignedtogroupid) {
		this.assignedtogroupid = assignedtogroupid;
	}

	public long getAssignedtoroleid() {
		return assignedtoroleid;
	}

	public void setAssignedtoroleid(long assignedtoroleid) {
		this.assignedtoroleid = assignedtoroleid;
	}

	public long getAssignedtouserid() {
		return assignedtouserid;
	}

	public void setAssignedtouserid(long assignedtouserid) {
		this.assignedtouserid = assignedtouserid;
	}

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public long getFieldValue() {
		return FieldValue;
	}

	public void setFieldValue(long FieldValue) {
		this.FieldValue = FieldValue;
	}

	public String getLateRemark() {
		return lateRemark;
	}

	public void setLateRemark(String lateRemark) {
		this.lateRemark = lateRemark;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public long getTicketid() {
		return ticketid;
	}

	public void setTicketid(long ticketid) {
		this.ticketid = ticketid;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public int getWorkstatus() {
		return workstatus;
	}

	public void setWorkstatus(int workstatus) {
		this.workstatus = workstatus;
	}
}
