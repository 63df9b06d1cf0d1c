/*
 * Holds one reply in a task's history: the task id it belongs to, the reply's own id, the reply
 * text, and who created and last modified it and when, all passed through plain accessors with no
 * checks.
 */
package com.daltario.attendance.dto;

public class TaskHistoryDTO {
	
	private long  todoid;
	private String  reply;	
	private long  createdbyid;
	private long  createdon;
	private long  modifiedbyid;	
	private long  modifiedon;
	private long  todoreplyid;
	
	
	public long getTodoid() {
		return todoid;
	}
	public void setTodoid(long todoid) {
		this.todoid = todoid;
	}
	public String getReply() {
		return reply;
	}
	public void setReply(String reply) {
		this.reply = reply;
	}
	public long getCreatedbyid() {
		return createdbyid;
	}
	public void setCreatedbyid(long createdbyid) {
		this.createdbyid = createdbyid;
	}
	public long getCreatedon() {
		return createdon;
	}
	public void setCreatedon(long createdon) {
		this.createdon = createdon;
	}
	public long getModifiedbyid() {
		return modifiedbyid;
	}
	public void setModifiedbyid(long modifiedbyid) {
		this.modifiedbyid = modifiedbyid;
	}
	public long getModifiedon() {
		return modifiedon;
	}
	public void setModifiedon(long modifiedon) {
		this.modifiedon = modifiedon;
	}
	public long getTodoreplyid() {
		return todoreplyid;
	}
	public void setTodoreplyid(long todoreplyid) {
		this.todoreplyid = todoreplyid;
	}	
}
