/*
 * Holds one task record: task, activity, asset and template ids, name and details, a plan date and
 * duration, priority, status, grace and expiry values, the user, role and code it is assigned to,
 * a parent task id, a user group, and created and modified stamps. Each setter stores its argument
 * unchanged and each getter returns it, so this class never validates or derives a value.
 */
package com.daltario.attendance.dto;

import java.io.Serializable;

/**
 * Implements Serializable but declares no serialVersionUID, so Java computes one from the class
 * shape; adding, removing or retyping a field changes it, and objects serialized before the change
 * then fail to deserialize.
 */
public class TaskDTO implements Serializable{
	
	private long  TaskId;
	private long  ActivityId;
	private long  AssetId;
	private String AssetCode;
	private String  TaskName;
	private String  TaskDetails;	
	/**
	 * The plan date and TaskTaskDate are Strings while CreatedOn and ModifiedOn are longs, so no
	 * date format is checked here and the two kinds cannot be compared without converting one.
	 */
	private String  TaskPlanDate;
	private int  TaskPlanDuration;
	private long PartyBranchId;	
	private int  TaskPriority;
	private String  TaskTaskDate;
	private int  TaskStatus;
	/**
	 * GraceTime, ExpiryTime, TaskPlanDuration, TaskPriority and TaskStatus are plain ints with no
	 * range checks, and all start at 0 until set.
	 */
	private int  GraceTime;
	private int  ExpiryTime;
	/**
	 * The assignee is described by a code, a role id, a user id and a name, each set on its own;
	 * nothing here keeps the four consistent with one another.
	 */
	private String AssigntoCode;	
	private long AssigntoRoleID;
	private long AssigntoUserID;
	private long CreatedOn;
	private long ModifiedOn;
	private long CreatedbyId;
	private long ModifiedbyId;
	private long templateid;	
	private String AssigntoName;	
	/**
	 * A parent task id is kept as a plain long, so the default 0 cannot be told apart from an id
	 * of 0.
	 */
	private long ParenttodoId;	
	private long UserGroupId;
	
	public long getCreatedbyId() {
		return CreatedbyId;
	}
	public void setCreatedbyId(long createdbyId) {
		CreatedbyId = createdbyId;
	}
	public long getModifiedbyId() {
		return ModifiedbyId;
	}
	public void setModifiedbyId(long modifiedbyId) {
		ModifiedbyId = modifiedbyId;
	}
	public long getCreatedOn() {
		return CreatedOn;
	}
	public void setCreatedOn(long createdOn) {
		CreatedOn = createdOn;
	}
	public long getModifiedOn() {
		return ModifiedOn;
	}
	public void setModifiedOn(long modifiedOn) {
		ModifiedOn = modifiedOn;
	}
	public int getExpiryTime() {
		return ExpiryTime;
	}
	public void setExpiryTime(int expiryTime) {
		ExpiryTime = expiryTime;
	}
	public int getGraceTime() {
		return GraceTime;
	}
	public void setGraceTime(int graceTime) {
		GraceTime = graceTime;
	}
	public long getTaskId() {
		return TaskId;
	}
	public String getAssigntoCode() {
		return AssigntoCode;
	}
	public void setAssigntoCode(String assigntoCode) {
		AssigntoCode = assigntoCode;
	}
	public long getAssigntoRoleID() {
		return AssigntoRoleID;
	}
	public void setAssigntoRoleID(long assigntoRoleID) {
		AssigntoRoleID = assigntoRoleID;
	}
	public long getAssigntoUserID() {
		return AssigntoUserID;
	}
	public void setAssigntoUserID(long assigntoUserID) {
		AssigntoUserID = assigntoUserID;
	}
	public String getAssigntoName() {
		return AssigntoName;
	}
	public void setAssigntoName(String assigntoName) {
		AssigntoName = assigntoName;
	}
	/**
	 * This setter sits apart from getTaskId but writes the same field that getter reads.
	 */
	public void setTaskId(long taskId) {
		TaskId = taskId;
	}
	public String getTaskName() {
		return TaskName;
	}
	public void setTaskName(String taskName) {
		TaskName = taskName;
	}
	public String getTaskDetails() {
		return TaskDetails;
	}
	public void setTaskDetails(String taskDetails) {
		TaskDetails = taskDetails;
	}
	public long getActivityId() {
		return ActivityId;
	}
	public void setActivityId(long activityId) {
		ActivityId = activityId;
	}
	public long getAssetId() {
		return AssetId;
	}
	public void setAssetId(long assetId) {
		AssetId = assetId;
	}
	public String getTaskPlanDate() {
		return TaskPlanDate;
	}
	public void setTaskPlanDate(String taskPlanDate) {
		TaskPlanDate = taskPlanDate;
	}
	public int getTaskPlanDuration() {
		return TaskPlanDuration;
	}
	public void setTaskPlanDuration(int taskPlanDuration) {
		TaskPlanDuration = taskPlanDuration;
	}
	public long getPartyBranchId() {
		return PartyBranchId;
	}
	public void setPartyBranchId(long partyBranchId) {
		PartyBranchId = partyBranchId;
	}
	public int getTaskPriority() {
		return TaskPriority;
	}
	public void setTaskPriority(int taskPriority) {
		TaskPriority = taskPriority;
	}
	public String getTaskTaskDate() {
		return TaskTaskDate;
	}
	public void setTaskTaskDate(String taskTaskDate) {
		TaskTaskDate = taskTaskDate;
	}
	public int getTaskStatus() {
		return TaskStatus;
	}
	public void setTaskStatus(int taskStatus) {
		TaskStatus = taskStatus;
	}
	public String getAssetCode() {
		return AssetCode;
	}
	public void setAssetCode(String assetCode) {
		AssetCode = assetCode;
	}
	public long getParenttodoId() {
		return ParenttodoId;
	}
	public void setParenttodoId(long parenttodoId) {
		ParenttodoId = parenttodoId;
	}
	public long getUserGroupId() {
		return UserGroupId;
	}
	public void setUserGroupId(long userGroupId) {
		UserGroupId = userGroupId;
	}
	public long getTemplateid() {
		return templateid;
	}
	public void setTemplateid(long templateid) {
		this.templateid = templateid;
	}
}
