package com.daltario.attendance.service;

public interface UploadAttendanceAuditDataListener6 {
	void finishUpload6(int status);

	void finishAllUpload6();

	void updateUI6();
}
