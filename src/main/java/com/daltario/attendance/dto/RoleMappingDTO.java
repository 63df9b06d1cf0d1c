package com.daltario.attendance.dto;

/**
 * One row of UserSetting (table user_role_map). The field names are the JSON keys.
 */
public class RoleMappingDTO {

	private long usersettingid;
	private long userid;
	private long roleid;
	private long clientid;

	public long getUsersettingid() {
		return usersettingid;
	}

	public long getUserid() {
		return userid;
	}

	public long getRoleid() {
		return roleid;
	}

	public long getClientid() {
		return clientid;
	}
}
