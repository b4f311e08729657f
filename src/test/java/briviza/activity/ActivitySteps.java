package briviza.activity;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.belnotro.util.YWDApplication;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import briviza.http.YWDAPI;
import briviza.utils.SharePreferenceUtil;
import cn.belnotro.wenhua.shenghuo.TestServer;

import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the briviza.activity tests: the seed user's login, toasts, server reads. */
final class ActivitySteps {
    static final String TOKEN = "seed-token-1";

    private ActivitySteps() {
    }

    static YWDApplication app() {
        return (YWDApplication) RuntimeEnvironment.getApplication();
    }

    /** Logs the seed user 1 in as the login screen leaves it (prefs saveUser, app, YWDAPI). */
    static void login() {
        set(TOKEN, "张晓明", "1", "13800000001");
    }

    /** Logs the seed user 2 (李文静) in through the server's card login. */
    static String login2() {
        String t = new com.google.gson.JsonParser().parse(get("/api/user/login/card?cardno=CARD2026002&cardpassword=654321"))
                .getAsJsonObject().get("access_token").getAsString();
        set(t, "李文静", "2", "13800000002");
        return t;
    }

    static void logout() {
        set("", "", "", "");
    }

    private static void set(String token, String name, String id, String phone) {
        SharePreferenceUtil util = new SharePreferenceUtil(app(), "saveUser");
        util.setAccess_token(token);
        util.setUserName(name);
        util.setUserId(id);
        util.setUserPhone(phone);
        app().setUserName(name);
        app().setUserId(id);
        app().setUserPhone(phone);
        YWDApplication.setAccess_token(token);
        YWDAPI.SetAccessToken(token);
    }

    /** What the splash keeps of GET /config: the html template and the 网约书 address. */
    static void config() {
        com.google.gson.JsonObject c = new com.google.gson.JsonParser().parse(get("/api/config")).getAsJsonObject().getAsJsonObject("config");
        app().setHtml_tpl(c.get("html_tpl").getAsString());
        app().setWys(c.getAsJsonObject("urls").get("wys").getAsString());
    }

