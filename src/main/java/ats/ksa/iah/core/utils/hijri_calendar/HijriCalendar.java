/*
 * Shows a month grid of the Umm al-Qura calendar inside a LinearLayout and reports the chosen
 * date. Navigation, drawing and selection all act on the one mutable currentCalendar. The arrows
 * move it by a month and rebuild the grid through updateCalendar, and a tapped cell sets its day
 * of month. OK converts it to a Gregorian Calendar for the HijriCalendarListener, while Cancel
 * only calls onDismiss. Colours are read from XML attributes once, at construction, and applied to
 * the header, arrows, buttons, weekday titles and day cells.
 */
package ats.ksa.iah.core.utils.hijri_calendar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ats.ksa.iah.patient.R;
import ats.ksa.iah.patient.views.TextViewCustom;

import com.github.msarhan.ummalqura.calendar.UmmalquraCalendar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

public class HijriCalendar extends LinearLayout {
	
	private static final String TAG = "HijriCalendarView";
	
	
	// internal components
	private ImageView btnPrev;
	private ImageView btnNext;
	private TextViewCustom txtOk;
	private TextViewCustom txtCancel;
	private GridView gridDaysTitle;
	private GridView gridDays;
	private TextViewCustom txtDate;

	private List<String> monthsNames;

	UmmalquraCalendar currentCalendar;
	CalendarDaysAdapter daysAdapter;
	private HijriCalendarListener hijriCalendarListener;
	private ShapeDrawable shapeRing;

	private int headerTextColor, arrowsColor, dayNumberTextColor, dayNameTextColor, selectedDayTextColor,buttonsColor;
	
	
	public HijriCalendar(Context context) {
	    super(context);
		initControl(context,null);
	}

	public HijriCalendar(Context context, AttributeSet attrs) {
	    super(context, attrs);
		initControl(context,attrs);
	   
	}

	public HijriCalendar(Context context, AttributeSet attrs, int defStyle) {
	    super(context, attrs, defStyle);
		initControl(context,attrs);
	    	   
	}
	
	/**
	 * Load the UI components and get the current date
	 */
	private void initControl(Context context, AttributeSet attrs)
	{
	    LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    inflater.inflate(R.layout.hijri_calendar_layout, this);
		
		// Starts on today's date. Only year, month and day are carried over, so the time is
		// midnight.
		currentCalendar = convertGregorianToUmmalqura(Calendar.getInstance());
		
		monthsNames = Arrays.asList(getResources().getStringArray(R.array.hijri_months));
		
		// The order matters. Colours must be loaded before assignUiElements applies them, and the
		// buttons must exist before click handlers attach. updateCalendar creates daysAdapter,
		// which the lines below need.
		loadDateFormat(attrs);
		assignUiElements();
		assignClickHandlers();
		fillDaysTitle();
		updateCalendar();
		

		// Marks today as selected. Each later updateCalendar call builds a new adapter whose
		// selectedDay starts at -1, so after paging no cell is highlighted until one is tapped.
		daysAdapter.selectedDay = currentCalendar.get(Calendar.DAY_OF_MONTH);
		daysAdapter.notifyDataSetChanged();
	}

    public void setHijriCalendarListener(HijriCalendarListener hijriCalendarListener) {
        this.hijriCalendarListener = hijriCalendarListener;
    }
	
	/**
	 * Load the colors from the XML attributes
	 */
	private void loadDateFormat(AttributeSet attrs)
	{
		// Indexes 0 to 5 are positions within R.styleable.HijriCalendarView, and any colour not
		// set in XML falls back to black. If reading fails, the error is logged and colours not
		// yet read stay 0. recycle runs either way.
		TypedArray ta = getContext().obtainStyledAttributes(attrs,R.styleable.HijriCalendarView);
		try
		{
			// text colors
			headerTextColor = ta.getColor(4,getResources().getColor(android.R.color.black));
			arrowsColor = ta.getColor(0,getResources().getColor(android.R.color.black));
			buttonsColor = ta.getColor(1,getResources().getColor(android.R.color.black));
			dayNameTextColor = ta.getColor(2,getResources().getColor(android.R.color.black));
			dayNumberTextColor = ta.getColor(3,getResources().getColor(android.R.color.black));
			selectedDayTextColor = ta.getColor(5,getResources().getColor(android.R.color.black));

		}
		catch(Exception e)
		{
			Log.e(TAG, e.toString());
		}
		finally
		{
			ta.recycle();
		}
	}
	
