/*
 * Binds a database cursor to list rows inflated from site_section_list_main_row. Each row's title
 * text, completion icon and checkbox are cached in a ViewHolder stored as the view's tag. newView
 * creates the row and its holder, and bindView only rebuilds a holder when the row it receives has
 * none.
 */
package com.daltario.attendance.adapter;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltario.attendance.ui.R;

/**
 * This adapter is handling population of views in SectionList.
 * 
 * 
 */
public class SectionListAdapter extends CursorAdapter {

	/**
	 * The cursor and autoRequery flag go straight to CursorAdapter, which owns the cursor and
	 * decides whether content changes requery it.
	 */
	public SectionListAdapter(Context context, Cursor c, boolean autoRequery) {
		super(context, c, autoRequery);
	}

	
	@Override
	public void bindView(View view, Context context, Cursor c) {

		ViewHolder holder = (ViewHolder) view.getTag();

		// A row made by newView already carries a holder, so this branch runs only for a view that
		// has no tag.
		if (holder == null) {
			holder = new ViewHolder();
			holder.txtTitle = (TextView) view.findViewById(R.id.sectionTitle);
			holder.imgIcon = (ImageView) view
					.findViewById(R.id.completedSectionChkIV);
			// Only this path forces the icon visible; rows built by newView keep whatever
			// visibility the layout declares.
			holder.imgIcon.setVisibility(View.VISIBLE);
			holder.sectionChkBox = (CheckBox) view
					.findViewById(R.id.sectionChekBox);
			view.setTag(holder);
		}
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		final LayoutInflater inflater = LayoutInflater.from(context);
		final View view = inflater.inflate(
				R.layout.site_section_list_main_row, parent, false);
		ViewHolder holder = new ViewHolder();
		holder.txtTitle = (TextView) view.findViewById(R.id.sectionTitle);
		holder.imgIcon = (ImageView) view
				.findViewById(R.id.completedSectionChkIV);
		holder.sectionChkBox = (CheckBox) view
				.findViewById(R.id.sectionChekBox);
		view.setTag(holder);
		return view;
	}

	private static class ViewHolder {
		TextView txtTitle;
		ImageView imgIcon;
		CheckBox sectionChkBox;
	}
}
