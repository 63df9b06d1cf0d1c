/*
 * Callback contract with update, per-upload result and all-done methods.
 */
package com.daltario.attendance.service;

public interface UploadDataListener1 {
	public void updateUI1();
	public void finishUpload1(int responseScode);
	public void finishAllUpload1();
}
