/*
 * Checks the member's memory grid against the test server. Two memories are added for a fresh
 * user, and the cases delete one, open one in the detail screen, or confirm the empty panel for a
 * user with none. The grid's item count is the common probe.
 */
package cn.belnotro.wenhua.shenghuo;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import briviza.fragment.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MyMemoryActivityTest {
    static int count(MyMemoryActivity a) {
        GridView g = a.findViewById(R.id.gridview);
        // -1 means no adapter yet, so a wait for 2 or a check for more than 0 cannot pass before
        // loading.
        return g.getAdapter() == null ? -1 : g.getAdapter().getCount();
    }

    /** My memories, with two of them. */
    private static MyMemoryActivity twoMemories(String token) {
        AppSteps.addMemory(token, "第一张");
        AppSteps.addMemory(token, "第二张");
        AppSteps.start(token);
        MyMemoryActivity a = AppSteps.open(MyMemoryActivity.class, new Intent());
        assertTrue(TestServer.waitFor(() -> count(a) == 2));
        return a;
    }

    @Test
    public void chosenMemoryIsDeleted() {
        String token = AppSteps.newUser();
        MyMemoryActivity a = twoMemories(token);
        View screen = a.getWindow().getDecorView();
        assertEquals(View.VISIBLE, a.findViewById(R.id.btn_back).getVisibility());
        Host.clickText(screen, "选择");
        Host.clickText(screen, "删除");
        // Deleting with nothing chosen only warns.
        assertEquals("请选择图片!", ShadowToast.getTextOfLatestToast());
        GridView g = a.findViewById(R.id.gridview);
        // Position 0 holds 第二张, the memory added later, so clicking its cover chooses it and the
        // server must lose 第二张.
        g.getAdapter().getView(0, null, g).findViewById(R.id.img_cover).performClick();
        Host.clickText(screen, "删除");
        assertEquals("删除成功!", ShadowToast.getTextOfLatestToast());
        assertEquals(1, count(a));
        assertTrue(TestServer.waitFor(() -> !AppSteps.get("/bwg/memory/list/mine", token).contains("第二张")));
        assertTrue(AppSteps.get("/bwg/memory/list/mine", token).contains("第一张"));
    }

    @Test
    public void noMemoriesShowsTheEmptyPanel() {
        AppSteps.start(AppSteps.newUser());
        MyMemoryActivity a = AppSteps.open(MyMemoryActivity.class, new Intent());
        assertTrue(TestServer.waitFor(() -> a.findViewById(R.id.lin_faile).getVisibility() == View.VISIBLE));
        assertFalse(count(a) > 0);
    }

    @Test
    public void tappedPictureOpensInTheDetail() {
        String token = AppSteps.newUser();
        MyMemoryActivity a = twoMemories(token);
        ((GridView) a.findViewById(R.id.gridview)).performItemClick(null, 1, 1);
        // Position 1 holds 第一张, the earlier memory, so the detail must show that description.
        MemorysDetailActivity detail = AppSteps.open(MemorysDetailActivity.class, AppSteps.next(a));
        assertEquals("第一张", ((android.widget.TextView) detail.findViewById(R.id.tv_desc)).getText().toString());
    }
}
