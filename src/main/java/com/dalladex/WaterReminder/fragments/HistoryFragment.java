/*
 * Shows the user's water-intake history as a bar chart of percentages of the hydration plan: one
 * bar per day for a week or a month, or one bar per month for a year, plus circular indicators
 * with the average for each view. onCreateView binds the views, reads the stored rows, draws the
 * view named by current_selected_value and registers listeners for the week, month and year
 * buttons and for next and previous. The fields currentMonth, currentYear and currentDateForWeek
 * hold the period on screen, and they must be set before one of the compute methods runs. A
 * compute method builds "dd-MMM-yyyy" date keys, asks CategoryDBHelper for each day's entries,
 * converts them to ml, divides by that day's plan and fills values. xAxisData then turns values
 * into chart entries and labels, so it must only run after values has been filled.
 */
package com.dalladex.WaterReminder.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalladex.WaterReminder.R;
import com.dalladex.WaterReminder.database.CategoryDBHelper;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.utils.ValueFormatter;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import me.tankery.lib.circularseekbar.CircularSeekBar;

public class HistoryFragment extends Fragment {

    /**
     * Divisor used by convert_to_ml: a quantity is divided by it, so 8 becomes about 236.6.
     */
    private static float convert_to_floz = 0.033814f;
    Cursor cursor_data;
    public final static String MyPREFERENCES = "MyWater";
    ProgressDialog progressDialog;
    CategoryDBHelper dbHelper1;
    ImageButton next, previous;
    /**
     * Bar heights the chart reads through getDataSet. Each compute method clears it and refills it
     * from its own result list before it calls xAxisData.
     */
    ArrayList<Float> values = new ArrayList<>();
    ArrayList<String> quantity_array1 = new ArrayList<>();
    ArrayList<String> date_array = new ArrayList<>();
    View view;
    float currentHydration_Plan;
    /**
     * Holds "week", "month" or "year", and any other value is handled by the week branches. It is
     * a fragment field, so it keeps its value when setUserVisibleHint detaches and reattaches the
     * fragment, and onCreateView then redraws the same view.
     */
    String current_selected_value = "week";
    /**
     * Daily percentages for the month in currentMonth and currentYear, with index 0 for day 1.
     * setValuesToGraph_Temp_year also returns this same list object.
     */
    ArrayList<Float> total_quantity1 = new ArrayList<>();
    /**
     * Seven daily percentages, with index 0 for the newest day (currentDateForWeek) and index 6
     * for the day six days earlier.
     */
    ArrayList<Float> total_quantity_week = new ArrayList<>(7);
    ArrayList<Float> total_quantity_year = new ArrayList<>();
    /**
     * Twelve monthly averages for currentYear, January first, which the year chart and
     * year_progress are built from.
     */
    ArrayList<Float> total_quantity_year_final = new ArrayList<>();
    Button year, month, week;
    TextView month_progress_tv, week_progress_tv, year_progress_tv;
    CircularSeekBar month_circular, week_circular, year_circular;
    float month_progress = 0, year_progress = 0, week_progress = 0;
    TextView indicator_month_year;
    /**
     * currentDateForWeek is the newest day of the week window in "dd-MMM-yyyy" form. current_day1
     * is the label text shown for the week window.
     */
    String currentMonth, currentYear, current_day, current_day1, current_day_previous, currentDateForWeek;
    RelativeLayout framecontainer123;
    SharedPreferences sharedPreferences;
    TextView current_textView;
    SharedPreferences.Editor editor;
    String[] days_week;
    BarChart chart;
    ArrayList<Float> total_quantity_week1 = new ArrayList<>(7);
    XAxis xAxis;
    /**
     * Written by weekDay and read straight after by getXAxisValues, using Calendar's numbering
     * from 1 for Sunday to 7 for Saturday.
     */
    int dayOfWeek;


