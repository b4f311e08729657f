/*
 * Tests the file grid. Two recordings are laid out at a fixed width of 1080 px, followed by the
 * add cell. The test taps each cell's image and one delete button, and checks the (type, position)
 * pairs and the delete positions the listener receives. It then hands the grid a list with one
 * file removed and checks that it rebuilds with one cell fewer.
 */
package briviza.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import briviza.bean.ResEntity;
import briviza.fragment.Host;
import cn.belnotro.wenhua.shenghuo.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AddFileGridViewTest {

    /**
     * Builds a file entry with a display name, a path under /sdcard and the launcher icon as its
     * picture.
     */
    private static ResEntity res(String name) {
        ResEntity r = new ResEntity();
        r.setName(name);
        r.setPath("/sdcard/" + name);
        r.setResPath(R.mipmap.ic_launcher);
        return r;
    }

    @Test
    public void tapsReportTypeAndPositionAndDeletes() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        AddFileGridView grid = new AddFileGridView(a);
        a.setContentView(grid);
        List<ResEntity> files = new ArrayList<>();
        files.add(res("录音1.mp3"));
        files.add(res("录音2.mp3"));
        grid.setResImagesList(files);
        final List<String> events = new ArrayList<>();
        grid.setItemViewClick(new AddFileGridView.onItemViewListener() {
            @Override
            public void viewListener(int first, int second) {
                events.add("view " + first + "," + second);
            }

            @Override
            public void deleteListener(int position) {
                events.add("delete " + position);
            }
        });
        // The grid creates its cells only when measured and laid out. Before this call
        // getChildCount would be 0.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        grid.layout(0, 0, 1080, grid.getMeasuredHeight());
        // Two files plus the add cell give three cells.
        assertEquals(3, grid.getChildCount());
        assertTrue(Host.texts(grid).containsAll(java.util.Arrays.asList("录音1.mp3", "录音2.mp3", "添加")));
        // the caller reads (type, position): type 0 an existing file, 1 the add cell
        cell(grid, 1).findViewById(R.id.item_add_file_img).performClick();
        // The add cell always comes last, at index files.size(), here 2. So this tap reports type
        // 1 at position 2, while the previous tap reported type 0 at position 1.
        cell(grid, 2).findViewById(R.id.item_add_file_img).performClick();
        // The delete button reports only the position of the file, here 0, and leaves removing it
        // to the caller.
        cell(grid, 0).findViewById(R.id.item_add_file_delete).performClick();
        assertEquals("[view 0,1, view 1,2, delete 0]", events.toString());
        // The add cell has no file to delete, so its delete button is hidden.
        assertEquals(View.GONE, cell(grid, 2).findViewById(R.id.item_add_file_delete).getVisibility());
        // after the caller drops the file the grid shows the rest
        files.remove(0);
        grid.refreshData(files);
        // The grid is measured and laid out again after refreshData so that it builds its cells
        // from the shorter list. One file plus the add cell gives two.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        grid.layout(0, 0, 1080, grid.getMeasuredHeight());
        assertEquals(2, grid.getChildCount());
    }

    private static View cell(ViewGroup grid, int i) {
        return grid.getChildAt(i);
    }
}
