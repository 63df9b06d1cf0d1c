/*
 * Stores and reads per-question audit answers in the SQLite table AnswersTable through one
 * database handle taken from the shared SQLOpenHelper when the DAO is built. Writes are upserts: a
 * private lookup on question, section, audit and count decides whether to update or insert. Reads
 * build SQL text from numeric ids and copy each cursor row into Answer or MQuestionDTO objects, or
 * count the distinct values of the count column for a page and audit. Every cursor is closed
 * before returning, but the database handle stays open for the life of the object.
 */
package com.daltario.attendance.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.daltario.DatabaseHelper.SQLOpenHelper;
import com.daltario.attendance.dto.MQuestionDTO;
import com.daltario.attendance.model.Answer;

import java.util.ArrayList;

public class AnswersDAO {
	private SQLOpenHelper surveySqlHelper;
	/**
	 * Obtained once in the constructor and used by every method; nothing in this class closes it.
	 */
	private SQLiteDatabase db;

	public AnswersDAO(Context context) {
		surveySqlHelper = SQLOpenHelper.getInstance(context);
		db = surveySqlHelper.getDatabase();
	}

	/**
	 * Insert or update for to the AnswerTable in sqlite
	 * 
	 * @param ans
	 * @return the row id of the insert or the number of updated rows
	 */
	public long insertorUpdateAnswer(MQuestionDTO ans) {
		// Holds the number of changed rows on the update path, or the new row id on the insert
		// path, where SQLiteDatabase.insert gives -1 if the row is rejected.
		long val;
		ContentValues cv = new ContentValues();
		cv.put("Questionid", ans.getQuestionId());
		cv.put("Feedback", ans.getFeedback());
		cv.put("Remarks", ans.getRemark());
		cv.put("SectionId", ans.getSectionId());
		cv.put("userid", ans.getUserid());
		cv.put("PageId", ans.getPageId());
		cv.put("SectionQuestionMapId",
				ans.getSectionQuestionMapId());

		cv.put("count", ans.getAuditCount());
		cv.put("auditid", ans.getAuditid());
		cv.put("answer", ans.getAnswer());
		cv.put("ComboValues", ans.getComboValues());
		cv.put("Score", ans.getScore());

		cv.put("audio", ans.getAudio());
		cv.put("video", ans.getVideo());
		cv.put("image", ans.getImage());

		cv.put("file", ans.getFile());
		cv.put("uuid_avpt", ans.getUuid_AVPT());

		System.out.println("UUID_AVPT  " + ans.getUuid_AVPT());

		// The same four keys are used for the existence check and for the update's WHERE clause,
		// so the update rewrites exactly the rows the check found.
		if (checkIfQuestionPresent(ans.getQuestionId(), ans.getSectionId(),
				ans.getAuditid(),ans.getAuditCount())) {
			String[] WhereArgs = {String.valueOf(ans.getQuestionId()),
					String.valueOf(ans.getSectionId()),
					String.valueOf(ans.getAuditid()),
					String.valueOf(ans.getAuditCount()) };
			val = db.update(
					"AnswersTable",
					cv,
					"Questionid=? AND SectionId=? AND auditid=? AND count=?", WhereArgs);
		} else {
			val = db.insert("AnswersTable", null, cv);
		}
		return val;
	}

