/*
 * Health calculator that keeps gender, age, weight, height and an activity value in Settings and
 * derives basal metabolic rate, body mass index, daily calorie intake, ideal body weight and water
 * intake from them. onCreate builds each input control from the stored values and then shows
 * results computed from Settings, not from the controls. Moving a seek bar only relabels it;
 * stored values change when Update is pressed, which writes every control to Settings, collapses
 * the input panel and recomputes. Gender differs: its radio group writes to Settings as soon as
 * the selection changes.
 */
package ats.ksa.iah.patient.activities.calculator;

import android.animation.TimeInterpolator;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import ats.ksa.iah.core.activities.ParentActivity;
import ats.ksa.iah.core.preferences.Settings;
import ats.ksa.iah.patient.R;
import ats.ksa.iah.patient.entity.patient.Patient;
import ats.ksa.iah.patient.views.ButtonCustom;
import ats.ksa.iah.patient.views.TextViewCustom;

import com.github.aakira.expandablelayout.ExpandableRelativeLayout;

public class HealthTrackerActivity extends ParentActivity {

    //Panels
    private ExpandableRelativeLayout llPanelInfo;
    private LinearLayout llHeaderInfo;
    private ImageView ivExpandIndicator;

    // Gender
    private RadioGroup rgbGenders;
    private RadioButton rbMale;
    private RadioButton rbFemale;

    // Age
    private TextViewCustom tvAge;
    private SeekBar sbAge;
    // weight
    private TextViewCustom tvWeight;
    private SeekBar sbWeight;

    // Height
    private TextViewCustom tvHeight;
    private SeekBar sbHeight;

    // Energy factor
    private TextViewCustom tvEnergyFactor;
    private SeekBar sbEnergyFactor;
    /**
     * Labels for the five activity levels, indexed by level minus one in changeEnergyFactorLabel.
     */
    private String[] arr_energy_factors;

