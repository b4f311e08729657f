/*
 * Robolectric tests that drive ArticleActivity against the test server. Each test starts the app
 * through AppSteps, either with no token or with AppSteps.TOKEN. It then opens an article by id
 * and checks what the screen shows or what the server stores afterwards. The article helper
 * returns once the page has reached either its loaded or its failed state. likes reads the stored
 * count straight from the server, so a tap on the heart can be compared with it. Several tests
 * follow the app from screen to screen by taking the next started Intent and opening it
 * themselves.
 */
package cn.belnotro.wenhua.shenghuo;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import briviza.activity.NewLoginActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ArticleActivityTest {
    /**
     * Returns only after waitFor reports one of two end states. Text in the like count means the
     * article loaded, and a visible rel_faile means it failed, so callers can check either
     * outcome.
     */
    static ArticleActivity article(String id) {
        ArticleActivity a = AppSteps.open(ArticleActivity.class, new Intent().putExtra("articleid", id));
        assertTrue(TestServer.waitFor(() -> ((TextView) a.findViewById(R.id.read_like_count)).length() > 0
                || a.findViewById(R.id.rel_faile).getVisibility() == View.VISIBLE));
        return a;
    }

    static int likes(String id) {
        // Parses the whole response as a JSON object and reads like_count as an int. A body that
        // is not an object, or that lacks the field, throws and fails the test.
        return new com.google.gson.JsonParser().parse(AppSteps.get("/zhwh/article?articleid=" + id)).getAsJsonObject().get("like_count").getAsInt();
    }

    @Test
    public void readsAnArticleWithItsComments() {
        AppSteps.start(null);
        ArticleActivity a = article("1");
        assertTrue(AppSteps.texts(a).contains("白鹤仙翁的传说"));
        assertTrue(AppSteps.rows(a.findViewById(R.id.lv_comment)).contains("小时候听外婆讲过这个故事，很亲切。"));
        // Only the prefix is checked, so any number the server sends may follow 阅读.
        assertTrue(((TextView) a.findViewById(R.id.read_count)).getText().toString().startsWith("阅读 "));
        // a story has no places: the map section and its word stay hidden
        assertFalse(AppSteps.texts(a).contains("地图"));
    }

    @Test
    public void minusOneOpensTheFirstArticleOfTheCategory() {
        AppSteps.start(null);
        // articleid -1 together with categoryid 10 asks for an article from the category instead
        // of a fixed one. The test waits for the title expected as that category's first article.
        ArticleActivity a = AppSteps.open(ArticleActivity.class, new Intent().putExtra("articleid", "-1").putExtra("categoryid", "10"));
        assertTrue(TestServer.waitFor(() -> AppSteps.texts(a).contains("百年药号的传承")));
    }

    @Test
    public void unknownArticleShowsTheRetryPanel() {
        AppSteps.start(null);
        // The server does not know id 999, so article() returns on the failure branch.
        ArticleActivity a = article("999");
        assertEquals(View.VISIBLE, a.findViewById(R.id.rel_faile).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.rel_main).getVisibility());
        // The comment entry 添加评论 must not be reachable while the article has failed to load.
        assertFalse(AppSteps.texts(a).contains("添加评论"));
    }

    @Test
    public void heartLikesAndUnlikesOnTheServer() {
        AppSteps.start(null);
        // The stored count is read before the page opens, so later checks compare against the
        // server and not against what the screen showed.
        int before = likes("2");
        ArticleActivity a = article("2");
        TextView count = a.findViewById(R.id.read_like_count);
        int shown = Integer.parseInt(count.getText().toString());
        a.findViewById(R.id.btn_liked).performClick();
        // The screen count changes at once on the tap, and the server is then awaited separately.
        // For example, a shown 5 becomes 6 on screen while like_count must reach before+1.
        assertEquals(String.valueOf(shown + 1), count.getText().toString());
        assertTrue(TestServer.waitFor(() -> likes("2") == before + 1));
        // A second tap on the same heart undoes the like on screen and on the server.
        a.findViewById(R.id.btn_liked).performClick();
        assertEquals(String.valueOf(shown), count.getText().toString());
        assertTrue(TestServer.waitFor(() -> likes("2") == before));
    }

    @Test
    public void commentWithoutLoginAsksToLogIn() {
        AppSteps.start(null);
        // Both the API client's token and the application's token are emptied, so the activity
        // sees a logged-out user.
        briviza.http.YWDAPI.SetAccessToken("");
        com.belnotro.util.YWDApplication.setAccess_token("");
        ArticleActivity a = article("1");
        a.findViewById(R.id.add_comment).performClick();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // The prompt's positive button is expected to lead to NewLoginActivity.
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(NewLoginActivity.class.getName(), AppSteps.waitNext(a));
    }

    @Test
    public void commentIsPostedAndShownOnReturn() {
        AppSteps.start(AppSteps.TOKEN);
        // The activity is built with a controller instead of AppSteps.open so the test can pause
        // and resume it around the comment editor.
        ActivityController<ArticleActivity> c = Robolectric.buildActivity(ArticleActivity.class,
                new Intent().putExtra("articleid", "4")).setup();
        ArticleActivity a = c.get();
        assertTrue(TestServer.waitFor(() -> ((TextView) a.findViewById(R.id.read_like_count)).length() > 0));
        a.findViewById(R.id.add_comment).performClick();
        Intent next = AppSteps.next(a);
        assertEquals(AddCommentActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("article", next.getStringExtra("type"));
        // The article is paused before the editor opens, and the later resume is when the new
        // comment must appear in its list.
        c.pause();
        AddCommentActivity add = AppSteps.open(AddCommentActivity.class, next);
        // nanoTime makes the text unique for each run, so a comment left by an earlier run on the
        // same article cannot satisfy the final check.
        String text = "开埠的评论" + System.nanoTime();
        ((TextView) add.findViewById(R.id.ed_content)).setText(text);
        add.findViewById(R.id.btn_submit).performClick();
        // After a successful post the editor closes itself, and its toast reads 添加成功!.
        assertTrue(TestServer.waitFor(add::isFinishing));
        assertEquals("添加成功!", ShadowToast.getTextOfLatestToast());
        c.resume();
        assertTrue(TestServer.waitFor(() -> AppSteps.rows(a.findViewById(R.id.lv_comment)).contains(text)));
    }

    /** Culture tab → an article → 添加评论: the editor shows 提交 from its start, before anything is typed. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void commentEditorShowsSubmitAtItsStart() throws Exception {
        // The article is reached through the culture tab with article=5 and not with an articleid
        // extra. The qualifiers fix a 360 by 640 dp screen at xxhdpi for this check.
        AppSteps.start(AppSteps.TOKEN);
        ArticleActivity a = AppSteps.open(ArticleActivity.class, AppSteps.culture("article=5"));
        assertTrue(TestServer.waitFor(() -> a.findViewById(R.id.add_comment).isShown()));
        a.findViewById(R.id.add_comment).performClick();
        AddCommentActivity add = AppSteps.open(AddCommentActivity.class, AppSteps.next(a));
        // The submit label is looked for before any text is typed.
        assertTrue(AppSteps.texts(add).contains("提交"));
    }

    @Test
    public void sharingReportsTheStandInFailure() {
        AppSteps.start(null);
        ArticleActivity a = article("1");
        // The direct share button and the share board both end in the 分享失败 toast.
        a.findViewById(R.id.btn_share_weixin).performClick();
        assertTrue(TestServer.waitFor(() -> "分享失败".equals(ShadowToast.getTextOfLatestToast())));
        // The toast is reset so the second wait cannot pass on the toast left by the first
        // failure.
        ShadowToast.reset();
        a.findViewById(R.id.btn_share).performClick();
        AlertDialog board = ShadowAlertDialog.getLatestAlertDialog();
        // The board offers five targets, and tapping index 1 shows that a board choice reports the
        // same failure.
        assertEquals(5, board.getListView().getAdapter().getCount());
        org.robolectric.Shadows.shadowOf(board).clickOnItem(1);
        assertTrue(TestServer.waitFor(() -> "分享失败".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void dialectArticleListsItsPhrasesAndPlaysTheTappedOne() {
        AppSteps.start(null);
        // Article 8 shows its phrase list and hides the comment section and its 添加评论 entry.
        ArticleActivity a = article("8");
        ListView rows = a.findViewById(R.id.lv_language);
        assertEquals(View.VISIBLE, a.findViewById(R.id.lin_language).getVisibility());
        assertTrue(rows.getAdapter().getCount() > 0);
        assertEquals(View.GONE, a.findViewById(R.id.lin_comment).getVisibility());
        assertFalse(AppSteps.texts(a).contains("添加评论"));
        // Robolectric's media player needs media info for a data source before it can play it.
        // Here the source is 3000 ms long with no preparation delay.
        org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(org.robolectric.shadows.util.DataSource.toDataSource(TestServer.url() + "/app/audio/1.mp3"),
                new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(3000, 0));
        rows.performItemClick(null, 0, 0);
        // A fresh view for row 0 is built from the adapter. Its icon must come from
        // music_playlanguage, so the adapter now draws the tapped row in that state.
        android.widget.ImageView icon = rows.getAdapter().getView(0, null, rows).findViewById(R.id.img_icon_1);
        assertEquals(R.drawable.music_playlanguage, org.robolectric.Shadows.shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void singleRelatedPlaceOnTheMapOpensItsPage() {
        AppSteps.start(null);
        // Tapping tv_map on article 6, which has one related place, opens WebViewActivity at that
        // place's page.
        ArticleActivity a = article("6");
        assertEquals(View.VISIBLE, a.findViewById(R.id.lin_bmapView).getVisibility());
        a.findViewById(R.id.tv_map).performClick();
        Intent next = AppSteps.next(a);
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringExtra("url").endsWith("/app/theatre/1.html"));
    }

    @Test
    public void guideAudioEndingLeavesAnArticleWithoutDialectsOpen() {
        android.app.Application app = AppSteps.start(null);
        // The guide service is created and bound by hand. It is then registered with the shadow
        // application, so a bindService call for NatureService receives this same binder.
        com.belnotro.media.NatureService.NatureBinder guide = (com.belnotro.media.NatureService.NatureBinder) Robolectric
                .buildService(com.belnotro.media.NatureService.class).create().get().onBind(new Intent());
        org.robolectric.Shadows.shadowOf(app).setComponentNameAndServiceForBindService(
                new android.content.ComponentName(app, com.belnotro.media.NatureService.class), guide);
        ArticleActivity a = article("1");
        String path = TestServer.url() + "/app/audio/1.mp3";
        // The media is 2000 ms long with no delay. The loop below advances the main looper one
        // second per check until the player reports it has stopped.
        org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(org.robolectric.shadows.util.DataSource.toDataSource(path),
                new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(2000, 0));
        ((com.belnotro.util.YWDApplication) app).setIsPlayMusic(true);
        // The application flag is set to playing before the guide starts, so the check below shows
        // that the stop cleared it.
        guide.startPlay(0, new com.belnotro.media.MusicInfo(1, "audio", "城市历史展厅导览", path, "", "2"));
        // the guide plays to its end and the service says STOP
        assertTrue(TestServer.waitFor(() -> {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            return !guide.isPlaying();
        }));
        // When the guide ends the flag is cleared, and the article, which has no dialect phrases,
        // must stay open.
        assertFalse(((com.belnotro.util.YWDApplication) app).isPlayMusic());
        assertFalse(a.isFinishing());
    }

    @Test
    public void aLikeIsRememberedForThisDeviceOnTheNextVisit() {
        AppSteps.start(null);
        // The count is read before the first visit, and the second visit opens a new activity for
        // the same article.
        int before = likes("3");
        ArticleActivity first = article("3");
        first.findViewById(R.id.btn_liked).performClick();
        assertTrue(TestServer.waitFor(() -> likes("3") == before + 1));
        ArticleActivity again = article("3");
        TextView count = again.findViewById(R.id.read_like_count);
        // The new activity shows the stored count and starts with its heart liked. One tap
        // therefore removes the like on screen and on the server.
        assertEquals(String.valueOf(before + 1), count.getText().toString());
        again.findViewById(R.id.btn_liked).performClick();
        assertEquals(String.valueOf(before), count.getText().toString());
        assertTrue(TestServer.waitFor(() -> likes("3") == before));
    }
}
