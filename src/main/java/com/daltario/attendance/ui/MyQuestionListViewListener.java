package com.daltario.attendance.ui;

/**
 * Implemented by the parent of a question list to update item icons.
 */
public interface MyQuestionListViewListener {
	/**
	 * Called on the parent to change the icon of a question list item.
	 */

	public void questionListchangeIcon(int index, int value);

}
