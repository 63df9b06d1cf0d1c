/*
 * Shows a list of media attachments, one row per AVPTGetMediaListDTO. Each row shows the item's
 * size, file name and URL as text, with a thumbnail background picked from its numeric content
 * type. getView reuses recycled rows through a ViewHolderAttachments tag and reads each item from
 * the same list handed to ArrayAdapter.
 */
package com.daltario.attendance.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltario.attendance.dto.AVPTGetMediaListDTO;
import com.daltario.attendance.ui.R;

import java.util.ArrayList;

public class ShowAttachmentAdapter extends ArrayAdapter<AVPTGetMediaListDTO> {
	
    private LayoutInflater inflater;
    private Context context;
    private ArrayList<AVPTGetMediaListDTO> data;
    /**
     * Scratch field overwritten on every getView call; it holds only the last item bound, not a
     * per-row value.
     */
    private AVPTGetMediaListDTO attachData;

    public ShowAttachmentAdapter(Context context, int textViewResourceId, ArrayList<AVPTGetMediaListDTO> data) {
        super(context, textViewResourceId, data);
        this.data = data;
        this.context = context;
        // The inflater is fetched once here and reused for every new row.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
       
    }

    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolderAttachments viewHolder;

        // A null convertView means the list has no row to recycle, so a fresh row is inflated and
        // its child views are looked up once and kept in the tag.
        if(convertView == null) {
        	convertView = inflater.inflate(R.layout.show_attachment_list_row, parent, false);
        	viewHolder = new ViewHolderAttachments();
        	viewHolder.attachdate = (TextView) convertView.findViewById(R.id.attach_date);
        	viewHolder.attachName = (TextView) convertView.findViewById(R.id.attach_subject);
        	viewHolder.attachPath = (TextView) convertView.findViewById(R.id.attach_status);
        	viewHolder.attachThumb = (ImageView) convertView.findViewById(R.id.attach_thumb);
        	viewHolder.playThumb = (ImageView) convertView.findViewById(R.id.play_thumb);
            convertView.setTag(viewHolder);
        }
        else {
        	viewHolder = (ViewHolderAttachments) convertView.getTag();
        }

        attachData = data.get(position);
        // The file size goes into the view with ID attach_date and the URL into attach_status, so
        // the row's slots are filled by ID rather than by what the IDs name.
        viewHolder.attachdate.setText(String.valueOf(attachData.getFile_filesize()));
        viewHolder.attachName.setText(attachData.getFile_filename());
        viewHolder.attachPath.setText(attachData.getFile_url());
        System.out.println("attachData.getContentType(): "+attachData.getContentType());
        // Content types: 1 audio, 2 video, 3 picture, 4 text
        if(Integer.valueOf(attachData.getContentType()).intValue() == 1)
        	viewHolder.attachThumb.setBackgroundResource(R.drawable.audio_avpt);
        else if(Integer.valueOf(attachData.getContentType()).intValue() == 2)
        	viewHolder.attachThumb.setBackgroundResource(R.drawable.video_avpt);
        else if(Integer.valueOf(attachData.getContentType()).intValue() == 3)
        	viewHolder.attachThumb.setBackgroundResource(R.drawable.picture_avpt);
        else if(Integer.valueOf(attachData.getContentType()).intValue() == 4)
        	viewHolder.attachThumb.setBackgroundResource(R.drawable.text_avpt);
	 	
        // Content types other than 1 to 4 set no background, so a recycled row keeps the thumbnail
        // of the item it showed before.
        return convertView;
    }

    public static class ViewHolderAttachments {
    	TextView attachdate;
    	TextView attachName;
    	TextView attachPath;
    	ImageView attachThumb;
    	ImageView playThumb;
    }
}
