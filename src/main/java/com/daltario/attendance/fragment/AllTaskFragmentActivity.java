/*
 * Shows tasks as an expandable list in which each parent task is a group holding the child tasks
 * TaskDAO returns for its id. Tapping a child or long-pressing a group opens
 * GeneralTaskDetailActivity for tasks with status 0–2 and asset code "NONE", and shows a message
 * for completed or expired ones. When that screen returns OK, the groups are rebuilt from the
 * database and TaskSyncService is started, with the progress dialog closed on result code 0.
 * onCreateView creates taskDAO, so it must run before onActivityCreated and onActivityResult use
 * it.
 */
package com.daltario.attendance.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.daltario.attendance.adapter.AllTaskCursorAdapter;
import com.daltario.attendance.adapter.AllTaskExpandableListAdapter;
import com.daltario.attendance.dao.TaskDAO;
import com.daltario.attendance.dto.TaskDTO;
import com.daltario.attendance.receiver.MyResultReceiver;
import com.daltario.attendance.service.TaskSyncService;
import com.daltario.attendance.ui.GeneralTaskDetailActivity;
import com.daltario.attendance.ui.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

public class AllTaskFragmentActivity extends Fragment implements MyResultReceiver.Receiver,ExpandableListView.OnChildClickListener,AdapterView.OnItemLongClickListener{
	private TaskDAO taskDAO;
	private ProgressDialog dialog;

	private AllTaskCursorAdapter mAdapter;
	private MyResultReceiver mReceiver;
	private ArrayList<TaskDTO> parentList=null;
	/**
	 * Child lists keyed by the parent's task id as a string, the key the adapter is given.
	 */
	private Map<String,ArrayList<TaskDTO> >childCollection;
	private ExpandableListView expandableListView;
	private AllTaskExpandableListAdapter adapter;
	private ArrayList<TaskDTO> childList=null;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		taskDAO = new TaskDAO(getActivity());
		// Inflated with no parent; the list itself is looked up later through the activity.
		View v=inflater.inflate(R.layout.all_task_expandable_listview, null);
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		taskDAO.getTaskList();
		parentList = taskDAO.getParentTasks();

		// LinkedHashMap keeps the parents' order. The key is the task id, so parents with the same
		// name keep their own children.
		childCollection = new LinkedHashMap<String, ArrayList<TaskDTO> >();
		// One database query per parent, so the work grows with the number of parents.
		for(int i=0;i<parentList.size();i++){
			System.out.println("Parent taks Name: " + parentList.get(i).getTaskName() + ": id : " + parentList.get(i).getParenttodoId());
			childList = new ArrayList<TaskDTO>();
			childList = taskDAO.getChildTasks(parentList.get(i).getTaskId());
			childCollection.put(String.valueOf(parentList.get(i).getTaskId()), childList);
		}

