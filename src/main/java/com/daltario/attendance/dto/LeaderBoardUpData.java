package com.daltario.attendance.dto;

/**
 * Request body of GetLeaderBoardDetails: the date range in epoch milliseconds.
 */
public class LeaderBoardUpData {

	private long fromdate;
	private long todate;

	public void setFromdate(long fromdate) {
		this.fromdate = fromdate;
	}

	public void setTodate(long todate) {
		this.todate = todate;
	}
}
