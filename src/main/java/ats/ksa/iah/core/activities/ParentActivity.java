package ats.ksa.iah.core.activities;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import ats.ksa.iah.core.preferences.Settings;
import ats.ksa.iah.patient.R;
import ats.ksa.iah.patient.views.TextViewCustom;

/**
 * Base of the app's inner screens: the screen's own layout under a header with its title and a
 * back button.
 */
public abstract class ParentActivity extends BaseActivity {

    /**
     * Must run before any findViewById of the screen's views.
     */
    protected void initialViews(int layoutResId, String title) {
        setLayoutDirections();
        this.contentLayout = layoutResId;
        this.title = title;
        this.addBackButton = true;
        this.className = getClass().getSimpleName();

        setContentView(R.layout.activity_parent);
        getLayoutInflater().inflate(contentLayout, (ViewGroup) findViewById(R.id.flContent), true);

        TextViewCustom tvTitle = (TextViewCustom) findViewById(R.id.tvTitle);
        tvTitle.setText(title);

        ivBack = (ImageView) findViewById(R.id.ivBack);
        if (Settings.getInstance(this).getLanguage() == Settings.LANG_ARABIC) {
            ivBack.setRotation(180);
        }
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToPrevious();
            }
        });
    }
}
