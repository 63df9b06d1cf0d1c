/*
 * Lists captured images with one row per entry: a label from one list and a picture decoded from
 * the file path at the same index of a second list. Both lists are read by position, so the path
 * list must be at least as long as the label list.
 */
package com.daltario.attendance.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class AttendancePhotoListAdpt extends BaseAdapter{


	Context context;
	int condition = 0;	
	ArrayList<String> data_text;
	ArrayList<String> data_path; 
	
	public AttendancePhotoListAdpt(Context context, ArrayList<String> text,ArrayList<String> myPath) {
		data_text = text;
		data_path = myPath;
		this.context = context;		
	}
	
	@Override
	public int getCount() {
		return data_text.size();
	}
	
	@Override
	public Object getItem(int position) {
		return null;
	}
	
	@Override
	public long getItemId(int position) {
		return data_text.size();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = null;
		// With an empty path list no row is built and null is returned.
		if(data_path.size()>0){
		row = LayoutInflater.from(context).inflate(R.layout.qrcodelist_row, parent, false);
		TextView textview = (TextView) row.findViewById(R.id.codePath);
		textview.setText(data_text.get(position));
		ImageView imgV = (ImageView) row.findViewById(R.id.codeItem);
		 System.out.println("Bitmap Image: " + data_path.get(position));
		 // Each call inflates a fresh row and decodes the whole file, since convertView is not
		 // reused.
		 Bitmap b = BitmapFactory.decodeFile(data_path.get(position));
		 imgV.setImageBitmap(b);
		}
		return row;
	}
}
