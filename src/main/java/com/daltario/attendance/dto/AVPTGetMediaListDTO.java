/*
 * Holds one media file entry: its file name, URL, size and content type, plus the object type and
 * id it belongs to, with plain getters and setters that store values unchecked.
 */
package com.daltario.attendance.dto;

public class AVPTGetMediaListDTO {

	private String file_filename;
	private String objecttype;
	/**
	 * A long here, while AVPTUploadDTO keeps objectid as a String, so values moved between them
	 * need conversion.
	 */
	private long objectid;
	private String file_url;
	/**
	 * An int, so it tops out at 2,147,483,647 bytes, unlike the long totalfilesize in
	 * AVPTUploadDTO.
	 */
	private int file_filesize;
	private String contentType;

	public String getFile_filename() {
		return file_filename;
	}

	public void setFile_filename(String file_filename) {
		this.file_filename = file_filename;
	}

	public String getObjecttype() {
		return objecttype;
	}

	public void setObjecttype(String objecttype) {
		this.objecttype = objecttype;
	}

	public long getObjectid() {
		return objectid;
	}

	public void setObjectid(long objectid) {
		this.objectid = objectid;
	}

	public String getFile_url() {
		return file_url;
	}

	public void setFile_url(String file_url) {
		this.file_url = file_url;
	}

	public int getFile_filesize() {
		return file_filesize;
	}

	public void setFile_filesize(int file_filesize) {
		this.file_filesize = file_filesize;
	}

	public String getContentType() {
		return contentType;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

}
