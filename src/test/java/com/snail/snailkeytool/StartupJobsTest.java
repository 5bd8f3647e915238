/*
 * Drives the app's startup paths inside Robolectric: each test builds activities with
 * Robolectric.buildActivity, clicks their views, and checks the intents recorded by the
 * application's shadow, the latest toast and the SharedPreferences files the app writes. Steps
 * that wait on a server reply poll with Ui.idleUntil, which idles the main looper until the
 * condition holds or fails after 15 seconds. Whether someone is signed in is read from
 * UserDataManager's open id, and the Auto_Login_Info preferences hold the credentials a test
 * stores before calling app.onCreate. signOut runs after every test, so no test can lean on a user
 * signed in by another.
 */
package com.snail.snailkeytool;

import android.app.DialogFragment;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.snail.snailkeytool.Fragment.gift.GiftFragment;
import com.snail.snailkeytool.Fragment.home.HomeFragment;
import com.snail.snailkeytool.activity.AgreeLawActivity;
import com.snail.snailkeytool.common.DirConfig;
import com.snail.snailkeytool.activity.GuideActivity;
import com.snail.snailkeytool.activity.MainActivity;
import com.snail.snailkeytool.activity.SearchActivity;
import com.snail.snailkeytool.activity.SplashActivity;
import com.snail.snailkeytool.activity.UserCenterActivity;
import com.snail.snailkeytool.utils.login.LoginTool;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.PosixFilePermission;
import java.util.Comparator;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J1-J7 and J53: launch, first-use guide and terms, sign-in at start, app upload, main shell, update. */
@RunWith(BackendRunner.class)
public class StartupJobsTest {

    /**
     * The application Robolectric created for this test; its shadow records every started
     * activity, and it is the context for all preference reads.
     */
    private final AIPlayApp app = (AIPlayApp) RuntimeEnvironment.getApplication();

    /** Leaves no one signed in for the tests that follow. */
    @After
    public void signOut() {
        // Ui.signOut calls LoginTool.logout only when an open id is set and waits until it is
        // gone; it resets AppMemery's request type in either case.
        Ui.signOut();
    }

