/*
 * Lists the sections of the first page of a fixed template and marks each section with the status
 * saved for the current audit. onActivityCreated does the loading in one pass. It reads the pages,
 * loads that page's sections and takes the audit id from shared preferences. It then fetches the
 * saved section details, copies their statuses onto the matching sections and binds a
 * SectionDataAdapter. The click, icon and loader callbacks have empty bodies, so nothing reaches
 * the list through a loader.
 */
package com.daltario.attendance.fragment;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.daltario.attendance.adapter.SectionDataAdapter;
import com.daltario.attendance.adapter.SectionListAdapter;
import com.daltario.attendance.dao.AnswersDAO;
import com.daltario.attendance.dao.PageDAO;
import com.daltario.attendance.dao.SectionDAO;
import com.daltario.attendance.dao.SectionDetailsDAO;
import com.daltario.attendance.dto.PageDTO;
import com.daltario.attendance.dto.SectionDTO;
import com.daltario.attendance.dto.SectionDetailsDTO;
import com.daltario.attendance.model.SectionData;
import com.daltario.attendance.ui.MyListViewListener;
import com.daltario.attendance.ui.R;

import java.util.ArrayList;

public class SiteSectionListFragment extends ListFragment implements
OnItemClickListener, MyListViewListener, LoaderManager.LoaderCallbacks<ArrayList<SectionDTO>> {

	private ListView sectionListView;
	private OnSectionSelectListener listener;
	private SectionListAdapter adapter;
	private SharedPreferences sPref = null;
	private AnswersDAO ansDAO = null;
	private ArrayList<SectionData> sectionData;
	private SectionDataAdapter sectionDataAdapter;
	private SectionDAO sectionDAO;
	private SectionDetailsDAO secDetailDAO;
	private ArrayList<SectionDetailsDTO> sectDetails;


	public SiteSectionListFragment() {}

	/**
	 * If the host activity does not implement OnSectionSelectListener, the ClassCastException is
	 * caught and printed, and listener stays null.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			listener = (OnSectionSelectListener) activity;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setEmptyText("No Tickets");
		// Only the first page returned for this template id is used below.
		ArrayList<PageDTO> pageList = new PageDAO(getActivity()).getPages(460165190286052L);
		sectionDAO = new SectionDAO(getActivity());
		

		ansDAO = new AnswersDAO(getActivity());
		secDetailDAO = new SectionDetailsDAO(getActivity());

		// Mode 0 is Context.MODE_PRIVATE. If no "audit_id" is stored, 0 is used, and details are
		// looked up for audit 0.
		sPref = getActivity().getSharedPreferences("auditpref", 0);
		// With no page stored, -1 matches no section, so the list shows its empty text.
		long pageId = pageList.isEmpty() ? -1 : pageList.get(0).getPageId();
		sectionData = sectionDAO.getSectionListFromTemplateId1(pageId);
		System.out.println("sectionData.size(): "+sectionData.size());
		sectDetails = secDetailDAO.getSectionDetails(sPref.getLong("audit_id", 0), pageId);
		// Copy the stored status of each section onto its list entry
		for(SectionDetailsDTO ss: sectDetails){
			for(SectionData sData:sectionData){
				if(ss.getSectionId()==sData.id){
					sData.status = ss.getStatus();
				}
			}
		}
		// The adapter gets both the merged sections and the raw details, with this fragment as its
		// MyListViewListener.
		sectionDataAdapter = new SectionDataAdapter(getActivity(), R.layout.site_section_list_main_row, sectionData, sectDetails, this);
		Resources res = getResources();
		
		ListView lv = getListView();
		lv.setFastScrollEnabled(true);
		// A cache colour hint of 0 is transparent, so scrolling does not paint a solid background
		// behind the rows.
		lv.setCacheColorHint(0);
		lv.setDivider(res.getDrawable(R.drawable.list_divider_color));
		lv.setDividerHeight(1);
		setListAdapter(sectionDataAdapter);
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}
	public interface OnSectionSelectListener{
		public void onSectionSelected(long sectionId);
	}

	@Override
	public void changeIcon(int currentposition, int icon) {

	}
	@Override
	public Loader<ArrayList<SectionDTO>> onCreateLoader(int id, Bundle args) {
		// Returning null is only harmless because this fragment never starts a loader with these
		// callbacks.
		return null;
	}
	@Override
	public void onLoadFinished(Loader<ArrayList<SectionDTO>> loader,
			ArrayList<SectionDTO> data) {

	}
	@Override
	public void onLoaderReset(Loader<ArrayList<SectionDTO>> loader) {

	}
}
