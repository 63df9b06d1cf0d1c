package com.daltario.attendance.ui;

/**
 * Interface to callback activity when an asynchronous task has been completed.
 */
public interface AVPTAddInterface {
	/**
	 * Called once the add operation has finished.
	 * 
	 * @param activityComplete whether the add operation succeeded
	 */
	public void avptAdded(boolean activityComplete);

}
