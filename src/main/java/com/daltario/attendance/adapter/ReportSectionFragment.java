/*
 * Fragment page that lists downloaded media attachments and opens a tapped item's URL in another
 * app. onCreateView reads the section number and ticket id from its arguments and inflates
 * fragment_screen1. For section 1 it fills the list from DownloadedAVPTGetListDAO through a
 * ShowAttachmentAdapter. Section 2 only loads the records and sets the heading. Item taps reach
 * onItemClick, which takes the URL from that adapter.
 */
package com.daltario.attendance.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.daltario.attendance.dao.DownloadedAVPTGetListDAO;
import com.daltario.attendance.dto.AVPTGetMediaListDTO;
import com.daltario.attendance.ui.R;

import java.util.ArrayList;

public class ReportSectionFragment extends Fragment implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * The fragment argument representing the section number for a fragment.
	 */
	public static final String ARG_SECTION_NUMBER = "section_number";
	private ShowAttachmentAdapter showAttachAdpt = null;
	private Context context;
	ArrayList<AVPTGetMediaListDTO> attachentList = new ArrayList<AVPTGetMediaListDTO>();
	private ListView listView01;
	private TextView txt01;
	private long ticketId;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The fragment must be created with an arguments bundle, or getArguments returns null and
		// this line throws; a missing section key reads as 0 and takes the default branch.
		int posti = getArguments().getInt(ARG_SECTION_NUMBER);
		// getLong returns 0 when the "TicketId" argument is absent.
		ticketId = getArguments().getLong("TicketId");
		View rootView = inflater.inflate(R.layout.fragment_screen1, container,
				false);

		listView01 = (ListView) rootView
				.findViewById(R.id.attendanceRecordListview);
		txt01 = (TextView) rootView.findViewById(R.id.text01);
		listView01.setOnItemClickListener(this);

		String passVal;

		DownloadedAVPTGetListDAO downloadAVPTListDAO = new DownloadedAVPTGetListDAO(
				getActivity());
		switch (posti) {
		case 1:
			passVal = "contents";
			attachentList = downloadAVPTListDAO.getallRecords();
			// The heading reads "Attached contents" for section 1 and "Attached Video" for section
			// 2.
			txt01.setText("Attached " + passVal);
			showAttachAdpt = new ShowAttachmentAdapter(getActivity(),
					R.layout.show_attachment_list_row, attachentList);
			listView01.setAdapter(showAttachAdpt);

			break;
		case 2:
			passVal = "Video";
			attachentList = downloadAVPTListDAO.getallRecords();
			txt01.setText("Attached " + passVal);
			break;
		default:
			break;
		}
		return rootView;
	}

	@Override
	public void onClick(View v) {
		// Only a click on the text01 view refreshes the adapter and the list; clicks on other ids
		// are ignored.
		switch (v.getId()) {
		case R.id.text01:
			showAttachAdpt.notifyDataSetChanged();
			showAttachAdpt.notifyDataSetInvalidated();
			listView01.invalidate();
			System.out.println("Hello");
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		 System.out.println("list item: "+showAttachAdpt.getItem(position).getFile_url());
	     System.out.println("List item: "+showAttachAdpt.getItem(position).getContentType());
	     // The file URL is parsed as given and sent in an ACTION_VIEW intent, so the system picks
	     // an app for its scheme; startActivity throws ActivityNotFoundException when no app
	     // handles it.
	     String url=showAttachAdpt.getItem(position).getFile_url();
	     Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(browserIntent);
	}
}
