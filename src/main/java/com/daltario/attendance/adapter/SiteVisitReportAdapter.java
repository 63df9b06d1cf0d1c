/*
 * Lists pages by name, one PageDTO per row, using the site_visit_report_view_row layout. getView
 * inflates a row only when none is recycled and caches its single TextView in a ViewHolder tag. It
 * then sets the text from pageList, the same list given to ArrayAdapter.
 */
package com.daltario.attendance.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.daltario.attendance.dto.PageDTO;
import com.daltario.attendance.ui.R;

import java.util.ArrayList;

public class SiteVisitReportAdapter extends ArrayAdapter<PageDTO> {
	private LayoutInflater inflater;
    private Context context;
    private ArrayList<PageDTO> pageList;
    /**
     * Last bound item; overwritten on each getView call.
     */
    private PageDTO pageDTO;
	
    public SiteVisitReportAdapter(Context context, int textViewResourceId, ArrayList<PageDTO> data) {
        super(context, textViewResourceId, data);
        this.context = context;
        pageList = data;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
       
    }
    @Override
	public View getView(int position, View convertView, ViewGroup parent) {
    	ViewHolder holder;
    	 // The ListView recycles rows, so only a new row needs inflating and a holder; otherwise
    	 // the tag already carries one.
    	 if (convertView == null) {
    		 convertView = inflater.inflate(R.layout.site_visit_report_view_row, parent, false);
             holder = new ViewHolder();
             holder.pageTitle = (TextView) convertView.findViewById(R.id.page_view_type);
             convertView.setTag(holder);
         } 
    	 else {
             holder = (ViewHolder) convertView.getTag();
         }
    	 pageDTO = pageList.get(position);
    	 holder.pageTitle.setText(pageDTO.getPageName());
    	return convertView;
	}
    
    public static class ViewHolder{
    	TextView pageTitle;
    }
}
