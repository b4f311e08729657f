package cn.belnotro.wenhua.shenghuo;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/** Starts the stand-in server once per JVM and points both API clients at it (setting "ywd.server"). */
public final class TestServer {
    private static StubServer server;

    private TestServer() {
    }

    /** Also forgets the loading dialogs DialogFactory keeps statically: their windows died with the last test's screens. */
    public static synchronized String url() {
        for (String name : new String[] {"mDialog", "mPhoneDialog"}) {
            try {
                java.lang.reflect.Field f = com.belnotro.util.DialogFactory.class.getDeclaredField(name);
                f.setAccessible(true);
                f.set(null, null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        if (System.getProperty("ywd.server") == null) {
            try {
                server = StubServer.start(0);
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("ywd.server", server.getUrl());
        }
        return System.getProperty("ywd.server");
    }

    /** Runs the app as a phone does up to the main screen: grants what the splash asks, returns the intent it hands over. */
    public static android.content.Intent throughSplash() {
        url();
        android.app.Activity splash = org.robolectric.Robolectric.buildActivity(briviza.activity.SplashActivity.class).setup().get();
        org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
        if (asked != null) {
            shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
            int[] granted = new int[asked.requestedPermissions.length];
            splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
        }
        final android.content.Intent[] next = new android.content.Intent[1];
        waitFor(() -> {
            android.content.Intent started = shadowOf(splash).getNextStartedActivity();
            if (started != null && started.getComponent() != null) next[0] = started;
            return next[0] != null;
        });
        return next[0];
    }

    /** Runs the main looper until cond holds; replies arrive on OkHttp threads. False after 10 s. */
    public static boolean waitFor(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // the app fills its lists on the reply threads: let them finish before the screen lays out
            LastTestSettler.settle(5000);
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return false;
    }

    /** What a WebView shows at the address: the stand-in server's page (the fragment stays in the WebView). */
    public static String page(String url) {
        try (java.io.InputStream in = new java.net.URL(url.replaceAll("#.*", "")).openStream(); java.util.Scanner s = new java.util.Scanner(in, "UTF-8")) {
            return s.useDelimiter("\\A").next();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The address a tap on the page's link reading text goes to. */
    public static String link(String pageUrl, String text) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("href=\"([^\"]*)\">" + text + "<").matcher(page(pageUrl));
        if (!m.find()) throw new AssertionError("no link " + text + " on " + pageUrl);
        return java.net.URI.create(pageUrl.replaceAll("#.*", "")).resolve(m.group(1)).toString();
    }
}
