/*
 * Drives the home screen of MainActivity through Robolectric and checks what it shows and opens:
 * the tab pager, the recommend page with its banners and game lists, the category page with its
 * types and games, and how those pages handle failed loads and signing in. Four static helpers are
 * shared with MyScriptJobsTest: open starts a screen, fragment finds a hosted page, count reads
 * list rows, and waitForRows waits on that count. openedGame reads the screen that a tap started.
 * Lists fill asynchronously, so each test waits for text or rows before it reads or taps them.
 */
package com.snail.snailkeytool;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.snail.snailkeytool.Fragment.home.CategoryFragment;
import com.snail.snailkeytool.Fragment.home.HomeFragment;
import com.snail.snailkeytool.Fragment.home.MyScriptFragment;
import com.snail.snailkeytool.Fragment.home.RecommendFragment;
import com.snail.snailkeytool.activity.GameInfoActivity;
import com.snail.snailkeytool.activity.MainActivity;
import com.snail.snailkeytool.manage.data.CategoryListDataManager;
import com.snail.snailkeytool.manage.data.CategoryTypeDataManager;
import com.snail.weight.InfiniteViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(BackendRunner.class)
public class HomeJobsTest {

    /** Starts the screen as Android would. */
    static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() runs the whole start-up lifecycle (create, start, resume, visible), so the
        // returned activity already has its views and fragments.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The first fragment of that type with a view that the activity hosts, at any depth. */
    static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        // Breadth-first search that starts from the top-level fragments and queues each fragment's
        // children, so pages nested inside HomeFragment's pager are found too.
        java.util.ArrayDeque<Fragment> todo = new java.util.ArrayDeque<Fragment>(activity.getSupportFragmentManager().getFragments());
        while (!todo.isEmpty()) {
            Fragment f = todo.poll();
            // The support fragment list can hold null slots for removed fragments.
            if (f == null) {
                continue;
            }
            // A page that is registered but has no view yet, such as an off-screen ViewPager page,
            // is passed over rather than returned.
            if (type.isInstance(f) && f.getView() != null) {
                return type.cast(f);
            }
            // This list can be null when a fragment has no children.
            if (f.getChildFragmentManager().getFragments() != null) {
                todo.addAll(f.getChildFragmentManager().getFragments());
            }
        }
        // Failing here makes the lookup itself an assertion that the page is on screen.
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    static int count(AdapterView<?> list) {
        // This is 0 while no adapter is set, so the waits below can begin before the data arrives.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    static void waitForRows(final AdapterView<?> list, final int rows) {
        Ui.idleUntil(rows + " rows", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // At least, not exactly, so a list that already holds more rows also passes.
                return count(list) >= rows;
            }
        });
    }

    static int openedGame(FragmentActivity from) {
        // getNextStartedActivity removes the intent it returns, so each call checks a different
        // started screen.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GameInfoActivity.class.getName(), next.getComponent().getClassName());
        // If the extra is missing this returns 0, which matches none of the expected game ids.
        return next.getIntExtra("game_id", 0);
    }

    @Test
    public void homeLandsOnRecommendAndItsTabsOpenCategoryAndMyScripts() {
        Ui.signIn();
        MainActivity main = open(MainActivity.class, null);
        HomeFragment home = fragment(main, HomeFragment.class);
        ViewPager pages = (ViewPager) home.getView().findViewById(R.id.viewPager);
        // The first child of the tabs view holds one view per tab, in the order the texts are
        // joined below.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) home.getView().findViewById(R.id.tabs)).getChildAt(0);
        assertEquals("分类\n推荐\n我的脚本\n", Ui.texts(tabs));
        // Home opens on the middle tab, so the recommend page is at index 1.
        assertEquals(1, pages.getCurrentItem());
        // The result is not needed, because fragment() fails if the page has no view.
        fragment(main, RecommendFragment.class);

        tabs.getChildAt(0).performClick();
        assertEquals(0, pages.getCurrentItem());
        fragment(main, CategoryFragment.class);
        tabs.getChildAt(2).performClick();
        assertEquals(2, pages.getCurrentItem());
        assertEquals(View.VISIBLE, fragment(main, MyScriptFragment.class).getView().findViewById(R.id.upPullExpandListview).getVisibility());
    }

    @Test
    public void recommendPageShowsBannersLatestAndGuessedGamesAndTapsOpenTheGame() throws Exception {
        MainActivity main = open(MainActivity.class, null);
        View page = fragment(main, RecommendFragment.class).getView();
        // Waiting for this text first ensures the backend data reached the page before the lists
        // are read.
        Ui.waitForText(page, "Dragon Keep 新脚本");
        ListView latest = (ListView) page.findViewById(R.id.listview);
        AdapterView<?> guess = (AdapterView<?>) page.findViewById(R.id.like_grid);
        // This waits for four rows, one beyond three entries; position 1, tapped below, opens game
        // 101.
        waitForRows(latest, 1 + 3);
        waitForRows(guess, 3);

        // the pictures come from the backend the setting names; the shown banner's title is clear of its dots
        View title = Ui.withText(page, "Sky Farm 上线");
        // The banner image is looked up through the title's parent, so it is the picture of that
        // same banner.
        Ui.waitForPicture((ImageView) ((View) title.getParent()).findViewById(R.id.head_image));
        Ui.waitForPicture((ImageView) latest.getChildAt(1).findViewById(R.id.newscript_icon));
        InfiniteViewPager banners = (InfiniteViewPager) page.findViewById(R.id.pager);
        RadioGroup dots = (RadioGroup) page.findViewById(R.id.head_page_group);
        Ui.assertAbove(title, dots);
        // After the pager moves to page 4 and things settle, the checked dot must be the one at
        // index 4.
        banners.setCurrentItem(4);
        Ui.settle(100);
        assertEquals(dots.getChildAt(4).getId(), dots.getCheckedRadioButtonId());

        latest.performItemClick(null, 1, 0);
        assertEquals(101, openedGame(main));
        // Here position 1 of the grid opens game 102.
        guess.performItemClick(null, 1, 1);
        assertEquals(102, openedGame(main));
    }

    /** The games of a type that failed to load are asked again on the next pull-up. */
    @Test
    public void gamesOfATypeThatFailedToLoadAreAskedAgainOnPullUp() throws Exception {
        // A fresh CategoryListDataManager is made so that games loaded by an earlier test don't
        // satisfy the wait below.
        AppSteps.remakeSingletons(CategoryListDataManager.class);
        MainActivity main = open(MainActivity.class, null);
        View page = fragment(main, CategoryFragment.class).getView();
        ListView types = (ListView) page.findViewById(R.id.category_type_list);
        final ListView games = (ListView) page.findViewById(R.id.category_content_list);
        Ui.waitForText(games, "Dragon Keep 龙堡");
        try (AppSteps.Recorder away = new AppSteps.Recorder()) {
            types.performItemClick(null, 1, 1);
            // While the recorder is open, tapping the second type must send the game-list request
            // with categoryId=2. This is the load that fails, as the test's comment says.
            away.await("GET /cloudlevel/mobile/assistant/gameList", "categoryId=2");
        }
        // Each poll that does not yet find the game pulls the list up once more, so the check
        // passes only after a later request succeeds.
        Ui.idleUntil("the games of the chosen type", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                if (Ui.texts(games).contains("Puzzle Road 拼图之路")) {
                    return true;
                }
                Taps.pullUp(games);
                return false;
            }
        });
    }

    @Test
    public void categoryPageListsTypesAndTheGamesOfTheChosenType() throws Exception {
        MainActivity main = open(MainActivity.class, null);
        View page = fragment(main, CategoryFragment.class).getView();
        ListView types = (ListView) page.findViewById(R.id.category_type_list);
        final ListView games = (ListView) page.findViewById(R.id.category_content_list);
        waitForRows(types, 2);
        Ui.waitForText(games, "Dragon Keep 龙堡");
        assertTrue(!Ui.texts(games).contains("Sky Farm"));

        types.performItemClick(null, 1, 1);
        Ui.waitForText(games, "Puzzle Road 拼图之路");
        assertTrue(Ui.texts(games).contains("Sky Farm 天空农场"));
        // Position 2 of the second type's games opens game 103.
        games.performItemClick(null, 2, 2);
        assertEquals(103, openedGame(main));
    }

    @Test
    public void categoryListThatCannotLoadSaysSo() throws Exception {
        // Both managers are rebuilt so no cached types or games hide the failed load.
        AppSteps.remakeSingletons(CategoryTypeDataManager.class, CategoryListDataManager.class);
        try (AppSteps.Recorder down = new AppSteps.Recorder()) {
            MainActivity main = open(MainActivity.class, null);
            View games = fragment(main, CategoryFragment.class).getView().findViewById(R.id.category_content_list);
            // The page's category request has to be made while the recorder is open, before the
            // failure text is checked.
            down.await("GET /cloudlevel/mobile/assistant/gameCategory");
            Ui.waitForText(games, "加载失败，上拉重试");
        }
    }

    @Test
    public void guessedGamesShowOnceAfterSigningIn() {
        // The user is signed out so the grid first fills without a user.
        Ui.signOut();
        MainActivity main = open(MainActivity.class, null);
        AdapterView<?> guess = (AdapterView<?>) fragment(main, RecommendFragment.class).getView().findViewById(R.id.like_grid);
        waitForRows(guess, 3);
        Ui.signIn();
        // Signing in must not add the three guessed games a second time, so the count stays at 3.
        assertEquals(3, count(guess));
    }
}
