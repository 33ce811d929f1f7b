/*
 * Builds a water-reminder settings screen that loads values from the "MyWater" SharedPreferences
 * into labels and inline panels, and writes them back when a panel's OK button is pressed. One
 * onClick method dispatches on view id. Most edits follow the same path: validate the input, store
 * it, recompute the daily hydration goal from weight, unit and gender, store that goal under
 * Hydration_Plan, then write it to today's row through CategoryDBHelper. Wake and sleep times are
 * checked so they lie at least an hour apart. A new reminder interval recomputes NextNotTime from
 * the current clock time. The preference keys are the state these steps share, and each step must
 * store its value before the next step reads it back from preferences.
 */
package com.dalladex.WaterReminder.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SwitchCompat;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.dalladex.WaterReminder.FaqAcitivity;
import com.dalladex.WaterReminder.InputFilterMinMax;
import com.dalladex.WaterReminder.MainActivity;
import com.dalladex.WaterReminder.R;
import com.dalladex.WaterReminder.database.CategoryDBHelper;
import com.dalladex.WaterReminder.pojo.InputFilterMinMaxDecimal;
import com.dalladex.WaterReminder.pojo.InputFilterMinMaxFloat;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class SettingsFragment extends Fragment implements View.OnClickListener {

    /**
     * Root view inflated in onCreateView. onClick reaches it as this.view because its own
     * parameter named view hides this field.
     */
    View view;
    /**
     * Name of the private preference file. Every read and write in this class goes through this
     * one file.
     */
    public static final String MyPREFERENCES = "MyWater";
    /**
     * Pounds-to-kilograms factor used by convert_to_Kg. Together with convert_to_lb it gives a
     * round trip such as 70 kg to 154.32 lb and back to 70.0 kg, within float rounding.
     */
    public static final float convert_to_kg = 0.45359236F;
    public static final float convert_to_lb = 2.2046225F;
    /**
     * The editor field is replaced by a fresh edit() on each write, so no change stays pending
     * between calls.
     */
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    RelativeLayout units_RLayout, weight_settings_RLayout, wakeUp_settings_RLayout, sleep_settings_RLayout, timeInterval_RLayout, intake_water_RLayout, rLayoute_webView, gener_selection_RLayout,age_settings_RLayout;

    /**
     * Working copies of stored values. intake_goal_value holds the goal as text and is written to
     * Hydration_Plan after each recomputation. units_units is the combined label such as "kg,ml".
     */
    String weight_unit, water_units, intake_goal_value, mlOrOunces, weight_pre, units_units, wakeUp_time, sleep_time;
    TextView gender, units, weight_settings_tv, weight__st_btn, wakeUP_st_btn, sleep_st_btn, min_tv, age__st_btn, age_settings_tv;
    EditText weight_edtText, time_Invl_editText, age_edtText;
    /**
     * Label the mode dialog puts on reminder_mode_btn when OK is pressed. It is reset from that
     * label each time the dialog opens.
     */
    String currentMode = "Auto";
    RadioButton kgml, lbs_floz, male_rb, female_rb;
    /**
     * hour/minutes and hour_sleep/minute_sleep take the 0-23 picker values and are then rewritten
     * in 12-hour form. timeDifferenceArray holds {hours, minutes} from calculateTimeDifference.
     */
    int hour_sleep, minute_sleep, hour, minutes, timeDifferenceArray[];
    TimePicker wakeUP_TimePicker, sleep_TimePicker;
    TextView terms_of_service, share, rateus, faq_tv, privacy_policy_tv, intake_goal_btn, water_intake_setted, water_intake_setted_units, reminder_mode_btn, timeInterval_btn;
    CategoryDBHelper dbHelper1;
    /**
     * Current time as "HH:mm". getCurrentTime must fill it before calCulateNotificationTime uses
     * it.
     */
    String currentTime = null;
    SeekBar intake_seekbar, intake_seekbar_floz;
    Button cancel, ok, ok_gender, cancel_gender, ok_weight, cancel_weight, cancel_wakeUp, ok_wakeUp, cancel_sleep, ok_sleep, cancel_age, ok_age, cancel_time_Invl, ok_time_Invl, cancel_intakeWater, ok_intakeWater, cancel_mode, ok_mode;
    ImageButton turn_off, auto, mute, resetButton;
    TextView turn_off_tv, auto_tv, mute_tv, weight_range_tv_settings;
    SwitchCompat further_alert_btn, voice_notification;
    /**
     * The time getters reset this flag to true, and showWrongTimeDialogbox sets it to false. The
     * wake and sleep OK handlers read it right after calling the getter to decide whether to save.
     */
    boolean isCorrectTime = true;
    WebView webView;
    AudioManager audiomanager;

    /**
     * Inflates the settings layout, binds every view, fills labels and radio buttons from
     * preferences, falling back to the defaults shown, and registers listeners. Each time the view
     * is created, NextNotTime is also rewritten as now plus the stored interval.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {


        view = inflater.inflate(R.layout.settings, viewGroup, false);
        sharedPreferences = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        editor.apply();
        editor.commit();
        dbHelper1 = new CategoryDBHelper(getActivity());
        units = (TextView) view.findViewById(R.id.units_unit);
        units_RLayout = (RelativeLayout) view.findViewById(R.id.units_kg_ml_RLayout);
        gener_selection_RLayout = (RelativeLayout) view.findViewById(R.id.gender_selecting_RLayout);
        cancel = (Button) view.findViewById(R.id.cancel_btn);
        ok = (Button) view.findViewById(R.id.ok_btn);
        kgml = (RadioButton) view.findViewById(R.id.kg_ml_rb);
        lbs_floz = (RadioButton) view.findViewById(R.id.lbs_floz_rb);
        male_rb = (RadioButton) view.findViewById(R.id.male_rb);
        female_rb = (RadioButton) view.findViewById(R.id.female_rb);
        intake_goal_btn = (TextView) view.findViewById(R.id.intake_goal_tv);
        gender = (TextView) view.findViewById(R.id.gender_btn);
        cancel_gender = (Button) view.findViewById(R.id.cancel_btn_gender);
        ok_gender = (Button) view.findViewById(R.id.ok_btn_gender);
        weight_settings_tv = (TextView) view.findViewById(R.id.weight_unit_btn);
        weight_edtText = (EditText) view.findViewById(R.id.weight_edtText);
        weight__st_btn = (TextView) view.findViewById(R.id.weight_units_settings);
        cancel_weight = (Button) view.findViewById(R.id.cancel_btn_weight);
        ok_weight = (Button) view.findViewById(R.id.ok_btn_weight);
        weight_settings_RLayout = (RelativeLayout) view.findViewById(R.id.weight_settings_RLayout);
        wakeUp_settings_RLayout = (RelativeLayout) view.findViewById(R.id.wakeUp_setting_RLayout);
        cancel_wakeUp = (Button) view.findViewById(R.id.cancel_btn_wakeUp);
        ok_wakeUp = (Button) view.findViewById(R.id.ok_btn_wakeUp);
        wakeUP_st_btn = (TextView) view.findViewById(R.id.wakeup_time_btn);
        wakeUP_TimePicker = (TimePicker) view.findViewById(R.id.wakeup_Settings_tp);
        sleep_st_btn = (TextView) view.findViewById(R.id.sleep_time_btn);
        sleep_settings_RLayout = (RelativeLayout) view.findViewById(R.id.sleep_setting_RLayout);
        cancel_sleep = (Button) view.findViewById(R.id.cancel_btn_sleep);
        ok_sleep = (Button) view.findViewById(R.id.ok_btn_sleep);
        sleep_TimePicker = (TimePicker) view.findViewById(R.id.sleep_Settings_tp);
        age_settings_RLayout = (RelativeLayout) view.findViewById(R.id.age_settings_RLayout);
        age_settings_tv = (TextView) view.findViewById(R.id.age_units_settings);
        age_edtText = (EditText) view.findViewById(R.id.age_edtText);
        cancel_age = (Button) view.findViewById(R.id.cancel_btn_age);
        ok_age = (Button) view.findViewById(R.id.ok_btn_age);
        age__st_btn = (TextView) view.findViewById(R.id.age_btn);
        timeInterval_RLayout = (RelativeLayout) view.findViewById(R.id.timeIntval_settings_RLayout);
        timeInterval_btn = (TextView) view.findViewById(R.id.timeInterval_btn);
        time_Invl_editText = (EditText) view.findViewById(R.id.time_Intvl_edtText);
        min_tv = (TextView) view.findViewById(R.id.min_tv);
        cancel_time_Invl = (Button) view.findViewById(R.id.cancel_btn_timeInterval);
        ok_time_Invl = (Button) view.findViewById(R.id.ok_btn_timeInterval);
        water_intake_setted = (TextView) view.findViewById(R.id.water_intake_setted);
        resetButton = (ImageButton) view.findViewById(R.id.reset_btn_intake_goal);
        cancel_intakeWater = (Button) view.findViewById(R.id.cancel_btn_intake_goal);
        ok_intakeWater = (Button) view.findViewById(R.id.ok_btn_intake_goal);
        intake_seekbar = (SeekBar) view.findViewById(R.id.seekBar_intake_water);
        intake_water_RLayout = (RelativeLayout) view.findViewById(R.id.intake_waterGoal_settings_RLayout);
        water_intake_setted_units = (TextView) view.findViewById(R.id.water_intake_seted_units);
        intake_seekbar_floz = (SeekBar) view.findViewById(R.id.seekBar_intake_water1);
        reminder_mode_btn = (TextView) view.findViewById(R.id.reminder_mode_btn);
        further_alert_btn = (SwitchCompat) view.findViewById(R.id.further_alert_btn);
        voice_notification = (SwitchCompat) view.findViewById(R.id.voice_notification);
        privacy_policy_tv = (TextView) view.findViewById(R.id.privacy_policy_tv);
        rLayoute_webView = (RelativeLayout) view.findViewById(R.id.rLayout_webview);
        webView = (WebView) view.findViewById(R.id.webview);
        faq_tv = (TextView) view.findViewById(R.id.faq_tv);
        rateus = (TextView) view.findViewById(R.id.rateUs_tv);
        share = (TextView) view.findViewById(R.id.share_tv);
        terms_of_service = (TextView) view.findViewById(R.id.terms_service_tv);
        weight_range_tv_settings = (TextView) view.findViewById(R.id.weight_range_tv_settings);
        // Input filters on the age and interval fields. The OK handlers apply their own lower
        // bounds on top of these: 10 years for age and 20 minutes for the interval.
        age_edtText.setFilters(new InputFilter[]{new InputFilterMinMax("1", "150")});
        time_Invl_editText.setFilters(new InputFilter[]{new InputFilterMinMax("1", "120")});
        // getCurrentTime must run first so currentTime is set. For example, at 23:30 with interval
        // "60" the next time is "00:30", because only HH:mm is kept.
        getCurrentTime();
        String nextTime = calCulateNotificationTime(Integer.parseInt(sharedPreferences.getString("TimeInterval", "60")), currentTime);
        editSharedPreferences("NextNotTime", "string", nextTime);

        // Switch states are restored with a default of on when the key has never been written.
        if (sharedPreferences.getBoolean("FurtherReminder", true)) {
            further_alert_btn.setChecked(true);
        } else {
            further_alert_btn.setChecked(false);
        }
        if (sharedPreferences.getBoolean("NotificationVoice", true)) {
            voice_notification.setChecked(true);
        } else {
            voice_notification.setChecked(false);
        }
        // A stored mode of "Auto" or "Mute" is shown as is. Any other stored value shows
        // "Turn_Off".
        if (sharedPreferences.getString("Notification_Mode", "Auto").equals("Auto")) {
            reminder_mode_btn.setText("Auto");
        } else if (sharedPreferences.getString("Notification_Mode", "Auto").equals("Mute")) {
            reminder_mode_btn.setText("Mute");
        } else {
            reminder_mode_btn.setText("Turn_Off");
        }
        // The listeners are attached only after the restore above, so restoring the checked state
        // does not write it back. From here on, each toggle is saved at once, with no OK step.
        further_alert_btn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    editSharedPreferences_boolean("FurtherReminder", true);
                } else {
                    if (!b) {
                        editSharedPreferences_boolean("FurtherReminder", false);
                    }
                }
            }
        });
        voice_notification.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    editSharedPreferences_boolean("NotificationVoice", true);
                } else {
                    if (!b) {
                        editSharedPreferences_boolean("NotificationVoice", false);
                    }
                }
            }
        });
        // Used only by the Auto mode button, which sets the device ringer to normal.
        audiomanager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        // Defaults used when nothing is stored yet: weight "20" kg, water in ml, and a goal of
        // "2000".
        weight_pre = sharedPreferences.getString("Weight", "20");
        weight_unit = sharedPreferences.getString("Weight_Units", "kg");
        water_units = sharedPreferences.getString("Water_units", "ml");
        intake_goal_value = sharedPreferences.getString("Hydration_Plan", "2000");
        timeInterval_btn.setText(sharedPreferences.getString("TimeInterval", "60") + " Min");
        units_units = weight_unit + "," + water_units;
        units.setText(units_units);
        // In ml mode a goal of 1000 or more is shown in litres with three decimals, for example
        // "2281.90" becomes "2.282 Ltr". Smaller goals are rounded, for example 850.4 becomes "850
        // ml". In fl oz mode the goal is always rounded.
        if (water_units.equals("ml")) {
            if (Float.parseFloat(intake_goal_value) >= 1000) {
                intake_goal_btn.setText(String.format("%.3f", convert_ml_toLtrs(Float.parseFloat(intake_goal_value))) + " Ltr");
            } else {
                intake_goal_btn.setText(Math.round(Float.parseFloat(intake_goal_value)) + " " + water_units);
            }
        } else {
            intake_goal_btn.setText(Math.round(Float.parseFloat(intake_goal_value)) + " " + water_units);
        }
        gender.setText(sharedPreferences.getString("gender", "Female"));
        // Weight is shown with two decimals, formatted in the default locale.
        weight_settings_tv.setText(String.format("%.2f", Float.parseFloat(weight_pre)) + " " + weight_unit);
        weight__st_btn.setText(weight_unit);
        weight_edtText.setText(sharedPreferences.getString("Weight", "20"));
        wakeUP_st_btn.setText(sharedPreferences.getString("WakeUpTime", "04:00 AM"));
        sleep_st_btn.setText(sharedPreferences.getString("SleepTime", "10:00 PM"));
        age__st_btn.setText(sharedPreferences.getString("Age", "10"));
        // kg/ml is checked only when the combined string is exactly "kg,ml". Any other combination
        // checks lbs/fl oz.
        if (units_units.equals("kg,ml")) {
            kgml.setChecked(true);
            lbs_floz.setChecked(false);
        } else {
            lbs_floz.setChecked(true);
            kgml.setChecked(false);
        }
        if (sharedPreferences.getString("gender", "Female").equals("Female")) {

            female_rb.setChecked(true);
            male_rb.setChecked(false);
        } else {
            male_rb.setChecked(true);
            female_rb.setChecked(false);
        }
        // All of these views share this fragment's onClick, which dispatches on view id. A view
        // registered here needs a matching case there, or its clicks fall through to default.
        units.setOnClickListener(this);
        cancel.setOnClickListener(this);
        ok.setOnClickListener(this);
        kgml.setOnClickListener(this);
        lbs_floz.setOnClickListener(this);
        gender.setOnClickListener(this);
        male_rb.setOnClickListener(this);
        female_rb.setOnClickListener(this);
        cancel_gender.setOnClickListener(this);
        ok_gender.setOnClickListener(this);
        weight_settings_tv.setOnClickListener(this);
        weight__st_btn.setOnClickListener(this);
        cancel_weight.setOnClickListener(this);
        ok_weight.setOnClickListener(this);
        weight_settings_RLayout.setOnClickListener(this);
        ok_wakeUp.setOnClickListener(this);
        cancel_wakeUp.setOnClickListener(this);
        wakeUP_st_btn.setOnClickListener(this);
        sleep_st_btn.setOnClickListener(this);
        cancel_sleep.setOnClickListener(this);
        ok_sleep.setOnClickListener(this);
        cancel_age.setOnClickListener(this);
        ok_age.setOnClickListener(this);
        age_settings_tv.setOnClickListener(this);
        age__st_btn.setOnClickListener(this);
        timeInterval_btn.setOnClickListener(this);
        cancel_time_Invl.setOnClickListener(this);
        ok_time_Invl.setOnClickListener(this);
        intake_water_RLayout.setOnClickListener(this);
        intake_goal_btn.setOnClickListener(this);
        cancel_intakeWater.setOnClickListener(this);
        ok_intakeWater.setOnClickListener(this);
        reminder_mode_btn.setOnClickListener(this);
        privacy_policy_tv.setOnClickListener(this);
        faq_tv.setOnClickListener(this);
        rateus.setOnClickListener(this);
        share.setOnClickListener(this);
        terms_of_service.setOnClickListener(this);
        // Mirrors the ml seekbar's progress in water_intake_setted, the text the intake OK handler
        // stores as the goal. Progress values from 0 to 3 are shown as 3.
        intake_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

                if (i <= 3) {
                    i = 3;
                    // set the String value in textView
                    water_intake_setted.setText("" + i);
                } else {
                    water_intake_setted.setText("" + i);
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Mirrors the fl oz seekbar's progress as is in the same text view, so both seekbars feed
        // one stored value.
        intake_seekbar_floz.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

                if (i <= 0) {
                    i = 0;
                    // set the String value in textView
                    water_intake_setted.setText("" + i);
                } else {
                    water_intake_setted.setText("" + i);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        return view;

    }

    /**
     * Opens a fresh editor for each call. With type "string" it stores value under key. apply and
     * commit both run on the same editor.
     */
    public void editSharedPreferences(String key, String type, String value) {
        editor = sharedPreferences.edit();
        if (type.equals("string")) {
            editor.putString(key, value);
        } else {
            editor.putBoolean(key, true);
        }
        editor.apply();
        editor.commit();
    }

    /**
     * Stores the given boolean under key. The two switch listeners use it to save their state.
     */
    public void editSharedPreferences_boolean(String key, Boolean value) {
        editor = sharedPreferences.edit();
        editor.putBoolean(key, value);
        editor.apply();
        editor.commit();
    }

    /**
     * Computes the daily goal from stored preferences and sets mlOrOunces to match. It reads only
     * Weight, Weight_Units and gender. In kg mode the weight is turned into pounds, halved to give
     * ounces, then turned into ml, and Male adds 200 ml: 70 kg gives 154.32 lb, then 77.16 oz,
     * then about 2281.9 ml, or 2481.9 ml for Male. In lbs mode the result is half the weight in fl
     * oz for either gender: 150 lb gives 75.
     */
    public float calculatingHydrationPlan() {
        float hydrationPlan = 0;
        Float weight = Float.parseFloat(sharedPreferences.getString("Weight", "20").trim());
        if (sharedPreferences.getString("Weight_Units", "kg").equals("kg")) {
            mlOrOunces = "ml";
            hydrationPlan = (float) (convert_to_Lb(weight) * 0.5);
            if (sharedPreferences.getString("gender", "Female").equals("Female")) {
                System.out.println("@@@@@ Settings Kgs Female " + convertOuncesintoML(hydrationPlan));
                return convertOuncesintoML(hydrationPlan);
            } else {
                System.out.println("@@@@@ Settings Kgs Male " + (convertOuncesintoML(hydrationPlan) + 200));
                return convertOuncesintoML(hydrationPlan) + 200;
            }
        } else {
            mlOrOunces = "fl oz";
            hydrationPlan = (float) (weight * 0.5);
            if (sharedPreferences.getString("gender", "Female").equals("Female")) {
                System.out.println("@@@@@ Settings Lbs Female " + hydrationPlan);
                return hydrationPlan;
            } else {
                System.out.println("@@@@@ Settings Lbs Male " + hydrationPlan);
                return hydrationPlan;
            }

        }
    }

    /**
     * One fluid ounce is taken as 29.5735 ml, so 77.16 oz gives about 2281.9 ml.
     */
    public float convertOuncesintoML(float ouncesAmount) {
        float mL = ouncesAmount * 29.5735F;
        return mL;
    }

    /**
     * Divides by 1000 with no rounding, so 2282 ml gives 2.282 litres.
     */
    public float convert_ml_toLtrs(float mlAmount) {
        float litters = mlAmount / 1000;
        return litters;
    }

    public float convert_to_Kg(float poundAmount) {
        return poundAmount * convert_to_kg;
    }

    public float convert_to_Lb(float kgAmount) {
        return kgAmount * convert_to_lb;
    }


    /**
     * Dispatches every registered view by id. A label opens its panel, a cancel button hides it,
     * and an OK button validates, stores and refreshes the label.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The radio buttons are set from the stored Weight_Units, not from the current label,
            // so choices left unsaved after a cancel are discarded.
            case R.id.units_unit:
                units_RLayout.setVisibility(View.VISIBLE);
                if (sharedPreferences.getString("Weight_Units", "kg").trim().equals("kg")) {
                    kgml.setChecked(true);
                    lbs_floz.setChecked(false);
                } else {
                    lbs_floz.setChecked(true);
                    kgml.setChecked(false);
                }
                break;
            // The two unit radio buttons are kept exclusive by hand: tapping one unchecks the
            // other.
            case R.id.kg_ml_rb:
                lbs_floz.setChecked(false);
                break;
            case R.id.lbs_floz_rb:
                kgml.setChecked(false);
                break;
            case R.id.cancel_btn:
                units_RLayout.setVisibility(View.INVISIBLE);
                break;
            case R.id.ok_btn:
                // the stored weight is only converted when the unit actually changes
                String previousWeightUnit = sharedPreferences.getString("Weight_Units", "kg").trim();
                // Reading previousWeightUnit before the writes below lets the weight be converted
                // once. For example, a stored 70 kg switched to lbs becomes about 154.32, while
                // choosing kg again when already in kg leaves 70 unchanged.
                if (kgml.isChecked()) {
                    units_units = "kg,ml";
                    units.setText(units_units);
                    editSharedPreferences("Weight_Units", "string", "kg");
                    editSharedPreferences("Water_units", "string", "ml");
                    String weightInKg = sharedPreferences.getString("Weight", "20");
                    if (!previousWeightUnit.equals("kg")) {
                        weightInKg = String.valueOf(convert_to_Kg(Float.parseFloat(weightInKg)));
                    }
                    weight_settings_tv.setText(String.format("%.2f", Float.parseFloat(weightInKg)) + "kg");
                    editSharedPreferences("Weight", "string", weightInKg);
                    // Locale.US makes "%.2f" use a dot decimal separator, which Float.parseFloat
                    // in the next lines needs.
                    intake_goal_value = String.format(Locale.US, "%.2f", calculatingHydrationPlan());
                    if (Float.parseFloat(intake_goal_value) >= 1000) {
                        intake_goal_btn.setText(convert_ml_toLtrs(Float.parseFloat(intake_goal_value)) + " Ltr");
                    } else {
                        intake_goal_btn.setText(Math.round(Float.parseFloat(intake_goal_value)) + "  ml");
                    }
                    // The goal is stored before updateHydration_plan runs, because that method
                    // reads Hydration_Plan back from preferences rather than taking it as an
                    // argument.
                    editSharedPreferences("Hydration_Plan", "string", String.valueOf(intake_goal_value));
                    updateHydration_plan();
                } else if (lbs_floz.isChecked()) {
                    units_units = "lbs,fl oz";
                    units.setText(units_units);
                    editSharedPreferences("Weight_Units", "string", "lbs");
                    editSharedPreferences("Water_units", "string", "fl oz");
                    String weightInLbs = sharedPreferences.getString("Weight", "20");
                    // Converts only when the stored unit was not already lbs, so pressing OK again
                    // does not double the weight.
                    if (!previousWeightUnit.equals("lbs")) {
                        weightInLbs = String.valueOf(convert_to_Lb(Float.parseFloat(weightInLbs)));
                    }
                    weight_settings_tv.setText(String.format("%.2f", Float.parseFloat(weightInLbs)) + " lbs");
                    editSharedPreferences("Weight", "string", weightInLbs);
                    intake_goal_value = String.format(Locale.US, "%.2f", calculatingHydrationPlan());
                    intake_goal_btn.setText(Math.round(Float.parseFloat(intake_goal_value)) + " fl oz");
                    editSharedPreferences("Hydration_Plan", "string", String.valueOf(intake_goal_value));
                    updateHydration_plan();
                }
                units_RLayout.setVisibility(View.INVISIBLE);
                break;
            // The gender radio buttons are kept exclusive by hand, as the unit buttons are.
            case R.id.female_rb:
                female_rb.setChecked(true);
                male_rb.setChecked(false);
                break;
            case R.id.male_rb:
                male_rb.setChecked(true);
                female_rb.setChecked(false);
                break;
            case R.id.gender_btn:
                gener_selection_RLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.cancel_btn_gender:
                gener_selection_RLayout.setVisibility(View.INVISIBLE);
                break;
            // Gender is stored before setIntakeGoal, because calculatingHydrationPlan reads gender
            // from preferences. The new goal is then stored and copied to today's database row.
            case R.id.ok_btn_gender:
                if (male_rb.isChecked()) {
                    editSharedPreferences("gender", "string", "Male");
                    gender.setText("Male");
                    setIntakeGoal();
                    editSharedPreferences("Hydration_Plan", "string", String.valueOf(intake_goal_value));
                    updateHydration_plan();
                } else if (female_rb.isChecked()) {
                    editSharedPreferences("gender", "string", "Female");
                    gender.setText("Female");
                    setIntakeGoal();
                    editSharedPreferences("Hydration_Plan", "string", String.valueOf(intake_goal_value));
                    updateHydration_plan();
                }
                gener_selection_RLayout.setVisibility(View.INVISIBLE);
                break;
            // Refills the field from the stored weight with two decimals, and replaces the input
            // filters to match the stored unit. The upper limit is 635 for kg and 1400 for lbs.
            case R.id.weight_unit_btn:
                weight_settings_RLayout.setVisibility(View.VISIBLE);
                weight_edtText = (EditText) this.view.findViewById(R.id.weight_edtText);
                Float weight = Float.parseFloat(sharedPreferences.getString("Weight", "20"));
                weight_edtText.setText(String.format(Locale.US, "%.2f", weight));
                weight__st_btn.setText(sharedPreferences.getString("Weight_Units", "kg"));

                if (sharedPreferences.getString("Weight_Units", "kg").equals("kg")) {
                    weight_range_tv_settings.setText("range 20 to 635");
                    weight_edtText.setFilters(new InputFilter[]{new InputFilterMinMaxDecimal(5, 2), new InputFilterMinMaxFloat(1, 635)});
                } else {
                    weight_range_tv_settings.setText("range 20 to 1400");
                    weight_edtText.setFilters(new InputFilter[]{new InputFilterMinMaxDecimal(5, 2), new InputFilterMinMaxFloat(1, 1400)});
                }
                break;
            case R.id.cancel_btn_weight:
                weight_settings_RLayout.setVisibility(View.INVISIBLE);
                break;
            // Accepts a non-empty weight from 20 up to the unit's limit. weightFromEditText does
            // the storing, recomputation and closing, and the panel stays open after any error
            // toast.
            case R.id.ok_btn_weight:
                if (!weight_edtText.getText().toString().equals("")) {
                    if (sharedPreferences.getString("Weight_Units", "kg").equals("kg")) {
                        if (Float.parseFloat(weight_edtText.getText().toString()) >= 20 && Float.parseFloat(weight_edtText.getText().toString()) <= 635) {
                            weightFromEditText();
                        } else {
                            Toast.makeText(getActivity(), "Please Enter a Number between 20 to 635 ", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        if (Float.parseFloat(weight_edtText.getText().toString()) >= 20 && Float.parseFloat(weight_edtText.getText().toString()) <= 1400) {
                            weightFromEditText();
                        } else {
                            Toast.makeText(getActivity(), "Please Enter a Number between 20 to 1400 ", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    Toast.makeText(getActivity(), "Weight Should not be empty please enter your weight ", Toast.LENGTH_SHORT).show();
                }
                break;
            // Sets the picker to the stored wake time before showing the panel, so an unchanged OK
            // keeps the same time.
            case R.id.wakeup_time_btn:
                setWakeUpTimeByDefault();
                wakeUp_settings_RLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.cancel_btn_wakeUp:
                wakeUp_settings_RLayout.setVisibility(View.INVISIBLE);
                break;
            // The panel is hidden first. The getter may then show the alert and clear
            // isCorrectTime, in which case the label falls back to the stored wake time and
            // nothing is saved.
            case R.id.ok_btn_wakeUp:
                wakeUp_settings_RLayout.setVisibility(View.INVISIBLE);
                String wakeUpTime = getWakeUpTimeByDefault();
                if (isCorrectTime == true) {
                    editSharedPreferences("WakeUpTime", "string", wakeUpTime);
                    wakeUP_st_btn.setText(wakeUpTime);
                } else {
                    wakeUP_st_btn.setText(sharedPreferences.getString("WakeUpTime", "04:00 AM"));
                }
                break;
            case R.id.sleep_time_btn:
                setSleepTimeByDefault();
                sleep_settings_RLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.cancel_btn_sleep:
                sleep_settings_RLayout.setVisibility(View.INVISIBLE);
                break;
            // Same flow as wake-up. The new sleep time is checked against the stored wake time.
            case R.id.ok_btn_sleep:
                sleep_settings_RLayout.setVisibility(View.INVISIBLE);
                String sleep_UpTime = getSleepUpTimeByDefault();
                if (isCorrectTime == true) {
                    editSharedPreferences("SleepTime", "string", sleep_UpTime);
                    sleep_st_btn.setText(sleep_UpTime);
                } else {
                    sleep_st_btn.setText(sharedPreferences.getString("SleepTime", "10:00 PM"));
                }
                break;
            case R.id.cancel_btn_age:
                age_settings_RLayout.setVisibility(View.INVISIBLE);
                break;
            // Accepts ages from 10 to 150, stores the text as typed, recomputes and stores the
            // goal, and updates the database row. The panel stays open after an error toast.
            case R.id.ok_btn_age:
                if (!age_edtText.getText().toString().equals("")) {
                    if (Float.parseFloat(age_edtText.getText().toString()) >= 10 && Float.parseFloat(age_edtText.getText().toString()) <= 150) {
                        editSharedPreferences("Age", "string", age_edtText.getText().toString());
                        setIntakeGoal();
                        editSharedPreferences("Hydration_Plan", "string", String.valueOf(intake_goal_value));
                        updateHydration_plan();
                        age__st_btn.setText(age_edtText.getText().toString() + " Yrs");
                        try {
                            hideSoftKeyboard(getActivity());
                        } catch (Exception e) {

                        }
                        age_settings_RLayout.setVisibility(View.INVISIBLE);
                    } else {
                        Toast.makeText(getActivity(), "Please Enter a Number between 10 to 150 ", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getActivity(), "Age Should not be empty please enter your age ", Toast.LENGTH_SHORT).show();
                }
                break;
            // Fills the field from the stored age, parsed as a whole number.
            case R.id.age_btn:
                age_settings_RLayout.setVisibility(View.VISIBLE);
                age_edtText = (EditText) this.view.findViewById(R.id.age_edtText);
                int age = Integer.parseInt(sharedPreferences.getString("Age", "10"));
                age_edtText.setText("" + age);
                break;
            // Opening the panel refreshes only the interval label. The edit text keeps whatever
            // was typed earlier.
            case R.id.timeInterval_btn:
                timeInterval_RLayout.setVisibility(View.VISIBLE);
                time_Invl_editText = (EditText) this.view.findViewById(R.id.time_Intvl_edtText);
                timeInterval_btn.setText(sharedPreferences.getString("TimeInterval", "60") + " Min");
                break;
            case R.id.cancel_btn_timeInterval:
                timeInterval_RLayout.setVisibility(View.INVISIBLE);
                break;
            // Accepts intervals from 20 to 120 minutes, stores the interval and recomputes
            // NextNotTime from now. For example, 45 at 13:20 gives "14:05".
            case R.id.ok_btn_timeInterval:
                if (!time_Invl_editText.getText().toString().equals("")) {
                    if (Float.parseFloat(time_Invl_editText.getText().toString()) <= 120 && Float.parseFloat(time_Invl_editText.getText().toString()) >= 20) {
                        editSharedPreferences("TimeInterval", "string", time_Invl_editText.getText().toString());
                        getCurrentTime();
                        String nextTime = calCulateNotificationTime(Integer.parseInt(time_Invl_editText.getText().toString()), currentTime);
                        editSharedPreferences("NextNotTime", "string", nextTime);
                        System.out.println("##### nextTime" + nextTime + "##### next time sharedpreferences" + sharedPreferences.getString("NextNotTime", null));
                        timeInterval_btn.setText(time_Invl_editText.getText().toString() + " Min");
                        try {
                            hideSoftKeyboard(getActivity());
                        } catch (Exception e) {
                        }
                        timeInterval_RLayout.setVisibility(View.INVISIBLE);
                    } else {
                        Toast.makeText(getActivity(), "Please Enter a Min between 20 min to 120 min ", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getActivity(), "Time Interval Should not be empty please enter your age ", Toast.LENGTH_SHORT).show();
                }
                break;
            // Shows the seekbar that matches the water unit and sets its progress to the stored
            // goal with its fraction dropped, so "2281.90" gives 2281. SeekBar.setProgress clamps
            // the value to the bar's range.
            case R.id.intake_goal_tv:
                if (sharedPreferences.getString("Water_units", "ml").equals("ml")) {
                    intake_seekbar_floz.setVisibility(View.GONE);
                    intake_seekbar.setVisibility(View.VISIBLE);
                    water_intake_setted_units.setText(" ml");
                    water_intake_setted = (TextView) this.view.findViewById(R.id.water_intake_setted);
                    int hydration_plan = (int) Float.parseFloat(sharedPreferences.getString("Hydration_Plan", "2000"));
                    water_intake_setted.setText("" + hydration_plan);
                    intake_seekbar.setProgress(hydration_plan);
                } else {
                    intake_seekbar.setVisibility(View.GONE);
                    intake_seekbar_floz.setVisibility(View.VISIBLE);
                    water_intake_setted_units.setText(" fl oz");
                    water_intake_setted = (TextView) this.view.findViewById(R.id.water_intake_setted);
                    int hydration_plan = (int) Float.parseFloat(sharedPreferences.getString("Hydration_Plan", "2000"));
                    water_intake_setted.setText("" + hydration_plan);
                    intake_seekbar_floz.setProgress(hydration_plan);
                }
                intake_water_RLayout.setVisibility(View.VISIBLE);

                break;
            case R.id.cancel_btn_intake_goal:
                intake_water_RLayout.setVisibility(View.INVISIBLE);
                break;
            // Stores the number currently shown in water_intake_setted, which the seekbar
            // listeners keep in step with the bar, and then copies it to today's database row.
            case R.id.ok_btn_intake_goal:
                intake_water_RLayout.setVisibility(View.INVISIBLE);

                if (sharedPreferences.getString("Water_units", "ml").equals("ml")) {
                    if (Float.parseFloat(water_intake_setted.getText().toString()) >= 1000) {
                        intake_goal_btn.setText(convert_ml_toLtrs(Float.parseFloat(water_intake_setted.getText().toString())) + " Ltr");
                    } else {
                        intake_goal_btn.setText(Math.round(Float.parseFloat(water_intake_setted.getText().toString())) + " " + sharedPreferences.getString("Water_units", "ml"));
                    }
                } else {
                    intake_goal_btn.setText(Math.round(Float.parseFloat(water_intake_setted.getText().toString())) + " " + sharedPreferences.getString("Water_units", "ml"));
                }
                editSharedPreferences("Hydration_Plan", "string", water_intake_setted.getText().toString());
                updateHydration_plan();
                break;
            case R.id.reminder_mode_btn:
                // Each mode icon writes Notification_Mode to preferences as soon as it is tapped.
                // OK only updates the label, and Cancel closes without reverting what was already
                // written.
                // OK without a tap keeps the mode that is shown.
                currentMode = reminder_mode_btn.getText().toString();
                // A new dialog is built each time. Its buttons are assigned to fields so that
                // setDefaultColor_modes can reach them.
                final Dialog dialog_mode = new Dialog(getActivity());
                dialog_mode.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog_mode.setContentView(R.layout.dialogue_settings_mode);
                dialog_mode.show();
                cancel_mode = (Button) dialog_mode.findViewById(R.id.cancel_notiftcation_mode);
                ok_mode = (Button) dialog_mode.findViewById(R.id.ok_notiftcation_mode);
                auto = (ImageButton) dialog_mode.findViewById(R.id.auto_mode);
                turn_off = (ImageButton) dialog_mode.findViewById(R.id.turn_off_mode);
                mute = (ImageButton) dialog_mode.findViewById(R.id.mute_mode);
                turn_off_tv = (TextView) dialog_mode.findViewById(R.id.turn_off_mode_tv);
                auto_tv = (TextView) dialog_mode.findViewById(R.id.auto_mode_tv);
                mute_tv = (TextView) dialog_mode.findViewById(R.id.mute_mode_tv);
                // highlight the mode that is currently selected
                if (reminder_mode_btn.getText().toString().equals("Auto")) {
                    setDefaultColor_modes();
                    auto.setColorFilter(getResources().getColor(R.color.select_color));
                    auto_tv.setTextColor(getResources().getColor(R.color.select_color));
                } else if (reminder_mode_btn.getText().toString().equals("Mute")) {
                    setDefaultColor_modes();
                    mute.setColorFilter(getResources().getColor(R.color.select_color));
                    mute_tv.setTextColor(getResources().getColor(R.color.select_color));
                } else {
                    setDefaultColor_modes();
                    turn_off.setColorFilter(getResources().getColor(R.color.select_color));
                    turn_off_tv.setTextColor(getResources().getColor(R.color.select_color));
                }
                // Sets the label text to "Turn Off" while storing "Turn_Off". When the dialog
                // reopens, either spelling lands in the else branch above and highlights turn-off.
                turn_off.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setDefaultColor_modes();
                        turn_off.setColorFilter(getResources().getColor(R.color.select_color));
                        turn_off_tv.setTextColor(getResources().getColor(R.color.select_color));
                        currentMode = "Turn Off";
                        editSharedPreferences("Notification_Mode", "string", "Turn_Off");
                        Toast.makeText(getActivity(), "Nofification will not send if u select TurnOff Mode ", Toast.LENGTH_SHORT).show();
                    }
                });
                auto.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setDefaultColor_modes();
                        auto.setColorFilter(getResources().getColor(R.color.select_color));
                        auto_tv.setTextColor(getResources().getColor(R.color.select_color));
                        currentMode = "Auto";
                        editSharedPreferences("Notification_Mode", "string", "Auto");
                        // Besides storing the mode, Auto also sets the device ringer mode to
                        // normal.
                        audiomanager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                    }
                });
                mute.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setDefaultColor_modes();
                        mute.setColorFilter(getResources().getColor(R.color.select_color));
                        mute_tv.setTextColor(getResources().getColor(R.color.select_color));
                        currentMode = "Mute";
                        editSharedPreferences("Notification_Mode", "string", "Mute");
                    }
                });
                cancel_mode.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog_mode.dismiss();
                    }
                });
                ok_mode.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        reminder_mode_btn.setText(currentMode);
                        dialog_mode.dismiss();
                    }
                });
                break;
            case R.id.privacy_policy_tv:
                privacyPolicy(this.view);
                break;
            // The FAQ and terms entries open the same activity. Only the TypeOfValue extra differs
            // between them.
            case R.id.faq_tv:
                Intent intent = new Intent(getActivity(), FaqAcitivity.class);
                intent.putExtra("TypeOfValue", "FAQ");
                startActivity(intent);
                break;
            case R.id.terms_service_tv:
                Intent intent1 = new Intent(getActivity(), FaqAcitivity.class);
                intent1.putExtra("TypeOfValue", "TermsOfService");
                startActivity(intent1);
                break;
            case R.id.share_tv:
                shareApp(this.view);
                break;
            // Tries the store app through the market scheme first. If no activity can handle that
            // scheme, it opens the store's web page instead.
            case R.id.rateUs_tv:
                final String appPackageName = "com.dalladex.WaterReminder";
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Rounds the computed goal to a whole number in text, so 2281.9 becomes "2282" and is shown as
     * "2.282 Ltr", while 75 in fl oz mode is shown as "75 fl oz". Callers store intake_goal_value
     * themselves afterwards.
     */
    public void setIntakeGoal()// for age mode gender etc
    {
        intake_goal_value = (String.format("" + Math.round(calculatingHydrationPlan())));
        if (sharedPreferences.getString("Water_units", "ml").equals("ml")) {
            if (Float.parseFloat(intake_goal_value) >= 1000) {
                intake_goal_btn.setText(convert_ml_toLtrs(Float.parseFloat(intake_goal_value)) + " Ltr");
            } else {
                intake_goal_btn.setText(intake_goal_value + " " + sharedPreferences.getString("Water_units", "ml"));
            }
        } else {
            intake_goal_btn.setText(intake_goal_value + " " + sharedPreferences.getString("Water_units", "ml"));
        }
    }


    /**
     * Writes the stored goal to the database row keyed by today's date. The helper is opened and
     * closed around this single update.
     */
    public void updateHydration_plan() {
        String date = getCurrentDate();
        dbHelper1.open();
        dbHelper1.updateHydrationPlan(date, sharedPreferences.getString("Hydration_Plan", "2000"));
        dbHelper1.close();
    }

    /**
     * Expects the stored time in "h:mm AM" or "h:mm PM" form and fills the picker with its 24-hour
     * equivalent. "04:00 AM" gives 4, "12:30 PM" gives 12 (12 % 12 + 12), and "12:15 AM" gives 0.
     */
    public void setWakeUpTimeByDefault() {
        String wakeUpTime = sharedPreferences.getString("WakeUpTime", "");
        String separated[] = wakeUpTime.split(":");
        String minutes[] = separated[1].split(" ");
        wakeUP_TimePicker.setCurrentMinute(Integer.valueOf(minutes[0]));
        if (minutes[1].equals("PM")) {
            int hour = Integer.parseInt(separated[0]) % 12 + 12;
            wakeUP_TimePicker.setCurrentHour(hour);
        } else {
            wakeUP_TimePicker.setCurrentHour(Integer.parseInt(separated[0]) % 12);
        }
    }

    /**
     * Mirror of the wake-up setter. The default "10:00 PM" sets the picker to 22.
     */
    public void setSleepTimeByDefault() {
        String sleepTime = sharedPreferences.getString("SleepTime", "10:00 PM");
        String separated[] = sleepTime.split(":");
        String minutes[] = separated[1].split(" ");
        sleep_TimePicker.setCurrentMinute(Integer.valueOf(minutes[0]));
        if (minutes[1].equals("PM")) {
            int hour = Integer.parseInt(separated[0]) % 12 + 12;
            sleep_TimePicker.setCurrentHour(hour);
        } else {
            sleep_TimePicker.setCurrentHour(Integer.parseInt(separated[0]) % 12);
        }
    }


    /**
     * Reads the wake picker through the API that matches the platform level, builds the "h:mm
     * AM/PM" text that is stored and shown, and checks it against the stored sleep time. The alert
     * is shown when they are less than an hour apart.
     */
    public String getWakeUpTimeByDefault() {
        isCorrectTime = true;
        SimpleDateFormat sdf;
        String time;
        if (Build.VERSION.SDK_INT > 22) {
            hour = wakeUP_TimePicker.getHour();
            minutes = wakeUP_TimePicker.getMinute();
        } else {
            hour = wakeUP_TimePicker.getCurrentHour();
            minutes = wakeUP_TimePicker.getCurrentMinute();
        }
        // AM/PM is chosen from the 24-hour value before the hour is reduced. For example, 14:05
        // becomes "2:05 PM", 9:07 becomes "9:07 AM" with the minute padded, and 12 stays "12:xx
        // PM".
        if (hour < 12) {
            time = hour + ":" + minutes + " AM";
        } else {
            time = hour + ":" + minutes + " PM";
        }
        sdf = new SimpleDateFormat("hh:mm a", Locale.US);
        if (hour > 12) {
            hour = hour - 12;
        }
        if (minutes < 10) {
            wakeUp_time = (hour) + ":" + "0" + minutes + " " + time.split(" ")[1];
            minutes = Integer.parseInt("0" + minutes);
        } else {
            wakeUp_time = (hour) + ":" + minutes + " " + time.split(" ")[1];
        }
        System.out.println("!!!!! Wakeuptime " + wakeUp_time);
        try {
            // Both "h:mm AM/PM" texts are compared on the 24-hour clock.
            timeDifferenceArray = calculateTimeDifference(MainActivity.to24HourClock(wakeUp_time), MainActivity.to24HourClock(sharedPreferences.getString("SleepTime", "10:00 PM")));

        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The minute part is always 0 to 59, so this test is true exactly when the gap is under
        // one hour. For example, 21:30 to 22:00 gives {0, 30} and raises the alert.
        if (timeDifferenceArray[0] < 1 && timeDifferenceArray[1] < 60) {
            showWrongTimeDialogbox();
        }
        return wakeUp_time;
    }

    /**
     * Today's date in "dd-MMM-yyyy" form. The month abbreviation follows the default locale. It is
     * the key for the database row that updateHydration_plan changes.
     */
    public String getCurrentDate() {
        Date currentDate = Calendar.getInstance().getTime();
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy");
        String date = dateFormat.format(currentDate);
        return date;
    }

    /**
     * Mirror of getWakeUpTimeByDefault, except that the stored wake time is the first argument and
     * the new sleep time the second.
     */
    public String getSleepUpTimeByDefault() {
        isCorrectTime = true;
        String time;
        if (Build.VERSION.SDK_INT > 22) {
            hour_sleep = sleep_TimePicker.getHour();
            minute_sleep = sleep_TimePicker.getMinute();
        } else {
            hour_sleep = sleep_TimePicker.getCurrentHour();
            minute_sleep = sleep_TimePicker.getCurrentMinute();
        }
        if (hour_sleep < 12) {
            time = hour_sleep + ":" + minute_sleep + " AM";
        } else {
            time = hour_sleep + ":" + minute_sleep + " PM";
        }
        if (hour_sleep > 12) {
            hour_sleep = hour_sleep - 12;
        }
        if (minute_sleep < 10) {
            sleep_time = (hour_sleep) + ":" + "0" + minute_sleep + " " + time.split(" ")[1];
            minute_sleep = Integer.parseInt("0" + minute_sleep);
        } else {
            sleep_time = (hour_sleep) + ":" + minute_sleep + " " + time.split(" ")[1];
        }
        try {
            // Both "h:mm AM/PM" texts are compared on the 24-hour clock.
            timeDifferenceArray = calculateTimeDifference(MainActivity.to24HourClock(sharedPreferences.getString("WakeUpTime", "04:00 AM")), MainActivity.to24HourClock(sleep_time));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (timeDifferenceArray[0] < 1 && timeDifferenceArray[1] < 60) {
            showWrongTimeDialogbox();
        }
        return sleep_time;
    }


    /**
     * Hides the keyboard using the window token of the view that has focus. Callers wrap this in
     * try/catch, so the panel still closes when no view has focus.
     */
    public static void hideSoftKeyboard(Activity activity) {
        InputMethodManager inputMethodManager =
                (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(
                    activity.getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Resets all three mode icons and labels to gray before one is highlighted. It needs the
     * dialog to have been opened so these fields are set.
     */
    public void setDefaultColor_modes() {
        auto.setColorFilter(getResources().getColor(R.color.text_color_gray));
        mute.setColorFilter(getResources().getColor(R.color.text_color_gray));
        turn_off.setColorFilter(getResources().getColor(R.color.text_color_gray));
        auto_tv.setTextColor(getResources().getColor(R.color.text_color_gray));
        mute_tv.setTextColor(getResources().getColor(R.color.text_color_gray));
        turn_off_tv.setTextColor(getResources().getColor(R.color.text_color_gray));
    }

    /**
     * Highlights the button and, 500 ms later, sets its text back to black through a Handler on
     * the calling thread's looper.
     */
    public void setSelectedButtonColor(Button button) {
        button.setTextColor(getResources().getColor(R.color.select_color));
        final Button button1 = button;
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                button1.setTextColor(getResources().getColor(R.color.text_color_black));
            }
        }, 500);
    }

    /**
     * Weight is stored first so setIntakeGoal computes from the new value. The goal is then
     * stored, and only after that is updateHydration_plan called, since it reads the goal from
     * preferences.
     */
    public void weightFromEditText() {
        editSharedPreferences("Weight", "string", weight_edtText.getText().toString());
        setIntakeGoal();
        editSharedPreferences("Hydration_Plan", "string", String.valueOf(intake_goal_value));
        updateHydration_plan();
        weight_settings_tv.setText(String.format("%.2f", Float.parseFloat(weight_edtText.getText().toString())) + " " + sharedPreferences.getString("Weight_Units", "kg"));

        try {
            hideSoftKeyboard(getActivity());
        } catch (Exception e) {

        }
        weight_settings_RLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * Gives the forward gap from time1 to time2 as {hours, minutes}. For example, 04:00 to 22:00
     * gives {18, 0}. When time2 is earlier, the gap wraps past midnight: 22:00 to 06:00 gives 24h
     * − 22h + 6h = 8h, so {8, 0}. Equal times give {0, 0}.
     */
    public int[] calculateTimeDifference(String time1, String time2) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.getDefault());
        Date date1 = format.parse(time1);
        Date date2 = format.parse(time2);

        long difference = date2.getTime() - date1.getTime();

        // Handle case where the time difference spans across midnight
        if (difference < 0) {
            Date date3 = format.parse("24:00"); // Midnight
            Date date4 = format.parse("00:00"); // 12:00 AM
            difference = date3.getTime() - date1.getTime() + (date2.getTime() - date4.getTime());
        }

        // Drop whole days, then split the rest into hours and minutes
        long remainder = difference - (int) (difference / 86400000L) * 86400000;
        int hours = (int) (remainder / 3600000L);
        return new int[]{hours, (int) (remainder - 3600000 * hours) / 60000};
    }

    /**
     * Disables the share entry for three seconds so repeated taps open only one chooser. The
     * second EXTRA_TEXT replaces the first, so the text sent is the store link.
     */
    public void shareApp(View view) {
        share.setClickable(false);
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                share.setClickable(true);
            }
        }, 3000);

        Intent i = new Intent(android.content.Intent.ACTION_SEND);
        i.setType("text/plain");
        i.putExtra(Intent.EXTRA_TEXT, "Water Reminder");
        i.putExtra(Intent.EXTRA_SUBJECT, "Try this awesome Water Reminder");
        i.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + "com.dalladex.WaterReminder");
        i.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        i.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivity(Intent.createChooser(i, "Water Reminder"));
    }

    /**
     * Clears isCorrectTime before the dialog appears. The dialog does not block, so the caller
     * sees false as soon as the time getter returns.
     */
    public void showWrongTimeDialogbox() {
        isCorrectTime = false;
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("ALERT!!!");
        builder.setMessage("Difference between wakeup and sleep time must be atleast 60 minutes!! Thank You!! :)");
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Stores the current time as 24-hour "HH:mm" in currentTime.
     */
    public void getCurrentTime() {
        Date date = new Date();
        SimpleDateFormat f = new SimpleDateFormat("HH:mm");
        currentTime = f.format(date);
    }

    /**
     * Parses "HH:mm", adds min minutes with Calendar and formats back to "HH:mm", so the result
     * wraps past midnight. For example, "23:50" plus 20 gives "00:10".
     */
    public String calCulateNotificationTime(int min, String time) {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        Date d = null;
        try {
            d = sdf.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(d);
        cal.add(Calendar.MINUTE, min);
        return sdf.format(cal.getTime());
    }

    /**
     * Opens the privacy policy page in whatever app handles ACTION_VIEW for web addresses.
     */
    public void privacyPolicy(View view) {
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse("http://www.policy-site.example/privacy-policy/"));
        startActivity(i);
    }

    /**
     * Detaching and reattaching re-runs onCreateView each time the page becomes visible, so every
     * label is re-read from preferences and NextNotTime is recomputed.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            getFragmentManager().beginTransaction().detach(this).attach(this).commit();
        }
    }
    //for freeing memory in fragment

    @Override
    public void onPause() {
        // Asks the runtime to collect garbage each time the fragment pauses.
        System.out.println("####### onResume");
        freeMemory();
        super.onPause();
    }



    /**
     * Closes the database helper, requests finalization and garbage collection, then empties the
     * app's cache directory before calling super.onDestroy.
     */
    @Override
    public void onDestroy() {
        if (dbHelper1 != null) {
            dbHelper1.close();
        }
        Runtime.getRuntime().runFinalization();
        Runtime.getRuntime().gc();
        deleteCache(getActivity());
        freeMemory();
        super.onDestroy();


    }

    /**
     * Requests finalization and garbage collection. These calls are only hints to the runtime.
     */
    public void freeMemory() {
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
    }
    /**
     * Removes the cache directory and everything in it. Any exception is caught and ignored, so a
     * failure here does not interrupt onDestroy.
     */
    public static void deleteCache(Context context) {
        try {
            File dir = context.getCacheDir();
            deleteDir(dir);
        } catch (Exception e) {
        }
    }

    /**
     * Deletes depth-first, so children go before their parent directory, and stops at the first
     * child that fails, returning false. It returns false for null or for a path that is neither a
     * file nor a directory, such as one that does not exist. An empty directory is deleted
     * directly.
     */
    public static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
            return dir.delete();
        } else if (dir != null && dir.isFile()) {
            return dir.delete();
        } else {
            return false;
        }
    }

}
