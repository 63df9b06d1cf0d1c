package com.daltario.attendance.Interface;

/**
 * Notified with a count once task log uploading finishes.
 */
public interface IGetUploadTaskLogAsyn {
	
	/**
	 * 
	 * @param total Total No. of task log
	 */
	public void asyncComplete(int total);

}
