/*
 * Robolectric tests for search. They cover the search page opened from the main screen's menu,
 * with its autocomplete field, its history and hot-game groups and its results list. They also
 * cover SearchResultActvity, reached through an ACTION_SEARCH intent, and the 20-character limit
 * of the field. openSearch() goes from MainActivity to SearchActivity by the menu item and builds
 * the page with the intent the menu started. field() and groups() find the views that the tests
 * drive. children() turns a group of the expandable list into strings for comparison.
 */
package com.snail.snailkeytool;

import android.app.Activity;
import android.app.SearchManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.snail.snailkeytool.activity.GameInfoActivity;
import com.snail.snailkeytool.activity.MainActivity;
import com.snail.snailkeytool.activity.SearchActivity;
import com.snail.snailkeytool.activity.SearchResultActvity;
import com.snail.snailkeytool.activity.SplashActivity;
import com.snail.snailkeytool.bean.script.SearchScript;
import com.snail.snailkeytool.manage.data.GuessLikeGameManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(BackendRunner.class)
public class SearchJobsTest {

    /** J17: the search page from the main screen's search menu offers names, hot games and history. */
    @Test
    public void searchPageOffersGameNamesAndHotGames() {
        final SearchActivity search = openSearch();
        final AutoCompleteTextView text = field(search);
        Ui.idleUntil("game names", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The adapter is set only once the game names have arrived, so a null adapter
                // means the names are not loaded yet.
                return text.getAdapter() != null;
            }
        });
        ExpandableListAdapter groups = groups(search).getExpandableListAdapter();
        // No search has been made yet, so only one group is listed, and it is read as group 0.
        assertEquals(1, groups.getGroupCount());
        assertTrue(children(groups, 0).contains("Dragon Keep 龙堡"));

        // Lower-case "dragon" has to suggest "Dragon Keep 龙堡", so suggestions match regardless of
        // letter case.
        text.setText("dragon");
        Ui.idleUntil("suggestions", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // AutoCompleteTextView filters off the calling thread, so the count is polled
                // until the single match appears.
                return text.getAdapter().getCount() == 1;
            }
        });
        assertEquals("Dragon Keep 龙堡", text.getAdapter().getItem(0));
    }

    /** J18: a search lists the matching games and a row opens the game's page. */
    @Test
    public void searchListsGamesAndOpensOne() {
        SearchActivity search = openSearch();
        final ListView results = (ListView) search.findViewById(R.id.listview);
        // The query carries spaces on both sides, yet exactly one game must be found, so the
        // spaces must not stop the match.
        field(search).setText("  puzzle ");
        search.getActionBar().getCustomView().findViewById(R.id.search_start).performClick();
        Ui.idleUntil("results", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return results.getAdapter().getCount() == 1;
            }
        });
        Ui.waitForText(results, "Puzzle Road 拼图之路");

        // Clicks row 0 with id 0; the started intent is read from the activity's shadow, not from
        // a new screen.
        results.performItemClick(results.getChildAt(0), 0, 0);
        Intent next = shadowOf(search).getNextStartedActivity();
        assertEquals(GameInfoActivity.class.getName(), next.getComponent().getClassName());
        // Game 103 is the id carried by the "Puzzle Road" row found above.
        assertEquals(103, next.getIntExtra("game_id", 0));
    }

    /** J19: the system search opens the manifest's default searchable, which lists the scripts for the key at this screen's resolution; a second key replaces them. */
    @Test
    @Config(qualifiers = "w480dp-h800dp-mdpi")
    public void searchIntentListsScriptsForThisResolution() throws Exception {
        // The app's launch screen is run first, as in the other search-result test.
        start(Robolectric.buildActivity(SplashActivity.class));
        Context app = RuntimeEnvironment.getApplication();
        // Reads the default_searchable meta-data from the manifest's application entry, the way
        // the system picks the activity for a search.
        String searchable = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA)
                .metaData.getString("android.app.default_searchable");
        // createRelative joins the package name to the meta-data value, so a value starting with
        // "." resolves inside the app's package.
        Intent intent = new Intent(Intent.ACTION_SEARCH).setComponent(ComponentName.createRelative(app.getPackageName(), searchable))
                .putExtra(SearchManager.QUERY, "自动");
        // Resolving the intent checks that the manifest entry names SearchResultActvity.
        ResolveInfo target = app.getPackageManager().resolveActivity(intent, 0);
        assertEquals(SearchResultActvity.class.getName(), target.activityInfo.name);

        ActivityController<SearchResultActvity> screen = Robolectric.buildActivity(SearchResultActvity.class, intent);
        SearchResultActvity result = start(screen);
        final ListView list = (ListView) result.findViewById(R.id.listview);
        Ui.idleUntil("scripts", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getCount() > 0;
            }
        });
        // The screen's title is the query key.
        assertEquals("自动", result.getTitle().toString());
        String shown = Ui.texts(list);
        assertTrue(shown, shown.contains("自动收获") && shown.contains("自动订单") && shown.contains("自动过关"));
        assertEquals(3, list.getAdapter().getCount());

        // newIntent hands the second key to the same activity instance, so the same list view must
        // show the new results.
        screen.newIntent(new Intent(intent).putExtra(SearchManager.QUERY, "过关"));
        Ui.idleUntil("the second key's scripts", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits for the count to leave 3; the key "过关" matches one script, so the count
                // settles at 1.
                return list.getAdapter().getCount() != 3;
            }
        });
        assertEquals("过关", result.getTitle().toString());
        assertEquals(1, list.getAdapter().getCount());
    }

    /** A search answer of more than twenty scripts lists them all; only the first twenty carry a rank badge. */
    @Test
    @Config(qualifiers = "w480dp-h800dp-mdpi")
    public void moreThanTwentyScriptsFoundAreAllListed() {
        start(Robolectric.buildActivity(SplashActivity.class));
        SearchResultActvity result = start(Robolectric.buildActivity(SearchResultActvity.class,
                new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "自动")));
        final ListView list = (ListView) result.findViewById(R.id.listview);
        Ui.idleUntil("scripts", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getCount() > 0;
            }
        });
        // Feeds a 21-row answer straight into the screen's callback, in the JSON shape the search
        // answer takes: code "0" with rows under list.data.
        result.onCallBack(new Gson().fromJson("{\"code\":\"0\",\"list\":{\"data\":" + AppSteps.scriptRows(21) + "}}", SearchScript.class));
        assertEquals(21, list.getAdapter().getCount());
        // Index 19 is the twentieth row, the last one with a rank badge; getView with a null
        // convertView builds a fresh row.
        assertNotNull(((ImageView) list.getAdapter().getView(19, null, list).findViewById(R.id.script_item_position)).getDrawable());
        View last = list.getAdapter().getView(20, null, list);
        assertEquals("脚本 21", ((TextView) last.findViewById(R.id.script_item_name)).getText().toString());
        // Index 20, the twenty-first row, has its name but no rank drawable.
        assertNull(((ImageView) last.findViewById(R.id.script_item_position)).getDrawable());
    }

    /** History keeps the five newest distinct searches, newest first, above the hot games, both open; a history row searches again. */
    @Test
    public void historyKeepsFiveNewestFirst() {
        SearchActivity search = openSearch();
        AutoCompleteTextView text = field(search);
        // Trace: after "a" to "f" only five are kept, newest first (f, e, d, c, b), and "a" is
        // dropped. Searching "c" again moves it to the front instead of adding a duplicate, giving
        // c, f, e, d, b.
        for (String query : new String[] {"a", "b", "c", "d", "e", "f", "c"}) {
            text.setText(query);
            search.getActionBar().getCustomView().findViewById(R.id.search_start).performClick();
        }
        // History is read with the field emptied, the state in which the test expects both groups
        // to be listed.
        text.setText("");
        ExpandableListView groups = groups(search);
        assertEquals(Arrays.asList("c", "f", "e", "d", "b"), children(groups.getExpandableListAdapter(), 0));
        assertTrue(groups.isGroupExpanded(0) && groups.isGroupExpanded(1));

        // The packed position for child 1 of group 0 is converted to a flat list position; that
        // child is "f".
        groups.performItemClick(null, groups.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 1)), 0);
        assertEquals("f", text.getText().toString());
        text.setText("");
        // Tapping "f" fills the field and searches again, so "f" moves to the front: f, c, e, d,
        // b.
        assertEquals(Arrays.asList("f", "c", "e", "d", "b"), children(groups.getExpandableListAdapter(), 0));
    }

    /** The search field takes at most 20 characters and says so when more are typed. */
    @Test
    public void searchFieldStopsAtTwentyCharacters() {
        SearchActivity search = openSearch();
        AutoCompleteTextView text = field(search);
        // Typing 23 characters leaves only the first 20.
        text.setText("12345678901234567890123");
        assertEquals(20, text.length());
        // Clears earlier toasts so the assertion below sees only the toast caused by the appended
        // character.
        ShadowToast.reset();
        text.append("x");
        assertEquals(20, text.length());
        assertEquals(search.getString(R.string.edit_content_limit), ShadowToast.getTextOfLatestToast());
    }

    /**
     * setup() runs the activity through create, start and resume before get() returns the
     * instance.
     */
    private static <T extends Activity> T start(ActivityController<T> screen) {
        return screen.setup().get();
    }

    private SearchActivity openSearch() {
        MainActivity main = start(Robolectric.buildActivity(MainActivity.class));
        // Waits until the single GuessLikeGameManager instance holds its guess-like game data, so
        // that data is loaded before the search page opens.
        Ui.idleUntil("hot games on the home page", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return GuessLikeGameManager.getInstance().getGuessLikeGame() != null;
            }
        });
        // The menu click does not open the page; it only records the started intent, which is
        // checked and then built into a SearchActivity.
        shadowOf(main).clickMenuItem(R.id.menu_search);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), next.getComponent().getClassName());
        return start(Robolectric.buildActivity(SearchActivity.class, next));
    }

    private static AutoCompleteTextView field(SearchActivity search) {
        // The search field is not in the content view; it sits in the action bar's custom view.
        return (AutoCompleteTextView) search.getActionBar().getCustomView().findViewById(R.id.search_text);
    }

    private static ExpandableListView groups(SearchActivity search) {
        return (ExpandableListView) search.findViewById(R.id.expandListview);
    }

    private static List<String> children(ExpandableListAdapter adapter, int group) {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < adapter.getChildrenCount(group); i++) {
            // Children are compared through toString(), whatever type the adapter returns.
            names.add(adapter.getChild(group, i).toString());
        }
        return names;
    }
}
