/*
 * Builds a read-only table of travel expense records for one person, picking a daily, weekly or
 * monthly list from the fragment arguments. onCreateView does all the work in order: it inflates
 * the layout, reads the "name" and "val" arguments, wires the help button, and adds a nine-cell
 * header row. It then fetches the list from ExpenseTrackerDAO and appends one bordered row per
 * record. The cells in each data row are added in the same order as the header cells, so the
 * columns line up.
 */
package com.daltario.attendance.fragment;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.daltario.attendance.dao.ExpenseTrackerDAO;
import com.daltario.attendance.model.ExpenseTracker;
import com.daltario.attendance.ui.R;
import com.daltario.attendance.util.Alertviews;
import com.daltario.attendance.util.Util;

import java.util.ArrayList;

public class ExpenseRecordFragment extends Fragment {

	/**
	 * Chooses which list to load; it is filled from the "val" argument on each onCreateView.
	 */
	private int viewNumber = 0;

	
	
	public ExpenseRecordFragment() {}

	/**
	 * Needs arguments to be set before display: without a Bundle getArguments() returns null and
	 * this throws. A missing "val" reads as 0 (daily), and a missing "name" gives the text "View
	 * report for null".
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.view_expense_record_listview,
				container, false);
		String name = getArguments().getString("name");
		viewNumber = getArguments().getInt("val");

		LayoutParams textLayoutParams =
				new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
						LayoutParams.WRAP_CONTENT);

		textLayoutParams.setMargins(2, 2, 2, 2);
		ImageView helpBtn = (ImageView) rootView.findViewById(R.id.help_btn);
		// Opens a help dialog that loads a bundled HTML page from the app's assets.
		helpBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Alertviews alertviews = new Alertviews(getActivity());
				alertviews.helpDialog("View Expenses", "file:///android_asset/HelpPages/expenses_report.html");
			}
		});
		TextView textView = (TextView)rootView.findViewById(R.id.textView);
		textView.setText("View report for "+name);
		getActivity().setTitle(name);




		// The header row goes in first, so it sits above every data row.
		TableLayout stk = (TableLayout) rootView.findViewById(R.id.tlGridTable);

		TableRow tbrow0 = new TableRow(getActivity());

		TextView tv00 = new TextView(getActivity());
		tv00.setText(" Sr. ");
		tv00.setBackgroundResource(R.drawable.square_border_blue_solid);
		tv00.setTextColor(Color.WHITE);
		tbrow0.addView(tv00);

		TextView tv0 = new TextView(getActivity());
		tv0.setText(" Start Tour ");
		tv0.setBackgroundResource(R.drawable.square_border_blue_solid);
		tv0.setTextColor(Color.WHITE);
		tbrow0.addView(tv0);

		TextView tv1 = new TextView(getActivity());
		tv1.setText(" Start Address ");
		tv1.setBackgroundResource(R.drawable.square_border_blue_solid);
		tv1.setTextColor(Color.WHITE);
		tbrow0.addView(tv1);
	
		TextView tv3 = new TextView(getActivity());
		tv3.setText(" Travel Mode ");
		tv3.setBackgroundResource(R.drawable.square_border_blue_solid);
		tv3.setTextColor(Color.WHITE);
		tbrow0.addView(tv3);

		TextView tv4 = new TextView(getActivity());
		tv4.setText(" End Tour ");
		tv4.setBackgroundResource(R.drawable.square_border_blue_solid);
		tv4.setTextColor(Color.WHITE);
		tbrow0.addView(tv4);

		TextView tv5 = new TextView(getActivity());
		tv5.setText(" End Address ");
		tv5.setBackgroundResource(R.drawable.square_border_blue_solid);
		tv5.setTextColor(Color.WHITE);
		tbrow0.addView(tv5);

		TextView tv7 = new TextView(getActivity());
		tv7.setText(" Expense ");
		tv7.setBackgroundResource(R.drawable.square_border_blue_solid);
		tv7.setTextColor(Color.WHITE);
		tbrow0.addView(tv7);

		TextView tv8 = new TextView(getActivity());
		tv8.setText(" Distance ");
		tv8.setBackgroundResource(R.drawable.square_border_blue_solid);
		tv8.setTextColor(Color.WHITE);
		tbrow0.addView(tv8);

		TextView tv9 = new TextView(getActivity());
		tv9.setText(" Duration ");
		tv9.setBackgroundResource(R.drawable.square_border_blue_solid);
		tv9.setTextColor(Color.WHITE);
		tbrow0.addView(tv9);

		// The header is added even when the list turns out empty, so an empty report still shows
		// its column titles.
		stk.addView(tbrow0);

		ExpenseTrackerDAO expenseDAO = new ExpenseTrackerDAO(getActivity());
		ArrayList<ExpenseTracker> expenseList = new ArrayList<ExpenseTracker>();
		// Any value other than 0 to 3 matches no case, so expenseList stays the empty list made
		// above and only the header is shown.
		switch (viewNumber) {
		
		case 0:
			expenseList = expenseDAO.getDailyExpense();
			
			break;
			
		case 1:
			expenseList = expenseDAO.getWeeklyExpense();
			
			break;

		case 2:
			expenseList = expenseDAO.getMonthlyExpense();
			
			break;
			
		// The value 3 loads the same daily list as case 0.
		case 3:
			expenseList = expenseDAO.getDailyExpense();
			
			break;
		}
		
		System.out.println("expenseList.size(): "+expenseList.size());
		// Each record adds one nine-cell row, in the header's column order: number, start time,
		// start address, mode, end time, end address, expense, distance and duration.
		for (int i = 0; i < expenseList.size(); i++) {
			TableRow tbrow = new TableRow(getActivity());
			TextView t0v = new TextView(getActivity());
			// Row numbers start at 1: the record at index 0 shows "1" and index 4 shows "5". The
			// int sum is worked out before it is joined to the string.
			t0v.setText(i+1 + "");
			t0v.setTextColor(Color.BLACK);
			t0v.setGravity(Gravity.CENTER);
			t0v.setBackgroundResource(R.drawable.square_textview_border);
			tbrow.addView(t0v);

			TextView t1v = new TextView(getActivity());
			// Start and end times go through Util.getFormatedDate, while the other fields are
			// shown as returned.
			t1v.setText(Util.getFormatedDate(expenseList.get(i).getStartTimeStamp()));
			t1v.setTextColor(Color.BLACK);
			t1v.setGravity(Gravity.CENTER);
			t1v.setBackgroundResource(R.drawable.square_textview_border);
			tbrow.addView(t1v);

			TextView t2v = new TextView(getActivity());
			t2v.setText(expenseList.get(i).getsLocationAddress());
			t2v.setTextColor(Color.BLACK);
			t2v.setGravity(Gravity.CENTER);
			t2v.setBackgroundResource(R.drawable.square_textview_border);
			tbrow.addView(t2v);

	
			
			TextView t4v = new TextView(getActivity());
			t4v.setText(expenseList.get(i).getTravlingMode());
			t4v.setTextColor(Color.BLACK);
			t4v.setGravity(Gravity.CENTER);
			t4v.setBackgroundResource(R.drawable.square_textview_border);
			tbrow.addView(t4v);

			TextView t5v = new TextView(getActivity());
			t5v.setText(Util.getFormatedDate(expenseList.get(i).getEndTimeStamp()));
		
			t5v.setTextColor(Color.BLACK);
			t5v.setGravity(Gravity.CENTER);
			t5v.setBackgroundResource(R.drawable.square_textview_border);
			tbrow.addView(t5v);

			TextView t6v = new TextView(getActivity());
			t6v.setText(expenseList.get(i).geteLocationAddress());
			t6v.setTextColor(Color.BLACK);
			t6v.setGravity(Gravity.CENTER);
			t6v.setBackgroundResource(R.drawable.square_textview_border);
			tbrow.addView(t6v);

			
			TextView t8v = new TextView(getActivity());
			// The expense gets a "Rs:" prefix; for example, a value of 120 shows as "Rs:120".
			t8v.setText("Rs:"+expenseList.get(i).getTravlingExpense());
			t8v.setTextColor(Color.BLACK);
			t8v.setGravity(Gravity.CENTER);
			t8v.setBackgroundResource(R.drawable.square_textview_border);
			tbrow.addView(t8v);

			TextView t9v = new TextView(getActivity());
			// Appending "" turns the numeric distance, and the duration below it, into text for
			// the cell.
			t9v.setText( expenseList.get(i).getTravelDistanceKms()+"");
			t9v.setTextColor(Color.BLACK);
			t9v.setGravity(Gravity.CENTER);
			t9v.setBackgroundResource(R.drawable.square_textview_border);
			tbrow.addView(t9v);

			TextView t10v = new TextView(getActivity());
			t10v.setText(expenseList.get(i).getTravelDurationMins()+"");
			t10v.setTextColor(Color.BLACK);
			t10v.setGravity(Gravity.CENTER);
			t10v.setBackgroundResource(R.drawable.square_textview_border);
			tbrow.addView(t10v);

			stk.addView(tbrow);

		}

		return rootView;
	}

}
