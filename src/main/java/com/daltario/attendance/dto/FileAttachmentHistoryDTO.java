package com.daltario.attendance.dto;

/**
 * A file attachment in AVPTRecordTable. It is the same record as ImagesHistoryDTO; only the file
 * name and MIME type accessors are spelled differently here.
 */
public class FileAttachmentHistoryDTO extends ImagesHistoryDTO {

	public String getFileName() {
		return getFilename();
	}

	public void setFileName(String fileName) {
		setFilename(fileName);
	}

	public String getFilemimetype() {
		return getFileMIMEtype();
	}

	public void setFilemimetype(String filemimetype) {
		setFileMIMEtype(filemimetype);
	}
}
