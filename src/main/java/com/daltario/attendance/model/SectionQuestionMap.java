/*
 * Maps a section to a question through a section-question map id, stored as three longs with plain
 * accessors.
 */
package com.daltario.attendance.model;

public class SectionQuestionMap {
	
	/**
	 * All three ids default to 0 until set; nothing checks them.
	 */
	private long sectionId,sectionQuestionMapId,questionId;

	public long getSectionId() {
		return sectionId;
	}

	public void setSectionId(long sectionId) {
		this.sectionId = sectionId;
	}

	public long getSectionQuestionMapId() {
		return sectionQuestionMapId;
	}

	public void setSectionQuestionMapId(long sectionQuestionMapId) {
		this.sectionQuestionMapId = sectionQuestionMapId;
	}

	public long getQuestionId() {
		return questionId;
	}

	public void setQuestionId(long questionId) {
		this.questionId = questionId;
	}

}
