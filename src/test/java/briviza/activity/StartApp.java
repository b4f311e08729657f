/*
 * Runs the app's launch path the way a device would. It finds the launcher activity through the
 * package manager, builds it, and grants whatever permissions it last asked for, feeding back a
 * granted result. It then waits for the launcher activity to start a screen with an explicit
 * component and builds that screen too. After each screen, show prints the visible texts and
 * renders the window to a 1080x1920 PNG under target, so the run leaves output to inspect rather
 * than asserting on content.
 */
package briviza.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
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

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import cn.belnotro.wenhua.shenghuo.TestServer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a phone does, under Robolectric against the stand-in server (README: "Start the app").
 * Not one of the tests: surefire runs it only when named with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        // Printed so the run's output shows which server the app is talking to.
        System.out.println("server: " + TestServer.url());
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0);
        assertTrue("no launcher activity", !found.isEmpty());
        // Makes the launch intent explicit, aimed at the first launcher match, so the activity is
        // built with the same intent the system would hand it.
        launch.setClassName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name);
        Activity splash = Robolectric.buildActivity(
                Class.forName(found.get(0).activityInfo.name).asSubclass(Activity.class), launch).setup().get();
        show(splash, "splash");
        // Only the most recent permission request is answered; if none was made, the splash is
        // left as it is.
        ShadowActivity.PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
        if (asked != null) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
            // Every requested permission is reported back as granted, one result per name, because
            // onRequestPermissionsResult takes parallel arrays.
            int[] granted = new int[asked.requestedPermissions.length];
            java.util.Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
            splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
        }
        final Intent[] next = new Intent[1];
        // Started intents without a component, such as implicit ones, are skipped, and polling
        // continues until one names a class that can be built next.
        assertTrue("the splash did not hand over", TestServer.waitFor(() -> {
            Intent started = shadowOf(splash).getNextStartedActivity();
            if (started != null && started.getComponent() != null) next[0] = started;
            return next[0] != null;
        }));
        // The started screen is built from the very intent the splash sent, so it sees the same
        // extras.
        Activity main = Robolectric.buildActivity(Class.forName(next[0].getComponent().getClassName()).asSubclass(Activity.class), next[0])
                .setup().get();
        // With a condition that never holds, waitFor only returns when it gives up, which leaves
        // the main screen time to load before it is drawn; the result is ignored.
        TestServer.waitFor(() -> false);
        assertNotNull(main);
        show(main, "main");
    }

    private static void show(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        System.out.println("screen: " + activity.getClass().getName());
        System.out.println("texts: " + texts);
        // The root is measured and laid out at exactly 1080x1920 before drawing, since a view that
        // was never laid out has zero size and draws nothing.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The file name comes from the screen label, so the splash and the main screen each get
        // their own picture.
        File png = new File("target/screen-" + name + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture: " + png.getAbsolutePath());
    }

    private static void collect(View v, List<String> texts) {
        // Invisible or gone views are skipped together with all their children, so the list holds
        // only text that could be on screen.
        if (v.getVisibility() != View.VISIBLE) return;
        // Text views with empty text are left out.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) texts.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), texts);
        }
    }
}
