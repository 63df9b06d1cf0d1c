package com.daltario.attendance.Interface;

/**
 * Reports the outcome of a server call to its caller.
 */
public interface IGetStatusCode {
	
	/**
	 * 
	 * @param success If True then api call is success
	 * @param statusCode Status code of server
	 */
	public void asyncComplete(boolean success, int statusCode);

}
