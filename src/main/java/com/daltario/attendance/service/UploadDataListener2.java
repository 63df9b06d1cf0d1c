/*
 * Callback contract with update, per-upload result and all-done methods.
 */
package com.daltario.attendance.service;

public interface UploadDataListener2 {
	public void updateUI2();
	public void finishUpload2(int responseScode);
	public void finishAllUpload2();
}
