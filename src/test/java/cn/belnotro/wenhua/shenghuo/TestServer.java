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

    public static synchronized String url() {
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

    /** Runs the main looper until cond holds; replies arrive on OkHttp threads. False after 10 s. */
    public static boolean waitFor(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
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
}
