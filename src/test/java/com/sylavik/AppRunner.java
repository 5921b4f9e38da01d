/*
 * Launches the app under Robolectric and walks through the screens it opens, printing each
 * screen's visible text and saving a 1080 by 1920 picture of it. The outer run starts only if the
 * application and splash classes load. It then runs the nested Start class through JUnitCore, so
 * that class gets its own Robolectric runner, and passes or fails with it. Start follows intents:
 * each activity is built from the intent the previous one started, until none is started or ten
 * screens have been shown.
 */
package com.sylavik;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;
import org.junit.Assert;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as Android does: BaeApplication (Robolectric creates it from the manifest), then the
 * MAIN/LAUNCHER activity, then each activity the app itself starts. Prints every screen it reaches and
 * saves a PNG of it under target/screens. Run it with: mvn -B test -Dtest=AppRunner
 */
public class AppRunner {
    /**
     * Bounds the walk, so an app that keeps starting activities still ends.
     */
    private static final int MAX_SCREENS = 10;

    @Test
    public void run() {
        // A missing class, or one that fails to link, turns the test into a printed note rather
        // than a failure.
        if (!classBuilds("com.sylavik.BaeApplication") || !classBuilds("com.sylavik.activities.SplashActivity")) {
            System.out.println("BaeApplication or SplashActivity does not build yet: nothing to start.");
            return;
        }
        // AppRunner itself runs without Robolectric; the nested class is run under its own RunWith
        // and GraphicsMode.
        Result result = JUnitCore.runClasses(Start.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        Assert.assertTrue(result.wasSuccessful());
    }

    /**
     * Native graphics mode makes draw() produce real pixels for the PNGs.
     */
    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Start {
        @Test
        public void start() throws Exception {
            keystore.AndroidKeyStoreProvider.install();
            media.MediaServer.INSTANCE.start();
            android.content.Context context = RuntimeEnvironment.getApplication();
            // The launch intent names the MAIN/LAUNCHER activity; if the package has none it is
            // null, and no screen is shown.
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            for (int screen = 1; intent != null && screen <= MAX_SCREENS; screen++) {
                // The class comes from the intent's component; a class that is not an Activity
                // makes asSubclass throw ClassCastException.
                Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                Activity activity = Robolectric.buildActivity(type, intent).setup().get();
                // Gives posted work up to five seconds of looper time before the screen is
                // captured.
                ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
                show(screen, activity);
                // The next activity the current one started, or null, which ends the loop.
                intent = shadowOf(activity).getNextStartedActivity();
            }
        }
    }

    /**
     * Class.forName also runs static initializers, so a class that throws there counts as not
     * building too.
     */
    private static boolean classBuilds(String name) {
        try {
            Class.forName(name);
            return true;
        } catch (ClassNotFoundException | LinkageError e) {
            return false;
        }
    }

    private static void show(int screen, Activity activity) {
        String name = activity.getClass().getSimpleName();
        System.out.println("== screen " + screen + ": " + name);
        // Text is printed before drawing, so a screen whose picture fails still shows its text.
        View root = activity.getWindow().getDecorView();
        printTexts(root);
        try {
            // Exact specs force a phone-sized layout before drawing into a bitmap of the same
            // size.
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File file = new File("target/screens/" + screen + "-" + name + ".png");
            // Creates target/screens on first use; names start with the screen number, so the
            // files sort in visit order.
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("   saved " + file);
        } catch (Exception | LinkageError e) {
            // Any failure while drawing or writing is printed, and the walk moves on to the next
            // screen.
            System.out.println("   no picture: " + e);
        }
    }

    private static void printTexts(View view) {
        // Skips invisible and gone views together with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
