package com.snail.snailkeytool;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.snail.snailkeytool.Fragment.consultation.InformationFragment;
import com.snail.snailkeytool.activity.MainActivity;
import com.snail.snailkeytool.manage.data.GuessLikeEvaluatingManager;
import com.snail.snailkeytool.manage.data.GuessLikeStrategyManager;
import com.snail.snailkeytool.manage.data.InformationEvaluatingManager;
import com.snail.snailkeytool.manage.data.InformationGroupManager;
import com.snail.snailkeytool.manage.data.InformationRecommandManager;
import com.snail.snailkeytool.manage.data.InformationStrategyManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Reaching a screen and tapping a text on it as a user would: the control that holds it, or its list row. */
final class Taps {

    private Taps() {
    }

    /**
     * The main shell's consultation tab, then the named tab of its container (J34); returns that
     * tab's fragment. Its lists are loaded as on a first visit in a new process.
     */
    static Fragment consultationTab(String tab, Class<? extends Fragment> type) throws Exception {
        AppSteps.remakeSingletons(InformationRecommandManager.class, InformationStrategyManager.class,
                GuessLikeStrategyManager.class, InformationEvaluatingManager.class, GuessLikeEvaluatingManager.class,
                InformationGroupManager.class);
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tag_consultation).performClick();
        Ui.idleUntil("consultation page", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((ViewPager) main.findViewById(R.id.viewpager)).getCurrentItem() == 1;
            }
        });
        Fragment information = fragment(main.getSupportFragmentManager(), InformationFragment.class);
        tap(information.getView().findViewById(R.id.tabs), tab);
        shadowOf(Looper.getMainLooper()).idle();
        return fragment(information.getChildFragmentManager(), type);
    }

    private static Fragment fragment(FragmentManager manager, Class<? extends Fragment> type) {
        for (Fragment f : manager.getFragments()) {
            if (type.isInstance(f)) {
                return f;
            }
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    static TextView find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits until the text shows under the view and returns the view showing it. */
    static TextView waitFor(final View root, final String text) {
        Ui.idleUntil("\"" + text + "\" on screen", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                if (find(root, text) != null) {
                    return true;
                }
                if (root instanceof ListView) {
                    // scrolls to a row that is further down
                    ListView list = (ListView) root;
                    for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                        if (find(list.getAdapter().getView(i, null, list), text) != null) {
                            list.setSelection(i);
                        }
                    }
                }
                return false;
            }
        });
        return find(root, text);
    }

    static void tap(View root, String text) {
        TextView shown = find(root, text);
        assertNotNull("\"" + text + "\" on screen", shown);
        for (View v = shown; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.hasOnClickListeners()) {
                v.performClick();
                return;
            }
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                return;
            }
        }
        fail("nothing to tap at \"" + text + "\"");
    }

    /** Scrolls the list to its last row and lets go, as a user pulling up for more. */
    static void pullUp(AbsListView list) {
        while (list.getLastVisiblePosition() < list.getAdapter().getCount() - 1) {
            list.scrollListBy(list.getHeight());
        }
        ((AbsListView.OnScrollListener) list).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /** The row of the list that shows the text. */
    static View row(AdapterView<?> list, String text) {
        View v = find(list, text);
        assertNotNull("\"" + text + "\" in the list", v);
        while (v.getParent() != list) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** The row showing the first text, handed back to the list's adapter for the row showing the second, as a scroll reuses rows. */
    static View reuse(AbsListView list, String shown, String next) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (find(list.getAdapter().getView(i, null, list), next) != null) {
                return list.getAdapter().getView(i, row(list, shown), list);
            }
        }
        throw new AssertionError("\"" + next + "\" in no row");
    }

    /** The next activity started of the given type, from any screen. */
    static Intent opened(Class<?> type) {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && type.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        fail(type.getSimpleName() + " not started");
        return null;
    }

    /** Whether an activity of the given type was started since the last look. */
    static boolean anyOpened(Class<?> type) {
        boolean found = false;
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            found |= intent.getComponent() != null && type.getName().equals(intent.getComponent().getClassName());
        }
        return found;
    }

    /** Creates and shows the activity of that type that the last step started. */
    static <T extends Activity> T start(Class<T> type) {
        return Robolectric.buildActivity(type, opened(type)).setup().get();
    }
}
