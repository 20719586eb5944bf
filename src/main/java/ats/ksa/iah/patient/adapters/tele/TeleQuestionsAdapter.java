/*
 * Shows each tele question in a RecyclerView row with yes and no radio buttons, and keeps the
 * answers in an int array that runs parallel to the question list. A tap stores the answer at the
 * holder's current adapter position and rebinds that row, which sets both buttons from the array.
 * The list must be replaced through setItems so the array is resized and cleared along with it.
 * getAnswersWithNo then builds the answer string from both.
 */
package ats.ksa.iah.patient.adapters.tele;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import ats.ksa.iah.patient.R;
import ats.ksa.iah.patient.entity.tele.TeleQuestion;
import ats.ksa.iah.patient.views.TextViewCustom;

import java.util.ArrayList;
import java.util.List;

/**
 * Yes/no questions before a tele consultation. An answer is 1 for yes and 2 for no, 0 while the
 * question is unanswered.
 */
public class TeleQuestionsAdapter extends RecyclerView.Adapter<TeleQuestionsAdapter.ViewHolder> {
    /**
     * Starts empty so the adapter can be attached before setItems is called.
     */
    private List<TeleQuestion> questions = new ArrayList<>();
    /**
     * Indexed like questions; setItems keeps both the same length.
     */
    private int[] answers = new int[0];
    private Context context;

    public TeleQuestionsAdapter(Context context) {
        this.context = context;
    }

    /**
     * Every change of the questions must come through here, because answers is rebuilt only here;
     * all earlier answers are dropped.
     */
    public void setItems(List<TeleQuestion> questions) {
        this.questions = questions;
        answers = new int[questions.size()];
        notifyDataSetChanged();
    }

    /**
     * The answers as "questionNo:answer" pairs joined by commas, e.g. "1:2,2:1", or null while a
     * question is unanswered.
     */
    public String getAnswersWithNo() {
        StringBuilder sb = new StringBuilder();
        // An empty question list gives an empty string, not null.
        for (int i = 0; i < questions.size(); i++) {
            // Stops at the first unanswered question, e.g. answers {1, 0} give null.
            if (answers[i] == 0)
                return null;
            if (i > 0)
                sb.append(",");
            sb.append(questions.get(i).getQuestion_no()).append(":").append(answers[i]);
        }
        return sb.toString();
    }

    @Override
    public int getItemCount() {
        return questions.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_tele_question, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.tvQuestion.setText(questions.get(position).getQuestion_text());
        // Both buttons are set on every bind, so a recycled row never keeps the previous
        // question's choice.
        holder.rbYes.setChecked(answers[position] == 1);
        holder.rbNo.setChecked(answers[position] == 2);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextViewCustom tvQuestion;
        RadioButton rbYes, rbNo;

        public ViewHolder(View view) {
            super(view);
            tvQuestion = view.findViewById(R.id.tvQuestion);
            rbYes = view.findViewById(R.id.rbYes);
            rbNo = view.findViewById(R.id.rbNo);
            // Listeners are set once per holder and read the position only when tapped, so they
            // stay correct after the holder is reused.
            rbYes.setOnClickListener(v -> answer(1));
            rbNo.setOnClickListener(v -> answer(2));
        }

        private void answer(int answer) {
            // A tap while the row has no adapter position, e.g. during its removal, is ignored.
            if (getAdapterPosition() == RecyclerView.NO_POSITION)
                return;
            answers[getAdapterPosition()] = answer;
            // Rebinding makes both buttons match the stored answer.
            notifyItemChanged(getAdapterPosition());
        }
    }
}
