package com.daltario.attendance.dto;

/**
 * One applied leave of the GetUserLeaveDetails reply. The field names are the JSON keys;
 * the dates are epoch milliseconds.
 */
public class LeaveAppliedViewDTO {

	private String leavetype;
	private long fromdate;
	private long todate;
	private String remarks;

	public String getLeavetype() {
		return leavetype;
	}

	public long getFromdate() {
		return fromdate;
	}

	public long getTodate() {
		return todate;
	}

	public String getRemarks() {
		return remarks;
	}
}
