/*
 * Drives the consultation screens under Robolectric against the backend that BackendRunner starts,
 * covering the four-tab pager, the recommended, strategy, evaluation and group lists, the article
 * page and its comment list. Most tests open a tab or article, wait for seeded titles to appear,
 * tap one and check the extras of the Intent for the activity started next. Shared state changed
 * inside a test is put back before it ends: the active network is cleared and restored around each
 * offline pull, and AppSteps.Recorder replaces the "snail.server" setting only while its try block
 * runs.
 */
package com.snail.snailkeytool;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.snail.snailkeytool.Fragment.consultation.EvaluatingFragment;
import com.snail.snailkeytool.Fragment.consultation.GroupFragment;
import com.snail.snailkeytool.Fragment.consultation.RecommendFragment;
import com.snail.snailkeytool.Fragment.consultation.StrategyFragment;
import com.snail.snailkeytool.Fragment.user.LoginDialogFragment;
import com.snail.snailkeytool.activity.CommonActivity;
import com.snail.snailkeytool.activity.ReplyActivity;
import com.snail.snailkeytool.activity.TopicActivity;
import com.snail.snailkeytool.activity.WebActivity;
import com.snail.snailkeytool.utils.NetworkUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J34-J38 and J59, J43, J44: the consultation tab, its lists, the article page and its comments. */
@RunWith(BackendRunner.class)
public class ConsultationJobsTest {

    /**
     * Read per test instance, because Robolectric gives each test a new Application.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void consultationTabShowsFourTabs() throws Exception {
        // Opening the group tab selects its page; the parent fragment's view holds both the tab
        // strip and the pager checked below.
        View container = Taps.consultationTab("小组", GroupFragment.class).getParentFragment().getView();
        // The tabs must appear in this order; 小组 is the fourth, which is why the pager's current
        // item is 3 on the next line.
        assertEquals("推荐\n攻略\n评测\n小组\n", Ui.texts(container.findViewById(R.id.tabs)));
        assertEquals(3, ((ViewPager) container.findViewById(R.id.viewPager)).getCurrentItem());
    }

    @Test
    public void recommendedFeedOpensArticlesAndTopics() throws Exception {
        View feed = Taps.consultationTab("推荐", RecommendFragment.class).getView();
        // The feed is filled from the backend after the tab opens, so rows are read only after a
        // known title shows.
        Taps.waitFor(feed, "Dragon Keep 评测");
        // the topic is dated on a Saturday
        String topicRow = Ui.texts(Taps.row((ListView) feed.findViewById(R.id.lv_strategy), "热门话题：农场布局"));
        assertTrue(topicRow, topicRow.contains("星期六"));
        // An evaluation article opens WebActivity with its page URL, its id 401 and type "2";
        // evaluations from their own tab also carry "2", strategies carry "3".
        Taps.tap(feed, "Dragon Keep 评测");
        Intent web = Taps.opened(WebActivity.class);
        assertEquals("http://www.gamehub.example/evaluate/401.html", web.getStringExtra("url"));
        assertEquals(401L, web.getLongExtra("nId", 0));
        assertEquals("2", web.getStringExtra("type"));

        // A topic row opens ReplyActivity instead of WebActivity, with the topic's heading and its
        // replies.
        Taps.tap(feed, "热门话题：农场布局");
        ReplyActivity reply = Taps.start(ReplyActivity.class);
        View screen = reply.findViewById(R.id.lv_strategy);
        Taps.waitFor(screen, "我种了一整排向日葵");
        assertNotNull(Taps.find(screen, "来晒晒你的农场"));
        // The reply count starts at "0" and is polled until the loaded count replaces it.
        Ui.idleUntil("reply count", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !"0".equals(((TextView) reply.findViewById(R.id.common_num)).getText().toString());
            }
        });
    }

    /** Each consultation and group list: a pull-down offline says so and stops its spinner, so the list can be pulled again. */
    @Test
    public void offlinePullDownStopsTheSpinner() throws Exception {
        // Each of these fragments must implement OnRefreshListener; if one stopped doing so, this
        // cast would throw.
        pullDownOffline((SwipeRefreshLayout.OnRefreshListener) Taps.consultationTab("推荐", RecommendFragment.class));
        pullDownOffline((SwipeRefreshLayout.OnRefreshListener) Taps.consultationTab("攻略", StrategyFragment.class));
        pullDownOffline((SwipeRefreshLayout.OnRefreshListener) Taps.consultationTab("评测", EvaluatingFragment.class));
        Fragment groups = Taps.consultationTab("小组", GroupFragment.class);
        pullDownOffline((SwipeRefreshLayout.OnRefreshListener) groups);
        // pullDownOffline restores the network, so the board list can still load and be tapped
        // after the offline pull.
        Taps.waitFor(groups.getView(), "Sky Farm 讨论区");
        Taps.tap(groups.getView(), "Sky Farm 讨论区");
        TopicActivity board = Taps.start(TopicActivity.class);
        pullDownOffline(board);
        // The topic row is waited for, then tapped, which opens the ReplyActivity pulled down
        // last.
        Taps.tap(Taps.waitFor(board.findViewById(R.id.lv_strategy), "来晒晒你的农场布局吧"), "来晒晒你的农场布局吧");
        pullDownOffline(Taps.start(ReplyActivity.class));
    }

