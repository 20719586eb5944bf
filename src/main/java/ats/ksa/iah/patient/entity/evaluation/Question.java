package ats.ksa.iah.patient.entity.evaluation;

/**
 * A question of an evaluation template, with the patient's rating of it (0 while unrated).
 */
public class Question {
    private int questionNo;
    private int questionType;
    private String questionText;
    private int ratingValue;

    public int getQuestionNo() {
        return questionNo;
    }

    public int getQuestionType() {
        return questionType;
    }

    public String getQuestionText() {
        return questionText;
    }

    public int getRatingValue() {
        return ratingValue;
    }

    public void setRatingValue(int ratingValue) {
        this.ratingValue = ratingValue;
    }
}
