package com.snail.snailkeytool;

import android.Manifest;
import android.app.Activity;
import android.app.Instrumentation;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import androidx.test.platform.app.InstrumentationRegistry;

import com.snail.tools.ToolsService;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app as Robolectric hosts it: Robolectric does not create bound services, so the host creates
 * ToolsService and hands its binder to AIPlayApp's bindService, as Android would; the device has a
 * phone with an IMEI, as the app's devices had; and, as a process ends with its screens, the
 * screens a previous test left open are destroyed before the app starts again.
 */
public class HostApp extends AIPlayApp {

    private static final List<Activity> SCREENS = new ArrayList<Activity>();
    private static final List<Activity> STARTED = new ArrayList<Activity>();
    private static final List<Activity> RESUMED = new ArrayList<Activity>();

    @Override
    public void onCreate() {
        destroyOldScreens();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                SCREENS.add(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                SCREENS.remove(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                STARTED.add(activity);
            }

            @Override
            public void onActivityResumed(Activity activity) {
                RESUMED.add(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                RESUMED.remove(activity);
            }

            @Override
            public void onActivityStopped(Activity activity) {
                STARTED.remove(activity);
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
        shadowOf(this).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).setDeviceId("860000000000001");
        Intent intent = new Intent(this, ToolsService.class);
        ToolsService service = Robolectric.buildService(ToolsService.class, intent).create().get();
        shadowOf(this).setComponentNameAndServiceForBindService(
                new ComponentName(this, ToolsService.class), service.onBind(intent));
        super.onCreate();
    }

    private static void destroyOldScreens() {
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        for (Activity screen : new ArrayList<Activity>(SCREENS)) {
            try {
                if (RESUMED.contains(screen)) {
                    instrumentation.callActivityOnPause(screen);
                }
                if (STARTED.contains(screen)) {
                    instrumentation.callActivityOnStop(screen);
                }
                if (!screen.isDestroyed()) {
                    instrumentation.callActivityOnDestroy(screen);
                }
            } catch (RuntimeException e) {
                // a screen of the previous run that can't close cleanly is dropped all the same
            }
        }
        SCREENS.clear();
        STARTED.clear();
        RESUMED.clear();
    }
}
