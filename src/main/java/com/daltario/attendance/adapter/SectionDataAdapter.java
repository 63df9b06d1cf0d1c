/*
 * Shows a list of sections, each with a title, a status icon and a checkbox, and reports checkbox
 * changes to a MyListViewListener. getView builds a fresh row for each position and sets the icon
 * and checkbox from the item's status. It then attaches a listener that writes the new status back
 * into the list and calls changeIcon with the position and that status. setSections and
 * setSectionDetails swap the backing lists and ask the list to redraw.
 */
package com.daltario.attendance.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltario.attendance.dto.SectionDetailsDTO;
import com.daltario.attendance.model.SectionData;
import com.daltario.attendance.ui.MyListViewListener;
import com.daltario.attendance.ui.R;

import java.util.ArrayList;

public class SectionDataAdapter extends ArrayAdapter<SectionData> {
	/**
	 * Backing list for getCount, getItem and getView; each SectionData's status field is both read
	 * and written here.
	 */
	ArrayList<SectionData> data = null;
	ArrayList<SectionDetailsDTO> sectionDetailData = null;
	/**
	 * Shared field holding the holder of the row most recently built by getView.
	 */
	SectionHolder holder = null;
	int layoutResourceId;
	Context context;
	/**
	 * Receives changeIcon(position, status) after each checkbox change.
	 */
	MyListViewListener myListner;

	public SectionDataAdapter(Context context, int layoutResourceId,
			ArrayList<SectionData> data,
			ArrayList<SectionDetailsDTO> sectDetails,
			MyListViewListener smtc) {
		super(context, layoutResourceId, data);
		this.layoutResourceId = layoutResourceId;
		this.context = context;
		this.data = data;
		this.sectionDetailData = sectDetails;
		this.myListner=smtc;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final int cPos = position;
		View row = convertView;
		SectionData item = data.get(position);
		if (item != null) {
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			// A new row is inflated on every call, even when convertView is given, so each row
			// gets fresh views and its own holder.
			row = inflater.inflate(layoutResourceId, null);

			holder = new SectionHolder();
			holder.txtTitle = (TextView) row.findViewById(R.id.sectionTitle);
			holder.imgIcon = (ImageView) row.findViewById(R.id.completedSectionChkIV);
			
			holder.imgIcon.setVisibility(View.VISIBLE);
			holder.sectionChkBox = (CheckBox) row.findViewById(R.id.sectionChekBox);
			
			if (item.getSectionTitle() != null)

			{
				holder.txtTitle.setText(item.getSectionTitle());
			}
			
			// Status -2 shows the n drawable, 1 shows a tick with the box cleared, and -1 shows
			// the exclamation icon with the box checked; any other value, such as 5, hides the
			// icon and leaves the checkbox as inflated.
			switch (data.get(cPos).status) {
			case -2:
				holder.imgIcon.setBackgroundResource(R.drawable.n);
				break;

			case 1:
				holder.imgIcon.setBackgroundResource(R.drawable.tick_sel);
				holder.sectionChkBox.setChecked(false);
				break;
				
			case -1:
				holder.imgIcon.setBackgroundResource(R.drawable.explamentory_sel);
				holder.sectionChkBox.setChecked(true);
				break;

			default:
				holder.imgIcon.setVisibility(View.INVISIBLE);
				break;
			}
		}

		// The listener must update this row's icon, not the holder of the last bound row
		final SectionHolder rowHolder = holder;
		// The listener is attached after setChecked above, so setting the initial state from the
		// status does not trigger it.
		holder.sectionChkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Unchecking stores -2 and hides the icon, while checking stores -1 and
						// shows the exclamation icon; for example, unchecking row 3 sets
						// data.get(3).status to -2 and calls changeIcon(3, -2).
						if (!isChecked) {
							rowHolder.imgIcon.setVisibility(View.INVISIBLE);
							 data.get(cPos).status = -2;
							myListner.changeIcon(cPos,-2);
						} else {
							 data.get(cPos).status = -1;
							rowHolder.imgIcon.setVisibility(View.VISIBLE);
							rowHolder.imgIcon.setBackgroundResource(R.drawable.explamentory_sel);
							myListner.changeIcon(cPos,-1);
						}
					}
				});
		
		row.setTag(holder);
		return row;
	}

	@Override
	public int getCount() {
		// Count and items come from data, so the list passed to setSections replaces what is shown
		// without changing the list held by the ArrayAdapter superclass.
		return data.size();
	}

	@Override
	public SectionData getItem(int position) {
		return data.get(position);
	}

	public void setSectionDetails(ArrayList<SectionDetailsDTO> sectDetails) {

		sectionDetailData = sectDetails;
		// notifyDataSetChanged followed by notifyDataSetInvalidated makes the attached list
		// rebuild its rows from the current data.
		notifyDataSetChanged();
		notifyDataSetInvalidated();
	}
	
	public void setSections(ArrayList<SectionData> sectDetails) {

		this.data = sectDetails;
		notifyDataSetChanged();
		notifyDataSetInvalidated();
	}

	private static class SectionHolder {
		TextView txtTitle;
		ImageView imgIcon;
		CheckBox sectionChkBox;

	}

}
