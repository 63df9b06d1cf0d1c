/*
 * Date dialog callbacks, where cancel passes the dialog id and confirm passes the chosen date and
 * id.
 */
package com.daltario.attendance.Interface;

public interface ICalenderDialogEventListeners {

	public void onNegativeClickListener(int id);

	public void onPoistiveClickListener(String date, int id);

}
