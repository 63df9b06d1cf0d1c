/*
 * Callback interface with one method, run when a logout confirmation is accepted.
 */
package com.daltario.attendance.ui;

public interface MyDialogListener {
	public void onClickLogoutOk();
}
