/*
 * Static helpers used across screens. They cover the launcher badge, unit conversion, a server
 * enum, view animations, screen size and date handling. The date methods return null instead of
 * throwing when parsing fails. The label methods write month names in Arabic or English according
 * to the saved language.
 */
package ats.ksa.iah.core.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;

import ats.ksa.iah.core.preferences.Settings;
import ats.ksa.iah.patient.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import me.leolin.shortcutbadger.ShortcutBadger;

public class Utils {
    public static void removeBadgeCounter(){
    }
    /**
     * Sets the launcher icon badge number through the ShortcutBadger library.
     */
    public static void setBadgeCounter(Context context, int count){
        ShortcutBadger.applyCount(context, count);
    }

    /**
     * Divides by density relative to 160 dpi. At 480 dpi the factor is 3, so 300 px becomes 100
     * dp.
     */
    public static float convertPixelsToDp(Context context, float px){
        int densityDpi = context.getResources().getDisplayMetrics().densityDpi;
        return px / ((float) densityDpi / DisplayMetrics.DENSITY_DEFAULT);
    }

    public enum Servers {
        DEV(1),
        DALLLAH_TEST(2);

        private int mValue;

        Servers(int value) {
            this.mValue = value;
        }

        public int value() {
            return mValue;
        }

        /**
         * An id that matches no constant falls back to DEV.
         */
        public static Servers fromId(int id) {
            for (Servers type : values()) {
                if (type.mValue == id) {
                    return type;
                }
            }
            return DEV;
        }
    }

    public static void animateClickingButton(View view){
        Animation fadeInOutAnim = AnimationUtils.loadAnimation(view.getContext(), R.anim.anim_fade_in_out_dashboard_item);
        view.startAnimation(fadeInOutAnim);

    }

    /**
     * The context must be an Activity, or the cast throws.
     */
    public static int getScreenWidth(Context context) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        return displayMetrics.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        return displayMetrics.heightPixels;
    }

    /**
     * Parses from the start of the string, so trailing text is ignored. Any failure, including
     * null input, returns null.
     */
    public static Date getDateFromString(String strDate) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date date = dateFormat.parse(strDate);
            return date;
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Parses with the default locale and reformats the same pattern with Arabic or English names,
     * so month names come out in the chosen language. Returns null if parsing fails.
     */
    public static String getDateLabel(String strDate, Context context) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy");
        try {
            Date date = dateFormat.parse(strDate);
            String lang = "en";
            if(Settings.getInstance(context).getLanguage() == Settings.LANG_ARABIC)
                lang = "ar";
            SimpleDateFormat formatter= new SimpleDateFormat("dd MMM yyyy", new Locale(lang));
            String dateString = formatter.format(date);
            return dateString;
        } catch (Exception e) {
        }

        return null;
    }
    /**
     * Same as above, but the given pattern is used for both parsing and output.
     */
    public static String getDateLabel(String strDate, Context context, String format) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(format);
        try {
            Date date = dateFormat.parse(strDate);
            String lang = "en";
            if(Settings.getInstance(context).getLanguage() == Settings.LANG_ARABIC)
                lang = "ar";
            SimpleDateFormat formatter= new SimpleDateFormat(format, new Locale(lang));
            String dateString = formatter.format(date);
            return dateString;
        } catch (Exception e) {
        }

        return null;
    }

    /**
     * Converts between two patterns, for example from a numeric timestamp to a day-month-name
     * label. Returns null if the input does not match inputFormat.
     */
    public static String getDateLabel(String strDate, Context context, String inputFormat, String outputFormat) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(inputFormat);
        try {
            Date date = dateFormat.parse(strDate);
            String lang = "en";
            if(Settings.getInstance(context).getLanguage() == Settings.LANG_ARABIC)
                lang = "ar";
            SimpleDateFormat formatter= new SimpleDateFormat(outputFormat, new Locale(lang));
            String dateString = formatter.format(date);
            return dateString;
        } catch (Exception e) {
        }

        return null;
    }

    /**
     * Works with any Context, because the WindowManager comes from the system service and not from
     * an Activity.
     */
    public static int getDisplayWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();

        return display.getWidth();
    }

    public static int getDisplayHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();

        return display.getHeight();
    }

    /**
     * Animates a view open from a height of 1 px. It grows by interpolatedTime*500 px and switches
     * to WRAP_CONTENT on the last frame so the view settles at its natural height.
     */
    public static void expand(final View v) {
        v.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Starting from 1 px instead of the height left by a collapse keeps the view from flashing
        // at full size.
        v.getLayoutParams().height = 1;
        v.setVisibility(View.VISIBLE);
        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                v.getLayoutParams().height = interpolatedTime == 1
                        ? ViewGroup.LayoutParams.WRAP_CONTENT
                        : (int)(interpolatedTime * 500);
                v.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // Expansion speed of 1dp/ms
        a.setDuration((int) (500 / v.getContext().getResources().getDisplayMetrics().density));
        // At density 3 the duration is 500/3 = 166 ms.
        v.startAnimation(a);
    }

    /**
     * Shrinks a view linearly from its last measured height and hides it with GONE on the final
     * frame. The layout height is left at the last shrunk value, which is why expand resets it.
     */
    public static void collapse(final View v) {
        final int initialHeight = v.getMeasuredHeight();

        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                if(interpolatedTime == 1){
                    v.setVisibility(View.GONE);
                }else{
                    v.getLayoutParams().height = initialHeight - (int)(initialHeight * interpolatedTime);
                    v.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // Collapse speed of 1dp/ms
        a.setDuration((int)(initialHeight / v.getContext().getResources().getDisplayMetrics().density));
        // A 600 px view at density 3 collapses in 600/3 = 200 ms.
        v.startAnimation(a);
    }
}
