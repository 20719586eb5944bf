/*
 * Binds evaluation questions to ListView rows and reuses recycled rows through a ViewHolder kept
 * in each row's tag. Ratings the user picks are written straight into the Question objects of the
 * list passed in. The caller reads the answers back from those same objects, through getQuestions
 * or its own reference, after the user has rated.
 */
package ats.ksa.iah.patient.adapters.evaluation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;

import ats.ksa.iah.patient.R;
import ats.ksa.iah.patient.entity.evaluation.Question;
import ats.ksa.iah.patient.views.TextViewCustom;

import java.util.List;

/**
 * ListView adapter with one row per evaluation question. Each row shows the question and a rating
 * bar whose stars are kept in the question's rating value.
 */
public class QuestionnairesAdapter extends BaseAdapter {

    /**
     * The caller's list itself, not a copy, so ratings show up in the caller's objects.
     */
    private List<Question> questions;
    private Context context;
    private LayoutInflater inflater;

    public QuestionnairesAdapter(Context context, List<Question> questions) {
        this.questions = questions;
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Returns the same list with ratings filled in; unrated questions still hold 0.
     */
    public List<Question> getQuestions() {
        return questions;
    }

    @Override
    public int getCount() {
        return questions.size();
    }

    @Override
    public Object getItem(int i) {
        return questions.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Row ids are just positions, so they change whenever the order of the list changes.
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        View rowView = view;

        final Question question = questions.get(position);

        // A null view means there is no row to recycle, so a new row is inflated and its views are
        // looked up once and cached in the tag.
        if (rowView == null) {
            holder = new ViewHolder();

            rowView = inflater.inflate(R.layout.row_questionnaire, parent, false);
            holder.tvQuestion = rowView.findViewById(R.id.tvQuestion);
            holder.rbRating = rowView.findViewById(R.id.rbRating);

            rowView.setTag(holder);
        }
        else {
            holder = (ViewHolder) rowView.getTag();
        }

        holder.tvQuestion.setText(question.getQuestionText());

        // The old listener goes first, so a recycled row's rating does not land on this question.
        holder.rbRating.setOnRatingBarChangeListener(null);
        holder.rbRating.setRating(question.getRatingValue());
        holder.rbRating.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // The float rating is cut to an int, e.g. 3.5 becomes 3; fromUser is not checked,
                // but the listener is only set after setRating, so binding itself does not fire
                // it.
                question.setRatingValue((int) rating);
            }
        });

        return rowView;
    }

    /**
     * Holds the row's two views so a recycled row skips findViewById.
     */
    class ViewHolder {
        TextViewCustom tvQuestion;
        RatingBar rbRating;
    }
}
