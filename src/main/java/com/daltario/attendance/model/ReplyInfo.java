/*
 * Wraps a single reply id with a getter and setter.
 */
package com.daltario.attendance.model;

public class ReplyInfo {
	private long replyid;

	public long getReplyid() {
		return replyid;
	}

	public void setReplyid(long replyid) {
		this.replyid = replyid;
	}
}
