/*
 * Robolectric tests for the rows of the main screen's More menu and for the settings screen.
 * fromMore() taps a More row and returns the intent the application recorded. By the tests, row 1
 * is recharge, row 2 legal notices, row 3 feedback and row 4 settings. position() and tap() find
 * and click a preference by its key. waitForDialog() polls the platform FragmentManager for a
 * dialog by tag. The app field is shared by all tests, and each test ends signed out. Version
 * values are set on the package manager's shadow to steer the update check.
 */
package com.snail.snailkeytool;

import android.app.DialogFragment;
import android.content.Intent;
import android.preference.Preference;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.snail.snailkeytool.activity.AboutActivity;
import com.snail.snailkeytool.activity.FeedbackActivity;
import com.snail.snailkeytool.activity.LegalNoticesActivity;
import com.snail.snailkeytool.activity.MainActivity;
import com.snail.snailkeytool.activity.SettingActivity;
import com.snail.snailkeytool.activity.WifiActivity;
import com.snail.tools.ToolsService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** J51-J58: settings and their switches, update check, feedback, about, legal notices, recharge, Wi-Fi portal. */
@RunWith(BackendRunner.class)
public class SettingsJobsTest {

    /**
     * Cast to AIPlayApp to reach getToolsService() and isHasNewVersion().
     */
    private final AIPlayApp app = (AIPlayApp) RuntimeEnvironment.getApplication();

    /** Leaves no one signed in for the tests that follow. */
    @After
    public void signOut() {
        Ui.signOut();
    }

    private Intent fromMore(MainActivity main, int row) {
        AppSteps.tapMore(main, row);
        // Started activities are read from the application's shadow, not from the MainActivity
        // that was tapped.
        return shadowOf(app).getNextStartedActivity();
    }

