/*
 * Builds one numbered yes/no pre-consultation question from JSON through its own setters. Those
 * setters also let callers change the question afterwards.
 */
package ats.ksa.iah.patient.entity.tele;

import org.json.JSONObject;

/**
 * A question asked before a tele consultation, answered with yes or no.
 */
public class TeleQuestion {
	public TeleQuestion(JSONObject json) {
		// optInt falls back to 0, so a missing or non-numeric number gives question 0.
		setQuestion_no(json.optInt("question_no"));
		setQuestion_text(json.optString("question_text"));
	}

	private int question_no;
	private String question_text;

	public int getQuestion_no() {
		return question_no;
	}

	public void setQuestion_no(int question_no) {
		this.question_no = question_no;
	}

	public String getQuestion_text() {
		return question_text;
	}

	public void setQuestion_text(String question_text) {
		this.question_text = question_text;
	}
}
