/*
 * Shows one row per synchronization report: when it ran and, for audio, video, pictures and files,
 * the success and failure counts recorded for that run. The report timestamp from each
 * SyncSummaryReport is the key, and getView passes it to eight AVPT_DAO count queries each time a
 * row is bound. Rows are recycled through a ViewHolder tag holding the nine TextViews. The data
 * comes from summaryList, the same list given to ArrayAdapter.
 */
package com.daltario.attendance.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.daltario.attendance.dao.AVPT_DAO;
import com.daltario.attendance.dao.SiteInfoDAO;
import com.daltario.attendance.dao.SiteVisitReportDAO;
import com.daltario.attendance.dao.TemplateFormDAO;
import com.daltario.attendance.model.SyncSummaryReport;
import com.daltario.attendance.ui.R;
import com.daltario.attendance.util.Util;

import java.util.ArrayList;

public class SummaryReportAdapter extends ArrayAdapter<SyncSummaryReport> {
    private LayoutInflater inflater;
    private Context context;
    private ArrayList<SyncSummaryReport> summaryList;
    private SyncSummaryReport summaryRecord;
    /**
     * The four DAOs are constructed once per adapter from the same Context and live as long as it
     * does.
     */
    SiteInfoDAO siteInfoDAO;
    TemplateFormDAO templateDAO;
    AVPT_DAO avptDAO; 
    SiteVisitReportDAO siteVisitReportDAO;

    public SummaryReportAdapter(Context context, int textViewResourceId, ArrayList<SyncSummaryReport> data) {
        super(context, textViewResourceId, data);
        this.context = context;
        summaryList = data;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        siteInfoDAO = new SiteInfoDAO(context);
        templateDAO = new TemplateFormDAO(context);
        avptDAO = new AVPT_DAO(context);
        siteVisitReportDAO = new SiteVisitReportDAO(context);
    }

    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // A new row is inflated and its nine views looked up once; recycled rows reuse the holder
        // in their tag.
        if(convertView == null) {
        	convertView = inflater.inflate(R.layout.sync_summary_list_row, parent, false);
        	holder = new ViewHolder();
        	holder.syncTimestamp = (TextView) convertView.findViewById(R.id.syncTimestamp);
        	holder.audioSCount = (TextView) convertView.findViewById(R.id.audioSCount);
        	holder.audioFCount = (TextView) convertView.findViewById(R.id.audioFCount);
        	holder.videoSCount = (TextView) convertView.findViewById(R.id.videoSCount);
        	holder.videoFCount = (TextView) convertView.findViewById(R.id.videoFCount);
        	holder.pictureSCount = (TextView) convertView.findViewById(R.id.pictureSCount);
        	holder.pictureFCount = (TextView) convertView.findViewById(R.id.pictureFCount);
        	holder.fileSCount = (TextView) convertView.findViewById(R.id.fileSCount);
        	holder.fileFCount = (TextView) convertView.findViewById(R.id.fileFCount);
          convertView.setTag(holder);
        }
        else {
        	holder = (ViewHolder) convertView.getTag();
        }

        // Scratch field that holds only the item of the latest getView call.
        summaryRecord = summaryList.get(position);
        // The same timestamp shown here is the lookup key for every count below, so all of a row's
        // counts refer to one sync run.
        holder.syncTimestamp.setText("Synchronized at "+Util.getFormatedDate(summaryRecord.getReportTimestamp()));
        // Each count is read from the database again whenever the row is bound, including while
        // scrolling. Prepending an empty string turns the number into text, so setText takes its
        // text overload instead of the int one that expects a resource ID.
        holder.audioSCount.setText(""+avptDAO.getAudioSuccessCount(summaryRecord.getReportTimestamp()));
        holder.audioFCount.setText(""+avptDAO.getAudioFailedCount(summaryRecord.getReportTimestamp()));
        holder.videoSCount.setText(""+avptDAO.getVideoSuccessCount(summaryRecord.getReportTimestamp()));
        holder.videoFCount.setText(""+avptDAO.getVideoFailedCount(summaryRecord.getReportTimestamp()));
        holder.pictureSCount.setText(""+avptDAO.getPictureSuccessCount(summaryRecord.getReportTimestamp()));
        holder.pictureFCount.setText(""+avptDAO.getPictureFailedCount(summaryRecord.getReportTimestamp()));
        holder.fileSCount.setText(""+avptDAO.getFileSuccessCount(summaryRecord.getReportTimestamp()));
        holder.fileFCount.setText(""+avptDAO.getFileFailedCount(summaryRecord.getReportTimestamp()));
  
        return convertView;
    }

    /**
     * Holds the row's views: the timestamp, plus an S (success) and F (failed) count view for each
     * media type.
     */
    public static class ViewHolder {
    	TextView syncTimestamp;
    	TextView audioSCount;
    	TextView audioFCount;
    	TextView videoSCount;
    	TextView videoFCount;
    	TextView pictureSCount;
    	TextView pictureFCount;
    	TextView fileSCount;
    	TextView fileFCount;
    }
}
