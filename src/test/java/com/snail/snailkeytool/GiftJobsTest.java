/*
 * Drives the gift tab of MainActivity and the per-game GiftInfoActivity. openGifts starts
 * MainActivity and taps the gift tag. The lookups walk from the GiftFragment in the support
 * fragment manager to its child pages (recommend, all gifts, my gifts) and on to their list views.
 * row finds a row by its visible text and climbs to the list or pager child, so tests can click
 * buttons inside a row without knowing its position. Sign-in state comes from Ui.signIn,
 * Ui.signOut or AppSteps.signInTester, and some tests start manager singletons afresh with
 * AppSteps.remakeSingletons. Loading is asynchronous, so tests idle the main looper and wait on
 * text, toasts or dialogs before asserting.
 */
package com.snail.snailkeytool;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.snail.snailkeytool.Fragment.gift.AllGiftFragment;
import com.snail.snailkeytool.Fragment.gift.GiftFragment;
import com.snail.snailkeytool.Fragment.gift.MyGiftFragment;
import com.snail.snailkeytool.Fragment.gift.RecommendFragment;
import com.snail.snailkeytool.Fragment.user.LoginDialogFragment;
import com.snail.snailkeytool.activity.GiftInfoActivity;
import com.snail.snailkeytool.activity.MainActivity;
import com.snail.snailkeytool.activity.UserCenterActivity;
import com.snail.snailkeytool.activity.WebActivity;
import com.snail.snailkeytool.bean.gift.MyGift;
import com.snail.snailkeytool.manage.data.GetGiftByDateSectionManager;
import com.snail.snailkeytool.manage.data.GiftBannerManager;
import com.snail.snailkeytool.manage.data.GiftDateManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A tall screen gives the lists room to lay out more rows at once, so text lookups can reach rows
 * further down.
 */
@RunWith(BackendRunner.class)
@Config(qualifiers = "h1600dp")
public class GiftJobsTest {

    /** J24: the gift tab holds three pages; the user centre's gift button brings the user to my gifts. */
    @Test
    public void giftTabHoldsThreePagesAndUserCentreOpensMyGifts() {
        Ui.signIn();
        MainActivity main = openGifts();
        // Tab titles are read from the gift fragment's tab strip, and the inner pager starts on
        // index 0.
        String tabs = Ui.texts(gifts(main).getView().findViewById(R.id.tabs));
        assertTrue(tabs, tabs.contains("推荐") && tabs.contains("全部礼包") && tabs.contains("我的礼包"));
        ViewPager pages = (ViewPager) gifts(main).getView().findViewById(R.id.viewPager);
        assertEquals(0, pages.getCurrentItem());

        // Switching to the home tab first lets the later result show that the app brings the user
        // back to the gift tab.
        main.getActionBar().getCustomView().findViewById(R.id.main_tag_home).performClick();
        // The Guest flag in the Auto_Login_Info preferences is set to false before the menu opens;
        // commit writes it synchronously.
        main.getSharedPreferences("Auto_Login_Info", Context.MODE_PRIVATE).edit().putBoolean("Guest", false).commit();
        shadowOf(main).clickMenuItem(R.id.menu_more);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView items = (ListView) popup.getContentView().findViewById(R.id.popup_listview);
        // The menu's first item starts UserCenterActivity for a result.
        items.performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        UserCenterActivity centre = start(Robolectric.buildActivity(UserCenterActivity.class, started.intent));
        centre.findViewById(R.id.personal_gift_layout).performClick();
        // The centre's result code is handed back to main with no data intent, and idling the
        // looper lets main act on it.
        shadowOf(main).receiveResult(started.intent, shadowOf(centre).getResultCode(), null);
        shadowOf(Looper.getMainLooper()).idle();

        // The main pager ends on index 2, and the gift pages on their third page, 我的礼包, also index
        // 2.
        assertEquals(2, ((ViewPager) main.findViewById(R.id.viewpager)).getCurrentItem());
        assertEquals(2, ((ViewPager) gifts(main).getView().findViewById(R.id.viewPager)).getCurrentItem());
    }

