/*
 * Static helpers shared by the museum tests. setUp prepares the application as a launch would
 * leave it: permissions, templates from /api/config, language "ch", a bound audio service and
 * ButterKnife clicks enabled. Because it reads /api/config from the TestServer, the server must
 * answer before any activity is built. The view helpers lay out or draw the decor view at
 * 1080x1920 and walk its visible views by text, so tests can find, click and poll on what a user
 * sees. next() polls for the intent an activity started, and museumTab and museum chain these
 * steps to reach a hub from the launcher.
 */
package org.misaza.bwg.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belnotro.media.NatureService;
import com.belnotro.util.YWDApplication;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import briviza.http.YWDAPI;
import briviza.utils.SharePreferenceUtil;

import java.util.ArrayList;
import java.util.List;

import briviza.fragment.Host;
import cn.belnotro.wenhua.shenghuo.AppSteps;
import cn.belnotro.wenhua.shenghuo.MainFragmentActivity;
import cn.belnotro.wenhua.shenghuo.R;
import cn.belnotro.wenhua.shenghuo.TestServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the museum (bwg) tests. */
final class MuseumSteps {
    private MuseumSteps() {
    }

    static void setUp() {
        // Touches TestServer before anything else uses it; the returned URL is discarded.
        TestServer.url();
        // Granted up front so that screens checking location, storage, phone or camera permission
        // carry on without a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CALL_PHONE, Manifest.permission.CAMERA);
        // What the splash screen leaves behind: the page templates from /config and a chosen language.
        YWDApplication app = (YWDApplication) RuntimeEnvironment.getApplication();
        JsonObject config = get("/api/config?updateon=").getAsJsonObject("config");
        app.setHtml_tpl(config.get("html_tpl").getAsString());
        app.setEvent_tpl(config.get("event_tpl").getAsString());
        // Every test starts with "ch", and languageSheetSavesChoice checks that it changes to
        // "jp".
        new SharePreferenceUtil(app, "saveUser").setLanguage("ch");
        // The audio player service binds as on a device.
        android.os.IBinder binder = org.robolectric.Robolectric.buildService(NatureService.class).create().get().onBind(new android.content.Intent());
        // The binder of a created service instance is registered with the shadow application, so
        // binding to NatureService connects to it. LineTest's unbindable declaration overrides
        // this for one test.
        shadowOf(app).setComponentNameAndServiceForBindService(new android.content.ComponentName(app, NatureService.class), binder);
        // ButterKnife blocks clicks until the main looper runs again; a test ending right after a click leaves it blocked.
        try {
            java.lang.reflect.Field f = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            f.setAccessible(true);
            // The field is static and private, so it is set through reflection with a null
            // receiver. If it were renamed, setUp would fail with IllegalStateException instead of
            // leaving clicks ignored.
            f.set(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Returning true lets a layout pass sit inside a && condition given to waitFor, so it runs on
     * each poll.
     */
    static boolean layoutAnd(Activity a) {
        layout(a);
        return true;
    }

    /** Lays the screen out at phone size, as a frame would. */
    static void layout(Activity a) {
        View root = a.getWindow().getDecorView();
        // EXACTLY specs fix the root at 1080x1920 whatever its layout params ask for.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    /** Lays the screen out and draws it, as a frame does, so what slides (a pager turning its page) moves on. */
    static boolean drawAnd(Activity a) {
        layout(a);
        // Only the drawing pass matters; the bitmap is thrown away.
        a.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)));
        return true;
    }

    static void login() {
        // The application and YWDAPI each keep a token, so both are set together to keep them in
        // step.
        YWDApplication.setAccess_token("seed-token-1");
        YWDAPI.SetAccessToken("seed-token-1");
    }

    static void logout() {
        YWDApplication.setAccess_token("");
        YWDAPI.SetAccessToken("");
    }

    /** A plain GET on the stand-in server (path with its query). */
    static JsonObject get(String path) {
        try {
            // A response code that reads as an error makes getInputStream throw IOException. It is
            // wrapped unchecked so callers simply fail, and a body that is not a JSON object makes
            // getAsJsonObject throw.
            HttpURLConnection c = (HttpURLConnection) new URL(TestServer.url() + path).openConnection();
            try (InputStream in = c.getInputStream()) {
                return new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A plain form POST on the stand-in server. */
    static JsonObject post(String path, String form) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(TestServer.url() + path).openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            // Writing the form body to the output stream with doOutput set makes HttpURLConnection
            // send a POST.
            c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
            try (InputStream in = c.getInputStream()) {
                return new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static Intent dest(Class<?> c, String id, String name) {
        // dest_id and dest_name are the pair of extras the hub intents in these tests are checked
        // for.
        return new Intent(RuntimeEnvironment.getApplication(), c).putExtra("dest_id", id).putExtra("dest_name", name);
    }

    /** The visible texts under v. */
    static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    static List<String> texts(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    private static void collect(View v, List<String> out) {
        // An invisible or gone view is skipped along with its whole subtree, so hidden text never
        // counts. Empty TextViews are left out below.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        // Depth-first, so texts come out in the order each parent lists its children.
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }

    /** Clicks the visible view under root whose text is text. */
    static void click(View root, String text) {
        View v = find(root, text);
        if (v == null) throw new AssertionError("no view shows " + text + " in " + texts(root));
        v.performClick();
    }

    static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        // The whole text must match exactly, so "  搜索" has to include its spaces. Buttons are
        // TextViews and are found too; the first match depth-first wins.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    static boolean shows(Activity a, String text) {
        // Each poll lays out first, so lists fill their rows. Joining with "|" keeps two
        // neighbouring texts from matching as one unless text itself contains "|".
        return TestServer.waitFor(() -> layoutAnd(a) && String.join("|", texts(a)).contains(text));
    }

    /** The launcher's Museum tab. */
    static MainFragmentActivity museumTab() {
        MainFragmentActivity main = Host.main();
        AppSteps.touch(main, AppSteps.middle(main.findViewById(R.id.btn_bwg)));
        return main;
    }

    /** A tap on the tab's centre card, 市博物馆: its hub, with its pages built. */
    static TestMainActivity museum(MainFragmentActivity main) {
        RecyclerView cards = main.findViewById(R.id.id_museum_rv_card);
        // Host.find may return a view nested inside the card. The loop below climbs to the
        // RecyclerView's direct child, which is the view that receives the click.
        assertTrue(TestServer.waitFor(() -> layoutAnd(main) && Host.find(cards, "市博物馆") != null));
        View card = Host.find(cards, "市博物馆");
        while (card.getParent() != cards) card = (View) card.getParent();
        card.performClick();
        // Robolectric does not start activities itself, so the started intent is built into a real
        // TestMainActivity here.
        TestMainActivity hub = Robolectric.buildActivity(TestMainActivity.class, next(main)).setup().get();
        ViewPager pages = hub.findViewById(R.id.viewPager1);
        // Waiting for the pager's adapter means the hub's pages exist by the time it is returned.
        assertTrue(TestServer.waitFor(() -> pages.getAdapter() != null && layoutAnd(hub)));
        return hub;
    }

    static Intent next(Activity a) {
        final Intent[] n = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so each call yields a newer one.
        // The array carries the value out of the lambda, and if none arrives before waitFor gives
        // up, null is returned.
        TestServer.waitFor(() -> (n[0] = shadowOf(a).getNextStartedActivity()) != null);
        return n[0];
    }
}
