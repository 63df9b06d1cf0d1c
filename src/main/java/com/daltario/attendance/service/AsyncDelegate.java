/*
 * Callback through which asynchronous work reports success or failure as a boolean.
 */
package com.daltario.attendance.service;

public interface AsyncDelegate {
	void asyncComplete(boolean status);
}
