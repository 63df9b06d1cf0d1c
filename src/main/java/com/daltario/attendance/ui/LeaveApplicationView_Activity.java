/*
 * Shows the leaves the user has applied for as a table. onCreate starts
 * GetAppliedLeaveSummaryAsyncTask when a connection exists, passing the progress bar. The task
 * returns its list through asyncComplete, which adds a header row and then one row per record:
 * serial number, leave type, formatted from and to dates, and remark. Back returns RESULT_OK to
 * the activity that started this one.
 */
package com.daltario.attendance.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.daltario.attendance.AsyncTasks.GetAppliedLeaveSummaryAsyncTask;
import com.daltario.attendance.Interface.LeaveAppliedViewInterface;
import com.daltario.attendance.dto.LeaveAppliedViewDTO;
import com.daltario.attendance.util.Alertviews;
import com.daltario.attendance.util.Util;
import com.daltario.services.CheckNetwork;

import java.util.ArrayList;

/**
 * @description:  This activity allows the users to view all the leave application applied by him
 */

public class LeaveApplicationView_Activity extends Activity implements LeaveAppliedViewInterface ,View.OnClickListener{
	/**
	 * Table that receives the header row and the data rows in asyncComplete.
	 */
	TableLayout stk;
	private TextView headerTextView;
	/**
	 * Handed to the async task, which owns showing and hiding it while records load.
	 */
	private ProgressBar pb;
	private ImageView helpBtn;

	private SharedPreferences sPref;

	
	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.leave_application_summary_view);

		pb = (ProgressBar) findViewById(R.id.progressBar);
		helpBtn = (ImageView) findViewById(R.id.help_btn);

		// The help button is the only view that uses this listener, so onClick needs no id check.
		helpBtn.setOnClickListener(LeaveApplicationView_Activity.this);

		headerTextView = (TextView) findViewById(R.id.headerTextView);
		headerTextView.setText("Applied Leave Summary Report");
		stk = (TableLayout) findViewById(R.id.leaveTable);

		// Without a connection no task starts and the table stays empty apart from the layout's
		// own content.
		CheckNetwork chkNet = new CheckNetwork(LeaveApplicationView_Activity.this);
		if (chkNet.checkInternetConnection()) {
			GetAppliedLeaveSummaryAsyncTask getRecord = new GetAppliedLeaveSummaryAsyncTask(this,
					LeaveApplicationView_Activity.this, pb);
			getRecord.execute();
		} else {
			chkNet.showNWError();
		}

	}

	/**
	 * @description: This method set the Header layout content
	 */	
	private void addHeaderLayout() {
		// The header columns must stay in the same order as the cells addTableContent adds: Sr.No,
		// Leave Type, From Date, To Date, Remark.
		TableRow tbrow0 = new TableRow(this);
		TextView tv0 = new TextView(this);
		tv0.setText(" Sr.No ");
		tv0.setBackgroundResource(R.drawable.square_border_blue_solid);
		tv0.setTextColor(Color.WHITE);
		tbrow0.addView(tv0);
		TextView tv4 = new TextView(this);
		tv4.setText(" Leave Type ");
		tv4.setBackgroundResource(R.drawable.square_border_blue_solid);
		tv4.setTextColor(Color.WHITE);
		tbrow0.addView(tv4);
		TextView tv2 = new TextView(this);
		tv2.setText(" From Date ");
		tv2.setBackgroundResource(R.drawable.square_border_blue_solid);
		tv2.setTextColor(Color.WHITE);
		tbrow0.addView(tv2);
		TextView tv3 = new TextView(this);
		tv3.setText(" To Date ");
		tv3.setBackgroundResource(R.drawable.square_border_blue_solid);
		tv3.setTextColor(Color.WHITE);
		tbrow0.addView(tv3);
		TextView tv1 = new TextView(this);
		tv1.setText(" Remark ");
		tv1.setBackgroundResource(R.drawable.square_border_blue_solid);
		tv1.setTextColor(Color.WHITE);
		tbrow0.addView(tv1);
		stk.addView(tbrow0);
	}

	/**
	 * @description: This method add the UiRow to UiTable
	 * @param tableValues
	 */	
	private void addTableContent(ArrayList<LeaveAppliedViewDTO> tableValues) {

		System.out.println("result.size(): " + tableValues.size());
		// Rows are numbered from 1 in list order, so the third record shows 3 in the Sr.No column.
		for (int i = 0; i < tableValues.size(); i++) {
			TableRow tbrow = new TableRow(this);
			TextView t0v = new TextView(this);
			t0v.setText("" + (i + 1));
			t0v.setTextColor(Color.BLACK);
			t0v.setGravity(Gravity.CENTER);
			t0v.setBackgroundResource(R.drawable.square_textview_border);
			tbrow.addView(t0v);
			TextView t4v = new TextView(this);
			t4v.setText(tableValues.get(i).getLeavetype());
			t4v.setTextColor(Color.BLACK);
			t4v.setGravity(Gravity.CENTER);
			t4v.setBackgroundResource(R.drawable.square_textview_border);
			tbrow.addView(t4v);
			TextView t2v = new TextView(this);
			// From and to values go through Util.getFormatedDate, the same formatter the apply
			// screen uses for today's date.
			t2v.setText(Util.getFormatedDate(tableValues.get(i).getFromdate()));
			t2v.setTextColor(Color.BLACK);
			t2v.setGravity(Gravity.CENTER);
			t2v.setBackgroundResource(R.drawable.square_textview_border);
			tbrow.addView(t2v);
			TextView t3v = new TextView(this);
			t3v.setText(Util.getFormatedDate(tableValues.get(i).getTodate()));
			t3v.setTextColor(Color.BLACK);
			t3v.setGravity(Gravity.CENTER);
			t3v.setBackgroundResource(R.drawable.square_textview_border);
			tbrow.addView(t3v);
			TextView t1v = new TextView(this);
			t1v.setText(tableValues.get(i).getRemarks());
			t1v.setTextColor(Color.BLACK);
			t1v.setGravity(Gravity.CENTER);
			t1v.setBackgroundResource(R.drawable.square_textview_border);
			tbrow.addView(t1v);
			stk.addView(tbrow);
		}

	}

	/**
	 * @description: This function acts as callback and is used to display the records in the UiTable
	 * @param success
	 * @param result
	 */	
	@Override
	public void asyncComplete(boolean success, ArrayList<LeaveAppliedViewDTO> result) {

		// A null result adds nothing, not even the header; an empty list adds the header alone.
		if (result != null) {
			addHeaderLayout();
			addTableContent(result);
		}
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onBackPressed()
	 */
	@Override
	public void onBackPressed() {
		// RESULT_OK is set before finish so the result reaches the activity that started this one
		// with startActivityForResult.
		LeaveApplicationView_Activity.this.setResult(RESULT_OK);
		LeaveApplicationView_Activity.this.finish();
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		// Every click reaches here from the help button and opens the bundled help page for this
		// screen.
		new Alertviews(LeaveApplicationView_Activity.this).helpDialog("Applied Leave Summary",
				"file:///android_asset/HelpPages/leave_applied_summary.html");
	}
}
