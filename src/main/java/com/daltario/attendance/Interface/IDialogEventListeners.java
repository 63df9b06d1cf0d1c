/*
 * Dialog button callbacks that pass an id and tag, so one listener can tell dialogs apart.
 */
package com.daltario.attendance.Interface;

public interface IDialogEventListeners {

	public void onNegativeClickListener(int id, String tag);

	public void onPoistiveClickListener(int id, String tag);

}
