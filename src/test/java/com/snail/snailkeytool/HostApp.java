package com.snail.snailkeytool;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.snail.tools.ToolsService;

import org.robolectric.Robolectric;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app as Robolectric hosts it: Robolectric does not create bound services, so the host creates
 * ToolsService and hands its binder to AIPlayApp's bindService, as Android would; and the device
 * has a phone with an IMEI, as the app's devices had.
 */
public class HostApp extends AIPlayApp {

    @Override
    public void onCreate() {
        shadowOf(this).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).setDeviceId("860000000000001");
        Intent intent = new Intent(this, ToolsService.class);
        ToolsService service = Robolectric.buildService(ToolsService.class, intent).create().get();
        shadowOf(this).setComponentNameAndServiceForBindService(
                new ComponentName(this, ToolsService.class), service.onBind(intent));
        super.onCreate();
    }
}
