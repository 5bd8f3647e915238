/*
 * Shows the topic list of one forum board and lets the user follow the board or publish a topic.
 * initUI reads the board id, title and picture from the launching Intent and registers with the
 * GroupTopicManager singleton. initData then asks for the first topic page and the follower count.
 * Every server answer comes back through onCallBack (or onError), which picks the case by the
 * entity's key. Pull-down refresh reloads page one, while reaching the list end loads the next
 * page; page one replaces the list and later pages append to it. Follow state is kept per board in
 * shared preferences and shown before the server replies, with the counter disabled until the
 * reply arrives.
 */
package com.snail.snailkeytool.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.achep.header2actionbar.FadingActionBarHelper;
import com.snail.Info.BaseJsonEntity;
import com.snail.InfoManager.CallBackInfo;
import com.snail.snailkeytool.Fragment.user.LoginDialogFragment;
import com.snail.snailkeytool.R;
import com.snail.snailkeytool.adapter.TopicListViewAdapter;
import com.snail.snailkeytool.bean.YdlPage;
import com.snail.snailkeytool.bean.topic.YdlBoardAttentions;
import com.snail.snailkeytool.bean.topic.YdlTopic;
import com.snail.snailkeytool.common.MsgCode;
import com.snail.snailkeytool.manage.ImageLoaderManager;
import com.snail.snailkeytool.manage.data.GroupTopicManager;
import com.snail.snailkeytool.manage.data.UserDataManager;
import com.snail.snailkeytool.utils.Constants;
import com.snail.snailkeytool.utils.NetworkUtils;
import com.snail.snailkeytool.utils.PreferencesUtils;
import com.snail.snailkeytool.utils.SortList;
import com.snail.snailkeytool.utils.Utils;
import com.snail.weight.UpPullListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 话题列表
 */

public class TopicActivity extends SwipeBackBaseActivity implements CallBackInfo, SwipeRefreshLayout.OnRefreshListener, UpPullListView.UpPullListViewRefreshCallback, View.OnClickListener, AdapterView.OnItemClickListener {


    /**
     * Controls the action bar's fade over the header image; onCreate sets its alpha to 0, so the
     * bar starts fully transparent.
     */
    private FadingActionBarHelper mFadingActionBarHelper;
    /**
     * 用于显示列表内容
     */
    private UpPullListView lv_strategy;
    /**
     * 布局下拉刷新控件
     */
    private SwipeRefreshLayout swipeLayout;

    /**
     * 发布话题
     */
    private Button btn_publish_topic;

    /**
     * 话题列表
     */
    private List<YdlTopic.YdlBbsTopicVO> topicList = new ArrayList<YdlTopic.YdlBbsTopicVO>();

    /**
     * 话题列表适配器
     */
    private TopicListViewAdapter topicAdapter;

    /**
     * 图片
     */
    private ImageView iv_image;

    /**
     * 是否已经收藏
     */
    private boolean isFocusedBoard;

    /**
     * 收藏数量
     */
    private TextView title_store_num;

    /**
     * 话题数量
     */
    private TextView topics_num;

    /**
     * The launching Intent, kept so initUI can read the NId, SName and SPic extras; onClick
     * declares its own local intent that shadows this field.
     */
    private Intent intent;

    /**
     * nid
     */
    private long boardId;
    /**
     * title
     */
    private String title;
    /**
     * pic
     */
    private String pic;

    /**
     * 第三方登陆Dialog
     */
    private LoginDialogFragment loginDialogFragment;

    /**
     * Order matters: the fading helper wraps the bar before the layout is set, and initUI must run
     * before initData because initData sends boardId, which initUI reads.
     */
    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActionBar.setDisplayShowHomeEnabled(false);
        mActionBar.setDisplayHomeAsUpEnabled(true);
        mFadingActionBarHelper = new FadingActionBarHelper(mActionBar, getResources().getDrawable(R.drawable.actionbar_background));
        setContentView(R.layout.fragment_group_topic);
        initUI();
        initData();
        mFadingActionBarHelper.setActionBarAlpha(0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerCallBackInfo in initUI, so that registration with the singleton
        // manager does not outlive this activity.
        GroupTopicManager.getInstance().unregisterCallBackInfo(this);
    }

    private void initData() {
        getFirstPageHttpData();
    }


