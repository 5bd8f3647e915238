/*
 * Drives a search screen: while the query box is empty, an expandable list shows saved search
 * history and cached popular game names, all groups expanded; once text is typed, a flat list of
 * game search results takes its place. The query box sits in the action bar's custom view, caps
 * its input length and offers auto-complete from a game name list that comes from the cached
 * manager or from a later callback. Submitting a query moves it to the front of a preference
 * string of at most five entries joined by SPLIT, then asks SearchGameDataManager to search.
 * Replies arrive through onCallBack, which tells the name list and the search results apart by
 * their key.
 */
package com.snail.snailkeytool.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.snail.Info.BaseJsonEntity;
import com.snail.InfoManager.CallBackInfo;
import com.snail.snailkeytool.R;
import com.snail.snailkeytool.adapter.SearchAdapter;
import com.snail.snailkeytool.adapter.SearchGameAdapter;
import com.snail.snailkeytool.adapter.SearchHintAdapter;
import com.snail.snailkeytool.bean.game.GameName;
import com.snail.snailkeytool.bean.game.GuessLikeGame;
import com.snail.snailkeytool.bean.game.SearchGame;
import com.snail.snailkeytool.common.MsgCode;
import com.snail.snailkeytool.manage.data.GameNameDataManager;
import com.snail.snailkeytool.manage.data.GuessLikeGameManager;
import com.snail.snailkeytool.manage.data.SearchGameDataManager;
import com.snail.snailkeytool.manage.data.SearchScriptDataManager;
import com.snail.snailkeytool.utils.Constants;
import com.snail.snailkeytool.utils.PreferencesUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 自动补齐的输入框，有搜索历史，热门搜索 <br>
 * 使用ExpandableListView来作为数据显示，游戏名称通过网络搜索
 */
