package com.snail.snailkeytool;

import android.content.ComponentName;
import android.content.Intent;

import com.snail.tools.ToolsService;

import org.robolectric.Robolectric;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app as Robolectric hosts it: Robolectric does not create bound services, so the host creates
 * ToolsService and hands its binder to AIPlayApp's bindService, as Android would.
 */
public class HostApp extends AIPlayApp {

    @Override
    public void onCreate() {
        Intent intent = new Intent(this, ToolsService.class);
        ToolsService service = Robolectric.buildService(ToolsService.class, intent).create().get();
        shadowOf(this).setComponentNameAndServiceForBindService(
                new ComponentName(this, ToolsService.class), service.onBind(intent));
        super.onCreate();
    }
}
