/*
 * Cursor loader that hands each background load to the TicketDAO supplied by the caller and
 * returns the downloaded-tickets cursor it yields unchanged.
 */
package com.daltario.attendance.cursorloader;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.daltario.attendance.adapter.SimpleCursorLoader;
import com.daltario.attendance.dao.TicketDAO;

public class TicketCursorLoder extends SimpleCursorLoader {

	private TicketDAO dao;
	public TicketCursorLoder(Context ctx, TicketDAO dao) {

		super(ctx);
		Log.d("TicketCursorLoder","Constructor called");
		this.dao = dao;
	}

	@Override
	public Cursor loadInBackground() {

		Log.d("TicketCursorLoder", "loading in background");
		return dao.getDownloadedTickets();

	}

}
