/*
 * Drives login, the home screen, switching to a family member's account, switching language and
 * logging out through activities built with Robolectric. Each test checks three things: what the
 * views show, the flags kept in the shared Settings read through settings(), and which activity is
 * started next. State is set up in one of two ways: by walking Login2 and VerificationActivity
 * with the SMS code the fake server issues, or by calling loginPatient and building MainActivity2
 * directly. Tests read the home screen only after home() has seen its tile list get an adapter.
 */
package ats.ksa.iah.acct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ats.ksa.iah.AppTest;
import ats.ksa.iah.core.preferences.Settings;
import ats.ksa.iah.patient.R;
import ats.ksa.iah.patient.activities.MainActivity2;
import ats.ksa.iah.patient.activities.notifications.NotificationActivity;
import ats.ksa.iah.patient.activities.timeline.TimeLineActivity;
import ats.ksa.iah.patient.activities.user.Login2;
import ats.ksa.iah.patient.activities.user.VerificationActivity;
import ats.ksa.iah.patient.entity.patient.Patient;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Log in, the home, family accounts, language and log out, as the user goes. */
public class HomeTest extends AppTest {

    /**
     * Casts to TextView, so an id that is missing fails with NullPointerException and an id for
     * another kind of view fails with ClassCastException.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The texts of the given view in each row of a list, once laid out. */
    private static List<String> rows(RecyclerView list, int id) {
        // RecyclerView only creates row views during layout. Measuring with zero specs and laying
        // out in a 1000x8000 box lets every tile row be bound before the rows are read.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 8000);
        List<String> out = new ArrayList<>();
        // Reads only the rows that are attached. A row falling below the 8000-pixel box would be
        // missing from the result.
        for (int i = 0; i < list.getChildCount(); i++)
            out.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        return out;
    }

    /**
     * Blocks until the tile list has an adapter and returns the same activity, so it can wrap
     * either a build call or next(...).
     */
    private static MainActivity2 home(MainActivity2 home) {
        RecyclerView tiles = home.findViewById(R.id.rvTiles);
        waitFor(() -> tiles.getAdapter() != null);
        return home;
    }

