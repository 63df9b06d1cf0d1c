/*
 * Lists site visits, each row showing the branch name, the check-in time and, when present, the
 * check-out time, formatted through Util.getFormatedDate. Rows are recycled, but their three
 * TextViews are looked up again on every getView call. A zero check-out timestamp means no
 * check-out and leaves that field blank. getDate is a separate static helper that formats epoch
 * milliseconds with a caller-given pattern.
 */
package com.daltario.attendance.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.daltario.attendance.dto.Site_Visit_DTO;
import com.daltario.attendance.ui.R;
import com.daltario.attendance.util.Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class Site_List_Adapter extends ArrayAdapter<Site_Visit_DTO> {
	private Context context;
	private Holder holder = null;
	ArrayList<Site_Visit_DTO> site_List;
	
	public Site_List_Adapter(final Context context, final int resource,final ArrayList<Site_Visit_DTO> objects) {
		super(context, resource, objects);
		site_List = objects;
		System.out.println("site_List "+site_List.size());
		this.context = context;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			final LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflating with a null parent means the layout parameters declared on the row's root
			// in XML are not applied.
			convertView = inflater.inflate(R.layout.site_visited_list_item, null);
		}
		// A new Holder is built on each call and not stored in the view tag, so it only lives
		// until the next call.
		holder = new Holder();
		holder.nm_TXT = (TextView) convertView.findViewById(R.id.site_visit_nm_);
		holder.time_TXT = (TextView) convertView.findViewById(R.id.site_visit_time);
		holder.outtime_TXT = (TextView) convertView.findViewById(R.id.site_visit_outtime);
		holder.nm_TXT.setText(site_List.get(position).getPartybranchname());
		String time = Util.getFormatedDate(site_List.get(position).getTimestamp());
		holder.time_TXT.setText(time);
		System.out.println("site_List.get(position).getChkOutTimestamp() "+position+"   "+site_List.get(position).getChkOutTimestamp());
		// Zero stands for a visit with no check-out yet; setting empty text also clears any time
		// left on a recycled row.
		if(site_List.get(position).getChkOutTimestamp() == 0){
			holder.outtime_TXT.setText("");
		}
		else if(site_List.get(position).getChkOutTimestamp() == 0){
			holder.outtime_TXT.setText("");
		}
		else{
			String outtime = Util.getFormatedDate(site_List.get(position).getChkOutTimestamp());
			holder.outtime_TXT.setText(outtime);
		}

		return convertView;
	}

	public class Holder {
		TextView nm_TXT, time_TXT, outtime_TXT;
	}
	/**
	 * Uses the device's default time zone and locale; for example milliSeconds 0 with pattern
	 * yyyy-MM-dd gives 1970-01-01 in UTC and 1969-12-31 in zones west of it.
	 */
	public static String getDate(long milliSeconds, String dateFormat)
    {
        // Create a DateFormatter object for displaying date in specified format.
        SimpleDateFormat formatter = new SimpleDateFormat(dateFormat);

        // Create a calendar object that will convert the date and time value in milliseconds to date. 
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(milliSeconds);
        return formatter.format(calendar.getTime());
    }
}
