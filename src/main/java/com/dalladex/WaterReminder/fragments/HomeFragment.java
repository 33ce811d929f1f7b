/*
 * Runs the home screen of a water-intake tracker: a wave gauge shows today's intake against a
 * daily goal, a list shows today's drinks, a grid offers drink presets and saved custom drinks,
 * and a sticker strip picks a custom cup image. onCreateView reads the unit, goal and serving
 * settings from SharedPreferences and the saved drinks from CategoryDBHelper, then fills the grid
 * and list and attaches the handlers. Tapping add water first recomputes today's total with
 * setProgresSeekBar. It then limits the new total to setMax, saves a row through savecategoryInDB
 * and inserts the entry into the list. The lists time_array, quantity_array and bitmaps, the
 * counter progress_added and the preference keys CurrentMl and AddorNot are shared by all
 * handlers. setProgresSeekBar only appends and adds, so every caller clears quantity_array and
 * bitmaps and zeroes progress_added first.
 */
package com.dalladex.WaterReminder.fragments;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.constraint.solver.widgets.Helper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalladex.WaterReminder.InputFilterMinMax;
import com.dalladex.WaterReminder.R;
import com.dalladex.WaterReminder.database.CategoryDBHelper;
import com.dalladex.WaterReminder.pojo.Item;
import com.jrummyapps.android.colorpicker.ColorPickerDialog;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.thekhaeng.pushdownanim.PushDownAnim;
import com.yangp.ypwaveview.YPWaveView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;

