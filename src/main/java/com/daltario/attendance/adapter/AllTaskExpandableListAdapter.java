/*
 * Feeds an ExpandableListView with parent tasks as groups and their subtasks as children,
 * colouring each row's text by task status. Groups come from the list, and a group's children come
 * from the map entry keyed by the group task id as a string. getChild, getChildrenCount and
 * getChildId all go through that same lookup. getGroupView and getChildView reuse convertView and
 * remember the layout's default text colour, so rows with an unmapped status can be reset to it.
 */
package com.daltario.attendance.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltario.attendance.dto.TaskDTO;
import com.daltario.attendance.model.ReplyHistory;
import com.daltario.attendance.ui.R;
import com.daltario.attendance.util.Constants;

import java.util.ArrayList;
import java.util.Map;

/**
 * Two-level task list. Groups are the parent tasks, and each group's children are looked up in the
 * map by the group task's id.
 */
public class AllTaskExpandableListAdapter extends BaseExpandableListAdapter {

	private Context context;
	/**
	 * Keys are parent task ids as decimal strings; for example, a group whose task id is 42 reads
	 * the key "42".
	 */
	private Map<String, ArrayList<TaskDTO>> laptopCollections;
	private ArrayList<TaskDTO> laptops;

	/**
	 * childTASK and parentTASK hold the task last bound by getChildView and getGroupView, and are
	 * overwritten on every call.
	 */
	private TaskDTO childTASK = null;
	private TaskDTO parentTASK = null;
	private ArrayList<ReplyHistory>replyHist =null;
	Resources r =null;
	public AllTaskExpandableListAdapter(Context context,
			ArrayList<TaskDTO> groupParent,
			Map<String, ArrayList<TaskDTO>> groupItem) {
		this.context = context;
		this.laptopCollections = groupItem;
		this.laptops = groupParent;
		replyHist=Constants.replyHistoryList;
		r=context.getResources();
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Every group task id must be a key in the map. A missing key makes get return null, and
		// this call then throws a NullPointerException. The same holds for getChildrenCount.
		return laptopCollections.get(String.valueOf(laptops.get(groupPosition).getTaskId()))
				.get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids come from the child task's id, so they stay with the task when its index changes.
		return ((TaskDTO) getChild(groupPosition, childPosition)).getTaskId();
	}

	/**
	 * Holds a child row's text view and remark image view, plus the text colours the layout gave
	 * the text view before any status colour was applied.
	 */
	public static class ViewHolderItem {
		TextView textViewItem;
		ImageView iv;
		ColorStateList defaultColors;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		childTASK = new TaskDTO();
		childTASK = (TaskDTO) getChild(groupPosition, childPosition);
		ViewHolderItem viewHolder;
		System.out.println("child Task Status: " + childTASK.getTaskStatus());
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (convertView == null) {
			viewHolder = new ViewHolderItem();
			convertView = inflater.inflate(R.layout.child_item, null);
			viewHolder.textViewItem = (TextView) convertView
					.findViewById(R.id.laptop);
			// Captured only when the row is first inflated, before any status colour is set, so it
			// keeps the layout default even after the view is recycled.
			viewHolder.defaultColors = viewHolder.textViewItem.getTextColors();
			viewHolder.iv = (ImageView) convertView
					.findViewById(R.id.remarkDoneIV);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolderItem) convertView.getTag();
		}
		viewHolder.textViewItem.setText(childTASK.getTaskName());
		
		// Text colour by status: 4 red, 3 or 7 green, 0 the orange resource colour, 1 or 2 yellow,
		// 8 blue. Other statuses use the layout's default text colour.
		if (childTASK.getTaskStatus() == 4) {
			viewHolder.textViewItem.setTextColor(Color.RED);
		}
		else if (childTASK.getTaskStatus() == 3 || childTASK.getTaskStatus()==7 ) {
			viewHolder.textViewItem.setTextColor(Color.GREEN);
		}
		else if (childTASK.getTaskStatus() == 0) {
			viewHolder.textViewItem.setTextColor(r.getColor(R.color.orange));
		}
		else if (childTASK.getTaskStatus() == 1 || childTASK.getTaskStatus()==2) {
			viewHolder.textViewItem.setTextColor(Color.YELLOW);
		}
		else if (childTASK.getTaskStatus() == 8 ) {
			viewHolder.textViewItem.setTextColor(Color.BLUE);
		}
		else {
			// Resetting matters here because a recycled row may still carry the colour of the
			// status it showed before.
			viewHolder.textViewItem.setTextColor(viewHolder.defaultColors);
		}

		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Uses the same key lookup as getChild; for example, group 0 whose task id is 7 reports
		// the size of the list stored under "7".
		return laptopCollections.get(String.valueOf(laptops.get(groupPosition).getTaskId()))
				.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return laptops.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return laptops.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Group ids are the parent task ids, which matches the true returned by hasStableIds.
		return laptops.get(groupPosition).getTaskId();
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		parentTASK = new TaskDTO();
		parentTASK = (TaskDTO) getGroup(groupPosition);
		String laptopName = parentTASK.getTaskName();
		System.out.println("Parent Task Status: " + parentTASK.getTaskStatus());
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.group_item, null);
		}
		TextView item = (TextView) convertView.findViewById(R.id.laptop);
		// The text view's tag keeps its original colours and is set only while still empty, so a
		// later status colour is never mistaken for the default.
		if (item.getTag() == null) {
			item.setTag(item.getTextColors());
		}
		// Group titles are always bold, while child rows keep the layout's typeface.
		item.setTypeface(null, Typeface.BOLD);
		item.setText(laptopName);
		
		// Uses the same status-to-colour mapping as the child rows, with the colours saved in the
		// tag as the fallback.
		if (parentTASK.getTaskStatus() == 4) {
			item.setTextColor(Color.RED);
		}
		else if (parentTASK.getTaskStatus() == 3 || parentTASK.getTaskStatus()==7 ) {
			item.setTextColor(Color.GREEN);
		}
		else if (parentTASK.getTaskStatus() == 0) {
			item.setTextColor(r.getColor(R.color.orange));
		}
		else if (parentTASK.getTaskStatus() == 1 || parentTASK.getTaskStatus()==2) {
			item.setTextColor(Color.YELLOW);
		}
		else if (parentTASK.getTaskStatus() == 8 ) {
			item.setTextColor(Color.BLUE);
		}
		else {
			item.setTextColor((ColorStateList) item.getTag());
		}

		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Every child row is selectable, so child click listeners on the list receive taps.
		return true;
	}

}
