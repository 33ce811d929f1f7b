/*
 * Shows a fullscreen splash with a pulsing icon and animated bubbles, then moves to MainActivity
 * or ViewPagerActivity according to the "FirstActivity" string in the "MyWater" preferences. At
 * the same time it loads an interstitial ad. A 4000 ms timer, the ad being loaded, and a 3000 ms
 * retry after a failed load all race to leave the splash, and the isInSameActivity flag makes sure
 * only the first one acts. Once the ad is shown, routing waits until it is closed. If the user
 * clicked the ad, routing instead waits until onResume, when the user comes back.
 */
package com.dalladex.WaterReminder;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.moos.library.Eyebrows;
import com.moos.library.animation.EyebrowsScaleAnimator;
import com.moos.library.animation.EyebrowsShakeAnimator;
import com.moos.library.animation.EyebrowsTranslateAnimator;
import com.moos.library.maker.EyebrowsAnimatorMaker;
import com.moos.library.view.EyebrowsView;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class SplashActivity extends AppCompatActivity {
    /**
     * Name of the private preferences file whose "FirstActivity" value picks the next screen.
     */
    public static final String MyPREFERENCES = "MyWater";
    ImageButton imageButton;
    SharedPreferences sharedpreferences;
    Animation pulse;
    TextView textView;
    SharedPreferences.Editor editor;
    private Eyebrows eyebrows;
    private EyebrowsView targetView;
    private List<Integer> colors = new ArrayList<Integer>();
    private Vector<EyebrowsAnimatorMaker> animatorMakers = new Vector<EyebrowsAnimatorMaker>();
    /**
     * True while the splash is still the current screen. The timer, the retry after a failed ad
     * and onAdLoaded act only while it is set. Showing the ad, navigating away or leaving the
     * splash clears it.
     */
    boolean isInSameActivity = true;
    /**
     * Set by onAdClicked. While it is set, onAdClosed does nothing, and the next onResume routes
     * and clears it, so a click is handled once.
     */
    boolean isaddOpened = false;
    InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so the no-title request and
        // the fullscreen flag come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        imageButton = (ImageButton) findViewById(R.id.icon_ib);
        textView = (TextView) findViewById(R.id.textView_Caption);
        pulse = AnimationUtils.loadAnimation(this,
                R.anim.heartpulseanimation);

        // Both animation helpers below work on targetView, so it has to be looked up before they
        // run.
        targetView = (EyebrowsView) findViewById(R.id.targetView0);
        animateBackground();
        animateBubbles();


        imageButton.startAnimation(pulse);
        sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        editor = sharedpreferences.edit();
        editor.apply();
        editor.commit();
        MobileAds.initialize(SplashActivity.this,"YOUR_ADMOB_APP_ID");

     // Loading starts before the timer is posted, so an ad that loads within 4000 ms is shown
     // before the timer would route away.
     loadAdmobFullScreenAd();


        // For example, if the ad loads and is shown at 2500 ms, the flag is already false at 4000
        // ms, so this run does nothing and the ad's close or onResume routes instead.
        new Handler().postDelayed(new Runnable() {

            /*
             * Showing splash screen with a timer.
             */

            @Override
            public void run() {
                if(isInSameActivity) {
                    // A missing key counts as "yes" and leads to MainActivity. Any other stored
                    // value leads to ViewPagerActivity.
                    String isFirst = sharedpreferences.getString("FirstActivity", "yes");
                    System.out.println("@@@@@splash " + isFirst);
                    if (isFirst.equals("yes")) {
                        // This method will be executed once the timer is over
                        // Start your app main activity
                        Intent i = new Intent(SplashActivity.this, MainActivity.class);
                        SplashActivity.this.startActivity(i);
                        // The flag is cleared before finish, so the ad callbacks and the retry,
                        // which may still be pending, do not start a second screen.
                        isInSameActivity=false;
                        SplashActivity.this.finish();

                    } else {
                        Intent i = new Intent(SplashActivity.this, ViewPagerActivity.class);
                        SplashActivity.this.startActivity(i);
                        isInSameActivity=false;
                        SplashActivity.this.finish();

                    }
                }

            }
        }, 4000);

    }

    private void animateBackground() {
        eyebrows = new Eyebrows.Builder()
                .bindTargetView(targetView)
                .setDuration(5000)
                .build();
    }

    private void animateBubbles() {
        colors.add(getResources().getColor(R.color.trans_white));
        colors.add(getResources().getColor(R.color.trans_white));
        colors.add(getResources().getColor(R.color.trans_white));
        targetView.setEyebrowsShapeColors(colors);
        targetView.setEyebrowsShapeSize(10, 30);
        //move from down to up
        EyebrowsTranslateAnimator transAnima = new EyebrowsTranslateAnimator(5000, 6000, EyebrowsTranslateAnimator.Direction.DOWN_TO_UP, new AccelerateInterpolator());
        //scale
        EyebrowsScaleAnimator scaleAnima = new EyebrowsScaleAnimator(2000, 3000, new AccelerateDecelerateInterpolator(), 5, 30);
        //shake
        EyebrowsShakeAnimator shakeAnima = new EyebrowsShakeAnimator(2000, 3000, EyebrowsShakeAnimator.ShakeDirection.HORIZONTAL, new AccelerateInterpolator());

        animatorMakers.add(transAnima);
        animatorMakers.add(scaleAnima);
        animatorMakers.add(shakeAnima);

        targetView.setEyebrowsAnimators(animatorMakers);
    }
    public void loadAdmobFullScreenAd(){
        // A new ad object is made on each call, and the listener set below belongs to this
        // instance only.
        mInterstitialAd = new InterstitialAd(SplashActivity.this);
        mInterstitialAd.setAdUnitId("YOUR_ADMOB_AD_UNIT_ID");
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("YOUR_TEST_DEVICE_ID")
                .build();
        mInterstitialAd.loadAd(adRequest);


        mInterstitialAd.setAdListener(new AdListener() {
            public void onAdClosed() {
                // Runs when the shown ad is dismissed. It does not check isInSameActivity, because
                // showing the ad already cleared that flag. After a click it returns early and
                // leaves routing to onResume.
                String isFirst = sharedpreferences.getString("FirstActivity", "yes");
                if(isaddOpened)
                    return;
                System.out.println("@@@@@splash " + isFirst);
                if (isFirst.equals("yes")) {
                    Intent i = new Intent(SplashActivity.this, MainActivity.class);
                    SplashActivity.this.startActivity(i);
                    isInSameActivity=false;
                    SplashActivity.this.finish();


                } else {
                    Intent i = new Intent(SplashActivity.this, ViewPagerActivity.class);
                    SplashActivity.this.startActivity(i);
                    isInSameActivity=false;
                    SplashActivity.this.finish();

                }
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdClicked() {
               // Recording the click makes onAdClosed skip routing, so routing happens only once
               // the user is back on the splash.
               isaddOpened=true;
                super.onAdClicked();
            }

            @Override
            public void onAdLoaded() {
                // The ad is shown only while the splash is still current. Clearing the flag right
                // after show stops both the 4000 ms timer and the failure retry from routing over
                // the ad.
                if(isInSameActivity){
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();

                        isInSameActivity=false;
                    }

                }

            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // When loading fails, wait another 3000 ms, then, if the splash is still current,
                // route by the same preference as the timer.
                new Handler().postDelayed(new Runnable() {

            /*
             * Showing splash screen with a timer.
             */

                    @Override
                    public void run() {
                        if(!isInSameActivity)
                            return;
                        String isFirst = sharedpreferences.getString("FirstActivity", "yes");
                        System.out.println("@@@@@splash " + isFirst);
                        if (isFirst.equals("yes")) {
                            // This method will be executed once the timer is over
                            // Start your app main activity
                            Intent i = new Intent(SplashActivity.this, MainActivity.class);
                            SplashActivity.this.startActivity(i);
                            isInSameActivity=false;
                            SplashActivity.this.finish();


                        } else {
                            Intent i = new Intent(SplashActivity.this, ViewPagerActivity.class);
                            SplashActivity.this.startActivity(i);
                            isInSameActivity=false;
                            SplashActivity.this.finish();

                        }

                    }
                }, 3000);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Stop the icon pulse before the activity is torn down; pending timers no longer move on.
        imageButton.clearAnimation();
        isInSameActivity=false;
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // Resuming marks the splash as current again. When it returns after an ad click, the
        // branch below clears the flag again as it routes.
        isInSameActivity=true;

        // Returning after an ad click: move on to the next screen
        if(isaddOpened){
            // The flag is reset before routing, so the same click cannot route a second time.
            isaddOpened=false;
            String isFirst = sharedpreferences.getString("FirstActivity", "yes");

            System.out.println("@@@@@splash " + isFirst);
            if (isFirst.equals("yes")) {
                startActivity(new Intent(this, MainActivity.class));
                isInSameActivity=false;

                finish();
            } else {
                startActivity(new Intent(this, ViewPagerActivity.class));
                isInSameActivity=false;

                finish();

            }
        }
        // The base onResume is called last, after any startActivity and finish calls in the branch
        // above.
        super.onResume();
    }
}
