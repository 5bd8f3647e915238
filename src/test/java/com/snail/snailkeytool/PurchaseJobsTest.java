/*
 * Robolectric tests, run by BackendRunner, for ordering and renewing scripts. Before each test the
 * splash screen is launched. Each test then signs in or out through Ui, opens a script's detail
 * screen with detail(), and waits for any dialog with waitForDialog. State shared across tests
 * includes the sign-in state and the SimpleHttp server system property. One test points that
 * property at a dead port and puts it back in a finally block, so later tests still reach the
 * backend.
 */
package com.snail.snailkeytool;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.snail.simplehttp.SimpleHttp;
import com.snail.snailkeytool.Fragment.gameinfo.ScriptListFragment;
import com.snail.snailkeytool.Fragment.home.PurchaseFragment;
import com.snail.snailkeytool.Fragment.user.LoginDialogFragment;
import com.snail.snailkeytool.activity.ScriptInfoActivity;
import com.snail.snailkeytool.activity.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The screen is 480 x 800; script 1001 is free, 1002 costs 6. */
@RunWith(BackendRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class PurchaseJobsTest {

    @Before
    public void launch() {
        // Runs SplashActivity through setup() (create, start, resume) so every test begins from
        // the app's launch screen.
        Robolectric.buildActivity(SplashActivity.class).setup();
    }

    /** The detail screen of a script not bought, once its button can order. */
    private static ScriptInfoActivity detail(int scriptId) {
        // The status extra is the string "0", not an int; that value opens the screen in its
        // not-bought state.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScriptInfoActivity.class)
                .putExtra("scriptId", scriptId).putExtra("script_status", "0");
        ScriptInfoActivity detail = HomeJobsTest.open(ScriptInfoActivity.class, intent);
        final Button buy = (Button) detail.findViewById(R.id.script_info_purchase);
        // Callers click the purchase button as soon as this returns, so they depend on this poll
        // having seen the button enabled.
        Ui.idleUntil("script shown", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return buy.isEnabled();
            }
        });
        return detail;
    }

    /**
     * Looks up the tag in the support FragmentManager, which is where the detail screen's dialogs
     * are found.
     */
    private static Fragment waitForDialog(final ScriptInfoActivity detail, final String tag) {
        // A fragment can be found by tag before its dialog exists or is shown, so the poll needs a
        // DialogFragment whose dialog is non-null and showing.
        Ui.idleUntil("dialog " + tag, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Fragment f = detail.getSupportFragmentManager().findFragmentByTag(tag);
                return f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null
                        && ((DialogFragment) f).getDialog().isShowing();
            }
        });
        // Looks the fragment up again after the wait rather than keeping a value from inside the
        // Callable.
        return detail.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /**
     * What the billing service would do. The server is the one the runner started outside
     * Robolectric's class loader; inside it BackendRunner is another class whose server is unset.
     */
    @Test
    public void renewingAFreeScriptExtendsItAtOnce() {
        Ui.signIn();
        MyScriptJobsTest.own(1001);
        ExpandableListView list = MyScriptJobsTest.myScripts(1);
        // Waiting for the 30-day text before renewing makes the later 60-day text show an
        // extension of exactly 30 days (30 + 30 = 60).
        Ui.waitForText(list, "剩余30天");
        MyScriptJobsTest.tapGroup(list, 0);
        MyScriptJobsTest.action(list, R.id.myscript_renew).performClick();
        Ui.waitForToast("续费成功");
        Ui.waitForText(list, "剩余60天");
        // After a successful renewal, group 0 must be collapsed again.
        assertTrue(!list.isGroupExpanded(0));
    }

    @Test
    public void aPaidScriptOpensThePaymentChoiceAndIsOwnedOnlyOnceBillingPays() throws Exception {
        Ui.signIn();
        ScriptInfoActivity detail = detail(1002);
        detail.findViewById(R.id.script_info_purchase).performClick();
        PurchaseFragment payment = (PurchaseFragment) waitForDialog(detail, "dialog");
        // Both payment choices only answer with the same in-development toast, and neither buys
        // the script.
        payment.getView().findViewById(R.id.button_zhifubao).performClick();
        assertEquals("该功能正在开发中", ShadowToast.getTextOfLatestToast());
        payment.getView().findViewById(R.id.button_yunbi).performClick();
        assertEquals("该功能正在开发中", ShadowToast.getTextOfLatestToast());
        // The purchase button still reads its unbought label after both taps.
        assertEquals("购买", ((Button) detail.findViewById(R.id.script_info_purchase)).getText().toString());

        // Plays the billing side: the order number comes from the payment dialog's arguments, and
        // the runner's server marks that order paid.
        BackendRunner.startServer().markOrderPaid(payment.getArguments().getString("orderNo"));
        // Ownership is then checked on the script list of game 101, whose rows must come to show
        // the bought label.
        ListView list = (ListView) HomeJobsTest.fragment(GameInfoJobsTest.openGame(101), ScriptListFragment.class)
                .getView().findViewById(R.id.listview);
        Ui.waitForText(list, "已购买");
    }

    @Test
    public void orderingSignedOutOpensTheSignInDialog() {
        Ui.signOut();
        ScriptInfoActivity detail = detail(1001);
        detail.findViewById(R.id.script_info_purchase).performClick();
        assertTrue(waitForDialog(detail, "login") instanceof LoginDialogFragment);
    }

    @Test
    public void anOrderThatCannotBeSentIsReportedAsAFailedPurchase() throws Exception {
        Ui.signIn();
        ScriptInfoActivity detail = detail(1001);
        // Keeps the current server address so the finally block can restore it.
        String server = System.getProperty(SimpleHttp.SERVER_PROPERTY);
        // Binds a free loopback port and closes it at once, giving an address where nothing
        // listens, so sending the order fails.
        ServerSocket closed = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"));
        closed.close();
        System.setProperty(SimpleHttp.SERVER_PROPERTY, "http://127.0.0.1:" + closed.getLocalPort());
        try {
            detail.findViewById(R.id.script_info_purchase).performClick();
            Ui.waitForToast("购买失败");
        } finally {
            System.setProperty(SimpleHttp.SERVER_PROPERTY, server);
        }
        // A failed order leaves the button on its unbought label.
        assertEquals("购买", ((Button) detail.findViewById(R.id.script_info_purchase)).getText().toString());
    }
}