	/**
	 * Assign all UI elements to its references
	 */
	private void assignUiElements()
	{
		btnPrev = (ImageView)findViewById(R.id.calendar_prev_button);
		btnPrev.setColorFilter(arrowsColor);
		btnNext = (ImageView)findViewById(R.id.calendar_next_button);
		btnNext.setColorFilter(arrowsColor);
		txtDate = (TextViewCustom)findViewById(R.id.calendar_date_display);
		txtDate.setTextColor(headerTextColor);
		txtOk = (TextViewCustom)findViewById(R.id.tvOk);
		txtOk.setTextColor(buttonsColor);
		txtCancel = (TextViewCustom)findViewById(R.id.tvCancel);
		txtCancel.setTextColor(buttonsColor);

		// Filled circle drawn behind the selected day in selectedDayTextColor; the selected number
		// itself is painted white.
		shapeRing = new ShapeDrawable( new OvalShape() );
		shapeRing.getPaint().setColor(selectedDayTextColor);
	}
	
	/**
	 * Assign click handlers to the different control buttons
	 */
	private void assignClickHandlers()
	{
		// add one month and refresh UI
		btnNext.setOnClickListener(new OnClickListener() 
		{			
			@Override
			public void onClick(View v) 
			 {
				increaseMonth();
				updateCalendar();
			 }
		});
		
		// subtract one month and refresh UI
		btnPrev.setOnClickListener(new OnClickListener()
		{			
			@Override
			public void onClick(View v) 
			{
				decreaseMonth();
				updateCalendar();
			} 
		});

		txtOk.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(hijriCalendarListener != null){
					Calendar selectedDate = convertUmmalquraToGregorian(currentCalendar);
					hijriCalendarListener.onSelectedDate(selectedDate);
				}
			}
		});
		txtCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(hijriCalendarListener != null){
					hijriCalendarListener.onDismiss();
				}
			}
		});
	}
	

	/**
	 * Moves currentCalendar one month forward and keeps the day where it fits. The day is parked
	 * at 1 while the month changes, so a large day cannot roll into the following month; it is
	 * then restored and clamped. For example, day 30 moving into a 29-day month ends on day 29.
	 */
	private void increaseMonth() {
        int day = currentCalendar.get(Calendar.DAY_OF_MONTH);
        currentCalendar.set(Calendar.DAY_OF_MONTH, 1);
        int month = currentCalendar.get(Calendar.MONTH) + 1;
		// Months run 0 to 11, so 12 means the year wraps: month 11 of year Y becomes month 0 of
		// Y+1.
		if(month==12){
            int year= currentCalendar.get(Calendar.YEAR);
			currentCalendar.set(Calendar.YEAR,year+1);
			currentCalendar.set(Calendar.MONTH,0);
		}else{
			currentCalendar.set(Calendar.MONTH,month);
		}
		currentCalendar.set(Calendar.DAY_OF_MONTH, Math.min(day, currentCalendar.lengthOfMonth()));
	}

	/**
	 * Mirror of increaseMonth: month 0 steps back to month 11 of the previous year, and the kept
	 * day is clamped to the new month's length.
	 */
	private void decreaseMonth() {
        int day = currentCalendar.get(Calendar.DAY_OF_MONTH);
        currentCalendar.set(Calendar.DAY_OF_MONTH, 1);
        int month = currentCalendar.get(Calendar.MONTH) - 1;
        if(month==-1){
            int year= currentCalendar.get(Calendar.YEAR);
            currentCalendar.set(Calendar.YEAR,year-1);
            currentCalendar.set(Calendar.MONTH,11);
        }else{
            currentCalendar.set(Calendar.MONTH,month);
        }
        currentCalendar.set(Calendar.DAY_OF_MONTH, Math.min(day, currentCalendar.lengthOfMonth()));
	}
	

	
	/**
	 * Display the default week days titles within the calendar
	 */
	private void fillDaysTitle()
	{
		// Weekday titles come from a fixed resource array; unlike the day grid they are set up
		// once and never rebuilt.
		List<String> daysNames = Arrays.asList(getResources().getStringArray(R.array.custom_weekdays));
		//Adapter
		CalendarDaysTitleAdapter adapter = new CalendarDaysTitleAdapter(getContext(), daysNames);
		gridDaysTitle = (GridView)findViewById(R.id.calendar_days_title_grid);
		gridDaysTitle.setAdapter(adapter);
	}
	
	
	/**
	 * Update the calendar math and update the UI content
	 */
	private void updateCalendar()
    {
        // monthsNames is indexed by the 0-based MONTH field, so its first entry names month 0.
        String month = monthsNames.get(currentCalendar.get(Calendar.MONTH));
        int year = currentCalendar.get(Calendar.YEAR);
        String currentDate = month + ", " + year;
        // update date display
        txtDate.setText(currentDate);

        ArrayList<HijriCalendarDay> calendarDays = new ArrayList<>();
        /*
            the actual day number of current month
         */
        int actual_day_number = currentCalendar.get(Calendar.DAY_OF_MONTH);
        /*
            the week day of the first day of the month
         */
        currentCalendar.set(Calendar.DAY_OF_MONTH, 1);

        // The day is parked at 1 only to read the weekday of the month's first day, then restored.
        // DAY_OF_WEEK is 1 for Sunday, so the value is one more than the number of leading cells
        // taken from the previous month.
        int firstWeekDay = currentCalendar.get(Calendar.DAY_OF_WEEK);

        currentCalendar.set(Calendar.DAY_OF_MONTH, actual_day_number);
        // Skipped when the month starts on a Sunday, which leaves no leading cells.
        if (firstWeekDay > 1) {
            // fill the first row with the last days of the previous month
            decreaseMonth();
            // Fills firstWeekDay - 1 leading cells. For example, a 30-day previous month and a
            // first day of 3 give start_day 29, so cells 29 and 30.
            int start_day = currentCalendar.lengthOfMonth() - firstWeekDay + 2;
            for (int day = start_day; day <= currentCalendar.lengthOfMonth(); day++) {
                calendarDays.add(new HijriCalendarDay(day, false));
            }
            // back to the current month
            increaseMonth();
            // decreaseMonth may have clamped the day to a shorter previous month, so the saved day
            // is set again.
            currentCalendar.set(Calendar.DAY_OF_MONTH, actual_day_number);
        }
        // Enabled cells for the displayed month; only these can be highlighted.
        for (int day = 1; day <= currentCalendar.lengthOfMonth(); day++) {
            calendarDays.add(new HijriCalendarDay(day, true));
        }

        // fill the last row with the first days of the next month
        int s = calendarDays.size();
        int lastRowCells = s % 7;
        // Pads the last row to seven cells, and the outer % 7 gives zero when the row is already
        // full. For example, 2 leading cells plus 30 days make 32 cells; 32 % 7 = 4, so 3
        // next-month cells bring the total to 35.
        int tail = (7 - lastRowCells) % 7;
        if(tail>0){
            for (int day = 1; day <= tail; day++) {
                calendarDays.add(new HijriCalendarDay(day, false));
            }
        }

        // A new adapter replaces the previous one on every call, which resets selectedDay to -1.
        daysAdapter = new CalendarDaysAdapter(getContext(), calendarDays);
		gridDays = (GridView)findViewById(R.id.calendar_days_grid);
		gridDays.setAdapter(daysAdapter);
    }

	
	/**
	 * True while a day is highlighted in the current grid. It turns false after paging to another
	 * month until a cell is tapped.
	 */
	public boolean isSelectedDay(){
		return daysAdapter != null && daysAdapter.selectedDay != -1;
	}
	
	/**
	 * Days grid adapter
	 *
	 */
	private class CalendarDaysAdapter extends ArrayAdapter<HijriCalendarDay>
	{
			private LayoutInflater inflater;
			/**
			 * Day number of the highlighted cell, or -1 for none.
			 */
			public int selectedDay = -1;
			
			public CalendarDaysAdapter(Context context, ArrayList<HijriCalendarDay> days)
			{
				super(context, R.layout.control_calendar_day, days);
				
				inflater = LayoutInflater.from(context);
			}
			
			@Override
			public View getView(int position, View view, ViewGroup parent) 
			{
				// day in question
				final HijriCalendarDay date = getItem(position);
				
				// inflate item if it does not exist yet
				if (view == null)
				view = inflater.inflate(R.layout.control_calendar_day, parent, false);

				
				// Views are recycled, so every branch sets colour, enabled state and background
				// again; otherwise a reused cell would keep an old highlight.
				if(date.isEnabled()){
					((TextView) view).setTextColor(dayNumberTextColor);
					view.setEnabled(true);
				}else{
					((TextView) view).setTextColor(getResources().getColor(R.color.greyed_out));
					view.setEnabled(false);
				}

				// set text
				((TextView) view).setText(String.valueOf(date.getDayNumber()));
			

				// highlight the selected day
				if (selectedDay != -1 && selectedDay == date.getDayNumber() && date.isEnabled())
				{
					((TextView) view).setTextColor(getResources().getColor(android.R.color.white));
					// The enabled check keeps neighbour-month cells with the same number plain.
					// With day 2 selected, a trailing next-month 2 is not ringed.
					view.setBackground(shapeRing);
				}
				else 
				{

					view.setBackground(getContext().getResources().getDrawable(android.R.color.white));
					((TextView) view).setTextColor(date.isEnabled() ? dayNumberTextColor : getResources().getColor(R.color.greyed_out));
				}
				
				view.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						// Moves currentCalendar to the tapped day so OK reports it.
						// notifyDataSetChanged then redraws the grid so the ring moves to the new
						// cell.
						selectedDay = date.getDayNumber();

						currentCalendar.set(Calendar.DAY_OF_MONTH,selectedDay);

						notifyDataSetChanged();
					}
				});
				return view;
			}
	}
	/**
	 * Days title grid adapter
	 *
	 */
	private class CalendarDaysTitleAdapter extends ArrayAdapter<String>
	{
		
			private LayoutInflater inflater;
			
			
			public CalendarDaysTitleAdapter(Context context, List<String> days)
			{
				// Uses the same cell layout as the day grid.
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
				
				// set text color
				((TextView) view).setTextColor(dayNameTextColor);
				// set text
				((TextView) view).setText(date);
					
				return view;
			}
	}

	/**
	 * Builds a Gregorian date at midnight in the default time zone from a 0-based month. It then
	 * gives that instant to a new UmmalquraCalendar, whose fields read as the Hijri date.
	 */
	public static UmmalquraCalendar convertGregorianToUmmalqura(int year, int month, int day){
		GregorianCalendar gregorianCalendar = new GregorianCalendar(year,month,day);
		UmmalquraCalendar ummalquraCalendar = new UmmalquraCalendar();
		ummalquraCalendar.setTime(gregorianCalendar.getTime());
		return ummalquraCalendar;
	}
	/**
	 * Same conversion from a Calendar. The time of day is dropped, so any instant on a given day
	 * maps to that day's midnight.
	 */
	public static UmmalquraCalendar convertGregorianToUmmalqura(Calendar calendar){
		GregorianCalendar gregorianCalendar = new GregorianCalendar(calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH),calendar.get(Calendar.DAY_OF_MONTH));
		UmmalquraCalendar ummalquraCalendar = new UmmalquraCalendar();
		ummalquraCalendar.setTime(gregorianCalendar.getTime());
		return ummalquraCalendar;
	}
	/**
	 * Accepts any GregorianCalendar, so currentCalendar can be passed. Only its instant is copied
	 * into a new GregorianCalendar, which then reports Gregorian fields.
	 */
	public static Calendar convertUmmalquraToGregorian(GregorianCalendar ummalquraCalendar){
		GregorianCalendar gregorianCalendar = new GregorianCalendar();
		gregorianCalendar.setTime(ummalquraCalendar.getTime());
		return gregorianCalendar;
	}

}
