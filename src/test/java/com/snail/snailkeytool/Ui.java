package com.snail.snailkeytool;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.snail.Info.AppMemery;
import com.snail.snailkeytool.manage.data.UserDataManager;
import com.snail.snailkeytool.utils.login.LoginTool;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.UUID;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** What the job tests do as a user: wait for the app, sign in and out, read and tap the screen. */
public final class Ui {

    private Ui() {
    }

    /** Runs the main looper until the condition holds; the network library answers on it. */
    public static void idleUntil(String what, Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(what, e);
        }
        fail("timed out waiting for " + what);
    }

    /** Runs the main looper for a while, for replies whose absence is what a test checks. */
    public static void settle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    public static boolean signedIn() {
        return !TextUtils.isEmpty(UserDataManager.getInstance().getOpenId());
    }

    /** Signs in a new QQ user at the stand-in backend through the app's own login flow. */
    public static void signIn() {
        signOut();
        String openId = UUID.randomUUID().toString().replace("-", "");
        LoginTool.getInstance(RuntimeEnvironment.getApplication())
                .doQQLogin(openId, "token-" + openId, "7776000", "tester", "http://avatar.qq.example/1.png");
        idleUntil("sign-in", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return signedIn();
            }
        });
    }

    /** Signs out through the app when a user is signed in. */
    public static void signOut() {
        if (signedIn()) {
            LoginTool.getInstance(RuntimeEnvironment.getApplication()).logout();
            idleUntil("sign-out", new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return !signedIn();
                }
            });
        }
        AppMemery.getInstance().setmReqType("");
    }

    /** Every visible text under the view, one a line. */
    public static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), sb);
            }
        }
    }

    /** The visible view showing exactly this text; null when there is none. */
    public static View withText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits until the latest toast says the text. */
    public static void waitForToast(final String text) {
        idleUntil("toast " + text, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /** Waits until the view shows the text. */
    public static void waitForText(final View view, final String text) {
        idleUntil("\"" + text + "\" on screen", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return texts(view).contains(text);
            }
        });
    }

    /** Waits until the image view shows a fetched picture in place of its placeholder colour. */
    public static void waitForPicture(final ImageView view) {
        idleUntil("a picture", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return view.getDrawable() instanceof BitmapDrawable;
            }
        });
    }

    /** Asserts that the upper view ends on screen where the lower one starts, or above it. */
    public static void assertAbove(View upper, View lower) {
        int[] upperAt = new int[2];
        int[] lowerAt = new int[2];
        upper.getLocationOnScreen(upperAt);
        lower.getLocationOnScreen(lowerAt);
        assertTrue(upperAt[1] + upper.getHeight() <= lowerAt[1]);
    }
}
