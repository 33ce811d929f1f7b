/*
 * Walks the launch path in one Robolectric test. The launcher intent opens the first screen, and
 * five seconds of looper time let it start the next one, which is then opened from the intent it
 * recorded. Storage permissions are granted both on the app and through the screen's pending
 * permission callback, and that screen is shown again. open builds any activity from an intent's
 * class name, and show prints the visible texts and renders the decor view with native graphics.
 */
package com.dalladex.WaterReminder;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;
import java.util.Arrays;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a launcher does: `mvn -B test -Dtest=StartApp`. Prints each screen's
 * activity and visible texts and saves its screenshot under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = open(intent);
        // Five seconds covers the splash hand-off that SplashActivityTest asserts.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        // The first screen must have started another screen by now. A null intent here would end
        // the run inside open.
        Activity second = open(shadowOf(activity).getNextStartedActivity());
        // The user taps Allow on the storage permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowActivity.PermissionsRequest request = shadowOf(second).getLastRequestedPermission();
        // The request is null when the screen asked for nothing, so the callback is replayed only
        // when a prompt was made.
        if (request != null) {
            // Every requested permission is answered as granted, matching the grant made on the
            // app above.
            int[] granted = new int[request.requestedPermissions.length];
            Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
            second.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        }
        ShadowLooper.idleMainLooper();
        show(second);
    }

    private Activity open(Intent intent) throws Exception {
        // The class comes from the intent's component, so open works for whatever screen the
        // previous one started.
        String name = intent.getComponent().getClassName();
        Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent)
                .setup().get();
        // Runs the posted work so the screen has laid out and settled before it is printed and
        // drawn.
        ShadowLooper.idleMainLooper();
        show(activity);
        return activity;
    }

    private void show(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getSimpleName());
        printTexts(root);
        // The bitmap takes the decor view's laid-out size, so it relies on the setup and idle done
        // in open.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory of the test run. mkdirs leaves an existing
        // folder as it is.
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, activity.getClass().getSimpleName() + ".png"))) {
            // PNG is lossless, so the quality value of 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private void printTexts(View view) {
        // isShown is false when this view or any ancestor is not visible, so whole hidden subtrees
        // are skipped.
        if (!view.isShown()) {
            return;
        }
        // Empty texts are left out. Buttons and EditTexts are printed too, since they are
        // TextViews.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
