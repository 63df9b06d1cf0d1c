/*
 * Holds one status change on a ticket: the new status, a comment, the user, role and group it is
 * assigned to, the acting user, device, timestamp, uuid and a sync flag. Most accessor names
 * differ from the field names: getTask_assign_id reads assignedtouserid, getReply_text reads
 * comments, getTask_id reads ticketid, and so on. A mapper that works from getters and setters
 * therefore sees names like task_id, while one that reads fields sees ticketid.
 */
package com.daltario.attendance.dto;

public class Task_Status_Change_DTO {
	
	private long assignedtouserid;
	private long assignedtoroleid;
	private long assignedtogroupid;
	private long timestamp;
	private long userid;
	private int sync;
	private String comments;
	private long deviceid;
	private long ticketid;
	private String uuid;
	private int status;
	
	
	/**
	 * Reads and writes assignedtouserid under the task_assign_id name.
	 */
	public long getTask_assign_id() {
		return assignedtouserid;
	}
	public void setTask_assign_id(long task_assign_id) {
		this.assignedtouserid = task_assign_id;
	}
	public long getTask_role_id() {
		return assignedtoroleid;
	}
	public void setTask_role_id(long task_role_id) {
		this.assignedtoroleid = task_role_id;
	}
	public long getTask_gp_id() {
		return assignedtogroupid;
	}
	public void setTask_gp_id(long task_gp_id) {
		this.assignedtogroupid = task_gp_id;
	}
	public long getTimestamp() {
		return timestamp;
	}
	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}	
	public int getSync() {
		return sync;
	}
	public void setSync(int sync) {
		this.sync = sync;
	}
	public String getReply_text() {
		return comments;
	}
	public void setReply_text(String reply_text) {
		this.comments = reply_text;
	}
	public long getDevice_id() {
		return deviceid;
	}
	public void setDevice_id(long device_id) {
		this.deviceid = device_id;
	}
	/**
	 * Reads and writes ticketid under the task_id name.
	 */
	public long getTask_id() {
		return ticketid;
	}
	public void setTask_id(long task_id) {
		this.ticketid = task_id;
	}
	public String getTask_uuid() {
		return uuid;
	}
	public void setTask_uuid(String task_uuid) {
		this.uuid = task_uuid;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public long getUserid() {
		return userid;
	}
	public void setUserid(long userid) {
		this.userid = userid;
	}
}
