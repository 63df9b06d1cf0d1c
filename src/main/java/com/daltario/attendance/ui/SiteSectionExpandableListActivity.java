/*
 * Runs the audit questionnaire for one page. It reads a PageDTO from the "PageInfo" extra, loads
 * the page's sections and each section's questions, and shows them in an expandable list. Tapping
 * a question opens a dialog with a Yes/No/NA radio group and a remark, prefilled from any answer
 * saved for the current audit id in "auditpref". OK saves only when a remark is present, writing
 * both a ReplyHistory into the shared Constants list and an Answer row. The save button totals
 * each answered section into scores and writes a section-details row. The radio listener writes
 * yesNoNaAnsValue and SaveToDatabase reads it, so each dialog resets that value before restoring a
 * saved choice.
 */
package com.daltario.attendance.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.daltario.attendance.adapter.ExpandableListAdapter;
import com.daltario.attendance.dao.AnswersDAO;
import com.daltario.attendance.dao.QuestionDAO;
import com.daltario.attendance.dao.SectionDAO;
import com.daltario.attendance.dao.SectionDetailsDAO;
import com.daltario.attendance.dto.MQuestionDTO;
import com.daltario.attendance.dto.PageDTO;
import com.daltario.attendance.dto.SectionDTO;
import com.daltario.attendance.dto.SectionDetailsDTO;
import com.daltario.attendance.model.Answer;
import com.daltario.attendance.model.ReplyHistory;
import com.daltario.attendance.util.Constants;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SiteSectionExpandableListActivity extends Activity implements
		ExpandableListView.OnChildClickListener, View.OnClickListener,
		RadioGroup.OnCheckedChangeListener {

	private ExpandableListAdapter expListAdapter;
	private ExpandableListView expListView;
	private List<String> groupList;
	private List<String> childList;
	private ImageButton saveDataBtn;
	private View tempView;
	private PageDTO pageDTO;

	private final int DIALOG_CANCEL_REMARK = 0;
	private final int DIALOG_SUBMIT_REMARK = 1;

	/**
	 * Keyed by section name in insertion order, so groups keep the DAO's section order; two
	 * sections with the same name would share one key, and the later one replaces the earlier.
	 */
	private Map<String, ArrayList<MQuestionDTO>> laptopCollection;

	private SectionDAO sectionDAO;
	private ArrayList<SectionDTO> sectionList = null;
	private ArrayList<MQuestionDTO> questList = null;
	/**
	 * Set by onChildClick before the dialog opens; SaveToDatabase reads its ids, so it must still
	 * hold the tapped question when OK is pressed.
	 */
	private MQuestionDTO question = null;
	private int dialogVal;
	private SharedPreferences sPref = null;
	private AnswersDAO ansDAO = null;
	private boolean flag = false;

	// last reply entered, kept for the reply history
	private ReplyHistory replyHistory = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tabview_report_section_list_main);

		saveDataBtn = (ImageButton) findViewById(R.id.saveDataBtn);
		saveDataBtn.setOnClickListener(this);

		// The activity requires the "PageInfo" extra; getExtras and the cast assume it is present
		// and a PageDTO.
		pageDTO = (PageDTO) getIntent().getExtras().getSerializable("PageInfo");
		System.out.println("pageDTO.getTemplateId(): " + pageDTO.getPageId());

		sectionDAO = new SectionDAO(getApplicationContext());
		ansDAO = new AnswersDAO(getApplicationContext());

		sPref = getSharedPreferences("authentication", Context.MODE_PRIVATE);

		// create the grouplist and the childlist
		createGroupList();
		// Must run after createGroupList, because it iterates the sectionList that call fills.
		createCollection();

		// get reference to the ExpandableListView
		expListView = (ExpandableListView) findViewById(R.id.visitReportSectionList);

		// create the adapter by passing your ArrayList data
		expListAdapter = new ExpandableListAdapter(
				SiteSectionExpandableListActivity.this, sectionList,
				laptopCollection);
		// attach the adapter to the list
		expListView.setAdapter(expListAdapter);

		// listener for child row click
		expListView.setOnChildClickListener(this);

		// to store the all the replies before submission
		Constants.replyHistoryList = new ArrayList<ReplyHistory>();
	}

	// loads the sections of the page and their names
	private void createGroupList() {
		// The page id is used as the template id for the section lookup.
		sectionList = sectionDAO.getSectionListFromTemplateId(pageDTO
				.getPageId());
		System.out.println("section list size: " + sectionList.size());

		groupList = new ArrayList<String>();
		for (int i = 0; i < sectionList.size(); i++) {
			groupList.add(sectionList.get(i).getSectionName());
		}
	}

	private void createCollection() {

		QuestionDAO questionDAO = new QuestionDAO(getApplicationContext());
		laptopCollection = new LinkedHashMap<String, ArrayList<MQuestionDTO>>();
		for (int i = 0; i < sectionList.size(); i++) {
			System.out.println("Sections: " + i + " : "
					+ sectionList.get(i).getSectionName());

			String sectName = sectionList.get(i).getSectionName();

			// The empty list is immediately replaced by the DAO result; each section therefore
			// gets its own list, and the map keeps a reference to it.
			questList = new ArrayList<MQuestionDTO>();
			questList = questionDAO.getQuestionsListForSection(sectionList
					.get(i).getSectionId());

			childList = new ArrayList<String>();
			for (int j = 0; j < questList.size(); j++) {
				childList.add(questList.get(j).getQuestion().toString());
				System.out.println("Questions: " + j + " : "
						+ questList.get(j).getQuestion());
			}

			laptopCollection.put(sectName, questList);
		}
	}

	private void loadChild(String[] laptopModels) {
		childList = new ArrayList<String>();
		for (String model : laptopModels)
			childList.add(model);
	}

	// Opens the remark dialog for the clicked question

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {

		// The adapter's child object is cast to the question DTO stored in the map for that group.
		question = (MQuestionDTO) expListAdapter.getChild(groupPosition,
				childPosition);
		System.out.println("Question id: " + question.getQuestionId());
		System.out.println("MQuestionDTO secid:" + question.getSectionId());
		System.out.println("groupPosition: " + groupPosition
				+ " : childPosition: " + childPosition);
		createDialog(question, groupPosition, childPosition, v);

		// Returning true marks the click as handled.
		return true;
	}

	private void createDialog(MQuestionDTO selectedQuestion, int groupPos,
			int childPos, View vv) {

		View promptsView = LayoutInflater.from(this).inflate(
				R.layout.radio_button_alert_view, null);

		final int grpPosition = groupPos;
		final int chldPosition = childPos;
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

		sPref = getSharedPreferences("auditpref", Context.MODE_PRIVATE);
		// The saved answer is looked up by section, audit id (0 if none is stored) and question
		// id; null means nothing is saved yet.
		Answer tempAns = ansDAO.getSecionAnswer(selectedQuestion.getSectionId(), sPref.getLong("audit_id", 0), selectedQuestion.getQuestionId());

		
		RadioGroup rbGroup = (RadioGroup) promptsView
				.findViewById(R.id.radioGroup1);
		rbGroup.clearCheck();
		// The answer is reset for every dialog and then restored from any saved answer, so a new
		// remark saved without picking an option is stored as -2. clearCheck runs before the
		// listener is attached, so it fires no callback.
		yesNoNaAnsValue = -2;

		rbGroup.setOnCheckedChangeListener(SiteSectionExpandableListActivity.this);

		// A saved 0 checks the first button and a 1 checks the second. Because the listener is
		// already attached, check() also sets yesNoNaAnsValue; any other saved value leaves it at
		// -2.
		if (tempAns != null) {
			if (tempAns.getAnswer() == 0) {
				rbGroup.check(R.id.radioButton1);
			} else if (tempAns.getAnswer() == 1) {
				rbGroup.check(R.id.radioButton2);
			}
		}

		RadioButton button = (RadioButton) promptsView
				.findViewById(R.id.radioButton1);
		RadioButton button1 = (RadioButton) promptsView
				.findViewById(R.id.radioButton2);
		RadioButton button2 = (RadioButton) promptsView
				.findViewById(R.id.radioButton3);

		alertDialogBuilder.setView(promptsView);
		final EditText remark1 = (EditText) promptsView
				.findViewById(R.id.remark1);

		if(tempAns != null){
			System.out.println("tempAns: " + tempAns.getRemark());
			remark1.setText(tempAns.getRemark());
		}

		alertDialogBuilder.setTitle(selectedQuestion.getQuestion())
		.setCancelable(false)
		.setPositiveButton("OK",
				new DialogInterface.OnClickListener() {
					// This handler is replaced after show() by the View listener below, so it does
					// not run for OK presses.
					public void onClick(DialogInterface dialog, int id) {
						flag = true;
					}
				})

		.setNegativeButton("Cancel",
		new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
				flag = false;
			}
		});
		
		
		
		// create alert dialog
		final AlertDialog dialog = alertDialogBuilder.create();

		// show it
		dialog.show();

		// Looking up button1 and button2 works only after show(), because the dialog builds its
		// buttons then.
		Button okButton = (Button) dialog.findViewById(android.R.id.button1);
		okButton.setBackgroundResource(R.drawable.btn_green);

		Button noButton = (Button) dialog.findViewById(android.R.id.button2);
		noButton.setBackgroundResource(R.drawable.btn_red);

		// replaces the default OK handling so the dialog stays open until a remark is entered
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						// A whitespace-only remark trims to length 0; for example "  " shows the
						// error and leaves the dialog open.
						String s1 = remark1.getText().toString().trim();

						if (s1.trim().length() > 0) {
							SaveToDatabase(s1, grpPosition, chldPosition);
							dialog.dismiss();
							flag = true;
						} else {
							String estring = "Please enter remark";

							int ecolor = Color.BLACK;
							ForegroundColorSpan fgcspan = new ForegroundColorSpan(
									ecolor);
							SpannableStringBuilder ssbuilder = new SpannableStringBuilder(
									estring);
							// The error text is spanned in black so it stays readable on the
							// popup.
							ssbuilder.setSpan(fgcspan, 0, estring.length(), 0); // set
																				// color

							remark1.setError(ssbuilder);
							flag = false;
						}

					}
				});

	}

	/**
	 * Uses the field question rather than a parameter; it matches the dialog's question because
	 * onChildClick sets both. The group position is stored as the audit count, and isRemarks is
	 * always 1.
	 */
	private void SaveToDatabase(String remark1, int grpPosition, int chldPosition) {

		replyHistory = new ReplyHistory();
		replyHistory.setCheckVal(1);
		replyHistory.setChildVal(chldPosition);
		replyHistory.setGroupVal(grpPosition);
		replyHistory.setRemarkText(remark1);
		Constants.replyHistoryList.add(replyHistory);

		Answer ans = new Answer();

		ans.setAuditCount(grpPosition);
		ans.setPageId(pageDTO.getPageId());
		ans.setQuestionId(question.getQuestionId());
		ans.setRemark(remark1);
		ans.setIsRemarks(1);
		ans.setSectionId(question.getSectionId());
		ans.setSectionQuestionMapId(question.getSectionQuestionMapId());

		sPref = getSharedPreferences("authentication", Context.MODE_PRIVATE);
		// A missing user id is saved as 0.
		ans.setUserid(sPref.getLong("user_id", 0));
		sPref = null;
		sPref = getSharedPreferences("auditpref", Context.MODE_PRIVATE);
		ans.setAuditid(sPref.getLong("audit_id", 0));

		System.out.println("YesNoNa: " + yesNoNaAnsValue);
		// 0 for the first button, 1 for the second, -2 for NA or no choice.
		ans.setAnswer(yesNoNaAnsValue);

		ansDAO.insertorUpdateExpandListAnswer(ans);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.saveDataBtn:
			saveSectionDataToDataBase();
			break;
		}

	}

	private void saveSectionDataToDataBase() {

		// Both totals are reset at the end of each section pass, so every section row holds only
		// its own answers.
		int possibleScore = 0;
		int actualScore = 0;
		ArrayList<MQuestionDTO> tempAns = new ArrayList<MQuestionDTO>();
		ArrayList<Long> tempList = new ArrayList<Long>();

		sPref = null;
		sPref = getSharedPreferences("auditpref", Context.MODE_PRIVATE);
		// Only sections with saved answers for this page and audit are returned, so untouched
		// sections get no details row.
		tempList = ansDAO.getDistinctSectionId(pageDTO.getPageId(),
				sPref.getLong("audit_id", 0));

		System.out.println("tempList Size: " + tempList.size());

		for (int i = 0; i < tempList.size(); i++) {
			System.out.println("SectionId: " + tempList.get(i).toString());
			tempAns = ansDAO.getAnswers(tempList.get(i),
					getSharedPreferences("auditpref", Context.MODE_PRIVATE).getLong("audit_id", 0));
			System.out.println("tempAns.size(): " + tempAns.size());
			// For example, answers 1, 0 and -2 give possible 2 and actual 1; -2 adds to neither.
			for (int j = 0; j < tempAns.size(); j++) {
				System.out.println("Quest Ans: " + tempAns.get(j).getAnswer());

				// answer 0 counts only toward the possible score, answer 1 toward both
				if(tempAns.get(j).getAnswer() == 0){
					possibleScore += 1;
				}else if(tempAns.get(j).getAnswer() == 1){
					possibleScore += 1;
					actualScore += 1;
				}
				System.out.println("possibleScore: " + possibleScore);
				System.out.println("actualScore: " + actualScore);
			}
			
			SectionDetailsDTO secDetailDTO = new SectionDetailsDTO();
			
			sPref = getSharedPreferences("auditpref", Context.MODE_PRIVATE);
			secDetailDTO.setAuditId(sPref.getLong("audit_id", 0));
			secDetailDTO.setPageId(pageDTO.getPageId());
			secDetailDTO.setSectionId(tempList.get(i));
			// Each save writes status 0 and sync status 0.
			secDetailDTO.setStatus(0);
			secDetailDTO.setSyncStatus(0);
			secDetailDTO.setActualScore(actualScore);		
			secDetailDTO.setPossibleScore(possibleScore);
			
			sPref = null;
			sPref = getSharedPreferences("authentication", Context.MODE_PRIVATE);
			secDetailDTO.setUserId(sPref.getLong("user_id", 0));
			
			SectionDetailsDAO secDetailsDAO = new SectionDetailsDAO(this);
			
			secDetailsDAO.insertorUpdateSectionDetails1(secDetailDTO);
			
			// Shown once per saved section, so three sections queue three toasts and no answered
			// sections show none.
			Toast.makeText(getApplicationContext(), "Site information saved", Toast.LENGTH_LONG).show();
			
			possibleScore = 0;
			actualScore = 0;
		}

	}

	@Override
	public void onBackPressed() {

		// Back always asks for confirmation instead of finishing at once.
		showAlertForSaveData();

	}

	private void goBackIntent() {
		Intent secIntent = new Intent();
		// Returns RESULT_OK with an empty intent; nothing is passed back to the caller.
		setResult(RESULT_OK, secIntent);
		finish();
	}

	private void showAlertForSaveData() {

		AlertDialog.Builder alert = new AlertDialog.Builder(
				SiteSectionExpandableListActivity.this);

		alert.setTitle(pageDTO.getPageName());
		alert.setMessage("Do you want to exit from this section?");
		alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();

				goBackIntent();

			}
		});

		alert.setNegativeButton("No", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();

			}
		});
		alert.show();

	}

	/**
	 * -2 stands for both NA and no selection.
	 */
	private int yesNoNaAnsValue = -2;

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {

		// Reads the group's current selection instead of checkedId; after clearCheck the id
		// matches no case, so the value is left unchanged.
		int checkedRadioButton = group.getCheckedRadioButtonId();

		switch (checkedRadioButton) {
		case R.id.radioButton1:
			yesNoNaAnsValue = 0;
			break;

		case R.id.radioButton2:
			yesNoNaAnsValue = 1;
			break;

		case R.id.radioButton3:
			yesNoNaAnsValue = -2;
			break;
		}

	}

}