public class HomeFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Name of the private SharedPreferences file holding units, goal, current serving, selection
     * position and first-run state.
     */
    public static final String MyPREFERENCES = "MyWater";
    private static final String TAG = "HomeActivity";
    /**
     * Factor from millilitres to US fluid ounces; convert_to_fl_oz multiplies by it and
     * convert_to_ml divides by it. For example, 200 ml * 0.033814 = 6.76, which rounds to the "7
     * fl oz" used as the default serving.
     */
    private static float convert_to_floz = 0.033814f;

    /**
     * Wave gauge whose maximum is the daily goal (setMax) and whose progress is today's summed
     * intake.
     */
    YPWaveView circularSeekBar;
    TextView tv_selectqty;
    Button cancel_mug, ok_mug, cancel_selectqty, ok_selectqty, cancel_customeMug, ok_customMug;
    ImageButton addWater_btn, addWater_selected, nextTime_imageButton, addWater_selected_glass;
    private SlidingUpPanelLayout mLayout;
    CategoryDBHelper dbHelper1;
    LinearLayout linear1;
    /**
     * One button per cup sticker, created by createStickerLayout; each button's index is also its
     * view id and tag.
     */
    ImageButton[] customeMugs_imageButtons;
    HorizontalScrollView customeMug_HorizontalScrollView;
    LinearLayout dragLayout;
    RelativeLayout relativeLayout_customeMug, Rlayout_selectqty;
    TextView nextTime_time, nextTime_quantity;
    TextView intake_progress_measure_tv, intake_target_measure_tv, glass_quantity;
    ScrollView custome_scroll;
    RelativeLayout mugs_RLayout;
    ImageButton share;
    EditText editText_customMug, custome_ml_edt;
    TextView custom_cup_units;
    TextView addWater_quantity;
    TextView dialy_target_tv;
    NumberPicker degree_hydration_np, getDegree_hydration_custome_np;
    String currentMonth;
    String currentYear;
    GridView grid_root_vertical;
    /**
     * Cursor over saved custom drinks. Column 1 is read as the sticker index, column 2 as the
     * three-line drink title and column 3 as the color code.
     */
    Cursor cursor_images;
    MyAdapter1 myAdapter;
    RecyclerView recyclerView;
    CustomeGridViewAdapter customGridAdapter;
    /**
     * time_array, quantity_array and bitmaps are parallel lists. MyAdapter1 indexes all three by
     * the same position and counts rows from time_array, so they must stay in the same order and
     * length.
     */
    ArrayList<String> time_array = new ArrayList<String>();
    ArrayList<String> quantity_array = new ArrayList<String>();
    /**
     * Today's quantities as stored in the database, in whichever unit they were saved, before
     * conversion to the current unit.
     */
    ArrayList<String> quantity_array_temp = new ArrayList<String>();
    /**
     * Database row ids for today's entries. Delete and edit look them up by list position.
     */
    ArrayList<String> ids = new ArrayList<String>();
    View view;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    ProgressDialog progressDialog;
    /**
     * edited_qty_dilog holds the amount chosen in the edit dialog, and setMax holds the daily goal
     * rounded to a whole number.
     */
    int edited_qty_dilog, arraySize = 1,
            setMax;
    /**
     * Date of the newest saved entry. It stays null until the first entry clears isFirstTime, so
     * on first run the gauge starts at 0.
     */
    String lastDate = null;

    String type;
    ArrayList<Item> gridArray = new ArrayList<Item>();
    String time_interval;
    /**
     * Current serving as "<amount> <unit>". It is written by calculateQuantity and the
     * custom-drink form and mirrored in the CurrentMl preference.
     */
    String current_ml = null;
    /**
     * Running sum of today's entries. setProgresSeekBar adds onto it, so callers reset it to 0
     * before calling.
     */
    int progress_added = 0;
    /**
     * Bitmaps of drawables cup_0 through cup_23. A sticker's index here matches selectedBtnId and
     * the "cup_<n>" name saved with a custom drink.
     */
    ArrayList<Bitmap> stickerimages = new ArrayList<Bitmap>();
    int selectedBtnId = 0;
    Animation pulse;
    /**
     * PNG bytes of the cup image currently selected. They are stored with each saved entry and
     * decoded for the glass preview.
     */
    byte[] mugDrwableBitmap;
    ArrayList<Bitmap> bitmaps = new ArrayList<Bitmap>();
    /**
     * Color code used for custom drinks. Grid getView also overwrites it with each item it binds.
     */
    int selectedColorForMug = 0;
    /**
     * holder_mug is the highlighted grid cell and selectedbut is the highlighted sticker; each
     * click clears the old highlight before setting the new one.
     */
    ImageButton holder_mug, selectedbut;
    /**
     * Four blue shades; randomColor picks one of them as the background of each list row.
     */
    List<Integer> colors = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflating first is required, since every findViewById below searches this view.
        view = inflater.inflate(R.layout.home, container, false);
        dbHelper1 = new CategoryDBHelper(getActivity());

        circularSeekBar = (YPWaveView) view.findViewById(R.id.circularprogressBar);
        addWater_btn = (ImageButton) view.findViewById(R.id.addWater);
        addWater_selected = (ImageButton) view.findViewById(R.id.addWater_selected);
        dragLayout = (LinearLayout) view.findViewById(R.id.dragView);
        nextTime_time = (TextView) view.findViewById(R.id.nextTime_time);
        nextTime_quantity = (TextView) view.findViewById(R.id.nextTime_quantity);
        nextTime_imageButton = (ImageButton) view.findViewById(R.id.nextTime_imageButton);
        addWater_quantity = (TextView) view.findViewById(R.id.addWater_quantity);
        intake_progress_measure_tv = (TextView) view.findViewById(R.id.intake_progress_tv_measure);
        intake_target_measure_tv = (TextView) view.findViewById(R.id.intake_goal_tv_measure);
        dialy_target_tv = (TextView) view.findViewById(R.id.dialy_target_tv);
        relativeLayout_customeMug = (RelativeLayout) view.findViewById(R.id.linear_customeMug);
        editText_customMug = (EditText) view.findViewById(R.id.editText_customMug);
        custome_ml_edt = (EditText) view.findViewById(R.id.cusome_ml_edt);
        custom_cup_units = (TextView) view.findViewById(R.id.custome_cup_units);
        cancel_customeMug = (Button) view.findViewById(R.id.cancel_custome_mug);
        ok_customMug = (Button) view.findViewById(R.id.ok_custome_mug);
        degree_hydration_np = (NumberPicker) view.findViewById(R.id.degree_hydration);
        getDegree_hydration_custome_np = (NumberPicker) view.findViewById(R.id.degree_hydration_custome);
        customeMug_HorizontalScrollView = (HorizontalScrollView) view.findViewById(R.id.horizontal_scroll_customeMug);
        linear1 = (LinearLayout) view.findViewById(R.id.linear1);
        mugs_RLayout = (RelativeLayout) view.findViewById(R.id.mugs_Rlayout);
        grid_root_vertical = (GridView) view.findViewById(R.id.grid_view);
        cancel_mug = (Button) view.findViewById(R.id.cancel_dialog_mug);
        ok_mug = (Button) view.findViewById(R.id.ok_dialogue_mug);
        Rlayout_selectqty = (RelativeLayout) view.findViewById(R.id.Rlayout_selectqty);
        tv_selectqty = (TextView) view.findViewById(R.id.tv_selectqty);
        cancel_selectqty = (Button) view.findViewById(R.id.cancel_selectqty);
        ok_selectqty = (Button) view.findViewById(R.id.ok_selectqty);
        custome_scroll = (ScrollView) view.findViewById(R.id.custome_scroll);
        addWater_selected_glass = (ImageButton) view.findViewById(R.id.addWater_selected_glass);
        glass_quantity = (TextView) view.findViewById(R.id.glass_quantity);
        share = (ImageButton) view.findViewById(R.id.share);

        pulse = AnimationUtils.loadAnimation(getActivity(), R.anim.heartpulseanimation);

        // mug0 is the fallback cup image; the loop below replaces it with a stored image for today
        // when one exists.
        mugDrwableBitmap = convertBitmapToByte(BitmapFactory.decodeResource(
                getResources(), R.drawable.mug0));

        String today = getCurrentDate();
        dbHelper1.open();
        quantity_array_temp = dbHelper1.getQuantity_All(today);
        // The loop visits every image row for today in cursor order, so mugDrwableBitmap ends up
        // holding the last row's image.
        Cursor c = dbHelper1.RetrieveImagesFromDB(today);
        if (c != null) {
            if (c.moveToFirst()) {
                do {
                    mugDrwableBitmap = convertBitmapToByte(convertToBitmap(c.getBlob(0)));
                } while (c.moveToNext());
            }
        }
        c.close();
        dbHelper1.close();

        colors.add(Color.rgb(29, 166, 249));
        colors.add(Color.rgb(101, 189, 240));
        colors.add(Color.rgb(88, 172, 250));
        colors.add(Color.rgb(3, 169, 244));

        // Looks up cup_0 through cup_23 by name. Each must exist as a bitmap drawable, or the
        // lookup or the BitmapDrawable cast fails.
        for (int i = 0; i < 24; i++) {
            String str_id = "cup_" + i;
            int resId = getActivity().getResources().getIdentifier(str_id,
                    "drawable", getActivity().getPackageName());
            Bitmap bm = ((BitmapDrawable) getResources().getDrawable(resId)).getBitmap();

            stickerimages.add(bm);
        }

        // Clearing both containers before createStickerLayout means it adds a fresh set of 24
        // buttons and places linear1 back into the scroll view as its child.
        linear1.removeAllViews();
        customeMug_HorizontalScrollView.removeAllViews();

        // The count of 24 matches the number of bitmaps loaded into stickerimages above.
        createStickerLayout(24);

        // picker positions 0..200 are displayed as -100..100 (percent hydration)
        String[] as = new String[201];
        for (int i = 0; i < as.length; i++) {
            as[i] = Integer.toString(i - 100);
        }

        // Position 180 is shown as "80". The custom-drink OK handler subtracts 100 from the
        // position, so the default custom drink is 80 % hydration.
        degree_hydration_np.setMaxValue(200);
        degree_hydration_np.setMinValue(0);
        degree_hydration_np.setWrapSelectorWheel(true);
        degree_hydration_np.setDisplayedValues(as);
        degree_hydration_np.setValue(180);

        // The custom serving picker runs from 50 to 1000 and starts at 100, wrapping at both ends.
        getDegree_hydration_custome_np.setMaxValue(1000);
        getDegree_hydration_custome_np.setMinValue(50);
        getDegree_hydration_custome_np.setWrapSelectorWheel(true);
        getDegree_hydration_custome_np.setValue(100);

        sharedPreferences = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        editor.apply();
        editor.commit();

        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Loading Please wait");

        addWater_selected_glass.setImageBitmap(convertToBitmap(mugDrwableBitmap));

        // Shows the saved CurrentMl serving under the glass when it exists; otherwise shows the
        // default serving for the selected unit.
        if (sharedPreferences.getString("Water_units", "ml").equals("ml")) {
            glass_quantity.setText(sharedPreferences.getString("CurrentMl", "200 ml"));
        } else {
            glass_quantity.setText(sharedPreferences.getString("CurrentMl", "7 fl oz"));
        }
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        // Width is used for both sides, so the gauge is a square half the screen width.
        circularSeekBar.getLayoutParams().width = width / 2;
        circularSeekBar.getLayoutParams().height = width / 2;
        circularSeekBar.setWaveStrong(70);

        // The goal is stored as a string, parsed as a float and rounded. For example, "2000.6"
        // becomes 2001; when the key is missing the goal is 2000.
        setMax =
                Math.round(Float.parseFloat(sharedPreferences.getString(
                        "Hydration_Plan", "2000")));

        // Posts the goal to the gauge on the main thread after 500 ms; onResume sets it again
        // directly.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                circularSeekBar.setMax(setMax);
                System.out.println("^^^^^^^^^^^^^^^^ Home fragment setmax-------->" + setMax);
                System.out.println("^^^^^^^^^^^^^^^^ Home fragment getmax-------->" +
                        circularSeekBar.getMax());
            }
        }, 500);

        // In ml mode, goals above 1000 are shown in litres, so 2000 becomes "2.0 Ltr" while
        // exactly 1000 stays "1000 ml". Fluid-ounce goals are always shown unconverted.
        if (sharedPreferences.getString("Water_units", "ml").equals("ml")) {
            if (setMax > 1000) {
                intake_target_measure_tv.setText(convert_ml_toLtrs(setMax) + " Ltr");
            } else {
                intake_target_measure_tv.setText(setMax + " " + sharedPreferences.getString(
                        "Water_units", "ml"));
            }
        } else {
            intake_target_measure_tv.setText(setMax + " " + sharedPreferences.getString(
                    "Water_units", "ml"));
        }
        dialy_target_tv.setText(setMax + " " + sharedPreferences.getString("Water_units",
                "ml"));

        // The next reminder time is the current time plus TimeInterval minutes (60 when unset),
        // formatted as a 12-hour clock time.
        time_interval =
                getCurrentTimeInterval(Integer.parseInt(sharedPreferences.getString("TimeInterval",
                        "60")));
        nextTime_time.setText(time_interval + "\n NextTime");

        if (sharedPreferences.getString("Water_units", "ml").equals("ml")) {
            nextTime_quantity.setText(sharedPreferences.getString("CurrentMl", "200 ml"));
            addWater_quantity.setText(sharedPreferences.getString("CurrentMl", "200 ml"));
        } else {
            nextTime_quantity.setText(sharedPreferences.getString("CurrentMl", "7 fl oz"));
            addWater_quantity.setText(sharedPreferences.getString("CurrentMl", "7 fl oz"));
        }

        // The adapter reads the fragment's lists directly, so refreshing a list and calling
        // notifyDataSetChanged is enough to update the rows.
        myAdapter = new MyAdapter1();
        recyclerView = (RecyclerView) view.findViewById(R.id.list);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(myAdapter);

        // Seven fixed presets whose titles use the three-line format "name\n<percent>
        // %hydration\n<amount> <unit>", which calculateQuantity parses. The amounts follow the
        // selected unit.
        if (sharedPreferences.getString("Water_units", "ml").equals("ml")) {
            gridArray.clear();

            gridArray.add(new Item(BitmapFactory.decodeResource(getResources(), R.drawable.mug0),
                    "Water\n100 %hydration\n200 ml ", 0));
            gridArray.add(new Item(BitmapFactory.decodeResource(getResources(), R.drawable.mug1),
                    "Juice\n80 %hydration\n100 ml ", 0));
            gridArray.add(new Item(BitmapFactory.decodeResource(getResources(), R.drawable.mug2),
                    "Tea\n-50 %hydration\n100 ml ", 0));
            gridArray.add(new Item(BitmapFactory.decodeResource(getResources(), R.drawable.mug3),
                    "Coffee\n-50 %hydration\n100 ml ", 0));
            gridArray.add(new Item(BitmapFactory.decodeResource(getResources(), R.drawable.mug4),
                    "Beer\n-50 %hydration\n100 ml ", 0));
            gridArray.add(new Item(BitmapFactory.decodeResource(getResources(), R.drawable.mug5),
                    "Milk\n80 %hydration\n100 ml ", 0));
            gridArray.add(new Item(BitmapFactory.decodeResource(getResources(), R.drawable.mug6),
                    "Coconut\n95 %hydration\n100 ml ", 0));

        } else {
            gridArray.clear();

            gridArray.add(new Item(BitmapFactory.decodeResource(getResources(), R.drawable.mug0),
                    "Water\n100 %hydration\n7 fl oz", 0));
            gridArray.add(new Item(BitmapFactory.decodeResource(getResources(), R.drawable.mug1),
                    "Juice\n80 %hydration\n3 fl oz", 0));
            gridArray.add(new Item(BitmapFactory.decodeResource(getResources(), R.drawable.mug2),
                    "Tea\n-50 %hydration\n3 fl oz", 0));
            gridArray.add(new Item(BitmapFactory.decodeResource(getResources(), R.drawable.mug3),
                    "Coffee\n-50 %hydration\n3 fl oz", 0));
            gridArray.add(new Item(BitmapFactory.decodeResource(getResources(), R.drawable.mug4),
                    "Beer\n-50 %hydration\n3 fl oz", 0));
            gridArray.add(new Item(BitmapFactory.decodeResource(getResources(), R.drawable.mug5),
                    "Milk\n80 %hydration\n3 fl oz", 0));
            gridArray.add(new Item(BitmapFactory.decodeResource(getResources(), R.drawable.mug6),
                    "Coconut\n95 %hydration\n3 fl oz", 0));
        }

        // Saved custom drinks are appended after the presets and before the custom-mug cell that
        // is added last.
        dbHelper1.open();
        cursor_images = dbHelper1.RetrieveQuantityFromDB();
        System.out.println("#$#$#$ quantity cursor " + cursor_images.getCount());
        String addOrNot = sharedPreferences.getString("AddorNot", "Add");
        if (cursor_images.getCount() > 0) {
            while (cursor_images.moveToNext()) {
                String tempQuantity1 = cursor_images.getString(2);
                System.out.println("#$#$#$ quantity cursor tempQuantity1 " + tempQuantity1);

                // calculateQuantity also writes the AddorNot preference, so the user's choice is
                // put back after this loop.
                String tempPercentage = calculateQuantity(tempQuantity1);

                // The stored sticker index becomes the drawable name "cup_<n>", which gives the
                // cell image.
                int btnId = Integer.parseInt(cursor_images.getString(1));
                selectedColorForMug = Integer.parseInt(cursor_images.getString(3));

                // calculateQuantity returns "<amount> <unit>". For example, "Tea\n-50
                // %hydration\n100 ml" gives "50 ml", which splits into 50 and "ml".
                String[] quanti = tempPercentage.split(" ");

                int tempQty1 = Integer.parseInt(quanti[0]);

                String units = quanti[1];

                if (sharedPreferences.getString("Water_units", "ml").equals("ml")) {
                    if (!units.equals("ml")) {
                        String newQty = convert_to_ml(tempQty1) + " ml";
                    }
                } else {
                    if (units.equals("ml")) {
                        String newQty = convert_to_fl_oz(tempQty1) + " fl oz";
                    }
                }

                String str_id = "cup_" + btnId;
                int resId = getActivity().getResources().getIdentifier(str_id,
                        "drawable", getActivity().getPackageName());

                gridArray.add(new Item(BitmapFactory.decodeResource(getResources(), resId),
                        tempQuantity1, selectedColorForMug));
            }
        }
        // Restores the AddorNot value read before the loop, undoing what calculateQuantity wrote
        // for each saved drink.
        editSharedPreferences("AddorNot", addOrNot);
        cursor_images.close();
        dbHelper1.close();

        // The custom-mug cell must stay last, because the grid adapter opens the custom-drink form
        // for position data.size() - 1, and new custom drinks are inserted at that position.
        gridArray.add(new Item(BitmapFactory.decodeResource(getResources(), R.drawable.custome_mug),
                "Custom mug", selectedColorForMug));

        customGridAdapter = new CustomeGridViewAdapter(getActivity(), R.layout.row_grid, gridArray);

        myAdapter.notifyDataSetChanged();

        // lastDate is only read once an entry has been added, because adding water sets
        // isFirstTime to false.
        if (!sharedPreferences.getBoolean("isFirstTime", true)) {
            dbHelper1.open();
            lastDate = dbHelper1.getLastDate();
            dbHelper1.close();
        }

        String presentDate = getCurrentDate();
        Date d1 = convertStringToDate(presentDate);

        // compareTwoDates returns 1 only when today is later than lastDate. Any other result,
        // including one involving a null date, reloads today's times and recomputes the total
        // after 500 ms.
        if (lastDate != null) {
            Date d2 = convertStringToDate(lastDate);
            int i = compareTwoDates(d1, d2);
            if (i != 1) {
                dbHelper1.open();
                time_array = dbHelper1.getTime_All(presentDate);
                dbHelper1.close();

                // progress_added and quantity_array are reset because setProgresSeekBar only adds
                // to them.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        progress_added = 0;
                        quantity_array.clear();
                        setProgresSeekBar();
                    }
                }, 500);
            }
        } else {
            // No earlier entry exists, so the gauge starts empty.
            circularSeekBar.setProgress(0);
        }

        share.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                shareApp(v);
            }
        });

        PushDownAnim.setPushDownAnimTo(addWater_btn)
                .setScale(1, 15f).setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                // The button is disabled for 500 ms, so a second tap inside that window does
                // nothing.
                addWater_btn.setEnabled(false);
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        addWater_btn.setEnabled(true);
                    }
                }, 500);

                // Rebuilds today's total from the database so currentProgress includes every
                // stored entry before the new serving is applied.
                quantity_array.clear();
                progress_added = 0;

                bitmaps.clear();
                setProgresSeekBar();

                int currentProgress = progress_added;
                String quant;
                if (sharedPreferences.getString("Water_units", "ml").equals("ml")) {
                    quant = sharedPreferences.getString("CurrentMl", "200 ml");
                } else {
                    quant = sharedPreferences.getString("CurrentMl", "7 fl oz");
                }

                // The first token is the serving amount, for example 200 from "200 ml". CurrentMl
                // always holds a positive amount; whether it adds or subtracts comes from
                // AddorNot.
                String[] quanti = quant.split(" ");
                // removed first holds the amount left until the goal, then is reused to hold the
                // new total.
                int removed = setMax - currentProgress;

                // At or above the goal, the gauge shows full and a message appears; no entry is
                // saved.
                if (progress_added >= setMax) {
                    circularSeekBar.setMax(setMax);
                    circularSeekBar.setProgress(setMax);
                    showDialogue("You Already reached your goal if u want add more water plese increase your intake goal in settings");
                } else {
                    // Example with setMax 2000 and a 200 ml serving. At 1900 the remaining 100 is
                    // less than 200, so Add mode gives 1900 + 100 = 2000, stopping at the goal,
                    // and Not mode gives 1900 - 200 = 1700. At 500, Add gives 700.
                    if (removed >= Integer.parseInt(quanti[0])) {
                        if (sharedPreferences.getString("AddorNot", "Add").equals("Add")) {
                            removed = currentProgress
                                    + Integer.parseInt(quanti[0]);
                        } else {
                            int temp_removed = Integer.parseInt(quanti[0]);
                            removed = currentProgress - temp_removed;
                        }
                    } else {
                        if (sharedPreferences.getString("AddorNot", "Add").equals("Add")) {
                            removed = currentProgress + removed;
                        } else {
                            int temp_removed = Integer.parseInt(quanti[0]);
                            removed = currentProgress - temp_removed;
                        }
                    }

                    if (removed > setMax) {
                        removed = setMax;
                        showDialogue("Congratulation you reached your goal today");
                        if (sharedPreferences.getBoolean("FurtherReminder", true)) {
                            editSharedPreferences_boolean("SendNotification", true);
                        } else {
                            editSharedPreferences_boolean("SendNotification", false);
                        }
                    } else {
                        String time = getCurrentTime();
                        String date = getCurrentDate();
                        String milliliter;

                        // When the new total lands exactly on the goal, the recorded amount is
                        // only the remainder, for example 100 ml instead of 200 ml. Negative
                        // drinks are stored with a leading "-", such as "-50 ml", which
                        // setProgresSeekBar's parseInt then subtracts from the total.
                        if (sharedPreferences.getString("Water_units", "ml").equals("ml")) {
                            if (removed == setMax) {
                                milliliter = (setMax - currentProgress) + " ml";
                            } else {
                                if (sharedPreferences.getString("AddorNot", "Add").equals("Add")) {
                                    milliliter =
                                            sharedPreferences.getString("CurrentMl", "200 ml");
                                } else {
                                    milliliter =
                                            "-" + sharedPreferences.getString("CurrentMl", "200 ml");
                                }
                            }
                        } else {
                            if (removed == setMax)
                                milliliter = (setMax - currentProgress) + " fl oz";
                            else {
                                if (sharedPreferences.getString("AddorNot", "Add").equals("Add")) {
                                    milliliter =
                                            sharedPreferences.getString("CurrentMl", "7 fl oz");
                                } else {
                                    milliliter =
                                            "-" + sharedPreferences.getString("CurrentMl", "7 fl oz");
                                }
                            }
                        }
                        // Saves the time, amount, date and the current cup's PNG bytes as one
                        // database row.
                        savecategoryInDB(time, milliliter, date, mugDrwableBitmap);
                        if (removed == setMax) showDialogue("Congratulation you reached your goal today");

                        arraySize = (arraySize++);
                        // Inserts the time, amount and cup image at index arraySize - 1 of each of
                        // the three lists, keeping them aligned.
                        setToArraylist(arraySize, time, milliliter,
                                convertToBitmap(mugDrwableBitmap));

                        addWater_selected_glass
                                .setImageBitmap(convertToBitmap(mugDrwableBitmap));
                        glass_quantity.setText(milliliter);

                        // Clearing isFirstTime lets the next onCreateView read lastDate and reload
                        // today's entries.
                        editor = sharedPreferences.edit();
                        editor.putBoolean("isFirstTime", false);
                        editor.apply();
                        editor.commit();

                        myAdapter.notifyDataSetChanged();
                        dbHelper1.open();
                        lastDate = dbHelper1.getLastDate();
                        dbHelper1.close();
                    }

                    // In ml mode, totals of 1000 or more are shown in litres, so 1500 becomes "1.5
                    // Ltr".
                    if (sharedPreferences.getString("Water_units", "ml").equals("ml")) {
                        if (removed >= 1000) {
                            intake_progress_measure_tv.setText(convert_ml_toLtrs(removed) + " Ltr");
                        } else {
                            intake_progress_measure_tv.setText(removed
                                    + " "
                                    + sharedPreferences.getString("Water_units", "ml"));
                        }
                    } else {
                        intake_progress_measure_tv.setText(removed
                                + " "
                                + sharedPreferences.getString("Water_units", "ml"));
                    }
                    circularSeekBar.setProgress(removed);
                    // Each add moves the next reminder time to now plus the interval.
                    time_interval =
                            getCurrentTimeInterval(Integer.parseInt(sharedPreferences.getString(
                                    "TimeInterval",
                                    "60")));
                    nextTime_time.setText(time_interval + "\n NextTime");
                }
            }
        });

        PushDownAnim.setPushDownAnimTo(addWater_selected)
                .setScale(1, 15f).setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                // Shows the grid overlay and sets its adapter on each open; the OK and Cancel
                // handlers are attached again each time.
                mugs_RLayout.setVisibility(View.VISIBLE);

                grid_root_vertical.setAdapter(customGridAdapter);

                cancel_mug.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        mugs_RLayout.setVisibility(View.INVISIBLE);
                    }
                });
                ok_mug.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The grid click has already written CurrentMl, so OK only hides the
                        // overlay and copies that value into both serving labels.
                        mugs_RLayout.setVisibility(View.INVISIBLE);

                        if (sharedPreferences.getString("Water_units", "ml").equals("ml")) {
                            nextTime_quantity.setText(sharedPreferences.getString("CurrentMl",
                                    "200 ml"));
                            addWater_quantity.setText(sharedPreferences.getString("CurrentMl",
                                    "200 ml"));
                        } else {
                            nextTime_quantity
                                    .setText(sharedPreferences.getString("CurrentMl", "7 fl oz"));
                            addWater_quantity
                                    .setText(sharedPreferences.getString("CurrentMl", "7 fl oz"));
                        }
                    }
                });
            }
        });

        ok_selectqty.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Both buttons of the quantity selector only hide it.
                Rlayout_selectqty.setVisibility(View.INVISIBLE);
            }
        });
        cancel_selectqty.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Rlayout_selectqty.setVisibility(View.INVISIBLE);
            }
        });

        mLayout = (SlidingUpPanelLayout) view.findViewById(R.id.sliding_layout);

        mLayout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
                Log.i(TAG, "onPanelSlide, offset " + slideOffset);
            }

            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState,
                                            SlidingUpPanelLayout.PanelState newState) {
                Log.i(TAG, "onPanelStateChanged " + newState);
            }
        });
        // Tapping the faded area outside the sliding panel collapses it.
        mLayout.setFadeOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            }
        });

        return view;
    }

    /**
     * Writes one string preference. apply queues an asynchronous write and commit then writes
     * synchronously, so the value is on disk when this returns.
     */
    public void editSharedPreferences(String tag, String value) {
        editor = sharedPreferences.edit();
        editor.putString(tag, value);
        editor.apply();
        editor.commit();
    }

    /**
     * Same as editSharedPreferences, for an int value.
     */
    public void editSharedPreferencesInt(String tag, int value) {
        editor = sharedPreferences.edit();
        editor.putInt(tag, value);
        editor.apply();
        editor.commit();
    }

    /**
     * Same as editSharedPreferences, for a boolean value.
     */
    public void editSharedPreferences_boolean(String tag, Boolean value) {
        editor = sharedPreferences.edit();
        editor.putBoolean(tag, value);
        editor.apply();
        editor.commit();
    }

    /**
     * Returns a new fragment; the text argument is not stored and no arguments bundle is set.
     */
    public static HomeFragment newInstance(String text) {
        HomeFragment f = new HomeFragment();

        return f;
    }

    /**
     * Reloads today's quantities and cup images, converts each quantity to the current unit, sums
     * them into progress_added, caps the sum at setMax and updates the gauge and label. It appends
     * to quantity_array and bitmaps and adds to progress_added, so callers clear and zero them
     * first.
     */
    public void setProgresSeekBar() {
        String today = getCurrentDate();
        dbHelper1.open();
        quantity_array_temp = dbHelper1.getQuantity_All(today);

        Cursor c = dbHelper1.RetrieveImagesFromDB(today);
        if (c != null) {
            // Images are read from last to first and quantities below are also walked in reverse,
            // so bitmaps and quantity_array are both newest-first and stay aligned.
            if (c.moveToLast()) {
                do {
                    bitmaps.add(convertToBitmap(c.getBlob(0)));
                } while (c.moveToPrevious());
            }
        }
        c.close();
        dbHelper1.close();

        for (int i = quantity_array_temp.size() - 1; i >= 0; i--) {
            String[] quanti = quantity_array_temp.get(i).split(" ");

            int tempQty1 = Integer.parseInt(quanti[0]);

            String units = quanti[1];

            // Stored "200 ml" is shown in fluid-ounce mode as "7 fl oz". Stored "7 fl oz" splits
            // into 7, "fl" and "oz", so its unit token is not "ml"; in ml mode it becomes 7 /
            // 0.033814 = 207 ml.
            if (units.equals("ml")) {
                if (sharedPreferences.getString("Water_units", "ml").equals("ml")) {
                    quantity_array.add(quantity_array_temp.get(i));
                } else {
                    quantity_array.add(convert_to_fl_oz(tempQty1) + " fl oz");
                }
            } else {
                if (sharedPreferences.getString("Water_units", "ml").equals("fl oz")) {
                    quantity_array.add(quantity_array_temp.get(i));
                } else {
                    quantity_array.add(convert_to_ml(tempQty1) + " ml");
                }
            }
        }

        // Sums the converted amounts; entries stored with a leading "-" reduce the total.
        for (int i = 0; i < quantity_array.size(); i++) {
            String[] quanti = quantity_array.get(i).split(" ");
            int tempQty1 = Integer.parseInt(quanti[0]);
            progress_added = progress_added + tempQty1;
        }

        // Above the goal, both the total and the label are held at setMax.
        if (progress_added >= setMax) {
            progress_added = setMax;
            circularSeekBar.setProgress(setMax);

            if (sharedPreferences.getString("Water_units", "ml").equals("ml")) {
                if (progress_added >= 1000) {
                    intake_progress_measure_tv.setText(convert_ml_toLtrs(setMax) + " Ltr");
                } else {
                    intake_progress_measure_tv.setText(setMax
                            + " "
                            + sharedPreferences.getString("Water_units", "ml"));
                }
            } else {
                intake_progress_measure_tv.setText(setMax
                        + " "
                        + sharedPreferences.getString("Water_units", "ml"));
            }
        } else {
            circularSeekBar.setProgress(progress_added);
            if (sharedPreferences.getString("Water_units", "ml").equals("ml")) {
                if (progress_added > 1000) {
                    intake_progress_measure_tv.setText(convert_ml_toLtrs(progress_added) + " Ltr");
                } else {
                    intake_progress_measure_tv.setText(progress_added
                            + " "
                            + sharedPreferences.getString("Water_units", "ml"));
                }
            } else {
                intake_progress_measure_tv.setText(progress_added
                        + " "
                        + sharedPreferences.getString("Water_units", "ml"));
            }
        }
    }

    /**
     * Current time on a 12-hour clock with an AM/PM marker in the default locale.
     */
    public String getCurrentTime() {
        Date noteTS = new Date();
        SimpleDateFormat df = new SimpleDateFormat("hh:mm a");
        String date = df.format(noteTS);
        return date;
    }

    /**
     * Adds addTime minutes to now before formatting, so Calendar rolls over to the next day when
     * needed.
     */
    public String getCurrentTimeInterval(int addTime) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MINUTE, addTime);
        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm aa");
        String time_str = sdf.format(calendar.getTime());
        return time_str;
    }

    public Date convertStringToDate(String time_string) {
        // Parses the same "dd-MMM-yyyy" pattern that getCurrentDate produces.
        Date noteTS = new SimpleDateFormat("dd-MMM-yyyy").parse(time_string, new ParsePosition(0));
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM/dd/yyyy");
        String date_formatted = simpleDateFormat.format(noteTS);
        return null;
    }

    /**
     * Day, abbreviated month name and four-digit year joined by hyphens. This string is the date
     * key for database lookups, and savecategoryInDB splits it on "-" to get the month and year.
     */
    public String getCurrentDate() {
        Calendar calendar = Calendar.getInstance();
        Date todayDate1 = calendar.getTime();
        SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy");
        String date = df.format(todayDate1);
        return date;
    }

    /**
     * Stores one intake row together with the current goal. Month and year come from today's date,
     * not from the date argument. Any exception closes the helper and returns false.
     */
    public boolean savecategoryInDB(String time, String quntity, String date, byte[] cup_type) {
        try {
            String today = getCurrentDate();
            String[] arr = today.split("-");

            currentMonth = arr[1];
            currentYear = arr[2];

            dbHelper1.open();
            dbHelper1.insertRecord(time, quntity, date, currentMonth, currentYear, sharedPreferences.getString("Hydration_Plan", "2000"), cup_type);
            dbHelper1.close();
        } catch (Exception e) {
            Log.e(TAG, "<SaveImageToDB> Error : " + e.getLocalizedMessage());
            dbHelper1.close();
            return false;
        }
        return true;
    }

    /**
     * Stores a custom drink's three-line title, sticker index and color. onCreateView later reads
     * these back to rebuild the grid cell.
     */
    public Boolean saveImageInDB(String _Quan, int _type, int colorcode) {
        try {
            dbHelper1.open();
            dbHelper1.InsertImages(_Quan, _type, colorcode);
            dbHelper1.close();
        } catch (Exception e) {
            dbHelper1.close();
            return false;
        }
        return true;
    }

    public Bitmap convertToBitmap(byte[] b1) {
        // Decodes PNG or other encoded image bytes into a Bitmap; b1 must not be null.
        return BitmapFactory.decodeByteArray(b1, 0, b1.length);
    }

    /**
     * Multiplies and rounds to the nearest ounce. For example, 100 ml gives 3.38, which rounds to
     * 3 fl oz.
     */
    public int convert_to_fl_oz(int ML_val) {
        float fl_oz = ML_val * convert_to_floz;
        return Math.round(fl_oz);
    }

    /**
     * Divides and rounds. For example, 3 fl oz gives 88.7, which rounds to 89 ml.
     */
    public int convert_to_ml(int FL_val) {
        float ml = FL_val / convert_to_floz;
        return Math.round(ml);
    }

    /**
     * Each loop runs exactly once, with i = size - 1, inserting into each list at that index. The
     * index must not exceed the list's size, or add throws.
     */
    public void setToArraylist(int size, String time, String quantity, Bitmap bm) {
        for (int i = size - 1; i < size; i++)
            time_array.add(i, time);
        for (int i = size - 1; i < size; i++)
            quantity_array.add(i, quantity);
        for (int i = size - 1; i < size; i++)
            bitmaps.add(i, bm);
    }

    /**
     * Reduces Date.compareTo to 1 (d1 later), 0 (equal) or -1 (earlier). A null on either side
     * also returns -1.
     */
    public static int compareTwoDates(Date d1, Date d2) {
        if (d1 == null || d2 == null) {
            return -1;
        }
        int i = d1.compareTo(d2);
        if (i > 0) {
            return 1;
        } else if (i == 0) {
            return 0;
        }

        return -1;
    }

    /**
     * Today's drink list. Each row shows time_array, quantity_array and bitmaps at the same
     * position, and the row count comes from time_array.
     */
    public class MyAdapter1 extends RecyclerView.Adapter<MyAdapter1.MyViewHolder1> {

        @Override
        public MyViewHolder1 onCreateViewHolder(ViewGroup parent, final int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_items, parent, false);
            return new MyViewHolder1(view);
        }

        public class MyViewHolder1 extends RecyclerView.ViewHolder {
            public TextView time_textVew;
            public TextView quantity_textView;
            public ImageButton edt_record, del_record, cup_type;
            LinearLayout linearLayout_rootView;

            public MyViewHolder1(final View itemView) {
                super(itemView);
                time_textVew = (TextView) itemView.findViewById(R.id.time_textView);
                quantity_textView = (TextView) itemView.findViewById(R.id.quantity_textView1);
                edt_record = (ImageButton) itemView.findViewById(R.id.edit_record);
                del_record = (ImageButton) itemView.findViewById(R.id.delete_record);
                cup_type = (ImageButton) itemView.findViewById(R.id.cup_type);
                linearLayout_rootView = (LinearLayout) itemView.findViewById(R.id.linearLayout_rootView);
            }
        }

        @Override
        public void onBindViewHolder(final MyViewHolder1 holder, final int position) {
            // A random shade from colors is picked on every bind, so a row's background can change
            // when it is re-bound.
            holder.linearLayout_rootView.setBackgroundColor(randomColor());
            // Each size check avoids reading an empty list, but a non-empty list still needs an
            // entry at this position.
            if (time_array.size() != 0) {
                holder.time_textVew.setText(time_array.get(position));
            }

            if (quantity_array.size() != 0) {
                holder.quantity_textView.setText(quantity_array.get(position));
            }

            if (bitmaps.size() != 0) {
                holder.cup_type.setImageBitmap(bitmaps.get(position));
            }

            // Deletes the database row whose id is at this position among today's ids. This relies
            // on getRowId_ returning rows in the same order as the list. The total and lists are
            // then rebuilt.
            PushDownAnim.setPushDownAnimTo(holder.del_record)
                    .setScale(1, 15f)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dbHelper1.open();
                            String today = getCurrentDate();
                            ids = dbHelper1.getRowId_(today);
                            dbHelper1.deleteOneRecord(ids.get(position));
                            dbHelper1.close();

                            time_array.remove(position);
                            quantity_array.remove(position);
                            // quantity_array is cleared after the removal because
                            // setProgresSeekBar rebuilds it from the database.
                            quantity_array.clear();
                            progress_added = 0;
                            bitmaps.clear();
                            setProgresSeekBar();

                            notifyDataSetChanged();
                        }
                    });

            PushDownAnim.setPushDownAnimTo(holder.edt_record)
                    .setScale(1, 15f)
                    .setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            final Dialog dialog = new Dialog(getActivity());
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(R.layout.dialog_edit_window);
                            dialog.show();
                            Button ok_dialog_edt = (Button) dialog.findViewById(R.id.ok_dialogue_btn);
                            Button cancel_dialog_edt = (Button) dialog
                                    .findViewById(R.id.cancel_dialog_btn);
                            ImageButton ml_one_fourth = (ImageButton) dialog
                                    .findViewById(R.id.ml_one_fourth);
                            ImageButton ml_two_fourth = (ImageButton) dialog
                                    .findViewById(R.id.ml_two_fourth);
                            ImageButton ml_three_fourth = (ImageButton) dialog
                                    .findViewById(R.id.ml_three_fourth);
                            ImageButton ml_four_fourth = (ImageButton) dialog
                                    .findViewById(R.id.ml_full);

                            final TextView one_fourth_tv = (TextView) dialog
                                    .findViewById(R.id.one_fourth_tv);
                            final TextView two_fourth_tv = (TextView) dialog
                                    .findViewById(R.id.two_fourth_tv);
                            final TextView three_fourth_tv = (TextView) dialog
                                    .findViewById(R.id.three_fourth_tv);
                            final TextView four_fourth_tv = (TextView) dialog
                                    .findViewById(R.id.four_fourth_tv);
                            TextView intakeTime_tv_edt = (TextView) dialog
                                    .findViewById(R.id.intakeTime_tv_edt);
                            intakeTime_tv_edt.setText(holder.time_textVew.getText().toString());

                            // The quarter choices use integer division on the shown amount. For
                            // example, 250 gives 62, 125, 187 and 250.
                            String qty = holder.quantity_textView.getText().toString();
                            String[] quanti = qty.split(" ");
                            // The full amount is the default, so pressing OK without picking a
                            // quarter leaves the amount unchanged.
                            edited_qty_dilog = Integer.parseInt(quanti[0]);
                            int value = Integer.parseInt(quanti[0]);
                            int value_four = value;
                            int value_one = value / 4;
                            int value_two = value / 2;
                            int value_three = (value * 3) / 4;

                            four_fourth_tv.setText(String.valueOf(value_four));
                            one_fourth_tv.setText(String.valueOf(value_one));
                            two_fourth_tv.setText(String.valueOf(value_two));
                            three_fourth_tv.setText(String.valueOf(value_three));

                            cancel_dialog_edt.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });

                            ok_dialog_edt.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    // The row label is updated directly, and the new amount is
                                    // saved in the current unit.
                                    if (sharedPreferences.getString("Water_units", "ml").equals("ml")) {
                                        holder.quantity_textView
                                                .setText(edited_qty_dilog + " ml");
                                    } else {
                                        holder.quantity_textView
                                                .setText(edited_qty_dilog + " fl oz");
                                    }

                                    String today = getCurrentDate();
                                    dbHelper1.open();
                                    ids = dbHelper1.getRowId_(today);

                                    if (sharedPreferences.getString("Water_units", "ml").equals("ml")) {
                                        dbHelper1.updateQuantity(ids.get(position), edited_qty_dilog + " ml");
                                    } else {
                                        dbHelper1.updateQuantity(ids.get(position), edited_qty_dilog + " fl oz");
                                    }
                                    dbHelper1.close();
                                    // Recomputing from the database brings the gauge and label up
                                    // to the edited amount.
                                    quantity_array.clear();
                                    bitmaps.clear();
                                    progress_added = 0;
                                    setProgresSeekBar();
                                    dialog.dismiss();
                                }
                            });

                            // The quarter buttons only record a choice; nothing is saved until OK
                            // is pressed.
                            ml_one_fourth.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    edited_qty_dilog = Integer.parseInt(one_fourth_tv.getText()
                                            .toString());
                                }
                            });
                            ml_two_fourth.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    edited_qty_dilog = Integer.parseInt(two_fourth_tv.getText()
                                            .toString());
                                }
                            });
                            ml_three_fourth.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    edited_qty_dilog = Integer
                                            .parseInt(three_fourth_tv.getText().toString());
                                }
                            });
                            ml_four_fourth.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    edited_qty_dilog = Integer.parseInt(four_fourth_tv.getText()
                                            .toString());
                                }
                            });
                        }
                    });
        }

        @Override
        public int getItemCount() {
            return time_array.size();
        }
    }

    /**
     * Builds count square sticker buttons inside linear1 and puts linear1 in the horizontal scroll
     * view. count must not exceed the size of stickerimages. Button 0 starts highlighted and
     * becomes selectedbut.
     */
    public void createStickerLayout(int count) {
        final float scale = getResources().getDisplayMetrics().density;
        // Converts 65 dp to pixels; at density 2.0 this is 130 px.
        final int dpAsPixels = (int) (65 * scale);

        customeMugs_imageButtons = new ImageButton[count];

        for (int i = 0; i < count; i++) {
            customeMugs_imageButtons[i] = new ImageButton(getActivity());
            customeMugs_imageButtons[i].setLayoutParams(new LinearLayout.LayoutParams(dpAsPixels,
                    dpAsPixels));
            customeMugs_imageButtons[i].setScaleType(ImageView.ScaleType.CENTER_CROP);
            customeMugs_imageButtons[i].setBackgroundColor(Color.TRANSPARENT);

            customeMugs_imageButtons[i].setImageBitmap(stickerimages.get(i));
            customeMugs_imageButtons[i].setTag(i);
            // The id equals the index; stickerClicked copies it into selectedBtnId, which the
            // custom-drink form turns into "cup_<id>".
            customeMugs_imageButtons[i].setId(i);
            customeMugs_imageButtons[i].setBackgroundColor(selectedColorForMug);
            customeMugs_imageButtons[i].setOnClickListener(stickerClicked);
            // The first sticker starts highlighted, matching the initial selectedBtnId of 0.
            if (i == 0) {
                customeMugs_imageButtons[i]
                        .setBackgroundColor(Color.parseColor("#9F9DD2F0"));
                selectedbut = customeMugs_imageButtons[i];
            }

            linear1.addView(customeMugs_imageButtons[i]);
        }
        customeMug_HorizontalScrollView.addView(linear1);
        // Scrolls back to the left edge so the first sticker is visible.
        customeMug_HorizontalScrollView.fullScroll(HorizontalScrollView.FOCUS_LEFT);
        customeMug_HorizontalScrollView.smoothScrollTo(0, 0);
    }

    View.OnClickListener stickerClicked = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Clears the previous highlight so only one sticker is marked at a time.
            if (selectedbut != null) {
                selectedbut.setBackgroundColor(Color.TRANSPARENT);
            }
            selectedbut = (ImageButton) v;
            selectedBtnId = v.getId();
            selectedbut.setBackgroundColor(Color.parseColor("#9F9DD2F0"));
        }
    };

    // Parses "name\n<percent> %hydration\n<amount> <unit>" and returns the hydrating amount
    public String calculateQuantity(String temp_string) {
        System.out.println("#$#$#$ quantity " + temp_string);
        // The title must have at least three lines, or the array reads below throw.
        String[] arry = temp_string.split("\n");
        type = arry[0];

        System.out.println("#$#$#$ quantity " + arry[0]);
        System.out.println("#$#$#$ quantity " + arry[1]);
        System.out.println("#$#$#$ quantity " + arry[2]);

        String[] arry_units = arry[1].split(" ");
        // The percent is the first word of the second line; for example, "-50 %hydration" gives
        // -50.
        int hydration_lvl = Integer.parseInt(arry_units[0]);

        System.out.println("@@@@ Percent -->" + hydration_lvl);
        // As a side effect, sets AddorNot from the sign: positive means Add, while zero or
        // negative means Not. Negative percents then continue as their absolute value.
        if (hydration_lvl > 0) {
            editSharedPreferences("AddorNot", "Add");
        } else {
            editSharedPreferences("AddorNot", "Not");
            hydration_lvl = Math.abs(hydration_lvl);
        }

        // The split limit of 2 keeps two-word units together, so "3 fl oz" becomes 3 and "fl oz".
        String[] ar = arry[2].trim().split(" ", 2);
        // Integer math truncates. 100 ml at 80 % gives 80 ml, and 3 fl oz at 80 % gives 240 / 100
        // = 2 fl oz.
        int tempProgress = (Integer.parseInt(ar[0]) * hydration_lvl) / 100;

        // The result is also kept in the current_ml field, which callers then save as CurrentMl.
        current_ml = tempProgress + " " + ar[1];
        System.out.println("@@@@ calculater quantity ---->" + tempProgress);

        return current_ml;
    }

    /**
     * Grid of drink cells. data is the same list as gridArray, so inserting into gridArray and
     * calling notifyDataSetChanged shows the new cell.
     */
    public class CustomeGridViewAdapter extends ArrayAdapter<Item> {
        Context context;
        int layoutResourceId;
        ArrayList<Item> data = new ArrayList<Item>();

        public CustomeGridViewAdapter(Context context, int layoutResourceId, ArrayList<Item> data) {
            super(context, layoutResourceId, data);
            this.layoutResourceId = layoutResourceId;
            this.context = context;
            this.data = data;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View row = convertView;
            RecordHolder holder = null;

            // Standard view recycling: a new row stores its views in a RecordHolder tag, and
            // reused rows read them back.
            if (row == null) {
                LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                row = inflater.inflate(layoutResourceId, parent, false);

                holder = new RecordHolder();
                holder.txtTitle = (TextView) row.findViewById(R.id.item_text);
                holder.imageItem = (ImageButton) row.findViewById(R.id.item_image);
                row.setTag(holder);
            } else {
                holder = (RecordHolder) row.getTag();
            }
            Item item = data.get(position);
            holder.txtTitle.setText(item.getTitle());
            holder.imageItem.setImageBitmap(item.getImage());
            // selectedColorForMug is overwritten with each bound item's color, so its value
            // depends on the last cell drawn.
            selectedColorForMug = item.getColorCode();
            holder.imageItem.setColorFilter(item.getColorCode());
            // The cell at the position saved under postion_holder_mug is highlighted and becomes
            // holder_mug.
            if (sharedPreferences.getInt("postion_holder_mug", 0) == position) {
                holder_mug = holder.imageItem;
                holder_mug.setBackgroundColor(Color.parseColor("#9F9DD2F0"));
            }

            holder.imageItem.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (holder_mug != null) {
                        holder_mug.setBackgroundColor(Color.TRANSPARENT);
                    }
                    // Saving the position keeps the highlight on the same cell the next time the
                    // grid is bound.
                    editSharedPreferencesInt("postion_holder_mug", position);
                    holder_mug = (ImageButton) v;

                    System.out.println("@@@@@ position  onclick " + position + " holdermug-- "
                            + "    " + holder_mug);
                    holder_mug.setBackgroundColor(Color.parseColor("#9F9DD2F0"));

                    // The last cell is the custom-mug entry, so tapping it opens the custom-drink
                    // form instead of selecting a serving.
                    if (position == data.size() - 1) {
                        relativeLayout_customeMug.setVisibility(View.VISIBLE);
                        mugs_RLayout.setVisibility(View.INVISIBLE);

                        if (sharedPreferences.getString("Water_units", "ml").equals("ml")) {
                            custom_cup_units.setText(" ml");
                        } else {
                            custom_cup_units.setText(" fl oz");
                        }

                        cancel_customeMug.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mugs_RLayout.setVisibility(View.VISIBLE);
                                relativeLayout_customeMug.setVisibility(View.INVISIBLE);
                            }
                        });
                        // The input filter limits typing to 1..1500, and the OK handler checks the
                        // same range again.
                        custome_ml_edt.setFilters(new InputFilter[]{new InputFilterMinMax("1",
                                "1500")});

                        custome_ml_edt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                            @Override
                            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                                boolean handled = false;
                                // Pressing Next on the keyboard hides it and scrolls the form to
                                // its bottom.
                                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                                    hideSoftKeyboard(getActivity());
                                    custome_scroll.scrollTo(0, custome_scroll.getBottom());
                                    handled = true;
                                }
                                return handled;
                            }
                        });

                        ok_customMug.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String temp_string = "";
                                String temp_degree_hydr = "";
                                // Converts the picker position to a percent. 180 gives 80, 100
                                // gives 0 and 0 gives -100; both branches compute value - 100.
                                int value = degree_hydration_np.getValue();
                                if (value == 100) {
                                    temp_degree_hydr = 0 + "";
                                } else if (value < 100 || value > 100) {
                                    value = value - 100;
                                    temp_degree_hydr = value + "";
                                }

                                String temp_nameOfDrink = editText_customMug.getText().toString();
                                System.out
                                        .println("_____________name of the drink" + temp_nameOfDrink);

                                mugs_RLayout.setVisibility(View.VISIBLE);
                                // The empty check comes first so parseInt never receives an empty
                                // string.
                                if (custome_ml_edt.getText().toString().equals("")) {
                                    Toast.makeText(getActivity(), "Please enter some Quantity ",
                                            Toast.LENGTH_LONG).show();
                                } else if (Integer.parseInt(String.valueOf(custome_ml_edt.getText())
                                ) <= 0) {
                                    Toast.makeText(getActivity(),
                                            "Please enter some Quantity above zero",
                                            Toast.LENGTH_LONG).show();
                                } else if (Integer.parseInt(String.valueOf(custome_ml_edt.getText())
                                ) > 1500) {
                                    Toast.makeText(getActivity(),
                                            "Please enter quantity up to 1500", Toast.LENGTH_LONG)
                                            .show();
                                } else {
                                    if (sharedPreferences.getString("Water_units", "ml").equals(
                                            "ml")) {
                                        current_ml = custome_ml_edt.getText().toString() + " ml";
                                    } else {
                                        current_ml = custome_ml_edt.getText().toString() + " fl oz";
                                    }
                                    System.out.println("current_ml" + current_ml);
                                    // Builds the title in the three-line format calculateQuantity
                                    // parses, for example "Lemonade\n80 %hydration\n250 ml".
                                    temp_string =
                                            temp_nameOfDrink + "\n" + temp_degree_hydr
                                                    + " %hydration" + "\n" + current_ml;
                                    System.out.println("##### quantity" + temp_string);

                                    // The serving becomes the full entered amount, without the
                                    // hydration percent applied.
                                    editSharedPreferences("CurrentMl", current_ml);

                                    System.out
                                            .println("##### $$$$$ Saveing to database color code is "
                                                    + selectedColorForMug);
                                    // Saves the title, the selected sticker index and the color so
                                    // onCreateView can rebuild this cell.
                                    saveImageInDB(temp_string, selectedBtnId, selectedColorForMug);

                                    String str_id = "cup_" + selectedBtnId;
                                    int resId = getActivity().getResources().getIdentifier(str_id,
                                            "drawable", getActivity().getPackageName());

                                    // Inserting at the custom cell's position pushes that cell one
                                    // place down, so it stays last.
                                    gridArray.add(position, new Item(BitmapFactory.decodeResource(
                                            getResources(), resId), temp_string, selectedColorForMug));
                                    notifyDataSetChanged();

                                    relativeLayout_customeMug.setVisibility(View.INVISIBLE);
                                    mugs_RLayout.setVisibility(View.VISIBLE);
                                }
                            }
                        });
                    } else {
                        // Reads the title from the second child of the cell's LinearLayout, so it
                        // depends on the child order in row_grid.
                        TextView tv = (TextView) ((LinearLayout) v.getParent()).getChildAt(1);
                        System.out.println("@@@@@ temp" + tv.getText().toString());

                        // The serving becomes the hydration-adjusted amount, and AddorNot is set
                        // from the drink's sign.
                        current_ml = calculateQuantity(tv.getText().toString());

                        editSharedPreferences("CurrentMl", current_ml);

                        Item item = data.get(position);
                        // The tapped cell's image becomes the cup stored with later entries and
                        // shown beside the add button.
                        mugDrwableBitmap = convertBitmapToByte(item.getImage());
                        addWater_selected_glass.setImageBitmap(item.getImage());

                        glass_quantity.setText(current_ml);
                    }
                }
            });

            return row;
        }

        class RecordHolder {
            TextView txtTitle;
            ImageButton imageItem;
        }
    }

    /**
     * Hides the soft keyboard using the window token of the view that currently has focus.
     */
    public static void hideSoftKeyboard(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(
                Activity.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),
                    0);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Detaching and reattaching the fragment recreates its view, so onCreateView rereads
        // preferences and the database each time the page becomes visible.
        if (isVisibleToUser) {
            getFragmentManager()
                    .beginTransaction()
                    .detach(this)
                    .attach(this)
                    .commit();
        }
    }

    @Override
    public void onRefresh() {
        new HistoryFragment();
    }

    /**
     * Encodes the bitmap as PNG; the quality value of 100 has no effect on PNG output.
     */
    public byte[] convertBitmapToByte(Bitmap bitmap) {
        ByteArrayOutputStream bos = null;
        try {
            bos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
            return bos.toByteArray();
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    Log.e(Helper.class.getSimpleName(), "ByteArrayOutputStream was not closed");
                }
            }
        }
    }

    /**
     * Shows a no-title dialog with the message and a pulsing label. Both buttons dismiss it and
     * stop the animation.
     */
    public void showDialogue(String msg) {
        final Dialog dialog_toast = new Dialog(getActivity());
        dialog_toast.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog_toast.setContentView(R.layout.dialogue_toast);
        final TextView textView_toast = (TextView) dialog_toast.findViewById(R.id.textView_toast);
        final TextView textView_congratulations = (TextView) dialog_toast
                .findViewById(R.id.textView_congratulations);
        Button ok_dialog_toast = (Button) dialog_toast
                .findViewById(R.id.ok_dialogue_toast);
        Button cancel_dialog_toast = (Button) dialog_toast.findViewById(R.id.cancel_dialog_toast);

        textView_toast.setText(msg);
        textView_congratulations.startAnimation(pulse);
        dialog_toast.show();

        ok_dialog_toast.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_toast.dismiss();
                textView_congratulations.clearAnimation();
            }
        });

        cancel_dialog_toast.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_toast.dismiss();
                textView_congratulations.clearAnimation();
            }
        });
    }

    public void shareApp(View v) {
        // The share button stays unclickable for 3 seconds after a tap.
        share.setClickable(false);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                share.setClickable(true);
            }
        }, 3000);
        String shareBody = "Water Reminder";
        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Try this awesome Water Reminder");

        // putExtra replaces the EXTRA_TEXT value set above, so this later text is the one sent.
        sharingIntent.putExtra(Intent.EXTRA_TEXT,
                "https://play.google.com/store/apps/details?id=com.dalladex.WaterReminder");

        sharingIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        sharingIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivity(Intent.createChooser(sharingIntent, "Water Reminder"));
    }

    /**
     * Picks uniformly from the four entries in colors.
     */
    private int randomColor() {
        Random r = new Random();
        return colors.get(r.nextInt(colors.size()));
    }

    public void showDialog() {
        // Opens the color picker starting from black, with presets off and the alpha slider shown.
        ColorPickerDialog.newBuilder().setDialogType(1)
                .setAllowPresets(false).setDialogId(0).setColor(Color.BLACK).setShowAlphaSlider(true)
                .show(getActivity());
    }

    /**
     * For example, 1500 ml gives 1.5 litres.
     */
    public float convert_ml_toLtrs(float ml) {
        return ml / 1000.0f;
    }

    @Override
    public void onResume() {
        System.out.println("####### onPause");
        // Rereads the goal, resets the shared lists and counter, and recomputes today's total so
        // the gauge matches the stored data when the screen returns.
        setMax =
                Math.round(Float.parseFloat(sharedPreferences.getString(
                        "Hydration_Plan", "2000")));
        circularSeekBar.setMax(setMax);
        progress_added = 0;
        quantity_array.clear();
        bitmaps.clear();
        setProgresSeekBar();
        System.out.println("^^^^^^^^^^^^^^^^ Home fragment setmax-------->" + setMax);
        System.out.println("^^^^^^^^^^^^^^^^ Home fragment getmax-------->" +
                circularSeekBar.getMax());
        super.onResume();
    }

    @Override
    public void onPause() {
        System.out.println("####### onResume");
        // Asks the runtime to finalize objects and collect garbage.
        freeMemory();
        super.onPause();
    }

    /**
     * Deletes the app's cache directory, empties every list, closes the database helper and
     * requests a garbage collection.
     */
    @Override
    public void onDestroy() {
        Runtime.getRuntime().runFinalization();
        Runtime.getRuntime().gc();
        deleteCache(getActivity());
        if (time_array.size() != 0) {
            time_array.clear();
        }
        if (quantity_array.size() != 0) {
            quantity_array.clear();
        }
        if (bitmaps.size() != 0) {
            bitmaps.clear();
        }
        if (quantity_array_temp.size() != 0) {
            quantity_array_temp.clear();
        }
        if (gridArray.size() != 0) {
            gridArray.clear();
        }
        if (dbHelper1 != null) {
            dbHelper1.close();
        }

        freeMemory();

        System.out.println("####### onDestroy");
        super.onDestroy();
    }

    /**
     * Any exception during the cache delete is caught and ignored.
     */
    public static void deleteCache(Context context) {
        try {
            File dir = context.getCacheDir();
            deleteDir(dir);
        } catch (Exception e) {
        }
    }

    /**
     * Deletes depth-first, stopping at the first child that fails. A null or missing path returns
     * false.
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

    private void setProgressAnimate(YPWaveView pb, int progressTo) {
        // Animates the gauge's "progress" property from its current value to progressTo * 100 over
        // 500 ms, slowing toward the end.
        ObjectAnimator animation = ObjectAnimator.ofInt(pb, "progress", pb.getProgress(), progressTo * 100);
        animation.setDuration(500);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.start();
    }

    /**
     * Requests finalization and garbage collection; the runtime may ignore these requests.
     */
    public void freeMemory() {
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
    }
}
