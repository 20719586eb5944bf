package ats.ksa.iah.patient.activities.tele2.home;

import android.view.ViewGroup;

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
     * getItem stores each new fragment here, and instantiateItem each one restored after the
     * activity is recreated, so TeleHome2 can push meeting lists into it. Each field holds only the
     * most recent instance for its tab.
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
    public Object instantiateItem(ViewGroup container, int position) {
        Object fragment = super.instantiateItem(container, position);
        if (fragment instanceof UpcomingFragment) upcomingFragment = (UpcomingFragment) fragment;
        if (fragment instanceof PreviousFragment) previousFragment = (PreviousFragment) fragment;
        return fragment;
    }

    @Override
    public int getCount() {
        return tabsCount;
    }
}
