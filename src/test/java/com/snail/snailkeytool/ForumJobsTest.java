/*
 * Drives the forum screens end to end with Robolectric under BackendRunner. Each test opens a
 * board from the consultation tab's group list through openBoard, then works TopicActivity,
 * ReplyActivity and the add-topic and add-reply screens by clicks, reading the outcome from views,
 * toasts and started intents. Answers arrive asynchronously, so the helpers followers, likes,
 * waitDone and loginDialogShown poll with Ui.idleUntil until a view reaches the expected state
 * instead of asserting at once. Screens started for a result are built by hand from the recorded
 * intent, and their result is passed back with receiveResult. Most tests first set the sign-in
 * state with Ui.signIn or Ui.signOut.
 */
package com.snail.snailkeytool;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.snail.snailkeytool.Fragment.consultation.GroupFragment;
import com.snail.snailkeytool.Fragment.user.LoginDialogFragment;
import com.snail.snailkeytool.activity.AddReplyActivity;
import com.snail.snailkeytool.activity.AddTopicActivity;
import com.snail.snailkeytool.activity.ReplyActivity;
import com.snail.snailkeytool.activity.TopicActivity;
import com.snail.snailkeytool.bean.topic.YdlTopic;
import com.snail.snailkeytool.utils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J39-J42: a board's topics, following it, posting a topic, a topic's replies, liking and replying. */
@RunWith(BackendRunner.class)
public class ForumJobsTest {

    /**
     * Used only to resolve string resources, so toast checks compare against the app's own texts.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /** The consultation tab's groups, then the board. */
    private static TopicActivity openBoard(String name) throws Exception {
        View groups = Taps.consultationTab("小组", GroupFragment.class).getView();
        // Groups load asynchronously, so the board's name must be shown before the tap; otherwise
        // the tap could find no row.
        Taps.waitFor(groups, name);
        Taps.tap(groups, name);
        // Returns the TopicActivity launched by the tap, through Taps.start.
        return Taps.start(TopicActivity.class);
    }