		System.out.println("Parent list: " + parentList.size());
		System.out.println("child list: " + childCollection.size());
		// Found through the activity, so this fragment's layout must already be attached.
		expandableListView = (ExpandableListView) getActivity().findViewById(R.id.allTaskExpandList);
		adapter = new AllTaskExpandableListAdapter(getActivity(), parentList, childCollection);
		expandableListView.setAdapter(adapter);
		expandableListView.setOnChildClickListener(this);
		expandableListView.setOnItemLongClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 0) {
			if (resultCode == Activity.RESULT_OK) {
				// Repeats the build from onActivityCreated and sets a new adapter, so the groups
				// show any status changes before the upload starts.
				parentList = taskDAO.getParentTasks();
				childCollection = new LinkedHashMap<String, ArrayList<TaskDTO> >();
				for(int i=0;i<parentList.size();i++){
					System.out.println("Parent taks Name: " + parentList.get(i).getTaskName() + ": id : " + parentList.get(i).getParenttodoId());
					childList = new ArrayList<TaskDTO>();
					childList = taskDAO.getChildTasks(parentList.get(i).getTaskId());
					childCollection.put(String.valueOf(parentList.get(i).getTaskId()), childList);
				}
				adapter = new AllTaskExpandableListAdapter(getActivity(), parentList, childCollection);
				expandableListView.setAdapter(adapter);
			System.out.println("I am in all task fragmetn back");
				syncTasks();
			}
		}

	}

	/*
	 * Send all the saved tasks from local DB to server
	 */
	private void syncTasks() {
		/*
		 * below three lines is used to show the dialog
		 */
		dialog = new ProgressDialog(getActivity());
		dialog.show();
		dialog.setMessage("Uploading, Please Wait..");

		/*
		 * Below code will be used to update/sync data to server
		 */
		mReceiver = new MyResultReceiver(new Handler());
		mReceiver.setReceiver(this);
		Intent intent = new Intent(Intent.ACTION_SYNC, null, getActivity(),
				TaskSyncService.class);
		intent.putExtra("Receiver", mReceiver);
		getActivity().startService(intent);

	}

	/**
	 * True when plan time plus duration and expiry minutes is earlier than now; an expiry of 0 or
	 * less never counts as expired. Example: plan 0 with 30 and 10 minutes expires at 2,400,000.
	 */
	private boolean isTaskExpired(TaskDTO task) {
		System.out
		.println("task.getPlanDate(): " + task.getTaskPlanDate());
		int expTime = task.getExpiryTime();
		int planDur = task.getTaskPlanDuration();
		Date dt = new Date();
		if (expTime > 0) {
			long expTimePlusPlanDate = Long
					.parseLong(task.getTaskPlanDate())
					+ (planDur * 60 * 1000)
					+ (expTime * 60 * 1000);
			return (expTimePlusPlanDate < dt.getTime()) ? true : false;
		}

		return false;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		TaskDTO task =new TaskDTO();
		task = (TaskDTO) adapter.getChild(groupPosition, childPosition);
		System.out.println("Task Name: " + task.getTaskName());
		switch (task.getTaskStatus()) {
		case 0:
		case 1:
		case 2:
			// Tasks with status 0–2 and any other asset code get no response.
			if (task.getAssetCode().equalsIgnoreCase("NONE")) {
				Intent i = new Intent(getActivity(),
						GeneralTaskDetailActivity.class);
				i.putExtra("Task", task);
				startActivityForResult(i, 0);
			}
			break;
		case 3:
			Toast.makeText(getActivity(), "Task has completed",Toast.LENGTH_LONG).show();
			break;
		case 4:
			Toast.makeText(getActivity(), "Task has expired",Toast.LENGTH_LONG).show();
			break;
		}

		// Returning true marks the click as handled.
		return true;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
			long id) {
		ExpandableListView listView = (ExpandableListView)parent;
		// Turns the flat position into a packed one; only group rows are handled, and a long press
		// on a child is consumed without any action.
		long pos = listView.getExpandableListPosition(position);
		int itemType = ExpandableListView.getPackedPositionType(pos);
		int groupPos = ExpandableListView.getPackedPositionGroup(pos);
		if (itemType == ExpandableListView.PACKED_POSITION_TYPE_GROUP) {
		TaskDTO task = new TaskDTO();
		task = (TaskDTO) adapter.getGroup(groupPos);
		System.out.println("Parent task name: " + task.getTaskName());
		switch (task.getTaskStatus()) {
		case 0:
		case 1:
		case 2:
			if (task.getAssetCode().equalsIgnoreCase("NONE")) {
				Intent i = new Intent(getActivity(),
						GeneralTaskDetailActivity.class);
				i.putExtra("Task", task);
				startActivityForResult(i, 0);
			}
			break;
		case 3:
			Toast.makeText(getActivity(), "Task has completed",Toast.LENGTH_LONG).show();
			break;
		case 4:
			Toast.makeText(getActivity(), "Task has expired",Toast.LENGTH_LONG).show();
			break;
		}
		}
		return true;
	}

	@Override
	public void onReceiveResult(int resultCode, Bundle resultData) {
		System.out.println("result code: " + resultCode);
		// Only result code 0 closes the dialog; other codes leave it shown.
		if (resultCode == 0) {
			dialog.cancel();
		}
	}

}