    private SettingActivity openSettings() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        return Robolectric.buildActivity(SettingActivity.class, fromMore(main, 4)).setup().get();
    }

    /**
     * Skips rows that are not Preference objects, such as category headers, and matches on the
     * preference key.
     */
    private static int position(ListView list, String key) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof Preference && key.equals(((Preference) item).getKey())) {
                return i;
            }
        }
        // fail() throws, so -1 is never returned; it exists only because Java needs a return
        // value.
        fail("no setting " + key);
        return -1;
    }

    private static void tap(SettingActivity settings, String key) {
        ListView list = settings.getListView();
        int i = position(list, key);
        // A real row view from getView is passed as the clicked view, along with the adapter's own
        // item id.
        list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getAdapter().getItemId(i));
    }

    /**
     * Uses the settings screen's platform getFragmentManager(), not the support one, and waits
     * only until the tag exists.
     */
    private static DialogFragment waitForDialog(final SettingActivity settings, final String tag) {
        Ui.idleUntil(tag, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return settings.getFragmentManager().findFragmentByTag(tag) != null;
            }
        });
        return (DialogFragment) settings.getFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void settingsSwitchesReachTheScriptService() {
        SettingActivity settings = openSettings();
        List<String> titles = new ArrayList<String>();
        ListView list = settings.getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof Preference) {
                titles.add(String.valueOf(((Preference) list.getAdapter().getItem(i)).getTitle()));
            }
        }
        assertTrue(titles.toString(), titles.containsAll(Arrays.asList(
                "来电时暂停脚本", "来短信时暂停脚本", "文字提示", "振动", "声音", "检查更新", "关于游戏助手")));

        final ToolsService service = app.getToolsService();
        // Checks the starting values first: the toast switch is on and vibration is off, so one
        // tap on each flips both.
        assertTrue(service.action_toast);
        assertFalse(service.action_vibrate);
        tap(settings, "vibrate");
        tap(settings, "toast");
        // The flipped values are polled for on the ToolsService rather than checked right after
        // the taps.
        Ui.idleUntil("switches reach the service", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return service.action_vibrate && !service.action_toast;
            }
        });
    }

    @Test
    public void settingsUpdateCheckOffersUpdateWithoutOptOut() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The update check from startup must finish first, or the settings row would have no
        // new-version badge to show.
        Ui.idleUntil("update found at start", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return app.isHasNewVersion();
            }
        });
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, fromMore(main, 4)).setup().get();
        ListView list = settings.getListView();
        View update = list.getAdapter().getView(position(list, "update"), null, list);
        assertEquals(View.VISIBLE, update.findViewById(R.id.new_image).getVisibility());

        tap(settings, "update");
        // An optional update opens the dialog tagged "SettingActivitySMALL"; its opt-out checkbox
        // cb_check must be hidden.
        DialogFragment offer = waitForDialog(settings, "SettingActivitySMALL");
        assertTrue(offer.getDialog().isShowing());
        assertTrue(Ui.texts(offer.getView()).contains("2. 修复礼包领取问题"));
        assertEquals(View.GONE, offer.getView().findViewById(R.id.cb_check).getVisibility());
    }

    @Test
    public void settingsUpdateCheckForcesUpdateOrSaysNoNewVersion() {
        // Version code 19 leads to the forced update dialog tagged "SettingActivityBIG", which
        // cannot be cancelled.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 19;
        SettingActivity settings = openSettings();
        tap(settings, "update");
        assertFalse(waitForDialog(settings, "SettingActivityBIG").isCancelable());

        // Version code 23 gets the no-new-version toast, and neither update dialog is added.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 23;
        SettingActivity current = openSettings();
        tap(current, "update");
        Ui.waitForToast(app.getString(R.string.no_new_version));
        assertNull(current.getFragmentManager().findFragmentByTag("SettingActivitySMALL"));
        assertNull(current.getFragmentManager().findFragmentByTag("SettingActivityBIG"));
    }

    /** Turned while an update is offered or forced, the settings screen keeps the dialog's text, and the offer no opt-out. */
    @Test
    public void updateDialogsOutliveATurnedScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ActivityController<SettingActivity> screen = Robolectric.buildActivity(SettingActivity.class, fromMore(main, 4)).setup();
        tap(screen.get(), "update");
        waitForDialog(screen.get(), "SettingActivitySMALL");
        // recreate() builds a new activity instance, so the dialog is looked up again on
        // screen.get() rather than on the old screen.
        screen.recreate();
        DialogFragment offer = waitForDialog(screen.get(), "SettingActivitySMALL");
        assertTrue(Ui.texts(offer.getView()).contains("2. 修复礼包领取问题"));
        assertEquals(View.GONE, offer.getView().findViewById(R.id.cb_check).getVisibility());

        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 19;
        ActivityController<SettingActivity> forced = Robolectric.buildActivity(SettingActivity.class, fromMore(main, 4)).setup();
        tap(forced.get(), "update");
        waitForDialog(forced.get(), "SettingActivityBIG");
        forced.recreate();
        assertTrue(Ui.texts(waitForDialog(forced.get(), "SettingActivityBIG").getView()).contains("2. 修复礼包领取问题"));
    }

    @Test
    public void feedbackIsSentAndScreenCloses() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class, fromMore(main, 3)).setup().get();
        ((EditText) feedback.findViewById(R.id.et_content)).setText("自动收获脚本很好用");
        shadowOf(feedback).clickMenuItem(R.id.menu_send);
        // Runs the pending fragment transaction now, so the progress fragment tagged
        // "FeedbackActivity" can be found right after the send.
        feedback.getSupportFragmentManager().executePendingTransactions();
        assertNotNull(feedback.getSupportFragmentManager().findFragmentByTag("FeedbackActivity"));

        Ui.idleUntil("feedback sent", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Sending succeeds once the screen finishes on its own.
                return feedback.isFinishing();
            }
        });
    }

    @Test
    public void emptyFeedbackIsRefused() throws Exception {
        // Built with no intent from the More menu; the empty-text check does not depend on how the
        // screen is opened.
        ActivityController<FeedbackActivity> screen = Robolectric.buildActivity(FeedbackActivity.class).setup();
        FeedbackActivity feedback = screen.get();
        shadowOf(feedback).clickMenuItem(R.id.menu_send);
        feedback.getSupportFragmentManager().executePendingTransactions();

        assertEquals(app.getString(R.string.edit_text_can_not_be_empty), ShadowToast.getTextOfLatestToast());
        assertNull(feedback.getSupportFragmentManager().findFragmentByTag("FeedbackActivity"));
        // Lets 300 ms of work run, so a refusal that still closed the screen later would be
        // caught.
        Ui.settle(300);
        assertFalse(feedback.isFinishing());
        // Tears the screen down by hand, since this test holds its controller.
        screen.pause().stop().destroy();
    }

    @Test
    public void aboutFromSettingsShowsNameAndVersion() {
        // The version name "1.2" must appear after the app name as "V1.2".
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.2";
        SettingActivity settings = openSettings();
        tap(settings, "about");
        Intent about = shadowOf(app).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());

        AboutActivity screen = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
        assertEquals("游戏助手 V1.2", ((TextView) screen.findViewById(R.id.soft_name)).getText().toString());
    }

    @Test
    public void legalNoticesShowTheBundledPage() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        LegalNoticesActivity legal = Robolectric.buildActivity(LegalNoticesActivity.class, fromMore(main, 2)).setup().get();
        WebView page = (WebView) legal.findViewById(R.id.wv_law);
        assertEquals("file:///android_asset/protocol.html", shadowOf(page).getLastLoadedUrl());
        // Opening the asset throws if protocol.html is not bundled, so the test also checks that
        // the loaded page exists.
        app.getAssets().open("protocol.html").close();
    }

    @Test
    public void rechargeOnlySaysItIsComing() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppSteps.tapMore(main, 1);
        assertEquals("该功能正在开发中", ShadowToast.getTextOfLatestToast());
        // Recharge starts no activity, and the More popup is closed after the tap.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(shadowOf(app).getLatestPopupWindow().isShowing());
    }

    @Test
    public void wifiPortalRequestGoesToTheSettingNotTheFixedAddress() throws Exception {
        // The Recorder is closed by try-with-resources even if the wait fails; the test passes
        // only once await returns for this GET line.
        try (AppSteps.Recorder backend = new AppSteps.Recorder()) {
            WifiActivity wifi = Robolectric.buildActivity(WifiActivity.class).setup().get();
            backend.await("GET /ccatstep/rest/getcmccuser?channel=cmcc");
            assertFalse(wifi.isFinishing());
        }
    }
}
