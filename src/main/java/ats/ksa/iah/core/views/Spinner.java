/*
 * A spinner whose selection callback also says whether the selection followed a user click.
 * performClick sets a flag. The base class then calls onItemSelected, which passes the position
 * and the flag to the registered listener and clears the flag, so any selection not preceded by a
 * click reports false. Each constructor registers this object as the base class listener, and the
 * overload of setOnItemSelectedListener takes the custom interface instead.
 */
package ats.ksa.iah.core.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.widget.AppCompatSpinner;

public class Spinner extends AppCompatSpinner implements AdapterView.OnItemSelectedListener {

    boolean userClicked;
    OnItemSelectedListener mListener;


    public interface OnItemSelectedListener {
        void onItemSelected(int position, boolean userClicked);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        mListener = onItemSelectedListener;
    }

    public Spinner(Context context) {
        super(context);
        super.setOnItemSelectedListener(this);
    }

    public Spinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnItemSelectedListener(this);
    }

    public Spinner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        super.setOnItemSelectedListener(this);
    }


    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (mListener != null) {
            mListener.onItemSelected(position, userClicked);
        }
        // Cleared after every selection, so the next selection counts as user-driven only if
        // another click comes first.
        userClicked = false;
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }


    @Override
    public boolean performClick() {
        userClicked = true;
        return super.performClick();
    }

}
