/*
 * Runs a first-launch questionnaire that walks the user through welcome, gender, weight, wake-up
 * time, sleep time and age screens, each a RelativeLayout switched between VISIBLE and INVISIBLE,
 * and then shows a computed daily water target. Each Next handler writes its answer as a string
 * into the MyWater SharedPreferences file, and later steps read earlier answers back from there.
 * The stored gender picks the image on every later screen, the stored wake-up time is checked
 * against the sleep time, and weight, unit and gender drive calculatingHydrationPlan. Fields such
 * as isGenderSelected, isCorrectTime_ and mlOrOunces carry state between listeners, so the screens
 * must be passed in order. onBackPressed walks the same chain backwards, and the final button
 * hands over to ViewPagerActivity and finishes.
 */
package com.dalladex.WaterReminder;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.dalladex.WaterReminder.notification.SendWaterNotificationService;
import com.moos.library.Eyebrows;
import com.moos.library.animation.EyebrowsScaleAnimator;
import com.moos.library.animation.EyebrowsShakeAnimator;
import com.moos.library.animation.EyebrowsTranslateAnimator;
import com.moos.library.maker.EyebrowsAnimatorMaker;
import com.moos.library.view.EyebrowsView;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

/**
 * All questionnaire state lives in fields of this one activity; the anonymous listeners set up in
 * onCreate write it, and the helper methods further down read it.
 */
@SuppressWarnings("ALL")
public class MainActivity extends AppCompatActivity {

    private Eyebrows eyebrows;
    private EyebrowsView targetView;

    /**
     * Filled and handed to targetView by animateBubbles; both lists are appended to, so they
     * assume one animateBubbles call per instance.
     */
    private List<Integer> colors = new ArrayList<>();
    private Vector<EyebrowsAnimatorMaker> animatorMakers = new Vector<>();

    /**
     * One Next button per screen; each handler hides its own layout and shows the next one.
     */
    Button next_letsgo, next_gender_btn, next_weight_btn, next_wakeup_btn, next_sleep_btn,age_btn,hydration_cal_btn;
    RelativeLayout welcome_Rlayout;
    RelativeLayout gender_Rlayout;
    RelativeLayout weight_Rlayout;
    RelativeLayout wakeup_Layout;
    RelativeLayout sleeping_Rlayout;
    RelativeLayout age_Rlayout;
    RelativeLayout hydration_cal_Rlayout,hydration_cal_rLayout2;


    TimePicker wakeUp_tp,sleep_tp ;
    ImageButton male, female;
    TextView male_tv, female_tv, hydration_cal_tv;
    NumberPicker age_np, weight_edt, unit_np, yrs_np;

    ImageView weight_iv,wakeup_iv,sleep_iv,age_iv;
    Animation pulse,shake_animation;
    /**
     * Display texts for unit_np; the picker value is an index into this array, 0 for kg and 1 for
     * lb.
     */
    String[] values = {"kg", "lb"};

    String[] yrs = {"yrs"};
    String unit;
    /**
     * Scratch values written by getWakeUpTimeByDefault and getSleepUpTimeByDefault and overwritten
     * on each call; after formatting, hours above 12 have had 12 taken off.
     */
    int hour,minutes,minute_sleep,hour_sleep;
    /**
     * Two entries, {hours, minutes}, from calculateTimeDifference; it has no value until
     * getSleepUpTimeByDefault has parsed both times.
     */
    int[] timeDifferenceArray;
    /**
     * Name of the private preferences file that holds every answer.
     */
    public static final String MyPREFERENCES = "MyWater";
    SharedPreferences sharedpreferences;
    SharedPreferences.Editor editor;
    int D_width, D_height;
    float density;

    /**
     * Last computed target, in ml when the weight unit is kg and in fl oz otherwise, as mlOrOunces
     * records.
     */
    float hydration_plan;

    String sleep_time,wakeUp_time,weight_units_cv;
    /**
     * Set only by a tap on either gender button; the gender step will not advance while it is
     * false, because onCreate writes Female as the stored gender on every creation.
     */
    boolean isGenderSelected = false;
    /**
     * Reset to true at the start of each getSleepUpTimeByDefault call and cleared by
     * showWrongTimeDialogbox; the sleep step reads it to choose between the picked time and 10:00
     * PM.
     */
    boolean isCorrectTime_ = true;