    /** The follower count once the board's reply has filled it. */
    private static int followers(final TopicActivity board, final int not) {
        final TextView count = (TextView) board.findViewById(R.id.title_store_num);
        // Waits until the count is enabled, non-empty and different from not. A click disables the
        // view until the follow request returns, so the enabled check keeps the helper from
        // reading the value drawn at once. For example, with before 3 a follow shows 4
        // immediately, and followers(board, 3) returns only after the view is re-enabled with a
        // text other than 3. Passing 0 waits for any non-zero count.
        Ui.idleUntil("follower count", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return count.isEnabled() && count.length() > 0 && !String.valueOf(not).equals(count.getText().toString());
            }
        });
        // A text that is not a plain integer throws NumberFormatException, which fails the test.
        return Integer.parseInt(count.getText().toString());
    }

    /** The topic's like count in the first row, once it differs from the given one. */
    private static int likes(final View rows, final int not) {
        // rows.findViewById returns the first store_num view in the list, which callers treat as
        // the first row. The wait ends once its text differs from not; with -1 it ends as soon as
        // the text is anything but "-1", so it just reads the current count.
        Ui.idleUntil("like count", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !String.valueOf(not).equals(((TextView) rows.findViewById(R.id.store_num)).getText().toString());
            }
        });
        return Integer.parseInt(((TextView) rows.findViewById(R.id.store_num)).getText().toString());
    }

    private static void waitDone(final Activity screen) {
        Ui.idleUntil(screen.getClass().getSimpleName() + " closed", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // isFinishing is the signal that a send screen is done, so the result code and
                // result intent can be read after this returns.
                return screen.isFinishing();
            }
        });
    }

    @Test
    public void boardShowsItsTopicsAndOpensOne() throws Exception {
        TopicActivity board = openBoard("Sky Farm 讨论区");
        assertEquals("Sky Farm 讨论区", board.getActionBar().getTitle());
        // The count text arrives with the board's answer. The regex then requires a positive
        // number without a leading zero: "共有12个话题" passes and "共有0个话题" does not.
        Taps.waitFor(board.findViewById(R.id.topics_num), "个话题");
        assertTrue(((TextView) board.findViewById(R.id.topics_num)).getText().toString().matches("共有[1-9][0-9]*个话题"));
        // With 0 as the excluded value, this waits for a non-zero follower count.
        assertTrue(followers(board, 0) >= 1);
        View topics = board.findViewById(R.id.lv_strategy);
        // Waiting for one topic shows the list has loaded before another topic is tapped.
        Taps.waitFor(topics, "大家金币都怎么赚的？");
        Taps.tap(topics, "来晒晒你的农场布局吧");
        Intent reply = Taps.opened(ReplyActivity.class);
        // The reply screen gets the tapped topic's id, 601, as NId, and the topic itself
        // serialized under "Topic".
        assertEquals(601L, reply.getLongExtra("NId", 0));
        assertEquals("来晒晒你的农场布局吧", ((YdlTopic.YdlBbsTopicVO) reply.getSerializableExtra("Topic")).getSContent());
    }

    @Test
    public void signedInUserFollowsAndUnfollowsABoard() throws Exception {
        Ui.signIn();
        TopicActivity board = openBoard("Dragon Keep 讨论区");
        TextView count = (TextView) board.findViewById(R.id.title_store_num);
        int before = followers(board, 0);
        // The click shows the new count at once and disables the view until the server answers.
        count.performClick();
        assertEquals(String.valueOf(before + 1), count.getText().toString());
        assertFalse(count.isEnabled());
        // Waiting for the view to be enabled with a text other than before shows the answer did
        // not roll the count back.
        followers(board, before);

        // A fresh screen built from the same intent reads the count again, so the follow is
        // checked as stored and not only as drawn.
        TopicActivity again = Robolectric.buildActivity(TopicActivity.class, board.getIntent()).setup().get();
        assertEquals(before + 1, followers(again, 0));
        TextView againCount = (TextView) again.findViewById(R.id.title_store_num);
        // A second click on a followed board unfollows it and lowers the count by one straight
        // away.
        againCount.performClick();
        assertEquals(String.valueOf(before), againCount.getText().toString());
        followers(again, before + 1);
        // A third fresh screen confirms that the unfollow was stored.
        assertEquals(before, followers(Robolectric.buildActivity(TopicActivity.class, board.getIntent()).setup().get(), 0));
    }

    @Test
    public void postedTopicShowsInTheBoard() throws Exception {
        Ui.signIn();
        TopicActivity board = openBoard("综合讨论");
        board.findViewById(R.id.btn_publish_topic).performClick();
        // The publish button starts AddTopicActivity for a result, with the board's id 503 as NId.
        ShadowActivity.IntentForResult request = shadowOf(board).getNextStartedActivityForResult();
        assertEquals(AddTopicActivity.class.getName(), request.intent.getComponent().getClassName());
        assertEquals(503L, request.intent.getLongExtra("NId", 0));
        AddTopicActivity add = Robolectric.buildActivity(AddTopicActivity.class, request.intent).setup().get();
        // nanoTime keeps the text unique, so the final wait cannot match a topic posted by an
        // earlier run.
        String text = "topic " + System.nanoTime();
        ((EditText) add.findViewById(R.id.et_content)).setText(text);
        shadowOf(add).clickMenuItem(R.id.menu_send);
        waitDone(add);
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        // The add screen's result is handed to the board with receiveResult, after which the board
        // must list the new topic.
        shadowOf(board).receiveResult(request.intent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        Taps.waitFor(board.findViewById(R.id.lv_strategy), text);
    }

    @Test
    public void topicRepliesLikeOnceAndReply() throws Exception {
        Ui.signIn();
        TopicActivity board = openBoard("Sky Farm 讨论区");
        Taps.waitFor(board.findViewById(R.id.lv_strategy), "来晒晒你的农场布局吧");
        Taps.tap(board.findViewById(R.id.lv_strategy), "来晒晒你的农场布局吧");
        ReplyActivity reply = Taps.start(ReplyActivity.class);
        View rows = reply.findViewById(R.id.lv_strategy);
        Taps.waitFor(rows, "我种了一整排向日葵");
        assertNotNull(Taps.find(rows, "1L"));

        // The first row's like count, read before any click.
        int likes = likes(rows, -1);
        reply.findViewById(R.id.btn_good).performClick();
        // One like raises the count by exactly one.
        assertEquals(likes + 1, likes(rows, likes));
        reply.findViewById(R.id.btn_good).performClick();
        // A second like is refused with the is_good_already toast.
        assertEquals(app.getString(R.string.is_good_already), ShadowToast.getTextOfLatestToast());
        // The pause gives any late answer to the second click time to change the count; the count
        // must still be likes + 1.
        Ui.settle(300);
        assertEquals(likes + 1, likes(rows, -1));

        reply.findViewById(R.id.btn_reply).performClick();
        ShadowActivity.IntentForResult request = shadowOf(reply).getNextStartedActivityForResult();
        // The reply button starts AddReplyActivity for a result under the ADD_REPLY request code.
        assertEquals(Constants.ActivityResultCode.ADD_REPLY, request.requestCode);
        AddReplyActivity add = Robolectric.buildActivity(AddReplyActivity.class, request.intent).setup().get();
        String text = "reply " + System.nanoTime();
        ((EditText) add.findViewById(R.id.et_content)).setText(text);
        shadowOf(add).clickMenuItem(R.id.menu_send);
        waitDone(add);
        // The result goes back to the reply screen, whose list then shows the new reply.
        shadowOf(reply).receiveResult(request.intent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        Taps.waitFor(rows, text);
    }

    /** Rows reused for a topic and a reply whose author has no name or picture, and which have no time, show none of the earlier ones'. */
    @Test
    public void reusedRowsShowOnlyTheirOwnTopicOrReply() throws Exception {
        TopicActivity board = openBoard("Sky Farm 讨论区");
        ListView topics = (ListView) board.findViewById(R.id.lv_strategy);
        Taps.waitFor(topics, "有人在吗");
        Taps.waitFor(topics, "来晒晒你的农场布局吧");
        Taps.tap(topics, "来晒晒你的农场布局吧");
        ListView replies = (ListView) Taps.start(ReplyActivity.class).findViewById(R.id.lv_strategy);
        Taps.waitFor(replies, "路过");
        Taps.waitFor(replies, "好看！");
        // Waiting for the earlier row's picture makes sure the reused view really held an image,
        // so a null drawable afterwards shows it was cleared.
        Ui.waitForPicture((ImageView) Taps.row(replies, "好看！").findViewById(R.id.iv_icon));
        // Taps.reuse gives the view that showed 好看！ back for 路过; only its floor label and content
        // may remain.
        View reply = Taps.reuse(replies, "好看！", "路过");
        assertEquals("1L\n路过\n", Ui.texts(reply));
        assertNull(((ImageView) reply.findViewById(R.id.iv_icon)).getDrawable());

        Ui.waitForPicture((ImageView) Taps.row(topics, "来晒晒你的农场布局吧").findViewById(R.id.iv_icon));
        View topic = Taps.reuse(topics, "来晒晒你的农场布局吧", "有人在吗");
        // The reused topic row shows only its text and a count of 0.
        assertEquals("有人在吗\n0\n", Ui.texts(topic));
        assertNull(((ImageView) topic.findViewById(R.id.iv_icon)).getDrawable());
    }

    @Test
    public void signedOutUserIsAskedToSignIn() throws Exception {
        Ui.signOut();
        final TopicActivity board = openBoard("Dragon Keep 讨论区");
        TextView count = (TextView) board.findViewById(R.id.title_store_num);
        int before = followers(board, 0);
        count.performClick();
        // Signed out, the follow click only toasts please_login_first and leaves the count
        // unchanged.
        assertEquals(app.getString(R.string.please_login_first), ShadowToast.getTextOfLatestToast());
        assertEquals(String.valueOf(before), count.getText().toString());
        board.findViewById(R.id.btn_publish_topic).performClick();
        // Publishing opens no add screen; the login dialog appears instead.
        assertFalse(Taps.anyOpened(AddTopicActivity.class));
        loginDialogShown(board);

        Taps.waitFor(board.findViewById(R.id.lv_strategy), "巨龙血太厚了");
        Taps.tap(board.findViewById(R.id.lv_strategy), "巨龙血太厚了");
        ReplyActivity reply = Taps.start(ReplyActivity.class);
        // Clearing toasts first means the next check sees the like click's toast and not the
        // follow click's.
        ShadowToast.reset();
        reply.findViewById(R.id.btn_good).performClick();
        assertEquals(app.getString(R.string.please_login_first), ShadowToast.getTextOfLatestToast());
        reply.findViewById(R.id.btn_reply).performClick();
        assertFalse(Taps.anyOpened(AddReplyActivity.class));
        loginDialogShown(reply);
    }

    @Test
    public void emptyTopicOrReplyIsRefused() throws Exception {
        Ui.signIn();
        TopicActivity board = openBoard("综合讨论");
        board.findViewById(R.id.btn_publish_topic).performClick();
        AddTopicActivity topic = Robolectric.buildActivity(AddTopicActivity.class,
                shadowOf(board).getNextStartedActivityForResult().intent).setup().get();
        // Sending empty content toasts edit_text_can_not_be_empty and keeps the screen open.
        shadowOf(topic).clickMenuItem(R.id.menu_send);
        assertEquals(app.getString(R.string.edit_text_can_not_be_empty), ShadowToast.getTextOfLatestToast());
        assertFalse(topic.isFinishing());

        // The reply screen is built directly with topic id 601, without going through a topic.
        AddReplyActivity reply = Robolectric.buildActivity(AddReplyActivity.class, new Intent(app, AddReplyActivity.class).putExtra("NId", 601L)).setup().get();
        ShadowToast.reset();
        shadowOf(reply).clickMenuItem(R.id.menu_send);
        assertEquals(app.getString(R.string.edit_text_can_not_be_empty), ShadowToast.getTextOfLatestToast());
        // The pause lets any delayed finish happen before the check.
        Ui.settle(300);
        assertFalse(reply.isFinishing());
    }

    private static void loginDialogShown(final android.support.v4.app.FragmentActivity screen) {
        Ui.idleUntil("login dialog", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The dialog counts as shown once a LoginDialogFragment sits under the tag
                // "dialog" in the screen's support fragment manager.
                return screen.getSupportFragmentManager().findFragmentByTag("dialog") instanceof LoginDialogFragment;
            }
        });
    }
}
