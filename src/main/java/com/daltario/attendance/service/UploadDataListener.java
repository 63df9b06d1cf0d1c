package com.daltario.attendance.service;

public interface UploadDataListener {
	void finishUpload(int status);

	void finishAllUpload();

	void updateUI();
}
