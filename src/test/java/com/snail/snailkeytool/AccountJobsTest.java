/*
 * Robolectric tests, run by BackendRunner, that drive the account screens end to end: the user
 * entry in the main menu, signing in through the id_qq_login and id_weibo_login buttons, signing
 * in again from stored credentials, the user centre's counts and paged interest groups, a refused
 * stored sign-in, and logging out from settings. Most tests start from Ui.signOut, build real
 * activities, then poll with Ui.idleUntil until asynchronous work shows its result. signOut also
 * runs after each test, so no sign-in carries over into the next one.
 */
package com.snail.snailkeytool;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.snail.snailkeytool.Fragment.user.LoginDialogFragment;
import com.snail.snailkeytool.activity.LoginActivity;
import com.snail.snailkeytool.activity.MainActivity;
import com.snail.snailkeytool.activity.SettingActivity;
import com.snail.snailkeytool.activity.UserCenterActivity;
import com.snail.snailkeytool.manage.data.UserInfoManager;
import com.snail.snailkeytool.utils.login.LoginTool;
import com.snail.weight.UpPullListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J45-J50: user entry, QQ and Weibo sign-in, signing in again, user centre, log out. */
@RunWith(BackendRunner.class)
public class AccountJobsTest {

    /**
     * Used for shared preferences, strings, and through shadowOf for the next activity started.
     */
    private final AIPlayApp app = (AIPlayApp) RuntimeEnvironment.getApplication();

    /** Leaves no one signed in for the tests that follow. */
    @After
    public void signOut() {
        Ui.signOut();
    }

    /**
     * Text of the first row of the main screen's more menu, which the tests expect to show the
     * signed-in name or the signed-out label.
     */
    private static String menuName(MainActivity main) {
        return AppSteps.moreRow(main, 0);
    }

    /**
     * The main screen's script list, which the assertions expect visible only while someone is
     * signed in.
     */
    private static View myScripts(MainActivity main) {
        return main.findViewById(R.id.upPullExpandListview);
    }

