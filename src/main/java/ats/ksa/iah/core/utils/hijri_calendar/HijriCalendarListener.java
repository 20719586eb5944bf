/*
 * Receives the OK result as a Gregorian Calendar, or a cancel.
 */
package ats.ksa.iah.core.utils.hijri_calendar;

import java.util.Calendar;

public interface HijriCalendarListener {
    public void onSelectedDate(Calendar cal);
    public void onDismiss();
}