    /**
     * getNextStartedActivity takes the intent out of the shadow's queue. Repeated calls therefore
     * check starts in the order they happened, and the call fails with NullPointerException if
     * nothing was started.
     */
    private static void opens(Activity from, Class<?> screen) {
        assertEquals(screen.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loginWithTheSmsCodeOpensHome() {
        Login2 login = Robolectric.buildActivity(Login2.class).setup().get();
        type(login, R.id.etNationalId, "1012345678");
        click(login, R.id.btnLogin);
        VerificationActivity verification = next(login, VerificationActivity.class);
        // Asks the fake server for the code it issued to this mobile number, which is the login
        // patient's number.
        String code = server.codeFor("0551234567");
        int[] boxes = {R.id.etV1, R.id.etV2, R.id.etV3, R.id.etV4};
        // Puts one digit in each of the four boxes. A code shorter than four characters would
        // throw StringIndexOutOfBoundsException here.
        for (int i = 0; i < boxes.length; i++) type(verification, boxes[i], code.substring(i, i + 1));
        click(verification, R.id.btnVerify);
        MainActivity2 home = home(next(verification, MainActivity2.class));
        assertTrue(settings().isPatientLoggedIn());
        // The SMS path shows the full four-part name, while the loginPatient path below shows
        // "Ahmed Al-Harbi".
        assertEquals("Ahmed Saleh Al-Harbi", text(home, R.id.tvPatientName));
        assertEquals("2", text(home, R.id.tvUnreadNotificationsCount));
    }

    @Test
    public void aPatientWithNoMobileIsToldNoCodeWasSent() {
        // Blanks patient 1's mobile number in the fake server, so the login finds no number to
        // send the code to.
        server.patient(1).addProperty("mobile_no", "");
        Login2 login = Robolectric.buildActivity(Login2.class).setup().get();
        type(login, R.id.etNationalId, "1012345678");
        click(login, R.id.btnLogin);
        assertEquals("No valid mobile number to send the code to.", dialogMessage());
        // Verification must not open when there is no number.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void blankNationalIdIsRefused() {
        Login2 login = Robolectric.buildActivity(Login2.class).setup().get();
        // Input made only of spaces must count as blank, just like empty input.
        type(login, R.id.etNationalId, "  ");
        click(login, R.id.btnLogin);
        assertEquals("Please enter your national ID.", dialogMessage());
    }

    @Test
    public void homeShowsTheActiveServicesMenuAndHeaderButtons() {
        loginPatient(1);
        MainActivity2 home = home(Robolectric.buildActivity(MainActivity2.class).setup().get());
        assertEquals("Ahmed Al-Harbi", text(home, R.id.tvPatientName));
        assertEquals(Arrays.asList("My visits", "Medications", "Lab results", "Radiology", "Bills", "Approvals",
                "Preventive care", "Procedural reports", "Feedback", "Health tracker", "Hospital locations", "About us"),
                rows(home.findViewById(R.id.rvTiles), R.id.tvTitle));
        // Index 2 is the "Lab results" tile, whose label view carries the "1 new" badge.
        assertEquals("1 new", rows(home.findViewById(R.id.rvTiles), R.id.tvAppointmentsLabel).get(2));
        // The plus menu starts hidden. ivPlus shows it and the overlay hides it again.
        assertEquals(View.GONE, home.findViewById(R.id.rvMenu).getVisibility());
        click(home, R.id.ivPlus);
        assertEquals(View.VISIBLE, home.findViewById(R.id.rvMenu).getVisibility());
        assertEquals(Arrays.asList("Online consultation", "Book an appointment"), rows(home.findViewById(R.id.rvMenu), R.id.tvTitle));
        click(home, R.id.btnOverlay);
        assertEquals(View.GONE, home.findViewById(R.id.rvMenu).getVisibility());
        click(home, R.id.ivTimeline);
        // Each click is checked straight away, because opens takes intents off the queue in the
        // order they were started.
        opens(home, TimeLineActivity.class);
        click(home, R.id.notificationsButton);
        opens(home, NotificationActivity.class);
    }

    @Test
    public void pickingARelativeReloadsHomeForThem() {
        Patient me = loginPatient(1);
        Patient son = new Patient(3, "Saleh Al-Harbi", "صالح الحربي", "Son", "200522", 1, false);
        // Company 2 puts the son under the other hospital. His home must then offer Vaccinations
        // and no Bills.
        son.setCompany_id(2);
        settings().setAccounts(Arrays.asList(me, son));
        MainActivity2 home = home(Robolectric.buildActivity(MainActivity2.class).setup().get());
        ListView accounts = home.findViewById(R.id.lvCompanies);
        // ListView has no children under Robolectric until populateItems, so getChildAt(1) would
        // otherwise be null.
        shadowOf(accounts).populateItems();
        // Clicks position 1, the son, at index 1 of the accounts list set above.
        accounts.performItemClick(accounts.getChildAt(1), 1, 1);
        assertEquals(3, settings().getSelectedAccount().getPatientId());
        // Picking an account stores the selection first and then restarts MainActivity2 for that
        // account.
        MainActivity2 sonsHome = home(next(home, MainActivity2.class));
        assertEquals("Saleh Al-Harbi", text(sonsHome, R.id.tvPatientName));
        List<String> tiles = rows(sonsHome.findViewById(R.id.rvTiles), R.id.tvTitle);
        assertTrue(tiles.contains("Vaccinations"));
        assertFalse(tiles.contains("Bills"));
    }

    @Test
    public void switchingToArabicReopensRightToLeftWithArabicAnswers() {
        loginPatient(1);
        MainActivity2 home = home(Robolectric.buildActivity(MainActivity2.class).setup().get());
        home.findViewById(R.id.llSwitchLanguage).performClick();
        assertEquals(Settings.LANG_ARABIC, settings().getLanguage());
        MainActivity2 arabic = home(next(home, MainActivity2.class));
        // After the restart the whole window lays out right to left.
        assertEquals(View.LAYOUT_DIRECTION_RTL, arabic.getWindow().getDecorView().getLayoutDirection());
        // The same third tile now shows its badge and titles in Arabic, taken from the server's
        // Arabic answers.
        assertEquals("1 جديد", rows(arabic.findViewById(R.id.rvTiles), R.id.tvAppointmentsLabel).get(2));
        assertEquals("زياراتي", rows(arabic.findViewById(R.id.rvTiles), R.id.tvTitle).get(0));
    }

    @Test
    public void logoutReturnsToLoginAndClearsTheFlag() {
        loginPatient(1);
        MainActivity2 home = home(Robolectric.buildActivity(MainActivity2.class).setup().get());
        home.findViewById(R.id.llLogout).performClick();
        // Logging out clears the flag and opens Login2.
        assertFalse(settings().isPatientLoggedIn());
        opens(home, Login2.class);
    }
}