    /**
     * Builds the history screen. It binds views, loads every stored row, draws the view selected
     * in current_selected_value and registers the button listeners. Each compute method calls
     * xAxisData, which uses the chart, so the chart must be bound before any of them runs.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.history, container, false);

        year = (Button)view.findViewById(R.id.year_history);
        month = (Button)view.findViewById(R.id.month_history);
        week = (Button)view.findViewById(R.id.week_history);
        previous = (ImageButton)view.findViewById(R.id.previous_date);
        next = (ImageButton)view.findViewById(R.id.next_date);
        current_textView = (TextView)view.findViewById(R.id.date_interval_tv);
        month_circular = (CircularSeekBar)view.findViewById(R.id.monthly_progress);
        week_circular = (CircularSeekBar)view.findViewById(R.id.week_progress);
        year_circular = (CircularSeekBar)view.findViewById(R.id.yearly_progress);
        month_progress_tv = (TextView)view.findViewById(R.id.month_progress_tv);
        week_progress_tv = (TextView)view.findViewById(R.id.week_progress_tv);
        year_progress_tv = (TextView)view.findViewById(R.id.year_progress_tv);
        framecontainer123 = (RelativeLayout)view.findViewById(R.id.rootLayout);
        indicator_month_year = (TextView)view.findViewById(R.id.indicator_month_year);
        chart = (BarChart)view.findViewById(R.id.chart);
        chart.setDoubleTapToZoomEnabled(false);

        dbHelper1 = new CategoryDBHelper(getActivity());
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Plese wait getting your history");
        sharedPreferences = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        editor.apply();
        editor.commit();



        int quantity;
        String toddate = getCurrentDate();
        // The plan field is a float, so the division keeps its fraction: a plan of 2350 gives
        // 23.5, which rounds to 24. The compute methods replace this value for each day they
        // process.
        currentHydration_Plan = getcurrentHydrationPlan(toddate);
        currentHydration_Plan = Math.round(currentHydration_Plan / 100);

        //Loading data from the database

        dbHelper1.open();
        // Column 2 of each row is expected to be "quantity unit", such as "250 ml", and only the
        // number before the first space is kept. A non-numeric first token makes Integer.parseInt
        // throw inside onCreateView. Column 3 is stored in date_array.
        cursor_data = dbHelper1.getAllData();

        String[] temp;
        if (cursor_data.getCount() > 0) {
            quantity_array1.clear();

            while (cursor_data.moveToNext()) {
                temp = cursor_data.getString(2).split(" ");
                String time1 = cursor_data.getString(3);

                quantity = Integer.parseInt(temp[0]);
                String s = String.valueOf(quantity);
                quantity_array1.add(s);
                date_array.add(time1);
            }
        }

        // The helper is closed again here. getcurrentHydrationPlan opens and closes it by itself
        // on each call.
        cursor_data.close();
        dbHelper1.close();


        // getCurrentDate returns "dd-MMM-yyyy", so index 0 is the day, 1 the short month name and
        // 2 the year. The month views name months in English, whatever the locale.
        String[] temp_date = getCurrentDate().split("-");
        currentMonth = new SimpleDateFormat("MMM", Locale.ENGLISH).format(new Date());
        currentYear = temp_date[2];
        current_day = temp_date[0];

        // Width and height are both set to the screen width, so the chart is drawn as a square.
        DisplayMetrics displaymetrics = this.getResources().getDisplayMetrics();
        ViewGroup.LayoutParams params = chart.getLayoutParams();
        params.width = displaymetrics.widthPixels;
        params.height = displaymetrics.widthPixels;


        // The week window ends today. calculatePreviousDays writes it back in normalized form and
        // builds a label such as "Mar 04 - Mar 10".
        currentDateForWeek = getCurrentDate();

        calculatePreviousDays();
        current_textView.setText(current_day1);

        System.out.println("CurrentDateForWeek  " + currentDateForWeek);



        // Redraws whichever view was last selected. When onCreateView runs for the first time, the
        // initial "week" value sends control to the final branch.
        if (current_selected_value.equals("month")) {
            indicator_month_year.setText("Days");
            current_textView.setText(currentMonth);
            month.setBackgroundColor(getResources().getColor(R.color.bgColor));
            year.setBackgroundColor(getResources().getColor(R.color.default_select_color));
            week.setBackgroundColor(getResources().getColor(R.color.default_select_color));
            // setCurrentMonth picks 28 to 31 days from currentMonth and currentYear and then fills
            // the month chart.
            setCurrentMonth();
        } else if (current_selected_value.equals("year")) {

            current_textView.setText(currentYear);
            indicator_month_year.setText("Months");

            String[] date = getCurrentDate().split("-");
            currentMonth = date[1];
            currentYear = date[2];
            current_day = date[0];
            current_day_previous = String.valueOf(Integer.parseInt(current_day) + 6);
            current_day1 = currentMonth + " " + current_day_previous + " - " + currentMonth + " " + current_day;
            current_textView.setText(currentYear);
            // Fills the 12 monthly bars for currentYear. As a side effect currentMonth ends as
            // "Dec".
            setValuesToGraph_();
            year.setBackgroundColor(getResources().getColor(R.color.bgColor));
            month.setBackgroundColor(getResources().getColor(R.color.default_select_color));
            week.setBackgroundColor(getResources().getColor(R.color.default_select_color));

        } else {
            indicator_month_year.setText("Days");
            current_textView.setText(current_day1);
            // Seven bars ending at currentDateForWeek.
            setValuesToGraph_Week(7);

            week.setBackgroundColor(getResources().getColor(R.color.bgColor));
            month.setBackgroundColor(getResources().getColor(R.color.default_select_color));
            year.setBackgroundColor(getResources().getColor(R.color.default_select_color));
        }

        // Float concatenation shows one decimal place, such as "50.0%". An indicator whose view
        // has not been computed shows its last value, which starts at 0.
        month_progress_tv.setText(month_progress + "%");
        year_progress_tv.setText(year_progress + "%");
        week_progress_tv.setText(week_progress + "%");

        // Week labels are short day names and fit at size 8. The month listener shrinks them to 4
        // for up to 31 labels.
        xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setAdjustXLabels(true);
        xAxis.setTextColor(Color.BLACK);
        xAxis.setTextSize(8f);
        xAxis.setAxisLineColor(Color.BLACK);


        // The left axis has a fixed range of 0 to 100 with 10 labels, since bar values are
        // percentages of the plan.
        YAxis yAxis = chart.getAxisLeft();
        yAxis.setLabelCount(10);
        yAxis.setAxisMaxValue(100);
        yAxis.setAxisMinValue(0);

        YAxis yAxis1 = chart.getAxisRight();
        yAxis1.setEnabled(false);

        // Switches to the year view. The button stays disabled for 2 seconds, so taps made while
        // the twelve months are computed are ignored.
        year.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                indicator_month_year.setText("Months");
                year.setEnabled(false);

                month.setBackgroundColor(getResources().getColor(R.color.default_select_color));
                week.setBackgroundColor(getResources().getColor(R.color.default_select_color));
                year.setBackgroundColor(getResources().getColor(R.color.bgColor));
                year.bringToFront();
                current_selected_value = "year";

                String[] date = getCurrentDate().split("-");
                currentMonth = date[1];
                currentYear = date[2];
                current_day = date[0];
                current_day_previous = String.valueOf(Integer.parseInt(current_day) + 6);
                current_day1 = currentMonth + " " + current_day_previous + " - " + currentMonth + " " + current_day;
                current_textView.setText(currentYear);

                // The Handler posts to the main thread, so the dialog is shown before the year is
                // computed 1 second later, and the computation and the dismissal run in order on
                // the same thread.
                progressDialog.show();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setValuesToGraph_();
                        progressDialog.dismiss();

                    }
                }, 1000);

                // Enables the button again 1 second after the computation was scheduled to run.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        year.setEnabled(true);
                    }
                }, 2000);


            }
        });

        // Switching to the week view always resets the window to the seven days ending today,
        // whatever week was shown before.
        week.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                indicator_month_year.setText("Days");
                year.setBackgroundColor(getResources().getColor(R.color.default_select_color));
                month.setBackgroundColor(getResources().getColor(R.color.default_select_color));
                week.setBackgroundColor(getResources().getColor(R.color.bgColor));
                week.bringToFront();
                current_selected_value = "week";
                xAxis.setTextSize(8f);
                System.out.println("***** currentDate is " + getCurrentDate());
                String[] date = getCurrentDate().split("-");
                currentMonth = date[1];
                currentYear = date[2];
                current_day = date[0];
                currentDateForWeek = getCurrentDate();

                calculatePreviousDays();

                current_textView.setText(current_day1);

                System.out.println("CurrentDateForWeek  " + currentDateForWeek);
                setValuesToGraph_Week(7);

            }
        });

        // Switching to the month view always shows the current month. currentMonth takes the
        // English short name so that the navigation switches and dateKey can match it.
        month.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                indicator_month_year.setText("Days");
                xAxis.setTextSize(4f);
                year.setBackgroundColor(getResources().getColor(R.color.default_select_color));
                week.setBackgroundColor(getResources().getColor(R.color.default_select_color));
                month.setBackgroundColor(getResources().getColor(R.color.bgColor));
                month.bringToFront();
                current_selected_value = "month";
                String[] date = getCurrentDate().split("-");
                currentMonth = new SimpleDateFormat("MMM", Locale.ENGLISH).format(new Date());
                currentYear = date[2];
                current_day = date[0];
                current_textView.setText(currentMonth);
                setCurrentMonth();
            }
        });

        // Moves the shown period one step forward. The work runs after 500 ms behind the progress
        // dialog, and the branch is chosen by the mode that is set when it runs.
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                progressDialog.show();

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        progressDialog.dismiss();



                        // Moves to the next month and passes its day count. February is checked
                        // against currentYear, which is the same year when coming from January.
                        if (current_selected_value.equals("month")) {

                            // currentMonth always holds an English short month name, which these
                            // cases match.
                            switch (currentMonth) {


                                case "Jan":
                                    current_textView.setText("Feb");
                                    currentMonth = "Feb";
                                    if (isLeapYear(Integer.parseInt(currentYear)))
                                        setValuesToGraph(29);
                                    else
                                        setValuesToGraph(28);


                                    break;

                                case "Feb":
                                    current_textView.setText("Mar");
                                    currentMonth = "Mar";
                                    setValuesToGraph(31);
                                    break;

                                case "Mar":
                                    current_textView.setText("Apr");
                                    currentMonth = "Apr";
                                    setValuesToGraph(30);
                                    break;

                                case "Apr":

                                    current_textView.setText("May");
                                    currentMonth = "May";
                                    setValuesToGraph(31);
                                    break;


                                case "May":
                                    current_textView.setText("Jun");
                                    currentMonth = "Jun";
                                    setValuesToGraph(30);
                                    break;


                                case "Jun":
                                    current_textView.setText("Jul");
                                    currentMonth = "Jul";
                                    setValuesToGraph(31);

                                    break;


                                case "Jul":
                                    current_textView.setText("Aug");
                                    currentMonth = "Aug";
                                    setValuesToGraph(31);

                                    break;


                                case "Aug":

                                    current_textView.setText("Sep");
                                    currentMonth = "Sep";
                                    setValuesToGraph(30);
                                    break;


                                case "Sep":

                                    current_textView.setText("Oct");
                                    currentMonth = "Oct";
                                    setValuesToGraph(31);

                                    break;


                                case "Oct":

                                    current_textView.setText("Nov");
                                    currentMonth = "Nov";
                                    setValuesToGraph(30);


                                    break;

                                case "Nov":

                                    current_textView.setText("Dec");
                                    currentMonth = "Dec";
                                    setValuesToGraph(31);
                                    break;


                                case "Dec":

                                    current_textView.setText("Jan");
                                    currentMonth = "Jan";
                                    // The year is changed before the redraw so that dateKey builds
                                    // January keys in the new year. For example, Dec 2023 is
                                    // followed by Jan 2024.
                                    currentYear = String.valueOf(Integer.parseInt(currentYear) + 1);
                                    setValuesToGraph(31);
                                    break;


                            }


                        } else if (current_selected_value.equals("year")) {

                            // The year view only changes currentYear. setValuesToGraph_ then walks
                            // all twelve months of it.
                            currentYear = String.valueOf(Integer.parseInt(currentYear) + 1);
                            current_textView.setText(currentYear);
                            setValuesToGraph_();
                        } else {


                            // Moves the week window seven days forward and rebuilds its label
                            // before the bars are computed.
                            calculatePreviousDaysNext();
                            current_textView.setText(current_day1);
                            setValuesToGraph_Week(7);
                        }
                    }
                }, 500);
            }
        });

        // Moves the shown period one step back. It follows the next listener in reverse, with the
        // same 500 ms delay and dialog.
        previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                progressDialog.show();

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();


                        if (current_selected_value.equals("month")) {

                            switch (currentMonth) {


                                case "Jan":
                                    current_textView.setText("Dec");
                                    currentMonth = "Dec";
                                    // Moving back from January goes to December of the year
                                    // before, so Jan 2024 is followed by Dec 2023.
                                    currentYear = String.valueOf(Integer.parseInt(currentYear) - 1);
                                    setValuesToGraph(31);
                                    break;


                                case "Feb":
                                    current_textView.setText("Jan");
                                    currentMonth = "Jan";
                                    setValuesToGraph(31);
                                    break;

                                case "Mar":
                                    current_textView.setText("Feb");
                                    currentMonth = "Feb";
                                    // Going back from March keeps currentYear, so February's
                                    // length is checked for the year being shown.
                                    if (isLeapYear(Integer.parseInt(currentYear)))
                                        setValuesToGraph(29);
                                    else
                                        setValuesToGraph(28);

                                    break;

                                case "Apr":
                                    current_textView.setText("Mar");
                                    currentMonth = "Mar";
                                    setValuesToGraph(31);

                                    break;


                                case "May":
                                    current_textView.setText("Apr");
                                    currentMonth = "Apr";
                                    setValuesToGraph(30);
                                    break;


                                case "Jun":

                                    current_textView.setText("May");
                                    currentMonth = "May";
                                    setValuesToGraph(31);

                                    break;


                                case "Jul":
                                    current_textView.setText("Jun");
                                    currentMonth = "Jun";
                                    setValuesToGraph(30);

                                    break;


                                case "Aug":
                                    current_textView.setText("Jul");
                                    currentMonth = "Jul";
                                    setValuesToGraph(31);
                                    break;


                                case "Sep":
                                    current_textView.setText("Aug");
                                    currentMonth = "Aug";
                                    setValuesToGraph(31);
                                    break;

                                case "Oct":
                                    current_textView.setText("Sep");
                                    currentMonth = "Sep";
                                    setValuesToGraph(30);


                                    break;

                                case "Nov":
                                    current_textView.setText("Oct");

                                    currentMonth = "Oct";

                                    setValuesToGraph(31);


                                    break;


                                case "Dec":


                                    current_textView.setText("Nov");
                                    currentMonth = "Nov";
                                    setValuesToGraph(30);
                                    break;


                            }


                        } else if (current_selected_value.equals("year")) {

                            currentYear = String.valueOf(Integer.parseInt(currentYear) - 1);
                            current_textView.setText(currentYear);
                            setValuesToGraph_();
                        } else {


                            // Moves the week window seven days back, so the new newest day is the
                            // day before the old oldest day.
                            calculatePreviousDaysBefore();
                            current_textView.setText(current_day1);
                            setValuesToGraph_Week(7);
                        }
                    }
                }, 500);
            }
        });
        return view;

    }


    /**
     * Builds the chart from getXAxisValues and getDataSet, which both branch on
     * current_selected_value, so the mode and values must already match. The bars animate for 2000
     * ms on each axis, and the description is set to a blank so that no text shows.
     */
    public void xAxisData(){

        BarData data = new BarData(getXAxisValues(), getDataSet());
        data.setValueFormatter(new MyValueFormatter());
        chart.setData(data);
        chart.setDescription(" ");

        chart.animateXY(2000, 2000);
        chart.invalidate();
    }

