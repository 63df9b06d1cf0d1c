/*
 * Records a sync summary entry: party branch, template and client ids plus a sync and a report
 * timestamp, all longs with plain accessors.
 */
package com.daltario.attendance.model;

public class SyncSummaryReport {

	/**
	 * Timestamps are stored as given; no unit or ordering between syncTimestamp and
	 * reportTimestamp is enforced.
	 */
	private long partyBranchId,syncTimestamp,reportTimestamp,templateid,clientId;

	public long getPartyBranchId() {
		return partyBranchId;
	}

	public void setPartyBranchId(long partyBranchId) {
		this.partyBranchId = partyBranchId;
	}

	public long getSyncTimestamp() {
		return syncTimestamp;
	}

	public void setSyncTimestamp(long syncTimestamp) {
		this.syncTimestamp = syncTimestamp;
	}

	public long getReportTimestamp() {
		return reportTimestamp;
	}

	public void setReportTimestamp(long reportTimestamp) {
		this.reportTimestamp = reportTimestamp;
	}

	public long getTemplateid() {
		return templateid;
	}

	public void setTemplateid(long templateid) {
		this.templateid = templateid;
	}

	public long getClientId() {
		return clientId;
	}

	public void setClientId(long clientId) {
		this.clientId = clientId;
	}

}
