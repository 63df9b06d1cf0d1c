/*
 * Shows a list of uploaded file records, one row per AVPTUploadDTO, with the file name, file path
 * and formatted timestamp. getView inflates ticket_history_list_row only when no recycled view is
 * passed and keeps its text views in a ViewHolder tag. It then fills those views from the list
 * given to the constructor, by position.
 */
package com.daltario.attendance.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.daltario.attendance.dto.AVPTUploadDTO;
import com.daltario.attendance.ui.R;
import com.daltario.attendance.util.Util;

import java.util.ArrayList;

public class FileAdapter extends ArrayAdapter<AVPTUploadDTO> {
	private Context context;
	private LayoutInflater inflater;
	/**
	 * The same list handed to the ArrayAdapter superclass; getView reads it by position.
	 */
	private ArrayList<AVPTUploadDTO> fileList;
	private AVPTUploadDTO fileAttachmentDTO;
	
	public FileAdapter(Context context, int textViewResourceId,
			ArrayList<AVPTUploadDTO> data) {
		super(context, textViewResourceId, data);
		this.context = context;
		fileList=data;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.ticket_history_list_row,
					parent, false);

			holder = new ViewHolder();

			holder.fileName = (TextView) convertView.findViewById(R.id.tv_subject);
			// In this layout the tv_status view shows the file path.
			holder.filePath = (TextView) convertView.findViewById(R.id.tv_status);
			holder.filedate = (TextView) convertView.findViewById(R.id.tv_date);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}


		
		// Holder views are reused, so all three texts are set on every call and no value is left
		// over from a recycled row.
		fileAttachmentDTO= fileList.get(position);
		

		holder.fileName.setText(fileAttachmentDTO.getFilename());
		holder.filePath.setText(fileAttachmentDTO.getFilePath());
		holder.filedate.setText(String.valueOf(Util.getFormatedDate(fileAttachmentDTO.getTimestamp())));
		
		
		
		return convertView;
	}
	
	public static class ViewHolder {
		TextView fileName;
		TextView filedate;
		TextView filePath;
	}

}
