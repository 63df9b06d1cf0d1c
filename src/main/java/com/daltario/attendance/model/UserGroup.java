/*
 * Names a user group by id, code and name and holds the list of its member users.
 */
package com.daltario.attendance.model;

import java.util.ArrayList;

public class UserGroup {

	private long UserGroupId;
	private String UserGroupCode;
	private String UserGroupName;
	/**
	 * The list is held by reference: getUserGroupDetailArray returns the same ArrayList passed to
	 * the setter, so edits through either side change both, and it is null until set.
	 */
	private ArrayList<User> UserGroupDetailArray;

	public long getUserGroupId() {
		return UserGroupId;
	}

	public void setUserGroupId(long userGroupId) {
		UserGroupId = userGroupId;
	}

	public String getUserGroupCode() {
		return UserGroupCode;
	}

	public void setUserGroupCode(String userGroupCode) {
		UserGroupCode = userGroupCode;
	}

	public String getUserGroupName() {
		return UserGroupName;
	}

	public void setUserGroupName(String userGroupName) {
		UserGroupName = userGroupName;
	}

	public ArrayList<User> getUserGroupDetailArray() {
		return UserGroupDetailArray;
	}

	public void setUserGroupDetailArray(ArrayList<User> userGroupDetailArray) {
		UserGroupDetailArray = userGroupDetailArray;
	}

}
