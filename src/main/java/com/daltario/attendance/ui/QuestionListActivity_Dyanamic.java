/*
 * Renders a per-question remark form for all sections of the page passed in the intent and stores
 * each completed form as one audit entry. The setup order is initilizedVariables, then
 * prepareView, which calls createView once per question to add views and fill four index-aligned
 * lists. The save dialog reads those lists into AnswersDAO and clears the screen. The add-more
 * dialog calls prepareView again with a new entry number. Section details are written through
 * SectionDetailsDAO on save, on declining more entries, and before the activity finishes.
 */
package com.daltario.attendance.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltario.attendance.dao.AnswersDAO;
import com.daltario.attendance.dao.QuestionDAO;
import com.daltario.attendance.dao.SectionDAO;
import com.daltario.attendance.dao.SectionDetailsDAO;
import com.daltario.attendance.dto.MQuestionDTO;
import com.daltario.attendance.dto.PageDTO;
import com.daltario.attendance.dto.SectionDTO;
import com.daltario.attendance.dto.SectionDetailsDTO;
import com.daltario.attendance.dto.SiteVisitReportDTO;
import com.daltario.attendance.model.Answer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QuestionListActivity_Dyanamic extends Activity implements View.OnClickListener {
		private TextView clientcount;
		/**
		 * Set from the distinct count for the page and audit. It appears plus one in the header
		 * and becomes the audit count of saved answers.
		 */
		private int viewCount=-1;
		/**
		 * Base for generated EditText ids. It climbs by two per question over the activity's
		 * lifetime.
		 */
		private int editCount01=100;
		/**
		 * Held per instance. Rebuilt per entry, with index i matching the same
		 * question in all four lists.
		 */
		private List<EditText> etRemark1 = null;
		private List<TextView> etLabel = null;
		private List<Long> etIds1 = null;
		/**
		 * A new map is created for each question, so after a build it holds only the last one.
		 */
		private Map<Long,Integer> hm1;
		private ImageButton doneBtn,addNewBtn;
		private SectionDAO sectionDAO;
		private QuestionDAO questionDAO;
		private AnswersDAO ansDAO;
		private ArrayList<SectionDTO> sectionList=null;
		ArrayList<MQuestionDTO> questList = null;
		private PageDTO pageDTO;
		private ArrayList<Answer> ansList=null;
		private SharedPreferences sPref=null;
		private long sectionID=-1,auditID=-1,pageId=-1;
		
		/**
		 * prepareView depends on the fields assigned in initilizedVariables, so the calls must
		 * stay in this order.
		 */
		@Override
		protected void onCreate(Bundle savedInstanceState) {
				super.onCreate(savedInstanceState);
				setContentView(R.layout.tabview1_question_list_view);
				initilizedVariables();
				prepareView();
		}
		
		/**
		 * Fails if the intent has no extras or no PageInfo entry, since both are used without
		 * checks. audit_id falls back to 0 when missing.
		 */
		void initilizedVariables() {
				clientcount = (TextView)findViewById(R.id.clintcount);
				doneBtn = (ImageButton)findViewById(R.id.okBtn);
				addNewBtn = (ImageButton)findViewById(R.id.addNewBtn);
				doneBtn.setOnClickListener(this);
				addNewBtn.setOnClickListener(this);
				addNewBtn.setEnabled(false);
				Bundle b = getIntent().getExtras();
				pageDTO = (PageDTO)b.getSerializable("PageInfo");
				pageId = pageDTO.getPageId();
				sectionDAO = new SectionDAO(getApplicationContext());
				questionDAO = new QuestionDAO(getApplicationContext());
				ansDAO= new AnswersDAO(getApplicationContext());
				sPref = getSharedPreferences("auditpref", MODE_PRIVATE);
				auditID = sPref.getLong("audit_id", 0);
		}
		
		/**
		 * Runs at creation and after each confirmed add-more, rebuilding the lists from the
		 * database each time.
		 */
		void prepareView() {
				int cntTemp = ansDAO.getDistinctClientCount(pageId, auditID);
				System.out.println("cntTemp: "+cntTemp);
				viewCount = cntTemp;
				// For a stored count of 0, the header shows Count # 1.
				clientcount.setText(pageDTO.getPageName()+" Count # "+(viewCount+1));
				sectionList = sectionDAO.getSectionListFromTemplateId(pageDTO.getPageId());
				System.out.println("section list size: "+sectionList.size());
				// Only the last section's id survives this loop; questions of all sections are collected.
				questList = new ArrayList<MQuestionDTO>();
				for(int i=0;i<sectionList.size();i++) {
					   System.out.println("Sections: "+i +" : "+sectionList.get(i).getSectionName());
					   String secName = sectionList.get(i).getSectionName();
					   sectionID = sectionList.get(i).getSectionId();
					   questList.addAll(questionDAO.getQuestionsListForSection(sectionList.get(i).getSectionId()));
				}
				// Only logged. The query sees just the final section id.
				int cnt = ansDAO.getClientCount(sectionID, auditID);
				System.out.println("Client count: "+cnt);
				ansList = new ArrayList<Answer>();
				etRemark1 = new ArrayList<EditText>();
				etLabel = new ArrayList<TextView>();
				etIds1 = new ArrayList<Long>();
				for(int j=0;j<questList.size();j++) {
					   createView(questList.get(j));
				}
		}
		
		/**
		 * Appends one Answer, label, field and question id at the same position in their lists,
		 * and puts the label and field into groupLayout.
		 */
		private void createView(MQuestionDTO quest) {
				System.out.println("Question size: "+questList.size());
				Answer ansItem = new Answer();
				ansItem.setQuestionId(quest.getQuestionId());
				ansItem.setSectionId(quest.getSectionId());
				ansItem.setSectionQuestionMapId(quest.getSectionQuestionMapId());
				final Long _id = quest.getQuestionId();
				hm1 = new HashMap<Long, Integer>();
				//create a linear layout
				@SuppressWarnings("unused")
				LinearLayout rl=new LinearLayout(this);
				LinearLayout groupLayout = (LinearLayout) findViewById(R.id.groupLayout);
				
				// For the third question built since launch, this reaches 105, hm1 stores 105 and
				// the field gets id 106.
				editCount01++;
				System.out.println("_id: "+_id+" edit01: "+editCount01);
				TextView  textname = new TextView(this);
				textname.setText(quest.getQuestion());
				textname.setPadding(5, 5, 5, 5);
				textname.setTextColor(Color.BLACK);
				etLabel.add(textname);
				
				EditText lEditText = new EditText(this);
				hm1.put(_id, editCount01++);
				lEditText.setId(editCount01);
				lEditText.setHint("Remark");
				lEditText.setBackgroundResource(R.drawable.textbox);
				lEditText.setPadding(5, 5, 5, 5);
				lEditText.setTextColor(Color.BLACK);
				etRemark1.add(lEditText);
				etIds1.add(_id);
				
				groupLayout.addView(textname);
				groupLayout.addView(lEditText);
				ansList.add(ansItem);
		}
		
		@Override
		public void onClick(View v) {
				switch (v.getId()) {
				case R.id.okBtn:
						showAlertForSaveData();
						break;
				case R.id.addNewBtn:
						showAlertForMore();
						break;
				default:
						break;
				}
		}
		
		private void showAlertForSaveData() {
				AlertDialog.Builder alert = new AlertDialog.Builder(this);
				alert.setTitle(pageDTO.getPageName());
				alert.setMessage("Do you want to save data?");
				
				// The save runs before the views are removed, while etRemark1 still points at the
				// fields the user typed into.
				alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
								dialog.dismiss();
								saveValuesToDatabase();
								LinearLayout rl=new LinearLayout(QuestionListActivity_Dyanamic.this);
								LinearLayout groupLayout = (LinearLayout) findViewById(R.id.groupLayout);
								// invalidate is paired with removeAllViewsInLayout, which skips
								// the layout request.
								groupLayout.removeAllViewsInLayout();
								groupLayout.invalidate();
								addNewBtn.setEnabled(true);
								doneBtn.setEnabled(false);
						}
				});
				alert.setNegativeButton("No", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
								// Canceled.
								dialog.dismiss();
						}
				});
				alert.show();
		}
		
		/**
		 * Yes replaces the empty screen with a new entry form. No records only the section-details
		 * row.
		 */
		private void showAlertForMore() {
				AlertDialog.Builder alert = new AlertDialog.Builder(this);
				alert.setTitle(pageDTO.getPageName());
				alert.setMessage("Do you want to add more?");
				
				alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
								dialog.dismiss();
								LinearLayout rl=new LinearLayout(QuestionListActivity_Dyanamic.this);
								LinearLayout groupLayout = (LinearLayout) findViewById(R.id.groupLayout);
								// The group must be empty first, or the rebuilt views would be
								// appended below the old ones.
								groupLayout.removeAllViewsInLayout();
								prepareView();
								groupLayout.invalidate();
								doneBtn.setEnabled(true);
								addNewBtn.setEnabled(false);
						}
				});
				alert.setNegativeButton("No", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
								// Uses ansList from the last build, so it needs at least one
								// question.
								saveSectionValues();
								dialog.dismiss();
						}
				});
				alert.show();
		}
		
		/**
		 * Loops over ansList and takes the remark at the same index from etRemark1. Each answer is
		 * written with the page id, the ids from preferences, and viewCount as its audit count.
		 */
		private void saveValuesToDatabase() {
				String[] edValue1 = new String[etRemark1.size()];
				long[] ls = new long[etIds1.size()];
				String[] ss = new String[etLabel.size()];
				SiteVisitReportDTO svrDTO = new SiteVisitReportDTO();
				for(int i=0;i<ansList.size();i++) {
					   edValue1[i] = etRemark1.get(i).getText().toString();
					   System.out.println("Stored values: \n");
					   System.out.println("pageid: " + pageDTO.getPageId());
					   System.out.println("Questid: " + ansList.get(i).getQuestionId());
					   System.out.println("Remark1: " + edValue1[i]);
					   System.out.println("sectionid: " + ansList.get(i).getSectionId());
					   System.out.println("mapid: " + ansList.get(i).getSectionQuestionMapId());
					   MQuestionDTO ans = new MQuestionDTO();
					   ans.setAuditCount(viewCount);
					   ans.setPageId(pageDTO.getPageId());
					   ans.setQuestionId(ansList.get(i).getQuestionId());
					   ans.setRemark(edValue1[i]);
					   ans.setSectionId(ansList.get(i).getSectionId());
					   ans.setSectionQuestionMapId(ansList.get(i).getSectionQuestionMapId());
					   sPref = getSharedPreferences("authentication", MODE_PRIVATE);
					   ans.setUserid(sPref.getLong("user_id", 0));
					   sPref=null;
					   sPref = getSharedPreferences("auditpref", MODE_PRIVATE);
					   ans.setAuditid(sPref.getLong("audit_id", 0));
					   System.out.println("saveValuesToDatabase AuditId: " + sPref.getLong("audit_id", 0));
					   ansDAO.insertorUpdateAnswer(ans);
					   // Called for every answer rather than once after the loop.
					   saveSectionValues();
				}
		}
		
		/**
		 * Builds the row from the first answer's section id, so it throws when ansList is empty.
		 * Status and sync status are always 0.
		 */
		private void saveSectionValues() {
				SectionDetailsDTO secDetailDTO = new SectionDetailsDTO();
				sPref = getSharedPreferences("auditpref", MODE_PRIVATE);
				secDetailDTO.setAuditId(sPref.getLong("audit_id", 0));
				System.out.println("saveSectionValues AuditId: " + sPref.getLong("audit_id", 0));
				secDetailDTO.setPageId(pageDTO.getPageId());
				secDetailDTO.setSectionId(ansList.get(0).getSectionId());
				secDetailDTO.setStatus(0);
				secDetailDTO.setSyncStatus(0);
				sPref=null;
				sPref = getSharedPreferences("authentication", MODE_PRIVATE);
				secDetailDTO.setUserId(sPref.getLong("user_id", 0));
				SectionDetailsDAO secDetailsDAO = new SectionDetailsDAO(this);
				secDetailsDAO.insertorUpdateSectionDetails(secDetailDTO);
		}
		
		/**
		 * Routes back presses to the exit dialog instead of finishing immediately.
		 */
		@Override
		public void onBackPressed() {
				showAlertForExit();
		}
		
		/**
		 * Saves section details before returning RESULT_OK and finishing.
		 */
		private void geBackIntent() {
				saveSectionValues();
				Intent questIntent = new Intent();
				setResult(RESULT_OK, questIntent);
				finish();
		}
		
		private void showAlertForExit() {
				AlertDialog.Builder alert = new AlertDialog.Builder(this);
				alert.setTitle(pageDTO.getPageName());
				alert.setMessage("Do you want to exit?");
				alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
								dialog.dismiss();
								geBackIntent();
						}
				});
				alert.setNegativeButton("No", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
								dialog.dismiss();
						}
				});
				alert.show();
		}
		
}
