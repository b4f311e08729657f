/*
 * Tests the staff address-book tab and copying staff numbers into the phone's contacts. The fake
 * Contacts provider registered under the contacts authority stands in for the phone's contacts. It
 * reports one number already on the phone, plus every phone row the app has inserted, and it can
 * be made to refuse writes. setUp signs in a staff profile, opens MainFragmentActivity, switches
 * to the tab by its label text, and waits for the list. The tests then read the grouped list, open
 * rows with a finger or a click, jump by letter, and copy numbers.
 */
package org.misaza.whgl.ui;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belnotro.util.YWDApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.misaza.whgl.com.belnotro.bean.InfoBean;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import cn.belnotro.wenhua.shenghuo.AppSteps;
import cn.belnotro.wenhua.shenghuo.R;
import cn.belnotro.wenhua.shenghuo.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The staff address book tab and copying its numbers to the phone's contacts. */
@RunWith(RobolectricTestRunner.class)
public class LinkmanActivityTest {
    /** The phone's contacts: one number already there; records what the app writes. */
    public static class Contacts extends ContentProvider {
        /**
         * Static, so the tests can read what the app wrote; onCreate clears it.
         */
        static final List<ContentValues> rows = new ArrayList<>();
        /** The phone refuses every write, as without the contacts write permission. */
        static boolean refuse;

        /**
         * Each setUp creates a new provider, so clearing here resets the static rows and refuse
         * flag before every test.
         */
        @Override
        public boolean onCreate() {
            rows.clear();
            refuse = false;
            return true;
        }