	/**
	 * Insert or update for to the AnswerTable in sqlite
	 * 
	 * @param ans
	 * @return the row id of the insert or the number of updated rows
	 */
	public long insertorUpdateExpandListAnswer(Answer ans) {
		// Feedback, Score and the media columns are not written here, so an update leaves their
		// stored values unchanged and an insert leaves them out of the new row.
		long val;
		ContentValues cv = new ContentValues();
		cv.put("Questionid", ans.getQuestionId());
		cv.put("Remarks", ans.getRemark());
		cv.put("SectionId", ans.getSectionId());
		cv.put("userid", ans.getUserid());
		cv.put("PageId", ans.getPageId());
		cv.put("SectionQuestionMapId",
				ans.getSectionQuestionMapId());
		cv.put("count", ans.getAuditCount());
		cv.put("auditid", ans.getAuditid());
		cv.put("answer", ans.getAnswer());
		cv.put("ComboValues", ans.getComboValues());

		if (checkIfQuestionPresent(ans.getQuestionId(), ans.getSectionId(),
				ans.getAuditid(),ans.getAuditCount())) {
			// The existence check uses four keys, but this WHERE clause leaves out count. When a
			// row exists, the update therefore applies to every row with this question, section
			// and audit, whatever its count.
			String[] WhereArgs = { String.valueOf(ans.getQuestionId()),
					String.valueOf(ans.getSectionId()),
					String.valueOf(ans.getAuditid()) };
			val = db.update(
					"AnswersTable",
					cv,
					"Questionid=? AND SectionId=? AND auditid=? ", WhereArgs);
		} else {
			val = db.insert("AnswersTable", null, cv);
		}
		return val;
	}

	/**
	 * check if the question is already in answer database.
	 * 
	 * @return true if present false if not
	 */
	private boolean checkIfQuestionPresent(long id, long sid, long auid,long auidCnt) {
		// Any row that matches all four keys counts as present, and duplicate rows give the same
		// answer as a single row.
		boolean isPresent = false;
		Cursor c;

		// The ids are longs concatenated into the SQL text, so each value lands in the query as a
		// plain number.
		String query = "Select * from AnswersTable where Questionid = "
				+ id + " AND SectionId ="
				+ sid + " AND auditid = "
				+ auid + " AND count = " + auidCnt + ";";
		c = db.rawQuery(query, null);
		if (c != null) {
			if (c.moveToFirst()) {
				isPresent = true;
			}
			c.close();
		}

		return isPresent;
	}

	public int getClientCount(long pageID, long auditId) {
		// Starting at -1 makes the result one less than the number of distinct count values. For
		// example, counts 1, 2 and 3 give 2, and a page and audit with no rows give -1.
		int cursorcount = -1;
		Cursor c;
		String query = "select distinct count from answerstable where PageId = "
				+ pageID + " and auditid = " + auditId;
		System.out.println("GetClintCount query: " + query);
		c = db.rawQuery(query, null);
		if (c != null) {
			if (c.moveToFirst()) {
				int id = c.getColumnIndex("count");
				do {
					cursorcount++;
				} while (c.moveToNext());
			}
			c.close();
		}
		return cursorcount;
	}

	public int getDistinctClientCount(long pageid, long auditId, long sectionId) {
		// Starting at 0 makes the result the number of distinct count values for the page, audit
		// and section. For example, counts 1, 2 and 3 give 3, and no rows give 0.
		int cursorcount = 0;
		Cursor c;
		String query = "select distinct count from answerstable where PageId = "
				+ pageid + " and auditid = " + auditId + " and SectionId = " + sectionId;
		System.out.println("GetdistinctClintCount query: " + query);
		c = db.rawQuery(query, null);
		if (c != null) {
			if (c.moveToFirst()) {
				int id = c.getColumnIndex("count");
				do {
					cursorcount++;
				} while (c.moveToNext());
			}
			c.close();
		}
		return cursorcount;
	}
	/**
	 * Counts distinct count values across all sections of the page. For example, section A with
	 * counts 1 and 2 and section B with counts 2 and 3 give 3, because DISTINCT merges the shared
	 * 2.
	 */
	public int getDistinctClientCount(long pageid, long auditId) {
		int cursorcount = 0;
		Cursor c;
		String query = "select distinct count from answerstable where PageId = "
				+ pageid + " and auditid = " + auditId;
		System.out.println("GetdistinctClintCount query: " + query);
		c = db.rawQuery(query, null);
		if (c != null) {
			if (c.moveToFirst()) {
				int id = c.getColumnIndex("count");
				do {
					cursorcount++;
				} while (c.moveToNext());
			}
			c.close();
		}
		return cursorcount;
	}
	/**
	 * Lists each section id that has at least one answer row for the page and audit, once each, in
	 * whatever order SQLite returns, since there is no ORDER BY. The list is empty when there are
	 * none.
	 */
	public ArrayList<Long> getDistinctSectionId(long pageid, long auditId) {
		ArrayList<Long> ansList = new ArrayList<Long>();
		
		Cursor c;
		String query = "select distinct SectionId from answerstable where PageId = "
				+ pageid + " and auditid = " + auditId;
		System.out.println("GetdistinctClintCount query: " + query);
		c = db.rawQuery(query, null);
		if (c != null) {
			if (c.moveToFirst()) {
				int sectId = c.getColumnIndex("SectionId");
				do {
					ansList.add(c.getLong(sectId));
				} while (c.moveToNext());
			}
			c.close();
		}
		return ansList;
	}

