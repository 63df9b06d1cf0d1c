package com.daltario.attendance.dto;

/**
 * The auth header JSON built by Util.getHeader.
 */
public class HeaderDTO {

	private String username;
	private String password;
	private String jmsqueue;

	public void setUsername(String username) {
		this.username = username;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setJmsqueue(String jmsqueue) {
		this.jmsqueue = jmsqueue;
	}
}
