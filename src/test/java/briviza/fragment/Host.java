package briviza.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import briviza.activity.SplashActivity;
import cn.belnotro.wenhua.shenghuo.MainFragmentActivity;
import cn.belnotro.wenhua.shenghuo.TestServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Starts the app as a phone does (splash, then the main screen with its five tabs) and finds what the tests look at. */
public final class Host {
    private Host() {
    }

    public static MainFragmentActivity main() {
        return main(null);
    }

    /** As main(), running beforeMain between the splash and the main screen. */
    public static MainFragmentActivity main(Runnable beforeMain) {
        Intent next = splash();
        if (beforeMain != null) beforeMain.run();
        return Robolectric.buildActivity(MainFragmentActivity.class, next).setup().get();
    }

    /** Runs the splash (settings, templates, home data) and returns the intent it hands over with. */
    public static Intent splash() {
        TestServer.url();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CALL_PHONE, Manifest.permission.SEND_SMS, Manifest.permission.CAMERA);
        final Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        final Intent[] next = new Intent[1];
        assertTrue(TestServer.waitFor(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null));
        return next[0];
    }

    /** The shown dialog holding text t. */
    public static View dialogWith(String t) {
        for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && find(d.getWindow().getDecorView(), t) != null) return d.getWindow().getDecorView();
        }
        throw new AssertionError("no dialog with " + t);
    }

    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T tab(FragmentActivity a, Class<T> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return (T) f;
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The texts of the visible TextViews under v. */
    public static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /** Taps row pos of a list, laying it out first as a screen would. */
    public static void clickRow(android.support.v7.widget.RecyclerView rv, int pos) {
        rv.scrollToPosition(pos);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        rv.findViewHolderForAdapterPosition(pos).itemView.performClick();
    }

    /**
     * Taps a view bound with ButterKnife's @OnClick. Its listener drops taps until a task it posts on the
     * view runs, which never happens for a view off the window or across tests: that gate is opened before and after.
     */
    public static void tap(View v) {
        openGate();
        v.performClick();
        openGate();
    }

    private static void openGate() {
        try {
            java.lang.reflect.Field f = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            f.setAccessible(true);
            f.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Taps the visible text t under root. */
    public static void clickText(View root, String t) {
        View v = find(root, t);
        if (v == null) throw new AssertionError("no " + t + " in " + texts(root));
        // as a finger does: the touch goes to the innermost clickable view under it
        while (!v.isClickable() && v != root && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
    }

    /** The visible view showing text t under v, or null. */
    public static View find(View v, String t) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && t.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), t);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** The next started activity's class name, or null. */
    public static String started(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        return i == null || i.getComponent() == null ? null : i.getComponent().getClassName();
    }
}
