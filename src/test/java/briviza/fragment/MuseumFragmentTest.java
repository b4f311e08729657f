/*
 * Tests for the museum tab of the main screen, driven from a full app start through Host.main and
 * the MuseumFragment found with Host.tab. The card, language, search and scan tests read the
 * result from the intent the activity starts next. Some tests go on to build the hub, tour and map
 * screens from those intents. Tests that use the w360dp-h640dp-xxhdpi qualifiers touch screen
 * points through AppSteps, so they depend on where the views really are. The helpers cardAt,
 * sideCard and coverLiesBehindTheCards work that out from global visible rects.
 */
package briviza.fragment;

import android.content.Intent;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.misaza.bwg.ui.AllMapActivity;
import org.misaza.bwg.ui.BrowseAllDestMapActivity;
import org.misaza.bwg.ui.SearchActivity;
import org.misaza.bwg.ui.TestMainActivity;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Locale;

import briviza.utils.SharePreferenceUtil;
import cn.belnotro.wenhua.shenghuo.AppSteps;
import cn.belnotro.wenhua.shenghuo.MainFragmentActivity;
import cn.belnotro.wenhua.shenghuo.R;
import cn.belnotro.wenhua.shenghuo.TestServer;
import org.misaza.bwg.ui.ZXingCaptureActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MuseumFragmentTest {

    /** Taps the centre card and gives the intent it starts. */
    private static Intent centreCard(MainFragmentActivity a, MuseumFragment museum) {
        // The adapter must hold exactly three cards. The waitFor result is asserted, so a missing
        // reply fails here rather than as a null holder below.
        assertTrue(TestServer.waitFor(() -> museum.adapter != null && museum.adapter.getItemCount() == 3));
        // An explicit measure and layout at 1080x1200 makes the RecyclerView create its view
        // holders. Without that pass, findViewHolderForAdapterPosition returns null.
        museum.idMuseumRvCard.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        museum.idMuseumRvCard.layout(0, 0, 1080, 1200);
        // This result is not asserted; if no child appeared, the holder lookup on the next line
        // fails instead.
        TestServer.waitFor(() -> museum.idMuseumRvCard.getChildCount() > 0);
        museum.idMuseumRvCard.findViewHolderForAdapterPosition(0).itemView.performClick();
        // getNextStartedActivity removes the intent it returns, so callers get the card's intent
        // and a later call sees only what starts after it.
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void centreCardOpensTheMuseum() {
        MainFragmentActivity a = Host.main();
        Intent dest = centreCard(a, Host.tab(a, MuseumFragment.class));
        assertEquals(TestMainActivity.class.getName(), dest.getComponent().getClassName());
        // The centre card is the first one, with id "1". Its destination id, name and the type
        // "dest" travel as string extras.
        assertEquals("1", dest.getStringExtra("dest_id"));
        assertEquals("市博物馆", dest.getStringExtra("dest_name"));
        assertEquals("dest", dest.getStringExtra("type"));
    }

    /** On a phone a finger on 扫一扫 opens the scan screen, when the cards come in and after a side card is brought to the centre. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void languageSearchAndScan() {
        MainFragmentActivity a = Host.main();
        // Taps the middle of btn_bwg to bring the museum tab forward before its views are looked
        // up.
        AppSteps.touch(a, AppSteps.middle(a.findViewById(R.id.btn_bwg)));
        MuseumFragment museum = Host.tab(a, MuseumFragment.class);
        Host.tap(museum.idMuseumTopLanguage);
        Host.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "English");
        assertEquals("English", museum.idMuseumTopLanguage.getText().toString());
        // Choosing English must change the configuration locale and also save "en" in the saveUser
        // preferences.
        assertEquals(Locale.ENGLISH, a.getResources().getConfiguration().locale);
        assertEquals("en", new SharePreferenceUtil(a, "saveUser").getLanguage());
        Host.tap(museum.idMuseumTopSearch);
        // Host.started consumes the search intent, so the scan check further down sees only what
        // the scan touch starts.
        assertEquals(SearchActivity.class.getName(), Host.started(a));
        assertTrue(TestServer.waitFor(() -> Host.find(museum.idMuseumRvCard, "市博物馆") != null));
        AppSteps.frames(a);
        AppSteps.touch(a, AppSteps.middle(museum.idMuseumScan));
        assertEquals(ZXingCaptureActivity.class.getName(), Host.started(a));
        Rect centre = new Rect(), side = new Rect();
        sideCard(museum.idMuseumRvCard, centre).getGlobalVisibleRect(side);
        // The x coordinate is halfway between the two right edges, so it lands on the part of the
        // side card that sticks out past the centre card. For example, centre.right 900 and
        // side.right 1000 give x 950.
        AppSteps.touch(a, new int[] {(centre.right + side.right) / 2, side.centerY()});
        AppSteps.frames(a);
        // Null means the touch on the side card started nothing; it only moved that card.
        assertNull(Host.started(a));
        AppSteps.touch(a, AppSteps.middle(museum.idMuseumScan));
        assertEquals(ZXingCaptureActivity.class.getName(), Host.started(a));
    }

    @Test
    public void chosenLanguageReachesTheHub() {
        MainFragmentActivity a = Host.main();
        MuseumFragment museum = Host.tab(a, MuseumFragment.class);
        Host.tap(museum.idMuseumTopLanguage);
        Host.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "日本語");
        // The hub is built from the centre card's intent, so the language chosen on the museum tab
        // must reach it. The Japanese choice has to show btn_details_jp.
        TestMainActivity hub = Robolectric.buildActivity(TestMainActivity.class, centreCard(a, museum)).setup().get();
        ImageView details = hub.findViewById(R.id.btn_details);
        assertEquals(R.drawable.btn_details_jp, shadowOf(details.getDrawable()).getCreatedFromResId());
    }

    /** 市博物馆 → 720°全景 → 全图: the place's map centre is given in pixels of its hand-drawn map. */
    @Test
    public void panoramaMapButtonOpensTheHandMap() {
        MainFragmentActivity a = Host.main();
        TestMainActivity hub = Robolectric.buildActivity(TestMainActivity.class, centreCard(a, Host.tab(a, MuseumFragment.class))).setup().get();
        // These are one-element arrays so the waitFor lambda can write the found strip and index
        // back out.
        final AdapterView<?>[] strip = new AdapterView<?>[1];
        final int[] at = {-1};
        assertTrue(TestServer.waitFor(() -> {
            View root = hub.getWindow().getDecorView();
            // The hub's decor view is laid out again on each check, because the AdapterView has no
            // children until a layout pass runs.
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            strip[0] = hub.findViewById(R.id.horizon_listview_audio);
            // The loop keeps the last child holding "720°全景", and at stays -1 until one is found.
            for (int i = 0; strip[0] != null && i < strip[0].getChildCount(); i++) if (Host.find(strip[0].getChildAt(i), "720°全景") != null) at[0] = i;
            return at[0] >= 0;
        }));
        // The child index is passed as the view's position and as its id.
        strip[0].performItemClick(strip[0].getChildAt(at[0]), at[0], at[0]);
        AllMapActivity tour = Robolectric.buildActivity(AllMapActivity.class, shadowOf(hub).getNextStartedActivity()).setup().get();
        tour.findViewById(R.id.btn_all_dest).performClick();
        Intent map = shadowOf(tour).getNextStartedActivity();
        assertEquals(BrowseAllDestMapActivity.class.getName(), map.getComponent().getClassName());
        // getIntExtra falls back to 0, so a missing center1 extra fails here just as a wrong value
        // would.
        assertEquals(640, map.getIntExtra("center1", 0));
    }

    /** The topmost card under a point of the window, as a finger finds it. */
    private static View cardAt(RecyclerView cards, int x, int y) {
        Rect r = new Rect();
        // The loop walks from the last child to the first, because later children draw on top. The
        // first one whose on-screen rect holds the point wins; if none does, the result is null.
        for (int i = cards.getChildCount() - 1; i >= 0; i--) {
            if (cards.getChildAt(i).getGlobalVisibleRect(r) && r.contains(x, y)) return cards.getChildAt(i);
        }
        return null;
    }

    /** The card right of the centre one; the centre card's place on the screen goes into centre. */
    private static View sideCard(RecyclerView cards, Rect centre) {
        Rect all = new Rect();
        cards.getGlobalVisibleRect(all);
        // The centre card is the one under the middle of the list's visible rect.
        View first = cardAt(cards, all.centerX(), all.centerY());
        first.getGlobalVisibleRect(centre);
        View right = null;
        // This returns the last child, in child order, whose x is greater than the centre card's,
        // or null if there is none.
        for (int i = 0; i < cards.getChildCount(); i++) if (cards.getChildAt(i).getX() > first.getX()) right = cards.getChildAt(i);
        return right;
    }

    /** The blurred cover behind the cards fills the page below the top row; the cards lie over it and end where 扫一扫 begins. */
    private static void coverLiesBehindTheCards(MainFragmentActivity a, RecyclerView cards) {
        Rect bg = new Rect(), below = new Rect(), all = new Rect();
        View cover = a.findViewById(R.id.id_museum_big_bg);
        cover.getGlobalVisibleRect(bg);
        // The expected cover rect is viewPager1's rect with its top moved down to the bottom of
        // the search bar.
        a.findViewById(R.id.viewPager1).getGlobalVisibleRect(below);
        a.findViewById(R.id.id_museum_top_search).getGlobalVisibleRect(all);
        below.top = all.bottom;
        assertEquals(below, bg);
        cards.getGlobalVisibleRect(all);
        a.findViewById(R.id.id_museum_scan).getGlobalVisibleRect(below);
        // The card list's rect must equal the cover's rect cut off at the top of the scan button.
        bg.bottom = below.top;
        assertEquals(bg, all);
        assertEquals(cover.getParent(), cards.getParent());
        // Both views share a parent, and the cover has the lower child index, so it draws first
        // and lies behind the cards.
        assertTrue(((android.view.ViewGroup) cards.getParent()).indexOfChild(cover) < ((android.view.ViewGroup) cards.getParent()).indexOfChild(cards));
    }

    /** Museum tab on a phone: the card beside the centre one shows at the edge; a finger on it brings it to the centre without moving the card list, a second opens its hub. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void sideCardComesToTheCentreAndOpensItsHub() {
        MainFragmentActivity a = Host.main();
        AppSteps.touch(a, AppSteps.middle(a.findViewById(R.id.btn_bwg)));
        RecyclerView cards = a.findViewById(R.id.id_museum_rv_card);
        assertTrue(TestServer.waitFor(() -> Host.find(cards, "市博物馆") != null));
        // The cards are looked up by screen position next, so their layout must be in place after
        // the reply arrives.
        AppSteps.frames(a);
        coverLiesBehindTheCards(a, cards);
        Rect all = new Rect(), centre = new Rect(), side = new Rect(), now = new Rect();
        cards.getGlobalVisibleRect(all);
        View right = sideCard(cards, centre);
        assertEquals("市博物馆", ((TextView) cardAt(cards, all.centerX(), all.centerY()).findViewById(R.id.item_museum_card_name)).getText().toString());
        String name = ((TextView) right.findViewById(R.id.item_museum_card_name)).getText().toString();
        right.getGlobalVisibleRect(side);
        // The side card's right edge must pass the centre card's, or the touch point below would
        // fall on the centre card.
        assertTrue("the next card shows beside the centre one", side.right > centre.right);
        AppSteps.touch(a, new int[] {(centre.right + side.right) / 2, side.centerY()});
        AppSteps.frames(a);
        coverLiesBehindTheCards(a, cards);
        View next = cardAt(cards, all.centerX(), all.centerY());
        assertEquals(name, ((TextView) next.findViewById(R.id.item_museum_card_name)).getText().toString());
        next.getGlobalVisibleRect(now);
        // The card that is now centred must have the side card's name and exactly the rect the
        // centre card had before.
        assertEquals(centre, now);
        // The first touch only re-centres the card; the second one, below, must open the hub
        // carrying that card's name.
        assertNull(shadowOf(a).getNextStartedActivity());
        AppSteps.touch(a, AppSteps.middle(next));
        Intent hub = shadowOf(a).getNextStartedActivity();
        assertEquals(TestMainActivity.class.getName(), hub.getComponent().getClassName());
        assertEquals(name, hub.getStringExtra("dest_name"));
    }
}
