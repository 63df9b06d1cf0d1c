package com.daltario.attendance.dto;

/**
 * Body.Datalist of the Login3.0 reply, read by Gson in LoginService. The field names are
 * the JSON keys.
 */
public class LoginDTO {

	private long UserId;
	private String UserName;
	private long WorkPartyBranchId;
	private long WorkOUid;
	private int RoleId;
	private int ValidityOfSession;

	public long getUserId() {
		return UserId;
	}

	public String getUserName() {
		return UserName;
	}

	public long getWorkPartyBranchId() {
		return WorkPartyBranchId;
	}

	public long getWorkOUid() {
		return WorkOUid;
	}

	public int getRoleId() {
		return RoleId;
	}

	public int getValidityOfSession() {
		return ValidityOfSession;
	}
}
