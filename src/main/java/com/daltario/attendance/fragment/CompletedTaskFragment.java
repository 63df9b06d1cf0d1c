/*
 * Shows the shared AllTaskFragment task screen, but loads it through a TaskCursorLoader built with
 * the argument 3.
 */
package com.daltario.attendance.fragment;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.content.Loader;

import com.daltario.attendance.cursorloader.TaskCursorLoader;

public class CompletedTaskFragment extends AllTaskFragment {

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		return new TaskCursorLoader(getActivity(), 3);
		
	}

}