public class SearchActivity extends SwipeBackBaseActivity implements ExpandableListView.OnGroupClickListener, ExpandableListView.OnChildClickListener, CallBackInfo, TextWatcher,
        View.OnClickListener {
    /**
     * Groups shared with SearchAdapter; when the history preference is empty, loadHistory adds
     * nothing, so the popular group becomes index 0.
     */
    public List<List<String>> mValues = new ArrayList<List<String>>();
    private Button mNeedThis;
    private ExpandableListView mExpandableListView;
    private SearchAdapter mSearchAdapter;
    private AutoCompleteTextView mAutoCompleteTextView;
    /**
     * Stays null until the name list is available; setCompleteAdapter is only called once it is
     * set.
     */
    private String[] mGameNames;// 游戏名字
    private ImageView mSearchStart;
    /** 搜索历史的 本地保存 */
    private static final String SEARCH_FILE = "search";
    /**搜索历史的 key  */
    private static final String SEARCH_HISTORY = "search_history";
    /** 分割符 */
    private static final String SPLIT = "&_&";
    /** 显示搜索请求结果的ListView */
    private ListView mListView;
    /** 搜索请求结果的Adapter */
    private SearchGameAdapter mSearchGameAdapter;
    /** 搜索请求返回的结果 */
    private List<SearchGame.SearchGameData> mSearchGameDatas = new ArrayList<SearchGame.SearchGameData>();
    /** 上次Toast 提示框的时间 */
    private long mToastTime = 0l;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActionBar.setDisplayShowHomeEnabled(true);
        mActionBar.setDisplayHomeAsUpEnabled(true);
        setContentView(R.layout.activity_search);
        // loadData runs before initUI so the adapters are built over filled lists and mGameNames
        // is already known; expandAll then reads the group count from that adapter.
        loadData();
        initUI();
        expandAll();
    }

    private void initUI() {
        mActionBar.setDisplayHomeAsUpEnabled(true);
        mNeedThis = (Button)findViewById(R.id.need_this);
        mListView = (ListView)findViewById(R.id.listview);
        mExpandableListView = (ExpandableListView)findViewById(R.id.expandListview);
        mExpandableListView.setGroupIndicator(null);
        mExpandableListView.setOnGroupClickListener(this);
        mExpandableListView.setOnChildClickListener(this);
        mSearchAdapter = new SearchAdapter(mValues);
        mSearchGameAdapter = new SearchGameAdapter(mSearchGameDatas);
        mListView.setAdapter(mSearchGameAdapter);
        mExpandableListView.setAdapter(mSearchAdapter);

        mActionBar.setDisplayShowCustomEnabled(true);
        View customNav = LayoutInflater.from(this).inflate(R.layout.search_title, null); // layout inflate
        mAutoCompleteTextView = (AutoCompleteTextView)customNav.findViewById(R.id.search_text);
        // A threshold of 1 shows suggestions after the first typed character.
        mAutoCompleteTextView.setThreshold(1);
        mAutoCompleteTextView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // The IME Go key runs the same path as tapping the search icon, which is assigned
                // further down in initUI, before any key can be pressed.
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    mAutoCompleteTextView.dismissDropDown();
                    mSearchStart.performClick();
                    handled = true;
                }
                return handled;
            }
        });

        setEditTextInputFilter();
        mAutoCompleteTextView.setTag("mAutoCompleteTextView");
        mListView.setTag("mListView");
        mSearchStart = (ImageView)customNav.findViewById(R.id.search_start);
        mActionBar.setCustomView(customNav);

        mAutoCompleteTextView.addTextChangedListener(this);
        mSearchStart.setOnClickListener(this);
        mNeedThis.setOnClickListener(this);
        mAutoCompleteTextView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The chosen suggestion is already in the box when this runs, so the search uses
                // it.
                mSearchStart.performClick();
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent detailIntent = new Intent(SearchActivity.this, GameInfoActivity.class);
                // The position indexes mSearchGameDatas, the same list that backs
                // mSearchGameAdapter, so the game id matches the tapped row.
                detailIntent.putExtra("game_id", mSearchGameDatas.get(position).getIId());
                startActivity(detailIntent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        // When the names are not cached yet, the auto-complete adapter is set later in onCallBack.
        if (mGameNames != null) {
            setCompleteAdapter();
        }
    }

    /**
     * 设置editext的自动补齐
     */
    private void setCompleteAdapter() {
        SearchHintAdapter<String> searchHintAdapter = new SearchHintAdapter<String>(SearchActivity.this, android.R.layout.simple_list_item_1, mGameNames);
        mAutoCompleteTextView.setAdapter(searchHintAdapter);
    }

    /**
     * 限制输入长度
     */
    private void setEditTextInputFilter() {
        InputFilter[] filters = { new InputFilter.LengthFilter(Constants.TEXT_MAX) {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // The toast shows only when a character is being added to text already at
                // Constants.TEXT_MAX, and at most once per TOAST_DISPLAY_INTERVAL; the super call
                // still does the truncation.
                if (source.length() > 0 && dest.length() == Constants.TEXT_MAX) {
                    if ((System.currentTimeMillis() - mToastTime) > Constants.TOAST_DISPLAY_INTERVAL) {
                        mToastTime = System.currentTimeMillis();
                        Toast.makeText(SearchActivity.this, R.string.edit_content_limit, Toast.LENGTH_SHORT).show();
                    }
                }
                return super.filter(source, start, end, dest, dstart, dend);
            }
        } };
        mAutoCompleteTextView.setFilters(filters);
    }

    /**
     * 加载数据
     * <br> 加载搜索历史、热门搜索、请求搜索建议的数据
     */
    private void loadData() {
        // History loads before popular, so the history group, when present, sits above the popular
        // group.
        loadHistory();
        loadHot();
        loadGameName();
    }

    /**
     * 加载搜索历史
     */
    private void loadHistory() {
        ArrayList<String> data = new ArrayList<String>();
        String local_search_data = PreferencesUtils.getStringPreference(this, SEARCH_FILE, SEARCH_HISTORY, "");
        if (!TextUtils.isEmpty(local_search_data)) {
            // split takes SPLIT as a regular expression; & and _ have no special meaning there, so
            // it splits on the literal text.
            String[] local_data = local_search_data.split(SPLIT);
            final int length = local_data.length;
            int sub_length = length;
            // With more than five entries only the first five are shown, and the preference is
            // rewritten with them; e.g. seven stored entries a to g become a&_&b&_&c&_&d&_&e.
            if (length > 5) {// 超过5个的 只保存前5个
                sub_length = 5;
                String search_history = null;
                for (int i = 0; i < sub_length; i++) {
                    if (search_history == null) {
                        search_history = local_data[i];
                    } else {
                        search_history = search_history + SPLIT + local_data[i];
                        PreferencesUtils.setStringPreference(this, SEARCH_FILE, SEARCH_HISTORY, search_history);
                    }

                }
            }
            for (int i = 0; i < sub_length; i++) {
                String child = local_data[i];
                data.add(child);
            }
            // An empty preference adds no group at all, so the history group is absent rather than
            // shown empty.
            mValues.add(data);
        }
    }

    /**
     * 读取热门搜索数据的本地缓存
     */
    private void loadHot() {
        ArrayList<String> data = new ArrayList<String>();;
        GuessLikeGame guessLikeGame = GuessLikeGameManager.getInstance().getGuessLikeGame();
        if (guessLikeGame != null) {
            List<GuessLikeGame.GuessLikeGameData> list = guessLikeGame.getList().getData();
            for (GuessLikeGame.GuessLikeGameData gameData : list) {
                data.add(gameData.getgName());
            }
        }
        // The popular group is always added, and is empty when the manager has no cached data.
        mValues.add(data);
    }

    /**
     * 加载自动补齐的数据
     */
    private void loadGameName() {
        GameName gameName = GameNameDataManager.getInstance().getGameName();
        // If any level of the cached name list is null, the activity registers for the manager's
        // callback instead; onDestroy unregisters it.
        if (gameName == null || gameName.getList() == null || gameName.getList().getData() == null) {
            GameNameDataManager.getInstance().registerCallBackInfo(SearchActivity.this);
        } else {
            mGameNames = gameName.getList().getData();
        }
    }

    /**
     * 展开所有的group
     */
    private void expandAll() {
        final int groupLength = mSearchAdapter.getGroupCount();
        for (int i = 0; i < groupLength; i++) {
            mExpandableListView.expandGroup(i);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // These calls pair with the registrations in loadGameName and onClick.
        GameNameDataManager.getInstance().unregisterCallBackInfo(SearchActivity.this);
        SearchScriptDataManager.getInstance().unregisterCallBackInfo(SearchActivity.this);
        SearchGameDataManager.getInstance().unregisterCallBackInfo(SearchActivity.this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false shows no options menu.
        return false;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Consuming the click stops groups from collapsing, so the state set by expandAll stays.
        return true;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // setText fires afterTextChanged at once, which makes the result list visible before the
        // search is sent, so onCallBack does not drop the reply.
        String gameName = mSearchAdapter.getChild(groupPosition, childPosition).toString();
        mAutoCompleteTextView.setText(gameName);
        mSearchStart.performClick();
        mAutoCompleteTextView.performCompletion();
        return true;
    }

    @Override
    public void onError(ERRORTYPE e, BaseJsonEntity base) {

    }

    @Override
    public void onCallBack(BaseJsonEntity base) {
        // Replies that are null or lack the success code change nothing.
        if (base == null || TextUtils.isEmpty(base.getCode()) || !base.getCode().equals(MsgCode.SUCCESS)) {
            return;
        }
        // The response key tells which request answered: the game name list fills auto-complete,
        // the game search fills the result list.
        if (base.getBaseJsonKey().equals("http://www.assistant.example/cloudlevel/mobile/assistant/gameNameList")) {
            mGameNames = GameNameDataManager.getInstance().getGameName().getList().getData();
            setCompleteAdapter();
        } else if (base.getBaseJsonKey().equals("http://www.appserver.example/cloudlevel/mobile/assistant/searchGame")) {
            // A search reply that arrives after the box was cleared is dropped, so stale results
            // do not reappear.
            if (mListView.getVisibility() == View.GONE) {
                //如果显示为GONE 则这次的请求不需要处理，直接返回即可、
                return;
            }
            SearchGame searchGame = (SearchGame)base;
            List<SearchGame.SearchGameData> data = searchGame.getList().getData();
            // Results are replaced when the reply is empty or its first entry is non-null; e.g. an
            // empty reply clears earlier results, while a list starting with null leaves them as
            // they are.
            if (data.size() <= 0 || data.get(0) != null) {
                mSearchGameDatas.clear();
                // 上面很多判断，就是为了此处能添加数据做准备
                mSearchGameDatas.addAll(searchGame.getList().getData());
                mSearchGameAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // 当文本的长度为0时，展示搜索历史、热门搜索的界面
        // 这里需要更新
        // 1. 搜索历史
        // 2. 热门搜索
        // 3. 清空搜索建议的数据
        // 4. ExpandedListview 显示，ListView 隐藏
        if (s.length() == 0) {
            // Reloading picks up the query that onClick just saved, so the newest search appears
            // first in history.
            mValues.clear();
            loadHistory();
            loadHot();
            mSearchAdapter.notifyDataSetChanged();
            // The groups may have changed, so they are expanded again as on opening.
            expandAll();
            // Old results are cleared so retyping does not briefly show the previous query's list.
            mSearchGameDatas.clear();
            mSearchGameAdapter.notifyDataSetChanged();
            mExpandableListView.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        } else {
            mExpandableListView.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.search_start:
            String search = mAutoCompleteTextView.getText().toString().trim();
            // An empty or blank query is neither saved nor sent.
            if (TextUtils.isEmpty(search)) {
                break;
            }
            // Moves the caret to the end of the trimmed query; the trimmed length never exceeds
            // the text length, so the index stays in range.
            mAutoCompleteTextView.setSelection(search.length());
            String search_history = PreferencesUtils.getStringPreference(this, SEARCH_FILE, SEARCH_HISTORY, "");
            ArrayList<String> templist = new ArrayList<String>();
            templist.add(search);
            // Builds the new history: the query first, then older entries in order, skipping
            // blanks and duplicates, five at most; e.g. query c with history a&_&c&_&b gives
            // c&_&a&_&b, and an empty preference splits to one blank item that is skipped.
            String[] history = search_history.split(SPLIT);
            for (String item : history) {
                if (TextUtils.isEmpty(item) || templist.contains(item)) {
                    continue;
                }
                if (templist.size() >= 5) {
                    break;
                }
                templist.add(item);
            }
            String search_history_name = null;
            for (int i = 0; i < templist.size(); i++) {
                if (search_history_name == null) {
                    search_history_name = templist.get(i);
                } else {
                    search_history_name = search_history_name + SPLIT + templist.get(i);
                }
                // The preference is written after each appended entry; the last write holds the
                // full list.
                PreferencesUtils.setStringPreference(this, SEARCH_FILE, SEARCH_HISTORY, search_history_name);
            }
            // Registering before loadData lets this activity receive the reply in onCallBack.
            SearchGameDataManager.getInstance().registerCallBackInfo(SearchActivity.this);
            SearchGameDataManager.getInstance().loadData(search);
            break;
        }

    }
}
