/*
 * Launches the login screen and checks which tiles it offers before anyone signs in, and in what
 * order, by reading the title of each tile after layout.
 */
package ats.ksa.iah;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ats.ksa.iah.patient.R;
import ats.ksa.iah.patient.activities.user.Login2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AppStartTest extends AppTest {

    @Test
    public void launcherShowsTheTilesThatNeedNoLogin() {
        Login2 login = Robolectric.buildActivity(Login2.class).setup().get();
        RecyclerView tiles = login.findViewById(R.id.rvLogin);
        // Measuring and laying out forces the RecyclerView to create its rows. Without this,
        // getChildCount stays 0. The box must be large enough for every expected tile to be laid
        // out.
        tiles.measure(0, 0);
        tiles.layout(0, 0, 2000, 400);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tiles.getChildCount(); i++) {
            titles.add(((TextView) tiles.getChildAt(i).findViewById(R.id.tvTitle)).getText().toString());
        }
        // The list is in on-screen order. A tile added to the no-login set must be added here in
        // its place.
        assertEquals(Arrays.asList("Discover", "Appointments", "Health tracker", "Hospital locations", "About us"), titles);
    }
}
