package com.snail.snailkeytool;

import android.app.Activity;
import android.content.Intent;

import com.snail.snailkeytool.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's host here: under Robolectric it creates AIPlayApp, launches SplashActivity, follows
 * each activity that is started and prints what each screen shows. Run by the README's start
 * command; not part of the test suite.
 */
@RunWith(BackendRunner.class)
public class AppHost {

    @Test
    public void run() throws Exception {
        Intent next = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class);
        for (int screens = 0; next != null && screens < 10; screens++) {
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, next).setup().get();
            Ui.settle(3000);
            System.out.println("== " + type.getSimpleName() + " \"" + activity.getTitle() + "\"");
            String shown = Ui.texts(activity.getWindow().getDecorView());
            if (shown.length() > 0) {
                System.out.print("  " + shown.replace("\n", "\n  ").trim() + "\n");
            }
            if (ShadowToast.getTextOfLatestToast() != null) {
                System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
                ShadowToast.reset();
            }
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
    }
}