    // update
    private ButtonCustom btnUpdate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        showResults();
    }
    @Override
    public void onChangedAccount(Patient patient) {
    }
    private void initViews() {
        initialViews(R.layout.activity_health_tracker, getString(R.string.health_tracker));

        initialPanels();
        initialGender();
        initialAgeControls();
        initialWeightControls();
        initialHeightControls();
        initialEnergyFactorControls();

        btnUpdate = findViewById(R.id.btnUpdate);
        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Female is stored as 2 and any other selection as 1; showResults later compares
                // the stored value with Settings.MALE.
                int gender = rbFemale.isChecked() ? 2 : 1;
                Settings.getInstance(getContext()).setGender_calculator(gender);
                Settings.getInstance(getContext()).setAge_calculator(sbAge.getProgress());
                Settings.getInstance(getContext()).setWeight_calculator(sbWeight.getProgress());
                Settings.getInstance(getContext()).setHeight_calculator(sbHeight.getProgress());
                Settings.getInstance(getContext()).setEnergyFactor_calculator(sbEnergyFactor.getProgress());

                // close then show results
                llPanelInfo.collapse();
                ivExpandIndicator.setRotation(0);
                // Reads back the values saved just above, so the results follow the controls only
                // after this write.
                showResults();
            }
        });
    }

    private void initialPanels() {
        llPanelInfo = (ExpandableRelativeLayout) findViewById(R.id.llPanelInfo);
        // A zero duration with an interpolator that always returns 0 closes the panel at once, so
        // the screen opens with the inputs hidden and the results in view.
        llPanelInfo.collapse(0, new TimeInterpolator() {
            @Override
            public float getInterpolation(float v) {
                return 0;
            }
        });
        ivExpandIndicator = (ImageView) findViewById(R.id.ivExpandIndicator);
        llHeaderInfo = (LinearLayout) findViewById(R.id.llHeaderInfo);
        llHeaderInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llPanelInfo.toggle();
                // The indicator is rotated 0 when isExpanded reports true after the toggle and 180
                // otherwise.
                if (llPanelInfo.isExpanded())
                    ivExpandIndicator.setRotation(0);
                else
                    ivExpandIndicator.setRotation(180);
            }
        });
    }

    private void initialGender() {
        rbMale = (RadioButton) findViewById(R.id.rbMale);
        rbFemale = (RadioButton) findViewById(R.id.rbFemale);
        rgbGenders = (RadioGroup) findViewById(R.id.rgbGenders);
        // Saves gender on every selection change, so unlike the seek bars it reaches Settings even
        // if Update is never pressed.
        rgbGenders.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rbMale:
                        Settings.getInstance(getContext()).setGender_calculator(Settings.MALE);
                        break;
                    case R.id.rbFemale:
                        Settings.getInstance(getContext()).setGender_calculator(Settings.FEMALE);
                        break;
                }
            }
        });

        // Only female is restored by checking a button; otherwise the group keeps its layout
        // state. Because the listener is already attached, this check writes FEMALE back to
        // Settings.
        if (Settings.getInstance(this).getGender_calculator() == Settings.FEMALE) {
            rbFemale.setChecked(true);
        }
    }

    private void initialAgeControls() {
        tvAge = (TextViewCustom) findViewById(R.id.tvAge);
        sbAge = (SeekBar) findViewById(R.id.sbAge);
        sbAge.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The string resource holds a * placeholder that is replaced with the number, so
                // progress 30 puts 30 in place of *.
                String text = getText(R.string.age).toString().replace("*", progress + "");
                tvAge.setText(text);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        int age = Settings.getInstance(this).getAge_calculator();
        // The label is also set directly below because setProgress does not call onProgressChanged
        // when the value equals the current progress, as with a stored 0 on a bar starting at 0.
        sbAge.setProgress(age);
        String text = getText(R.string.age).toString().replace("*", Settings.getInstance(this).getAge_calculator() + "");
        tvAge.setText(text);
    }


    private void initialWeightControls() {
        tvWeight = (TextViewCustom) findViewById(R.id.tvWeight);
        sbWeight = (SeekBar) findViewById(R.id.sbWeight);
        sbWeight.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                String text = getText(R.string.weight_kg).toString().replace("*", progress + "");
                tvWeight.setText(text);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        int weight = Settings.getInstance(this).getWeight_calculator();
        // Same pattern as age: restore the stored kilograms, then set the label explicitly.
        sbWeight.setProgress(weight);
        String text = getText(R.string.weight_kg).toString().replace("*", Settings.getInstance(this).getWeight_calculator() + "");
        tvWeight.setText(text);
    }

    private void initialHeightControls() {
        tvHeight = (TextViewCustom) findViewById(R.id.tvHeight);
        sbHeight = (SeekBar) findViewById(R.id.sbHeight);
        sbHeight.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                String text = getText(R.string.height_cm).toString().replace("*", progress + "");
                tvHeight.setText(text);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        int height = Settings.getInstance(this).getHeight_calculator();
        // Height is kept in centimetres; showResults divides it by 100 for the body mass index.
        sbHeight.setProgress(height);
        String text = getText(R.string.height_cm).toString().replace("*", Settings.getInstance(this).getHeight_calculator() + "");
        tvHeight.setText(text);
    }

    private void initialEnergyFactorControls() {
        arr_energy_factors = getResources().getStringArray(R.array.calculator_energy_factors);
        tvEnergyFactor = (TextViewCustom) findViewById(R.id.tvEnergyFactor);
        sbEnergyFactor = (SeekBar) findViewById(R.id.sbEnergyFactor);
        sbEnergyFactor.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                changeEnergyFactorLabel(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        int factor = Settings.getInstance(this).getEnergyFactor_calculator();
        // The label is set directly for the same reason as the age label: an unchanged progress
        // value fires no callback.
        sbEnergyFactor.setProgress(factor);
        changeEnergyFactorLabel(factor);
    }

    /**
     * Maps the raw seek bar value to a level through getEnergyFactorLevel and shows that level's
     * label; that method only returns 1 to 5, so one case always applies.
     */
    private void changeEnergyFactorLabel(int factor) {
        int level = getEnergyFactorLevel(factor);
        switch (level) {
            case 1:
                tvEnergyFactor.setText(arr_energy_factors[0]);
                break;
            case 2:
                tvEnergyFactor.setText(arr_energy_factors[1]);
                break;
            case 3:
                tvEnergyFactor.setText(arr_energy_factors[2]);
                break;
            case 4:
                tvEnergyFactor.setText(arr_energy_factors[3]);
                break;
            case 5:
                tvEnergyFactor.setText(arr_energy_factors[4]);
                break;
        }

    }

    private void showResults() {
        int gender = Settings.getInstance(this).getGender_calculator();
        int age = Settings.getInstance(this).getAge_calculator();
        int weight = Settings.getInstance(this).getWeight_calculator();
        int height = Settings.getInstance(this).getHeight_calculator();
        int factor = Settings.getInstance(this).getEnergyFactor_calculator();

        // get BasalMetabolicRate
        double bmr = 0;
        double bmr_age = 0;
        // Any stored gender other than Settings.MALE takes the female formula. Example: male, 70
        // kg, 175 cm, age 30 gives 66.47 + 962.5 + 875 = 1903.97, minus 30 × 6.75 = 202.5, so
        // 1701.47, shown as 1701.
        if (gender == Settings.MALE) {
            bmr = 66.47 + (13.75 * weight) + (5.0 * height);
            bmr_age = 6.75;
        } else {
            bmr = 655.1 + (9.56 * weight) + (1.84 * height);
            bmr_age = 4.67;
        }
        double result = bmr - (age * bmr_age);
        TextViewCustom tvBasalMetabolicRate = (TextViewCustom) findViewById(R.id.tvBasalMetabolicRate);
        tvBasalMetabolicRate.setText((int) result + "");

        // get body mass index
        TextViewCustom tvBodyMassIndex = (TextViewCustom) findViewById(R.id.tvBodyMassIndex);
        // Height is in centimetres, so it is turned into metres before squaring; 70 / (1.75 ×
        // 1.75) = 22.86 and the int cast truncates it to 22.
        result = weight / Math.pow((height / 100.0), 2.0);
        tvBodyMassIndex.setText((int) result + "");

        // get daily calorie intake
        double calorie = 0;
        double calorie_age = 0;
        if (gender == Settings.MALE) {
            calorie = 66.5 + (13.8 * weight) + (5 * height);
            calorie_age = 6.8;
        } else {
            calorie = 655.1 + (9.6 * weight) + (1.9 * height);
            calorie_age = 4.7;
        }
        // A second, rounded set of coefficients; for the same example 66.5 + 966 + 875 − 204 =
        // 1703.5.
        calorie = calorie - (age * calorie_age);

        int level = getEnergyFactorLevel(factor);
        // Scales by activity level; a factor between 30 and 45 is level 3, so 1703.5 × 1.55 =
        // 2640.4, shown as 2640 calories.
        switch (level) {
            case 1:
                calorie = calorie * 1.2;
                break;
            case 2:
                calorie = calorie * 1.375;
                break;
            case 3:
                calorie = calorie * 1.55;
                break;
            case 4:
                calorie = calorie * 1.725;
                break;
            case 5:
                calorie = calorie * 1.9;
                break;
        }

        TextViewCustom tvCalorieIntake = (TextViewCustom) findViewById(R.id.tvCalorieIntake);
        tvCalorieIntake.setText((int) calorie + " " + getString(R.string.calorie));

        // Ideal body weight
        double weightIdeal = 0;
        if (gender == Settings.MALE) {
            // Adds 0.91 kg per centimetre above 152.4 cm; at 175 cm that is 50 + 22.6 × 0.91 =
            // 70.57, shown as 70. Below 152.4 cm the term is negative.
            weightIdeal = 50 + (height - 152.4) * 0.91;
        } else {
            weightIdeal = 45.5 + (height - 152.4) * 0.91;
        }
        TextViewCustom tvIdealBodyWeight = (TextViewCustom) findViewById(R.id.tvIdealBodyWeight);
        tvIdealBodyWeight.setText((int) weightIdeal + " " + getString(R.string.kg));

        // Water intake
        double waterIntake = 30;
        // 30 millilitres per kilogram converted to litres: 70 kg gives 2.1.
        waterIntake = (waterIntake * weight) / 1000.0;
        TextViewCustom tvWaterIntake = (TextViewCustom) findViewById(R.id.tvWaterIntake);
        // %.1f formats with the default locale, so the decimal separator and digits follow the
        // device settings.
        tvWaterIntake.setText(String.format("%.1f", waterIntake) + " " + getString(R.string.liter));
    }

    /**
     * Buckets the activity value: 1 to 14 is level 1, 15 to 29 level 2, 30 to 45 level 3, 46 to 60
     * level 4, and every other value, including 0, negatives and anything above 60, is level 5.
     */
    private int getEnergyFactorLevel(int factor) {
        int level = 0;
        if (factor >= 1 && factor < 15) {
            level = 1;
        } else if (factor >= 15 && factor < 30) {
            level = 2;
        } else if (factor >= 30 && factor <= 45) {
            level = 3;
        } else if (factor > 45 && factor <= 60) {
            level = 4;
        } else {
            level = 5;
        }
        return level;
    }
}
