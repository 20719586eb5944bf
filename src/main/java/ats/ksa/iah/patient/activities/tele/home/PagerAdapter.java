package ats.ksa.iah.patient.activities.tele.home;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import ats.ksa.iah.patient.activities.tele.home.fragments.PreviousFragment;
import ats.ksa.iah.patient.activities.tele.home.fragments.UpcomingFragment;

/**
 * Keeps the fragment it last created or restored for each tab so TeleHome can reach them through
 * upcomingFragment and previousFragment.
 */
public class PagerAdapter extends FragmentStatePagerAdapter {
    int tabsCount;
    protected UpcomingFragment upcomingFragment;
    protected PreviousFragment previousFragment;
    /**
     * tabsCount must stay at most 2, because getItem only builds fragments for positions 0 and 1.
     */
    public PagerAdapter(FragmentManager fm, int tabsCount) {
        super(fm);
        this.tabsCount = tabsCount;

    }

    @Override
    public Fragment getItem(int position) {
        // Tab 0 holds the upcoming meetings, tab 1 the previous ones
        switch (position) {
            case 0:
                upcomingFragment = new UpcomingFragment();
                return upcomingFragment;
            case 1:
                previousFragment = new PreviousFragment();
                return previousFragment;
            // Any position above 1 has no page.
            default:
                return null;
        }
    }

    /**
     * After the activity is recreated, the restored fragments come back from the saved state
     * without getItem, so they are kept here.
     */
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
