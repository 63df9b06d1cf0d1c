/*
 * Carries one ticket status change as a mutable bean, where each accessor pair reads or writes a
 * single field directly, with no checks and no dependence on any other method. The numeric status
 * and the String ttodoStatus are stored separately, so setting one never changes the other.
 */
package com.daltario.attendance.dto;

public class TicketStatusChangedDTO {

	private String uuid;
	private long ticketid;
	private int status;
	/**
	 * A long with no unit or range checked here; it is 0 until set.
	 */
	private long timestamp;
	private long deviceid;
	private String comments;
	private long userid;
	/**
	 * Assignment is spread over the user, role and group ids, each set independently; the class
	 * does not require exactly one of them to be nonzero.
	 */
	private long assignedtouserid;
	
	private String userName;
	private String ttodoStatus;
	private long tCreator;
	private long assignedtoroleid;
	private long assignedtogroupid;
    private int todoType;
    /**
     * Starts as an empty String rather than null, so getLateRemark returns "" on a fresh object;
     * passing null to setLateRemark still stores null.
     */
    private String lateRemark="";
    
	
	
	public int getTodoType() {
		return todoType;
	}
	public void setTodoType(int todoType) {
		this.todoType = todoType;
	}
	public String getLateRemark() {
		return lateRemark;
	}
	public void setLateRemark(String lateRemark) {
		this.lateRemark = lateRemark;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getTtodoStatus() {
		return ttodoStatus;
	}
	public void setTtodoStatus(String ttodoStatus) {
		this.ttodoStatus = ttodoStatus;
	}
	public long gettCreator() {
		return tCreator;
	}
	public void settCreator(long tCreator) {
		this.tCreator = tCreator;
	}
	public long getAssignedtoroleid() {
		return assignedtoroleid;
	}
	public void setAssignedtoroleid(long assignedtoroleid) {
		this.assignedtoroleid = assignedtoroleid;
	}
	public long getAssignedtogroupid() {
		return assignedtogroupid;
	}
	public void setAssignedtogroupid(long assignedtogroupid) {
		this.assignedtogroupid = assignedtogroupid;
	}
	public long getTicketid() {
		return ticketid;
	}
	public void setTicketid(long ticketid) {
		this.ticketid = ticketid;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public long getTimestamp() {
		return timestamp;
	}
	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}
	public String getComments() {
		return comments;
	}
	public void setComments(String comments) {
		this.comments = comments;
	}
	public long getUserid() {
		return userid;
	}
	public void setUserid(long userid) {
		this.userid = userid;
	}
	public long getAssignedtouserid() {
		return assignedtouserid;
	}
	public void setAssignedtouserid(long assignedtouserid) {
		this.assignedtouserid = assignedtouserid;
	}
	public String getUuid() {
		return uuid;
	}
	public void setUuid(String uuid) {
		this.uuid = uuid;
	}
	/**
	 * @return  deviceid
	 */
	public long getDeviceid() {
		return deviceid;
	}
	/**
	 * @param deviceid  deviceid
	 */
	public void setDeviceid(long deviceid) {
		this.deviceid = deviceid;
	}
	
}
