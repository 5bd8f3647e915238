/*
 * Checks the script engine service that AIPlayApp holds: its start notification and toast, the
 * floating control window and the overlay-permission request, how incoming SMS and calls are
 * handled according to the preference settings, and the choice dialog that reports a selected
 * index to NativeCallback.radioInfo. Each test first waits for the service to be bound, and every
 * run afterwards clears radioInfo so a handler set by one test reaches no other. Most scenarios
 * start with requestStartPlay on a one-line touchDown script.
 */
package com.snail.snailkeytool;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import com.snail.callback.NativeCallback;
import com.snail.snailkeytool.activity.MainActivity;
import com.snail.tools.SnailDialog;
import com.snail.tools.ToolsService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(BackendRunner.class)
public class EngineJobsTest {

    private final Context app = RuntimeEnvironment.getApplication();

    private ToolsService engine;

    @Before
    public void bound() {
        // The service may be bound after the Application is created, so the tests block here until
        // getToolsService returns it.
        Ui.idleUntil("the engine service bound", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((AIPlayApp) app).getToolsService() != null;
            }
        });
        engine = ((AIPlayApp) app).getToolsService();
    }

    @After
    public void noWaitingEngine() {
        // radioInfo is static, so a handler left from one test would otherwise receive the next
        // test's choices.
        NativeCallback.radioInfo = null;
    }

    /** The text of the engine's notification; null when there is none. */
    private String notice() {
        // Only the first notification is read, so the checks follow a single notification whose
        // text changes as the script is paused, restarted and stopped.
        List<Notification> all = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        return all.isEmpty() ? null : shadowOf(all.get(0)).getContentText().toString();
    }

    private List<View> windows() {
        // The views the service has added through its WindowManager; the floating window is the
        // only one the tests expect.
        return ((ShadowWindowManagerImpl) Shadow.extract(engine.getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    @Test
    public void aPlayedScriptIsAnnouncedWithANotificationThatOpensTheApp() {
        engine.requestStartPlay("", "touchDown(0, 1, 1)", 1, 1);
        assertEquals("脚本开始运行", notice());
        // With default settings the start is announced both in the notification and as a toast.
        assertEquals("脚本开始运行", ShadowToast.getTextOfLatestToast());
        Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        Intent opens = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), opens.getComponent().getClassName());
    }

    @Test
    public void floatingWindowAsksForTheOverlayPermissionThenPausesStartsStopsAndCloses() {
        // Without overlay permission no window is added; instead the settings screen is requested
        // for this package, with FLAG_ACTIVITY_NEW_TASK as the start does not come from an
        // activity.
        ShadowSettings.setCanDrawOverlays(false);
        engine.requestStartPlay("", "touchDown(0, 1, 1)", 1, 1);
        assertTrue(windows().isEmpty());
        Intent asks = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, asks.getAction());
        assertEquals("package:" + app.getPackageName(), asks.getDataString());
        assertTrue((asks.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        ShadowSettings.setCanDrawOverlays(true);
        engine.requestStartPlay("", "touchDown(0, 1, 1)", 1, 1);
        // Once permission is granted, starting again adds exactly one floating window.
        assertEquals(1, windows().size());
        View window = windows().get(0);
        TextView start = (TextView) window.findViewById(R.id.float_start);
        // The button reads 暂停 while the script runs and toggles with each tap, updating the
        // notification to match.
        assertEquals("暂停", start.getText().toString());
        start.performClick();
        assertEquals("开始", start.getText().toString());
        assertEquals("脚本已暂停", notice());
        start.performClick();
        assertEquals("脚本开始运行", notice());
        window.findViewById(R.id.float_stop).performClick();
        assertEquals("脚本已停止", notice());
        // Stopping resets the start button to 开始.
        assertEquals("开始", start.getText().toString());
        window.findViewById(R.id.float_shutdown).performClick();
        // Shutdown removes the window and cancels the notification.
        assertTrue(windows().isEmpty());
        assertNull(notice());
    }

    @Test
    public void callsPauseTheScriptAndTheSettingsChooseTheFeedback() {
        // toast false suppresses the start toast, sms_coming_settings false lets an SMS leave the
        // script running, and vibrate true makes a call's pause felt by vibration.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean("sms_coming_settings", false).putBoolean("toast", false).putBoolean("vibrate", true).commit();
        engine.requestStartPlay("", "touchDown(0, 1, 1)", 1, 1);
        assertNull(ShadowToast.getLatestToast());

        app.sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("脚本开始运行", notice());

        // A ringing call pauses the script, reported by vibration and not by toast.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(TelephonyManager.CALL_STATE_RINGING);
        app.sendBroadcast(new Intent("android.intent.action.PHONE_STATE"));
        Ui.idleUntil("the script paused", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "脚本已暂停".equals(notice());
            }
        });
        assertNull(ShadowToast.getLatestToast());
        assertTrue(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds() > 0);
    }

    @Test
    public void theEngineChoiceDialogHandsTheChosenIndexToTheWaitingEngine() {
        // chosen[0] records the index, starting at -1 so no call is visible, and chosen[1] counts
        // notifySema calls.
        final int[] chosen = {-1, 0};
        NativeCallback.radioInfo = new NativeCallback.RadioInfo() {
            @Override
            public void setIndex(int index) {
                chosen[0] = index;
            }

            @Override
            public void notifySema() {
                chosen[1]++;
            }
        };
        Bundle data = new Bundle();
        data.putString("title", "选择难度");
        data.putStringArray("items", new String[] {"简单", "困难"});
        Intent intent = new Intent(app, SnailDialog.class).putExtra("data", data).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        SnailDialog screen = HomeJobsTest.open(SnailDialog.class, intent);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog cannot be cancelled, so an index is always chosen.
        assertFalse(shadowOf(dialog).isCancelable());
        View root = dialog.getWindow().getDecorView();
        assertTrue(Ui.texts(root).contains("选择难度"));

        // Tapping 困难, the item at index 1, passes 1 to setIndex, calls notifySema once, and
        // finishes the screen.
        Ui.withText(root, "困难").performClick();
        assertEquals(1, chosen[0]);
        assertEquals(1, chosen[1]);
        assertTrue(screen.isFinishing());
    }
}
