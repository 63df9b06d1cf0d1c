/*
 * Shows a section's saved answers for an audit, one record at a time, in read-only form. onCreate
 * reads the record count, section id and audit id from the launching Intent and adds one tab per
 * record to the horizontal layout. Tapping a tab clears the vertical layout and calls preparView
 * with that tab's record index. preparView then builds a question label and a disabled answer
 * field for each question.
 */
package com.daltario.attendance.ui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltario.attendance.dao.AnswersDAO;
import com.daltario.attendance.dao.QuestionDAO;
import com.daltario.attendance.dto.MQuestionDTO;
import com.daltario.attendance.model.Answer;

import java.util.ArrayList;

/**
 * Providing Client/Emp records view.
 * 
 */
public class ClientEmployeeViewRecordActivity extends Activity {

	private LinearLayout horLayOut,verLayOut;
	private QuestionDAO questionDAO;
	private AnswersDAO ansDAO;
	private ArrayList<MQuestionDTO>questList;
	/**
	 * Both stay -1 when the Intent lacks the matching extra.
	 */
	private long secId=-1,auditId=-1;
	
	/**
	 * Tab i uses the i-th background, so record 0 gets filled_1.
	 */
	private int[] drawList={R.drawable.filled_1,R.drawable.filled_2,R.drawable.filled_3,R.drawable.filled_4,
			R.drawable.filled_5,R.drawable.filled_6,R.drawable.filled_7,R.drawable.filled_8,R.drawable.filled_9};


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.client_emp_view_record);
		questionDAO=new QuestionDAO(this);
		ansDAO=new AnswersDAO(this);
		horLayOut=(LinearLayout)findViewById(R.id.horLayout);
		verLayOut=(LinearLayout)findViewById(R.id.verLayout);
		// Defaults to 0 when absent, which adds no tabs.
		final int cnt=getIntent().getIntExtra("RecordCount", 0);
		secId=getIntent().getLongExtra("SectionId", -1);
		auditId=getIntent().getLongExtra("AuditId", -1);

		// One selectable tab per record; its tag holds the record index
		for (int i = 0; i < cnt; i++) {
			TextView tv = new TextView(this);
			LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			textLayoutParams.setMargins(10, 10, 10, 10);
			tv.setLayoutParams(textLayoutParams);
			tv.setId(i);
			// The tag carries the record index as text; preparView parses it back to an int.
			tv.setTag(""+i);
			tv.setBackgroundResource(drawList[i]);
			tv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					TextView tt=(TextView)v;
					// Cleared first so only the tapped record's answers are shown.
					verLayOut.removeAllViews();
					verLayOut.invalidate();
					preparView(tt.getTag().toString());

				}
			});
			horLayOut.addView(tv);
		}
		
		
	}

	private void preparView(String cnt) {
		questList=questionDAO.getQuestionsListForSection(secId);
		for(int i=0;i<questList.size();i++)
		createView(questList.get(i),i,Integer.parseInt(cnt));
		
	}

	private void createView(MQuestionDTO quest,int i,int cnt) {
		TextView textname = new TextView(this);
		textname.setText(quest.getQuestion());
		textname.setPadding(5, 5, 5, 5);
		textname.setTextColor(Color.BLACK);
		// Answers for the chosen record; the entry at the same position as the question supplies
		// its feedback.
		ArrayList<Answer>ansList=ansDAO.getAnswers(secId,auditId,cnt);
		EditText lEditText=new EditText(this);
		lEditText.setId(i);
		// With a null list the field is left without a hint.
		if(ansList!=null)
		lEditText.setHint(ansList.get(i).getFeedback());
		// Disabled so the stored feedback is shown but cannot be edited.
		lEditText.setEnabled(false);
		lEditText.setBackgroundResource(R.drawable.textbox);
		lEditText.setPadding(5, 5, 5, 5);
		lEditText.setTextColor(Color.BLACK);
		verLayOut.addView(textname);
		verLayOut.addView(lEditText);
	}

}
