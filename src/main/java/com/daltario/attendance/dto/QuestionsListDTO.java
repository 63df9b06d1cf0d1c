/*
 * Wraps a list of Answer objects; getAnswer and setAnswer share that list by reference and never
 * copy it.
 */
package com.daltario.attendance.dto;

import com.daltario.attendance.model.Answer;

import java.util.ArrayList;

public class QuestionsListDTO {
	private ArrayList<Answer> QuestionsList;

	public ArrayList<Answer> getAnswer() {
		return QuestionsList;
	}

	public void setAnswer(ArrayList<Answer> answer) {
		QuestionsList = answer;
	}

}
