/*
 * Hosts a two-tab appointments screen: a TabLayout with custom upcoming and previous tab views is
 * paired with a non-swiping ViewPager whose adapter gets the tab count. Tab selection and page
 * changes are wired both ways, so the highlighted tab and the visible page stay matched, and each
 * selection repaints the tab's background and text. A stored setting read in onCreate decides
 * whether the book-appointment button is shown.
 */
package ats.ksa.iah.patient.activities.appointment.my_appointment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import ats.ksa.iah.core.activities.ParentActivity;
import ats.ksa.iah.core.preferences.Settings;
import ats.ksa.iah.core.utils.Constants;
import ats.ksa.iah.core.views.NoSwipingViewPager;
import ats.ksa.iah.patient.R;
import ats.ksa.iah.patient.activities.appointment.BookAppointmentActivity;
import ats.ksa.iah.patient.entity.patient.Patient;
import ats.ksa.iah.patient.views.TextViewCustom;

import com.google.android.material.tabs.TabLayout;

public class MyAppointmentActivity extends ParentActivity {

    private TabLayout tabLayout;
    private NoSwipingViewPager pager;
    TextViewCustom tvBookAppointment;

    /**
     * Holds the stored tele-booking setting; -1 is only the value it has before onCreate reads it.
     */
    int teleBookAppoinment = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before initViews because initViews uses it to decide the booking button's
        // visibility.
        teleBookAppoinment = Settings.getInstance(this).getTeleBookAppoinment();
        initViews();
    }

    private void initViews() {
        initialViews(R.layout.activity_my_appointment, getString(R.string.my_appointments));

        tabLayout = findViewById(R.id.tabLayout);
        // Tabs are added in this order, so position 0 is the upcoming view and 1 the previous
        // view; the adapter is built after both exist, so getTabCount returns 2.
        tabLayout.addTab(tabLayout.newTab().setCustomView(R.layout.upcoming_tab));
        tabLayout.addTab(tabLayout.newTab().setCustomView(R.layout.previous_tab));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        pager = findViewById(R.id.pager);

        PagerAdapter adapter = new PagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Assumes each custom tab layout has a LinearLayout root whose first child is a
                // TextViewCustom; any other structure makes these casts throw.
                LinearLayout tabView = (LinearLayout) tab.getCustomView();
                TextViewCustom tvTab = (TextViewCustom) tabView.getChildAt(0);
                tabView.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
                tvTab.setTextColor(getResources().getColor(R.color.white));
                pager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                LinearLayout tabView = (LinearLayout) tab.getCustomView();
                TextViewCustom tvTab = (TextViewCustom) tabView.getChildAt(0);
                tabView.setBackgroundColor(Color.parseColor("#177f8892"));
                tvTab.setTextColor(Color.parseColor("#848484"));
                pager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        tvBookAppointment = findViewById(R.id.tvBookAppointment);

        // The button is visible only when the setting equals CAT_APPOINTMENTS; the click listener
        // is attached either way, but a GONE view cannot be tapped.
        if(teleBookAppoinment == Constants.CAT_APPOINTMENTS)
        {
            tvBookAppointment.setVisibility(View.VISIBLE);
        }else
        {
            tvBookAppointment.setVisibility(View.GONE);
        }
        tvBookAppointment.setOnClickListener(v -> goToActivity(BookAppointmentActivity.class));
    }

    @Override
    public void onChangedAccount(Patient myAccount) {

    }
}
