/*
 * Computes a body mass index from a weight and a height entered in kilograms with centimetres,
 * kilograms with feet and inches, or pounds with feet and inches. It saves the result, the inputs
 * and a daily water target to the "MyWater" shared preferences, then shows a BMI category, a
 * coloured bar and a healthy weight range. onCreateView restores the last saved values into a
 * summary card and wires the click listeners. The listeners keep the unit and gender choice in
 * fields that the calculate button reads later. Pressing calculate waits two seconds, then runs
 * calculateBMI, writes the results, derives the water target from the stored values and builds the
 * range text from the ideal-weight helpers.
 */
package com.dalladex.WaterReminder.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalladex.WaterReminder.InputFilterMinMax;
import com.dalladex.WaterReminder.R;
import com.dalladex.WaterReminder.pojo.InputFilterMinMaxDecimal;
import com.dalladex.WaterReminder.pojo.InputFilterMinMaxFloat;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import mobi.gspd.segmentedbarview.Segment;
import mobi.gspd.segmentedbarview.SegmentedBarView;

/**
 * Fields outlive the view. The detach and attach in setUserVisibleHint rebuild the view through
 * onCreateView on this same instance, so isCm, the unit strings, the segment list and isFirstTime
 * keep their values across rebuilds, while every view reference is bound again.
 */
public class BmiFragment extends Fragment {

    View view;
    SharedPreferences sharedPreferences;
    /**
     * Keys kept in this file: gender, Weight, Weight_Units, Water_units, BMI, Height,
     * Hydration_Plan and BMIisFirst. All of them are stored as strings except BMIisFirst.
     */
    public static final String MyPREFERENCES = "MyWater";
    SharedPreferences.Editor editor;
    Button reset, calculate, kgs_bmi, lbs_bmi;
    ProgressDialog progressDialog;
    RelativeLayout bmiLayout, values_bmi_Layout, heightLayout_if_kg, cm_inches_layout;
    LinearLayout details_layout, heightLayout_if_lbs;
    TextView gender_bmi, weight_bmi, height_bmi, bmi_value, textView_bmiRange, healty_wt_range_tv, height_range_tv,weight_range_tv;
    RadioButton male_rb_bmi, female_rb_bmi, cm_radiobtn_bmi, inches_radiobtn_bmi;
    ImageView bmi_image;
    EditText weight_edt, height_edt, height_feet, height_inches;

    /**
     * Holds "Female" or "Male". It is set from preferences when the view is built and by the radio
     * clicks, and it reaches preferences only when a calculation succeeds.
     */
    String gender_value_bmi;
    /**
     * Pounds per kilogram, used by convert_to_Lb. For example, 50 kg becomes about 110.23 lb.
     */
    public static final float convert_to_lb = 2.2046225f;
    /**
     * weight_units_bmi is "kg" or "lbs" and chooses the BMI formula in calculateBMI.
     * water_units_bmi is "ml" or "fl oz" and is saved alongside it. heightTemp holds the saved
     * Height string while it is split.
     */
    String weight_units_bmi, water_units_bmi, mlOrOunces, heightTemp;
    LinearLayout linear_bmi1;


    /**
     * Kept as a field so that it survives view rebuilds. The isFirstTime guard fills it only once,
     * so a rebuild does not append a second set of four bands.
     */
    List<Segment> segments = new ArrayList<Segment>();
    Segment segment1;
    Segment segment2;
    Segment segment3;
    Segment segment4;
    SegmentedBarView segmentedBarView;
    /**
     * height_value is the text saved under "Height", either "175 cm" or "5 ft/6 in". The range
     * code splits on spaces and "/", so it depends on exactly these two shapes.
     */
    String height_value, height_value_temp;
    /**
     * Space-separated tokens of the saved height. Index 1 is "cm" only for the metric form.
     */
    String[] height_arr;

    /**
     * Set to false once the four segments have been added.
     */
    Boolean isFirstTime = true;
    /**
     * True when the centimetre field is the active height input. Only the inches radio sets it
     * false. The kg button and the lbs button both set it true, which also decides whether the
     * healthy range for a feet-and-inches height is shown in kg or lbs.
     */
    boolean isCm = true;