    /**
     * Takes the oldest activity intent the application recorded and removes it, giving null once
     * none are left, so each call consumes one start and the calls must follow the order of the
     * starts.
     */
    private Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    private SharedPreferences prefs(String name) {
        return app.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    @Test
    public void firstLaunchShowsGuideAndTermsThenLaterLaunchesGoStraightToMain() {
        // setup() runs the whole create-start-resume sequence; with fresh preferences the splash
        // screen starts the guide rather than the main screen.
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent guide = nextStarted();
        assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());
        assertEquals(3, guide.getStringArrayListExtra("picList").size());

        GuideActivity guideScreen = Robolectric.buildActivity(GuideActivity.class, guide).setup().get();
        ViewPager pages = (ViewPager) guideScreen.findViewById(R.id.viewpager);
        // Jumps to the third and last page without animation; the loop then clicks whichever
        // attached page shows a visible start button, because a ViewPager's child index need not
        // equal its page index.
        pages.setCurrentItem(2, false);
        for (int i = 0; i < pages.getChildCount(); i++) {
            View start = pages.getChildAt(i).findViewById(R.id.page_item_btn);
            if (start.getVisibility() == View.VISIBLE) {
                start.performClick();
            }
        }
        Intent terms = nextStarted();
        assertEquals(AgreeLawActivity.class.getName(), terms.getComponent().getClassName());

        AgreeLawActivity termsScreen = Robolectric.buildActivity(AgreeLawActivity.class, terms).setup().get();
        // The checkbox is left in its initial state here, so this click counts as acceptance; the
        // refusal test unchecks it first.
        termsScreen.findViewById(R.id.bottom_right_button).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(termsScreen.isFinishing());
        // The default of true means a missing key still counts as a first launch, so the flag must
        // actually be written false.
        assertFalse(prefs("system_config").getBoolean("first_user", true));

        // With first_user now false, a second launch skips the guide and the terms.
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void termsNotAcceptedAreRefusedWithToast() {
        AgreeLawActivity terms = Robolectric.buildActivity(AgreeLawActivity.class).setup().get();
        ((CheckBox) terms.findViewById(R.id.user_is_agree)).setChecked(false);
        terms.findViewById(R.id.bottom_right_button).performClick();

        assertEquals(app.getString(R.string.agree_xieyi), ShadowToast.getTextOfLatestToast());
        // Null means no activity was started at all, not merely a different one.
        assertNull(nextStarted());
        assertFalse(terms.isFinishing());
        // The flag is still absent or true, so the next launch would show the guide again.
        assertTrue(prefs("system_config").getBoolean("first_user", true));
    }

    @Test
    public void storedSignInSignsInSilentlyAtStart() throws Exception {
        // Signs in, then starts a new process; the assertion that follows shows the in-memory
        // sign-in did not survive, so the later onCreate can only sign in from what was stored.
        AppSteps.newProcess(LoginTool.class);
        Ui.signIn();
        AppSteps.newProcess(LoginTool.class);
        assertFalse(Ui.signedIn());

        app.onCreate();
        Ui.idleUntil("signed in at start", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Ui.signedIn();
            }
        });
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // "tester" is the nickname Ui.signIn passes to doQQLogin, so the first row of the more
        // menu shows the user who was restored.
        assertEquals("tester", AppSteps.moreRow(main, 0));
    }

    /** The backend's seeded user has a padded base64 token: the whole of it is kept for the next start. */
    @Test
    public void storedTokenWithEqualsSignsSignsInAgainAtTheNextStart() throws Exception {
        // The token ends in padding characters, and the loop starts the app twice, so the second
        // start has to use whatever the first one saved back; the last assertion shows nothing
        // after the first '=' was lost.
        prefs("Auto_Login_Info").edit().putString("type", "qq").putString("qq_seq", "seed-seq-1")
                .putString("qq_token", "c2VlZC10b2tlbg==").commit();
        for (int start = 1; start <= 2; start++) {
            AppSteps.newProcess(LoginTool.class);
            app.onCreate();
            Ui.idleUntil("signed in at start " + start, new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return Ui.signedIn();
                }
            });
        }
        assertEquals("c2VlZC10b2tlbg==", prefs("Auto_Login_Info").getString("qq_token", null));
    }

    /**
     * Two refusals in turn: the server rejects an unknown seq and token, then a stored type comes
     * without any credentials.
     */
    @Test
    public void refusedSignInAtStartClearsStoredCredentials() throws Exception {
        // 5127: the server no longer knows the stored session.
        AppSteps.newProcess(LoginTool.class);
        // "gone" matches no login the server holds, so the silent sign-in is refused.
        prefs("Auto_Login_Info").edit().putString("type", "qq").putString("qq_seq", "gone")
                .putString("qq_token", "gone").commit();
        app.onCreate();
        Ui.waitForToast(app.getString(R.string.need_auth_login));
        // getString with a null default returns "" here, which shows the keys were overwritten
        // with empty strings rather than removed.
        assertEquals("", prefs("Auto_Login_Info").getString("type", null));
        assertEquals("", prefs("Auto_Login_Info").getString("qq_seq", null));

        // 1007 (1000-1999): a stored sign-in type without its credentials.
        ShadowToast.reset();
        // ShadowToast.reset clears the earlier toast, so only a toast raised by this second start
        // can satisfy the wait.
        AppSteps.newProcess(LoginTool.class);
        // Only the type is stored, so the sign-in request lacks its seq and token.
        prefs("Auto_Login_Info").edit().putString("type", "weibo").commit();
        app.onCreate();
        Ui.waitForToast(app.getString(R.string.login_fail));
        assertEquals("", prefs("Auto_Login_Info").getString("type", null));
        assertFalse(Ui.signedIn());
    }

    @Test
    public void firstLaunchCopiesTheEngineIntoANewEngineFolder() throws Exception {
        File root = new File(DirConfig.ROOT_PATH);
        if (root.exists()) {
            // Sorting paths in reverse puts every child before its parent directory, so
            // File.delete never meets a directory that still has entries.
            Files.walk(root.toPath()).sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
        }
        app.onCreate();
        File engine = new File(DirConfig.SO_PARENT_PATH, "snailexec_1");
        assertTrue(engine.isFile());
        assertTrue(engine.canExecute());
        // The copied engine must be executable by the app while not being writable by other users.
        assertFalse(Files.getPosixFilePermissions(engine.toPath()).contains(PosixFilePermission.OTHERS_WRITE));
    }

    @Test
    public void startUploadsInstalledAppNamesWithDeviceId() throws Exception {
        // A package whose label is "Sky Farm" is installed in the shadow package manager before
        // start, so the upload has a known name to carry.
        PackageInfo game = new PackageInfo();
        game.packageName = "com.example.skyfarm";
        game.applicationInfo = new ApplicationInfo();
        game.applicationInfo.packageName = game.packageName;
        game.applicationInfo.nonLocalizedLabel = "Sky Farm";
        shadowOf(app.getPackageManager()).installPackage(game);

        try (AppSteps.Recorder backend = new AppSteps.Recorder()) {
            app.onCreate();
            // Waits for a POST to that path whose request carries the label followed by a comma
            // and the device id parameter.
            backend.await("POST /cloudlevel/mobile/smart/installGames", "Sky Farm,", "cImei=860000000000001");
        }
    }

    @Test
    public void mainShellTabsFollowPagerAndMenuOffersSearchAndMore() {
        // Signed out, the first row of the more menu shows the signed-out label checked below.
        Ui.signOut();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View tabs = main.getActionBar().getCustomView();
        ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager);

        // Clicking a tab moves the pager, and moving the pager checks the matching tab, so the
        // sync is tested in both directions.
        tabs.findViewById(R.id.main_tag_consultation).performClick();
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(2);
        assertTrue(((RadioButton) tabs.findViewById(R.id.main_tag_gift)).isChecked());

        shadowOf(main).clickMenuItem(R.id.menu_search);
        assertEquals(SearchActivity.class.getName(), nextStarted().getComponent().getClassName());

        ListView more = AppSteps.moreMenu(main);
        String[] rows = {"未登录", "充值", "法律声明", "问题反馈", "设置"};
        assertEquals(rows.length, more.getAdapter().getCount());
        for (int i = 0; i < rows.length; i++) {
            // Passing a null convertView makes the adapter build each row afresh.
            View row = more.getAdapter().getView(i, null, more);
            assertEquals(rows[i], ((TextView) row.findViewById(R.id.more_name)).getText().toString());
        }

        // A first back press only warns with a toast and keeps the main screen open.
        main.onBackPressed();
        assertEquals(app.getString(R.string.one_more_time_quit_app), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
    }

    @Test
    public void userCentreButtonsSwitchMainToMyGiftsAndMyScripts() {
        AppSteps.signInTester();
        // Marks the stored login as not a guest before the main screen is created.
        prefs("Auto_Login_Info").edit().putBoolean("Guest", false).commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View tabs = main.getActionBar().getCustomView();

        AppSteps.tapMore(main, 0);
        // Row 0 starts the user centre for a result; the same intent is used both to build that
        // screen and to route its result back to the main screen.
        Intent userCentre = shadowOf(main).getNextStartedActivityForResult().intent;
        UserCenterActivity centre = Robolectric.buildActivity(UserCenterActivity.class, userCentre).setup().get();
        centre.findViewById(R.id.personal_gift_layout).performClick();
        assertTrue(centre.isFinishing());
        shadowOf(main).receiveResult(userCentre, shadowOf(centre).getResultCode(), null);
        assertTrue(((RadioButton) tabs.findViewById(R.id.main_tag_gift)).isChecked());
        // The gift tab's own inner pager must be on its third page, not only the outer tab.
        assertEquals(2, innerPage(main, GiftFragment.class));

        centre = Robolectric.buildActivity(UserCenterActivity.class, userCentre).setup().get();
        centre.findViewById(R.id.personal_script_layout).performClick();
        shadowOf(main).receiveResult(userCentre, shadowOf(centre).getResultCode(), null);
        assertTrue(((RadioButton) tabs.findViewById(R.id.main_tag_home)).isChecked());
        assertEquals(2, innerPage(main, HomeFragment.class));
    }

    /** Backing out of the user centre leaves the main screen on its page; a result still reaches a main screen made again meanwhile. */
    @Test
    public void userCentreBackKeepsThePageAndResultReachesRecreatedMain() {
        AppSteps.signInTester();
        prefs("Auto_Login_Info").edit().putBoolean("Guest", false).commit();
        // The controller is kept so the main screen can be recreated later in the test.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = screen.get();
        main.getActionBar().getCustomView().findViewById(R.id.main_tag_consultation).performClick();

        AppSteps.tapMore(main, 0);
        Intent userCentre = shadowOf(main).getNextStartedActivityForResult().intent;
        UserCenterActivity centre = Robolectric.buildActivity(UserCenterActivity.class, userCentre).setup().get();
        centre.onBackPressed();
        assertTrue(centre.isFinishing());
        shadowOf(main).receiveResult(userCentre, shadowOf(centre).getResultCode(), null);
        assertEquals(1, ((ViewPager) main.findViewById(R.id.viewpager)).getCurrentItem());

        AppSteps.tapMore(main, 0);
        // The recreated activity never started the user centre itself, so the result is delivered
        // directly with the USER_CENTER request code.
        main = screen.recreate().get();
        centre = Robolectric.buildActivity(UserCenterActivity.class, userCentre).setup().get();
        centre.findViewById(R.id.personal_script_layout).performClick();
        shadowOf(main).callOnActivityResult(MainActivity.USER_CENTER, shadowOf(centre).getResultCode(), null);
        assertTrue(((RadioButton) main.getActionBar().getCustomView().findViewById(R.id.main_tag_home)).isChecked());
        assertEquals(2, innerPage(main, HomeFragment.class));
    }

    /**
     * Finds the first fragment of the given type in the main screen's support FragmentManager and
     * reads its inner viewPager, an id distinct from the outer viewpager. It throws AssertionError
     * when no such fragment is attached; the fragment's view must exist.
     */
    private static int innerPage(MainActivity main, Class<? extends Fragment> type) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return ((ViewPager) fragment.getView().findViewById(R.id.viewPager)).getCurrentItem();
            }
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    /**
     * Polls the framework FragmentManager, not the support one, until a fragment with the tag is
     * added, then returns it as an android.app.DialogFragment.
     */
    private static DialogFragment waitForDialog(final MainActivity main, final String tag) {
        Ui.idleUntil(tag, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return main.getFragmentManager().findFragmentByTag(tag) != null;
            }
        });
        return (DialogFragment) main.getFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void startOffersOptionalUpdateThatCanBeSilenced() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // "MainActivitySMALL" tags the optional offer, and "MainActivityBIG" tags the forced one.
        DialogFragment offer = waitForDialog(main, "MainActivitySMALL");
        assertTrue(offer.getDialog().isShowing());
        assertTrue(app.isHasNewVersion());
        assertTrue(Ui.texts(offer.getView()).contains("1. 新增脚本分辨率"));
        offer.getView().findViewById(R.id.cb_check).performClick();
        offer.getView().findViewById(R.id.ignore).performClick();
        Ui.idleUntil("dialog closed", dialogGone(main, "MainActivitySMALL"));
        // Ticking the box before pressing ignore is what writes this preference.
        assertTrue(prefs("information_shared_preferences").getBoolean("show_update_dialog_or_not_23", false));

        // Reset so that the poll below waits for a fresh update reply; once that reply has
        // arrived, the silenced offer must not appear.
        app.setHasNewVersion(false);
        final MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        Ui.idleUntil("update reply", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return app.isHasNewVersion();
            }
        });
        assertNull(again.getFragmentManager().findFragmentByTag("MainActivitySMALL"));
    }

    /** Turned while the update is offered, the main screen still offers it, with its text and the ticked opt-out. */
    @Test
    public void updateOfferOutlivesATurnedScreen() {
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        waitForDialog(screen.get(), "MainActivitySMALL").getView().findViewById(R.id.cb_check).performClick();
        // Recreation stands for a rotation; the dialog found afterwards must keep both its text
        // and the ticked box.
        screen.recreate();
        DialogFragment offer = waitForDialog(screen.get(), "MainActivitySMALL");
        assertTrue(Ui.texts(offer.getView()).contains("1. 新增脚本分辨率"));
        assertTrue(((CheckBox) offer.getView().findViewById(R.id.cb_check)).isChecked());
    }

    private static Callable<Boolean> dialogGone(final MainActivity main, final String tag) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return main.getFragmentManager().findFragmentByTag(tag) == null;
            }
        };
    }

    @Test
    public void forcedUpdateAtStartCannotBeDismissed() {
        // Changes the installed versionCode before the main screen checks for updates; with this
        // value, the forced dialog appears instead of the optional one.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 19;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        DialogFragment forced = waitForDialog(main, "MainActivityBIG");
        // Not cancelable and without an ignore button, the forced dialog cannot be dismissed, and
        // the optional offer is not shown beside it.
        assertFalse(forced.isCancelable());
        assertNull(forced.getView().findViewById(R.id.ignore));
        assertNull(main.getFragmentManager().findFragmentByTag("MainActivitySMALL"));
    }

    @Test
    public void updateDownloadsAndDeletesArchiveNotSignedLikeTheApp() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        DialogFragment offer = waitForDialog(main, "MainActivitySMALL");
        offer.getView().findViewById(R.id.update).performClick();

        final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification progress = shadowOf(notifications).getNotification(1);
        assertNotNull(progress);
        // FLAG_NO_CLEAR keeps the user from swiping the progress notification away while the
        // download runs.
        assertTrue((progress.flags & Notification.FLAG_NO_CLEAR) != 0);

        Ui.idleUntil("download refused", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The error toast and the cancelled notification must both be present, so the wait
                // ends only after the download is refused.
                return app.getString(R.string.download_err).equals(ShadowToast.getTextOfLatestToast())
                        && shadowOf(notifications).getNotification(1) == null;
            }
        });
        // The notification captured earlier still holds its RemoteViews; inflating them shows
        // 100%, so the whole archive arrived before it was refused.
        View shown = progress.contentView.apply(app, null);
        assertEquals("100%", ((TextView) shown.findViewById(R.id.tv_progress)).getText().toString());
        // The downloaded archive is deleted from the external files directory after the refusal.
        assertFalse(new File(main.getExternalFilesDir(null), "snail_aiplay_update_temp.apk").exists());
    }
}
