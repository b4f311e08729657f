/*
 * Opens the account screen with a title and an image URL on the test server, checks that tv_name
 * shows the title, and checks that the back button finishes the activity.
 */
package cn.belnotro.wenhua.shenghuo;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WeChatActivityTest {
    @Test
    public void showsTheAccountNameAndCloses() {
        AppSteps.start(null);
        // TestServer.url() starts the server on first use, so the image address is reachable
        // before the screen asks for it.
        WeChatActivity a = AppSteps.open(WeChatActivity.class, new Intent().putExtra("title", "文化生活服务号")
                .putExtra("url", TestServer.url() + "/image/weixin-service.png"));
        assertEquals("文化生活服务号", ((TextView) a.findViewById(R.id.tv_name)).getText().toString());
        a.findViewById(R.id.btn_back).performClick();
        assertTrue(a.isFinishing());
    }
}
