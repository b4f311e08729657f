/*
 * Hosts the index fragment and waits until the banner's pager has an adapter with six pages. It
 * then taps three banners and checks which screen each opens and with which id extra: an article,
 * an event screen in another package, and a category list. Finally it taps the culture icon and
 * checks the class started.
 */
package cn.belnotro.wenhua.shenghuo;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class IndexFragmentTest {
    /**
     * Depth-first search for the first ViewPager under v, v itself included. It returns null when
     * none exists, which lets the wait condition retry until the banner has built its pager.
     */
    static ViewPager pager(View v) {
        if (v instanceof ViewPager) return (ViewPager) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ViewPager p = pager(((ViewGroup) v).getChildAt(i));
                if (p != null) return p;
            }
        }
        return null;
    }

    /**
     * The adapter position is real + 1, so banner 0 maps to adapter page 1. The page's view comes
     * from instantiateItem and is clicked directly, with no swipe.
     */
    static void tapBanner(ViewPager p, int real) {
        ((View) p.getAdapter().instantiateItem(p, real + 1)).performClick();
    }

    @Test
    public void bannersAndIconsOpenTheirScreens() {
        AppSteps.start(null);
        IndexFragment page = new IndexFragment();
        FragmentActivity a = AppSteps.host(page);
        View banner = page.getView().findViewById(R.id.index_banner);
        // The pager and its adapter exist only after the banner data arrives, so each link in the
        // chain is null-checked on every poll before the count of six is compared.
        assertTrue(TestServer.waitFor(() -> pager(banner) != null && pager(banner).getAdapter() != null && pager(banner).getAdapter().getCount() == 6));
        ViewPager p = pager(banner);
        tapBanner(p, 0);
        Intent article = AppSteps.next(a);
        assertEquals(ArticleActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("1", article.getStringExtra("articleid"));
        tapBanner(p, 1);
        Intent event = AppSteps.next(a);
        // The event banner starts an activity from the org.misaza.whhm.ui package and carries
        // eventid instead of articleid.
        assertEquals(org.misaza.whhm.ui.MainActivity.class.getName(), event.getComponent().getClassName());
        assertEquals("1", event.getStringExtra("eventid"));
        tapBanner(p, 2);
        Intent list = AppSteps.next(a);
        assertEquals(ListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("2", list.getStringExtra("categoryid"));
        // For the icon only the started class name is checked, through AppSteps.nextName.
        AppSteps.tap(page.getView().findViewById(R.id.index_culture));
        assertEquals(YZWHMainActivity.class.getName(), AppSteps.nextName(a));
    }
}