    /**
     * Unit label for the target, set by calculatingHydrationPlan to ml or fl oz and stored as
     * Water_units.
     */
    String mlOrOunces="ml";

    public static final int MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 1;
    private static final int CHECK_PERMISSION_REQUEST_WRITE_STORAGE = 0x33;
    boolean Permission_Granted = false;

    // Convert kg to lb ratio 1kg = 2.2046225lb
    // Convert lb to kg ratio 1lb = 0.45359236kg
    public static final float convert_to_lb = 2.2046225f;
    public static final float convert_to_kg = 0.45359236f;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, since the platform rejects window features requested
        // after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_main);
        // The editor field is replaced again on each editSharedPreferences call.
        sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        editor = sharedpreferences.edit();
        editor.apply();
        editor.commit();

        startService(new Intent(this, SendWaterNotificationService.class));

        weight_edt = (NumberPicker) findViewById(R.id.weight_np);
        unit_np = (NumberPicker) findViewById(R.id.weight_units_np);
        yrs_np = (NumberPicker) findViewById(R.id.yrs_np);
        next_letsgo = (Button) findViewById(R.id.lets_go_btn);
        welcome_Rlayout = (RelativeLayout) findViewById(R.id.welcome_Rlayout);
        gender_Rlayout = (RelativeLayout) findViewById(R.id.gender_Rlayout);
        next_gender_btn = (Button) findViewById(R.id.gender_next_btn);
        weight_Rlayout = (RelativeLayout) findViewById(R.id.weight_Rlayout);
        next_weight_btn = (Button) findViewById(R.id.weight_next_btn);
        wakeup_Layout = (RelativeLayout) findViewById(R.id.wakeUp_Rlayout);
        next_wakeup_btn = (Button) findViewById(R.id.wakeup_next_btn);
        sleeping_Rlayout = (RelativeLayout) findViewById(R.id.sleeping_Rlayout);
        next_sleep_btn = (Button) findViewById(R.id.sleep_next_btn);
        age_Rlayout = (RelativeLayout) findViewById(R.id.age_Rlayout);
        age_np = (NumberPicker) findViewById(R.id.age_np);
        male = (ImageButton) findViewById(R.id.male);
        female = (ImageButton) findViewById(R.id.female);
        male_tv = (TextView) findViewById(R.id.male_tv);
        female_tv = (TextView) findViewById(R.id.female_tv);
        weight_iv = (ImageView) findViewById(R.id.weight_iv);
        wakeup_iv = (ImageView) findViewById(R.id.wakeUp_iv);
        sleep_iv = (ImageView) findViewById(R.id.sleep_iv);
        age_iv = (ImageView) findViewById(R.id.age_iv);
        age_btn = (Button) findViewById(R.id.age_next_btn);
        wakeUp_tp = (TimePicker) findViewById(R.id.wakeUp_tp);
        sleep_tp = (TimePicker) findViewById(R.id.sleep_tp);
        hydration_cal_Rlayout = (RelativeLayout) findViewById(R.id.hydration_cal_Rlayout);
        hydration_cal_rLayout2 = (RelativeLayout) findViewById(R.id.hydration_cal_rLayout2);
        hydration_cal_tv = (TextView) findViewById(R.id.hydration_cal_tv);
        hydration_cal_btn = (Button) findViewById(R.id.hydration_cal_btn);

        /*Animations*/
        pulse = AnimationUtils.loadAnimation(this, R.anim.heartpulseanimation);
        shake_animation = AnimationUtils.loadAnimation(this, R.anim.shake_animation);

        // The weight wheel starts in kg with the range 20 to 635; the unit listener raises the top
        // to 1400 when lb is chosen.
        weight_edt.setMinValue(20);
        weight_edt.setMaxValue(635);
        weight_edt.setWrapSelectorWheel(true);
        weight_edt.setValue(20);

        targetView = (EyebrowsView) findViewById(R.id.targetView2);
        animateBackground();
        animateBubbles();


        next_letsgo.setAnimation(shake_animation);

        // Gender is reset to Female on every creation so later getString reads have a value, while
        // isGenderSelected still forces an explicit tap. Hydration_Plan holds 2000 until the age
        // step stores the computed one.
        editSharedPreferences("gender", "Female");
        editSharedPreferences("Hydration_Plan", "2000");

