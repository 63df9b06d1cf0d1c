package com.daltario.attendance.service;

/**
 * Interface which is implemented by classes created to track status of asynchronous upload
 */
public interface Uploaddatalistener3 {

	
	/**
	 * methods refreshes the UI
	 */
	public void updateUI3();
	
	/**
	 * method lets listeners know all uploads are over
	 */
	public void finishAllUpload3();
	
	/**
	 * method lets the single upload call back
	 */
	public void finishUpload3(int status);
}
