/*
 * Holds one reply's remark text and three integer values, reached only through plain getters and
 * setters.
 */
package com.daltario.attendance.model;

public class ReplyHistory {

	private String remarkText;
	/**
	 * The three ints default to 0 and the remark to null until set.
	 */
	private int checkVal,groupVal, childVal;

	public int getCheckVal() {
		return checkVal;
	}

	public void setCheckVal(int checkVal) {
		this.checkVal = checkVal;
	}

	public int getGroupVal() {
		return groupVal;
	}

	public void setGroupVal(int groupVal) {
		this.groupVal = groupVal;
	}

	public int getChildVal() {
		return childVal;
	}

	public void setChildVal(int childVal) {
		this.childVal = childVal;
	}

	public String getRemarkText() {
		return remarkText;
	}

	public void setRemarkText(String remarkText) {
		this.remarkText = remarkText;
	}

}
