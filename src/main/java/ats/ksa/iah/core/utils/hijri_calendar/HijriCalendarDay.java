/*
 * Holds one grid cell: the day number shown, and whether it belongs to the displayed month (true)
 * or pads a row from a neighbouring month (false).
 */
package ats.ksa.iah.core.utils.hijri_calendar;

public class HijriCalendarDay {

    private int dayNumber;
    private boolean enabled;

    public HijriCalendarDay(int dayNumber, boolean enabled) {
        this.dayNumber = dayNumber;
        this.enabled = enabled;
    }

    public int getDayNumber() {
        return dayNumber;
    }

    public void setDayNumber(int dayNumber) {
        this.dayNumber = dayNumber;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
