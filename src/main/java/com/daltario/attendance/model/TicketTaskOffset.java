/*
 * Keeps per-user task and ticket offsets together with several modification and update times, all
 * held as longs behind plain getters and setters.
 */
package com.daltario.attendance.model;

public class TicketTaskOffset {

	/**
	 * Each value defaults to 0 until set; the class never compares the offsets or times with one
	 * another.
	 */
	private long userid, modifiedon, taskoffset, ticketoffset,updatedOn,ticketModifiedOn;

	public long getTicketModifiedOn() {
		return ticketModifiedOn;
	}

	public void setTicketModifiedOn(long ticketModifiedOn) {
		this.ticketModifiedOn = ticketModifiedOn;
	}

	public long getUserid() {
		return userid;
	}

	public void setUserid(long userid) {
		this.userid = userid;
	}

	public long getModifiedon() {
		return modifiedon;
	}

	public void setModifiedon(long modifiedon) {
		this.modifiedon = modifiedon;
	}

	public long getTaskoffset() {
		return taskoffset;
	}

	public void setTaskoffset(long taskoffset) {
		this.taskoffset = taskoffset;
	}

	public long getTicketoffset() {
		return ticketoffset;
	}

	public void setTicketoffset(long ticketoffset) {
		this.ticketoffset = ticketoffset;
	}

	public long getUpdatedOn() {
		return updatedOn;
	}

	public void setUpdatedOn(long updatedOn) {
		this.updatedOn = updatedOn;
	}

}
