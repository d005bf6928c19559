/*
 * Starts the app as a launcher would and saves a picture of the main screen. It finds the launcher
 * activity through the package manager and starts it after installing the test signature. It
 * advances the looper two seconds so the splash starts MainActivity, then builds MainActivity from
 * that intent. After one more second it draws the decor view into a bitmap and writes it out as a
 * PNG.
 */
package com.valtavo.sandok;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The README's start, not one of the tests (surefire runs it only with -Dtest=StartApp): the
 * launcher intent opens the splash, the splash hands over to MainActivity, and a picture of the
 * main screen is written to target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp")
public class StartApp {

    @Test
    public void start() throws Exception {
        Host.installSignature();
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class name comes from the manifest's launcher entry, so the run follows whichever
        // activity that is.
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();
        // Two seconds is the splash delay that MainScreenTest checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // One more second lets the work the main screen posts at start run before the picture is
        // drawn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        View root = main.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, set by the w360dp-h720dp qualifier.
        // Native graphics mode makes draw produce real pixels.
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        // The path is relative to the working directory, so target must already exist. The quality
        // value 100 is ignored for PNG, which is lossless.
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Started " + main.getClass().getSimpleName() + "; wrote target/main-screen.png");
    }
}
