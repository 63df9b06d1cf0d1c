/*
 * Shows the locally stored tasks in a scrolling list that loader 0 fills, and refreshes it by
 * restarting that loader on resume, after an expired task is marked and after more tasks are
 * downloaded. On startup it deletes past tasks and stores the id of a task planned within the next
 * ten minutes in preferences. A 30-second handler loop then scrolls the list to that task. Tapping
 * a row rebuilds a TaskDTO from the cursor and, depending on expiry and status, opens a detail
 * screen, offers a site visit report or shows a message. An OK result from either screen starts
 * TaskSyncService, and scrolling to the end with a network fetches more tasks.
 */
package com.daltario.attendance.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ListFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.Toast;

import com.daltario.attendance.AsyncTasks.GetMoreTaskAsyncTask;
import com.daltario.attendance.Interface.IDialogEventListeners;
import com.daltario.attendance.adapter.AllTaskCursorAdapter;
import com.daltario.attendance.cursorloader.TaskCursorLoader;
import com.daltario.attendance.dao.SiteInfoDAO;
import com.daltario.attendance.dao.TaskDAO;
import com.daltario.attendance.dao.TicketTaskOffsetDAO;
import com.daltario.attendance.dto.TaskDTO;
import com.daltario.attendance.model.TicketTaskOffset;
import com.daltario.attendance.receiver.MyResultReceiver;
import com.daltario.attendance.service.AsyncDelegate;
import com.daltario.attendance.service.TaskSyncService;
import com.daltario.attendance.ui.GeneralTaskDetailActivity;
import com.daltario.attendance.ui.R;
import com.daltario.attendance.ui.SiteVisitReportActivity_SlideMenu;
import com.daltario.attendance.util.Alertviews;
import com.daltario.attendance.util.Util;
import com.daltario.services.CheckNetwork;

import java.util.Calendar;

/**
 * This class will get the task list from @TaskDAO and put into @AllTaskCursorAdapter
 */
