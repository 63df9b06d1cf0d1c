/*
 * Shows new guard entries, one row per NewGuardEntryDTO, with name, address, date of birth and
 * contact number. getView inflates new_guard_entry_list_row only when no recycled view is passed
 * and keeps its four text views in a ViewHolderAttachments tag. It then fills them from the
 * constructor's list, by position.
 */
package com.daltario.attendance.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.daltario.attendance.dto.NewGuardEntryDTO;
import com.daltario.attendance.ui.R;

import java.util.ArrayList;

public class NewGuardListViewAdapter extends ArrayAdapter<NewGuardEntryDTO> {
	private Context context;
	private LayoutInflater inflater;
	/**
	 * The same list passed to the superclass; getView reads it by position.
	 */
	private ArrayList<NewGuardEntryDTO> data;
	private NewGuardEntryDTO attachData;
	
	public NewGuardListViewAdapter(Context context, int textViewResourceId,
			ArrayList<NewGuardEntryDTO> objects) {
		super(context, textViewResourceId, objects);
		this.data=objects;
		this.context =context;
		inflater =(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolderAttachments viewHolder=null;
		if (convertView == null) {

			convertView = inflater.inflate(
					R.layout.new_guard_entry_list_row, parent,
					false);

			viewHolder = new ViewHolderAttachments();

			viewHolder.guardName = (TextView) convertView
					.findViewById(R.id.ng_name);
			viewHolder.guardAddress = (TextView) convertView
					.findViewById(R.id.ng_address);
			viewHolder.guardAge = (TextView) convertView
					.findViewById(R.id.ng_age);
			viewHolder.guardContact = (TextView) convertView
					.findViewById(R.id.ng_contact);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolderAttachments) convertView.getTag();
		}
		

		attachData =data.get(position);
		// Title, first name and last name are joined with a space only between first and last; for
		// example, "Mr", "A" and "B" give "MrA B".
		viewHolder.guardName.setText(attachData.getUserTitle()+attachData.getUserFirstName()+" "+attachData.getUserLastName());
		viewHolder.guardAddress.setText(attachData.getUserAddress());
		// The view named for age shows the stored date-of-birth string as it is.
		viewHolder.guardAge.setText(attachData.getUserDOB());
		// The contact number is wrapped in parentheses; for example, 12345 is shown as "(12345)".
		viewHolder.guardContact.setText("("+attachData.getUserContactNo()+")");
		return convertView;
	}
	public static class ViewHolderAttachments {
		TextView guardName;
		TextView guardAddress;
		TextView guardAge;
		TextView guardContact;
		
	}

}
