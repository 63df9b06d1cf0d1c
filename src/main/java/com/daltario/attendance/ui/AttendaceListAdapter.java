/*
 * Binds attendance rows from a cursor to a two-text row layout: a name with a green or red ball
 * drawn to its right, chosen by punch_status, and a formatted time. The name is looked up through
 * ScanUserInfoDAO by scan_userid, falling back to login_userid for login entries. Each bound row
 * opens and closes its own lookup cursors.
 */
package com.daltario.attendance.ui;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daltario.attendance.dao.ScanUserInfoDAO;
import com.daltario.attendance.util.Util;

public class AttendaceListAdapter extends CursorAdapter {
	

	/**
	 * Loaded once in the constructor and shared by every row.
	 */
	private Drawable redBall;
	private Drawable greenBall;
	
	public AttendaceListAdapter(Context context, Cursor c, boolean autoRequery) {
		super(context, c, autoRequery);
		
		Resources res =context.getResources();
		
		redBall= res.getDrawable(R.drawable.red_bull);
		greenBall = res.getDrawable(R.drawable.green_bull);
		
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(context);       
		View view                           = inflater.inflate(R.layout.attendance_record_rowview, parent,false);
		AttendaceListAdapter.ViewHolder holder = new AttendaceListAdapter.ViewHolder();
		holder.loginName = (TextView) view.findViewById(R.id.tv_subject);
		holder.punchTime = (TextView) view.findViewById(R.id.tv_date);
		view.setTag(holder);
		return view;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		// Views from newView already carry a holder; this rebuilds one for any view that arrives
		// without it.
		ViewHolder        holder = (ViewHolder) view.getTag();
		if (holder==null) {
			holder=new ViewHolder();
			holder.loginName = (TextView) view.findViewById(R.id.tv_subject);
			holder.punchTime = (TextView) view.findViewById(R.id.tv_date);

			view.setTag(holder);
		}


		//login_userid  scan_userid  punch_status  punch_timestamp
		System.out.println(cursor.getString(cursor.getColumnIndex("scan_userid")));
		System.out.println(cursor.getInt(cursor.getColumnIndex("punch_status")));
		System.out.println(cursor.getLong(cursor.getColumnIndex("punch_timestamp")));
		
		// Statuses come in pairs (0,1), (2,3), (4,5); the even value of each pair gets the green
		// ball and the odd value the red one, so status 3 is red. Any other value leaves the
		// drawable the view already had.
		if(cursor.getInt(cursor.getColumnIndex("punch_status")) == 2 || 
				cursor.getInt(cursor.getColumnIndex("punch_status")) == 4
				|| cursor.getInt(cursor.getColumnIndex("punch_status")) == 0 ){
			holder.loginName.setCompoundDrawablesWithIntrinsicBounds(null, null, greenBall, null);
		}else if(cursor.getInt(cursor.getColumnIndex("punch_status")) == 3 ||
				cursor.getInt(cursor.getColumnIndex("punch_status")) == 5  
				|| cursor.getInt(cursor.getColumnIndex("punch_status")) == 1){
			holder.loginName.setCompoundDrawablesWithIntrinsicBounds(null, null, redBall, null);
		}

        ScanUserInfoDAO scanUInfoDAO = new ScanUserInfoDAO(context);
		Cursor c= scanUInfoDAO.getUserNameByID(cursor.getString(cursor.getColumnIndex("scan_userid")));
		if(c.getCount()>0){
			holder.loginName.setText(c.getString(c.getColumnIndex("UserName")));
		}else{
			// Only statuses 0 and 1 retry with login_userid; for other statuses with no match the
			// name text is left as it was.
			if(cursor.getInt(cursor.getColumnIndex("punch_status")) == 0 || cursor.getInt(cursor.getColumnIndex("punch_status")) == 1){
				Cursor cc= scanUInfoDAO.getUserNameByID(cursor.getString(cursor.getColumnIndex("login_userid")));
				if(cc.getCount()>0){
					holder.loginName.setText(cc.getString(cc.getColumnIndex("UserName")));
				}
				cc.close();
			}
		}
		c.close();
		
		// Statuses 0 and 1 take their time from the timestamp column, every other status from
		// punch_timestamp; the long is turned into a string before formatting.
		if(cursor.getInt(cursor.getColumnIndex("punch_status")) == 0 || cursor.getInt(cursor.getColumnIndex("punch_status")) == 1){
			holder.punchTime.setText(Util.getFormatedDate(String.valueOf(cursor.getLong(cursor.getColumnIndex("timestamp")))));
		}else{
			holder.punchTime.setText(Util.getFormatedDate(String.valueOf(cursor.getLong(cursor.getColumnIndex("punch_timestamp")))));	
		}

	}


	@Override
	public Cursor getCursor() {
		return super.getCursor();
	}

	@Override
	public Object getItem(int position) {
		return super.getItem(position);
	}

	/**
	 * Caches the two text views of a row so bindView does not search the layout on each bind.
	 */
	private static class ViewHolder {
		private TextView loginName;
		private TextView punchTime;
	}
	
}
