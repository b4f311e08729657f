package cn.belnotro.wenhua.shenghuo;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belnotro.util.YWDApplication;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import briviza.activity.SplashActivity;
import briviza.http.YWDAPI;
import briviza.utils.SharePreferenceUtil;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Starts the app through its splash (config, templates, saved login) and reads what the screens show. */
public final class AppSteps {
    static final String TOKEN = "seed-token-1";

    private AppSteps() {
    }

    /** Runs the splash as a phone does; with a token the login of user 1 is saved first, as the login screen saves it. */
    static YWDApplication start(String token) {
        TestServer.url();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CALL_PHONE, Manifest.permission.SEND_SMS, Manifest.permission.CAMERA);
        SharePreferenceUtil util = new SharePreferenceUtil(RuntimeEnvironment.getApplication(), "saveUser");
        util.setAccess_token(token == null ? "" : token);
        util.setUserName(token == null ? "" : "张晓明");
        util.setUserPhone(token == null ? "" : "13800000001");
        YWDAPI.SetAccessToken(token == null ? "" : token);
        final YWDApplication app = (YWDApplication) RuntimeEnvironment.getApplication();
        app.setHtml_tpl(null);
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertTrue(TestServer.waitFor(() -> app.getHtml_tpl() != null && !app.getEvent_tpl().isEmpty() && app.getWeixin() != null));
        return app;
    }

    /** Runs the splash, then the main screen on its Me tab, as a phone shows it. */
    static SelfFragment me(String token) {
        start(token);
        MainFragmentActivity main = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
        briviza.fragment.Host.clickText(main.getWindow().getDecorView(), "个人中心");
        TestServer.waitFor(() -> true);
        while (next(main) != null) ;
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof SelfFragment) return (SelfFragment) f;
        throw new AssertionError("no Me tab");
    }

    /** Taps an entry of the Me tab and gives the intent it starts. */
    static Intent tapMe(SelfFragment me, int id) {
        tap(me.getView().findViewById(id));
        return next(me.getActivity());
    }

    /** The launcher's main screen, Culture tab: its page asks for hash (e.g. "category=8"), as a tap on the page does; gives the intent started. */
    static Intent culture(String hash) throws ReflectiveOperationException {
        MainFragmentActivity main = briviza.fragment.Host.main();
        android.webkit.WebView page = briviza.fragment.Host.tab(main, briviza.fragment.BelnotroCultureFragment.class).getView().findViewById(R.id.wv_desc);
        Object bridge = shadowOf(page).getJavascriptInterface("android_js_interface");
        java.lang.reflect.Method tap = bridge.getClass().getMethod("hashchanged", String.class);
        tap.setAccessible(true);
        tap.invoke(bridge, hash);
        return next(main);
    }

    /** Waits for the next started activity (a reply may start it). */
    static Intent waitIntent(Activity a) {
        final Intent[] n = new Intent[1];
        TestServer.waitFor(() -> (n[0] = next(a)) != null);
        return n[0];
    }

    /** A tap on a ButterKnife-bound view: its click debouncer is re-armed first (its re-arm post dies with a test's looper). */
    static void tap(View v) {
        try {
            java.lang.reflect.Field f = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
            f.setAccessible(true);
            f.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        v.performClick();
        TestServer.waitFor(() -> true);
    }

    /** Shows a page fragment in a plain host screen (the pages nothing in the app hosts). */
    static android.support.v4.app.FragmentActivity host(android.support.v4.app.Fragment f) {
        android.support.v4.app.FragmentActivity a = Robolectric.buildActivity(android.support.v4.app.FragmentActivity.class).setup().get();
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        return a;
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    static List<String> texts(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /** The texts of every row of an adapter view, built through its adapter. */
    static List<String> rows(android.widget.AdapterView<?> list) {
        List<String> out = new ArrayList<>();
        android.widget.Adapter ad = list.getAdapter();
        for (int i = 0; ad != null && i < ad.getCount(); i++) out.addAll(texts(ad.getView(i, null, list)));
        return out;
    }

    /** Waits for the next started activity and gives its class name (null after 10 s). */
    static String waitNext(Activity a) {
        final String[] n = new String[1];
        TestServer.waitFor(() -> (n[0] = nextName(a)) != null);
        return n[0];
    }

    /** The next started activity, or null; the splash's timed hand-over to the main screen (from start()) is skipped. */
    static Intent next(Activity a) {
        Intent i;
        do {
            i = shadowOf(a).getNextStartedActivity();
        } while (i != null && i.getComponent() != null && i.getComponent().getClassName().equals(MainFragmentActivity.class.getName()));
        return i;
    }

    static String nextName(Activity a) {
        Intent i = next(a);
        return i == null || i.getComponent() == null ? null : i.getComponent().getClassName();
    }

    /** Registers a new member on the server and gives its access_token (tests that write need their own member). */
    static String newUser() {
        String name = "t" + System.nanoTime();
        String reply = post("/zhwh/member/register", "username=" + name + "&password=123456&nickname=" + name);
        return new com.google.gson.JsonParser().parse(reply).getAsJsonObject().getAsJsonObject("member").get("access_token").getAsString();
    }

    static String post(String path, String form) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(TestServer.url() + "/api" + path).openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            c.getOutputStream().write(form.getBytes("UTF-8"));
            try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
                return s.useDelimiter("\\A").next();
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Uploads a memory photo for the member (multipart, as the memory screens send it); gives the reply. */
    static String addMemory(String token, String desc) {
        try {
            String b = "----cc" + System.nanoTime();
            HttpURLConnection c = (HttpURLConnection) new URL(TestServer.url() + "/api/bwg/memory/add").openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + b);
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            String head = "--" + b + "\r\nContent-Disposition: form-data; name=\"access_token\"\r\n\r\n" + token + "\r\n"
                    + "--" + b + "\r\nContent-Disposition: form-data; name=\"destid\"\r\n\r\n1\r\n"
                    + "--" + b + "\r\nContent-Disposition: form-data; name=\"desc\"\r\n\r\n" + desc + "\r\n"
                    + "--" + b + "\r\nContent-Disposition: form-data; name=\"pic\"; filename=\"a.jpg\"\r\n\r\n";
            out.write(head.getBytes("UTF-8"));
            out.write(new byte[]{1, 2, 3});
            out.write(("\r\n--" + b + "--\r\n").getBytes("UTF-8"));
            c.getOutputStream().write(out.toByteArray());
            try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
                return s.useDelimiter("\\A").next();
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A plain read through the stand-in server (path under /api, e.g. "/zhwh/article?articleid=1"). */
    static String get(String path) {
        return get(path, TOKEN);
    }

    static String get(String path, String token) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(TestServer.url() + "/api" + path
                    + (path.contains("?") ? "&" : "?") + "access_token=" + token).openConnection();
            try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
                return s.useDelimiter("\\A").next();
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The middle of the part of v that shows in its window. */
    public static int[] middle(View v) {
        android.graphics.Rect r = new android.graphics.Rect();
        assertTrue(v.getGlobalVisibleRect(r));
        return new int[] {r.centerX(), r.centerY()};
    }

    /** Whether the whole of v shows in its window. */
    public static boolean whole(View v) {
        android.graphics.Rect r = new android.graphics.Rect();
        return v.getGlobalVisibleRect(r) && r.width() == v.getWidth() && r.height() == v.getHeight();
    }

    /** Draws the window's frames for a second, as a screen does: a pager slides to its page only while frames are drawn. */
    public static void frames(Activity a) {
        android.graphics.Canvas c = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(1080, 1920, android.graphics.Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 20; i++) {
            a.getWindow().getDecorView().draw(c);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        }
    }

    /** A finger drags the page a quarter of it at a time until v lies whole on the screen. */
    public static boolean dragsIntoView(Activity a, View page, View v) {
        android.graphics.Rect r = new android.graphics.Rect();
        int[] at = new int[2];
        View root = a.getWindow().getDecorView();
        for (int i = 0; i < 40; i++) {
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            if (v.getGlobalVisibleRect(r) && r.height() == v.getHeight() && r.bottom <= 1920) return true;
            if (!page.getGlobalVisibleRect(r)) return false;
            v.getLocationInWindow(at);
            // towards v, from another spot each time (a sliding strip keeps the finger to itself), resting before it lifts
            int up = at[1] > r.top ? 1 : -1, from = r.centerY() + up * r.height() * (i % 4) / 8, step = up * r.height() / 16;
            long t = SystemClock.uptimeMillis();
            a.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, r.centerX(), from, 0));
            for (int k = 1; k <= 5; k++) a.dispatchTouchEvent(MotionEvent.obtain(t, t + 50 * k, MotionEvent.ACTION_MOVE, r.centerX(), from - step * k, 0));
            a.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_MOVE, r.centerX(), from - step * 5, 0));
            a.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_UP, r.centerX(), from - step * 5, 0));
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        }
        return false;
    }

    /** A finger's tap at a point of the activity's window. */
    public static void touch(Activity a, int[] at) {
        long t = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent e = MotionEvent.obtain(t, t, action, at[0], at[1], 0);
            a.dispatchTouchEvent(e);
            e.recycle();
        }
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    }
}
