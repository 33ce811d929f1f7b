/*
 * Hosts the app's four main screens in a swiping pager with custom tab views, and surrounds them
 * with a rising-bubble animation, banner and interstitial ads, and an exit dialog driven by the
 * back key. onCreate wires these up in a fixed order: views and animation, ads, the pager and its
 * adapter, then the tabs whose custom views supply the icon and label fields, and last the
 * listeners that use those fields. When a network is connected, two background tasks run one after
 * the other. The first saves an XML list of apps to external storage, and the second parses it
 * into three parallel arrays that feed a grid of app entries. The interstitial's close callback
 * and onBackPressed share one piece of state, the exit dialog's visibility.
 */
package com.dalladex.WaterReminder;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalladex.WaterReminder.fragments.BmiFragment;
import com.dalladex.WaterReminder.fragments.HistoryFragment;
import com.dalladex.WaterReminder.fragments.HomeFragment;
import com.dalladex.WaterReminder.fragments.SettingsFragment;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.moos.library.Eyebrows;
import com.moos.library.animation.EyebrowsScaleAnimator;
import com.moos.library.animation.EyebrowsShakeAnimator;
import com.moos.library.animation.EyebrowsTranslateAnimator;
import com.moos.library.maker.EyebrowsAnimatorMaker;
import com.moos.library.view.EyebrowsView;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class ViewPagerActivity extends AppCompatActivity {

    /**
     * Page indices 0 to 3 match the tab indices and the targets of the icon click listeners below.
     */
    private ViewPager viewPager;
    /**
     * Filled by animateBubbles with three translucent-white entries for the bubble view.
     */
    private List<Integer> colors = new ArrayList<>();

    GridView gridView1;
    AppBarLayout appBarLayout;
    LinearLayout linearLayout;

    private EyebrowsView targetView;
    private TabLayout tabLayout;
    private Vector<EyebrowsAnimatorMaker> animatorMakers = new Vector<>();
    RelativeLayout rel_effectsDailog,exit_layout;
    private Eyebrows eyebrows;

    ImageView logo;
    ImageButton home_Iv, history_Iv, bmi_Iv, settings_Iv;
    TextView home_tv, history_tv, bmi_tv, settings_tv,text_moreapps;

    /**
     * Source address of the XML app list that DownloadurlTask saves to external storage.
     */
    String startadUrl1 = "http://ads.example/exitad.xml";
    /**
     * Parallel arrays indexed by grid position. They stay null until ReadUrlTask sizes them to the
     * number of application elements, and its onPostExecute fills them.
     */
    String[] appidUrl = null, appname = null, appiconUrl = null;
    Button exit,cancel;

    private AdView mAdView;
    private InterstitialAd mInterstitialAd;
    /**
     * Kept as a field so onCreate can notify it after setupViewPager creates it.
     */
    ViewPagerAdapter adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_view_pager);

        appBarLayout = (AppBarLayout) findViewById(R.id.appbarlayout);
        logo = (ImageView) findViewById(R.id.logo);
        gridView1 = (GridView) findViewById(R.id.gridView1);
        targetView = (EyebrowsView) findViewById(R.id.targetView1);
        rel_effectsDailog = (RelativeLayout) findViewById(R.id.rel_effectsDailog);
        // targetView has to be looked up before these two calls, since both bind or configure it.
        animateBackground();
        animateBubbles();

        exit_layout = (RelativeLayout) findViewById(R.id.exit_layout);
        // Starts hidden; a back press or the interstitial closing reveals it.
        exit_layout.setVisibility(View.INVISIBLE);
        exit = (Button) findViewById(R.id.exit);
        cancel = (Button) findViewById(R.id.cancel);
        text_moreapps = (TextView)findViewById(R.id.text_moreapps);

        MobileAds.initialize(this, "ADMOB_APP_ID_PLACEHOLDER");
        // Requested early so the interstitial may already be loaded by the first back press.
        loadFullScreenAd();
        // Load Banner Ad.
        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(int i) {
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdClosed() {
            }
        });
        // Logs the app bar's measured size once, after its first layout pass.
        notifyWhenMeasured(appBarLayout, appBarStuff);

        viewPager = findViewById(R.id.viewpager);
        setupViewPager(viewPager);
        // adapter exists only after setupViewPager has run, so this call must follow it.
        adapter.notifyDataSetChanged();


        tabLayout = findViewById(R.id.tabs);
        // Builds one tab per adapter page. createTabIcons relies on this, because it fetches tabs
        // 0 to 3 by index.
        tabLayout.setupWithViewPager(viewPager);
        // Assigns the icon and label fields; the listeners below dereference them and would hit
        // null without this call.
        createTabIcons();


        home_Iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // linearLayout holds only the Home tab's layout. Each icon click clears it to a
                // fully transparent color (alpha 00) before switching pages.
                linearLayout.setBackgroundColor(Color.parseColor("#00ffffff"));

                viewPager.setCurrentItem(0);
            }
        });

        history_Iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                linearLayout.setBackgroundColor(Color.parseColor("#00ffffff"));

                viewPager.setCurrentItem(1);
            }
        });

        bmi_Iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                linearLayout.setBackgroundColor(Color.parseColor("#00ffffff"));

                viewPager.setCurrentItem(2);
            }
        });

        settings_Iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                linearLayout.setBackgroundColor(Color.parseColor("#00ffffff"));

                viewPager.setCurrentItem(3);
            }
        });

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(final TabLayout.Tab tab) {
                // Shows the effects overlay for 800 ms on every tab change; the posted runnable
                // hides it again on the main thread.
                rel_effectsDailog.setVisibility(View.VISIBLE);
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        rel_effectsDailog.setVisibility(View.INVISIBLE);
                    }
                }, 800);

                // Keeps the pager in step when a tab is selected by tapping it.
                viewPager.setCurrentItem(tab.getPosition());

                if (tab.getPosition() == 0) {

                    // Each branch first resets all four icons and labels to black, then tints only
                    // the chosen tab with bgColor, so one tab is highlighted at a time. For
                    // example, selecting tab 2 blackens all four, then tints bmi_Iv and bmi_tv.
                    setTextColor();
                    setButtonColor();

                    home_Iv.setColorFilter(getResources().getColor(R.color.bgColor));
                    home_tv.setTextColor(getResources().getColor(R.color.bgColor));
                    linearLayout.setBackgroundColor(Color.parseColor("#00ffffff"));

                } else if (tab.getPosition() == 1) {
                    setTextColor();
                    setButtonColor();
                    history_Iv.setColorFilter(getResources().getColor(R.color.bgColor));
                    history_tv.setTextColor(getResources().getColor(R.color.bgColor));

                } else if (tab.getPosition() == 2) {
                    setTextColor();
                    setButtonColor();

                    bmi_Iv.setColorFilter(getResources().getColor(R.color.bgColor));
                    bmi_tv.setTextColor(getResources().getColor(R.color.bgColor));


                } else if (tab.getPosition() == 3) {

                    setTextColor();
                    setButtonColor();

                    settings_Iv.setColorFilter(getResources().getColor(R.color.bgColor));
                    settings_tv.setTextColor(getResources().getColor(R.color.bgColor));


                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });



       // With no connected network the download is skipped, the arrays stay null and the more-apps
       // text stays visible.
       if (isConnectingToInternet()){
           parseUrl();
           text_moreapps.setVisibility(View.INVISIBLE);
       }


        gridView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                try {

                    // position indexes the app-id array. ImageAdapter's count is that array's
                    // length, so clicks stay in range.
                    Intent startSettings = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appidUrl[position]));
                    ViewPagerActivity.this.startActivity(startSettings);
                } catch (ActivityNotFoundException e) {
                    Intent startSettings = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appidUrl[position]));
                    ViewPagerActivity.this.startActivity(startSettings);
                }


            }
        });

        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The only way out of the activity that the shown code offers from the dialog.
                finish();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hiding the dialog returns back handling to the ad-or-dialog branch of
                // onBackPressed.
                exit_layout.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * Reset helper, called before one tab is highlighted.
     */
    public void setTextColor(){
        home_tv.setTextColor(getResources().getColor(R.color.text_color_black));
        history_tv.setTextColor(getResources().getColor(R.color.text_color_black));
        bmi_tv.setTextColor(getResources().getColor(R.color.text_color_black));
        settings_tv.setTextColor(getResources().getColor(R.color.text_color_black));
    }

    public void setButtonColor(){
        home_Iv.setColorFilter(getResources().getColor(R.color.text_color_black));
        history_Iv.setColorFilter(getResources().getColor(R.color.text_color_black));
        bmi_Iv.setColorFilter(getResources().getColor(R.color.text_color_black));
        settings_Iv.setColorFilter(getResources().getColor(R.color.text_color_black));
    }

    /**
     * Inflates custom_tab once per tab and keeps each tab's icon and label as fields. Only Home's
     * root layout is kept, in linearLayout. Home starts highlighted because page 0 is selected
     * first.
     */
    private void createTabIcons() {

        View v1 = getLayoutInflater().inflate(R.layout.custom_tab, null);
        home_Iv = (ImageButton) v1.findViewById(R.id.img);
        home_tv = (TextView) v1.findViewById(R.id.txt);
        linearLayout = (LinearLayout) v1.findViewById(R.id.tab);
        home_Iv.setImageResource(R.drawable.home);

        // setting TabTitle
        home_tv.setText("Home");
        // setting TabTitle Text Color
        home_tv.setTextColor(getResources().getColor(R.color.bgColor));
        //setting TabAsImage Color
        home_Iv.setColorFilter(getResources().getColor(R.color.bgColor));
        // Index 0 exists here only because setupWithViewPager has already built the tabs.
        tabLayout.getTabAt(0).setCustomView(v1);



        View v2 = getLayoutInflater().inflate(R.layout.custom_tab, null);
        history_Iv = (ImageButton) v2.findViewById(R.id.img);
        history_Iv.setImageResource(R.drawable.history);
        history_tv = (TextView) v2.findViewById(R.id.txt);
        history_tv.setText("History");
        tabLayout.getTabAt(1).setCustomView(v2);



        View v3 = getLayoutInflater().inflate(R.layout.custom_tab, null);
        bmi_Iv = (ImageButton) v3.findViewById(R.id.img);
        bmi_Iv.setImageResource(R.drawable.bmi);
        bmi_tv = (TextView) v3.findViewById(R.id.txt);
        bmi_tv.setText("BMI");
        tabLayout.getTabAt(2).setCustomView(v3);


        View v4 = getLayoutInflater().inflate(R.layout.custom_tab, null);
        settings_Iv = (ImageButton) v4.findViewById(R.id.img);
        settings_Iv.setImageResource(R.drawable.setting);
        settings_tv = (TextView) v4.findViewById(R.id.txt);
        settings_tv.setText("Settings");
        tabLayout.getTabAt(3).setCustomView(v4);



    }


    /**
     * The order of addFrag sets page positions 0 to 3, which the tab highlighting and the icon
     * clicks rely on.
     */
    private void setupViewPager(ViewPager viewPager) {

        adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFrag(new HomeFragment(), "Home");
        adapter.addFrag(new HistoryFragment(), "History");
        adapter.addFrag(new BmiFragment(), "BMI");
        adapter.addFrag(new SettingsFragment(), "Settings");
        viewPager.setAdapter(adapter);
    }

    /**
     * Measured sizes are zero before layout, which is why this listener is run through
     * notifyWhenMeasured.
     */
    private ViewTreeObserver.OnGlobalLayoutListener appBarStuff = new
            ViewTreeObserver.OnGlobalLayoutListener() {

                public void onGlobalLayout() {
                    int width = appBarLayout.getMeasuredWidth();
                    int appBarHeight = appBarLayout.getMeasuredHeight();

                    System.out.println("height"+appBarHeight+"width"+width);
                }
            };

    /**
     * Wraps listener in a one-shot observer: the first global layout calls it and then removes the
     * wrapper, so listener runs once. The observer is fetched again at that point because a
     * previously obtained one may no longer be alive.
     */
    public void notifyWhenMeasured(final View view,
                                   final ViewTreeObserver.OnGlobalLayoutListener listener) {

        view.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    public void onGlobalLayout() {
                        listener.onGlobalLayout();
                        final ViewTreeObserver observer = view.getViewTreeObserver();
                        // Below API 16 only the older removeGlobalOnLayoutListener name is
                        // available.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                            observer.removeGlobalOnLayoutListener(this);
                        } else {
                            observer.removeOnGlobalLayoutListener(this);
                        }
                    }
                });
    }

    /**
     * Builds an Eyebrows instance bound to targetView with a 5000 ms duration and keeps it in the
     * field.
     */
    private void animateBackground() {
        eyebrows = new Eyebrows.Builder()
                .bindTargetView(targetView)
                .setDuration(5000)
                .build();
    }

    /**
     * Gives the bubble view three translucent-white colors, a size range of 10 to 30 and three
     * animators: a rise from bottom to top, a scale and a horizontal shake.
     */
    private void animateBubbles() {
        colors.add(getResources().getColor(R.color.trans_white));
        colors.add(getResources().getColor(R.color.trans_white));
        colors.add(getResources().getColor(R.color.trans_white));

        targetView.setEyebrowsShapeColors(colors);
        targetView.setEyebrowsShapeSize(10, 30);

        animatorMakers.add(new EyebrowsTranslateAnimator(5 * 1000, 6 * 1000,
                EyebrowsTranslateAnimator.Direction.DOWN_TO_UP, new AccelerateInterpolator()));

        animatorMakers.add(new EyebrowsScaleAnimator(2 * 1000, 3 * 1000,
                new AccelerateDecelerateInterpolator(), 5.0f, 30.0f));

        animatorMakers.add(new EyebrowsShakeAnimator(2 * 1000, 3 * 1000
                , EyebrowsShakeAnimator.ShakeDirection.HORIZONTAL, new AccelerateInterpolator()));

        targetView.setEyebrowsAnimators(animatorMakers);

    }

    /**
     * Creates and requests the interstitial. Its close callback requests the next ad and opens the
     * exit dialog, so a back press that shows the ad ends on the dialog.
     */
    public void loadFullScreenAd() {
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ADMOB_INTERSTITIAL_UNIT_ID_PLACEHOLDER");

        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);

        mInterstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(int i) {
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdLeftApplication() {
            }

            public void onAdClosed() {
                AdRequest adRequest = new AdRequest.Builder().build();
                mInterstitialAd.loadAd(adRequest);
                // The check avoids re-setting a dialog that is already shown.
                if(exit_layout.getVisibility() == View.INVISIBLE){
                    exit_layout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Scans every network the manager reports and returns true at the first one in the CONNECTED
     * state. Returns false when none is connected or the manager is null.
     */
    public boolean isConnectingToInternet() {
        ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null)
                for (int i = 0; i < info.length; i++)
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;

                    }

        }
        return false;
    }

    /**
     * The two tasks are started in this order. On API 11 and later, execute queues them on a
     * shared serial executor, so the reader starts after the download task returns, and reads the
     * file it wrote.
     */
    public void parseUrl() {
        System.out.println("++++++++Entered");
        new DownloadurlTask().execute();
        new ReadUrlTask().execute();
    }

    /**
     * Keeps two lists aligned by index: addFrag appends to both, so position n yields the nth
     * fragment and its title. Being static, it holds no reference to the activity.
     */
    static class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFrag(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }


    }



    /**
     * Copies the remote XML into a fixed file in the external storage root, replacing any earlier
     * copy. It returns null on every path, and onPostExecute ignores the result.
     */
    public class DownloadurlTask extends AsyncTask<String, Void, URLConnection> {

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected URLConnection doInBackground(String... url) {

            {
                try {
                    HttpURLConnection c = (HttpURLConnection) new URL(startadUrl1)
                            .openConnection();

                    c.connect();

                    System.out.println("******* entered into downloadurltask  ");

                    File path = Environment.getExternalStorageDirectory();
                    File file = new File(path, "2131623984exitadd.xml");
                    // The old copy is deleted first; even if that fails, a non-appending
                    // FileOutputStream truncates the file, so stale bytes never remain.
                    if (file.exists()) {
                        if (file.delete()) {
                            System.out.println("******* file Deleted :");
                        } else {
                            System.out.println("******* file not Deleted :");
                        }
                    }
                    file.createNewFile();
                    FileOutputStream fos = new FileOutputStream(file);
                    InputStream is = c.getInputStream();
                    c.getContentLength();
                    byte[] buffer = new byte[1024];
                    int len1 = 0;

                    // Copies in 1024-byte chunks until read returns -1 at the end of the stream.
                    while ((len1 = is.read(buffer)) > 0) {
                        fos.write(buffer, 0, len1);
                    }
                    fos.close();
                    is.close();
                    c.disconnect();

                    return null;
                } catch (MalformedURLException e) {
                    // Failures are only printed, so the reader then parses whatever file is there,
                    // or none.
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return null;
            }

        }

        @Override
        protected void onPostExecute(URLConnection result) {

        }
    }


    /**
     * Parses the saved file on the worker thread and returns every application element. The arrays
     * are filled later, on the main thread, in onPostExecute.
     */
    public class ReadUrlTask extends AsyncTask<String, Void, NodeList> {

        protected void onPreExecute() {

        }

        @Override
        protected NodeList doInBackground(String... params) {
            try {

                File path = Environment.getExternalStorageDirectory();
                File file = new File(path, "2131623984exitadd.xml");
                InputStream kk = new FileInputStream(file.getPath());

                DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                // The file comes from the network, so entity references are not expanded
                dbf.setExpandEntityReferences(false);
                DocumentBuilder dbuilder = dbf.newDocumentBuilder();
                // For the same reason, external entities and DTDs are read as empty, so the file
                // pulls in no other file or address
                dbuilder.setEntityResolver(new EntityResolver() {
                    @Override
                    public InputSource resolveEntity(String publicId, String systemId) {
                        return new InputSource(new StringReader(""));
                    }
                });
                Document doc = dbuilder.parse(new InputSource(kk));
                kk.close();

                doc.getDocumentElement().normalize();
                // Searches the whole tree in document order. For example, a file with three
                // application elements gives a list of length 3 and, later, three grid cells.
                NodeList nlist = doc.getElementsByTagName("application");


                System.out.println("Node" + nlist.getLength());
                // The arrays are sized here, before onPostExecute writes into them by index.
                appidUrl = new String[nlist.getLength()];
                appname = new String[nlist.getLength()];
                appiconUrl = new String[nlist.getLength()];
                return nlist;

            } catch (Exception e) {

                System.out.println("XML Pasing Excpetion = " + e);
            }

            // A null result means a missing file or a parse failure.
            return null;
        }

        /**
         * For each application element, copies the first text child of its first apkid, appname
         * and imageurl elements into slot i. A null list or a missing element throws, the empty
         * catch absorbs it, and the grid gets no adapter.
         */
        protected void onPostExecute(NodeList nlist) {

            try {


                for (int i = 0; i < nlist.getLength(); i++) {

                    Element fstNmElmnt = (Element) nlist.item(i);

                    NodeList getAppId = fstNmElmnt.getElementsByTagName("apkid");
                    Element nameElement1 = (Element) getAppId.item(0);
                    getAppId = nameElement1.getChildNodes();
                    appidUrl[i] = getAppId.item(0).getNodeValue();
                    System.out.println("+++++value1" + appidUrl.length);


                    NodeList getAppName = fstNmElmnt.getElementsByTagName("appname");
                    Element nameElement2 = (Element) getAppName.item(0);
                    getAppName = nameElement2.getChildNodes();
                    appname[i] = getAppName.item(0).getNodeValue();
                    System.out.println("++++++value2" + appname.length);

                    NodeList getImageUrl = fstNmElmnt.getElementsByTagName("imageurl");
                    Element nameElement3 = (Element) getImageUrl.item(0);
                    getImageUrl = nameElement3.getChildNodes();
                    appiconUrl[i] = getImageUrl.item(0).getNodeValue();
                    System.out.println("+++++++++++value3" + appiconUrl.length);

                }

                // The adapter is set only after every entry has been read without an exception.
                if (appidUrl != null && appiconUrl != null && appname != null) {
                    gridView1.setAdapter(new ImageAdapter(ViewPagerActivity.this));
                }
            } catch (Exception e) {

            }
        }
    }


    /**
     * Shows one cell per app id, labeled with the app name. Picasso loads the icon, shows ad_logo
     * until it arrives, and scales it to fit inside the ImageView.
     */
    public class ImageAdapter extends BaseAdapter {

        private Context con;
        LayoutInflater inflater = null;

        public ImageAdapter(Context c) {

            this.con = c;

        }

        @Override
        public int getCount() {
            return appidUrl.length;

        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {

            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            Holder h;
            // Inflates only when there is no recycled view. A new Holder is built on every call
            // and never stored as a tag, so the view lookups repeat for each cell.
            if (convertView == null) {
                inflater = (LayoutInflater) con.getSystemService
                        (Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.gridimagelist, null);

            }
            // Drawing any cell hides the logo.
            logo.setVisibility(View.INVISIBLE);
            h = new Holder();

            h.layout_shape = (RelativeLayout) convertView.findViewById(R.id.layout_shape);
            h.img = (ImageView) convertView.findViewById(R.id.imageView1);
            h.download_or_not = (TextView) convertView.findViewById(R.id.textView1);
            h.download_or_not.setText(appname[position]);

            Picasso.with(con)
                    .load(appiconUrl[position])
                    .placeholder(R.drawable.ad_logo)
                    .fit()
                    .centerInside()
                    .into(h.img);

            return convertView;
        }

        /**
         * References to one grid cell's views.
         */
        public class Holder {
            ImageView img;
            TextView download_or_not;
            RelativeLayout layout_shape;

        }

    }


    /**
     * Three-step back handling. A visible dialog is hidden. Otherwise a loaded interstitial is
     * shown, and closing it opens the dialog. Otherwise the dialog opens directly. Back never
     * finishes the activity here.
     */
    @Override
    public void onBackPressed() {

        if(exit_layout.getVisibility() == View.VISIBLE){
            exit_layout.setVisibility(View.INVISIBLE);
        }else {
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            } else {
                if (exit_layout.getVisibility() == View.INVISIBLE) {
                    exit_layout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        finish();
        // Empties the app's cache directory, then requests finalization and garbage collection
        // before the superclass teardown.
        ViewPagerActivity.deleteCache(this);
        Runtime.getRuntime().runFinalization();
        Runtime.getRuntime().gc();
        super.onDestroy();
    }

    /**
     * Any exception from looking up or deleting the cache is swallowed.
     */
    public static void deleteCache(Context context) {
        try {
            File dir = context.getCacheDir();
            deleteDir(dir);
        } catch (Exception e) {
        }
    }

    /**
     * Depth-first: children are deleted before their directory, since a non-empty directory cannot
     * be deleted. It returns false at the first failure, leaving the rest in place, and also for
     * null or a path that is neither a file nor a directory. For example, for cache/a/b.txt it
     * deletes b.txt, then a, then cache.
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
     * Only asks the runtime to finalize and collect; the runtime may ignore the request.
     */
    public void freeMemory() {
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
    }
}