    /**
     * Works for fragments and activities alike; either screen must contain R.id.swipe_container.
     */
    private void pullDownOffline(SwipeRefreshLayout.OnRefreshListener list) {
        View screen = list instanceof Fragment ? ((Fragment) list).getView() : ((Activity) list).getWindow().getDecorView();
        ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Saved so the network can be put back at the end; without that, the later steps of the
        // same test would stay offline.
        NetworkInfo online = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        SwipeRefreshLayout spinner = (SwipeRefreshLayout) screen.findViewById(R.id.swipe_container);
        // Set as a real pull-down would leave it, so the check below shows that the listener
        // itself turned the spinner off.
        spinner.setRefreshing(true);
        list.onRefresh();
        // Going offline must be reported with the network_not_connected text, not silently
        // ignored.
        assertEquals(app.getString(R.string.network_not_connected), ShadowToast.getTextOfLatestToast());
        assertFalse(spinner.isRefreshing());
        shadowOf(network).setActiveNetworkInfo(online);
    }

    /** Wi-Fi switched on but joined to no network, while mobile data is in use: the network is mobile. */
    @Test
    public void wifiOnButNotJoinedIsNotTheCurrentNetwork() {
        ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Wi-Fi is marked available (the true argument) but DISCONNECTED, while the active network
        // stays at Robolectric's default mobile connection, so getNetworkState must report mobile.
        shadowOf(network).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        assertEquals(NetworkUtils.NETWORN_MOBILE, NetworkUtils.getNetworkState(app));
    }

    @Test
    public void strategiesListAndGuessLikeOpenTheArticle() throws Exception {
        View list = Taps.consultationTab("攻略", StrategyFragment.class).getView();
        // Matching only the 【攻略】 prefix waits until any strategy shows in the guess-like list.
        Taps.waitFor(list.findViewById(R.id.like_list), "【攻略】");
        Taps.tap(list.findViewById(R.id.lv_strategy), "【攻略】Dragon Keep 攻略：布阵");
        Intent web = Taps.opened(WebActivity.class);
        assertEquals("http://res.app.example/strategy/302.html", web.getStringExtra("url"));
        assertEquals(302L, web.getLongExtra("nId", 0));
        assertEquals("3", web.getStringExtra("type"));

        // Any guess-like row opens an article with the same type "3" as the main strategy list.
        Taps.tap(list.findViewById(R.id.like_list), "【攻略】");
        assertEquals("3", Taps.opened(WebActivity.class).getStringExtra("type"));
    }

    @Test
    public void evaluationsListAndGuessLikeOpenTheArticle() throws Exception {
        View list = Taps.consultationTab("评测", EvaluatingFragment.class).getView();
        Taps.waitFor(list.findViewById(R.id.like_list), "【评测】");
        Taps.tap(list.findViewById(R.id.lv_strategy), "【评测】Sky Farm 评测");
        Intent web = Taps.opened(WebActivity.class);
        assertEquals("http://www.gamehub.example/evaluate/402.html", web.getStringExtra("url"));
        assertEquals(402L, web.getLongExtra("nId", 0));
        assertEquals("2", web.getStringExtra("type"));

        // As with strategies, the guess-like row keeps the evaluation type "2".
        Taps.tap(list.findViewById(R.id.like_list), "【评测】");
        assertEquals("2", Taps.opened(WebActivity.class).getStringExtra("type"));

        // the header row, which holds the guess-like list, is no article and opens nothing
        ListView rows = (ListView) list.findViewById(R.id.lv_strategy);
        // Child 0 at position 0 is the header; tapping it must start no WebActivity.
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        assertFalse(Taps.anyOpened(WebActivity.class));
    }