    /**
     * Polls until the sign-in activity is finishing, which these tests treat as a completed
     * sign-in.
     */
    private static void waitUntilClosed(final LoginActivity login) {
        Ui.idleUntil("sign-in screen closed", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return login.isFinishing();
            }
        });
    }

    @Test
    public void userEntryOpensSignInFirstThenUserCentre() {
        // Starting signed out makes the first tap on menu row 0 open the sign-in screen.
        Ui.signOut();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppSteps.tapMore(main, 0);
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // With default true, reading false means the tap stored Guest as false.
        assertFalse(app.getSharedPreferences("Auto_Login_Info", Context.MODE_PRIVATE).getBoolean("Guest", true));

        // The second tap on the same row starts the user centre for a result with request code 0.
        AppSteps.tapMore(main, 0);
        ShadowActivity.IntentForResult centre = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(UserCenterActivity.class.getName(), centre.intent.getComponent().getClassName());
        assertEquals(0, centre.requestCode);

        // Built from that intent while signed out, the centre shows the placeholder name and
        // prompt, hides personal info, and its icon leads back to sign-in.
        UserCenterActivity signedOut = Robolectric.buildActivity(UserCenterActivity.class, centre.intent).setup().get();
        assertEquals(app.getString(R.string.login_name), ((TextView) signedOut.findViewById(R.id.nick_name)).getText().toString());
        assertEquals(View.VISIBLE, signedOut.findViewById(R.id.login_prompt).getVisibility());
        assertEquals(View.GONE, signedOut.findViewById(R.id.person_info_layout).getVisibility());
        signedOut.findViewById(R.id.user_icon).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void qqSignInClosesScreenAndShowsUserInMenuAndLists() {
        Ui.signOut();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("未登录", menuName(main));
        assertEquals(View.GONE, myScripts(main).getVisibility());

        // main is not rebuilt, so the checks after sign-in show that its menu and list update in
        // place.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.id_qq_login).performClick();
        waitUntilClosed(login);

        assertTrue(Ui.signedIn());
        String name = menuName(main);
        // The name is the assertion message, so a failure shows what the menu held.
        assertTrue(name, name.startsWith("qq_"));
        assertEquals(View.VISIBLE, myScripts(main).getVisibility());
    }

    @Test
    public void weiboSignInClosesScreenAndShowsUserInMenu() {
        Ui.signOut();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.id_weibo_login).performClick();
        waitUntilClosed(login);

        assertTrue(Ui.signedIn());
        String name = menuName(main);
        assertTrue(name, name.startsWith("weibo_"));
    }

    @Test
    public void signInAgainUsesStoredCredentialsAndName() throws Exception {
        // LoginTool is reset through AppSteps.newProcess before and after signing in, so the tap
        // below has only what survives the reset; the stored name tester is expected.
        AppSteps.newProcess(LoginTool.class);
        Ui.signIn();
        AppSteps.newProcess(LoginTool.class);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.id_qq_login).performClick();
        waitUntilClosed(login);

        assertTrue(Ui.signedIn());
        assertEquals("tester", menuName(main));
    }

    @Test
    public void userCentreShowsNameCountsAndInterestGroups() throws Exception {
        AppSteps.newProcess(UserInfoManager.class);
        AppSteps.signInTester();
        UserCenterActivity centre = Robolectric.buildActivity(UserCenterActivity.class,
                new Intent(app, UserCenterActivity.class)).setup().get();
        View screen = centre.getWindow().getDecorView();

        // Waits for a known group title before checking the header fields.
        Ui.waitForText(screen, "Dragon Keep 讨论区");
        assertEquals("Tester", ((TextView) centre.findViewById(R.id.nick_name)).getText().toString());
        final TextView coins = (TextView) centre.findViewById(R.id.personal_value_layout).findViewById(R.id.personal_value);
        // Counts load separately, so the test waits until the coin value has text and then expects
        // 0.
        Ui.idleUntil("counts", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return coins.getText().length() > 0;
            }
        });
        assertEquals("0", coins.getText().toString());
        // Script and gift counts must be positive whole numbers: the pattern rejects 0 and 012.
        for (int layout : new int[] {R.id.personal_script_layout, R.id.personal_gift_layout}) {
            String count = ((TextView) centre.findViewById(layout).findViewById(R.id.personal_value)).getText().toString();
            assertTrue(count, count.matches("[1-9][0-9]*"));
        }
        assertEquals(View.GONE, centre.findViewById(R.id.login_prompt).getVisibility());

        // pulling up adds the second page to the first
        final UpPullListView groups = (UpPullListView) centre.findViewById(R.id.user_list);
        // The first page holds 10 groups; one pull-up brings the total to 12.
        waitForGroups(groups, 10);
        Taps.pullUp(groups);
        waitForGroups(groups, 12);

        // the next user, who follows no board, sees none of them
        Ui.signOut();
        Ui.signIn();
        final UpPullListView next = (UpPullListView) Robolectric.buildActivity(UserCenterActivity.class,
                new Intent(app, UserCenterActivity.class)).setup().get().findViewById(R.id.user_list);
        // The new centre has finished paging once its footer is gone, and it must then show no
        // group rows.
        Ui.idleUntil("the last page", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !next.isHasFooter();
            }
        });
        assertEquals(0, groupRows(next));
    }

    /** J49: a page of interest groups that failed to load is asked again on the next pull-up. */
    @Test
    public void userCentreAsksAgainForAPageOfGroupsThatFailed() throws Exception {
        AppSteps.signInTester();
        UserCenterActivity centre = Robolectric.buildActivity(UserCenterActivity.class,
                new Intent(app, UserCenterActivity.class)).setup().get();
        final UpPullListView groups = (UpPullListView) centre.findViewById(R.id.user_list);
        waitForGroups(groups, 10);
        // The pull-up must send the interest-board request for currentPage=2 while the Recorder is
        // open; try-with-resources closes it afterwards.
        try (AppSteps.Recorder away = new AppSteps.Recorder()) {
            Taps.pullUp(groups);
            away.await("GET /cloudlevel/mobile/bbs/user/interestBoards", "currentPage=2");
        }
        // Each poll that finds fewer than 12 rows pulls up again, so page 2 is requested
        // repeatedly until it arrives.
        Ui.idleUntil("the second page", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                if (groupRows(groups) == 12) {
                    return true;
                }
                Taps.pullUp(groups);
                return false;
            }
        });
    }

    /**
     * Counts data rows only: 10 groups with one header and one footer give an adapter count of 12,
     * so 10.
     */
    private static int groupRows(ListView groups) {
        return groups.getAdapter().getCount() - groups.getHeaderViewsCount() - groups.getFooterViewsCount();
    }

    /**
     * Polls until exactly rows data rows are shown; the label names the wanted count.
     */
    private static void waitForGroups(final ListView groups, final int rows) {
        Ui.idleUntil(rows + " groups", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return groupRows(groups) == rows;
            }
        });
    }

    /** J46/J48: a stored sign-in the backend refuses (5127) takes the progress away again on both sign-in screens. */
    @Test
    public void refusedStoredSignInHidesTheProgress() {
        Ui.signOut();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The same check runs on the full sign-in screen and on the sign-in dialog inside main,
        // whose QQ buttons have different ids.
        tapQQWithRefusedCredentials(login.getWindow().getDecorView(), R.id.id_qq_login);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        LoginDialogFragment dialog = LoginDialogFragment.newInstance();
        dialog.show(main.getSupportFragmentManager(), "dialog");
        // Runs the pending show transaction now, so dialog.getView() is not null below.
        main.getSupportFragmentManager().executePendingTransactions();
        tapQQWithRefusedCredentials(dialog.getView(), R.id.login_qq);
    }

    /**
     * Stores QQ credentials the backend refuses, taps the given button and waits until qq_seq is
     * cleared. Draining the main looper then runs UI work posted after the clearing before the
     * progress view is checked.
     */
    private void tapQQWithRefusedCredentials(View screen, int qq) {
        final SharedPreferences stored = app.getSharedPreferences("Auto_Login_Info", Context.MODE_PRIVATE);
        stored.edit().putString("type", "qq").putString("qq_seq", "gone").putString("qq_token", "gone").commit();
        screen.findViewById(qq).performClick();
        Ui.idleUntil("credentials cleared", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return stored.getString("qq_seq", "").isEmpty();
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, screen.findViewById(R.id.load_progress).getVisibility());
    }

    @Test
    public void logoutFromSettingsSignsOutEverywhere() {
        Ui.signOut();
        Ui.signIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.VISIBLE, myScripts(main).getVisibility());

        // Menu row 4 starts settings; that started intent builds the SettingActivity.
        AppSteps.tapMore(main, 4);
        final SettingActivity settings = Robolectric.buildActivity(SettingActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        ListView list = settings.getListView();
        // Settings has exactly one footer, the adapter's last row, which holds the logout button.
        assertEquals(1, list.getFooterViewsCount());
        View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        footer.findViewById(R.id.logout_button).performClick();
        Ui.idleUntil("settings closed", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return settings.isFinishing();
            }
        });

        // After logout the sign-in state, main's menu name and its script list all show the
        // signed-out state.
        assertFalse(Ui.signedIn());
        assertEquals("未登录", menuName(main));
        assertEquals(View.GONE, myScripts(main).getVisibility());
    }
}