	/**
	 * get the answers of a section
	 * 
	 * @param sectionId
	 * @return the answers of the section for the given audit and count
	 */
	public ArrayList<Answer> getAnswers(long sectionId, long auditId, int cnt) {
		// Only rows whose count equals cnt are returned, so the list holds the answers of that one
		// count value for the section and audit.
		String str = "Select * from AnswersTable where SectionId = "
				+ sectionId + " AND AuditId=" + auditId + " AND count = " + cnt
				+ " order by count ASC;";
		ArrayList<Answer> queList = new ArrayList<Answer>();
		System.out.println("getAnswer Str: " + str);
		Cursor c = db.rawQuery(str, null);
		if (c != null) {
			if (c.moveToFirst()) {
				int qid = c
						.getColumnIndex("Questionid");
				int sId = c.getColumnIndex("SectionId");
				int remark1 = c
						.getColumnIndex("Remarks");
				int remark2 = c
						.getColumnIndex("Feedback");
				int sectionQuestionMapId = c
						.getColumnIndex("SectionQuestionMapId");
				int uId = c.getColumnIndex("userid");
				int pId = c.getColumnIndex("PageId");
				int aid = c.getColumnIndex("auditid");
				int ansVal = c.getColumnIndex("answer");
				int comboVal = c
						.getColumnIndex("ComboValues");
				int score = c.getColumnIndex("Score");
				// The uuid_avpt column is copied into the Answer through setUuid.
				int uuid=c.getColumnIndex("uuid_avpt");
				int auditCount = c
						.getColumnIndex("count");
				System.out.println(" !!!!!!!!!!!!!!!question uuid "+uuid);
				do {
					Answer ans = new Answer();
					ans.setAuditid(c.getLong(aid));
					ans.setPageId(c.getLong(pId));
					ans.setQuestionId(c.getLong(qid));
					ans.setRemark(c.getString(remark1));
					ans.setFeedback(c.getString(remark2));
					ans.setSectionId(c.getLong(sId));
					ans.setSectionQuestionMapId(c.getLong(sectionQuestionMapId));
					ans.setUserid(c.getLong(uId));
					ans.setAnswer(c.getInt(ansVal));
					ans.setComboValues(c.getString(comboVal));
					ans.setScore(c.getInt(score));
					ans.setUuid(c.getString(uuid));
					ans.setAuditCount(c.getLong(auditCount));
					queList.add(ans);
				} while (c.moveToNext());
			}
			c.close();
		}
		return queList;
	}

