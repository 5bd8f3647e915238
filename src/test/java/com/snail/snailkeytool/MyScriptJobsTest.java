/*
 * Drives the page "我的脚本" (my scripts) through Robolectric. The scripts are obtained from their
 * detail screens, and the tests then check how the page lists, opens, runs, refuses, reports,
 * shares and deletes them. Every test starts SplashActivity first; own then takes the scripts and
 * myScripts opens a new MainActivity on the third home page. tapGroup opens a group, and action
 * lays the list out so that the open group's buttons can be found. The open, fragment and idle
 * helpers come from HomeJobsTest and Ui, and the screen qualifiers decide which scripts fit.
 */
package com.snail.snailkeytool;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.ActionMode;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.snail.snailkeytool.Fragment.home.HomeFragment;
import com.snail.snailkeytool.Fragment.home.MyScriptFragment;
import com.snail.snailkeytool.activity.MainActivity;
import com.snail.snailkeytool.activity.ScriptInfoActivity;
import com.snail.snailkeytool.activity.SplashActivity;
import com.snail.snailkeytool.utils.login.LoginTool;
import com.snail.util.HttpTool;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.util.Scanner;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The screen is 480 x 800: scripts 1001 and 1008 fit it, 1003 (1280x720) does not. */
@RunWith(BackendRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class MyScriptJobsTest {

    @Before
    public void launch() {
        // SplashActivity is run through its lifecycle before each test, ahead of any screen the
        // test opens.
        Robolectric.buildActivity(SplashActivity.class).setup();
    }

    /** Takes free scripts from their detail screens, as ScriptListFragment opens them. */
    static void own(int... scriptIds) {
        for (int id : scriptIds) {
            // The same extras that ScriptInfoActivity is opened with from the script list: the id,
            // and an empty status.
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScriptInfoActivity.class)
                    .putExtra("scriptId", id).putExtra("script_status", "");
            ScriptInfoActivity detail = HomeJobsTest.open(ScriptInfoActivity.class, intent);
            final Button buy = (Button) detail.findViewById(R.id.script_info_purchase);
            // The buy button is awaited until enabled, which the test takes as the detail screen
            // being loaded.
            Ui.idleUntil("script " + id + " shown", new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return buy.isEnabled();
                }
            });
            buy.performClick();
            // The purchase counts as granted once the button's text becomes "续费".
            Ui.idleUntil("script " + id + " granted", new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return "续费".equals(buy.getText().toString());
                }
            });
        }
    }

    /** Main, home tab, page "我的脚本". */
    private static ExpandableListView myScripts() {
        // Each call starts a new MainActivity, so the page is built from the current sign-in and
        // owned scripts.
        MainActivity main = HomeJobsTest.open(MainActivity.class, null);
        HomeFragment home = HomeJobsTest.fragment(main, HomeFragment.class);
        ((ViewPager) home.getView().findViewById(R.id.viewPager)).setCurrentItem(2);
        // The pager is first moved to page 2, so the lookup finds the page "我的脚本".
        return (ExpandableListView) HomeJobsTest.fragment(main, MyScriptFragment.class).getView().findViewById(R.id.upPullExpandListview);
    }

    /** The page once it shows that many scripts. */
    static ExpandableListView myScripts(int scripts) {
        ExpandableListView list = myScripts();
        // The title includes the count, so this waits until the list has loaded that many scripts.
        Ui.waitForText(list.getRootView(), "我的脚本（" + scripts + "个）");
        return list;
    }

    static void tapGroup(ExpandableListView list, int group) {
        // A group's row in the list moves when an earlier group is open and its children take
        // rows. Packing the group index and mapping it to a flat position finds the current row.
        int position = list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group));
        // The group index is passed as the item id.
        list.performItemClick(null, position, group);
    }

    /** The action button of the open group. */
    static View action(ExpandableListView list, int id) {
        // measure(0, 0) is unspecified in both directions, and the layout then uses the configured
        // 480 x 800 screen. This creates the child rows of the open group, so their buttons can be
        // found.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        return list.findViewById(id);
    }

    @Test
    public void myScriptsAreForTheSignedInUserSortedByDaysLeftWithOneGroupOpen() {
        Ui.signIn();
        // They are taken in the reverse of the expected order, so the checks below test the page's
        // sorting and not the order of taking.
        own(1008, 1001);
        ExpandableListView list = myScripts(2);
        assertEquals(View.VISIBLE, list.getVisibility());
        String rows = Ui.texts(list);
        assertTrue(rows, rows.indexOf("剩余30天") < rows.indexOf("剩余15天"));
        assertTrue(rows, rows.indexOf("自动收获") < rows.indexOf("自动过关"));

        // Opening group 1 right after group 0 must close group 0, since only one group stays open.
        tapGroup(list, 0);
        tapGroup(list, 1);
        assertTrue(!list.isGroupExpanded(0) && list.isGroupExpanded(1));

        Ui.signOut();
        // After signing out the list is hidden, not emptied.
        assertEquals(View.GONE, list.getVisibility());
        Ui.signIn();
        assertEquals(View.VISIBLE, list.getVisibility());
        Ui.waitForText(list.getRootView(), "我的脚本（0个）");
    }

    @Test
    public void runningAScriptDownloadsItAndHandsItsTextToTheEngineOverTheLauncher() throws Exception {
        Ui.signIn();
        own(1001);
        ExpandableListView list = myScripts(1);
        tapGroup(list, 0);
        action(list, R.id.myscript_run).performClick();
        // The wait stops at either screen, because both are started when the script runs.
        Ui.idleUntil("the launcher and the permission screen", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
                return next != null && (next.hasCategory(Intent.CATEGORY_HOME) || Settings.ACTION_MANAGE_OVERLAY_PERMISSION.equals(next.getAction()));
            }
        });
        // Without the draw-over-apps permission its screen opens last, over the launcher.
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
        // The home launcher screen was started earlier and is returned second.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        InputStream lua = getClass().getResourceAsStream("/backend/files/lua/1001.lua");
        // The "\\A" delimiter makes next() return the whole file, which must match the script text
        // exactly.
        assertEquals(new Scanner(lua, "UTF-8").useDelimiter("\\A").next(), HttpTool.LUR_BUFF);
        assertEquals("脚本开始运行", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aScriptThatCannotBeFetchedSaysSoAndClosesTheLoading() throws Exception {
        Ui.signIn();
        own(1001);
        ExpandableListView list = myScripts(1);
        tapGroup(list, 0);
        // The recorder is open while the run is tapped, so the download fails and the error toast
        // shows.
        try (AppSteps.Recorder down = new AppSteps.Recorder()) {
            action(list, R.id.myscript_run).performClick();
            Ui.waitForToast("download fail");
        }
        // The list's context is the MainActivity that hosts it.
        final MyScriptFragment page = HomeJobsTest.fragment((MainActivity) list.getContext(), MyScriptFragment.class);
        Ui.idleUntil("loading closed", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The loading dialog is looked up by the tag "lodding" among the page's child
                // fragments. The wait ends when it is gone.
                return page.getChildFragmentManager().findFragmentByTag("lodding") == null;
            }
        });
    }

    @Test
    public void aScriptRunsAgainFromAReopenedMainScreen() throws Exception {
        Ui.signIn();
        own(1001);
        ExpandableListView first = myScripts(1);
        tapGroup(first, 0);
        action(first, R.id.myscript_run).performClick();
        Ui.waitForToast("脚本开始运行");
        Activity closed = (Activity) first.getContext();
        // Pause, stop and destroy are called in the same order Android closes a screen, so the old
        // MainActivity is fully destroyed before a new one opens.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(closed);
        InstrumentationRegistry.getInstrumentation().callActivityOnStop(closed);
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(closed);

        // Clearing toasts keeps the first run's toast from satisfying the wait for the second run.
        ShadowToast.reset();
        ExpandableListView again = myScripts(1);
        tapGroup(again, 0);
        action(again, R.id.myscript_run).performClick();
        Ui.waitForToast("脚本开始运行");
        // After a second of settling the latest toast must still be the start message, so no later
        // toast has replaced it.
        Ui.settle(1000);
        assertEquals("脚本开始运行", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aScriptOfAnotherResolutionIsRefused() {
        Ui.signIn();
        // Script 1003 is 1280x720 and does not fit the 480 x 800 screen.
        own(1003);
        ExpandableListView list = myScripts(1);
        tapGroup(list, 0);
        action(list, R.id.myscript_run).performClick();
        // No wait is needed, because the refusal toast is already showing when the click returns.
        assertEquals("你播放的脚本不适合该手机的分辨率", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anExpiredScriptOffersDeleteNotRunAndIsDeleted() {
        // The page is opened before signing in, so it has to update itself when this sign-in
        // completes.
        ExpandableListView list = myScripts();
        LoginTool.getInstance(RuntimeEnvironment.getApplication())
                .doQQLogin("qq-tester", "token-qq-tester", "7776000", "Tester", "");
        Ui.idleUntil("sign-in", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Ui.signedIn();
            }
        });
        Ui.waitForText(list.getRootView(), "我的脚本（3个）");
        // Sorted by days left, the expired script is the last group, index 2.
        tapGroup(list, 2);
        assertTrue(Ui.texts(list).contains("已过期"));
        View run = action(list, R.id.myscript_run);
        assertEquals(View.GONE, run.getVisibility());
        // The run button is hidden, but clicking it still gives the renewal message.
        run.performClick();
        assertEquals("该脚本已失效，请先续费!", ShadowToast.getTextOfLatestToast());

        action(list, R.id.myscript_delete).performClick();
        Ui.waitForText(list.getRootView(), "我的脚本（2个）");
        assertTrue(!Ui.texts(list).contains("已过期"));
    }

    @Test
    public void flaggingAndSharingAScript() {
        Ui.signIn();
        own(1001);
        ExpandableListView list = myScripts(1);
        tapGroup(list, 0);
        action(list, R.id.myscript_report).performClick();
        Ui.waitForToast("报告成功");

        action(list, R.id.myscript_share).performClick();
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("自动收获", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("http://www.scripts.example/mobile/index.html?scriptId=1001"));
    }

    @Test
    public void longPressDeletesTheCheckedScriptsBelowAnOpenGroup() {
        Ui.signIn();
        own(1001, 1008);
        ExpandableListView list = myScripts(2);
        tapGroup(list, 0);
        // Checking a second group's row starts the list's multiple-choice action mode while group
        // 0 stays open.
        list.setItemChecked(list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(1)), true);
        // The action mode is kept in the list's private field, so reflection is used to reach its
        // menu.
        ActionMode mode = ReflectionHelpers.getField(list, "mChoiceActionMode");
        mode.getMenu().performIdentifierAction(R.id.action_delete, 0);
        Ui.waitForText(list.getRootView(), "我的脚本（1个）");
        // Only the checked script, 1008, is deleted; the script whose group was open stays.
        assertTrue(Ui.texts(list).contains("自动收获") && !Ui.texts(list).contains("自动过关"));
    }
}
