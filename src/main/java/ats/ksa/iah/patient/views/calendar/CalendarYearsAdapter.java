/*
 * Lists years from 1900 upward in a RecyclerView, where a row's position is the year minus 1900,
 * and gives the selected row its own background. A tap moves the selection, rebinds the old and
 * the new row so both backgrounds update, and reports the tapped year to the listener given at
 * construction. The owner calls setSelectedYear before showing the list and passes
 * getSelectedYearPosition to its layout manager to scroll there.
 */
package ats.ksa.iah.patient.views.calendar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import ats.ksa.iah.core.utils.Utils;
import ats.ksa.iah.patient.R;
import ats.ksa.iah.patient.views.TextViewCustom;

class CalendarYearsAdapter extends RecyclerView.Adapter<CalendarYearsAdapter.ViewHolder>
{
	private static final int START_YEAR = 1900;
	private static final int END_YEAR = 2100;

	private int selectedYearPosition = 0;
	private Context context;
	private OnYearClickListener onYearClickListener;

	class ViewHolder extends RecyclerView.ViewHolder
	{
		TextViewCustom tvYear;
		View rowView;

		/**
		 * Constructor for the ViewHolder
		 *
		 * @param v The row view
		 */
		public ViewHolder(View v)
		{
			super(v);
			this.rowView = v;

			tvYear = (TextViewCustom) rowView.findViewById(R.id.tvYear);
		}
	}

	public CalendarYearsAdapter(Context context, OnYearClickListener onYearClickListener)
	{
		this.context = context;
		this.onYearClickListener = onYearClickListener;
	}

	public void setSelectedYear(int year)
	{
		// There is no range check. For example, 2024 gives position 124, while a year before 1900
		// gives a negative position that no row matches.
		this.selectedYearPosition = year - START_YEAR;
	}

	public int getSelectedYearPosition()
	{
		return selectedYearPosition;
	}

	@Override
	public CalendarYearsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_calendar_year, parent, false);
		return new ViewHolder(v);
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, final int position)
	{
		holder.tvYear.setText(String.valueOf(START_YEAR + position));

		if(position == selectedYearPosition){
			holder.tvYear.setBackgroundColor(context.getResources().getColor(R.color.selectedYear));
		} else {
			holder.tvYear.setBackgroundColor(context.getResources().getColor(R.color.white));
		}

		holder.tvYear.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(final View v)
			{
				Utils.animateClickingButton(v);

				// The tapped row's position is captured when the row is bound.
				int previousSelected = selectedYearPosition;
				selectedYearPosition = position;

				// Both rows are rebound so the old highlight is cleared and the new one drawn.
				notifyItemChanged(previousSelected);
				notifyItemChanged(selectedYearPosition);

				if(onYearClickListener != null){
					onYearClickListener.onYearSelected(START_YEAR + position);
				}
			}
		});
	}

	@Override
	public int getItemCount()
	{
		// Returns 200 rows, positions 0 to 199, which show the years 1900 to 2099.
		return END_YEAR - START_YEAR;
	}

	public interface OnYearClickListener
	{
		void onYearSelected(int year);
	}
}
