package briviza.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.misaza.bwg.ui.AllMapActivity;
import org.misaza.bwg.ui.BrowseAllDestMapActivity;
import org.misaza.bwg.ui.SearchActivity;
import org.misaza.bwg.ui.TestMainActivity;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Locale;

import briviza.utils.SharePreferenceUtil;
import cn.belnotro.wenhua.shenghuo.MainFragmentActivity;
import cn.belnotro.wenhua.shenghuo.R;
import cn.belnotro.wenhua.shenghuo.TestServer;
import org.misaza.bwg.ui.ZXingCaptureActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MuseumFragmentTest {

    /** Taps the centre card and gives the intent it starts. */
    private static Intent centreCard(MainFragmentActivity a, MuseumFragment museum) {
        assertTrue(TestServer.waitFor(() -> museum.adapter != null && museum.adapter.getItemCount() == 3));
        museum.idMuseumRvCard.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        museum.idMuseumRvCard.layout(0, 0, 1080, 1200);
        TestServer.waitFor(() -> museum.idMuseumRvCard.getChildCount() > 0);
        museum.idMuseumRvCard.findViewHolderForAdapterPosition(0).itemView.performClick();
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void centreCardOpensTheMuseum() {
        MainFragmentActivity a = Host.main();
        Intent dest = centreCard(a, Host.tab(a, MuseumFragment.class));
        assertEquals(TestMainActivity.class.getName(), dest.getComponent().getClassName());
        assertEquals("1", dest.getStringExtra("dest_id"));
        assertEquals("市博物馆", dest.getStringExtra("dest_name"));
        assertEquals("dest", dest.getStringExtra("type"));
    }

    @Test
    public void languageSearchAndScan() {
        MainFragmentActivity a = Host.main();
        MuseumFragment museum = Host.tab(a, MuseumFragment.class);
        Host.tap(museum.idMuseumTopLanguage);
        Host.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "English");
        assertEquals("English", museum.idMuseumTopLanguage.getText().toString());
        assertEquals(Locale.ENGLISH, a.getResources().getConfiguration().locale);
        assertEquals("en", new SharePreferenceUtil(a, "saveUser").getLanguage());
        Host.tap(museum.idMuseumTopSearch);
        assertEquals(SearchActivity.class.getName(), Host.started(a));
        Host.tap(museum.idMuseumScan);
        assertEquals(ZXingCaptureActivity.class.getName(), Host.started(a));
    }

    @Test
    public void chosenLanguageReachesTheHub() {
        MainFragmentActivity a = Host.main();
        MuseumFragment museum = Host.tab(a, MuseumFragment.class);
        Host.tap(museum.idMuseumTopLanguage);
        Host.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "日本語");
        TestMainActivity hub = Robolectric.buildActivity(TestMainActivity.class, centreCard(a, museum)).setup().get();
        ImageView details = hub.findViewById(R.id.btn_details);
        assertEquals(R.drawable.btn_details_jp, shadowOf(details.getDrawable()).getCreatedFromResId());
    }

    /** 市博物馆 → 720°全景 → 全图: the place's map centre is given in pixels of its hand-drawn map. */
    @Test
    public void panoramaMapButtonOpensTheHandMap() {
        MainFragmentActivity a = Host.main();
        TestMainActivity hub = Robolectric.buildActivity(TestMainActivity.class, centreCard(a, Host.tab(a, MuseumFragment.class))).setup().get();
        final AdapterView<?>[] strip = new AdapterView<?>[1];
        final int[] at = {-1};
        assertTrue(TestServer.waitFor(() -> {
            View root = hub.getWindow().getDecorView();
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            strip[0] = hub.findViewById(R.id.horizon_listview_audio);
            for (int i = 0; strip[0] != null && i < strip[0].getChildCount(); i++) if (Host.find(strip[0].getChildAt(i), "720°全景") != null) at[0] = i;
            return at[0] >= 0;
        }));
        strip[0].performItemClick(strip[0].getChildAt(at[0]), at[0], at[0]);
        AllMapActivity tour = Robolectric.buildActivity(AllMapActivity.class, shadowOf(hub).getNextStartedActivity()).setup().get();
        tour.findViewById(R.id.btn_all_dest).performClick();
        Intent map = shadowOf(tour).getNextStartedActivity();
        assertEquals(BrowseAllDestMapActivity.class.getName(), map.getComponent().getClassName());
        assertEquals(640, map.getIntExtra("center1", 0));
    }
}
