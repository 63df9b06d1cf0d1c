package com.daltario.attendance.dto;

/**
 * One user of GetUserMobile5.0 (a row of Users), read by Gson in UpdateTables. The field
 * names are the JSON keys.
 */
public class UserDTO {

	private long UserId;
	private String UserName;
	private String UserCode;
	private String UserPassword;
	private long UserWorkPartyBranchId;
	private String salt;
	private long usercriteriaconfigid;

	public long getUserId() {
		return UserId;
	}

	public void setUserId(long UserId) {
		this.UserId = UserId;
	}

	public String getUserName() {
		return UserName;
	}

	public void setUserName(String UserName) {
		this.UserName = UserName;
	}

	public String getUserCode() {
		return UserCode;
	}

	public void setUserCode(String UserCode) {
		this.UserCode = UserCode;
	}

	public String getUserPassword() {
		return UserPassword;
	}

	public long getUserWorkPartyBranchId() {
		return UserWorkPartyBranchId;
	}

	public String getSalt() {
		return salt;
	}

	public long getUsercriteriaconfigid() {
		return usercriteriaconfigid;
	}
}
