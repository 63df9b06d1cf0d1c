package com.daltario.attendance.service;

/**
 * Interface which is implemented by classes created to track status of asynchronous upload
 */
public interface UploadSelfieDataListener5 {

	
	/**
	 * methods refreshes the UI
	 */
	public void updateUI5();
	
	/**
	 * method lets listeners know all uploads are over
	 */
	public void finishAllUpload5();
	
	/**
	 * method lets the single upload call back
	 */
	public void finishUpload5(int status);
}
