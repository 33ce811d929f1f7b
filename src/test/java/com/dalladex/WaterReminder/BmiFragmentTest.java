/*
 * Robolectric tests of the BMI tab, which is page 2 of ViewPagerActivity. Each check seeds the
 * "MyWater" preferences, opens the tab, fills the weight and height fields and clicks calculate.
 * It then advances the main looper three seconds so the delayed result is shown. The tests compare
 * the shown value, category, colour and healthy range, and the preferences the calculation writes.
 * open() must run before the other helpers, because they all read the bmi and v fields that it
 * sets.
 */
package com.dalladex.WaterReminder;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import com.dalladex.WaterReminder.fragments.BmiFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import static com.dalladex.WaterReminder.AppTestSupport.click;
import static com.dalladex.WaterReminder.AppTestSupport.prefs;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class BmiFragmentTest {

    /**
     * Set by open(); a recreated activity does not refresh it, so v keeps pointing at the old
     * page's views.
     */
    private BmiFragment bmi;
    private View v;

    private void open() {
        // The seeded weight of 60 kg tells later checks whether a refused calculation overwrote
        // "Weight". commit() writes before the fragment is built and reads the preferences.
        prefs().edit().putString("gender", "Female").putString("Weight", "60").putString("Weight_Units", "kg").commit();
        // openTab builds the activity and scrolls to page 2; fragment() returns that page's
        // BmiFragment instance.
        bmi = AppTestSupport.fragment(AppTestSupport.openTab(2), 2);
        v = bmi.getView();
    }

    private String text(int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Fills the form (height "cm" or "feet/inches") and waits for the delayed calculation. */
    private void calculate(String weight, String... height) {
        ((TextView) v.findViewById(R.id.weight_edt_bmi)).setText(weight);
        // One height value means centimetres; two values mean feet and then inches.
        if (height.length == 1) {
            ((TextView) v.findViewById(R.id.height_edt_bmi)).setText(height[0]);
        } else {
            ((TextView) v.findViewById(R.id.height_edt_bmi_feet)).setText(height[0]);
            ((TextView) v.findViewById(R.id.height_edt_bmi_inches)).setText(height[1]);
        }
        click(v, R.id.calculate);
        // Without advancing three seconds of simulated time the delayed result would not have run,
        // and the result views would still hold their old values.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
    }

    private void assertResult(String value, String category, int color, String range) {
        assertEquals(value, text(R.id.bmi_value));
        assertEquals(category, text(R.id.textView_bmi));
        // Both sides are resolved colour ints, so the resource colour is compared with the
        // ColorDrawable background of the result panel.
        assertEquals(v.getContext().getColor(color),
                ((ColorDrawable) v.findViewById(R.id.linear_bmi1).getBackground()).getColor());
        assertEquals(range, text(R.id.healty_wt_range_tv));
    }

    @Test
    public void j15_bmi() {
        open();
        // Reset first so the form layout is visible and the result layout is gone before any
        // input.
        click(v, R.id.reset_bmi);
        assertEquals(View.VISIBLE, v.findViewById(R.id.give_details_Layout).getVisibility());
        assertEquals(View.GONE, v.findViewById(R.id.bmi_layout).getVisibility());

        calculate("", "175");
        assertEquals("Weight should not be empty ", ShadowToast.getTextOfLatestToast());
        // A refused attempt in lbs saves no units, and the kg button takes the height in cm again.
        click(v, R.id.lb_bmi);
        calculate("15", "5", "9");
        assertEquals("Please give weight between 20 lbs to  1400 lbs ", ShadowToast.getTextOfLatestToast());
        assertEquals("kg", prefs().getString("Weight_Units", null));
        assertEquals(null, prefs().getString("Water_units", null));
        click(v, R.id.kg_bmi);
        click(v, R.id.inches_radiobtn_bmi);
        click(v, R.id.kg_bmi);
        // Height is back to a single centimetre value here; 15 kg is below the 20 kg bound.
        calculate("15", "175");
        assertEquals("Please give Weight between 20 kgs and 635 kgs ", ShadowToast.getTextOfLatestToast());
        // 50 cm is below the 100 cm bound, so this attempt is refused too.
        calculate("70", "50");
        assertEquals("Please give height between 100 cm and 250 cm ", ShadowToast.getTextOfLatestToast());
        // After three refused attempts the seeded weight is still stored.
        assertEquals("60", prefs().getString("Weight", null));

        // 70 / (1.75 × 1.75) = 22.857, which is shown rounded to one decimal as "22.9".
        calculate("70", "175");
        assertEquals(View.VISIBLE, v.findViewById(R.id.bmi_layout).getVisibility());
        assertEquals(View.GONE, v.findViewById(R.id.give_details_Layout).getVisibility());
        assertResult("22.9", "Normal Weight", R.color.normalWeight, "64 kg - 86 kg");
        assertEquals("70.00 kg", text(R.id.weight_value_bmi));
        assertEquals("175 cm", text(R.id.height_value_bmi));
        // The stored BMI is the unrounded float as String.valueOf prints it, not the one-decimal
        // text on screen.
        assertEquals(String.valueOf(70f / (1.75f * 1.75f)), prefs().getString("BMI", null));
        assertEquals("175 cm", prefs().getString("Height", null));
        assertEquals("70", prefs().getString("Weight", null));
        // A kg calculation sets the water units to ml; the lbs case below expects "fl oz".
        assertEquals("ml", prefs().getString("Water_units", null));
        assertEquals(String.valueOf(bmi.calculatingHydrationPlan()), prefs().getString("Hydration_Plan", null));

        click(v, R.id.reset_bmi);
        assertEquals(View.VISIBLE, v.findViewById(R.id.give_details_Layout).getVisibility());

        // A turn of the screen during the delay closes the page: the calculation is dropped.
        ((TextView) v.findViewById(R.id.weight_edt_bmi)).setText("80");
        click(v, R.id.calculate);
        // Recreating during the three-second delay means the pending result never saves, so
        // "Weight" stays "70" rather than "80".
        bmi.getActivity().recreate();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals("70", prefs().getString("Weight", null));
    }

    /** kg with cm, kg with feet/inches and lbs with feet/inches; bounds 18.5, 25 and 30 are inclusive. */
    @Test
    public void bmiFormulasCategoriesAndRanges() {
        open();
        click(v, R.id.reset_bmi);
        click(v, R.id.male_radiobtn_bmi);
        // 74 / (2 × 2) = 18.5 exactly, and that lands in Under Weight, so each bound belongs to
        // the lower category; 25 / 1 and 30 / 1 below show the same for 25 and 30.
        calculate("74", "200");
        assertResult("18.5", "Under Weight", R.color.underWeight, "90 kg - 110 kg");

        click(v, R.id.reset_bmi);
        click(v, R.id.female_radiobtn_bmi);
        calculate("25", "100");
        assertResult("25.0", "Normal Weight", R.color.normalWeight,
                "Please give proper height and weight to know your healthy weight");

        click(v, R.id.reset_bmi);
        calculate("30", "100");
        assertResult("30.0", "Over Weight", R.color.overWeight,
                "Please give proper height and weight to know your healthy weight");

        click(v, R.id.reset_bmi);
        click(v, R.id.inches_radiobtn_bmi);
        // 5 ft 7 in = 67 in = 1.7018 m, and 80 / 1.7018² ≈ 27.62, shown as "27.6".
        calculate("80", "5", "7");
        assertResult("27.6", "Over Weight", R.color.overWeight, "60 kg - 80 kg");
        assertEquals("5 ft/7 in", prefs().getString("Height", null));

        click(v, R.id.reset_bmi);
        click(v, R.id.lb_bmi);
        click(v, R.id.male_radiobtn_bmi);
        // 6 ft 0 in = 72 in, and 250 × 703 / 72² = 175750 / 5184 ≈ 33.90, which falls in Obesity.
        calculate("250", "6", "0");
        assertEquals("33.9", text(R.id.bmi_value));
        assertEquals("Obesity", text(R.id.textView_bmi));
        assertEquals("165 lbs - 201 lbs", text(R.id.healty_wt_range_tv));
        assertEquals(String.valueOf(250f * 703 / (72f * 72f)), prefs().getString("BMI", null));
        assertEquals("lbs", prefs().getString("Weight_Units", null));
        assertEquals("fl oz", prefs().getString("Water_units", null));
        assertEquals("125.0", prefs().getString("Hydration_Plan", null));

        // A comma-decimal locale opens on the stored BMI and calculates a new one.
        Locale locale = Locale.getDefault();
        // The en-ZA locale formats decimals with a comma, so the same 70 kg / 175 cm result reads
        // "22,9".
        Locale.setDefault(new Locale("en", "ZA"));
        try {
            open();
            calculate("70", "175");
            assertEquals("22,9", text(R.id.bmi_value));
        } finally {
            // Restoring the default locale keeps the comma format from leaking into later tests in
            // the same JVM.
            Locale.setDefault(locale);
        }
    }
}