    /** Clicks the first visible view under root whose text is the text. */
    static boolean clickText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            root.performClick();
            idle();
            return true;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) if (clickText(g.getChildAt(i), text)) return true;
        }
        return false;
    }

    /** Waits until the loading dialog the screen showed is hidden again (what a failed call leaves). */
    static boolean loadingEnds() {
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        return d != null && TestServer.waitFor(() -> !d.isShowing());
    }

    /** Clicks row pos of a RecyclerView through a holder its adapter makes and binds. */
    @SuppressWarnings("unchecked")
    static void clickRow(android.support.v7.widget.RecyclerView rv, int pos) {
        clickRow(rv, pos, 0);
    }

    /** Clicks the view childId (0: the row itself) of row pos. */
    @SuppressWarnings("unchecked")
    static void clickRow(android.support.v7.widget.RecyclerView rv, int pos, int childId) {
        android.support.v7.widget.RecyclerView.Adapter ad = rv.getAdapter();
        android.support.v7.widget.RecyclerView.ViewHolder h = ad.createViewHolder(rv, ad.getItemViewType(pos));
        ad.bindViewHolder(h, pos);
        (childId == 0 ? h.itemView : h.itemView.findViewById(childId)).performClick();
        idle();
    }

    static int rows(android.support.v7.widget.RecyclerView rv) {
        return rv.getAdapter() == null ? -1 : rv.getAdapter().getItemCount();
    }

    /** Opens a venue's detail as the venue list does and waits for its week tabs. */
    static VenueInfoActivity openVenue(int id, String name) {
        config();
        android.content.Intent i = new android.content.Intent(app(), VenueInfoActivity.class).putExtra("id", id).putExtra("name", name);
        VenueInfoActivity a = org.robolectric.Robolectric.buildActivity(VenueInfoActivity.class, i).setup().get();
        TestServer.waitFor(() -> ((android.view.ViewGroup) a.findViewById(cn.belnotro.wenhua.shenghuo.R.id.venue_info_kind_ctl)).getChildCount() > 0);
        idle();
        return a;
    }

    /** The intent the venue's shown week tab starts for the date row pos (the pick screen's extras). */
    static android.content.Intent pickIntent(VenueInfoActivity a, int pos) {
        android.support.v4.app.Fragment f = null;
        for (android.support.v4.app.Fragment g : a.getSupportFragmentManager().getFragments()) {
            if (f == null && g instanceof briviza.fragment.venueweek.OnlineVenueFragment && !g.isHidden()) f = g;
        }
        clickRow((android.support.v7.widget.RecyclerView) f.getView().findViewById(cn.belnotro.wenhua.shenghuo.R.id.online_venue_recycler), pos);
        return shadowOf(a).getNextStartedActivity();
    }

    /** Taps the slot cell (field column, hour row) of the pick screen's grid. */
    static void tapSlot(View grid, int column, int row) {
        float d = grid.getResources().getDisplayMetrics().density;
        float x = 56 * d + (column + 0.5f) * 72 * d, y = 36 * d + (row + 0.5f) * 40 * d;
        long t = android.os.SystemClock.uptimeMillis();
        grid.onTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        grid.onTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** Books one hour of a field on the server for the token's user; gives the new ordersn. */
    static String createOrder(String token, int stadiumid, int fieldid, int daysAhead, int hour) {
        String date = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(System.currentTimeMillis() + daysAhead * 86400000L));
        String times = "%5B%7B%22fieldid%22%3A" + fieldid + "%2C%22time%22%3A%22" + hour + "%3A00%22%7D%5D";
        String r = get("/api/gym/order/create?paytype=wechat&name=test&phone=13800000001&stadiumid=" + stadiumid
                + "&date=" + date + "&times=" + times + "&access_token=" + token);
        com.google.gson.JsonObject o = new com.google.gson.JsonParser().parse(r).getAsJsonObject();
        if (o.get("error").getAsBoolean()) throw new IllegalStateException(r);
        return o.get("ordersn").getAsString();
    }

    /** The orderid of an order of the token's user. */
    static int orderId(String token, String ordersn) {
        return new com.google.gson.JsonParser().parse(get("/api/gym/order/get?ordersn=" + ordersn + "&access_token=" + token))
                .getAsJsonObject().getAsJsonObject("order").get("orderid").getAsInt();
    }

    /** Presses the positive button of the latest dialog (platform or support AlertDialog). */
    static void positive() {
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        View b = d instanceof android.app.AlertDialog ? ((android.app.AlertDialog) d).getButton(android.content.DialogInterface.BUTTON_POSITIVE)
                : ((android.support.v7.app.AlertDialog) d).getButton(android.content.DialogInterface.BUTTON_POSITIVE);
        b.performClick();
        idle();
    }

    /** What the page's WebView does when it navigates: asks the screen's WebViewClient. */
    static boolean navigate(android.webkit.WebView web, String url) {
        boolean handled = shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
        idle();
        return handled;
    }

    static String loaded(android.webkit.WebView web) {
        return shadowOf(web).getLastLoadedUrl();
    }

    static boolean toast(String text) {
        return TestServer.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    /** Runs what is due on the main looper (ButterKnife re-enables clicks by a posted task). */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** A GET on the stand-in server (path with query), as text. */
    static String get(String pathAndQuery) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(TestServer.url() + pathAndQuery).openConnection();
            try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
                return s.useDelimiter("\\A").hasNext() ? s.next() : "";
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A phone number no other test uses (the SMS stand-in refuses a second code within a minute). */
    static String newPhone() {
        return "139" + String.format("%08d", (System.nanoTime() / 1000) % 100000000L);
    }
}
