/*
 * Starts the app from the activity that the manifest marks as MAIN/LAUNCHER. It checks that a
 * fresh install moves on to onboarding, and it renders the launcher screen to a PNG. Both tests
 * drive Robolectric's paused main looper clock forward so the splash's delayed work runs.
 */
package evmenix.com.evmenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import evmenix.com.evmenix.views.onboarding.MainOnBoardingActivity;

/**
 * The app's start, as README's start command runs it: the stand-in backend on the port that
 * server_url names, then the manifest's launcher activity, whose screen is drawn to
 * target/screens/NAME.png.
 */
@RunWith(RobolectricTestRunner.class)

public class AppStartTest extends BackendTest {

    @Test
    public void freshInstallGoesFromTheLauncherToOnboarding() throws Exception {
        // setup() takes the activity through create, start and resume, the same way a launcher
        // start would.
        Activity splash = Robolectric.buildActivity(launcherActivity()).setup().get();

        // Moving the looper clock ten seconds lets delayed tasks the splash posted run, including
        // the one that opens the next screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // Robolectric records started intents rather than launching them, so this reads what the
        // splash asked for.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull("the splash opened no screen", next);
        assertEquals(MainOnBoardingActivity.class.getName(), next.getComponent().getClassName());

    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void launcherScreenIsDrawn() throws Exception {
        Activity splash = Robolectric.buildActivity(launcherActivity()).setup().get();
        // 1.5 seconds lets the splash draw its content before it is captured.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        File png = screenshot(splash);
        assertTrue(png.length() > 0);
    }

    /** The MAIN / LAUNCHER activity that the manifest names. */
    @SuppressWarnings("unchecked")
    static Class<? extends Activity> launcherActivity() throws ClassNotFoundException {
        // setPackage keeps the query to this app's activities only.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(main, 0);
        // More or fewer than one launcher entry makes the launcher ambiguous, so the test fails
        // here.
        assertEquals(1, found.size());
        // Class.forName returns Class<?>, hence the unchecked cast.
        return (Class<? extends Activity>) Class.forName(found.get(0).activityInfo.name);
    }

    /**
     * Renders the activity's whole window at 1080x1920 into an ARGB PNG and returns that file.
     */
    static File screenshot(Activity activity) throws IOException {
        View root = activity.getWindow().getDecorView();
        int width = 1080, height = 1920;
        // EXACTLY specs force the phone size whatever the window reported, and measuring must come
        // before layout and draw.
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory of the test run.
        File dir = new File("target/screens");
        dir.mkdirs();
        // The name comes from the activity class, so a later screenshot of the same class
        // overwrites the earlier one.
        File png = new File(dir, activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return png;
    }
}
