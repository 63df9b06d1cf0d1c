package com.daltario.attendance.dto;

/**
 * One role of RoleDetails2.0 (a row of roles: _id, name, code). The field names are the JSON
 * keys.
 */
public class RoleDTO {

	private long roleid;
	private String rolename;
	private String rolecode;

	public long getRoleid() {
		return roleid;
	}

	public void setRoleid(long roleid) {
		this.roleid = roleid;
	}

	public String getRolename() {
		return rolename;
	}

	public void setRolename(String rolename) {
		this.rolename = rolename;
	}

	public String getRolecode() {
		return rolecode;
	}

	public void setRolecode(String rolecode) {
		this.rolecode = rolecode;
	}
}
