package com.daltario.attendance.model;

/**
 * A task row of table task. closeTime and duration are minutes after planDate.
 */
public class Task {

	private int _id;
	private String taskName;
	private String taskDetails;
	private int status;
	private String planDate;
	private int assetId;
	private String assetCode;
	private int activityId;
	private int closeTime;
	private int duration;

	public void set_id(int _id) {
		this._id = _id;
	}

	public String getTaskName() {
		return taskName;
	}

	public void setTaskName(String taskName) {
		this.taskName = taskName;
	}

	public void setTaskDetails(String taskDetails) {
		this.taskDetails = taskDetails;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getPlanDate() {
		return planDate;
	}

	public void setPlanDate(String planDate) {
		this.planDate = planDate;
	}

	public void setAssetId(int assetId) {
		this.assetId = assetId;
	}

	public void setAssetCode(String assetCode) {
		this.assetCode = assetCode;
	}

	public void setActivityId(int activityId) {
		this.activityId = activityId;
	}

	public int getCloseTime() {
		return closeTime;
	}

	public void setCloseTime(int closeTime) {
		this.closeTime = closeTime;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}
}
