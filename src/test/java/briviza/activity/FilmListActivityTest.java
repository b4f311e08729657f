/*
 * Tests the movie list and FilmDetailActivity against the test server. A tap on a row's "into"
 * view opens the detail with the movie's id. The detail fills its labels from the server and shows
 * a confirm dialog before handing the ticket page to a browser. The last two tests check a detail
 * destroyed before its reply arrives and a detail for an id the server does not know; in both, the
 * name label stays empty.
 */
package briviza.activity;

import android.support.v7.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.belnotro.wenhua.shenghuo.R;
import cn.belnotro.wenhua.shenghuo.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 28 and 29: recent movies, a movie's detail and its ticket site. */
@RunWith(RobolectricTestRunner.class)
public class FilmListActivityTest {
    @Before
    public void start() {
        TestServer.url();
    }

    @Test
    public void moviesListAndOpenTheirDetail() {
        FilmListActivity a = Robolectric.buildActivity(FilmListActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.swipe_target);
        // The first page holds four movies.
        assertTrue(TestServer.waitFor(() -> ActivitySteps.rows(list) == 4));
        // Clicks the item_movie_tv_into view inside row 1, the second movie, which carries id 2.
        ActivitySteps.clickRow(list, 1, R.id.item_movie_tv_into);
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(FilmDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(2, detail.getIntExtra("id", 0));
    }

    @Test
    public void detailShowsTheMovieAndOpensTheTicketSite() {
        FilmDetailActivity a = Robolectric.buildActivity(FilmDetailActivity.class,
                new Intent(ActivitySteps.app(), FilmDetailActivity.class).putExtra("id", 2)).setup().get();
        assertTrue(TestServer.waitFor(() -> ActivitySteps.text(a, R.id.film_detail_tv_name).equals("越韵")));
        assertEquals("9.0", ActivitySteps.text(a, R.id.film_detail_tv_score));
        assertEquals("导演： 钱二", ActivitySteps.text(a, R.id.film_detail_tv_director));
        ActivitySteps.click(a, R.id.film_detail_btn_order);
        // The order button first asks for confirmation; only the positive button, followed by an
        // idle, starts the browser Intent.
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ActivitySteps.idle();
        Intent site = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        // The ticket page is a VIEW Intent for the movie's page on the test server.
        assertEquals(TestServer.url() + "/app/movie/2.html", site.getDataString());
    }

    @Test
    public void leavingTheDetailBeforeItsReplyIsSafe() {
        FilmDetailActivity a = Robolectric.buildActivity(FilmDetailActivity.class,
                new Intent(ActivitySteps.app(), FilmDetailActivity.class).putExtra("id", 2)).create().destroy().get();
        // The result is ignored; the call gives the late reply time to arrive.
        TestServer.waitFor(() -> true);
        assertEquals("", ActivitySteps.text(a, R.id.film_detail_tv_name));
    }

    @Test
    public void unknownMovieOnlyEndsTheLoading() {
        FilmDetailActivity a = Robolectric.buildActivity(FilmDetailActivity.class,
                new Intent(ActivitySteps.app(), FilmDetailActivity.class).putExtra("id", 999)).setup().get();
        // For id 999 the loading dialog goes away and nothing is filled in.
        assertTrue(ActivitySteps.loadingEnds());
        assertEquals("", ActivitySteps.text(a, R.id.film_detail_tv_name));
    }
}