    @Override

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.bmi, container, false);
        // Private preferences file shared with the rest of the app under MyPREFERENCES.
        sharedPreferences =  getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        editor.apply();
        editor.commit();

        reset = (Button)view.findViewById(R.id.reset_bmi);
        calculate = (Button)view.findViewById(R.id.calculate);
        bmiLayout = (RelativeLayout)view.findViewById(R.id.bmi_layout);
        values_bmi_Layout = (RelativeLayout)view.findViewById(R.id.values_bmi_layout);
        details_layout = (LinearLayout)view.findViewById(R.id.give_details_Layout);
        gender_bmi = (TextView)view.findViewById(R.id.gender_value_bmi);
        weight_bmi = (TextView)view.findViewById(R.id.weight_value_bmi);
        height_bmi = (TextView)view.findViewById(R.id.height_value_bmi);
        male_rb_bmi = (RadioButton)view.findViewById(R.id.male_radiobtn_bmi);
        female_rb_bmi = (RadioButton)view.findViewById(R.id.female_radiobtn_bmi);
        female_rb_bmi = (RadioButton)view.findViewById(R.id.female_radiobtn_bmi);
        cm_radiobtn_bmi = (RadioButton)view.findViewById(R.id.cm_radiobtn_bmi);
        inches_radiobtn_bmi = (RadioButton)view.findViewById(R.id.inches_radiobtn_bmi);
        weight_edt = (EditText)view.findViewById(R.id.weight_edt_bmi);
        height_edt = (EditText)view.findViewById(R.id.height_edt_bmi);
        lbs_bmi = (Button)view.findViewById(R.id.lb_bmi);
        kgs_bmi = (Button)view.findViewById(R.id.kg_bmi);
        heightLayout_if_kg = (RelativeLayout)view.findViewById(R.id.height_if_kgs);
        heightLayout_if_lbs = (LinearLayout)view.findViewById(R.id.height_if_lbs);
        height_feet = (EditText)view.findViewById(R.id.height_edt_bmi_feet);
        height_inches = (EditText)view.findViewById(R.id.height_edt_bmi_inches);
        bmi_value = (TextView)view.findViewById(R.id.bmi_value);
        textView_bmiRange = (TextView)view.findViewById(R.id.textView_bmi);
        healty_wt_range_tv = (TextView)view.findViewById(R.id.healty_wt_range_tv);
        height_range_tv = (TextView)view.findViewById(R.id.height_range_tv);
        bmi_image = (ImageView)view.findViewById(R.id.bmi_image);
        linear_bmi1 = (LinearLayout)view.findViewById(R.id.linear_bmi1);
        cm_inches_layout = (RelativeLayout)view.findViewById(R.id.cm_inches_layout);
        weight_range_tv = (TextView)view.findViewById(R.id.weight_range_tv);

        segmentedBarView = (SegmentedBarView) view.findViewById(R.id.bar_view);

        // A single dialog is reused for every calculate press. It is shown on click and dismissed
        // either by calculateBMI on invalid input or at the end of the delayed run.
        progressDialog = new ProgressDialog(getActivity());

        // Android passes each edit through both filters in array order while the user types.
        // calculateBMI still checks the weight range again when calculate is pressed.
        InputFilter[] FilterArray = new InputFilter[2];
        FilterArray[0] = new InputFilterMinMaxDecimal(5,2);
        FilterArray[1] = new InputFilterMinMaxFloat(1, 635);
        weight_edt.setFilters(FilterArray);

        // These limit what can be typed into the feet, inches and centimetre fields. The stricter
        // bounds that decide whether a BMI is produced are checked in calculateBMI.
        height_feet.setFilters(new InputFilter[]{new InputFilterMinMax("1", "8")});
        height_inches.setFilters(new InputFilter[]{new InputFilterMinMax("0", "12")});
        height_edt.setFilters(new InputFilter[]{new InputFilterMinMax("1", "250")});


        // With nothing saved yet, the "Female" default picks the women's image.
        if(sharedPreferences.getString("gender", "Female").equals("Female")){

            bmi_image.setImageResource(R.drawable.women_bmi);
        }else{

            bmi_image.setImageResource(R.drawable.man_bmi);
        }


        // Fills the summary card from saved values. Before any calculation this shows Female,
        // 50.00 kg, "150 cm" and a BMI of 0.0.
        gender_bmi.setText(sharedPreferences.getString("gender","Female"));
        weight_bmi.setText(String.format("%.2f", Float.parseFloat(sharedPreferences.getString("Weight", "50")))+" "+sharedPreferences.getString("Weight_Units", "kg"));
        height_bmi.setText(sharedPreferences.getString("Height", "150 cm"));
        bmi_value.setText(String.format("%.1f", Float.parseFloat(sharedPreferences.getString("BMI", "0.00"))));


        // Starts gender_value_bmi from the saved gender, so a calculation saves the same gender
        // again if the user never touches the radios.
        if(sharedPreferences.getString("gender","Female").equals("Female")){
            female_rb_bmi.setChecked(true);
            male_rb_bmi.setChecked(false);
            gender_value_bmi = "Female";
        }else{
            female_rb_bmi.setChecked(false);
            male_rb_bmi.setChecked(true);
            gender_value_bmi = "Male";
        }

        weight_edt.setText(sharedPreferences.getString("Weight", "kg"));

        System.out.println("iscm "+isCm);

        // Chooses which height inputs are visible. In kg mode the choice follows isCm, which may
        // still hold the user's last cm/inches choice from before a rebuild. In lbs mode only feet
        // and inches are offered.
        if (sharedPreferences.getString("Weight_Units", "kg").equals("kg")) {
            weight_range_tv.setText("weight range \n 20 to 635 ");

            kgs_bmi.setBackgroundColor(getResources().getColor(R.color.bgColor));
            lbs_bmi.setBackgroundColor(getResources().getColor(R.color.default_select_color));
            if(!isCm){
                height_range_tv.setText("height range feet 3 to 8 \n inches 0 to 12 ");
                heightLayout_if_kg.setVisibility(View.GONE);
                heightLayout_if_lbs.setVisibility(View.VISIBLE);
            }else {
                height_range_tv.setText("height range \n 100 to 250 ");
                heightLayout_if_kg.setVisibility(View.VISIBLE);
                heightLayout_if_lbs.setVisibility(View.GONE);
            }
            weight_units_bmi = "kg";
            water_units_bmi = "ml";
        } else {
            weight_range_tv.setText("weight range \n 20 to 1400 ");
            height_range_tv.setText("height range feet 3 to 8 \n inches 0 to 12 ");
            // The cm/inches toggle is hidden in lbs mode because the pound formula in calculateBMI
            // always reads feet and inches.
            cm_inches_layout.setVisibility(View.GONE);

            lbs_bmi.setBackgroundColor(getResources().getColor(R.color.bgColor));
            kgs_bmi.setBackgroundColor(getResources().getColor(R.color.default_select_color));
            heightLayout_if_kg.setVisibility(View.GONE);
            heightLayout_if_lbs.setVisibility(View.VISIBLE);
            weight_units_bmi = "lbs";
            water_units_bmi = "fl oz";
        }


        // Runs only on the first build of this instance, because segments is a field that persists
        // across rebuilds.
        if (isFirstTime){
            // set segment items
            segment1 = new Segment(0f, 18.5f, "18.5", getResources().getColor(R.color.underWeight));
            segments.add(segment1);

            segment2 = new Segment(18.5f, 25f, "25", getResources().getColor(R.color.normalWeight));
            segments.add(segment2);

            segment3 = new Segment(25f, 30f, "30", getResources().getColor(R.color.overWeight));
            segments.add(segment3);

            // Bands run 0–18.5, 18.5–25, 25–30 and 30–35, matching the category bounds used below.
            segment4 = new Segment(30f, 35f, "35", getResources().getColor(R.color.obesity));
            segments.add(segment4);
            isFirstTime = false;
        }


        segmentedBarView.setSegments(segments);
        segmentedBarView.setShowSegmentText(false);
        segmentedBarView.setValueSignColor(Color.parseColor("#FA5858"));

            // Locale.US keeps "." as the decimal separator, so Float.valueOf can parse the
            // formatted text. For example, a saved 22.857 becomes 22.9.
            segmentedBarView.setValue(Float.valueOf(String.format(Locale.US, "%.1f", Float.parseFloat(sharedPreferences.getString("BMI", "0.00")))));
            float bmiValue = Float.parseFloat(String.format(Locale.US, "%.1f", Float.parseFloat(sharedPreferences.getString("BMI", "0.00"))));

            // Classifies the rounded one-decimal value. At most 18.5 is Under Weight, above that
            // up to 25 is Normal, up to 30 is Over and above 30 is Obesity. With no saved BMI, the
            // "0.00" default gives 0.0, so the card starts as Under Weight.
            if ((bmiValue > 18.5) && (bmiValue <= 25)) {
                textView_bmiRange.setText("Normal Weight");
                linear_bmi1.setBackgroundColor(getResources().getColor(R.color.normalWeight));
                bmi_image.setColorFilter(getResources().getColor(R.color.normalWeight));
                segmentedBarView.setValueSignColor(getResources().getColor(R.color.normalWeight));
            } else if ((bmiValue > 25) && (bmiValue <= 30)) {
                textView_bmiRange.setText("Over Weight");
                linear_bmi1.setBackgroundColor(getResources().getColor(R.color.overWeight));
                bmi_image.setColorFilter(getResources().getColor(R.color.overWeight));
                segmentedBarView.setValueSignColor(getResources().getColor(R.color.overWeight));
            } else if ((bmiValue > 30)) {
                textView_bmiRange.setText("Obesity");
                linear_bmi1.setBackgroundColor(getResources().getColor(R.color.obesity));
                bmi_image.setColorFilter(getResources().getColor(R.color.obesity));
                segmentedBarView.setValueSignColor(getResources().getColor(R.color.obesity));
            } else if((bmiValue <= 18.5)){
                textView_bmiRange.setText("Under Weight");
                linear_bmi1.setBackgroundColor(getResources().getColor(R.color.underWeight));
                bmi_image.setColorFilter(getResources().getColor(R.color.underWeight));
                segmentedBarView.setValueSignColor(getResources().getColor(R.color.underWeight));
            }

        // Each gender radio checks itself, unchecks the other and records the choice in the field.
        // Nothing is saved until calculate succeeds.
        female_rb_bmi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                female_rb_bmi.setChecked(true);
                male_rb_bmi.setChecked(false);
                gender_value_bmi = "Female";
            }
        });

        male_rb_bmi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                male_rb_bmi.setChecked(true);
                female_rb_bmi.setChecked(false);
                gender_value_bmi = "Male";
            }
        });

        // Switches the height input to the centimetre field. With isCm true, calculateBMI in kg
        // mode reads height_edt.
        cm_radiobtn_bmi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cm_radiobtn_bmi.setChecked(true);
                inches_radiobtn_bmi.setChecked(false);
                isCm = true;
                heightLayout_if_lbs.setVisibility(View.GONE);
                heightLayout_if_kg.setVisibility(View.VISIBLE);
                height_range_tv.setText("height range \n 100 to 250 ");
            }
        });

        // Switches to feet and inches. With isCm false, calculateBMI in kg mode converts feet and
        // inches to metres before dividing.
        inches_radiobtn_bmi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inches_radiobtn_bmi.setChecked(true);
                cm_radiobtn_bmi.setChecked(false);
                isCm = false;
                heightLayout_if_kg.setVisibility(View.GONE);
                heightLayout_if_lbs.setVisibility(View.VISIBLE);
                height_range_tv.setText("height range feet 3 to 8 \n inches 0 to 12 ");
            }
        });

        // Selecting kg always returns the height input to centimetres, resetting both radios and
        // isCm.
        kgs_bmi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                weight_range_tv.setText("weight range \n 20 to 635 ");
                kgs_bmi.setBackgroundColor(getResources().getColor(R.color.select_color));
                lbs_bmi.setBackgroundColor(getResources().getColor(R.color.default_select_color));
                cm_inches_layout.setVisibility(View.VISIBLE);
                heightLayout_if_kg.setVisibility(View.VISIBLE);
                cm_radiobtn_bmi.setChecked(true);
                inches_radiobtn_bmi.setChecked(false);
                isCm = true;
                weight_units_bmi = "kg";
                water_units_bmi = "ml";
                heightLayout_if_lbs.setVisibility(View.GONE);
                height_range_tv.setText("height range \n 100 to 250 ");
            }
        });

        // In lbs mode calculateBMI ignores isCm and reads feet and inches. Setting isCm true here
        // makes the healthy range for a feet-and-inches height display in pounds.
        lbs_bmi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                isCm = true;
                weight_range_tv.setText("weight range \n 20 to 1400 ");
                lbs_bmi.setBackgroundColor(getResources().getColor(R.color.select_color));
                kgs_bmi.setBackgroundColor(getResources().getColor(R.color.default_select_color));
                cm_inches_layout.setVisibility(View.GONE);
                heightLayout_if_kg.setVisibility(View.GONE);
                weight_units_bmi = "lbs";
                water_units_bmi = "fl oz";
                heightLayout_if_lbs.setVisibility(View.VISIBLE);
                height_range_tv.setText("height range feet 3 to 8 \n inches 0 to 12 ");
            }
        });

        // Only swaps which layouts are visible. The typed values and the saved preferences stay as
        // they are.
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bmiLayout.setVisibility(View.GONE);
                values_bmi_Layout.setVisibility(View.GONE);
                details_layout.setVisibility(View.VISIBLE);
            }
        });

        // Shows the dialog, hides the keyboard at once, and posts the real work to run two seconds
        // later.
        calculate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressDialog.setMessage("Plese wait");
                progressDialog.show();
                // The Handler is created on the main thread inside onClick, so the Runnable also
                // runs on the main thread and may update views directly.
                new android.os.Handler().postDelayed(
                        new Runnable() {
                            public void run() {
                                // The screen was closed during the delay: there is nothing to show
                                // the result in.
                                if(!isAdded())
                                    return;

                                // A result of 0 means calculateBMI rejected the input. It has
                                // already dismissed the dialog and shown a toast.
                                float result = calculateBMI();
                                // Shown again even after a rejection. The dismiss at the end of
                                // run closes it on every path.
                                progressDialog.setMessage("Plese wait your BMI is calculating");
                                progressDialog.show();

                                // On a rejected input nothing is saved and the displayed result is
                                // left unchanged.
                                if(result > 0) {

                                    // calculatingHydrationPlan reads gender and Weight_Units back
                                    // from preferences, so these three are written first.
                                    editSharedPreferences("gender", gender_value_bmi);
                                    editSharedPreferences("Weight_Units", weight_units_bmi);
                                    editSharedPreferences("Water_units", water_units_bmi);
                                    // The BMI is stored unrounded. onCreateView rounds it to one
                                    // decimal on load.
                                    editSharedPreferences("BMI", String.valueOf(result));
                                    // height_value was set by this same calculateBMI call, since
                                    // every branch that returns a positive result assigns it
                                    // first.
                                    editSharedPreferences("Height", height_value);

                                    segmentedBarView.setValue(Float.valueOf(String.format(Locale.US, "%.1f", result)));

                                    // Classification here uses the unrounded result, so 25.04
                                    // lands in Over Weight while the bar and text show 25.0.
                                    if ((result > 18.5) && (result <= 25)) {
                                        textView_bmiRange.setText("Normal Weight");
                                        linear_bmi1.setBackgroundColor(getResources().getColor(R.color.normalWeight));
                                        bmi_image.setColorFilter(getResources().getColor(R.color.normalWeight));
                                        segmentedBarView.setValueSignColor(getResources().getColor(R.color.normalWeight));
                                    } else if ((result > 25) && (result <= 30)) {
                                        textView_bmiRange.setText("Over Weight");
                                        linear_bmi1.setBackgroundColor(getResources().getColor(R.color.overWeight));
                                        bmi_image.setColorFilter(getResources().getColor(R.color.overWeight));
                                        segmentedBarView.setValueSignColor(getResources().getColor(R.color.overWeight));
                                    } else if ((result > 30)) {
                                        textView_bmiRange.setText("Obesity");
                                        linear_bmi1.setBackgroundColor(getResources().getColor(R.color.obesity));
                                        bmi_image.setColorFilter(getResources().getColor(R.color.obesity));
                                        segmentedBarView.setValueSignColor(getResources().getColor(R.color.obesity));
                                    } else if((result <= 18.5)){
                                        textView_bmiRange.setText("Under Weight");
                                        linear_bmi1.setBackgroundColor(getResources().getColor(R.color.underWeight));
                                        bmi_image.setColorFilter(getResources().getColor(R.color.underWeight));
                                        segmentedBarView.setValueSignColor(getResources().getColor(R.color.underWeight));
                                    }

                                    // Weight must be saved before calculatingHydrationPlan, which
                                    // reads it with a null default and parses it. The raw field
                                    // text is stored.
                                    editSharedPreferences("Weight", weight_edt.getText().toString());
                                    float hydrationPlan = calculatingHydrationPlan();
                                    // Stored as text in the unit given by Weight_Units. For
                                    // example, 60 kg for a woman gives about "1955.9".
                                    editSharedPreferences("Hydration_Plan", String.valueOf(hydrationPlan));


                                    if(weight_units_bmi.equals("kg")){
                                        bmi_value.setText(String.format("%.1f", result));
                                    }else {
                                        bmi_value.setText(String.format("%.1f", result));
                                    }

                                    // Reads back the values just written. apply has already
                                    // updated the in-memory preferences, so these calls see them.
                                    gender_bmi.setText(sharedPreferences.getString("gender", null));
                                    weight_bmi.setText(String.format("%.2f", Float.parseFloat(sharedPreferences.getString("Weight", "50")))+" "+sharedPreferences.getString("Weight_Units", null));
                                    height_bmi.setText(sharedPreferences.getString("Height", "150"));

                                    // Records that at least one calculation has succeeded.
                                    editSharedPreferences_boolean("BMIisFirst", false);
                                    // Swaps the input form for the result layouts.
                                    details_layout.setVisibility(View.GONE);
                                    bmiLayout.setVisibility(View.VISIBLE);
                                    values_bmi_Layout.setVisibility(View.VISIBLE);


                                    // Receives the two-element [minimum, maximum] list from an
                                    // ideal-weight helper, in kilograms.
                                    ArrayList<Integer> finaldata = new ArrayList<>();

                                    if(sharedPreferences.getString("gender", "Female").equals("Female")){

                                       bmi_image.setImageResource(R.drawable.women_bmi);
                                        // For a metric height, "160 cm" splits into ["160", "cm"]
                                        // and the number goes straight to the helper.
                                        heightTemp = sharedPreferences.getString("Height", "150 cm");
                                        height_arr = heightTemp.split(" ");

                                        if (height_arr[1].equals("cm")) {
                                            finaldata.clear();
                                            finaldata.addAll(calculateMinIBWForWomen(Integer.parseInt(height_arr[0])));
                                        } else {
                                            // For "5 ft/6 in", splitting on "/" gives "5 ft" and
                                            // "6 in". Their first tokens give 5*12+6 = 66 inches.
                                            String[] partssd = heightTemp.split("/");
                                            String part1 = partssd[0];
                                            String part2 = partssd[1];

                                            String[] temheight1 = part1.split(" ");
                                            String[] temheight2 = part2.split(" ");

                                            int totalheight = Integer.parseInt(temheight1[0])*12  + Integer.parseInt(temheight2[0]);
                                            // At 2.54 cm per inch, 66 inches is 167.64 cm, which
                                            // rounds to 168 for the helper.
                                            float cm = (float)totalheight * 2.54f;
                                            finaldata.clear();
                                            finaldata.addAll(calculateMinIBWForWomen(Math.round(cm)));
                                        }

                                    }else{
                                       bmi_image.setImageResource(R.drawable.man_bmi);
                                        String temp = sharedPreferences.getString("Height", "150 cm");

                                        String[] heighttemp = temp.split(" ");

                                        if (heighttemp[1].equals("cm")) {
                                            finaldata.clear();
                                            finaldata.addAll(calculateMinIBWForMen(Integer.parseInt(heighttemp[0])));
                                        } else {
                                            String[] partssd = temp.split("/");
                                            String part1 = partssd[0];
                                            String part2 = partssd[1];

                                            String[] temheight1 = part1.split(" ");
                                            String[] temheight2 = part2.split(" ");

                                            int totalheight = Integer.parseInt(temheight1[0])*12  + Integer.parseInt(temheight2[0]);
                                            float cm = (float)totalheight * 2.54f;
                                            finaldata.clear();
                                            finaldata.addAll(calculateMinIBWForMen(Math.round(cm)));
                                        }
                                    }

                                    if (finaldata.size() > 0) {
                                            String lowerBoundText = null;
                                            // Re-reads the saved height so the range text can pick
                                            // its unit from the same metric or imperial form.
                                            heightTemp = sharedPreferences.getString("Height", "150 cm");
                                            height_arr = heightTemp.split(" ");

                                            // Builds the healthy range text in two passes. Pass 0
                                            // writes "lower kg - " and pass 1 appends the upper
                                            // bound to it through lowerBoundText. If a bound is 0, that
                                            // pass shows the placeholder message instead. For a
                                            // woman of 160 cm the result is "51 kg - 69 kg".
                                            for (int i = 0; i < finaldata.size(); i++) {

                                                // This text stays when a bound is 0. For example, a
                                                // height of 90 cm makes both helpers return [0, 0],
                                                // so both passes show it.
                                                String rangeText = "Please give proper height and weight to know your healthy weight";

                                                if (i == 0) {
                                                    // A centimetre height always shows the range in
                                                    // kilograms.
                                                    if(height_arr[1].equals("cm")) {
                                                        if (finaldata.get(i).intValue() != 0) {
                                                            rangeText = finaldata.get(i) + " kg - ";
                                                        }
                                                    }else {
                                                        if (finaldata.get(i).intValue() != 0) {
                                                            // For a feet-and-inches height, kg mode with the
                                                            // inches radio leaves isCm false and shows kg. The
                                                            // lbs button sets isCm true, so the range is
                                                            // converted to pounds.
                                                            if (!isCm) {
                                                                rangeText = finaldata.get(i) + " kg - ";
                                                            } else {
                                                                // Converts the kilogram bound and rounds it. For
                                                                // example, 51 kg times 2.2046225 is 112.44, shown as
                                                                // "112 lbs - ".
                                                                rangeText = Math.round(convert_to_Lb(finaldata.get(i))) + " lbs - ";
                                                            }
                                                        }
                                                    }
                                                    healty_wt_range_tv.setText(rangeText);


                                                } else if (i == 1) {
                                                    // append the upper bound to the lower bound text built in the previous pass
                                                    if(height_arr[1].equals("cm")) {
                                                        if (finaldata.get(i).intValue() != 0) {
                                                            rangeText = lowerBoundText + finaldata.get(i) + " kg";
                                                        }
                                                    }else {
                                                        if (finaldata.get(i).intValue() != 0) {
                                                            if (!isCm) {
                                                                rangeText = lowerBoundText + finaldata.get(i) + " kg";
                                                            } else {
                                                                rangeText = lowerBoundText + Math.round(convert_to_Lb(finaldata.get(i))) + " lbs";
                                                            }
                                                        }
                                                    }

                                                    healty_wt_range_tv.setText(rangeText);
                                                } else {
                                                    continue;
                                                }
                                                // Keeps this pass's text for the next pass to append
                                                // to. If the lower bound was 0, the placeholder
                                                // message becomes the prefix of the upper bound.
                                                lowerBoundText = rangeText;
                                            }

                                    } //eno of size>0
                                    // Refreshes the weight line, with "kg" as the fallback unit if
                                    // none is saved.
                                    weight_bmi.setText(String.format("%.2f", Float.parseFloat(sharedPreferences.getString("Weight", "50"))) + " " + sharedPreferences.getString("Weight_Units", "kg"));
                                }
                                // Closes the dialog whether or not the calculation succeeded.
                                progressDialog.dismiss();
                            }
                        }, 2000); //end of handler

                // Runs immediately on click, before the delayed calculation.
                hideSoftKeyboard(getActivity());

            } //end onClick
        });


        // Logs each change to the centimetre field. The other two callbacks do nothing.
        height_edt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence sss, int start, int count, int after) {


            }

            @Override
            public void onTextChanged(CharSequence ssss, int start, int before, int count) {

                System.out.println("@@@@@@@@@@@@@@@ CharSequence -->"+ssss+"start--->"+start+"before--->"+before+"count--->"+count);

            }

            @Override
            public void afterTextChanged(Editable sss) {

            }
        });

        return view;
    }  // end oncreate

    /**
     * Starts a fresh editor for each call. apply updates the in-memory preferences at once, so a
     * later getString in the same click returns the new value.
     */
    public void editSharedPreferences(String key , String values) {
        editor = sharedPreferences.edit();
        editor.putString(key, values);
        editor.apply();
        editor.commit();
    }

    /**
     * Same write pattern as editSharedPreferences, for a boolean value.
     */
    public void editSharedPreferences_boolean(String key , boolean values) {
        editor = sharedPreferences.edit();
        editor.putBoolean(key, values);
        editor.apply();
        editor.commit();
    }


    /**
     * Validates the inputs for the current units and returns the BMI, also setting height_value.
     * Every rejected input dismisses the dialog, shows a toast and falls through to return 0,
     * which the caller treats as failure.
     */
    public float calculateBMI() {
        float bmi_result = 0;

        // An empty weight is rejected before any parsing.
        if(weight_edt.getText().toString().equals("")){
            progressDialog.dismiss();
            Toast.makeText(getActivity(), "Weight should not be empty ", Toast.LENGTH_LONG).show();
        }else {
            // Parsed once for the formula. The range checks below parse the text again.
            float weight = Float.parseFloat(weight_edt.getText().toString());

            // Which formula applies depends only on weight_units_bmi. isCm matters only in kg
            // mode.
            if (weight_units_bmi.equals("kg")) {

                // Accepts kilograms from 20 to 635 inclusive.
                if ((Float.parseFloat(weight_edt.getText().toString()) >= 20) && (Float.parseFloat(weight_edt.getText().toString()) <= 635)) {
                    if(isCm){
                        // An empty centimetre field is rejected before Integer.parseInt.
                        if(height_edt.getText().toString().equals("")){
                            progressDialog.dismiss();
                            Toast.makeText(getActivity(), "Height should not be empty ", Toast.LENGTH_LONG).show();
                        }else {

                            // Accepts centimetres from 60 to 250 inclusive.
                            if ((Integer.parseInt(height_edt.getText().toString()) >= 60) && (Integer.parseInt(height_edt.getText().toString()) <= 250)) {
                                int heightCm = Integer.parseInt(height_edt.getText().toString());
                                // The cast comes before the division so the fraction survives.
                                // Integer 175/100 would give 1, whereas this gives 1.75, and 70 kg
                                // / 1.75² = 22.86.
                                float heightM = (float) heightCm / 100;
                                bmi_result = weight / (heightM * heightM);

                                height_value = heightCm + " cm";
                                height_value_temp = heightCm + " cm";

                            } else {
                                progressDialog.dismiss();
                                Toast.makeText(getActivity(), "Please give height between 100 cm and 250 cm ", Toast.LENGTH_LONG).show();
                            }
                        }
                    }else{

                        // Both fields are required. An inches field left empty counts as missing,
                        // not as 0.
                        if(height_feet.getText().toString().equals("") ||
                                height_inches.getText().toString().equals("")){
                            progressDialog.dismiss();
                            Toast.makeText(getActivity(), "Height should not be empty ", Toast.LENGTH_LONG).show();
                        }else {

                            // Accepts 3 to 8 feet, then 0 to 12 inches, both inclusive.
                            if((Integer.parseInt(height_feet.getText().toString()) >= 3) && (Integer.parseInt(height_feet.getText().toString()) <= 8)){
                                if((Integer.parseInt(height_inches.getText().toString()) >= 0) && (Integer.parseInt(height_inches.getText().toString()) <= 12)) {

                                    int feet = Integer.parseInt(height_feet.getText().toString());
                                    int inches = Integer.parseInt(height_inches.getText().toString());
                                    // Converts to metres first. For example, 5 ft 6 in is 66 in,
                                    // or 167.64 cm, and 70 kg / 1.6764² ≈ 24.9.
                                    float hcm = (float)((feet * 12) + inches) * 2.54f;
                                    float hm = hcm / 100;
                                    bmi_result = weight / (hm * hm);

                                    // Saved in the "ft/in" form that the range code later splits
                                    // on "/".
                                    height_value = feet + " ft/" + inches + " in";

                                }else{
                                    progressDialog.dismiss();
                                    Toast.makeText(getActivity(), "Please give inches between 0 to  12 ", Toast.LENGTH_LONG).show();
                                }

                            }else{
                                progressDialog.dismiss();
                                Toast.makeText(getActivity(), "Please give feet between 1 to  8 ", Toast.LENGTH_LONG).show();
                            }

                        }

                    }

                }else{
                    progressDialog.dismiss();
                    Toast.makeText(getActivity(), "Please give Weight between 20 kgs and 635 kgs ", Toast.LENGTH_LONG).show();
                }

            } else {

                // In lbs mode the weight check uses the same 20 to 635 inclusive bounds as kg
                // mode.
                if ((Float.parseFloat(weight_edt.getText().toString()) >= 20) && (Float.parseFloat(weight_edt.getText().toString()) <= 635)) {
                    // The feet and inches checks match the kg feet-and-inches path.
                    if((height_feet.getText().toString().equals("")) ||
                            height_inches.getText().toString().equals("")){
                        progressDialog.dismiss();
                        Toast.makeText(getActivity(), "Height should not be empty ", Toast.LENGTH_LONG).show();
                    }else {

                        // Accepts 3 to 8 feet, then 0 to 12 inches, both inclusive.
                        if((Integer.parseInt(height_feet.getText().toString()) >= 3) && (Integer.parseInt(height_feet.getText().toString()) <= 8)){
                            if((Integer.parseInt(height_inches.getText().toString()) >= 0) && (Integer.parseInt(height_inches.getText().toString()) <= 12)) {
                                int feet = Integer.parseInt(height_feet.getText().toString());
                                int inches = Integer.parseInt(height_inches.getText().toString());
                                // Uses the pound-and-inch form with factor 703. For example, 150
                                // lb at 66 in gives 150*703/4356 ≈ 24.2.
                                float inch = (float) (feet * 12) + inches;
                                bmi_result = (weight * 703) / (inch * inch);

                                // The pound path has no centimetre form, so height_value is always
                                // the "ft/in" text here.
                                height_value = feet + " ft/" + inches + " in";

                           }else{
                                progressDialog.dismiss();
                                Toast.makeText(getActivity(), "Please give inches between 0 to  12 ", Toast.LENGTH_LONG).show();
                            }

                        }else{
                            progressDialog.dismiss();
                            Toast.makeText(getActivity(), "Please give feet between 1 to  8 ", Toast.LENGTH_LONG).show();
                        }

                    }
                }else{
                    progressDialog.dismiss();
                    Toast.makeText(getActivity(), "Please give weight between 20 lbs to  1400 lbs ", Toast.LENGTH_LONG).show();
                }

            }
        }
        // This is still 0 for every rejected input, because no rejection branch assigns
        // bmi_result.
        return bmi_result;
    }

    /**
     * Works from the saved Weight, Weight_Units and gender, which must already be stored because
     * the null defaults would throw. In kg mode it converts the weight to pounds, takes half as
     * ounces, converts those to millilitres and adds 200 for any gender other than Female. In lbs
     * mode the result is half the weight, in fluid ounces.
     */
    public float calculatingHydrationPlan(){
        Float maleExtraMl = 0.00f;
        Float mWeight = Float.parseFloat(sharedPreferences.getString("Weight",null).trim());

        if (sharedPreferences.getString("Weight_Units",null).equals("kg")) {
             maleExtraMl = 200f;
            mlOrOunces = "ml";
            // The value holds pounds at this point and becomes the ounce figure once halved. For
            // example, 60 kg is 132.28 lb, and half of that is 66.14.
            float weightGoalInOz = convert_to_Lb(mWeight);
            weightGoalInOz = (float) (weightGoalInOz*0.5);
            if (sharedPreferences.getString("gender",null).equals("Female")) {
                maleExtraMl = 0f;
                // 66.14 oz times 29.5735 is about 1955.9 ml. maleExtraMl is zeroed, so women get
                // no addition.
                mWeight = convertOuncesintoML(weightGoalInOz) + maleExtraMl;
                System.out.println("@@@@@ Settings Kgs Female " + mWeight);
            } else {
                mWeight = convertOuncesintoML(weightGoalInOz) + maleExtraMl;
                System.out.println("@@@@@ Settings Kgs Male " +mWeight);
            }

        } else {
            mlOrOunces = "fl oz";
            // For example, 150 lbs gives a target of 75 fl oz, with no difference by gender.
            mWeight =  (float)(mWeight*0.5);
            if (sharedPreferences.getString("gender",null).equals("Female")) {
                System.out.println("@@@@@ Settings Lbs Female " + mWeight);
            } else {
                System.out.println("@@@@@ Settings Lbs Male " + mWeight);
            }
        }
        return mWeight;
    }

    /**
     * Returns a new fragment with no arguments set.
     */
    public static BmiFragment newInstance(String text) {
        BmiFragment f = new BmiFragment();

        return f;
    }

    /**
     * Returns [minimum, maximum] ideal weight in kg for a man. The base is height minus 100, and
     * the spread is plus or minus 10% of that base. For example, 175 cm gives a base of 75, a
     * spread of 7, and a result of [68, 82].
     */
    public ArrayList<Integer> calculateMinIBWForMen(int height){

        int tempHeight = height - 100;
        int totalHeight = tempHeight;
        // Integer division truncates, so 75*10/100 gives 7 and not 7.5. For negative bases it
        // truncates toward zero.
        tempHeight = tempHeight * 10 / 100;
        float percent = tempHeight;

        System.out.println("^^^^^^^^^^^^^ tempHeight "+totalHeight+"percent "+percent);

        System.out.println("^^^^^^^^^^^^^ tempHeight "+totalHeight+"percent "+10);

        float minweight = totalHeight - (percent );
        float maxWeight = totalHeight + (percent );

        ArrayList<Integer> ibwrange = new ArrayList<>();

        // Heights under 100 cm give negative bounds, which are clamped to 0. The caller reads a 0
        // as "no usable range".
        if (minweight < 0){
            minweight = 0;
        }if (maxWeight < 0){
            maxWeight = 0;
        }

        ibwrange.add((int) minweight);
        ibwrange.add((int) maxWeight);

        System.out.println("^^^^^^^^^^ minweight---->"+minweight+"maxWeight------>"+maxWeight);

        System.out.println("^^^^^^^^^^ ibwrange arralist----->"+ibwrange);

        return ibwrange;

    }
    /**
     * Same shape as the men's version with a 15% spread, returning exactly two values. For
     * example, 170 cm gives a base of 70, a spread of 1050/100 = 10 with integer division, and a
     * result of [60, 80].
     */
    public ArrayList<Integer> calculateMinIBWForWomen(int height){

        int tempHeight = height - 100;
        int totalHeight = tempHeight;
        tempHeight = tempHeight * 15 / 100;
        float percent = tempHeight;

        float minweight = totalHeight - (percent );
        float maxWeight = totalHeight + (percent );

        ArrayList<Integer> ibwrange = new ArrayList<>();

        if (minweight < 0){
            minweight = 0;
        }if (maxWeight < 0){
            maxWeight = 0;
        }

        ibwrange.add((int) minweight);
        ibwrange.add((int) maxWeight);

        return ibwrange;

    }

    /**
     * When the page becomes visible, detaching and reattaching this fragment rebuilds its view
     * through onCreateView. The screen then reloads the latest saved values, which may have been
     * changed elsewhere.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // re-attach so the view is rebuilt with the latest saved values
            getFragmentManager().beginTransaction().detach(this).attach(this).commit();
        }
    }

    /**
     * Hides the keyboard for the focused window. A null activity or no focused view throws inside
     * the try and is silently ignored.
     */
    public static void hideSoftKeyboard(Activity activity) {
        System.out.println("calling --------->");
        try {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            if (imm != null) {
                System.out.println("calling --------->");
                imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
            }
        }catch (Exception e){
            //Ignore
        }

    }

    /**
     * Asks the runtime to collect garbage each time the fragment pauses.
     */
    @Override
    public void onPause(){
        System.out.println("####### onResume");

        freeMemory();

        super.onPause();
    }

    /**
     * Requests finalization and collection, then deletes the app's whole cache directory before
     * the fragment is destroyed.
     */
    @Override
    public void onDestroy(){

        Runtime.getRuntime().runFinalization();
        Runtime.getRuntime().gc();

        deleteCache(getActivity());

        freeMemory();

        super.onDestroy();
    }

    /**
     * Any exception, including one from a null context, is swallowed, so a failed cleanup never
     * surfaces.
     */
    public static void deleteCache(Context context) {
        try {
            File dir = context.getCacheDir();
            deleteDir(dir);
        } catch (Exception e) {
        }
    }

    /**
     * Deletes depth-first, so a directory is removed only after its contents are gone. It stops
     * and returns false at the first entry that cannot be deleted, leaving the rest in place. A
     * null or nonexistent path returns false.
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
     * These calls are requests only. The runtime decides whether and when to actually collect.
     */
    public void freeMemory(){
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
    }

    /**
     * Multiplies by 29.5735 ml per US fluid ounce.
     */
    public float convertOuncesintoML(float ounces) {
        return ounces * 29.5735f;
    }

    /**
     * Multiplies by convert_to_lb. For example, 69 kg becomes about 152.12 lb.
     */
    public float convert_to_Lb(float n) {
        return n * convert_to_lb;
    }


}
