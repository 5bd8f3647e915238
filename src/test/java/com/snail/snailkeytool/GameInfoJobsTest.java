/*
 * Exercises the game detail screen and its script list. launch runs SplashActivity before each
 * test, and openGame starts GameInfoActivity for a game id through HomeJobsTest.open. The tests
 * then read the GameIntroduce and ScriptListFragment pages, which they find with
 * HomeJobsTest.fragment. openScriptOfRow clicks a list row, checks that the started intent targets
 * ScriptInfoActivity and opens it, so detail tests reach the purchase button through the list.
 * Answers arrive asynchronously, so the tests wait on text and visibility before asserting.
 */
package com.snail.snailkeytool;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.snail.snailkeytool.Fragment.gameinfo.GameIntroduce;
import com.snail.snailkeytool.Fragment.gameinfo.ScriptListFragment;
import com.snail.snailkeytool.activity.GameInfoActivity;
import com.snail.snailkeytool.activity.ScriptInfoActivity;
import com.snail.snailkeytool.activity.SplashActivity;
import com.snail.snailkeytool.bean.game.Scripts;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The screen is 480 x 800, the resolution of the stand-in backend's first scripts. */
@RunWith(BackendRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class GameInfoJobsTest {

    @Before
    public void launch() {
        // setup takes the start-up screen through create, start and resume before every test, so
        // each test begins after the app's launch screen has run.
        Robolectric.buildActivity(SplashActivity.class).setup();
    }

    static GameInfoActivity openGame(int gameId) {
        // GameInfoActivity reads the game id as an int extra; the tests use 101 and 102.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameInfoActivity.class).putExtra("game_id", gameId);
        return HomeJobsTest.open(GameInfoActivity.class, intent);
    }

    static ScriptInfoActivity openScriptOfRow(GameInfoActivity game, int row) {
        ListView list = (ListView) HomeJobsTest.fragment(game, ScriptListFragment.class).getView().findViewById(R.id.listview);
        // The item click passes no view and uses the row as both position and id; the list's click
        // handling must then start the detail screen.
        list.performItemClick(null, row, row);
        // The application's shadow records started activities. If nothing was started, the null
        // intent makes the next line fail.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ScriptInfoActivity.class.getName(), next.getComponent().getClassName());
        return HomeJobsTest.open(ScriptInfoActivity.class, next);
    }

    @Test
    public void gameDetailsShowNameAndDescriptionUnderTwoTabs() {
        final GameInfoActivity game = openGame(101);
        View intro = HomeJobsTest.fragment(game, GameIntroduce.class).getView();
        // The description loads asynchronously, so it is awaited before the name and platform are
        // checked in the same view.
        Ui.waitForText(intro, "在云上经营你的农场。");
        assertTrue(Ui.texts(intro).contains("Sky Farm 天空农场"));
        assertTrue(Ui.texts(intro).contains("android"));
        assertEquals("Sky Farm 天空农场", game.getActionBar().getTitle().toString());
        String tabs = Ui.texts(game.findViewById(R.id.tabs));
        assertTrue(tabs, tabs.contains("游戏介绍") && tabs.contains("脚本列表"));
    }

    @Test
    public void scriptListShowsTheScriptsOfTheChosenResolutionWithTheirStatus() {
        Ui.signOut();
        GameInfoActivity game = openGame(101);
        View page = HomeJobsTest.fragment(game, ScriptListFragment.class).getView();
        final Spinner resolutions = (Spinner) page.findViewById(R.id.game_script_spinner);
        ListView list = (ListView) page.findViewById(R.id.listview);
        Ui.waitForText(list, "自动订单");
        String rows = Ui.texts(list);
        // Signed out, the first resolution's list shows both scripts, one marked 限免 and one priced
        // ￥6.
        assertTrue(rows, rows.contains("自动收获") && rows.contains("限免") && rows.contains("￥6"));
        assertTrue(Ui.texts(page).contains("共2个脚本"));
        // The first spinner entry reads 800x480 before the game's own resolutions arrive; the wait
        // then expects three entries.
        assertEquals("800x480", resolutions.getItemAtPosition(0));
        Ui.idleUntil("the game's resolutions", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return resolutions.getCount() == 3;
            }
        });

        // Choosing the second resolution reloads the list: 自动收获 HD appears and 自动订单 is gone.
        resolutions.setSelection(1);
        Ui.waitForText(list, "自动收获 HD");
        assertEquals("1280x720", resolutions.getSelectedItem());
        assertTrue(!Ui.texts(list).contains("自动订单"));
    }

    /** A script list answer of more than twenty scripts lists them all; only the first twenty carry a rank badge. */
    @Test
    public void moreThanTwentyScriptsAreAllListed() {
        Ui.signOut();
        GameInfoActivity game = openGame(101);
        ScriptListFragment page = HomeJobsTest.fragment(game, ScriptListFragment.class);
        ListView list = (ListView) page.getView().findViewById(R.id.listview);
        Ui.waitForText(list, "自动订单");
        // Gson parses an answer that reports 21 rows in total and carries 21 rows from
        // AppSteps.scriptRows. It is handed to onCallBack directly, as if it came from the script
        // request named in setBaseJsonKey.
        Scripts answer = new Gson().fromJson("{\"code\":\"0\",\"list\":{\"page\":{\"ITotalRowCount\":21},\"data\":"
                + AppSteps.scriptRows(21) + "}}", Scripts.class);
        answer.setBaseJsonKey("http://www.appserver.example/cloudlevel/mobile/assistant/script");
        page.onCallBack(answer);
        assertTrue(Ui.texts(page.getView()).contains("共21个脚本"));
        // getView with a null convertView builds fresh rows. Index 19, the twentieth script, has a
        // rank badge; index 20, the twenty-first, has none and still shows 脚本 21.
        assertNotNull(((ImageView) list.getAdapter().getView(19, null, list).findViewById(R.id.script_item_position)).getDrawable());
        View last = list.getAdapter().getView(20, null, list);
        assertEquals("脚本 21", ((TextView) last.findViewById(R.id.script_item_name)).getText().toString());
        assertNull(((ImageView) last.findViewById(R.id.script_item_position)).getDrawable());
    }

    @Test
    public void askingForAScriptIsSentOncePerGame() {
        Ui.signIn();
        GameInfoActivity game = openGame(102);
        View page = HomeJobsTest.fragment(game, ScriptListFragment.class).getView();
        final View ask = page.findViewById(R.id.need_this_layout);
        Ui.idleUntil("the ask button", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ask.getVisibility() == View.VISIBLE;
            }
        });
        // Asking hides the ask layout once the request is accepted, with a 需求已提交 toast.
        page.findViewById(R.id.need_this).performClick();
        Ui.idleUntil("the request sent", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ask.getVisibility() == View.GONE;
            }
        });
        assertEquals("需求已提交", ShadowToast.getTextOfLatestToast());

        // Game 102 is opened again on a new screen. After its empty list loads and a half-second
        // pause, the ask layout must still be hidden.
        View again = HomeJobsTest.fragment(openGame(102), ScriptListFragment.class).getView();
        Ui.waitForText(again, "共0个脚本");
        try {
            Ui.settle(500);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        assertEquals(View.GONE, again.findViewById(R.id.need_this_layout).getVisibility());
    }

    @Test
    public void scriptDetailShowsTheScriptAndAFreeOneIsGrantedAtOnce() {
        Ui.signIn();
        GameInfoActivity game = openGame(101);
        ListView list = (ListView) HomeJobsTest.fragment(game, ScriptListFragment.class).getView().findViewById(R.id.listview);
        // Waiting for 限免 ensures the list has loaded before row 0 is opened.
        Ui.waitForText(list, "限免");
        ScriptInfoActivity detail = openScriptOfRow(game, 0);
        View screen = detail.getWindow().getDecorView();
        Ui.waitForText(screen, "自动收获成熟作物");
        assertTrue(Ui.texts(screen).contains("800x480"));
        final Button buy = (Button) detail.findViewById(R.id.script_info_purchase);
        assertEquals("购买", buy.getText().toString());

        // Buying turns the button text from 购买 to 续费 with a 购买成功 toast, and the game's list, still
        // open behind, marks the row 已购买.
        buy.performClick();
        Ui.idleUntil("the script granted", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "续费".equals(buy.getText().toString());
            }
        });
        assertEquals("购买成功", ShadowToast.getTextOfLatestToast());
        Ui.waitForText(list, "已购买");
    }
}
