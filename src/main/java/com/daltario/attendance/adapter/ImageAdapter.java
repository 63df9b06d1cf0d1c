/*
 * Lists captured pictures, one row per AVPTUploadDTO, with name, formatted timestamp and a
 * thumbnail. getView reuses rows through a ViewHolder tag. For each position it reads the file's
 * EXIF thumbnail, and when that throws, it decodes the full image file instead. This image work
 * runs on the calling thread each time a row is bound.
 */
package com.daltario.attendance.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltario.attendance.dto.AVPTUploadDTO;
import com.daltario.attendance.ui.R;
import com.daltario.attendance.util.Util;

import java.util.ArrayList;

public class ImageAdapter extends ArrayAdapter<AVPTUploadDTO> {

	private Context context;
	private LayoutInflater inflater;
	private ArrayList<AVPTUploadDTO> data;
	/**
	 * Holds the item for the last bound position and is overwritten on each getView call.
	 */
	private AVPTUploadDTO imgData;

	public ImageAdapter(Context context, int textViewResourceId,
			ArrayList<AVPTUploadDTO> data) {
		super(context, textViewResourceId, data);
		this.context = context;
		this.data = data;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.piccapture_history_list_row,
					parent, false);

			holder = new ViewHolder();

			holder.imageName = (TextView) convertView
					.findViewById(R.id.tv_subject);
			
			holder.imagedate = (TextView) convertView.findViewById(R.id.tv_date);
			holder.imageThumb = (ImageView) convertView.findViewById(R.id.pic_thumb);

			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// object item based on the position
		imgData = data.get(position);

		holder.imageName.setText(imgData.getFilename());
		System.out.println("imgData.getFilePath()"+imgData.getFilePath());
		holder.imagedate.setText(String.valueOf(Util.getFormatedDate(imgData.getTimestamp())));

		System.out.println("imgData.getFilePath() "+imgData.getFilePath());
		// Prefer the EXIF thumbnail; fall back to decoding the whole file
		try {
			// ExifInterface reads the file at the given path; an IO error here goes straight to
			// the catch block.
			ExifInterface exif = new ExifInterface(imgData.getFilePath());

			// getThumbnail returns null when the file has no embedded thumbnail; imageData.length
			// then throws a NullPointerException, which also sends control to the full-file
			// decode.
			byte[] imageData = exif.getThumbnail();

			Bitmap b = BitmapFactory.decodeByteArray(imageData, 0,
					imageData.length);
			holder.imageThumb.setImageBitmap(b);
		} catch (Exception e) {
			// decodeFile returns null when the file cannot be decoded, and setImageBitmap(null)
			// leaves the image view empty.
			Bitmap b =BitmapFactory.decodeFile(imgData.getFilePath());
			holder.imageThumb.setImageBitmap(b);
			e.printStackTrace();
		}

		return convertView;
	}

	public static class ViewHolder {
		TextView imageName;
		ImageView imageThumb;
		TextView imagedate;

	}

}