        /**
         * Ignores uri, selection and sort, and fills each row in the order of the caller's
         * projection. The first row is the fixed number already on the phone.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor c = new MatrixCursor(projection);
            c.addRow(new Object[]{"周丽", "13700000002", 0, 1});
            for (ContentValues v : rows) {
                if (ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE.equals(v.getAsString(ContactsContract.Data.MIMETYPE))) {
                    // Phone rows the app inserted are reported back with no name, so a second copy
                    // finds their numbers already present.
                    c.addRow(new Object[]{"", v.getAsString(ContactsContract.CommonDataKinds.Phone.NUMBER), 0, 2});
                }
            }
            return c;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            if (refuse) throw new SecurityException("no WRITE_CONTACTS");
            // Copies the values so that later reuse of the passed object by the app cannot change
            // the record.
            rows.add(new ContentValues(values));
            // The new id is the row count, so ids run 1, 2, 3 in insert order.
            return ContentUris.withAppendedId(uri, rows.size());
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String s, String[] a) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues v, String s, String[] a) {
            return 0;
        }
    }

    private MainFragmentActivity a;

    @Before
    public void setUp() {
        // a phone under a finger is in touch mode
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        TestServer.url();
        // Registers the fake under the contacts authority, so the app's contact reads and writes
        // reach it.
        Robolectric.buildContentProvider(Contacts.class).create(ContactsContract.AUTHORITY);
        YWDApplication.setWhgl_access_token("seed-sys-token-1");
        ((YWDApplication) RuntimeEnvironment.getApplication()).setInfo(new InfoBean("陈主任", "主任", "", "", "13700000001", "chen@culture.example", "10001"));
        a = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
        briviza.fragment.Host.clickText(a.getWindow().getDecorView(), "日历");
        // The tab is added after setup, so the wait covers both the fragment view and the list
        // adapter.
        assertTrue(TestServer.waitFor(() -> root() != null && list().getAdapter() != null));
    }

    private View root() {
        // Returns null until the address-book fragment is attached, which the setUp wait relies
        // on.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (f instanceof LinkmanActivity) return f.getView();
        return null;
    }

    private ListView list() {
        return root().findViewById(R.id.phone_listview);
    }

    /**
     * Renders row i fresh. A staff row has a name view; a letter header does not, so it is read as
     * "#" plus its letter to tell the two apart in one string.
     */
    private String row(int i) {
        View v = list().getAdapter().getView(i, null, list());
        TextView t = v.findViewById(R.id.item_phone_txt_name);
        return t != null ? t.getText().toString() : "#" + ((TextView) v.findViewById(R.id.item_phone_txt_head)).getText();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void listsStaffByPinyinLetterAndOpensOne() {
        assertEquals("陈主任", ((TextView) root().findViewById(R.id.user_name)).getText().toString());
        assertEquals("手机号码:13700000001", ((TextView) root().findViewById(R.id.user_phone)).getText().toString());
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list().getAdapter().getCount(); i++) shown.add(row(i));
        // Rows alternate letter header and staff: positions 0, 2 and 4 are headers and 1, 3 and 5
        // are staff, grouped by pinyin initial.
        assertEquals("[#C, 陈主任, #S, 孙浩, #Z, 周丽]", shown.toString());
        // a finger on the first staff row, beside the letter column, opens the staff card
        AppSteps.frames(a);
        AppSteps.touch(a, AppSteps.middle(briviza.fragment.Host.find(list(), "陈主任")));
        // The first staff row carries id "1".
        assertEquals("1", shadowOf(a).getNextStartedActivity().getStringExtra("id"));
        list().performItemClick(null, 3, 3);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(LinkmanDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("3", next.getStringExtra("id"));
        list().performItemClick(null, 2, 2);
        // Position 2 is the S header, so clicking it opens nothing.
        assertEquals(null, shadowOf(a).getNextStartedActivity());
    }

    /** A finger held on Z in the letter column shows the big letter and brings the Z group's first row, 周丽, whole on screen. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void aLetterBringsItsGroupOnScreen() {
        AppSteps.frames(a);
        View letters = root().findViewById(R.id.phone_LetterIndexView);
        int[] at = new int[2];
        letters.getLocationInWindow(at);
        long t = SystemClock.uptimeMillis();
        // Presses at the column's horizontal middle, 51/54 of the way down its height, a point the
        // test expects to fall on Z.
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0] + letters.getWidth() / 2, at[1] + letters.getHeight() * 51 / 54, 0);
        a.dispatchTouchEvent(down);
        AppSteps.frames(a);
        // While the finger is down, the centre overlay shows the touched letter.
        assertEquals("Z", ((TextView) root().findViewById(R.id.phone_txt_center)).getText().toString());
        down.setAction(MotionEvent.ACTION_UP);
        a.dispatchTouchEvent(down);
        AppSteps.frames(a);
        // After the finger lifts, the whole row holding the Z staff name must be inside the list's
        // visible area.
        assertTrue(AppSteps.whole((View) briviza.fragment.Host.find(list(), "周丽").getParent()));
    }

    @Test
    public void headerOpensMyProfile() {
        briviza.fragment.Host.clickText(root(), "我的资料");
        assertEquals(MyDetailActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void copiesOnlyNumbersMissingFromThePhone() {
        root().findViewById(R.id.tv_add).performClick();
        // The copy runs in the background, so the test waits for the success toast.
        assertTrue(TestServer.waitFor(() -> "通讯录保存成功！".equals(ShadowToast.getTextOfLatestToast())));
        List<String> numbers = new ArrayList<>();
        for (ContentValues v : Contacts.rows) {
            if (ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE.equals(v.getAsString(ContactsContract.Data.MIMETYPE))) {
                numbers.add(v.getAsString(ContactsContract.CommonDataKinds.Phone.NUMBER));
            }
        }
        // Of the three staff mobiles, 13700000002 is already on the phone, so only the other two
        // are inserted, in list order.
        assertEquals("[13700000001, 13700000003]", numbers.toString());
        int before = Contacts.rows.size();
        ShadowToast.reset();
        root().findViewById(R.id.tv_add).performClick();
        assertTrue(TestServer.waitFor(() -> "通讯录保存成功！".equals(ShadowToast.getTextOfLatestToast())));
        // Everything is on the phone now, so a second copy inserts nothing but still reports
        // success.
        assertEquals(before, Contacts.rows.size());
    }

    @Test
    public void aRefusedContactWriteIsReportedAsFailed() {
        // With refuse set, every insert throws SecurityException, which the app must report as a
        // failed save.
        Contacts.refuse = true;
        root().findViewById(R.id.tv_add).performClick();
        assertTrue(TestServer.waitFor(() -> "通讯录保存失败！".equals(ShadowToast.getTextOfLatestToast())));
    }
}
