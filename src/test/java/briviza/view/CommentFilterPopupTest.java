/*
 * Tests the comment filter popup. It is built with three options and index 0 as the current
 * choice. The popup lists all three, marks only the current row, and reports the index of a
 * clicked row to its listener.
 */
package briviza.view;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.belnotro.wenhua.shenghuo.R;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CommentFilterPopupTest {

    @Test
    public void pickingAnOptionReportsItsIndex() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        CommentFilterPopup popup = new CommentFilterPopup(a, Arrays.asList("全部", "待评价", "已评价"), 0);
        final List<Integer> picked = new ArrayList<>();
        popup.setOnListener(picked::add);
        popup.showPopupWindow(a.getWindow().getDecorView());
        // The list is looked up inside the popup's own content view, not in the activity's layout.
        ListView list = (ListView) popup.getPopupWindowView().findViewById(R.id.comment_filter_lv);
        assertEquals(3, list.getAdapter().getCount());
        // the current choice is marked
        assertEquals(View.VISIBLE, list.getAdapter().getView(0, null, list).findViewById(R.id.item_comment_filter_selected).getVisibility());
        assertEquals(View.GONE, list.getAdapter().getView(1, null, list).findViewById(R.id.item_comment_filter_selected).getVisibility());
        // performItemClick(null, 2, 2) clicks position 2 with id 2. The listener is given that
        // index, here the third option, 已评价.
        list.performItemClick(null, 2, 2);
        assertEquals("[2]", picked.toString());
    }
}
