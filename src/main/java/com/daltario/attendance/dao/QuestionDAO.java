/*
 * Reads survey question definitions from the MQuestion table into MQuestionDTO objects, either all
 * at once, by id, or for one section. Section lookup goes through SectionQuestionMappingDAO to get
 * the question ids mapped to a section. It then loads each question via getQuestionDetails and
 * stamps it with the mapping and section ids. The reads here use the handle fetched from the
 * shared SQLOpenHelper in the constructor and never close it.
 */
package com.daltario.attendance.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.daltario.DatabaseHelper.SQLOpenHelper;
import com.daltario.attendance.dto.MQuestionDTO;
import com.daltario.attendance.model.SectionQuestionMap;

import java.util.ArrayList;

public class QuestionDAO {

	/**
	 * Column names of the MQuestion table, used for cursor index lookups.
	 */
	private static final String QUESTION = "Question";
	private static final String QUESTION_TYPE = "QuestionType";
	private static final String COMBO_VALUES = "ComboValues";
	private static final String IS_REMARK = "IsRemarks";
	private static final String IS_FOLLOWUP = "IsFollowUp";
	private static final String IS_AVPT = "IsAVPT";
	private static final String IS_OPTIONAL = "IsOptional";
	private static final String FEEDBACK = "feedback";
	private static final String IS_SCORED ="IsSCORED";
	private static final String SCORE ="score";
	private SQLiteDatabase db;
	private SQLOpenHelper surveySqlHelper;
	/**
	 * Kept so getQuestionsListForSection can create its own SectionQuestionMappingDAO.
	 */
	private Context context;

	public QuestionDAO(Context ctx) {
		context = ctx;

		surveySqlHelper = SQLOpenHelper.getInstance(ctx);
		db = surveySqlHelper.getDatabase();
	}

	/**
	 * To get all question list
	 * 
	 * @return ArrayList of questionsDTO
	 */
	public ArrayList<MQuestionDTO> getAllQuestionsList() {
		ArrayList<MQuestionDTO> questionsList = new ArrayList<MQuestionDTO>();
		String selectQuery = " select * from MQuestion";
		Cursor c = db.rawQuery(selectQuery, null);
		if (c != null) {
			if (c.moveToFirst()) {
				int INDEX_ID = c.getColumnIndex("_id");
				int INDEX_QUESTION = c.getColumnIndex(QUESTION);
				int INDEX_QUE_TYPE = c.getColumnIndex(QUESTION_TYPE);
				int INDEX_OPTIONAL = c.getColumnIndex(IS_OPTIONAL);
				int INDEX_COMBO_VALUES = c.getColumnIndex(COMBO_VALUES);
				int INDEX_REMARK = c.getColumnIndex(IS_REMARK);
				int INDEX_FOLLOW_UP = c.getColumnIndex(IS_FOLLOWUP);
				int INDEX_AVPT = c.getColumnIndex(IS_AVPT);

				// This bulk read fills id, text, combo values, type and the remark, AVPT and
				// follow-up flags only. The optional, feedback and scoring fields are not set
				// here, so use getQuestionDetails when those are needed.
				do {
					MQuestionDTO qDTO = new MQuestionDTO();
					qDTO.setQuestionId(c.getLong(INDEX_ID));
					qDTO.setQuestion(c.getString(INDEX_QUESTION));
					qDTO.setComboValues(c.getString(INDEX_COMBO_VALUES));
					qDTO.setQuestionType(c.getInt(INDEX_QUE_TYPE));
					qDTO.setIsRemark(c.getInt(INDEX_REMARK));
					qDTO.setIsAVPT(c.getInt(INDEX_AVPT));
					qDTO.setIsFollowup(c.getInt(INDEX_FOLLOW_UP));
					questionsList.add(qDTO);
				} while (c.moveToNext());
			}
			c.close();
		}

		return questionsList;
	}

	/**
	 * To get Question details for passed question id
	 * 
	 * @param id
	 * @return QuestionsDTO object
	 */
	public MQuestionDTO getQuestionDetails(long id) {
		MQuestionDTO question = null;
		// The id is concatenated directly into the query, and only the first returned row is read.
		String selectQuery = " select * from MQuestion where _id = " + id + ";";
		Cursor c = db.rawQuery(selectQuery, null);
		if (c != null) {
			try {
				// When no row matches, question stays null and callers must check for it.
				if (c.moveToFirst()) {
					question = new MQuestionDTO();
					int INDEX_ID = c.getColumnIndex("_id");
					int INDEX_QUESTION = c.getColumnIndex(QUESTION);
					int INDEX_QUE_TYPE = c.getColumnIndex(QUESTION_TYPE);
					int INDEX_OPTIONAL = c.getColumnIndex(IS_OPTIONAL);
					int INDEX_COMBO_VALUES = c.getColumnIndex(COMBO_VALUES);
					int INDEX_REMARK = c.getColumnIndex(IS_REMARK);
					int INDEX_FOLLOW_UP = c.getColumnIndex(IS_FOLLOWUP);
					int INDEX_AVPT = c.getColumnIndex(IS_AVPT);
					int INDEX_FEEDBACK = c.getColumnIndex(FEEDBACK);
					int INDEX_SCORE = c.getColumnIndex("IsScored");

					question
							.setQuestionId(c.getLong(INDEX_ID));
					question.setQuestion(c.getString(INDEX_QUESTION));
					question
							.setComboValues(c.getString(INDEX_COMBO_VALUES));
					question.setQuestionType(c.getInt(INDEX_QUE_TYPE));
					question.setIsRemark(c.getInt(INDEX_REMARK));
					question.setIsAVPT(c.getInt(INDEX_AVPT));
					question.setIsOptional(c.getInt(INDEX_OPTIONAL));
					question.setIsFollowup(c.getInt(INDEX_FOLLOW_UP));
					question.setFeedback(c.getString(INDEX_FEEDBACK));
					// Unlike the bulk read, the detail read also fills the optional, feedback and
					// scored fields.
					question.setIsscored(c.getInt(INDEX_SCORE));
				}
				c.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return question;
	}

	/**
	 * To get question list for passed section id
	 * 
	 * @param sectionId
	 * @return
	 */
	public ArrayList<MQuestionDTO> getQuestionsListForSection(long sectionId) {
		ArrayList<MQuestionDTO> questionsList = new ArrayList<MQuestionDTO>();
		SectionQuestionMappingDAO dao;
		try {
			dao = new SectionQuestionMappingDAO(context);
			// TO get question map list for section
			ArrayList<SectionQuestionMap> sectionMappingList = dao
					.getSectionQuestionMappingListForSection(sectionId);

			// Mapping order decides the order of the returned questions, so they appear in
			// whatever order the mapping DAO returns its rows.
			for (SectionQuestionMap sqmap : sectionMappingList) {
				// TO get question details for question id
				MQuestionDTO questionDto = getQuestionDetails(sqmap
						.getQuestionId());
				// Mapped ids with no MQuestion row are skipped instead of adding null entries.
				if (questionDto != null) {
					// need to set section question map id and section id
					questionDto.setSectionQuestionMapId(sqmap
							.getSectionQuestionMapId());
					questionDto.setSectionId(sqmap.getSectionId());

					questionsList.add(questionDto);
				}
			}
		} catch (Exception e) {
			// An exception stops the loop, so the method returns the questions collected up to
			// that point.
			e.printStackTrace();

		}
		return questionsList;
	}
}
