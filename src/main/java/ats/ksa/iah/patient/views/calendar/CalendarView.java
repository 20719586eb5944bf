/*
 * Shows a month grid with previous and next arrows, a tappable month title that swaps the grid for
 * a scrollable year list, and a circled selected day. Each change of month, year, selected day or
 * disabled days runs updateCalendar, which rebuilds the day cells from currentDate and installs a
 * new CalendarDaysAdapter. The adapters read monthBeginningCell, selectedDay and disabledDays when
 * a cell is drawn, so updateCalendar must run after any of them changes. Callers learn of taps
 * through SelectDateEventHandler and of month or year moves through ChangeMonthEventHandler, which
 * receives a one-based month.
 */
package ats.ksa.iah.patient.views.calendar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ats.ksa.iah.core.preferences.Settings;
import ats.ksa.iah.core.utils.Utils;
import ats.ksa.iah.patient.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CalendarView extends LinearLayout
{
	// for logging
	private static final String LOG_TAG = "Calendar View";
	// default date format
	private static final String DATE_FORMAT = "MMM yyyy";
	/**
	 * Language tag: "ar" when the app setting is Arabic and "en" otherwise. It flips the arrow
	 * images and sets the locale of the month title.
	 */
	private String lang = "en";

	private ImageView btnPrev;
	private ImageView btnNext;
	private TextView txtDate;
	private RecyclerView rvYear;
	private LinearLayoutManager yearsLayoutManager;
	private CalendarYearsAdapter calendarYearsAdapter;
	private GridView grid_days;
	private GridView grid_days_title;

	/**
	 * Month being shown. getSelectedDate overwrites its day field, and setCurrentDate(Calendar)
	 * replaces it with the caller's own instance.
	 */
	private Calendar currentDate = Calendar.getInstance();
	private SelectDateEventHandler selectDateEventHandler = null;
	private ChangeMonthEventHandler changeMonthEventHandler = null;

	private String dateFormat;

	/**
	 * Number of leading cells taken by the previous month, from 0 (the month starts on Sunday) to
	 * 6 (Saturday). Cell position p shows day p + 1 - monthBeginningCell.
	 */
	private int monthBeginningCell;

	/**
	 * Day-of-month numbers drawn greyed out; null or empty means none.
	 */
	private List<Integer> disabledDays;

	/**
	 * Day of month drawn with the highlight circle, or -1 for no selection, which makes
	 * getSelectedDate return null.
	 */
	private int selectedDay;

	public CalendarView(Context context)
	{
		super(context);
		// lang must be set before initControl, because assignUiElements and updateCalendar read
		// it.
		lang = Settings.getInstance(context).getLanguage() == Settings.LANG_ARABIC ? "ar" : "en";
		initControl(context, null);
	}

	public CalendarView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		lang = Settings.getInstance(context).getLanguage() == Settings.LANG_ARABIC ? "ar" : "en";
		initControl(context, attrs);
	}

	public CalendarView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		lang = Settings.getInstance(context).getLanguage() == Settings.LANG_ARABIC ? "ar" : "en";
		initControl(context, attrs);
	}

	/**
	 * Load control xml layout
	 */
	private void initControl(Context context, AttributeSet attrs)
	{
		// Inflating into this view first lets the later findViewById calls find the child views.
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.control_calendar, this);

		// Order matters: dateFormat must be loaded and the views looked up before handlers are
		// attached and before updateCalendar formats the title and fills the grid.
		loadDateFormat(attrs);
		assignUiElements();
		assignClickHandlers();
		fillDaysTitle();
		updateCalendar();

	}

	private void loadDateFormat(AttributeSet attrs)
	{
		TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.CalendarView);

		try
		{
			// first attribute of the CalendarView styleable holds the date format
			dateFormat = ta.getString(0);
			// When the layout gives no format, the title falls back to a short month name and a
			// four-digit year.
			if (dateFormat == null)
				dateFormat = DATE_FORMAT;
		}
		finally
		{
			// Recycling in finally returns the TypedArray even if reading it throws.
			ta.recycle();
		}
	}

	private void assignUiElements()
	{

		// Starts with today's day of month selected.
		selectedDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);

		// layout is inflated, assign local variables to components
		btnPrev = (ImageView) findViewById(R.id.calendar_prev_button);
		btnNext = (ImageView) findViewById(R.id.calendar_next_button);
		txtDate = (TextView) findViewById(R.id.calendar_date_display);
		rvYear = (RecyclerView) findViewById(R.id.rvYear);
		// For Arabic the arrow images are turned 180 degrees. Their actions stay the same: next
		// still adds a month.
		if (lang.equals("ar"))
		{
			btnPrev.setRotation(180);
			btnNext.setRotation(180);
		}
		yearsLayoutManager = new LinearLayoutManager(getContext());
		rvYear.setLayoutManager(yearsLayoutManager);

		calendarYearsAdapter = new CalendarYearsAdapter(getContext(), new CalendarYearsAdapter.OnYearClickListener() {
			@Override
			public void onYearSelected(int year)
			{
				// Picking a year hides the year list and shows the day grid again, the reverse of
				// the title tap below.
				findViewById(R.id.rlDaysAndWeeks).setVisibility(VISIBLE);
				rvYear.setVisibility(GONE);

				// Only the year changes; the month and day fields of currentDate are kept.
				currentDate.set(Calendar.YEAR, year);
				updateCalendar();

				if (changeMonthEventHandler != null)
					changeMonthEventHandler.onMonthChanged(currentDate.get(Calendar.MONTH) + 1,
							currentDate.get(Calendar.YEAR));
			}
		});
		// Row positions are the year minus 1900, so the list opens scrolled to the row of the
		// shown year.
		calendarYearsAdapter.setSelectedYear(currentDate.get(Calendar.YEAR));

		yearsLayoutManager.scrollToPosition(calendarYearsAdapter.getSelectedYearPosition());
		rvYear.setAdapter(calendarYearsAdapter);
		txtDate.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v)
			{
				Utils.animateClickingButton(v);
				findViewById(R.id.rlDaysAndWeeks).setVisibility(GONE);
				rvYear.setVisibility(VISIBLE);
			}
		});
		grid_days_title = (GridView) findViewById(R.id.calendar_days_title_grid);
		grid_days = (GridView) findViewById(R.id.calendar_days_grid);
	}

	// display the next month

	private void increaseMonth()
	{
		// Calendar.add rolls the year over: adding a month to December gives January of the next
		// year. A day past the new month's end is clamped, so day 31 becomes 30 in a 30-day month.
		currentDate.add(Calendar.MONTH, 1);
		updateCalendar();

		// Calendar.MONTH is zero-based, hence the +1 sent to the listener.
		if (changeMonthEventHandler != null)
			changeMonthEventHandler.onMonthChanged(currentDate.get(Calendar.MONTH) + 1,
					currentDate.get(Calendar.YEAR));
	}

	// display the previous month

	private void decreaseMonth()
	{
		currentDate.add(Calendar.MONTH, -1);
		updateCalendar();

		if (changeMonthEventHandler != null)
			changeMonthEventHandler.onMonthChanged(currentDate.get(Calendar.MONTH) + 1,
					currentDate.get(Calendar.YEAR));
	}

	/**
	 * Assign event handlers to various UI elements
	 */
	private void assignClickHandlers()
	{
		btnNext.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v)
			{
				increaseMonth();
			}
		});

		btnPrev.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v)
			{
				decreaseMonth();
			}
		});

		grid_days.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id)
			{
				// use position to get the date object..
				int daysTillNow = currentDate.getActualMaximum(Calendar.DAY_OF_MONTH);

				// Only cells inside the shown month respond. With 3 leading cells and 31 days,
				// positions 3 to 33 map to days 1 to 31, and cells from neighbouring months are
				// ignored.
				if (pos >= monthBeginningCell && pos < daysTillNow + monthBeginningCell)
				{
					selectedDay = pos - monthBeginningCell + 1;
					// The redraw builds the same cell list because currentDate is unchanged, so
					// the Date read afterwards at pos is still the tapped day.
					updateCalendar();

					// then call the event handler..
					if (selectDateEventHandler != null)
						selectDateEventHandler.onDayPress((Date) adapterView.getItemAtPosition(pos));
				}
			}
		});

	}

	/**
	 * Load Days Title Adapter
	 */
	private void fillDaysTitle()
	{
		// Column 0 of the day grid is Sunday, so the first entry of this array must be Sunday for
		// the headers to line up.
		List<String> days = Arrays.asList(getResources().getStringArray(R.array.custom_weekdays));

		grid_days_title.setAdapter(new CalendarDaysTitleAdapter(getContext(), days));

	}

	/**
	 * Display dates correctly in grid
	 */
	public void updateCalendar()
	{
		ArrayList<Date> cells = new ArrayList<>();
		// Works on a copy, so walking through the days never moves currentDate.
		Calendar calendar = (Calendar) currentDate.clone();

		// determine the cell for current month's beginning
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		// DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7, so a month starting on a Wednesday
		// gives 3 leading cells.
		monthBeginningCell = calendar.get(Calendar.DAY_OF_WEEK) - 1;

		// move calendar backwards to the beginning of the week
		calendar.add(Calendar.DAY_OF_MONTH, -monthBeginningCell);

		int currentMonthMaxDay = currentDate.getActualMaximum(Calendar.DAY_OF_MONTH);
		// Rounds the cells up to whole weeks. For example, 3 leading cells plus 31 days is 34,
		// ceil(34 / 7) = 5 rows, giving 35 cells, and the last one falls in the next month.
		int totalDays = (int) (Math.ceil((monthBeginningCell + currentMonthMaxDay) / 7.0) * 7);
		// fill cells
		while (cells.size() < totalDays)
		{
			// Each cell holds one date, one day after the previous cell, at currentDate's time of
			// day.
			cells.add(calendar.getTime());
			calendar.add(Calendar.DAY_OF_MONTH, 1);
		}

		// update grid
		grid_days.setAdapter(new CalendarDaysAdapter(getContext(), cells));

		// update title

		SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, new Locale(lang));
		// The title uses the format from the layout with the lang locale, so month names follow
		// the app language.
		txtDate.setText(sdf.format(currentDate.getTime()));

	}

	// ////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// Set Event Handlers
	// ////////////////////////////////////////////////////////////////////////////////////////////////////////////

	public void setOnSelectDateHandler(SelectDateEventHandler handler)
	{
		this.selectDateEventHandler = handler;
	}

	public interface SelectDateEventHandler
	{
		public void onDayPress(Date date);
	}

	public void setOnChangeMonthHandler(ChangeMonthEventHandler handler)
	{
		this.changeMonthEventHandler = handler;
	}

	public interface ChangeMonthEventHandler
	{
		public void onMonthChanged(int month, int year);
	}

	public void setDisabledDays(List<Integer> disabledDays)
	{
		this.disabledDays = disabledDays;
		// Redraws at once so the greyed days show. The list is kept as given, not copied.
		updateCalendar();
	}

	public void setSelectedDate(int day)
	{
		this.selectedDay = day;
		// Passing -1 clears the highlight.
		updateCalendar();
	}

	public Calendar getSelectedDate()
	{
		// After setting its day, returns the view's own currentDate, not a copy, so changing the
		// result moves the displayed month at the next redraw.
		if (selectedDay == -1)
			return null;

		currentDate.set(Calendar.DAY_OF_MONTH, selectedDay);

		return currentDate;

	}

	public void setCurrentDate(String strDate, String format, Locale locale)
	{
		try
		{
			SimpleDateFormat sdf = new SimpleDateFormat(format, locale);

			// parse runs before any field is changed, so a string that fails to parse leaves the
			// view as it was. Every exception is swallowed.
			Date date = sdf.parse(strDate);

			currentDate.setTime(date);
			selectedDay = currentDate.get(Calendar.DAY_OF_MONTH);

			updateCalendar();
		}
		catch (Exception ex)
		{
			// nothing to do..
		}
	}

	public void setCurrentDate(String strDate, String format)
	{
		try
		{
			// Without a locale argument, month and day names are parsed with the device's default
			// locale.
			SimpleDateFormat sdf = new SimpleDateFormat(format);

			Date date = sdf.parse(strDate);

			currentDate.setTime(date);
			selectedDay = currentDate.get(Calendar.DAY_OF_MONTH);

			updateCalendar();
		}
		catch (Exception ex)
		{
			// nothing to do..
		}
	}

	public void setCurrentDate(Calendar calendar)
	{
		// Keeps the caller's Calendar object itself, so later arrow taps and getSelectedDate
		// change that object.
		this.currentDate = calendar;
		selectedDay = currentDate.get(Calendar.DAY_OF_MONTH);

		updateCalendar();
	}

	/**
	 * Draws one TextView per cell of the list built in updateCalendar, reading the outer view's
	 * state each time a cell is bound.
	 */
	private class CalendarDaysAdapter extends ArrayAdapter<Date>
	{
		// for view inflation
		private LayoutInflater inflater;

		public CalendarDaysAdapter(Context context, ArrayList<Date> days)
		{
			super(context, R.layout.control_calendar_day, days);
			inflater = LayoutInflater.from(context);
		}

		@Override
		public View getView(int position, View view, ViewGroup parent)
		{
			// day in question
			Date date = getItem(position);
			// Date.getMonth is zero-based like Calendar.MONTH. Only the month, not the year, is
			// compared with the shown month.
			int month = date.getMonth();

			Date displayDate = CalendarView.this.currentDate.getTime();

			// inflate item if it does not exist yet
			if (view == null)
				view = inflater.inflate(R.layout.control_calendar_day, parent, false);

			// Recycled views keep the previous cell's look, so background, typeface and colour are
			// reset before each cell is styled.
			view.setBackgroundResource(0);
			TextView cell_view = (TextView) view;
			cell_view.setTypeface(null, Typeface.NORMAL);

			cell_view.setTextColor(Color.BLACK);

			if (month != displayDate.getMonth())
			{
				cell_view.setTextColor(getResources().getColor(R.color.greyed_out));
			}

			// Days from neighbouring months stay in the grid as blank cells, so every column keeps
			// its weekday.
			if (month == displayDate.getMonth())
			{
				// set text

				cell_view.setText(String.valueOf(date.getDate()));
			}
			else
			{
				cell_view.setText("");
			}

			// if there are no disabled days, keep on going
			if (disabledDays != null && disabledDays.size() != 0)
			{
				// if it is a disabled day
				if (disabledDays.contains((position + 1) - monthBeginningCell))
				{
					// The cell's day number is computed as position + 1 - monthBeginningCell, the
					// same way as for taps. With 3 leading cells, position 5 is day 3.
					cell_view.setTextColor(getResources().getColor(R.color.greyed_out));

				}
				else
				{

					cell_view.setTextColor(getResources().getColor(android.R.color.black));
				}

			}

			else
			{

				// This colour replaces the one set above, so it decides the final text colour when
				// no days are disabled.
				cell_view.setTextColor(getResources().getColor(android.R.color.black));
			}

			cell_view.setBackgroundResource(0);

			// Selection is checked last, so white text on the circle overrides both the disabled
			// and the default colours.
			if (selectedDay != -1)
			{
				if (selectedDay == ((position + 1) - monthBeginningCell))
				{
					/* the selected Date */

					cell_view.setTextColor(getResources().getColor(R.color.white));
					cell_view.setBackground(getResources().getDrawable(R.drawable.calendar_current_day_circle));

				}
			}

			return view;
		}
	}

	/**
	 * Fills the weekday header row with the names in the primary dark colour, reusing the day-cell
	 * layout.
	 */
	private class CalendarDaysTitleAdapter extends ArrayAdapter<String>
	{
		// for view inflation
		private LayoutInflater inflater;

		public CalendarDaysTitleAdapter(Context context, List<String> days)
		{
			super(context, R.layout.control_calendar_day, days);
			inflater = LayoutInflater.from(context);
		}

		@Override
		public View getView(int position, View view, ViewGroup parent)
		{

			// day in question
			String date = getItem(position);

			// inflate item if it does not exist yet
			if (view == null)
				view = inflater.inflate(R.layout.control_calendar_day, parent, false);

			TextView cell_view = (TextView) view;

			cell_view.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
			cell_view.setText(date);
			return view;
		}
	}

}
