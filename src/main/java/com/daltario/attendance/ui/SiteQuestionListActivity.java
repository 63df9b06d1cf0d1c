/*
 * Shows the questions of one audit section with any answers already saved for the current audit,
 * and writes them back when the user saves or goes back. onCreate reads the section, page and
 * position from the intent extras, loads the questions, and copies the saved answer fields onto
 * each one by question id. QuestionDataAdapter renders the rows, and questionListchangeIcon
 * updates a visible row's answer icon. saveToDataBase stores each answer, works out the section
 * status and weighted scores, and saves a section record. The status and section position are then
 * returned to the caller.
 */
package com.daltario.attendance.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.daltario.attendance.adapter.QuestionDataAdapter;
import com.daltario.attendance.dao.AnswersDAO;
import com.daltario.attendance.dao.QuestionDAO;
import com.daltario.attendance.dao.SectionDetailsDAO;
import com.daltario.attendance.dto.MQuestionDTO;
import com.daltario.attendance.dto.SectionDetailsDTO;

import java.util.ArrayList;

/*
 * This class can used for the Question list for the Section.
 */
public class SiteQuestionListActivity extends Activity implements AdapterView.OnItemClickListener,
		View.OnClickListener, MyQuestionListViewListener {
	private ImageView done;
	private TextView title;
	private ListView secQuestionListView;
	private long sectionId;
	private long pageid;
	/**
	 * Section status from the last save: -2 if any answer is -2, otherwise 1 once at least one
	 * question is stored, otherwise 0. It is sent back as the "Status" result.
	 */
	int sValue;
	private QuestionDAO questDAO = null;
	private SectionDetailsDAO secDetailsDAO = null;
	private AnswersDAO ansDAO = null;
	private SharedPreferences sPref = null;
	private QuestionDataAdapter observQuestDataAdpt;
	private ArrayList<MQuestionDTO> QuestionDataList;
	private ArrayList<MQuestionDTO> qAnswers;
	private ArrayList<SectionDetailsDTO> secDetails;
	private int positi;
	/**
	 * Overwritten in onCreate by the "isna" extra, which is 0 if the extra is missing, and passed
	 * to the adapter.
	 */
	private int vall = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.site_question_list);

		// get section id from previous screen
		Intent observQuest = getIntent();
		// getExtras() must not be null here, so the caller has to supply these extras.
		sectionId = observQuest.getExtras().getLong("sectionid");
		pageid = observQuest.getExtras().getLong("tid");
		vall = observQuest.getExtras().getInt("isna");
		positi = observQuest.getExtras().getInt("sectionPosition"); // section position
		System.out.println("Pageid in questionlist: " + pageid);

		// fetch the section details from database
		secDetailsDAO = new SectionDetailsDAO(getApplicationContext());
		secDetails = secDetailsDAO.getSectionDetailsForId(sectionId);

		ansDAO = new AnswersDAO(getApplicationContext());
		questDAO = new QuestionDAO(getApplicationContext());

		// fetch saved answers for questions in particular section
		sPref = getSharedPreferences("auditpref", MODE_PRIVATE);
		// Saved answers are keyed by section and by the "audit_id" from auditpref, with 0 used if
		// none is stored.
		qAnswers = ansDAO.getAnswers(sectionId, sPref.getLong("audit_id", 0));
		System.out.println("qAnswers size: " + qAnswers.size());
		
		// get questions list for section
		QuestionDataList = questDAO.getQuestionsListForSection(sectionId);
		System.out.println("QuestionDataList size: " + QuestionDataList.size());
		
		// sync questions data with answers
		for (MQuestionDTO qest : QuestionDataList) {
			// Copies saved fields onto each question with the same id. If two saved rows share an
			// id, the later one wins.
			for (MQuestionDTO ans : qAnswers) {
				if (ans.getQuestionId() == qest.getQuestionId()) {
					qest.setAnswer(ans.getAnswer()); 
					qest.setRemark(ans.getRemark());
					qest.setFeedback(ans.getFeedback());
					qest.setComboValues(ans.getComboValues());
					qest.setScore(ans.getScore());
				}
			}
		}

		// set title for section name
		title = (TextView) findViewById(R.id.observQuestTitle);
		title.setText(observQuest.getExtras().getString("sectionName"));
		
		// button on header
		done = (ImageView) findViewById(R.id.upload_submit_report);
		done.setVisibility(View.VISIBLE);
		done.setBackgroundResource(R.drawable.ic_action_save);
		done.setOnClickListener(this);
		
		// set data to list
		secQuestionListView = (ListView) findViewById(R.id.observSectionQuestListView);
		observQuestDataAdpt = new QuestionDataAdapter(this, R.layout.site_questions_list_row, QuestionDataList, this,
				vall, qAnswers);
		secQuestionListView.setAdapter(observQuestDataAdpt);
		secQuestionListView.setOnItemClickListener(this);
		observQuestDataAdpt.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.upload_submit_report:
			// A false return means a question answered "no" still has the default "---" remark. In
			// that case the screen stays open.
			boolean val = saveToDataBase();
			if (val)
				backActivityFunction(0);
			else
				Toast.makeText(getApplicationContext(), "Enter remark for answer as NO",
						Toast.LENGTH_LONG).show();
			break;
		}
	}