    /**
     * 获取第一页的数据
     */
    private void getFirstPageHttpData() {
        // Two requests go out, the topic page and the follower count, and both answers arrive
        // separately in onCallBack. When offline, only the pull-down spinner is stopped and the
        // current list stays as it is.
        if (NetworkUtils.isNetworkAvailable(this)) {
            GroupTopicManager.getInstance().loadData(boardId);
            GroupTopicManager.getInstance().getAttentionNumber(boardId);
        } else {
            dismissRefreshingLayout();
        }
    }


    /**
     * 获取其它页的数据
     */
    private void getOtherPageHttpData() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            // Shows the loading state in the list footer before the next-page request; when
            // offline the footer shows failure instead.
            lv_strategy.setIsRefreshing();
            GroupTopicManager.getInstance().loadData(Utils.PAGE_SIZE, boardId);
        } else {
            lv_strategy.setRefreshingFailure();
        }
    }

    /**
     * 初始化
     */
    private void initUI() {
        GroupTopicManager.getInstance().registerCallBackInfo(this);
        intent = getIntent();
        // Defaults to 0 when the extra is missing, and that 0 is then sent in every request and
        // used in the preference key.
        boardId = intent.getLongExtra("NId", 0);
        title = intent.getStringExtra("SName");
        pic = intent.getStringExtra("SPic");
        // The action bar title is replaced only when a non-empty board name was passed in.
        if (!TextUtils.isEmpty(title)) {
            getActionBar().setTitle(title);
        }
        lv_strategy = (UpPullListView) findViewById(R.id.lv_strategy);
        swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        btn_publish_topic = (Button) findViewById(R.id.btn_publish_topic);
        iv_image = (ImageView) findViewById(R.id.iv_image);
        if (!TextUtils.isEmpty(pic)) {
            // The picture extra is a relative path, which is appended to a fixed host before
            // loading it into the header image.
            ImageLoaderManager.getInstace().getImageLoader(this).displayImage("http://res.gameforum.example" + pic, iv_image);
        }

        topics_num = (TextView) findViewById(R.id.topics_num);
        title_store_num = (TextView) findViewById(R.id.title_store_num);
        title_store_num.setOnClickListener(this);
        btn_publish_topic.setOnClickListener(this);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorScheme(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        lv_strategy.setOnUpPullListener(this);
        lv_strategy.setOnItemClickListener(this);
        // Follow state is a local boolean under the key "board_focus_" plus the board id, for
        // example "board_focus_42" for board 42, with false as the default. It picks the stored
        // icon or the plus icon for the counter.
        isFocusedBoard = PreferencesUtils.getBooleanPreference(this, "information_shared_preferences", "board_focus_" + boardId, false);
        if (isFocusedBoard) {
            Drawable drawable = getResources().getDrawable(R.drawable.stored_icon);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            title_store_num.setCompoundDrawables(drawable, null, null, null);
        } else {
            Drawable drawable = getResources().getDrawable(R.drawable.plus_icon);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            title_store_num.setCompoundDrawables(drawable, null, null, null);
        }
    }

    /**
     * 上拉刷新
     */
    @Override
    public void onRefreshOfUpPullListView() {
        // Skips the next-page load while a pull-down refresh of page one is running, so the two
        // loads do not overlap.
        if (!swipeLayout.isRefreshing()) {
            getOtherPageHttpData();
        }
    }

    private void dismissRefreshingLayout() {
        // Guarded so it can be called whether or not a refresh is running.
        if (swipeLayout.isRefreshing()) {
            swipeLayout.setRefreshing(false);
        }
    }

    @Override
    public void onError(CallBackInfo.ERRORTYPE errortype, BaseJsonEntity errorBaseJsonEntity) {
        // Any error stops the pull-down spinner. The footer shows failure only for the topic-list
        // request, and the follow counter is re-enabled for a failed follow or unfollow, because
        // onClick disabled it while waiting.
        dismissRefreshingLayout();
        if (errorBaseJsonEntity != null && "http://api.gamehub.example/cloudlevel/mobile/bbs/topics".equals(errorBaseJsonEntity.getBaseJsonKey())) {
            lv_strategy.setRefreshingFailure();
        }
        if (errorBaseJsonEntity != null && "http://api.gamehub.example/cloudlevel/mobile/bbs/user/unAttBoard".equals(errorBaseJsonEntity.getBaseJsonKey())) {
            title_store_num.setEnabled(true);
        }
        if (errorBaseJsonEntity != null && "http://api.gamehub.example/cloudlevel/mobile/bbs/user/attBoard".equals(errorBaseJsonEntity.getBaseJsonKey())) {
            title_store_num.setEnabled(true);
        }
    }

    @Override
    public void onCallBack(BaseJsonEntity baseJsonEntity) {
        // A null entity is treated as a network error, so the spinner, the list footer and the
        // follow counter are all reset at once.
        if (baseJsonEntity == null) {               // 网络错误
            dismissRefreshingLayout();
            lv_strategy.setRefreshingFailure();
            title_store_num.setEnabled(true);
        } else if ("http://api.gamehub.example/cloudlevel/mobile/bbs/getAttentions".equals(baseJsonEntity.getBaseJsonKey())) {
            YdlBoardAttentions boardAttentions = (YdlBoardAttentions) baseJsonEntity;
            // The count is shown as the counter's text; onClick later parses this same text with
            // Integer.parseInt to add or subtract one.
            title_store_num.setText(boardAttentions.getVal());
        } else if ("http://api.gamehub.example/cloudlevel/mobile/bbs/topics".equals(baseJsonEntity.getBaseJsonKey())) {
            dismissRefreshingLayout();
            // A response code other than success is shown as a footer failure, and the existing
            // list is kept.
            if (!MsgCode.SUCCESS.equals(baseJsonEntity.getCode())) {
                lv_strategy.setRefreshingFailure();
            } else {
                YdlTopic ydlTopic = (YdlTopic) baseJsonEntity;
                List<YdlTopic.YdlBbsTopicVO> topics = ydlTopic.getList().getData();
                YdlPage page = ydlTopic.getList().getPage();
                // An empty page or missing paging info is ignored, leaving the current list
                // unchanged.
                if (topics != null && topics.size() != 0 && page != null) {
                    if (page.getITotalRowCount() != null) {
                        topics_num.setText("共有" + page.getITotalRowCount() + "个话题");
                    }
                    // A request for the last page ends paging. For example, page 3 of 3 marks no
                    // more data and removes the footer, while page 2 of 3 makes sure a footer
                    // exists for the next pull.
                    if (page.getIRequestPageNum() >= page.getITotalPageCount()) {
                        lv_strategy.setNoMoreData();
                        if (lv_strategy.isHasFooter()) {
                            lv_strategy.removeFooterView();
                        }
                    } else {
                        if (!lv_strategy.isHasFooter()) {
                            lv_strategy.addFooterView();
                        }
                    }
                    // Page one clears the list and builds a new adapter. Later pages append to the
                    // same list instance and notify the adapter that the page-one branch created.
                    if (page.getIRequestPageNum() == 1) {
                        topicList.clear();
                        topicList.addAll(topics);
                        topicAdapter = new TopicListViewAdapter(TopicActivity.this, topicList);
                        lv_strategy.setAdapter(topicAdapter);
                    } else {
                        topicList.addAll(topics);
                        topicAdapter.notifyDataSetChanged();
                    }
                }
            }
        } else if ("http://www.assistant-api.example/cloudlevel/mobile/bbs/user/addTopic".equals(baseJsonEntity.getBaseJsonKey())) {
        } else if ("http://api.gamehub.example/cloudlevel/mobile/bbs/user/attBoard".equals(baseJsonEntity.getBaseJsonKey())) {
            // The server confirmed the follow, so the counter, disabled in onClick, can be tapped
            // again.
            title_store_num.setEnabled(true);
        } else if ("http://api.gamehub.example/cloudlevel/mobile/bbs/user/unAttBoard".equals(baseJsonEntity.getBaseJsonKey())) {
            title_store_num.setEnabled(true);
        }
    }

    @Override
    public void onRefresh() {
        // If the manager reports that a next-page load is in progress, the pull-down gesture is
        // cancelled at once instead of starting a second load.
        if (GroupTopicManager.getInstance().isLoadOtherPage()) {
            swipeLayout.setRefreshing(false);
        } else {
            getFirstPageHttpData();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (loginDialogFragment != null) {
            // Forwards every result to the login dialog opened by onClick before checking the
            // result code, so a third-party login started there can finish.
            loginDialogFragment.callSinaWeiboLoginButtonOnActivityResult(requestCode, resultCode, data);
        }

        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case Constants.ActivityResultCode.ADD_TOPIC: // 发布话题
                    // A published topic comes back as a serializable extra. It is appended, and
                    // then the whole list is sorted on getDTime in descending order, so the new
                    // topic takes its place by time rather than staying at the end.
                    YdlTopic.YdlBbsTopicVO theNewTopic = (YdlTopic.YdlBbsTopicVO) data.getSerializableExtra("new_topic");
                    if (theNewTopic == null) {
                        return;
                    }
                    if (topicList == null) {
                        return;
                    }
                    topicList.add(theNewTopic);
                    SortList<YdlTopic.YdlBbsTopicVO> sortList = new SortList<YdlTopic.YdlBbsTopicVO>();
                    sortList.Sort(topicList, "getDTime", "desc");
                    // No adapter exists yet if no page has loaded, so one is created here from the
                    // same list.
                    if (topicAdapter != null) {
                        topicAdapter.notifyDataSetChanged();
                    } else {
                        topicAdapter = new TopicListViewAdapter(TopicActivity.this, topicList);
                        lv_strategy.setAdapter(topicAdapter);
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Both actions need a logged-in user, judged by a non-empty openId. Otherwise a toast and
        // a login dialog are shown, and the dialog is kept in a field for onActivityResult.
        if (!TextUtils.isEmpty(UserDataManager.getInstance().getOpenId())) {
            switch (v.getId()) {
                case R.id.title_store_num:
                    // Re-reads the preference on each click instead of trusting the field, so the
                    // toggle follows the stored state.
                    isFocusedBoard = PreferencesUtils.getBooleanPreference(this, "information_shared_preferences", "board_focus_" + boardId, false);
                    if (isFocusedBoard) {
                        if (!TextUtils.isEmpty(title_store_num.getText().toString())) {
                            // Unfollowing is skipped when the shown count is 0 or less. For
                            // example, "0" returns without any change, while "12" becomes "11".
                            if (Integer.parseInt(title_store_num.getText().toString()) <= 0) {
                                return;
                            }
                            // The preference, count and icon change before the server answers. The
                            // counter is then disabled until the unfollow callback or an error
                            // enables it again, which blocks repeated taps in between.
                            PreferencesUtils.setBooleanPreference(this, "information_shared_preferences", "board_focus_" + boardId, false);
                            int focusNum = Integer.parseInt(title_store_num.getText().toString());
                            title_store_num.setText("" + (--focusNum));
                            Drawable drawable = getResources().getDrawable(R.drawable.plus_icon);
                            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                            title_store_num.setCompoundDrawables(drawable, null, null, null);
                            GroupTopicManager.getInstance().unfocusBoard(boardId);
                            title_store_num.setEnabled(false);
                        }
                    } else {
                        if (!TextUtils.isEmpty(title_store_num.getText().toString())) {
                            // Following mirrors the unfollow branch. For example, "12" becomes
                            // "13", the stored icon is shown, and the counter waits disabled for
                            // the follow callback.
                            PreferencesUtils.setBooleanPreference(this, "information_shared_preferences", "board_focus_" + boardId, true);
                            int focusNum = Integer.parseInt(title_store_num.getText().toString());
                            title_store_num.setText("" + (++focusNum));
                            Drawable drawable = getResources().getDrawable(R.drawable.stored_icon);
                            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                            title_store_num.setCompoundDrawables(drawable, null, null, null);
                            GroupTopicManager.getInstance().focusBoard(boardId);
                            title_store_num.setEnabled(false);
                        }
                    }
                    break;
                case R.id.btn_publish_topic:
                    // Passes the board id as NId; the new topic returns through onActivityResult
                    // under ADD_TOPIC.
                    Intent intent = new Intent(this, AddTopicActivity.class);
                    intent.putExtra("NId", boardId);
                    startActivityForResult(intent, Constants.ActivityResultCode.ADD_TOPIC);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    break;
            }
        } else {
            Utils.showToast(this, R.string.please_login_first);
            loginDialogFragment = LoginDialogFragment.newInstance();
            loginDialogFragment.show(getSupportFragmentManager(), "dialog");
        }


    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // An empty list ends the click early; otherwise the clicked position is used directly as
        // the index into topicList.
        if (topicList == null || topicList.size() <= 0) {
            return;
        }
        YdlTopic.YdlBbsTopicVO topic = topicList.get(position);
        Intent intent = new Intent(this, ReplyActivity.class);
        // The reply screen gets the topic id, this board's title and the whole topic object.
        intent.putExtra("NId", topic.getNId());
        intent.putExtra("STitle", title);
        intent.putExtra("Topic", topic);
        startActivity(intent);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }
}
