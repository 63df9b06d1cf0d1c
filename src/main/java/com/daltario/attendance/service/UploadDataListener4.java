/*
 * Callback contract with update, per-upload result and all-done methods.
 */
package com.daltario.attendance.service;

public interface UploadDataListener4 {
	public void updateUI4();
	public void finishUpload4(int responseScode);
	public void finishAllUpload4();
}
