/*
 * Declares a single callback method that receives one String value from its caller.
 */
package com.daltario.attendance.receiver;

	public interface AsyncListener {
		
	    void doStuff1(String isFileSaved);
	}