    /** J25: the 5 gift banners replace the 4 placeholders of a first load, their titles clear of the dots; a game's banner opens that game's gifts. */
    @Test
    public void bannerOpensTheGamesGifts() throws Exception {
        Ui.signOut();
        // A fresh GiftBannerManager singleton makes the banners load anew for this test.
        AppSteps.remakeSingletons(GiftBannerManager.class);
        MainActivity main = openGifts();
        View header = recommend(main).getView().findViewById(R.id.pager);
        Ui.waitForText(header, "Dragon Keep 礼包");
        RadioGroup dots = (RadioGroup) recommend(main).getView().findViewById(R.id.head_page_group);
        // Index 4 is the fifth dot; with only the four placeholders, getChildAt(4) would return
        // null.
        assertEquals(View.VISIBLE, dots.getChildAt(4).getVisibility());
        // The banner title must be laid out above the dots, not under them.
        Ui.assertAbove(Ui.withText(header, "Dragon Keep 礼包"), dots);

        // row climbs to the pager page holding the title. Clicking that page opens
        // GiftInfoActivity for game 102 with the banner's title and image address.
        row(header, "Dragon Keep 礼包").performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(GiftInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(102, next.getIntExtra("game_id", 0));
        assertEquals("Dragon Keep 礼包", next.getStringExtra("title"));
        assertEquals("http://res.gamebox.example/img/banner.png", next.getStringExtra("image_url"));
        GiftInfoActivity page = start(Robolectric.buildActivity(GiftInfoActivity.class, next));
        // The game's picture loads asynchronously from image_url.
        Ui.waitForPicture((ImageView) page.findViewById(R.id.game_image));
    }

    /** J26: the latest gifts are listed signed out and reloaded on sign-in and sign-out; a row expands to its details. */
    @Test
    public void latestGiftsListReloadAndExpand() {
        Ui.signOut();
        MainActivity main = openGifts();
        ExpandableListView list = latest(main);
        Ui.waitForText(list, "Sky Farm 周末礼包");
        // The latest list carries exactly one footer view.
        assertEquals(1, list.getFooterViewsCount());

        // Signing in and signing out each reload the list. After both, it holds 10 groups, one
        // page's worth, rather than pages stacked on each other.
        Ui.signIn();
        Ui.waitForText(list, "Sky Farm 周末礼包");
        Ui.signOut();
        Ui.waitForText(list, "Sky Farm 周末礼包");
        assertEquals(10, list.getExpandableListAdapter().getGroupCount());

        // Clicking a group expands it to show its contents, its usage and its validity period,
        // with the dates joined by two dashes.
        tapRow(list, "Sky Farm 新手礼包");
        Ui.waitForText(list, "金币x1000，种子x10");
        Ui.waitForText(list, "在游戏设置中输入兑换码");
        Ui.waitForText(list, "2024-05-01 00:00:00--2099-12-31 23:59:59");
    }

    /** J26: signed in, a pull-up brings the next page of the user's own list, with his marks. */
    @Test
    public void signedInPullUpKeepsTheUsersMarks() {
        Ui.signOut();
        MainActivity main = openGifts();
        ExpandableListView list = latest(main);
        Ui.waitForText(list, "Sky Farm 新手礼包");
        // The list is first loaded signed out, so signInTester triggers the reload that brings the
        // user's claimed marks.
        AppSteps.signInTester();
        String claimed = main.getString(R.string.new_gift_already_get);
        Ui.waitForText(list, claimed);
        // The pull-up fetches the next page. Its Puzzle Road row must carry the same claimed mark,
        // which shows the next page is also requested for the signed-in user.
        Taps.pullUp(list);
        Taps.waitFor(list, "Puzzle Road 开服礼包");
        assertEquals(claimed, mark(list, "Puzzle Road 开服礼包"));
    }

    /** J27: a signed-in user claims a code from the latest list and from all gifts, one toast each; the next user has his own marks. */
    @Test
    public void claimFromLatestAndAllGifts() {
        Ui.signIn();
        final MainActivity main = openGifts();
        final ExpandableListView list = latest(main);
        Ui.waitForText(list, "Sky Farm 新手礼包");
        // Toasts are cleared so the count below covers only this claim: exactly one toast.
        ShadowToast.reset();
        row(list, "Sky Farm 新手礼包").findViewById(R.id.newgift_get).performClick();
        Ui.waitForToast(main.getString(R.string.new_gift_get_success));
        assertEquals(1, ShadowToast.shownToastCount());
        Ui.waitForText(row(list, "Sky Farm 新手礼包"), main.getString(R.string.new_gift_already_get));

        // Signing in again replaces the user. The wait ends when the row is back to the
        // new_gift_get mark instead of the previous user's claimed one.
        Ui.signIn();
        Ui.idleUntil("the new user's own marks", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Ui.withText(list, "Sky Farm 新手礼包") != null
                        && main.getString(R.string.new_gift_get).equals(mark(list, "Sky Farm 新手礼包"));
            }
        });
        ShadowToast.reset();
        // The all gifts page is a separate list, and its claim must also produce exactly one
        // toast.
        tab(main, "全部礼包");
        View all = allGifts(main);
        Ui.waitForText(all, "Sky Farm 新手礼包");
        row(all, "Sky Farm 新手礼包").findViewById(R.id.newgift_get).performClick();
        Ui.waitForToast(main.getString(R.string.new_gift_get_success));
        assertEquals(1, ShadowToast.shownToastCount());
    }

    /** J28: all gifts under date headers; a code gift opens its details, another gift its web page. */
    @Test
    public void allGiftsByDate() {
        Ui.signOut();
        MainActivity main = openGifts();
        tab(main, "全部礼包");
        ListView all = allGifts(main);
        Ui.waitForText(all, "Puzzle Road 合作礼包");
        String shown = Ui.texts(all);
        // Ui.texts joins all row texts, so a date header shown before its gift has the smaller
        // index; each date header's text begins with a space.
        assertTrue(shown, shown.indexOf(" 2024-05-03") < shown.indexOf("Sky Farm 新手礼包")
                && shown.indexOf(" 2024-05-02") < shown.indexOf("Dragon Keep 限量礼包")
                && shown.indexOf(" 2024-05-01") < shown.indexOf("Puzzle Road 合作礼包"));

        tapRow(all, "Sky Farm 新手礼包");
        // A code gift shows its details in a dialog; the wait polls ShadowDialog until the latest
        // dialog is showing.
        Ui.idleUntil("details", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
            }
        });
        Dialog details = ShadowDialog.getLatestDialog();
        String text = Ui.texts(details.getWindow().getDecorView());
        // In this dialog the validity dates are joined by a single dash.
        assertTrue(text, text.contains("金币x1000，种子x10") && text.contains("2024-05-01 00:00:00-2099-12-31 23:59:59"));
        // The confirm button closes the dialog.
        details.findViewById(R.id.gift_confirm).performClick();
        Ui.idleUntil("details closed", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !ShadowDialog.getLatestDialog().isShowing();
            }
        });

        // This gift opens WebActivity with its page address as url and the game's name as title.
        tapRow(all, "Puzzle Road 合作礼包");
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://www.gamehub.example/gift/203.html", web.getStringExtra("url"));
        assertEquals("Puzzle Road 拼图之路", web.getStringExtra("title"));
    }

    /** J28: pulling up loads the next 3 dates, then the last date alone. */
    @Test
    public void allGiftsPullUpToTheLastDate() {
        Ui.signOut();
        MainActivity main = openGifts();
        tab(main, "全部礼包");
        ListView all = allGifts(main);
        Ui.waitForText(all, "Sky Farm 新手礼包");
        // Each pull-up loads one more batch; the second ends with the last date's gift, Puzzle
        // Road 开服礼包.
        Taps.pullUp(all);
        Taps.waitFor(all, "Puzzle Road 回归礼包");
        Taps.pullUp(all);
        Taps.waitFor(all, "Puzzle Road 开服礼包");
    }

    /** J28: pulling up the empty list while its first dates load asks for them once, so each gift shows once. */
    @Test
    public void allGiftsPullUpWhileTheFirstDatesLoad() throws Exception {
        Ui.signOut();
        // Fresh date managers start with an empty date list, so the first dates are still loading
        // when the pull-up comes.
        AppSteps.remakeSingletons(GiftDateManager.class, GetGiftByDateSectionManager.class);
        // The screen is started without openGifts, whose full idle would finish the first load
        // before the pull-up.
        MainActivity main = start(Robolectric.buildActivity(MainActivity.class));
        main.getActionBar().getCustomView().findViewById(R.id.main_tag_gift).performClick();
        // the app goes one step at a time until the dates are in and the first three asked for
        for (long end = System.currentTimeMillis() + 15000; GetGiftByDateSectionManager.getInstance().getDateList().isEmpty()
                && System.currentTimeMillis() < end; Thread.sleep(5)) {
            // Each pass runs one queued main-looper task and sleeps 5 ms, giving up after 15
            // seconds.
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        ListView all = allGifts(main);
        // This pull-up races the first load's own request.
        Taps.pullUp(all);
        Ui.waitForText(all, "Sky Farm 新手礼包");
        // After the pause no more rows may arrive. Exactly 3 + 4 rows, the count of the first load
        // alone, shows the dates were asked for only once.
        Ui.settle(300);
        assertEquals(3 + 4, rows(all));
    }

    /** J28: a pull-up that fails is asked again on the next one, which shows the next 3 dates alone. */
    @Test
    public void allGiftsFailedPullUpIsAskedAgain() throws Exception {
        Ui.signOut();
        AppSteps.remakeSingletons(GiftDateManager.class, GetGiftByDateSectionManager.class);
        MainActivity main = openGifts();
        tab(main, "全部礼包");
        final ListView all = allGifts(main);
        Ui.waitForText(all, "Sky Farm 新手礼包");
        // The Recorder closes when the block ends. Inside it, await returns once a GET to the
        // spree period path has been seen, which is the pull-up's request.
        try (AppSteps.Recorder away = new AppSteps.Recorder()) {
            Taps.pullUp(all);
            away.await("GET /cloudlevel/mobile/assistant/spree/period");
        }
        // Each poll that still sees only the first load's 3 + 4 rows pulls up again, so the retry
        // is asked for by a later pull-up, as a user would.
        Ui.idleUntil("the next dates", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                if (rows(all) > 3 + 4) {
                    return true;
                }
                Taps.pullUp(all);
                return false;
            }
        });
        // Exactly 6 + 10 rows means the next dates appear once and are not duplicated by the
        // repeated pull-ups.
        assertEquals(6 + 10, rows(all));
    }

    /** J29: my gifts lists the user's codes; signed out the list is hidden. */
    @Test
    public void myGiftsListTheUsersCodes() {
        Ui.signIn();
        MainActivity main = openGifts();
        // claimNewcomerGift leaves the screen on my gifts and returns the code from its first
        // group.
        String code = claimNewcomerGift(main);
        ExpandableListView mine = myGifts(main);
        Ui.waitForText(mine, code);
        Ui.waitForText(mine, "Sky Farm 天空农场");
        // Only the claimed gift is listed, under its game's name.
        assertEquals(1, mine.getExpandableListAdapter().getGroupCount());

        Ui.signOut();
        // Signing out hides the list at once, without a wait.
        assertEquals(View.GONE, mine.getVisibility());
    }

    /** J30: copying a code puts it on the clipboard and says so. */
    @Test
    public void copyCode() {
        Ui.signIn();
        MainActivity main = openGifts();
        String code = claimNewcomerGift(main);
        ExpandableListView mine = myGifts(main);
        Ui.waitForText(mine, code);
        ShadowToast.reset();
        // The copy button toasts my_gift_code_already_copy synchronously and puts the code as the
        // first item of the primary clip.
        row(mine, code).findViewById(R.id.mygift_copy).performClick();
        assertEquals(main.getString(R.string.my_gift_code_already_copy), ShadowToast.getTextOfLatestToast());
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(code, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /** J31: sharing a gift offers its name, game and page. */
    @Test
    public void shareGift() {
        Ui.signIn();
        MainActivity main = openGifts();
        String code = claimNewcomerGift(main);
        ExpandableListView mine = myGifts(main);
        Ui.waitForText(mine, code);
        tapRow(mine, code);
        Ui.waitForText(mine, "金币x1000，种子x10");
        // The share button sits in the expanded child row, which is found by the gift's contents.
        row(mine, "金币x1000，种子x10").findViewById(R.id.mygift_share).performClick();

        Intent chooser = shadowOf(main).getNextStartedActivity();
        // The started intent is a chooser. The send intent inside it, under EXTRA_INTENT, carries
        // the gift name as subject and a body that starts with the game's name and holds the gift
        // page address with an sId parameter.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Sky Farm 新手礼包", send.getStringExtra(Intent.EXTRA_SUBJECT));
        String body = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(body, body.startsWith("Sky Farm 天空农场") && body.contains("http://www.gift-host.example/mobile/gift.html?sId="));
    }

    /** J32: deleting a gift asks first, then the row goes and the deletion is confirmed. */
    @Test
    public void deleteGift() throws Exception {
        Ui.signIn();
        MainActivity main = openGifts();
        String code = claimNewcomerGift(main);
        final ExpandableListView mine = myGifts(main);
        Ui.waitForText(mine, code);
        tapRow(mine, code);
        Ui.waitForText(mine, "金币x1000，种子x10");
        row(mine, "金币x1000，种子x10").findViewById(R.id.mygift_delete).performClick();
        // The short pause lets the confirmation DialogFragment be committed. It is found under the
        // tag MyGiftAdapter in the platform fragment manager, not the support one.
        Ui.settle(100);
        DialogFragment confirm = (DialogFragment) main.getFragmentManager().findFragmentByTag("MyGiftAdapter");
        String asked = Ui.texts(confirm.getDialog().getWindow().getDecorView());
        assertTrue(asked, asked.contains(main.getString(R.string.do_you_wanna_delete_the_gift)));
        ShadowToast.reset();
        // The update button confirms the deletion.
        confirm.getDialog().findViewById(R.id.update).performClick();

        // The group is gone right after the click; the success toast may follow later.
        assertEquals(0, mine.getExpandableListAdapter().getGroupCount());
        Ui.waitForToast(main.getString(R.string.my_gift_delete_success));
    }

    /** J32: turned while asking to delete, the screen drops the question; asked again, the gift goes. */
    @Test
    public void deleteAskedAgainAfterATurnedScreen() throws Exception {
        Ui.signIn();
        // The controller is kept so the screen can be recreated later.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        screen.get().getActionBar().getCustomView().findViewById(R.id.main_tag_gift).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String code = claimNewcomerGift(screen.get());
        tapRow(myGifts(screen.get()), code);
        row(myGifts(screen.get()), "金币x1000，种子x10").findViewById(R.id.mygift_delete).performClick();
        Ui.settle(100);
        // recreate rebuilds the activity as a configuration change does, and the question must not
        // come back with it.
        screen.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        MainActivity main = screen.get();
        assertNull(main.getFragmentManager().findFragmentByTag("MyGiftAdapter"));

        // The recreated screen's lists load again before the gift is deleted a second time.
        ExpandableListView mine = myGifts(main);
        Ui.waitForText(mine, code);
        tapRow(mine, code);
        row(mine, "金币x1000，种子x10").findViewById(R.id.mygift_delete).performClick();
        // The pause lets the new confirmation be committed before its update button is clicked.
        Ui.settle(100);
        ((DialogFragment) main.getFragmentManager().findFragmentByTag("MyGiftAdapter")).getDialog().findViewById(R.id.update).performClick();
        assertEquals(0, mine.getExpandableListAdapter().getGroupCount());
        Ui.waitForToast(main.getString(R.string.my_gift_delete_success));
    }

    /** J33: a game's gift page shows the banner's title and that game's gifts; a single gift is open. */
    @Test
    public void giftsOfOneGame() {
        Ui.signOut();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GiftInfoActivity.class)
                .putExtra("game_id", 102).putExtra("title", "Dragon Keep 礼包").putExtra("image_url", "http://res.gamebox.example/img/banner.png");
        // Signed out, the page for game 102 takes its title from the title extra and shows one
        // gift group, already expanded with 宝石x50.
        GiftInfoActivity info = start(Robolectric.buildActivity(GiftInfoActivity.class, intent));
        View list = info.findViewById(R.id.expandListview);
        Ui.waitForText(list, "Dragon Keep 限量礼包");
        Ui.waitForText(list, "宝石x50");
        assertEquals("Dragon Keep 礼包", info.getTitle().toString());
        assertEquals(1, ((ExpandableListView) list).getExpandableListAdapter().getGroupCount());

        // Claiming while signed out opens the sign-in dialog in the activity's own support
        // fragment manager.
        row(list, "Dragon Keep 限量礼包").findViewById(R.id.newgift_get).performClick();
        waitForSignIn(info.getSupportFragmentManager());
    }

    /** J33: signed in, 领取 on a game's gift page (opened again after closing) gives one toast and marks the row, a second is refused; my gifts lists the code. */
    @Test
    public void claimOnAGamesGiftPage() {
        Ui.signIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GiftInfoActivity.class)
                .putExtra("game_id", 101).putExtra("title", "Sky Farm 礼包").putExtra("image_url", "http://res.gamebox.example/img/banner.png");
        // A first instance runs through its whole life and is destroyed, so the claim is made on a
        // second instance.
        Robolectric.buildActivity(GiftInfoActivity.class, intent).setup().pause().stop().destroy();
        GiftInfoActivity info = start(Robolectric.buildActivity(GiftInfoActivity.class, intent));
        View list = info.findViewById(R.id.expandListview);
        Ui.waitForText(list, "Sky Farm 新手礼包");
        ShadowToast.reset();
        // Claiming gives one toast and marks the row claimed; game 101 lists two groups.
        row(list, "Sky Farm 新手礼包").findViewById(R.id.newgift_get).performClick();
        Ui.waitForToast(info.getString(R.string.new_gift_get_success));
        assertEquals(1, ShadowToast.shownToastCount());
        Ui.waitForText(list, info.getString(R.string.new_gift_already_get));
        assertEquals(2, ((ExpandableListView) list).getExpandableListAdapter().getGroupCount());
        ShadowToast.reset();
        // A second claim of the same gift is refused with new_gift_get_failure.
        row(list, "Sky Farm 新手礼包").findViewById(R.id.newgift_get).performClick();
        Ui.waitForToast(info.getString(R.string.new_gift_get_failure));

        // A new main screen's my gifts page lists the claimed gift.
        MainActivity main = openGifts();
        tab(main, "我的礼包");
        Ui.waitForText(myGifts(main), "Sky Farm 新手礼包");
    }

    /** A gift with none left is refused. */
    @Test
    public void claimRefusedWhenNoneLeft() {
        Ui.signIn();
        MainActivity main = openGifts();
        ExpandableListView list = latest(main);
        Ui.waitForText(list, "Dragon Keep 限量礼包");
        View gift = row(list, "Dragon Keep 限量礼包");
        // The row shows the new_gift_no_receive mark before any click, and a claim then fails.
        Ui.waitForText(gift, main.getString(R.string.new_gift_no_receive));
        ShadowToast.reset();
        gift.findViewById(R.id.newgift_get).performClick();
        Ui.waitForToast(main.getString(R.string.new_gift_get_failure));
    }

    /** Rows reused for a gift with none left, and for a gift of mine without a code, keep nothing of the earlier gift. */
    @Test
    public void reusedGiftRowsShowOnlyTheirOwnGift() throws Exception {
        AppSteps.signInTester();
        MainActivity main = openGifts();
        tab(main, "全部礼包");
        ListView all = allGifts(main);
        Ui.waitForText(all, "Dragon Keep 限量礼包");
        // Taps.reuse shows Dragon Keep 限量礼包, which has none left, in the view that showed Sky Farm
        // 新手礼包; its mark must change to new_gift_no_receive.
        View none = Taps.reuse(all, "Sky Farm 新手礼包", "Dragon Keep 限量礼包");
        assertEquals(main.getString(R.string.new_gift_no_receive), mark(none, "Dragon Keep 限量礼包"));
        ShadowToast.reset();
        // Clicking the reused row's button must give no toast within half a second.
        none.findViewById(R.id.newgift_get).performClick();
        Ui.settle(500);
        assertEquals(0, ShadowToast.shownToastCount());

        tab(main, "我的礼包");
        ExpandableListView mine = myGifts(main);
        Ui.waitForText(mine, "Puzzle Road 四月礼包");
        // A gift without a code, shown in the view that held SF-NEW-0001, must leave the code
        // field empty.
        View codeless = Taps.reuse(mine, "SF-NEW-0001", "Puzzle Road 四月礼包");
        assertEquals("", ((TextView) codeless.findViewById(R.id.mygift_code)).getText().toString());
    }

    /** Signed out, a claim from the latest list or from all gifts opens the sign-in dialog. */
    @Test
    public void claimSignedOutAsksToSignIn() {
        Ui.signOut();
        final MainActivity main = openGifts();
        ExpandableListView list = latest(main);
        Ui.waitForText(list, "Sky Farm 新手礼包");
        row(list, "Sky Farm 新手礼包").findViewById(R.id.newgift_get).performClick();
        // The dialog is looked up in the recommend page's child fragment manager, and the all
        // gifts page must not hold one yet.
        waitForSignIn(recommend(main).getChildFragmentManager());
        assertNull(page(main, AllGiftFragment.class).getChildFragmentManager().findFragmentByTag("dialog"));

        tab(main, "全部礼包");
        View all = allGifts(main);
        Ui.waitForText(all, "Sky Farm 新手礼包");
        row(all, "Sky Farm 新手礼包").findViewById(R.id.newgift_get).performClick();
        // From the all gifts page, the dialog appears in that page's child fragment manager.
        waitForSignIn(page(main, AllGiftFragment.class).getChildFragmentManager());
    }

    /** Without a network the gift pages say so and load nothing. */
    @Test
    public void withoutNetworkGiftPagesSaySoAndStayEmpty() throws Exception {
        Ui.signOut();
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // setActiveNetworkInfo(null) leaves the shadow connectivity manager without an active
        // network before the screen opens.
        shadowOf(network).setActiveNetworkInfo(null);
        ShadowToast.reset();
        MainActivity main = openGifts();
        Ui.settle(500);
        // The network_not_connected toast appears and both lists stay empty; the all gifts count
        // leaves out its footer.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.network_not_connected),
                ShadowToast.getTextOfLatestToast());
        assertEquals(0, latest(main).getExpandableListAdapter().getGroupCount());
        assertEquals(0, allGifts(main).getAdapter().getCount() - allGifts(main).getFooterViewsCount());
    }

    /** The rows of the list without its footer. */
    private static int rows(ListView list) {
        // Footer views count among the adapter's items, so they are subtracted; a list holding
        // only its footer gives 0.
        return list.getAdapter().getCount() - list.getFooterViewsCount();
    }

    private static <T extends Activity> T start(ActivityController<T> screen) {
        // setup runs the activity through create, start and resume, and the instance is returned.
        return screen.setup().get();
    }

    private MainActivity openGifts() {
        MainActivity main = start(Robolectric.buildActivity(MainActivity.class));
        // Tapping the gift tag switches to the gift tab; idling runs the fragment work that
        // follows, so the child pages exist.
        main.getActionBar().getCustomView().findViewById(R.id.main_tag_gift).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private static GiftFragment gifts(MainActivity main) {
        // The first GiftFragment among the activity's support fragments is used; if there is none,
        // the test fails.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof GiftFragment) {
                return (GiftFragment) fragment;
            }
        }
        throw new AssertionError("no gift tab");
    }

    private static <T extends Fragment> T page(MainActivity main, Class<T> type) {
        // The gift pages are children of GiftFragment, so they are looked up by type in its child
        // fragment manager.
        for (Fragment fragment : gifts(main).getChildFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static RecommendFragment recommend(MainActivity main) {
        return page(main, RecommendFragment.class);
    }

    private static ExpandableListView latest(MainActivity main) {
        return (ExpandableListView) recommend(main).getView().findViewById(R.id.expandListview);
    }

    private static ListView allGifts(MainActivity main) {
        return (ListView) page(main, AllGiftFragment.class).getView().findViewById(R.id.listview);
    }

    private static ExpandableListView myGifts(MainActivity main) {
        return (ExpandableListView) page(main, MyGiftFragment.class).getView().findViewById(R.id.expandListview);
    }

    /** Taps the gift pages' tab with this title. */
    private static void tab(MainActivity main, String title) {
        // The tab is found by its title text; idling lets the pager switch.
        Ui.withText(gifts(main).getView().findViewById(R.id.tabs), title).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Claims the newcomer gift from the latest list, opens my gifts and returns the code the user got. */
    private static void tapRow(AbsListView list, String text) {
        View row = row(list, text);
        // The row's adapter position and id go to performItemClick, which on an ExpandableListView
        // group toggles its expansion; idling lets the list redraw.
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String claimNewcomerGift(final MainActivity main) {
        ExpandableListView list = latest(main);
        // Claims 新手礼包 from the latest list, waits for the success toast, then switches to my
        // gifts.
        Ui.waitForText(list, "Sky Farm 新手礼包");
        ShadowToast.reset();
        row(list, "Sky Farm 新手礼包").findViewById(R.id.newgift_get).performClick();
        Ui.waitForToast(main.getString(R.string.new_gift_get_success));
        tab(main, "我的礼包");
        final ExpandableListView mine = myGifts(main);
        // Waits until my gifts holds a group, then returns the key code of group 0, taken as the
        // gift just claimed.
        Ui.idleUntil("my gifts", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return mine.getExpandableListAdapter().getGroupCount() > 0;
            }
        });
        return ((MyGift.MyGiftData) mine.getExpandableListAdapter().getGroup(0)).getKeyCode();
    }

    private static void waitForSignIn(final FragmentManager manager) {
        Ui.idleUntil("sign-in dialog", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The wait needs both a LoginDialogFragment under the tag "dialog" and its dialog
                // showing. The fragment is then dismissed, so later steps go on without it.
                Fragment dialog = manager.findFragmentByTag("dialog");
                return dialog instanceof LoginDialogFragment && ((LoginDialogFragment) dialog).getDialog().isShowing();
            }
        });
        ((LoginDialogFragment) manager.findFragmentByTag("dialog")).dismiss();
    }

    /** Scrolls the list to its last row, the footer below it, and lets it come to rest there, as a pull-up does. */
    /** What the claim button on the gift's row says. */
    private static String mark(View list, String gift) {
        // The text of the row's newgift_get button, which shows its claim state, such as
        // new_gift_already_get.
        return ((TextView) row(list, gift).findViewById(R.id.newgift_get)).getText().toString();
    }

    /** The row (list item or pager page) under the root that shows this text. */
    private static View row(View root, String text) {
        // If the text is missing, the test fails with every text the root shows.
        View view = Ui.withText(root, text);
        if (view == null) {
            throw new AssertionError("\"" + text + "\" not shown in:\n" + Ui.texts(root));
        }
        // Climbs the parents until the next one is a list or a pager, and returns the row or page
        // itself.
        while (!(view.getParent() instanceof AbsListView) && !(view.getParent() instanceof ViewPager)) {
            view = (View) view.getParent();
        }
        return view;
    }
}