        // Permissions are requested right at launch; the Let's go handler checks again and
        // advances only when both are already held. Below API 23 both checks return true without
        // asking.
        checkPermissionWriteExtStorage(CHECK_PERMISSION_REQUEST_WRITE_STORAGE);
        checkPermissionReadExtStorage(MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);
        // Installs a VM policy built with no detections enabled, which replaces any VM policy set
        // earlier in the process.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        // Pre-sets the pickers to 4:00 and 22:00; these are also the values the steps store if the
        // user does not move them.
        setWakeUpTimeByDefault();
        setSleepTimeByDefault();

        age_np.setMinValue(10);
        age_np.setMaxValue(150);
        age_np.setWrapSelectorWheel(true);
        age_np.setValue(10);

        // A one-value wheel whose only displayed text is yrs, used as a fixed label beside the age
        // wheel.
        yrs_np.setMinValue(0);
        yrs_np.setMaxValue(0);
        yrs_np.setDisplayedValues(yrs);
        yrs_np.setWrapSelectorWheel(false);

        D_width = getResources().getDisplayMetrics().widthPixels;
        D_height = getResources().getDisplayMetrics().heightPixels;

        density = getResources().getDisplayMetrics().density;
        /*Move UI*/
        next_letsgo.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Ask for runtime permissions
                if ((checkPermissionWriteExtStorage(CHECK_PERMISSION_REQUEST_WRITE_STORAGE) && checkPermissionReadExtStorage(MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE))) {
                    // Reached only when both permissions are already held at the moment of the
                    // tap; otherwise the missing ones are requested and the user must tap again
                    // after granting them.
                    welcome_Rlayout.setVisibility(View.INVISIBLE);
                    gender_Rlayout.setVisibility(View.VISIBLE);
                }

            }
        });
        male.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selecting one gender restores the other button's plain image and white label, so
                // only the last tapped choice is highlighted.
                isGenderSelected = true;
                male.setImageResource(R.drawable.man_gender_selected);
                male_tv.setTextColor((getResources().getColor(R.color.select_color)));
                female.setImageResource(R.drawable.woman_gender);
                female_tv.setTextColor(Color.WHITE);
                editSharedPreferences("gender", "Male");
            }
        });
        female.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isGenderSelected = true;
                female.setImageResource(R.drawable.woman_gender_selected);
                female_tv.setTextColor((getResources().getColor(R.color.select_color)));
                male.setImageResource(R.drawable.man_gender);
                male_tv.setTextColor(Color.WHITE);

                editSharedPreferences("gender", "Female");
            }
        });

        next_gender_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a tap the stored value would still be the Female default written in
                // onCreate, so the step insists on an explicit choice.
                if (isGenderSelected) {
                    gender_Rlayout.setVisibility(View.INVISIBLE);
                    weight_Rlayout.setVisibility(View.VISIBLE);

                    // Female is also the fallback when the key is absent; each later screen
                    // repeats this check to choose its male or female image.
                    if (sharedpreferences.getString("gender", "Female").equals("Male")) {
                        weight_iv.setImageResource(R.drawable.man_weight);
                    } else {
                        weight_iv.setImageResource(R.drawable.weighing_woman);
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Please select gender", Toast.LENGTH_LONG).show();
                }

            }
        });
        // The listener converts the current weight whenever the unit changes, so the wheel shows
        // the same body weight in the new unit.
        if (unit_np != null) {
            unit_np.setMinValue(0);
            unit_np.setMaxValue(values.length - 1);
            unit_np.setDisplayedValues(values);
            unit_np.setWrapSelectorWheel(true);
            unit_np.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    // This method is called when the picker value has been changed by the user
                    unit = values[newVal];

                    if (unit.equals("kg")) {
                        // Converting before lowering the max keeps a pound value above 635 from
                        // being clamped first; for example 154 lb becomes 154 × 0.45359236 ≈
                        // 69.85, cast down to 69 kg.
                        try {
                            //convert weight to kg

                            float weight_kg = convert_to_Kg(Float.parseFloat(String.valueOf(weight_edt.getValue())));
                            weight_edt.setValue((int) weight_kg);

                        } catch (Exception ignored) {
                        }
                        weight_edt.setMaxValue(635);
                    } else {
                        // The max is raised to 1400 before converting so that, for example, 300 kg
                        // can become 300 × 2.2046225 ≈ 661 lb instead of being clamped at 635.
                        weight_edt.setMaxValue(1400);

                        try {
                            //convert weight to lb

                            float weight_lb = convert_to_Lb(Float.parseFloat(String.valueOf(weight_edt.getValue())));
                            weight_edt.setValue((int) weight_lb);

                        } catch (Exception ignored) {
                        }
                    }

                }
            });
        }
        next_weight_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                weight_Rlayout.setVisibility(View.INVISIBLE);
                wakeup_Layout.setVisibility(View.VISIBLE);

                if (sharedpreferences.getString("gender", "Female").equals("Male")) {
                    wakeup_iv.setImageResource(R.drawable.man_wakeup);
                } else {
                    wakeup_iv.setImageResource(R.drawable.wakeup_woman);
                }

                // Weight is stored as the wheel's whole number in whichever unit is shown, and
                // Weight_Units records that unit: index 0 maps to kg and anything else to lbs,
                // which calculatingHydrationPlan treats as the pound branch.
                editSharedPreferences("Weight", String.valueOf(weight_edt.getValue()));

                if(String.valueOf(unit_np.getValue()).equals("0")){
                    weight_units_cv = "kg";
                }else{
                    weight_units_cv = "lbs";
                }

                editSharedPreferences("Weight_Units", weight_units_cv);
            }
        });

        next_wakeup_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                wakeup_Layout.setVisibility(View.INVISIBLE);
                sleeping_Rlayout.setVisibility(View.VISIBLE);

                if (sharedpreferences.getString("gender", "Female").equals("Male")) {
                    sleep_iv.setImageResource(R.drawable.sleeping_man);
                } else {
                    sleep_iv.setImageResource(R.drawable.sleeping_woman);
                }
                // Stored as h:mm AM/PM text; getSleepUpTimeByDefault reads it back from
                // preferences, so this step has to run before the sleep step.
                String wakeup_time = getWakeUpTimeByDefault();

                editSharedPreferences("WakeUpTime",wakeup_time);
            }
        });

        next_sleep_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sleeping_Rlayout.setVisibility(View.INVISIBLE);
                age_Rlayout.setVisibility(View.VISIBLE);

                if (sharedpreferences.getString("gender", "Female").equals("Male")) {
                    age_iv.setImageResource(R.drawable.man_age);
                } else {
                    age_iv.setImageResource(R.drawable.woman_age);
                }

                // This call may open the under-an-hour alert and clear isCorrectTime_ before
                // returning; the alert does not stop the move to the age screen, and in that case
                // 10:00 PM is stored instead of the picked time.
                String getSleepTime = getSleepUpTimeByDefault();

                if(isCorrectTime_){
                    editSharedPreferences("SleepTime",getSleepTime);
                }else{
                    editSharedPreferences("SleepTime","10:00 PM");

                }

            }
        });
        age_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Age is stored, but calculatingHydrationPlan uses only weight, unit and gender.
                String get_age = String.valueOf(age_np.getValue());
                editSharedPreferences("Age", get_age);

                // calculatingHydrationPlan also sets mlOrOunces, so the plan has to be computed
                // before Water_units is stored.
                hydration_plan = calculatingHydrationPlan();
                editSharedPreferences("Hydration_Plan", String.valueOf(hydration_plan));
                editSharedPreferences("Water_units", mlOrOunces);

                age_Rlayout.setVisibility(View.INVISIBLE);
                hydration_cal_Rlayout.setVisibility(View.VISIBLE);

                hydration_cal_rLayout2.startAnimation(pulse);

                // Values over 1000 are shown in litres to three decimals, so 2281.94 ml shows as
                // 2.282 ltrs; the pound branch tops out at 1400 × 0.5 = 700 fl oz, so it always
                // uses the rounded form with its unit.
                if(hydration_plan>1000){
                    hydration_cal_tv.setText("Your Hydration plan is " + String.format("%.3f", convert_ml_toLtrs(hydration_plan)) + " ltrs");
                }else{
                    hydration_cal_tv.setText("Your Hydration plan is " + Math.round(hydration_plan) + " " + mlOrOunces);
                }

            }



        });
        hydration_cal_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disabled at once so that a second tap cannot start ViewPagerActivity twice;
                // onResume enables it again.
                hydration_cal_btn.setEnabled(false);
                // Written before leaving; finish() then removes this questionnaire from the back
                // stack.
                editSharedPreferences("FirstActivity","no");
                Intent intent = new Intent(MainActivity.this,ViewPagerActivity.class);
                startActivity(intent);
                finish();


            }
        });


    }

    /*Save Settings to Shared Preferences*/

    public void editSharedPreferences(String Title, String value) {
        // Takes a fresh editor on each call and stores every answer as a string; numeric answers
        // such as Weight are parsed back with Float.parseFloat when read.
        editor = sharedpreferences.edit();
        editor.putString(Title, value);
        editor.apply();
        editor.commit();
    }

    /**
     * Boolean variant of editSharedPreferences with the same editor handling.
     */
    public void editSharedPreferences_boolean(String Title, boolean value) {
        editor = sharedpreferences.edit();
        editor.putBoolean(Title, value);
        editor.apply();
        editor.commit();
    }

    /**
     * TimePicker hours use the 24-hour scale, so 4 here means 4 AM and 22 below means 10 PM.
     */
    public void setWakeUpTimeByDefault(){

        /*Setting Wake Up Time 4AM */
        wakeUp_tp.setCurrentHour(4);
        wakeUp_tp.setCurrentMinute(0);
    }


    public void setSleepTimeByDefault(){

        /*Setting Sleep Time 10PM */
        sleep_tp.setCurrentHour(22);
        sleep_tp.setCurrentMinute(00);
    }

    /**
     * Reads the picker through getHour/getMinute on API 23 and later and through the older getters
     * before that, then builds h:mm AM/PM text. Hours below 12 are AM, hours above 12 lose 12, and
     * 12 itself stays as 12 PM; for example 22:05 gives 10:05 PM and 4:00 gives 4:00 AM. The text
     * is also left in the wakeUp_time field.
     */
    public String getWakeUpTimeByDefault(){

        if (Build.VERSION.SDK_INT > 22){
            hour = wakeUp_tp.getHour();
            minutes = wakeUp_tp.getMinute();
        }else{
            hour = wakeUp_tp.getCurrentHour();
            minutes = wakeUp_tp.getCurrentMinute();
        }

        String am_pm="";

        if(hour < 12){
            am_pm = "AM";
        }else{
            am_pm = "PM";
        }


        if(hour>12){
            hour = hour - 12;
        }

        // Minutes under 10 get a leading zero so the text fits the h:mm pattern that to24HourClock
        // parses.
        if (minutes < 10) {
            wakeUp_time = hour + ":0" + minutes + " " + am_pm;
        } else {
            wakeUp_time = hour+ ":" + minutes + " " + am_pm;
        }

        System.out.println("!!!!! Wakeuptime "+wakeUp_time);

        return wakeUp_time;
    }


    /**
     * Formats the sleep picker the same way as getWakeUpTimeByDefault and then compares it with
     * the stored wake-up time. isCorrectTime_ is reset first, so only this call's check decides
     * its value.
     */
    @SuppressLint("NewApi")
    public String getSleepUpTimeByDefault(){
        isCorrectTime_ = true;

        if (Build.VERSION.SDK_INT > 22){
            hour_sleep = sleep_tp.getHour();
            minute_sleep = sleep_tp.getMinute();
        }else{
            hour_sleep = sleep_tp.getCurrentHour();
            minute_sleep = sleep_tp.getCurrentMinute();
        }


        String am_pm="";

        if(hour_sleep < 12){
            am_pm = "AM";
        }else{
            am_pm = "PM";
        }


        if(hour_sleep>12){
            hour_sleep = hour_sleep - 12;
        }

        if (minute_sleep< 10) {
            sleep_time = hour_sleep + ":0" + minute_sleep + " " + am_pm;
            String min_ = "0"+minute_sleep;
            minute_sleep = Integer.parseInt(min_);
        } else {
            sleep_time = hour_sleep+ ":" + minute_sleep + " " + am_pm;
        }

        System.out.println("!!!!! Sleeping time"+sleep_time);

        // The stored wake-up text falls back to 04:00 AM if the wake-up step never saved one.
        try {
            // Both "h:mm AM/PM" texts are compared on the 24-hour clock.
            timeDifferenceArray = calculateTimeDifference(to24HourClock(sharedpreferences.getString("WakeUpTime","04:00 AM")), to24HourClock(sleep_time));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Alert if the time difference is less than 60 mins
        if(timeDifferenceArray[0] < 1 && timeDifferenceArray[1] < 60 ){
            // For example, wake 23:30 and sleep 00:15 give {0, 45}, so the alert opens, while wake
            // 4:00 AM and sleep 10:00 PM give {18, 0}, so it does not.
            showWrongTimeDialogbox();
        }

        return sleep_time;
    }


//    Convert Ounces to ml
    public float convertOuncesintoML(float ounces){
        // One fluid ounce is taken as 29.5735 ml, so 77.16 fl oz gives about 2281.9 ml.
        float ml = ounces * 29.5735f;
        return ml;
    }
//    Convert ml to ltrs

    public float convert_ml_toLtrs(float ml){
        // Divides by 1000, so 2281.94 ml gives 2.28194 litres.
        float ltrs = ml/1000;
        return ltrs;
    }
// Calculating Hydration Plan
    public float calculatingHydrationPlan() {

        // The target is half the body weight in pounds, read as fluid ounces. For kg input the
        // weight is first converted to pounds and the ounces to ml, with 200 ml added for Male: 70
        // kg gives 154.32 lb, then 77.16 fl oz, then about 2281.9 ml for Female and 2481.9 ml for
        // Male. For pound input the result stays in fl oz and both genders get the same value, so
        // 150 lb gives 75 fl oz.
        float weight_to_calculate,hydration_plan_;
        // A missing Weight falls back to 20.
        Float weight = Float.parseFloat(sharedpreferences.getString("Weight","20"));

        // Only the exact text kg selects the metric branch; the lbs written by the weight step, or
        // any other text, takes the pound branch. mlOrOunces is set in each branch as a side
        // effect.
        if (sharedpreferences.getString("Weight_Units", "kg").equals("kg")){
            mlOrOunces = "ml";

            weight_to_calculate = (float) (convert_to_Lb(weight)  * 0.5);  // convert weight to lbs and then hydration plan in ounces

            if (sharedpreferences.getString("gender", "Female").equals("Female")){
                hydration_plan_ = convertOuncesintoML(weight_to_calculate);
                System.out.println("@@@@@ Settings Kgs Female "+hydration_plan_);

            }else{
                hydration_plan_ = convertOuncesintoML(weight_to_calculate) + 200;
                System.out.println("@@@@@ Settings Kgs Male "+hydration_plan_);
            }

        }else {
            mlOrOunces = "fl oz";

            weight_to_calculate = (float) (weight * 0.5);

            if (sharedpreferences.getString("gender", "Female").equals("Female")){
                hydration_plan_ = weight_to_calculate;
                System.out.println("@@@@@ Settings Lbs Female "+hydration_plan_);

            }else{
                hydration_plan_ = weight_to_calculate ;
                System.out.println("@@@@@ Settings Lbs Male "+hydration_plan_);
            }

        }
        return hydration_plan_;
    }

    /* Background Bubble Animation */

    private void animateBackground() {
        // Needs targetView to be looked up already, which onCreate does just before calling this.
        eyebrows = new Eyebrows.Builder().bindTargetView(targetView).setDuration(5000).build();
    }


    /**
     * Gives targetView three identical translucent white shape colors, a shape size range of 10 to
     * 30, and three animators: a bottom-to-top translate, a scale and a horizontal shake, built
     * with the ranges 5000–6000, 2000–3000 and 2000–3000.
     */
    private void animateBubbles() {
        colors.add(getResources().getColor(R.color.trans_white));
        colors.add(getResources().getColor(R.color.trans_white));
        colors.add(getResources().getColor(R.color.trans_white));

        targetView.setEyebrowsShapeColors(colors);
        targetView.setEyebrowsShapeSize(10, 30);

        animatorMakers.add(new EyebrowsTranslateAnimator(5000, 6000, EyebrowsTranslateAnimator.Direction.DOWN_TO_UP, new AccelerateInterpolator()));
        animatorMakers.add(new EyebrowsScaleAnimator(2000, 3000, new AccelerateDecelerateInterpolator(), 5, 30));
        animatorMakers.add(new EyebrowsShakeAnimator(2000, 3000, EyebrowsShakeAnimator.ShakeDirection.HORIZONTAL, new AccelerateInterpolator()));

        targetView.setEyebrowsAnimators(animatorMakers);

    }

    /** An "h:mm AM/PM" text as "HH:mm" on the 24-hour clock. */
    public static String to24HourClock(String time) throws ParseException {
        // Parses with the 12-hour h:mm a pattern and reformats as HH:mm, both in Locale.US so the
        // AM and PM markers match the English text built earlier; 10:05 PM becomes 22:05. Text
        // that does not fit the pattern throws ParseException.
        return new SimpleDateFormat("HH:mm", Locale.US).format(new SimpleDateFormat("h:mm a", Locale.US).parse(time));
    }

    /*Calculate Time Difference between wakeup time and sleep time */

    public int[] calculateTimeDifference(String time1, String time2) throws ParseException {
        // Both times are parsed as HH:mm on the same epoch day, so when time2 is later their
        // millisecond gap is the plain clock difference. When time2 is earlier the span is taken
        // to run past midnight: with the default lenient parsing 24:00 lands on the midnight that
        // ends that day, so the gap is (midnight − time1) + (time2 − 00:00). For example, 23:30
        // and 00:15 first give −23 h 15 min and then 30 + 15 = 45 minutes.
        SimpleDateFormat sdformat = new SimpleDateFormat("HH:mm", Locale.getDefault());

        Date d1 = sdformat.parse(time1);
        Date d2 = sdformat.parse(time2);

        long difference = d2.getTime() - d1.getTime();
        if (difference < 0) {
            Date dateMax = sdformat.parse("24:00");

            Date dateMin = sdformat.parse("00:00");

            difference = (dateMax.getTime() -  d1.getTime() ) + (d2.getTime() - dateMin.getTime());
        }
        // The span is always under 24 hours, so days is 0 and the remainder splits into whole
        // hours and minutes; 45 minutes gives {0, 45}.
        int days = (int) (difference / (1000*60*60*24));
        int hours = (int) ((difference - (1000*60*60*24*days)) / (1000*60*60));
        int min = (int) (difference - (1000*60*60*24*days) - (1000*60*60*hours)) / (1000*60);

        return new int[] {hours,min};

    }

    /*Dialog Box for alerting Wrong Time Conditions*/

    public void showWrongTimeDialogbox(){

        // Set before showing, so a caller that reads isCorrectTime_ right after
        // getSleepUpTimeByDefault sees false while the alert is still open.
        isCorrectTime_ = false;

        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        builder.setTitle("ALERT!!!");
        builder.setMessage("Difference between wakeup and sleep time must be atleast 60 minutes!! Thank You!! :)");

        builder.setPositiveButton("Ok",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.show();
    }

    /*Check Read Write Storage Permissions */

    private boolean checkPermissionWriteExtStorage(int callback_code)
    {
        // Returns true when the permission is held or the device is below API 23; otherwise it
        // starts the request, whose answer arrives in onRequestPermissionsResult, and returns
        // false at once.
        boolean isPermitted = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //ask User For Permission
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                //Got no permission, prompt user
                isPermitted = false;
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, callback_code);
            }
        }
        return isPermitted;
    }


    private boolean checkPermissionReadExtStorage(int callback_code)
    {
        // Same as the write check, for READ_EXTERNAL_STORAGE under request code 1.
        boolean isPermitted = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //ask User For Permission
            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                //Got no permission, prompt user
                isPermitted = false;
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, callback_code);
            }
        }
        return isPermitted;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,String permissions[], int[] grantResults)
    {

        // Only the write-storage code 0x33 is handled; the read request's answer, code 1, falls
        // into default and nothing happens.
        switch (requestCode) {
            case CHECK_PERMISSION_REQUEST_WRITE_STORAGE:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Environment.getExternalStorageDirectory().canWrite();
                    Permission_Granted = true;
                } else {
                    // On denial a Snackbar with an ENABLE action opens this app's system settings
                    // page; although created as indefinite, it is dismissed by the Handler after
                    // 2000 ms.
                    final Handler handler = new Handler();
                    handler.removeMessages(0);
                    final Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), "App Requires Storage Permissions Please Enable it", Snackbar.LENGTH_INDEFINITE)
                            .setAction("ENABLE", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intent = new Intent();
                                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                                    intent.setData(Uri.parse("package:" + getPackageName()));
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                                    startActivity(intent);
                                }
                            });
                    snackbar.setActionTextColor(Color.RED);
                    View sbView = snackbar.getView();
                    TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
                    textView.setTextColor(Color.WHITE);
                    snackbar.show();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            snackbar.dismiss();
                        }
                    }, 2000);                }
                break;
            default:
                break;
        }
    }


    @Override
    protected void onResume() {
        // Enables the final button again, since its click handler disabled it.
        hydration_cal_btn.setEnabled(true);
        super.onResume();
    }

    /*Free up all resources when app is closed*/
    @Override
    protected void onDestroy() {

        // Clears the app's cache directory and stops the two started animations before the
        // activity is torn down.
        Runtime.getRuntime().runFinalization();
        Runtime.getRuntime().gc();
        deleteCache(this);

        next_letsgo.clearAnimation();
        hydration_cal_rLayout2.clearAnimation();
        freeMemory();

        super.onDestroy();
    }

    /**
     * Deletes the whole cache directory tree; any exception is swallowed, so the rest of onDestroy
     * still runs.
     */
    public static void deleteCache(Context context) {
        try {
            File dir = context.getCacheDir();
            deleteDir(dir);
        } catch (Exception e) {
        }
    }

    /**
     * Works depth-first: each child is deleted before its parent, and the first failure returns
     * false without trying the remaining siblings or the parent. A plain file is deleted directly,
     * and null or a missing path gives false.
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

    /**
     * Requests finalization and garbage collection, which the runtime treats only as hints.
     */
    public void freeMemory() {
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
    }

    @Override
    public void onBackPressed(){
        // Checks the screens from last to first and moves one step back from the first visible
        // one; on the welcome screen it hides that screen and finishes. If no questionnaire screen
        // is visible nothing happens, because the default back behaviour is never called.
        if(hydration_cal_Rlayout.getVisibility() == View.VISIBLE) {
            hydration_cal_Rlayout.setVisibility(View.INVISIBLE);
            age_Rlayout.setVisibility(View.VISIBLE);
        }else if(age_Rlayout.getVisibility() == View.VISIBLE){
            age_Rlayout.setVisibility(View.INVISIBLE);
            sleeping_Rlayout.setVisibility(View.VISIBLE);
        }else if(sleeping_Rlayout.getVisibility() == View.VISIBLE){
            sleeping_Rlayout.setVisibility(View.INVISIBLE);
            wakeup_Layout.setVisibility(View.VISIBLE);
        }else if(wakeup_Layout.getVisibility() == View.VISIBLE){
            wakeup_Layout.setVisibility(View.INVISIBLE);
            weight_Rlayout.setVisibility(View.VISIBLE);
        }else if(weight_Rlayout.getVisibility() == View.VISIBLE){
            weight_Rlayout.setVisibility(View.INVISIBLE);
            gender_Rlayout.setVisibility(View.VISIBLE);
        }else if(gender_Rlayout.getVisibility() == View.VISIBLE){
            gender_Rlayout.setVisibility(View.INVISIBLE);
            welcome_Rlayout.setVisibility(View.VISIBLE);
        }else if(welcome_Rlayout.getVisibility() == View.VISIBLE){
            welcome_Rlayout.setVisibility(View.INVISIBLE);
            finish();
        }

    }
    public float convert_to_Kg(float value_lb){
        // Multiplies by 0.45359236, so 154 lb gives about 69.85 kg; the unit listener casts the
        // result down to a whole number.
        float converted_kg = value_lb*convert_to_kg;
        return converted_kg;
    }
    public float convert_to_Lb(float value_kg){
        // Multiplies by 2.2046225, so 70 kg gives about 154.32 lb.
        float convert_lb = value_kg*convert_to_lb;
        return convert_lb;
    }
}
