package ats.ksa.iah.patient.activities.tele2.home;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import ats.ksa.iah.patient.activities.tele2.home.fragments.PreviousFragment;
import ats.ksa.iah.patient.activities.tele2.home.fragments.UpcomingFragment;

public class PagerAdapter extends FragmentStatePagerAdapter {
    int tabsCount;

    public PagerAdapter(FragmentManager fm, int numOfTabs) {
        super(fm);
        this.tabsCount = numOfTabs;
    }

    /**
     * getItem stores each new fragment here so TeleHome2 can push meeting lists into it. Each
     * field holds only the most recently created instance for its tab.
     */
    protected UpcomingFragment upcomingFragment;
    protected PreviousFragment previousFragment;

    @Override
    public Fragment getItem(int position) {
        // Tab 0 shows upcoming meetings, tab 1 shows previous ones
        switch (position) {
            case 0:
                upcomingFragment = new UpcomingFragment();
                return upcomingFragment;
            case 1:
                previousFragment = new PreviousFragment();
                return previousFragment;
            default:
                // Only positions 0 and 1 exist, because TeleHome2 adds exactly two tabs.
                return null;
        }
    }

    @Override
    public int getCount() {
        return tabsCount;
    }
}