//to return from this activity
	private void backActivityFunction(int toastDisable) {
		if (toastDisable == 0) {
			Toast.makeText(getApplicationContext(), "Your data is submitted successfully", Toast.LENGTH_SHORT)
					.show();
		}
		Intent data = new Intent();
		// sValue is put into the result before it is set to 4, so the caller receives the status
		// from the last save.
		data.putExtra("Status", sValue);
		data.putExtra("sectionPosition", positi);
		setResult(RESULT_OK, data);

		sValue = 4;
		finish();
		overridePendingTransition(R.anim.hold_screen, R.anim.exit_screen);
	}

	@Override
	public void onBackPressed() {
		
			// Back saves first and leaves only if validation passes. Otherwise the toast asks for
			// the missing remark.
			boolean val = saveToDataBase();
			if (val) {
				backActivityFunction(1);
				super.onBackPressed();
			} else
				Toast.makeText(getApplicationContext(), "Enter remark for ans as NO",
						Toast.LENGTH_LONG).show();
		
	}
// to save the selected values
	private boolean saveToDataBase() {
		
		int actualScore = 0, possibleScore = 0;
		int testAScore = 0, testPScore = 0;
		boolean retVal;
		sValue = 0;

		sPref = getSharedPreferences("auditpref", MODE_PRIVATE);
		
		observQuestDataAdpt.notifyDataSetChanged();
		// Validation and saving happen in the same loop. If a later question fails the check, the
		// earlier ones have already been written, and no section record is saved.
		for (MQuestionDTO ques : observQuestDataAdpt.getData()) { // fetch the data attached on adapter
			ques.setAuditid(sPref.getLong("audit_id", 0));
			ques.setPageId(pageid);
			System.out.println("ques.getAnswer(): " + ques.getAnswer());
			System.out.println("ques.getRemark(): " + ques.getRemark());
			System.out.println("ques.getFeedback(): " + ques.getFeedback());
			System.out.println("ques.getComboValues(): " + ques.getComboValues());

			// check the values are submitted for answers
			if (ques.getAnswer() == 0 && ques.getRemark().trim().equalsIgnoreCase("---")
					&& ques.getRemark().trim().length() > 0) {// "---"
																// means
																// default:
																// not
																// entered any
																// values
																// for
																// feedback
																// combo
				System.out.println("found null values");
				retVal = false;
				return retVal;
			} else {
				System.out.println("correct values");

				// insert or update answers in database
				ansDAO.insertorUpdateAnswer(ques);

				// get the status of section
				if (ques.getAnswer() == -2) {
					sValue = -2;
				} else {
					if (sValue != -2)
						sValue = 1;
				}
				
				// count number of actual , possible score based on weightage
				switch (ques.getAnswer()) {

				
					case 0: // no

						possibleScore++;
						testPScore += ques.getScore();
						break;

					case 1: // yes

						actualScore++;
						possibleScore++;
						testPScore += ques.getScore();
						testAScore += ques.getScore();
						break;

				}
			}

		}

		System.out.println("final testAScore: " + testAScore);
		System.out.println("final testPScore: " + testPScore);

		// save section id  with score and its status in database 
		SectionDetailsDTO sectionDetails = new SectionDetailsDTO();
		sectionDetails.setSectionId(sectionId);
		// The user id is read from "authentication", and the audit id comes from "auditpref" again
		// below.
		sPref = getSharedPreferences("authentication", MODE_PRIVATE);
		sectionDetails.setUserId(sPref.getLong("user_id", -1));
		sectionDetails.setStatus(sValue);
		sectionDetails.setActualScore(testAScore);
		sectionDetails.setPossibleScore(testPScore);
		sPref = getSharedPreferences("auditpref", MODE_PRIVATE);
		sectionDetails.setAuditId(sPref.getLong("audit_id", 0));
		sectionDetails.setPageId(pageid);
		// Creates or updates the section record with the status and weighted totals.
		secDetailsDAO.insertorUpdateSectionDetails(sectionDetails);
		retVal = true;
		return retVal;
		
	}

	// replace icon when user save selection  on list
	@Override
	public void questionListchangeIcon(int currentposition, int icon) {
		try {
			observQuestDataAdpt.notifyDataSetChanged();
			// Turns the adapter position into a child index of the visible rows. For example,
			// position 12 with the first visible row at 10 gives child 2. A row that is off screen
			// returns null and is skipped.
			View v = secQuestionListView.getChildAt(currentposition - secQuestionListView.getFirstVisiblePosition());
			if (v != null) {
				QuestionDataAdapter.ObservQuestionHolder h = (QuestionDataAdapter.ObservQuestionHolder) v
						.getTag();
				// -1, 0 and 1 map to the N/A, no and yes icons. Any other value leaves the icon
				// unchanged.
				switch (icon) {
				case -1: // N/A
					h.ansBtn.setBackgroundResource(R.drawable.explamentory_sel);
					break;
				case 0: // no
					h.ansBtn.setBackgroundResource(R.drawable.cross_sel);
					break;
				case 1: // yes
					h.ansBtn.setBackgroundResource(R.drawable.tick_sel);
					break;
				
				}
			} else {
				System.out.println("change icon getview null");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
