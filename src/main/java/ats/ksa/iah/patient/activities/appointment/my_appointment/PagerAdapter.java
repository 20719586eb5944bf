/*
 * Builds the fragment for each tab of the appointments pager. A new fragment is made each time the
 * pager asks for one, and saving fragment state is left to FragmentStatePagerAdapter.
 */
package ats.ksa.iah.patient.activities.appointment.my_appointment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import ats.ksa.iah.patient.activities.appointment.my_appointment.fragments.PreviousFragment;
import ats.ksa.iah.patient.activities.appointment.my_appointment.fragments.UpcomingFragment;

/**
 * Pages of MyAppointmentActivity: tab 0 the upcoming appointments, tab 1 the previous ones.
 */
public class PagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Page count reported to the pager, taken from the caller as given.
     */
    int tabsCount;

    public PagerAdapter(FragmentManager fm, int numOfTabs) {
        super(fm);
        this.tabsCount = numOfTabs;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new UpcomingFragment();
            case 1:
                return new PreviousFragment();
            // Positions past 1 have no fragment, so tabsCount must not exceed 2.
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        return tabsCount;
    }
}
