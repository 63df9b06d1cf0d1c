/*
 * Fills ticket rows from a database cursor with the subject, a readable status label and the
 * formatted creation date. It also marks the subject with a coloured bullet chosen by status code.
 * Beside binding, it exposes getters that move the adapter's cursor to a position and read single
 * columns, some by name and some by fixed index. These getters return NONE when no valid cursor or
 * row exists. Status codes are integers stored as text and parsed on each use.
 */
package com.daltario.attendance.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daltario.attendance.ui.R;
import com.daltario.attendance.util.Util;

/**
 * This adapter will take care of the population of the views in the listview in
 * TicketList Activity. In addition to this, it also has a method by which the
 * string values corresponding to the views of each list item can be rerieved.
 * 
 * 
 */
public class TicketListAdapter extends CursorAdapter {
	/**
	 * Loaded once in the constructor and shared by all rows instead of being resolved on each
	 * bind.
	 */
	private Drawable redBull;
	private Drawable greenBull;
	private Drawable yellowBull;
	private Drawable blueBull;
 	
	public TicketListAdapter(Context context, Cursor c, boolean autoRequery) {
		// The autoRequery argument is ignored; false is always passed, so a content change does
		// not requery the cursor.
		super(context, c, false);
		
		Resources res = context.getResources();
		redBull = res.getDrawable(R.drawable.red_bull);
		greenBull = res.getDrawable(R.drawable.green_bull);
		yellowBull = res.getDrawable(R.drawable.yellow_bull);
		blueBull = res.getDrawable(R.drawable.light_blue);
	}


	@Override
	public void bindView(View view, Context context, Cursor c) {

		ViewHolder holder = (ViewHolder) view.getTag();

		if (holder == null) {
			holder = new ViewHolder();
			holder.tvSubject = (TextView) view.findViewById(R.id.tv_subject);
			holder.tvStatus = (TextView) view.findViewById(R.id.tv_status);
			holder.tvDate = (TextView) view.findViewById(R.id.tv_date);
			view.setTag(holder);
		}
		// Resets the bullet to red first, so a recycled row whose status is not 5 to 8 does not
		// keep the previous row's colour.
		holder.tvSubject.setCompoundDrawablesWithIntrinsicBounds(null,null,redBull,null);

		holder.tvSubject.setText(c.getString(c.getColumnIndex("subject")).trim());
		// The status column holds an integer as text; for example "6" becomes Open here and picks
		// the yellow bullet below.
		String strStatus = getStringStatus(c.getString(c.getColumnIndex("status")));
		holder.tvStatus.setText(strStatus);
		holder.tvDate.setText(Util.getFormatedDate(c.getString(c.getColumnIndex("created"))));
		
		switch(Integer.parseInt(c.getString(c.getColumnIndex("status")))){
		case 5:
			holder.tvSubject.setCompoundDrawablesWithIntrinsicBounds(null,null,redBull,null);
			break;
		case 6:
			holder.tvSubject.setCompoundDrawablesWithIntrinsicBounds(null,null,yellowBull,null);
			break;
		case 7:
			holder.tvSubject.setCompoundDrawablesWithIntrinsicBounds(null,null,greenBull,null);
			break;
		case 8:
			holder.tvSubject.setCompoundDrawablesWithIntrinsicBounds(null,null,blueBull,null);
			break;
		}
		}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		final LayoutInflater inflater = LayoutInflater.from(context);
		final View view = inflater.inflate(R.layout.ticket_list_row, parent, false);
		ViewHolder holder = new ViewHolder();
		holder.tvSubject = (TextView) view.findViewById(R.id.tv_subject);
		holder.tvStatus = (TextView) view.findViewById(R.id.tv_status);
		holder.tvDate = (TextView) view.findViewById(R.id.tv_date);
		view.setTag(holder);
		return view;
	}
	
	
	/**
	 * Maps codes 0 to 8 to labels and returns null for any other integer; text that is not an
	 * integer makes parseInt throw NumberFormatException.
	 */
	private String getStringStatus(String status){
		String str = null;
		switch(Integer.parseInt(status)){
		case 0:str = "Pending" ;break;
		case 1:str = "Assigned" ;break;
		case 2:str = "Inprogress";break;
		case 3:str = "Completed" ;break;
		case 4:str = "Closed";break;
		case 5:str = "New" ;break;
		case 6:str = "Open" ;break;
		case 7:str = "Resolved" ;break;
		case 8:str = "Rejected" ;break;
		}
		return str;
	}
	
	/**
	 * Returns "NONE" when the data is invalid, there is no cursor, or pos is out of range.
	 * Otherwise it moves the shared cursor and reads column index 7, the status code, as its
	 * label ("Rejected" ...). These index reads rely on the query's column order.
	 */
	public String getTicketStatus(int pos){
		return mDataValid && mCursor != null ? mCursor.moveToPosition(pos) ? getStringStatus(mCursor
				.getString(7).trim()) : "NONE" : "NONE";
	}
	
	/**
	 * Column 5 is read by index, so like getTicketStatus this depends on the column order of the
	 * cursor's query.
	 */
	public String getTicketCreator(int pos){
		return mDataValid && mCursor != null ? mCursor.moveToPosition(pos) ? mCursor
				.getString(5).trim() : "NONE" : "NONE";
	}
	
	/**
	 * Returns the raw trimmed text of column 6, without any date formatting.
	 */
	public String getTicketCreatedOn(int pos){
		return mDataValid && mCursor != null ? mCursor.moveToPosition(pos) ? mCursor
				.getString(6).trim() : "NONE" : "NONE";
	}
	
	/**
	 * Reads column 5, the same column as getTicketCreator, so both return the same value.
	 */
	public String getTicketOwner(int pos){
		return mDataValid && mCursor != null ? mCursor.moveToPosition(pos) ? mCursor
				.getString(5).trim() : "NONE" : "NONE";
	}
	
	/**
	 * Finds subject by column name, unlike the index-based getters, so it keeps working if the
	 * column order changes.
	 */
	public String getTicketSubject(int pos){
		return mDataValid && mCursor != null ? mCursor.moveToPosition(pos) ? mCursor
				.getString(mCursor.getColumnIndex("subject")).trim() : "NONE" : "NONE";
	}


	/**
	 * Cached row views; newView creates the holder, and bindView rebuilds it only for a view
	 * without a tag.
	 */
	private static class ViewHolder {
		private TextView tvSubject;
		private TextView tvStatus;
		private TextView tvDate;
	}

}
