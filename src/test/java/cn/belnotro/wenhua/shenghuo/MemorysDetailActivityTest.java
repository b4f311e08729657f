/*
 * Creates a new user with one memory, opens that user's memory grid and then the detail screen of
 * the first memory. It checks that the like button toggles the shown count at once and the
 * server's count shortly after. likes reads the count straight from the server's list of the
 * user's memories.
 */
package cn.belnotro.wenhua.shenghuo;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MemorysDetailActivityTest {
    /**
     * Parses the JSON reply of /bwg/memory/list/mine for the token and returns like_count of the
     * first memory, which is the one added in the test.
     */
    static int likes(String token) {
        return new com.google.gson.JsonParser().parse(AppSteps.get("/bwg/memory/list/mine", token)).getAsJsonObject()
                .getAsJsonArray("memorys").get(0).getAsJsonObject().get("like_count").getAsInt();
    }

    @Test
    public void myMemoryShowsAndIsLikedAndUnliked() {
        String token = AppSteps.newUser();
        AppSteps.addMemory(token, "海边日落");
        AppSteps.start(token);
        MyMemoryActivity mine = AppSteps.open(MyMemoryActivity.class, new Intent());
        // The detail screen is opened only after the grid's adapter exists; image_index 0 selects
        // the first memory.
        assertTrue(TestServer.waitFor(() -> ((GridView) mine.findViewById(R.id.gridview)).getAdapter() != null));
        MemorysDetailActivity a = AppSteps.open(MemorysDetailActivity.class, new Intent().putExtra("image_index", 0));
        assertEquals("海边日落", ((TextView) a.findViewById(R.id.tv_desc)).getText().toString());
        TextView count = a.findViewById(R.id.tv_like_count);
        assertEquals("0", count.getText().toString());
        a.findViewById(R.id.btn_like).performClick();
        // The shown count changes before the server's count does, so the screen is checked at once
        // and the server's count is polled.
        assertEquals("1", count.getText().toString());
        assertTrue(TestServer.waitFor(() -> likes(token) == 1));
        // A second press takes the like back, going from 1 to 0 both on screen and on the server.
        a.findViewById(R.id.btn_like).performClick();
        assertEquals("0", count.getText().toString());
        assertTrue(TestServer.waitFor(() -> likes(token) == 0));
    }
}