    @Test
    public void groupsShowTwoBoardsARowAndOpenTheBoard() throws Exception {
        View groups = Taps.consultationTab("小组", GroupFragment.class).getView();
        // The title found must sit in tv_title_right, showing boards are laid two to a row with
        // Dragon Keep second in its row.
        assertEquals(R.id.tv_title_right, Taps.waitFor(groups, "Dragon Keep 讨论区").getId());
        Taps.tap(groups, "Dragon Keep 讨论区");
        Intent topics = Taps.opened(TopicActivity.class);
        // TopicActivity's extras use the keys "NId", "SName" and "SPic", unlike WebActivity's
        // "nId".
        assertEquals(502L, topics.getLongExtra("NId", 0));
        assertEquals("Dragon Keep 讨论区", topics.getStringExtra("SName"));
        assertEquals("/img/board.png", topics.getStringExtra("SPic"));
    }

    /** Strategy 301 from the recommended feed. */
    private static WebActivity openArticle() throws Exception {
        View feed = Taps.consultationTab("推荐", RecommendFragment.class).getView();
        Taps.waitFor(feed, "Sky Farm 攻略：快速升级");
        Taps.tap(feed, "Sky Farm 攻略：快速升级");
        return Taps.start(WebActivity.class);
    }

    @Test
    public void articlePageShowsCommentBarAndShares() throws Exception {
        WebActivity web = openArticle();
        // The URL taken from the feed row is what the WebView loads.
        assertEquals("http://www.gamehub.example/strategy/301.html", shadowOf((WebView) web.findViewById(R.id.wv_web)).getLastLoadedUrl());
        assertEquals(View.VISIBLE, web.findViewById(R.id.common_layout).getVisibility());
        // Share starts a chooser wrapping a send Intent whose text includes the article URL.
        web.findViewById(R.id.tv_share).performClick();
        Intent share = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("http://www.gamehub.example/strategy/301.html"));
    }

    @Test
    public void commentListShowsCommentsAndLikesOnce() throws Exception {
        Ui.signOut();
        openArticle().findViewById(R.id.tv_common_list).performClick();
        CommonActivity comments = Taps.start(CommonActivity.class);
        ListView rows = (ListView) comments.findViewById(R.id.lv_strategy);
        Taps.waitFor(rows, "很有用");
        // A row marked 已收藏 must be among the loaded comments.
        assertNotNull(Taps.find(rows, "已收藏"));
        TextView likes = (TextView) Taps.row(rows, "很有用").findViewById(R.id.common_num);
        // Example: a count of 5 becomes 6 on the first tap and stays 6 on the second, so a comment
        // is liked only once here.
        int before = Integer.parseInt(likes.getText().toString());
        likes.performClick();
        assertEquals(String.valueOf(before + 1), likes.getText().toString());
        likes.performClick();
        assertEquals(String.valueOf(before + 1), likes.getText().toString());
    }

    /** A row reused for a comment whose author has no name or picture, and which has no time, shows none of the earlier comment's. */
    @Test
    public void reusedCommentRowShowsOnlyItsOwnComment() throws Exception {
        Ui.signOut();
        openArticle().findViewById(R.id.tv_common_list).performClick();
        ListView rows = (ListView) Taps.start(CommonActivity.class).findViewById(R.id.lv_strategy);
        Taps.waitFor(rows, "路过看看");
        // The first comment's picture must be loaded first; otherwise the null-drawable check on
        // the reused row would pass without proving anything.
        Ui.waitForPicture((ImageView) Taps.row(rows, "很有用").findViewById(R.id.iv_icon));
        // The row view of 很有用 is reused for 路过看看, which has no author name, picture or time, so
        // each field must be cleared rather than left from before.
        View row = Taps.reuse(rows, "很有用", "路过看看");
        assertEquals("路过看看", ((TextView) row.findViewById(R.id.tv_content)).getText().toString());
        assertEquals("", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("", ((TextView) row.findViewById(R.id.tv_time)).getText().toString());
        assertNull(((ImageView) row.findViewById(R.id.iv_icon)).getDrawable());
    }

    @Test
    public void writtenCommentShowsInTheList() throws Exception {
        Ui.signIn();
        WebActivity web = openArticle();
        // Opening the write dialog hides the comment bar; it must come back once the comment is
        // sent.
        web.findViewById(R.id.tv_write_common).performClick();
        final View bar = web.findViewById(R.id.common_layout);
        assertEquals(View.GONE, bar.getVisibility());
        EditText input = (EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_common);
        // nanoTime makes the text unique, since the backend outlives single tests (it starts once
        // per JVM) and older comments could otherwise match.
        String text = "web comment " + System.nanoTime();
        input.setText(text);
        // IME_ACTION_SEND submits the text as the keyboard's send key would.
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        assertEquals(app.getString(R.string.is_sent_already), ShadowToast.getTextOfLatestToast());
        Ui.idleUntil("comment bar back", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return bar.getVisibility() == View.VISIBLE;
            }
        });

        web.findViewById(R.id.tv_common_list).performClick();
        CommonActivity comments = Taps.start(CommonActivity.class);
        Taps.waitFor(comments.findViewById(R.id.lv_strategy), text);

        EditText field = (EditText) comments.findViewById(R.id.et_common);
        String second = "list comment " + System.nanoTime();
        field.setText(second);
        field.onEditorAction(EditorInfo.IME_ACTION_SEND);
        Taps.waitFor(comments.findViewById(R.id.lv_strategy), second);
        // A sent comment clears the list screen's input field.
        assertEquals("", field.getText().toString());
    }

    /** A next page of comments that fails to load shows the footer's failure state, not loading. */
    @Test
    public void failedNextCommentPageShowsTheFailure() throws Exception {
        Ui.signIn();
        // nanoTime % 1000000 + 9000000 lands in 9000000 to 9999999, e.g. a time ending in 123456
        // gives 9123456, so the article has no earlier comments; type "3" is the strategy type.
        Intent article = new Intent(app, CommonActivity.class).putExtra("nId", System.nanoTime() % 1000000 + 9000000).putExtra("type", "3");
        CommonActivity first = Robolectric.buildActivity(CommonActivity.class, article).setup().get();
        final EditText field = (EditText) first.findViewById(R.id.et_common);
        // Eleven comments are posted so that the list has a second page, the currentPage=2 awaited
        // below.
        for (int i = 1; i <= 11; i++) {
            field.setText("comment " + i);
            field.onEditorAction(EditorInfo.IME_ACTION_SEND);
        }
        // An emptied field is taken as the sign that the eleventh send has finished.
        Ui.idleUntil("11 comments sent", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return field.length() == 0;
            }
        });

        // A second screen for the same article reads the comments afresh, now including all
        // eleven.
        CommonActivity comments = Robolectric.buildActivity(CommonActivity.class, article).setup().get();
        ListView rows = (ListView) comments.findViewById(R.id.lv_strategy);
        Taps.waitFor(rows, "comment 11");
        // While open, the Recorder answers 404 to every request, so the next page fails; closing
        // it restores the "snail.server" setting.
        try (AppSteps.Recorder backend = new AppSteps.Recorder()) {
            Taps.pullUp(rows);
            // Makes sure the page-2 request really went out before the footer is checked.
            backend.await("GET /cloudlevel/mobile/comment/list", "currentPage=2");
            final TextView footer = (TextView) rows.findViewById(R.id.footer_text);
            Ui.idleUntil("failure in the footer", new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    // The footer must end in refresh_failure rather than stay in its loading text.
                    return app.getString(R.string.refresh_failure).equals(footer.getText().toString());
                }
            });
        }
    }

    @Test
    public void commentNeedsSignInAndText() throws Exception {
        Ui.signOut();
        final WebActivity web = openArticle();
        web.findViewById(R.id.tv_write_common).performClick();
        EditText input = (EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_common);
        input.setText("not signed in");
        // Sending while signed out must toast please_login_first and show a LoginDialogFragment
        // under the tag "dialog".
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        assertEquals(app.getString(R.string.please_login_first), ShadowToast.getTextOfLatestToast());
        Ui.idleUntil("login dialog", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return web.getSupportFragmentManager().findFragmentByTag("dialog") instanceof LoginDialogFragment;
            }
        });

        Ui.signIn();
        input.setText("");
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        // An empty text is refused with its own toast, even when signed in.
        assertEquals(app.getString(R.string.edit_text_can_not_be_empty), ShadowToast.getTextOfLatestToast());
        web.findViewById(R.id.tv_common_list).performClick();
        CommonActivity comments = Taps.start(CommonActivity.class);
        ListView rows = (ListView) comments.findViewById(R.id.lv_strategy);
        Taps.waitFor(rows, "很有用");
        // The row count is kept so that an empty send from the list screen can be shown to add no
        // row.
        int shown = rows.getAdapter().getCount();
        ((EditText) comments.findViewById(R.id.et_common)).onEditorAction(EditorInfo.IME_ACTION_SEND);
        assertEquals(app.getString(R.string.edit_text_can_not_be_empty), ShadowToast.getTextOfLatestToast());
        // Gives any request the empty send might have started time to finish before recounting.
        Ui.settle(500);
        assertEquals(shown, rows.getAdapter().getCount());
    }
}
