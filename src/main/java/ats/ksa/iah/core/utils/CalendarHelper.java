/*
 * Calendar provider helpers: one checks that both calendar permissions are granted, the other
 * looks up a calendar id to write events into. The lookup queries the provider, so the read
 * permission must be held before it is called.
 */
package ats.ksa.iah.core.utils;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.provider.CalendarContract;

import androidx.core.content.ContextCompat;

public class CalendarHelper {

    public static boolean haveCalendarReadWritePermissions(Activity activity) {
        // READ and WRITE must both be granted; either one alone gives false.
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED;
    }

    /** The first calendar the user can write to, or 1 when none is found. */
    public static long getWritableCalendarId(ContentResolver cr) {
        long calendarId = 1;
        // Keeps only calendars whose access level is contributor or higher, and asks for just the
        // _ID column; no sort order is given, so the first row is whatever the provider returns
        // first.
        Cursor c = cr.query(CalendarContract.Calendars.CONTENT_URI, new String[] {CalendarContract.Calendars._ID},
                CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL + ">=?",
                new String[] {String.valueOf(CalendarContract.Calendars.CAL_ACCESS_CONTRIBUTOR)}, null);
        // A null cursor or an empty result leaves the default id in place; the cursor is closed
        // only when it exists.
        if (c != null) {
            if (c.moveToFirst())
                calendarId = c.getLong(0);
            c.close();
        }
        return calendarId;
    }
}
