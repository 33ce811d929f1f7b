package com.dalladex.WaterReminder;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.Date;

/** Shared steps of the tests: the app's preferences, the tabs screen and clicks. */
public final class AppTestSupport {

    private AppTestSupport() {
    }

    public static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("MyWater", Context.MODE_PRIVATE);
    }

    /** Opens ViewPagerActivity as the app does and shows the tab at position. */
    public static ViewPagerActivity openTab(int position) {
        ViewPagerActivity activity = Robolectric.buildActivity(ViewPagerActivity.class).setup().get();
        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(position, false);
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** The fragment that the tabs screen shows at position. */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T fragment(ViewPagerActivity activity, int position) {
        ViewPager pager = activity.findViewById(R.id.viewpager);
        return (T) pager.getAdapter().instantiateItem(pager, position);
    }

    /** Today as the Records rows store it. */
    public static String today() {
        return new SimpleDateFormat("dd-MMM-yyyy").format(new Date());
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static void click(View root, int id) {
        root.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }
}
