/*
 * Checks how the comment adapter lays out its rows and which screen a tap on a picture opens.
 * Three comments are parsed from inline JSON with Gson: one picture, three pictures with no
 * member, and no pictures. Each row is built through getView. With one picture, its own image view
 * opens the viewer. With several pictures, that view is hidden and a grid's cells open the viewer
 * instead. The "list" and "position" extras tell the viewer which pictures to show and where to
 * start.
 */
package briviza.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import briviza.bean.AssessmentsEntity;
import briviza.fragment.Host;
import cn.belnotro.wenhua.shenghuo.R;
import cn.solbero.mypickphotolib.bigimageviewtest.BigViewTestActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CommentContentAdapterTest {

    @Test
    public void picturesOpenTheViewerAtTheTappedOne() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        AssessmentsEntity[] comments = new Gson().fromJson("["
                + "{\"member\":{\"name\":\"张晓明\",\"avatar\":\"\"},\"score\":5,\"created_on\":1765000000,\"content\":\"场地很好\",\"pics\":[\"http://127.0.0.1/p1.png\"]},"
                + "{\"member\":null,\"score\":3,\"created_on\":1765000000,\"content\":\"一般\",\"pics\":[\"http://127.0.0.1/a.png\",\"http://127.0.0.1/b.png\",\"http://127.0.0.1/c.png\"]},"
                + "{\"member\":{\"name\":\"李四\",\"avatar\":\"\"},\"score\":4,\"created_on\":1765000000,\"content\":\"不错\",\"pics\":[]}]",
                AssessmentsEntity[].class);
        // The adapter is set on a real ListView so that getView below has a parent to inflate rows
        // into.
        ListView list = new ListView(a);
        CommentContentAdapter adapter = new CommentContentAdapter(a, Arrays.asList(comments));
        list.setAdapter(adapter);

        View one = adapter.getView(0, null, list);
        one.findViewById(R.id.item_comment_content_iv_photo).performClick();
        Intent single = shadowOf(a).getNextStartedActivity();
        assertEquals(BigViewTestActivity.class.getName(), single.getComponent().getClassName());
        assertEquals(Arrays.asList("http://127.0.0.1/p1.png"), single.getStringArrayListExtra("list"));
        // With a single picture the viewer starts at position 0 of a one-item list.
        assertEquals(0, single.getIntExtra("position", -1));

        View three = adapter.getView(1, null, list);
        // The second comment has a null member, so its row prints 用户已注销 in place of a name.
        assertTrue(Host.texts(three).contains("用户已注销"));
        GridView grid = (GridView) three.findViewById(R.id.item_comment_content_gv);
        // With more than one picture the single image view is hidden and the grid takes its place.
        assertEquals(View.GONE, three.findViewById(R.id.item_comment_content_iv_photo).getVisibility());
        // Tapping the third cell (index 2) sends all three URLs with position 2, so the viewer
        // opens on the picture that was tapped.
        grid.getAdapter().getView(2, null, grid).findViewById(R.id.comment_image_view).performClick();
        Intent many = shadowOf(a).getNextStartedActivity();
        assertEquals(3, many.getStringArrayListExtra("list").size());
        assertEquals(2, many.getIntExtra("position", -1));

        View none = adapter.getView(2, null, list);
        // An empty pics array hides the whole picture frame, the grid included.
        assertEquals(View.GONE, none.findViewById(R.id.item_comment_content_fl).getVisibility());
    }
}
