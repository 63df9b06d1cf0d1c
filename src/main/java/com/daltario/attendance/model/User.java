package com.daltario.attendance.model;

/**
 * A user read from Users (offline login) or a member of a user group (user_group_map).
 */
public class User {

	private long user_Id;
	private String userName;
	private long partBranchId;
	private long userGroupDetailId;
	private long userGroupId;

	public long getUser_Id() {
		return user_Id;
	}

	public void setUser_Id(long user_Id) {
		this.user_Id = user_Id;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public long getPartBranchId() {
		return partBranchId;
	}

	public void setPartBranchId(long partBranchId) {
		this.partBranchId = partBranchId;
	}

	public long getUserGroupDetailId() {
		return userGroupDetailId;
	}

	public void setUserGroupDetailId(long userGroupDetailId) {
		this.userGroupDetailId = userGroupDetailId;
	}

	public long getUserGroupId() {
		return userGroupId;
	}

	public void setUserGroupId(long userGroupId) {
		this.userGroupId = userGroupId;
	}
}
