/*
 * Robolectric tests of the main tabbed screen. They cover the four tabs with their labels, icons
 * and highlight colour, and the exit panel with its grid of other apps read from a file on
 * external storage. They also cover sharing and the settings rows that open help pages or outside
 * links. Each test builds ViewPagerActivity directly or gets it from AppTestSupport.openTab,
 * clicks views by id, and reads the intent the activity recorded as started instead of following
 * it.
 */
package com.dalladex.WaterReminder;

import android.content.Intent;
import android.os.Environment;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileWriter;
import java.util.concurrent.TimeUnit;

import static com.dalladex.WaterReminder.AppTestSupport.click;
import static com.dalladex.WaterReminder.AppTestSupport.fragment;
import static com.dalladex.WaterReminder.AppTestSupport.openTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ViewPagerActivityTest {

    /**
     * The share text must equal this store page exactly.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=com.dalladex.WaterReminder";

    @Test
    public void j4_mainTabs() {
        ViewPagerActivity a = Robolectric.buildActivity(ViewPagerActivity.class).setup().get();
        TabLayout tabs = a.findViewById(R.id.tabs);
        ViewPager pager = a.findViewById(R.id.viewpager);
        // The highlight colour: the selected tab's label takes it, and the label of the tab left
        // behind loses it.
        int blue = a.getResources().getColor(R.color.bgColor);
        String[] labels = {"Home", "History", "BMI", "Settings"};
        int[] icons = {R.drawable.home, R.drawable.history, R.drawable.bmi, R.drawable.setting};
        assertEquals(4, tabs.getTabCount());
        for (int i = 0; i < 4; i++) {
            assertEquals(labels[i], label(tabs, i).getText().toString());
            // Compares the resource id that Robolectric records for the icon's drawable, not its
            // pixels.
            assertEquals(icons[i], shadowOf(((ImageButton) tabs.getTabAt(i).getCustomView()
                    .findViewById(R.id.img)).getDrawable()).getCreatedFromResId());
        }
        assertEquals(blue, label(tabs, 0).getCurrentTextColor());

        // Selecting through TabLayout must move the pager. The check comes after idling so the
        // page change has been processed.
        tabs.getTabAt(2).select();
        ShadowLooper.idleMainLooper();
        assertEquals(2, pager.getCurrentItem());
        assertEquals(blue, label(tabs, 2).getCurrentTextColor());
        assertNotEquals(blue, label(tabs, 0).getCurrentTextColor());

        // Clicking the tab's icon button must also switch the page and move the highlight.
        tabs.getTabAt(3).getCustomView().findViewById(R.id.img).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(3, pager.getCurrentItem());
        assertEquals(blue, label(tabs, 3).getCurrentTextColor());
        assertNotEquals(blue, label(tabs, 2).getCurrentTextColor());
    }

    @Test
    public void j5_exitDialogAndMoreApps() throws Exception {
        // The file the exit grid is expected to read its list from. Two entries are written so the
        // grid can be checked by position.
        File xml = new File(Environment.getExternalStorageDirectory(), "2131623984exitadd.xml");
        xml.getParentFile().mkdirs();
        try (FileWriter w = new FileWriter(xml)) {
            w.write("<apps>" + app("com.example.one", "One") + app("com.example.two", "Two") + "</apps>");
        }
        ViewPagerActivity a = Robolectric.buildActivity(ViewPagerActivity.class).setup().get();
        GridView grid = a.findViewById(R.id.gridView1);
        View exitLayout = a.findViewById(R.id.exit_layout);
        // Polls for up to 20 s of real time, sleeping and advancing the looper 50 ms per turn. It
        // stops as soon as the grid has an adapter; if none arrives, the child count check below
        // fails.
        for (long end = System.currentTimeMillis() + 20000;
                grid.getAdapter() == null && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        assertEquals(View.INVISIBLE, exitLayout.getVisibility());
        // Back must show the exit panel rather than leave the screen.
        a.onBackPressed();
        assertEquals(View.VISIBLE, exitLayout.getVisibility());
        // A short idle lets the now visible grid lay out its two children.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(2, grid.getChildCount());
        assertEquals("Two", ((TextView) grid.getChildAt(1).findViewById(R.id.textView1)).getText().toString());
        // Position 1 is the second entry, so the market link must carry com.example.two.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Intent market = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.example.two", market.getDataString());

        // Cancel must hide the panel again. A second Back reopens it so that Exit can be pressed.
        click(exitLayout, R.id.cancel);
        assertEquals(View.INVISIBLE, exitLayout.getVisibility());
        a.onBackPressed();
        click(exitLayout, R.id.exit);
        assertTrue(a.isFinishing());
    }

    @Test
    public void j11_share() {
        ViewPagerActivity home = openTab(0);
        // Both the Home share button and the Settings share row must produce the same chooser.
        click(fragment(home, 0).getView(), R.id.share);
        assertShare(shadowOf(home).getNextStartedActivity());
        ViewPagerActivity settings = openTab(3);
        click(fragment(settings, 3).getView(), R.id.share_tv);
        assertShare(shadowOf(settings).getNextStartedActivity());
    }

    @Test
    public void j21_faqAndTerms() {
        ViewPagerActivity a = openTab(3);
        int[] rows = {R.id.faq_tv, R.id.terms_service_tv};
        // Each row pairs the expected header text with the asset page the WebView must load.
        String[][] pages = {{"FAQ", "faqs.html"}, {"Terms Of Service", "termsofservice.html"}};
        for (int i = 0; i < 2; i++) {
            // Each click's intent is read, and so consumed, at once, so each pass sees only its
            // own intent.
            click(fragment(a, 3).getView(), rows[i]);
            Intent intent = shadowOf(a).getNextStartedActivity();
            assertEquals(FaqAcitivity.class.getName(), intent.getComponent().getClassName());
            FaqAcitivity faq = Robolectric.buildActivity(FaqAcitivity.class, intent).setup().get();
            assertEquals(pages[i][0], ((TextView) faq.findViewById(R.id.header_tv)).getText().toString());
            assertEquals("file:///android_asset/" + pages[i][1],
                    shadowOf((WebView) faq.findViewById(R.id.webview)).getLastLoadedUrl());
            // The back button must finish the help screen.
            faq.findViewById(R.id.back_button).performClick();
            assertTrue(faq.isFinishing());
        }
    }

    @Test
    public void j22_privacyPolicyAndRateUs() {
        ViewPagerActivity a = openTab(3);
        click(fragment(a, 3).getView(), R.id.privacy_policy_tv);
        Intent policy = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, policy.getAction());
        assertEquals("http://www.policy-site.example/privacy-policy/", policy.getDataString());
        // Each link is checked only by its action and URI, not opened.
        click(fragment(a, 3).getView(), R.id.rateUs_tv);
        Intent rate = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=com.dalladex.WaterReminder", rate.getDataString());
    }

    /**
     * The tab's custom view holds both the label (txt) and the icon button (img).
     */
    private static TextView label(TabLayout tabs, int i) {
        return tabs.getTabAt(i).getCustomView().findViewById(R.id.txt);
    }

    private static String app(String id, String name) {
        return "<application><apkid>" + id + "</apkid><appname>" + name
                + "</appname><imageurl>http://img.example/" + name + ".png</imageurl></application>";
    }

    /**
     * The share intent arrives wrapped in a chooser. The inner ACTION_SEND must carry the store
     * link as plain text.
     */
    private static void assertShare(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals(STORE, send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