    /**
     * Turns values into bar entries for the current mode and puts them in a single green data set.
     * Month mode reads as many entries as total_quantity1 holds, and year mode always reads 12.
     */
    private ArrayList<BarDataSet> getDataSet() {
        ArrayList<BarDataSet> dataSets = null;
        ArrayList<BarEntry> valueSet1 = new ArrayList<>();

        if (current_selected_value.equals("month")) {

            System.out.println("@@@@@ size --->month: "+ total_quantity1.size() + "values -->"+values.size());
            for (int i = 0; i < total_quantity1.size(); i++) {

                BarEntry v1e1 = new BarEntry(values.get(i), i);
                valueSet1.add(v1e1);
            }

        } else if (current_selected_value.equals("year")) {
            System.out.println("@@@@@ size --->year: "+ total_quantity1.size()+ "values -->"+values.size());

            for (int i = 0; i < 12; i++) {
                BarEntry v1e1 = new BarEntry(values.get(i), i);
                valueSet1.add(v1e1);
            }
        } else {

            System.out.println("@@@@@ size --->week: "+ total_quantity_week.size()+ "values -->"+values.size());

            // Week values are newest first, so x positions run from right to left. With 7 values,
            // values[0] goes to x=6 and values[6] to x=0, which puts the oldest day on the left
            // under its label.
            int j=total_quantity_week.size() != 0 ? total_quantity_week.size()-1 : 6 ;

            for (int i = 0; i < total_quantity_week.size(); i++) {
                BarEntry v1e1 = new BarEntry(values.get(i), j);
                j--;
                valueSet1.add(v1e1);
            }

        }

        BarDataSet barDataSet1 = new BarDataSet(valueSet1, "WaterPercent");
        barDataSet1.setColor(Color.rgb(0, 155, 0));

        barDataSet1.setBarSpacePercent(50);
        dataSets = new ArrayList<>();
        dataSets.add(barDataSet1);

        return dataSets;
    }