	/**
	 * get the answers of a section
	 * 
	 * @param sectionId
	 * @return the answers of the section for the given audit
	 */
	public ArrayList<MQuestionDTO> getAnswers(long sectionId, long auditId) {
		// Rows of every count are returned, sorted ascending by count, so all count-1 answers
		// precede count-2 answers.
		String str = "Select * from AnswersTable where SectionId = "
				+ sectionId + " AND AuditId=" + auditId
				+ " order by count ASC;";
		ArrayList<MQuestionDTO> queList = new ArrayList<MQuestionDTO>();
		System.out.println("getAnswer Str: " + str);
		Cursor c = db.rawQuery(str, null);
		if (c != null) {
			if (c.moveToFirst()) {
				int qid = c
						.getColumnIndex("Questionid");
				int sId = c.getColumnIndex("SectionId");
				int remark1 = c
						.getColumnIndex("Remarks");
				int sectionQuestionMapId = c
						.getColumnIndex("SectionQuestionMapId");
				int uId = c.getColumnIndex("userid");
				int pId = c.getColumnIndex("PageId");
				int aid = c.getColumnIndex("auditid");
				int qAns = c.getColumnIndex("answer");
				int feedback = c
						.getColumnIndex("Feedback");
				int comboVals = c
						.getColumnIndex("ComboValues");
				int score = c.getColumnIndex("Score");

				do {
					MQuestionDTO ans = new MQuestionDTO();
					ans.setAuditid(c.getLong(aid));
					ans.setPageId(c.getLong(pId));
					ans.setQuestionId(c.getLong(qid));
					ans.setRemark(c.getString(remark1));
					ans.setSectionId(c.getLong(sId));
					ans.setSectionQuestionMapId(c.getLong(sectionQuestionMapId));
					ans.setUserid(c.getLong(uId));
					ans.setAnswer(c.getInt(qAns));
					ans.setFeedback(c.getString(feedback));
					ans.setComboValues(c.getString(comboVals));
					ans.setScore(c.getInt(score));
					// This column index is looked up again for each row, not once before the loop
					// like the others.
					ans.setUuid_AVPT(c.getString(c.getColumnIndex("uuid_avpt")));

					queList.add(ans);
				} while (c.moveToNext());
			}
			c.close();
		}
		return queList;
	}

	public Answer getSecionAnswer(long sectionId, long auditId, long questId) {
		String str = "Select * from AnswersTable where SectionId = "
				+ sectionId + " AND AuditId=" + auditId
				+ " AND Questionid = " + questId + " order by count ASC;";
		// Stays null when no row matches the section, audit and question.
		Answer queList = null;
		System.out.println("getAnswer Str: " + str);
		Cursor c = db.rawQuery(str, null);
		if (c != null) {
			if (c.moveToFirst()) {
				int qid = c
						.getColumnIndex("Questionid");
				int sId = c.getColumnIndex("SectionId");
				int remark1 = c
						.getColumnIndex("Remarks");
				int remark2 = c
						.getColumnIndex("Feedback");
				int sectionQuestionMapId = c
						.getColumnIndex("SectionQuestionMapId");
				int uId = c.getColumnIndex("userid");
				int pId = c.getColumnIndex("PageId");
				int aid = c.getColumnIndex("auditid");
				int ansVal = c.getColumnIndex("answer");
				int score = c.getColumnIndex("Score");
				// the last row wins
				do {
					// Because rows are sorted by ascending count, the object returned is the one
					// with the highest count; for example, rows with counts 1 and 3 yield the
					// count-3 row. ComboValues, uuid and count are not copied.
					Answer ans = new Answer();
					ans.setAuditid(c.getLong(aid));
					ans.setPageId(c.getLong(pId));
					ans.setQuestionId(c.getLong(qid));
					ans.setRemark(c.getString(remark1));
					ans.setFeedback(c.getString(remark2));
					ans.setSectionId(c.getLong(sId));
					ans.setSectionQuestionMapId(c.getLong(sectionQuestionMapId));
					ans.setUserid(c.getLong(uId));
					ans.setAnswer(c.getInt(ansVal));
					ans.setScore(c.getInt(score));
					queList = ans;
				} while (c.moveToNext());
			}
			c.close();
		}
		return queList;
	}

}
