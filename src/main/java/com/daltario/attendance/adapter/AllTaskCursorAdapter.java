/*
 * Binds rows of a task cursor to the all_task_row layout, showing name, detail, formatted plan
 * date and a coloured marker for the task status. newView inflates a row, stores its text views in
 * a ViewHolder tag and loads the five marker drawables into fields. bindView then fills that row
 * from the cursor's current position using those holders and drawables. The drawable fields are
 * set only in newView, so bindView relies on newView having run at least once before it.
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

public class AllTaskCursorAdapter extends CursorAdapter {

	/**
	 * Built once from the constructor context and reused by every newView call.
	 */
	private LayoutInflater inflater;

	public AllTaskCursorAdapter(Context mcontext, Cursor c,
			boolean autoRequery) {
		super(mcontext, c, autoRequery);
		inflater = LayoutInflater.from(mcontext);
		res = mcontext.getResources();
		if (c != null)
			System.out.println("cursor count: " + c.getCount());
	}

	/**
	 * Caches the row's three text views as the view tag, so a reused row skips findViewById.
	 */
	private static class ViewHolder {
		TextView taskName;
		TextView dueDate;
		TextView desc;
	}

	private Resources res;
	private Drawable redBull, greenBull, orangeBull, yellowBull, blueBall;

	/**
	 * Looked up again by column name on each bindView call, so they follow whichever cursor is
	 * currently bound.
	 */
	private int tNameColumn, tDesColumn, tStatusColumn, tDateColumn;

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		ViewHolder holder = (ViewHolder) view.getTag();
		if (holder == null) {
			holder = new ViewHolder();
			holder.taskName = (TextView) view.findViewById(R.id.tvTaskName);
			holder.dueDate = (TextView) view.findViewById(R.id.tvDueDate);
			// The desc holder field shows the detail column even though it points at the tvStatus
			// view.
			holder.desc = (TextView) view.findViewById(R.id.tvStatus);
			view.setTag(holder);
		}
		tNameColumn = cursor.getColumnIndex("name");
		tDesColumn = cursor.getColumnIndex("detail");
		tStatusColumn = cursor.getColumnIndex("status");
		tDateColumn = cursor.getColumnIndex("plan_date");
		holder.taskName.setText(cursor.getString(tNameColumn));
		holder.desc.setText(cursor.getString(tDesColumn));
		String fDate = cursor.getString(tDateColumn);
		
		// Util.getFormatedDate turns the raw plan_date string into the text shown as the due date.
		holder.dueDate.setText(Util.getFormatedDate(fDate));
		// Status 4 gives red, 3 or 7 green, 0 or 1 orange, 2 or 9 yellow and 8 blue; for example,
		// a status of 9 puts the yellow marker at the right end of the name.
		int tStatus = cursor.getInt(tStatusColumn);
		// The task status selects the coloured marker shown next to the name.
		
		if (tStatus == 4) {
			// Only the right-hand compound drawable is set; the left, top and bottom slots are
			// cleared to null.
			holder.taskName.setCompoundDrawablesWithIntrinsicBounds(null, null, redBull, null);
		}else if(tStatus == 3 || tStatus == 7){
			holder.taskName.setCompoundDrawablesWithIntrinsicBounds(null, null, greenBull, null);
		}else if(tStatus == 0 || tStatus== 1){
			holder.taskName.setCompoundDrawablesWithIntrinsicBounds(null, null, orangeBull, null);
		}else if(tStatus == 2 || tStatus== 9){
			holder.taskName.setCompoundDrawablesWithIntrinsicBounds(null, null, yellowBull, null);
		}else if(tStatus == 8){
			holder.taskName.setCompoundDrawablesWithIntrinsicBounds(null, null, blueBall, null);
		}
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		View v = inflater.inflate(R.layout.all_task_row, parent, false);
		ViewHolder holder = new ViewHolder();
		holder.taskName = (TextView) v.findViewById(R.id.tvTaskName);
		holder.dueDate = (TextView) v.findViewById(R.id.tvDueDate);
		holder.desc = (TextView) v.findViewById(R.id.tvStatus);

		// The drawables are loaded on every newView call and stored in shared fields, so each
		// newly inflated row reloads all five.
		redBull = res.getDrawable(R.drawable.red_bull);
		greenBull = res.getDrawable(R.drawable.green_bull);
		yellowBull = res.getDrawable(R.drawable.yellow_bull);
		orangeBull = res.getDrawable(R.drawable.orange_bull);
		blueBall = res.getDrawable(R.drawable.light_blue);
		v.setTag(holder);
		return v;
	}

}