public class AllTaskFragment extends ListFragment implements LoaderManager.LoaderCallbacks<Cursor>,
		MyResultReceiver.Receiver, AbsListView.OnScrollListener,AsyncDelegate,IDialogEventListeners {
	private TaskDAO taskDAO;

	/**
	 * Shared by the upload sync and the more-task download; onReceiveResult and asyncComplete each
	 * cancel whichever dialog was created last.
	 */
	private ProgressDialog dialog = null;
	ListView lv;
	private AllTaskCursorAdapter mAdapter;
	/**
	 * Cursor this fragment placed on the adapter itself (the first list or one made after a
	 * download), as opposed to the loader's cursors; onLoadFinished closes it once a loader cursor
	 * replaces it.
	 */
	private Cursor ownCursor;
	private MyResultReceiver mReceiver;
	private CheckNetwork chkNetwork;
	/**
	 * syncStatus turns false after a failed download, which stops onScroll from asking for more;
	 * isLoading blocks a second request while one is running.
	 */
	private boolean syncStatus=true,isLoading=false;
	/**
	 * Template of the row that raised the site visit prompt, read later by onPoistiveClickListener
	 * together with alertTask.
	 */
	private long taskTemplateId=-1;
	private SharedPreferences userPref;
	private SharedPreferences sPrefTask;
	private TaskDTO alertTask;
	final Handler handler = new Handler();
	/**
	 * List position the highlight runnable last scrolled to; -1 until its first run.
	 */
	private int currentPointer = -1;
	private boolean isOfflineMode=false;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		taskDAO = new TaskDAO(getActivity());
		chkNetwork=new CheckNetwork(getActivity());
		userPref=getActivity().getSharedPreferences("authentication",Context.MODE_PRIVATE);
		// Picks which network error onScroll shows when there is no connection.
		isOfflineMode=userPref.getBoolean("Offline", false);
		/*
		 * the below method is used to delete the records whose plan date is less than current date                      
		 */
		taskDAO.deleteYesterdayTask();

		// Given straight to the adapter so rows can show before the loader delivers its own
		// cursor.
		Cursor c=taskDAO.getTaskList();
		
		// Must run before the delayed runnable below reads "listItemID".
		getUpcomingTaskRecord();
		mAdapter = new AllTaskCursorAdapter(getActivity(), c, true);
		ownCursor = c;
		/*
		 * The below line is used to display the list of @AllTaskCursorAdapter in this fragment
		 */
		setListAdapter(mAdapter);
		
		final Resources res = getResources(); 
		lv = getListView();
		lv.setFastScrollEnabled(true);
		lv.setOnScrollListener(this);
		lv.setCacheColorHint(0);
		lv.setDivider(res.getDrawable(R.drawable.list_divider_color));
		lv.setDividerHeight(1);

		setEmptyText("No Task");
		// Keeps the progress indicator up until onLoadFinished shows the list.
		setListShown(false);

		/*
		 * Initialize the Loader that will release query in background
		 */
		getLoaderManager().initLoader(0, null, this);
		
		
		//For task upcoming scroll highlighting
		
		sPrefTask = getActivity().getSharedPreferences("showCurrentItemOnTopPref", Context.MODE_PRIVATE);
		// Every 30 seconds, finds the stored task id among the adapter rows and scrolls to it; the
		// runnable posts itself again only when the id is found, so a missing id ends the cycle.
		// Example: id at row 5 gives selection 5 and pointer 6, and the next run goes ahead while
		// 6 is below the row count.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				
				if(currentPointer < mAdapter.getCount()) {
					System.out.println("ForCurrent: " +sPrefTask.getLong("listItemID", -1));
					currentPointer = getItemPosition(sPrefTask.getLong("listItemID", -1));
					System.out.println("currentPointer: " +currentPointer);
					if(currentPointer != -1) {
						lv.setSelection(currentPointer);
						handler.postDelayed(this, 30000);
						currentPointer = currentPointer + 1;
					}
				}

			}
		}, 30000);

	}
	
	/**
	 * Queries tasks planned between now and ten minutes from now; every row overwrites
	 * "listItemID", so the last row returned is kept, and with no rows the earlier stored id
	 * stays.
	 */
	private void getUpcomingTaskRecord() {
		Calendar cal=Calendar.getInstance();
		cal.add(Calendar.MINUTE, 10);
		Cursor cc=taskDAO.getScheduleTaskList(System.currentTimeMillis(),cal.getTimeInMillis());
		long tId = -1;
		if(cc != null && cc.moveToFirst()) {
		do {
			System.out.println("Upcoming task date: " + Util.getFormatedDate(cc.getString(cc.getColumnIndex("plan_date"))));
			tId = cc.getLong(cc.getColumnIndex("_id"));
			sPrefTask = getActivity().getSharedPreferences("showCurrentItemOnTopPref", Context.MODE_PRIVATE);
			sPrefTask.edit().putLong("listItemID",tId).commit();
		}while(cc.moveToNext());
	}
		if (cc != null) {
			cc.close();
		}
	
	}

	@Override
	public void onDestroyView() {
		// Drops the pending highlight runnable and any posted refresh, so neither touches the list
		// after its view is gone.
		handler.removeCallbacksAndMessages(null);
		super.onDestroyView();
	}

	/**
	 * Linear scan comparing column 0 of each row with the id and returning the first matching
	 * position, or -1; getItem moves the adapter's cursor as it goes.
	 */
	private int getItemPosition(long id) {


		for(int i = 0; i<mAdapter.getCount(); i++) {

			Cursor cursor = (Cursor) lv.getAdapter().getItem(i);
			long dd=cursor.getLong(0);
			if(id == dd) {
				System.out.println("Task id: " + dd);
			}

		}


		for(int i = 0; i<mAdapter.getCount(); i++) {

			Cursor cursor = (Cursor) lv.getAdapter().getItem(i);
			long dd=cursor.getLong(0);
			if(dd == id) {
				return i;
			}

		}
		return -1; 
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Re-queries on every resume, so changes made on the screens opened from here are shown.
		getLoaderManager().restartLoader(0, null, this);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 0 is used for both the detail screen and the site visit report.
		if (requestCode == 0) {
			if (resultCode == Activity.RESULT_OK) {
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
		dialog.setMessage(getResources().getString(R.string.server_data_sync));

		/*
		 * Below code will be used to update/sync data to server
		 */
		mReceiver = new MyResultReceiver(new Handler());
		// The Handler created here delivers onReceiveResult on the main thread.
		mReceiver.setReceiver(this);
		Intent intent = new Intent(Intent.ACTION_SYNC, null, getActivity(),
				TaskSyncService.class);
		intent.putExtra("Receiver", mReceiver);
		getActivity().startService(intent);

	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		// getItem returns the adapter's cursor moved to this row, so all the reads below come from
		// that row.
		Cursor cursor = (Cursor) l.getAdapter().getItem(position);
		System.out.println("list click: " + cursor.getCount());
		TaskDTO task=new TaskDTO();
		task.setTaskId(cursor.getLong(cursor.getColumnIndex("_id")));
		task.setTaskName(cursor.getString(cursor.getColumnIndex("name")));
		task.setTaskDetails(cursor.getString(cursor.getColumnIndex("detail")));
		task.setTaskStatus(cursor.getInt(cursor.getColumnIndex("status")));
		task.setTaskPlanDate(cursor.getString(cursor.getColumnIndex("plan_date")));
		task.setAssetId(cursor.getLong(cursor.getColumnIndex("asset_id")));
		task.setAssetCode(cursor.getString(cursor.getColumnIndex("asset_code")));
		task.setActivityId(cursor.getLong(cursor.getColumnIndex("activity_id")));

		System.out.println("ACTIVITY_ID "+cursor.getLong(cursor.getColumnIndex("activity_id")));
		task.setExpiryTime(cursor.getInt(cursor.getColumnIndex("expirytime")));
		task.setTaskPlanDuration(cursor.getInt(cursor.getColumnIndex("plan_dur")));
		task.setCreatedbyId(cursor.getLong(cursor.getColumnIndex("createdbyid")));
		task.setGraceTime(cursor.getInt(cursor.getColumnIndex("gracetime")));
		task.setPartyBranchId(cursor.getLong(cursor.getColumnIndex("party_branch_id")));
		task.setUserGroupId(cursor.getLong(cursor.getColumnIndex("assignedtogroupid")));
		task.setAssigntoUserID(cursor.getLong(cursor.getColumnIndex("assignedtouserid")));
		task.setAssigntoRoleID(cursor.getLong(cursor.getColumnIndex("assignedtoroleid")));
		task.setAssigntoName(cursor.getString(cursor.getColumnIndex("assignedtoname")));
		task.setAssigntoCode(cursor.getString(cursor.getColumnIndex("assignedtocode")));
		System.out.println(" Task template id*********** "+cursor.getLong(cursor.getColumnIndex("TEMPLATEID")));


		int graceTime=task.getGraceTime();

		// Plan time plus duration, expiry and grace minutes in milliseconds. Example: plan
		// 1,000,000 with 30, 10 and 5 minutes gives 1,000,000 + 45 × 60,000 = 3,700,000.
		long expirDate=Long.parseLong(task.getTaskPlanDate().trim())+(task.getTaskPlanDuration()*60*1000)+
		(task.getExpiryTime()*60*1000)+
		(task.getGraceTime()*60*1000);
		long planDate=Long.parseLong(task.getTaskPlanDate().trim());

		// Stays 0 when the expiry time is 0 or less, so such tasks skip the expiry check; -1 from
		// checkExpiry is handled as expired and 1 as too early.
		int isExpiry=0;
		if (task.getExpiryTime()>0) {
			isExpiry=Util.checkExpiry(expirDate, planDate,graceTime);
		}
		if(isExpiry==0) {

			System.out.println("task.getTaskStatus(): " + task.getTaskStatus());
			// Statuses 0, 1, 2 and 9 can be opened, 3 and 4 only show a message, and any other
			// status does nothing.
			switch (task.getTaskStatus()) {

			case 0:
			case 1:
			case 2:
			case 9:




				/*
				 * Here we are checking whether the task is placed for site visit report	
				 */


				if(cursor.getLong(cursor.getColumnIndex("TEMPLATEID"))!=-1){

					// Only a template id other than -1 and 0 leads to the site visit prompt; both
					// of those values open the general detail screen.
					if(cursor.getLong(cursor.getColumnIndex("TEMPLATEID"))!=0){
						// Kept in fields because the alert's callback does not carry the task.
						alertTask=task;
						taskTemplateId=cursor.getLong(cursor.getColumnIndex("TEMPLATEID"));
						Alertviews alertView=new Alertviews(getActivity(), this);
						alertView.showYesNoAlertBox(getResources().getString(R.string.siteVisitAlert));


					}else{

						Intent i=new Intent(getActivity(), GeneralTaskDetailActivity.class);
						i.putExtra("Task", task);
						startActivityForResult(i, 0);	
					}	
				} else{

					Intent i=new Intent(getActivity(), GeneralTaskDetailActivity.class);
					i.putExtra("Task", task);
					startActivityForResult(i, 0);
				}


				break;
			case 3:
				Toast.makeText(getActivity(), "Task has been completed", Toast.LENGTH_LONG).show();
				break;
			case 4:
				Toast.makeText(getActivity(), "Task has expired", Toast.LENGTH_LONG).show();
				break;
			}
		}else if(isExpiry==-1){

			if (task.getTaskStatus()==3) {
				Toast.makeText(getActivity(), "Task has been completed", Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(getActivity(), "Task has expired", Toast.LENGTH_LONG).show();
				// The expired status 4 is saved first, so the refresh posted below shows it.
				taskDAO.changeStatus(task.getTaskId(),4,task.getAssigntoUserID(),task.getUserGroupId(),task.getAssigntoRoleID());

				/*
				 * post this runnable to get the task list updated
				 */

				handler.post(new Runnable()
				{
					@Override
					public void run()
					{
						getUpdatedList();					
					}
				});

			}
		} else if (isExpiry==1) {

			if (task.getTaskStatus()==3) {
				Toast.makeText(getActivity(), "Task has been completed", Toast.LENGTH_LONG).show();
			} else {
				Alertviews custDialog=new Alertviews(getActivity(), this);
				custDialog.showMessgeAlertBox("This task can be done at "+Util.getFormatedDate(planDate));
			}

		}
	}

	
	/*
	 * This method will be used to make the task list updated 
	 */
	private void getUpdatedList() {
		getLoaderManager().restartLoader(0, null, this);
	}

	/*
	 * This method will help generating cursor that have all task  
	 */
	@Override
	public Loader<Cursor> onCreateLoader(int arg0, Bundle arg1) {
		// Loader 0 is always this loader built with -1.
		return new TaskCursorLoader(getActivity(),-1);
	}

	@Override
	public void onLoadFinished(Loader<Cursor> arg0, Cursor cursor) {
		// swapCursor leaves the old cursor open; the loader closes its own cursors, and a cursor
		// set directly on the adapter is closed here.
		Cursor old = mAdapter.swapCursor(cursor);
		// Only the cursor set by this fragment is closed here; the loader manages its own cursors.
		if (old != null && old == ownCursor) {
			old.close();
			ownCursor = null;
		}

		// The list should now be shown.
		if (isResumed()) {
			setListShown(true);
		} else {
			setListShownNoAnimation(true);
		}

	}

	@Override
	public void onLoaderReset(Loader<Cursor> arg0) {
		// Releases the adapter's reference to the cursor the loader is about to close.
		mAdapter.swapCursor(null);
	}

	@Override
	public void onReceiveResult(int resultCode, Bundle resultData) {
		System.out.println("result code: " + resultCode);
		// Only result code 0 closes the dialog; other codes leave it shown.
		if (resultCode == 0) {
			dialog.cancel();
		}
	}
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		System.out.println("firstVisibleItem "+firstVisibleItem+" visibleItemCount "+visibleItemCount);

		boolean chkNet=chkNetwork.checkInternetConnection();
		// More tasks are requested only when the list is scrolled off its top and the last row is
		// visible.
		if(firstVisibleItem != 0 &&totalItemCount>0){

			// Example: first visible 12 with 8 visible gives 20, which matches a total of 20 and
			// triggers a download.
			int lastVisibleItem = firstVisibleItem + visibleItemCount;
			System.out.println("lastVisibleItem: " + lastVisibleItem);
			System.out.println("totalItemCount: " + totalItemCount);
			if(lastVisibleItem==totalItemCount&&syncStatus==false){

				if(isLoading==false){
					System.out.println("No more records");
				}
			}else if(lastVisibleItem==totalItemCount&&syncStatus==true){

				// isLoading is set before anything else, so the scroll callbacks that follow do
				// not start a second download.
				if(isLoading==false){
					if(chkNet){
						isLoading=true;
						dialog = new ProgressDialog(getActivity());
						dialog.show();
						dialog.setMessage("Downloading Tasks, Please Wait..");
						// Not cancelable, so only asyncComplete closes it.
						dialog.setCancelable(false);
						callForMoreTask();

					}else{
						if(isOfflineMode)
							chkNetwork.showOfflineRelatedERROR(getActivity());
						else
							chkNetwork.showNWError();
					}

				}
			}
		}

	}
	/**
	 * Reads the stored offsets for the current user id (-1 when absent) and runs
	 * GetMoreTaskAsyncTask, which reports back through asyncComplete.
	 */
	private void callForMoreTask() {

		TicketTaskOffsetDAO taskTicketOffset=new TicketTaskOffsetDAO(getActivity());
		TicketTaskOffset ticketTaskOffset=taskTicketOffset.getValues(userPref.getLong("user_id", -1));
		GetMoreTaskAsyncTask getMoreTask= new GetMoreTaskAsyncTask(getActivity(), ticketTaskOffset.getTaskoffset(), ticketTaskOffset.getTaskoffset(), this);
		getMoreTask.execute();
	}
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}
	@Override
	public void asyncComplete(boolean success) {
		isLoading=false;
		dialog.cancel();
		if (success) {
			Cursor c=taskDAO.getTaskList();
			if (c!=null) {
				// changeCursor closes the previous cursor; ownCursor tracks the new one so
				// onLoadFinished closes it when the restarted loader delivers.
				mAdapter.changeCursor(c);
				ownCursor = c;
				mAdapter.notifyDataSetChanged();
				getLoaderManager().restartLoader(0, null, this);
				syncStatus=true;
			}
		} else {
			// A failed download stops later scroll-triggered requests.
			syncStatus=false;
		}
	}
	@Override
	public void onNegativeClickListener(int type, String msg) {

	}
	/**
	 * Runs on "Yes" at the site visit prompt: finds the site name from the branch id and the OU id
	 * from that name, saves the task's assignment in preferences, and opens the report screen with
	 * request code 0, so an OK return triggers a sync.
	 */
	@Override
	public void onPoistiveClickListener(final int type, String msg) {


		System.out.println("task.getPartyBranchId(): " + alertTask.getPartyBranchId());
		SiteInfoDAO siteInfoDAO=new SiteInfoDAO(getActivity());

		String ss=siteInfoDAO.getsiteName(alertTask.getPartyBranchId());
		int val=taskDAO.getWorkFlowStatus(alertTask.getTaskId());
		long selectedOUID=siteInfoDAO.getOUId(ss);
		System.out.println(" selected ouid "+selectedOUID);
		System.out.println("SS: " + ss);

		SharedPreferences assiignPREF=getActivity().getSharedPreferences("guard_tour_like_task_pref",Context.MODE_PRIVATE);
		assiignPREF.edit().putLong("task_gaurdtour_id",alertTask.getTaskId()).commit();
		assiignPREF.edit().putLong("assign_to_gaurdtour", alertTask.getAssigntoUserID()).commit();
		assiignPREF.edit().putLong("assign_to_groupId",alertTask.getUserGroupId()).commit();
		assiignPREF.edit().putLong("assign_to_roleId", alertTask.getAssigntoRoleID()).commit();
		assiignPREF.edit().putLong("creator", alertTask.getCreatedbyId()).commit();
		assiignPREF.edit().putLong("partybranchid", alertTask.getPartyBranchId()).commit();
		assiignPREF.edit().putBoolean("from_task_report", true).commit();

		Intent i=new Intent(getActivity(), SiteVisitReportActivity_SlideMenu.class);
		i.putExtra("SiteName", ss);
		i.putExtra("partyBranchId", alertTask.getPartyBranchId());
		i.putExtra("OUID", selectedOUID);
		i.putExtra("TemplateID", taskTemplateId);
		i.putExtra("site_report_from", 2);
		// A workflow status of -1 gets a new audit id from the current time, and the same value is
		// saved as the site check-in time.
		if(val==-1){
			long aduitid=Calendar.getInstance().getTimeInMillis();
			SharedPreferences auditPref=getActivity().getSharedPreferences("auditpref", Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = auditPref.edit();
			edit.putLong("audit_id_from_task", aduitid);
			edit.commit();
			System.out.println("AUDIT_ID_FROM_TASK value "+aduitid);
			SharedPreferences assignPref=getActivity().getSharedPreferences("audit_pref_for_sitereport_task",Context.MODE_PRIVATE);
			assignPref.edit().putInt("audit_from_sitereP_task", 2).commit();
			
			SharedPreferences taskSiteChkIn=getActivity().getSharedPreferences("taskSiteCheckInOutPref",Context.MODE_PRIVATE);
			taskSiteChkIn.edit().putLong("site_chk_in_time", aduitid).commit();

		}
		startActivityForResult(i, 0);


	}

}
