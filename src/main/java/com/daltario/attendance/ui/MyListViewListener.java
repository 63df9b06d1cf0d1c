/*
 * Callback letting a list ask its owner to set the icon at an index to a given value.
 */
package com.daltario.attendance.ui;

public interface MyListViewListener {

	public void changeIcon(int index,int value);
}
