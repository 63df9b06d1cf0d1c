package com.daltario.attendance.dto;

/**
 * Request body of GetUserLeaveDetails.
 */
public class LeaveAppliedViewUpData {

	private long userid;

	public void setUserid(long userid) {
		this.userid = userid;
	}
}
