/*
 * Tells a listener whether a summary report is ready to be shown.
 */
package com.daltario.attendance.Interface;

public interface ISummaryReport {

	public void readyToShow(boolean readyToShow);
}