    /**
     * Builds one label per bar: day numbers 1 to n for a month, 1 to 12 for a year, and short day
     * names for a week.
     */
    private ArrayList<String> getXAxisValues() {
        ArrayList<String> xAxis = new ArrayList<>();

        if (current_selected_value.equals("month")) {
            for (int j = 1; j <= total_quantity1.size(); j++) {

                xAxis.add(""+ j);
            }
        } else if (current_selected_value.equals("year")) {
            for (int j = 1; j <= 12; j++) {

                xAxis.add(""+ j);
            }
        } else {
            //week  ....7

            SimpleDateFormat fmt1 = new SimpleDateFormat("dd-MMM-yyyy");
            // The seven dates are rebuilt from currentDateForWeek here, into a local array that
            // hides the days_week field.
            Calendar cal1 = Calendar.getInstance();

            try {
                cal1.setTime(fmt1.parse(currentDateForWeek));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            Date today1 = cal1.getTime();
            String[] days_week = new String[7];
            days_week[0] = fmt1.format(today1);

            for (int i = 1; i < 7; i++) {
                cal1.add(
                        Calendar.DATE,
                        -1);
                Date prevDay1 = cal1.getTime();
                days_week[i] = fmt1.format(prevDay1);
            }

            String day_of_weeks = "Sun";
            // Goes from the oldest date to the newest, so the labels match the x positions that
            // getDataSet gives. If the newest day is a Sunday, the labels run Mon to Sun.
            for (int i = days_week.length - 1; i >= 0; i--) {
                weekDay(days_week[i]);

                // weekDay has just set dayOfWeek to a value from 1 to 7, so one of the cases
                // always replaces the label of the previous pass.
                switch(dayOfWeek) {
                    case 1   :
                        day_of_weeks = "Sun";
                        break;

                    case 2 :
                         day_of_weeks = "Mon";
                        break;

                    case 3 :
                        day_of_weeks = "Tue";
                        break;

                    case 4 :
                        day_of_weeks = "Wed";
                        break;

                    case 5 :
                        day_of_weeks = "Thu";
                        break;

                    case 6 :
                        day_of_weeks = "Fri";
                        break;

                    case 7 :
                        day_of_weeks = "Sat";
                        break;

                }
                xAxis.add(day_of_weeks);
            }


        }
        return xAxis;
    }

    /**
     * Maps currentMonth to its day count and draws that month. February has 29 days when
     * currentYear is a leap year. A name that matches no case draws nothing.
     */
    public void setCurrentMonth() {

        switch (currentMonth) {


            case "Jan":
                setValuesToGraph(31);
                break;


            case "Feb":
                if (isLeapYear(Integer.parseInt(currentYear)))
                    setValuesToGraph(29);
                else
                    setValuesToGraph(28);
                break;

            case "Mar":
                setValuesToGraph(31);
                break;

            case "Apr":
                setValuesToGraph(30);
                break;


            case"May":
                setValuesToGraph(31);
                break;


            case "Jun":
                setValuesToGraph(30);
                break;


            case "Jul":
                setValuesToGraph(31);
                break;


            case "Aug":
                setValuesToGraph(31);
                break;


            case "Sep":
                setValuesToGraph(30);
                break;


            case "Oct":
                setValuesToGraph(31);
                break;

            case "Nov":
                setValuesToGraph(30);
                break;


            case "Dec":
                setValuesToGraph(31);
                break;
        }

    }

    /**
     * Fills the month chart, where each day's bar is that day's intake as a percentage of that
     * day's plan. Entries are summed as ml, and entries in other units go through convert_to_ml.
     * The chart and the month indicator are refreshed at the end of each pass over a day.
     */
    public void setValuesToGraph(int size) {
        String unit="ml";
        total_quantity1.clear();
        // Days below 10 get a leading zero, so day 5 becomes "05" to match the "dd" part of the
        // stored keys.
        for (int i = 1; i <= size; i++) {

            ArrayList<String> tempquantity = new ArrayList<>();
            String temp1;
            if (i < 10) {
                temp1 = "0" + i;
            } else {
                temp1 = "" + i;
            }
            try {

                // If the lookup throws, the error is dropped and tempquantity stays empty, so that
                // day adds nothing to the sum.
                tempquantity = dbHelper1.getQuantityOnDate(dateKey(temp1));

            } catch (Exception e) {
            }

            float sum = 0;
            int val;
            if(tempquantity.size()>0) {

                for (int jk = 0; jk < tempquantity.size(); jk++) {

                    String[] temp_quantity = tempquantity.get(jk).split(" ");
                    // unit is declared outside the day loop, so a day with no entries keeps the
                    // unit of the last entry read on an earlier day.
                    unit=  temp_quantity[1];

                    if (unit.equals("ml")) {

                        val = Integer.parseInt(temp_quantity[0]);
                        sum = sum + val;

                    } else {
                        val = Integer.parseInt(temp_quantity[0]);
                        float temp_val=convert_to_ml(val);

                        sum = sum + temp_val;

                    }
                }
            }

            String date = dateKey(temp1);

            // When that unit is not ml, the plan is also passed through convert_to_ml before it is
            // used as the divisor.
            if(unit.equals("ml")){

                currentHydration_Plan = getcurrentHydrationPlan(date);

            }else {

                currentHydration_Plan = getcurrentHydrationPlan(date);

                currentHydration_Plan = convert_to_ml(currentHydration_Plan);

            }

            // Dividing the plan by 100 turns sum/plan into a percentage: a plan of 2000 gives 20,
            // and a sum of 1500 then gives 75.
            currentHydration_Plan = currentHydration_Plan / 100;
            // Without any usable plan the raw sum is kept
            float a = sum;
            // A plan of 0 falls back to the stored "Hydration_Plan" string, or "2300" when that
            // key is missing. 2300/100 gives 23, so 1150 ml becomes 50. A non-numeric stored
            // string makes parseFloat throw.
            if (currentHydration_Plan == 0){

                String hydration_plan= sharedPreferences.getString("Hydration_Plan", "2300");
                currentHydration_Plan = Float.parseFloat(hydration_plan);
                currentHydration_Plan = currentHydration_Plan / 100;

                if(currentHydration_Plan!=0) {
                    a = (sum / currentHydration_Plan);
                }

            }else{
                a = (sum / currentHydration_Plan);
            }
            total_quantity1.add(a);
            tempquantity.clear();
            if(values.size()!=0){
                values.clear();
            }
            // This runs inside the day loop, so values and the indicator are rebuilt after every
            // day. Until the last day, the partial sum is divided by the full size.
            month_progress = 0;
            for(int e=0;e<total_quantity1.size();e++){

                values.add(total_quantity1.get(e));

                month_progress = month_progress + total_quantity1.get(e);
                System.out.println("Month Progress " + month_progress);

            }
            // After the last day the result is the mean daily percentage, rounded. If 15 of 30
            // days are at 100 and the rest at 0, the result is 1500/30 = 50.
            month_progress = Math.round(month_progress / size);
            month_circular.setProgress(month_progress);
            month_progress_tv.setText(month_progress + "%");


            xAxisData();
        }
    }

    /**
     * Does the same daily percentage calculation as setValuesToGraph for the month in currentMonth
     * and currentYear, but does not touch values, the indicators or the chart. setValuesToGraph_
     * calls it once for each month.
     */
    public ArrayList<Float> setValuesToGraph_Temp_year(int size) {
        String unit="ml";
        total_quantity1.clear();
        for (int i = 1; i <= size; i++) {

            ArrayList<String> tempquantity = new ArrayList<>();
            String temp1;
            if (i < 10) {
                temp1 = "0" + i;
            } else {
                temp1 = "" + i;
            }
            try {

                tempquantity = dbHelper1.getQuantityOnDate(dateKey(temp1));
                System.out.println("Quantity--->"+temp1 + "-" + currentMonth + "-" + currentYear+ " tempquantity -->" + tempquantity );
            } catch (Exception e) {
            }


            float sum = 0;
            int val;
            if(tempquantity.size()>0) {

                for (int jk = 0; jk < tempquantity.size(); jk++) {

                    String[] temp_quantity = tempquantity.get(jk).split(" ");
                    unit=  temp_quantity[1];

                    if (unit.equals("ml")) {

                        val = Integer.parseInt(temp_quantity[0]);
                        sum = sum + val;

                    } else {
                        val = Integer.parseInt(temp_quantity[0]);
                        float temp_val=convert_to_ml(val);

                        sum = sum + temp_val;

                    }
                }
            }

            String date = dateKey(temp1);

            if(unit.equals("ml")){

                currentHydration_Plan = getcurrentHydrationPlan(date);
                System.out.println("@@@@@ currenthydrationplan  "+ currentHydration_Plan);

            }else {

                currentHydration_Plan = getcurrentHydrationPlan(date);

                currentHydration_Plan = convert_to_ml(currentHydration_Plan);

            }

            currentHydration_Plan = currentHydration_Plan / 100;
            // Without any usable plan the raw sum is kept
            float a = sum;
            if (currentHydration_Plan == 0){
                String hydration_plan = sharedPreferences.getString("Hydration_Plan", "2300");
                currentHydration_Plan = Float.parseFloat(hydration_plan);
                currentHydration_Plan = currentHydration_Plan / 100;

                if(currentHydration_Plan!=0) {
                    a = (sum / currentHydration_Plan);
                }

            }else{
                a = (sum / currentHydration_Plan);

            }
            total_quantity1.add(a);
            tempquantity.clear();
        }

        // This is the total_quantity1 field itself, so the caller must read it before the next
        // call clears and refills it.
        return total_quantity1;
    }

    /**
     * Computes all twelve months of currentYear. Each month's average daily percentage becomes one
     * bar, and their plain mean becomes the year indicator. currentMonth is overwritten on each
     * pass and ends as "Dec".
     */
    public void setValuesToGraph_() {
        // j runs from 1 to 12 and each case sets size, so the starting 30 is always replaced
        // before it is used.
        int size = 30;
        total_quantity_year_final.clear();

        for (int j = 1; j <= 12; j++) {
            switch (j) {


                case 1:
                    currentMonth = "Jan";
                    size = 31;
                    break;

                case 2:

                    currentMonth = "Feb";
                    size = isLeapYear(Integer.parseInt(currentYear)) ? 29 : 28;

                    break;

                case 3:
                    currentMonth = "Mar";
                    size = 31;

                    break;

                case 4:
                    currentMonth = "Apr";
                    size = 30;

                    break;

                case 5:
                    currentMonth = "May";
                    size = 31;

                    break;


                case 6:
                    currentMonth = "Jun";
                    size = 30;

                    break;


                case 7:
                    currentMonth = "Jul";
                    size = 31;

                    break;


                case 8:
                    currentMonth = "Aug";
                    size = 31;

                    break;


                case 9:
                    currentMonth = "Sep";
                    size = 30;

                    break;


                case 10:
                    currentMonth = "Oct";
                    size = 31;

                    break;

                case 11:
                    currentMonth = "Nov";
                    size = 30;

                    break;


                case 12:
                    currentMonth = "Dec";
                    size = 31;

                    break;
            }

            // The returned list is summed before the next month's call refills it.
            total_quantity_year = setValuesToGraph_Temp_year(size);
            float year_val = 0;
            for (int jk = 0; jk < total_quantity_year.size(); jk++) {
                year_val = year_val + total_quantity_year.get(jk);


            }
            // Divides by the month's day count, so a 31-day month with a total of 1550 averages
            // 50.
            year_val = year_val / size;

            total_quantity_year_final.add(year_val);

        }

        if(values.size()!=0){
            values.clear();
        }
        year_progress = 0;
        for(int e=0;e<total_quantity_year_final.size();e++){

            values.add(total_quantity_year_final.get(e));

            year_progress = year_progress + total_quantity_year_final.get(e);
        }
        // Unlike the week and month indicators, the year value is not rounded, so it can show a
        // value such as "41.666668%".
        year_progress = year_progress / 12;
        year_circular.setProgress(year_progress);
        year_progress_tv.setText(year_progress + "%");

        xAxisData();
    }

    /**
     * Fills the week chart from the size days ending at currentDateForWeek, using the same summing
     * and percentage rules as setValuesToGraph. The seven dates are stored in the days_week field
     * with the newest first.
     */
    public void setValuesToGraph_Week(int size) {
        total_quantity_week.clear();
        SimpleDateFormat fmt1 = new SimpleDateFormat("dd-MMM-yyyy");
        Calendar cal1 = Calendar.getInstance();

        try {
            // If currentDateForWeek does not parse, the stack trace is printed and the calendar
            // stays at the current time, so the window ends today.
            cal1.setTime(fmt1.parse(currentDateForWeek));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Date today1 = cal1.getTime();
        days_week = new String[size];
        days_week[0] = fmt1.format(today1);

        for (int i = 1; i < size; i++) {
            cal1.add(
                    Calendar.DATE,
                    -1);
            Date prevDay1 = cal1.getTime();
            days_week[i] = fmt1.format(prevDay1);
        }
        System.out.println("!!!!!!! size --->"+ size );
        System.out.println("!!!!!!! Lenth --->"+days_week.length);
        String unit ="ml";
        for (int i = 0; i < days_week.length; i++) {

            ArrayList<String> tempquantity = new ArrayList<>();

            try {

                // The "dd-MMM-yyyy" strings are used as keys directly, since they come from the
                // default-locale format that getCurrentDate also uses.
                tempquantity = dbHelper1.getQuantityOnDate(days_week[i]);
                System.out.println("!!!!! tempquantity "+tempquantity);
            } catch (Exception e) {
            }

            float sum = 0;
            int val;
            if(tempquantity.size()>0) {

                for (int jk = 0; jk < tempquantity.size(); jk++) {

                    String[] temp_quantity = tempquantity.get(jk).split(" ");
                    unit=  temp_quantity[1];

                    if (unit.equals("ml")) {

                        val = Integer.parseInt(temp_quantity[0]);

                        sum = sum + val;


                    } else {
                        val = Integer.parseInt(temp_quantity[0]);
                        float temp_val=convert_to_ml(val);

                        sum = sum + temp_val;


                    }


                }

            }

            // As in the month method, the unit carried over from the last entry read decides
            // whether the plan is converted.
            if(unit.equals("ml")){

                currentHydration_Plan = getcurrentHydrationPlan(days_week[i]);

            }else {

                currentHydration_Plan = getcurrentHydrationPlan(days_week[i]);
                currentHydration_Plan = convert_to_ml(currentHydration_Plan);

            }

            currentHydration_Plan = currentHydration_Plan / 100;
            // Without any usable plan the raw sum is kept
            float a = sum;
            if (currentHydration_Plan == 0){

                String hydration_plan= sharedPreferences.getString("Hydration_Plan", "2300");
                currentHydration_Plan = Float.parseFloat(hydration_plan);
                currentHydration_Plan = currentHydration_Plan / 100;

                if(currentHydration_Plan!=0) {
                    a = (sum / currentHydration_Plan);
                }

            }else{
                a = (sum / currentHydration_Plan);

            }
            total_quantity_week.add(a);


            tempquantity.clear();
            if(values.size()!=0){
                values.clear();
            }
            System.out.println("!!!!!!! total quantity lenth --->"+ total_quantity_week.size());

            week_progress = 0;
            for(int e=0;e<total_quantity_week.size();e++){
                values.add(total_quantity_week.get(e));
                week_progress += total_quantity_week.get(e);

            }
            // Rounded mean over all size days. Percentages that sum to 420 over 7 days give 60.
            week_progress = Math.round(week_progress / size);
            week_circular.setProgress(week_progress);


            week_progress_tv.setText(week_progress + "%");
            xAxisData();

        }



    }


    /**
     * Builds the seven-day window that ends at currentDateForWeek. The start date is written back
     * after a parse and format round trip, and current_day1 gets the "MMM dd - MMM dd" label from
     * the oldest day to the newest.
     */
    public void calculatePreviousDays(){

        SimpleDateFormat fmt = new SimpleDateFormat("MMM dd");
        SimpleDateFormat fmt1 = new SimpleDateFormat("dd-MMM-yyyy");
        Calendar cal1 = Calendar.getInstance();

        try {
            cal1.setTime(fmt1.parse(currentDateForWeek ));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Date today1 = cal1.getTime();
        String[] days_week1 = new String[7];

        String[] days_week = new String[7];
        days_week[0] = fmt1.format(today1);
        days_week1[0] = fmt.format(today1);


        for (int i = 1; i < 7; i++) {
            cal1.add(
                    Calendar.DATE,
                    -1);
            Date prevDay1 = cal1.getTime();
            days_week[i] = fmt1.format(prevDay1);
            days_week1[i] = fmt.format(prevDay1);


        }
       // Index 0 is the newest day, so the end date does not move and only gets its normalized
       // form.
       currentDateForWeek=days_week[0];
        // For a window ending 10 Mar, this gives "Mar 04 - Mar 10".
        current_day1 = days_week1[days_week1.length-1] +" - "+ days_week1[0];


    }
    /**
     * Moves the window end seven days later and rebuilds the label, so a window ending 10 Mar
     * moves to one ending 17 Mar, labelled "Mar 11 - Mar 17".
     */
    public void calculatePreviousDaysNext(){

        SimpleDateFormat fmt = new SimpleDateFormat("MMM dd");
        SimpleDateFormat fmt1 = new SimpleDateFormat("dd-MMM-yyyy");
        Calendar cal1 = Calendar.getInstance();

        try {
            // add runs only after a successful parse. If the parse fails, the window ends today
            // and is not moved.
            cal1.setTime(fmt1.parse(currentDateForWeek ));
            cal1.add(
                    Calendar.DATE,
                    7);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Date today1 = cal1.getTime();
        String[] days_week1 = new String[7];

        String[] days_week = new String[7];
        days_week[0] = fmt1.format(today1);
        days_week1[0] = fmt.format(today1);


        for (int i = 1; i < 7; i++) {
            cal1.add(
                    Calendar.DATE,
                    -1);
            Date prevDay1 = cal1.getTime();
            days_week[i] = fmt1.format(prevDay1);
            days_week1[i] = fmt.format(prevDay1);

        }

        currentDateForWeek = days_week[0];
        current_day1 = days_week1[days_week1.length-1] +" - "+ days_week1[0];



    }

    /**
     * Moves the window end seven days earlier and rebuilds the label, so a window ending 10 Mar
     * moves to one ending 03 Mar, labelled "Feb 25 - Mar 03" in a year without 29 Feb.
     */
    public void calculatePreviousDaysBefore(){

        SimpleDateFormat fmt = new SimpleDateFormat("MMM dd");
        SimpleDateFormat fmt1 = new SimpleDateFormat("dd-MMM-yyyy");
        Calendar cal1 = Calendar.getInstance();

        try {
            // As in the next-week method, a failed parse skips the -7 step and leaves the calendar
            // at today.
            cal1.setTime(fmt1.parse(currentDateForWeek ) );

            cal1.add(
                    Calendar.DATE,
                    -7);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Date today1 = cal1.getTime();
        String[] days_week1 = new String[7];

        String[] days_week = new String[7];
        days_week[0] = fmt1.format(today1);
        days_week1[0] = fmt.format(today1);


        for (int i = 1; i < 7; i++) {
            cal1.add(
                    Calendar.DATE,
                    -1);
            Date prevDay1 = cal1.getTime();
            days_week[i] = fmt1.format(prevDay1);
            days_week1[i] = fmt.format(prevDay1);


        }
       currentDateForWeek=days_week[0];
        current_day1 = days_week1[days_week1.length-1] +" - "+ days_week1[0];


    }



    /**
     * Opens the helper, reads the plan stored for the given "dd-MMM-yyyy" date, and closes the
     * helper again before returning. The callers treat a returned 0 as having no plan for that
     * day.
     */
    public int getcurrentHydrationPlan(String date) {
        int h_plan = 0;
        dbHelper1.open();
        h_plan = dbHelper1.getHydrationPlan(date);
        dbHelper1.close();

        return h_plan;
    }

    /**
     * Rows are keyed by getCurrentDate's "dd-MMM-yyyy" in the default locale, while currentMonth
     * is an English name, so the key for a day of currentMonth goes through both formats.
     */
    private String dateKey(String day) {
        String key = day + "-" + currentMonth + "-" + currentYear;
        try {
            // For example "05", "Mar" and "2024" are parsed as English text and then formatted
            // again in the default locale. With an English default locale the key stays
            // "05-Mar-2024".
            return new SimpleDateFormat("dd-MMM-yyyy").format(new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH).parse(key));
        } catch (ParseException e) {
            // If the English parse fails, the joined text is returned unchanged as the key.
            return key;
        }
    }

    /**
     * Formats the current device date in the default locale, and it is the date format every
     * stored key and window calculation here uses.
     */
    public String getCurrentDate(){

        Calendar cal = Calendar.getInstance();
        Date today = cal.getTime();
        SimpleDateFormat fmt = new SimpleDateFormat("dd-MMM-yyyy");
        return fmt.format(today);
    }

    /**
     * Divides by convert_to_floz, so 10 becomes about 295.7. It is used both for entries not in ml
     * and for the plan of such days.
     */
    public float convert_to_ml(float qty) {

        float val;
        val = qty / convert_to_floz;
        return val;

    }
    /**
     * Applies the Gregorian rules. 2024 is a leap year, 1900 fails the century test and is not,
     * and 2000 passes again through the divisible-by-400 test.
     */
    public boolean isLeapYear(int year) {
        boolean isLeapYear;

        isLeapYear = (year % 4 == 0);
        isLeapYear = isLeapYear && (year % 100 != 0);
        isLeapYear = isLeapYear || (year % 400 == 0);
        return isLeapYear;
    }

    /**
     * Labels each bar with its value rounded to a whole number, so 74.6 is shown as "75".
     */
    public class MyValueFormatter implements ValueFormatter {




        @Override
        public String getFormattedValue(float value ) {
            return ""+ Math.round(value);
        }
    }

    /**
     * Parses a "dd-MMM-yyyy" date and stores its Calendar day of the week in dayOfWeek rather than
     * returning it. If parsing fails, the current day's weekday is stored.
     */
    public void weekDay(String date){
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy");
        Calendar c = Calendar.getInstance();

        try {
            c.setTime(sdf.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        dayOfWeek = c.get(Calendar.DAY_OF_WEEK);
        System.out.println("week day in integer-->" + dayOfWeek);


    }

    /**
     * Detaching and reattaching the fragment whenever it becomes visible destroys and rebuilds its
     * view, so onCreateView reloads the data and redraws the retained mode.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            getFragmentManager().beginTransaction().detach(this).attach(this).commit();
        }
    }
    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();
        System.out.println("####### onResume "+ current_selected_value);

    }

    /**
     * Clears the cached lists and closes the helper if one was created. Before that it asks the
     * runtime to finalize and collect, and it deletes the app's cache directory.
     */
    @Override
    public void onDestroy() {
        Runtime.getRuntime().runFinalization();
        Runtime.getRuntime().gc();
        deleteCache(this.getActivity());
        freeMemory();
        if(quantity_array1.size()!=0)
            quantity_array1.clear();
        if(date_array.size()!=0)
            date_array.clear();
        if(values.size()!=0)
            values.clear();
        if(total_quantity1.size()!=0)
            total_quantity1.clear();
        if (total_quantity_week.size()!=0)
            total_quantity_week.clear();
        if(total_quantity_year.size()!=0)
            total_quantity_year.clear();
        if(total_quantity_year_final.size()!=0)
            total_quantity_year_final.clear();
        if(dbHelper1!=null)
        dbHelper1.close();

        super.onDestroy();
    }

    /**
     * Deletes the app's cache directory and everything in it. Any exception is swallowed, so the
     * caller is never told about a failure.
     */
    public static void deleteCache(Context context) {
        try {
            File dir = context.getCacheDir();
            deleteDir(dir);
        } catch (Exception e) {
        }
    }

    /**
     * Deletes a directory depth first and stops at the first child that cannot be deleted,
     * returning false and leaving the rest in place. A plain file is deleted directly, and null or
     * a path that does not exist gives false.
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
     * Requests finalization and garbage collection. The runtime is free to ignore both requests.
     */
    public void freeMemory() {
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
    }
}
