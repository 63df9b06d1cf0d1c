package com.daltario.attendance.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.daltario.attendance.dto.MQuestionDTO;
import com.daltario.attendance.dto.SectionDTO;
import com.daltario.attendance.ui.R;

import java.util.ArrayList;
import java.util.Map;

/**
 * Two-level report list. Groups are the sections, and each group's children are the questions
 * the map holds under the section's name.
 */
public class ExpandableListAdapter extends BaseExpandableListAdapter {

	private Context context;
	private ArrayList<SectionDTO> sections;
	private Map<String, ArrayList<MQuestionDTO>> questionCollections;

	public ExpandableListAdapter(Context context, ArrayList<SectionDTO> sections,
			Map<String, ArrayList<MQuestionDTO>> questionCollections) {
		this.context = context;
		this.sections = sections;
		this.questionCollections = questionCollections;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return questionCollections.get(sections.get(groupPosition).getSectionName()).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		MQuestionDTO question = (MQuestionDTO) getChild(groupPosition, childPosition);
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.child_item, null);
		}
		TextView item = (TextView) convertView.findViewById(R.id.laptop);
		item.setText(question.getQuestion());
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return questionCollections.get(sections.get(groupPosition).getSectionName()).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return sections.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return sections.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
			ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.group_item, null);
		}
		TextView item = (TextView) convertView.findViewById(R.id.laptop);
		item.setTypeface(null, Typeface.BOLD);
		item.setText(sections.get(groupPosition).getSectionName());
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
