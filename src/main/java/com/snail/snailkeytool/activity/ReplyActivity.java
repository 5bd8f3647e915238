/*
 * Shows a topic and its paged replies in one list, loading replies through the GroupReplyManager
 * singleton, which answers through onCallBack and onError after initUI registers this screen.
 * Pull-down reloads page one and pull-up requests the next page. onCallBack replaces the list for
 * page 1, appends later pages, and adds or removes the list footer depending on whether more pages
 * remain. Liking and replying require a logged-in user; a like is recorded on the device and sent
 * to the server, while a new reply comes back through onActivityResult and is appended. onDestroy
 * removes the registration.
 */
package com.snail.snailkeytool.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.snail.Info.BaseJsonEntity;
import com.snail.InfoManager.CallBackInfo;
import com.snail.snailkeytool.Fragment.user.LoginDialogFragment;
import com.snail.snailkeytool.R;
import com.snail.snailkeytool.adapter.ReplyListViewAdapter;
import com.snail.snailkeytool.bean.YdlPage;
import com.snail.snailkeytool.bean.topic.YdlApprovalReply;
import com.snail.snailkeytool.bean.topic.YdlReply;
import com.snail.snailkeytool.bean.topic.YdlTopic;
import com.snail.snailkeytool.common.MsgCode;
import com.snail.snailkeytool.manage.data.GroupReplyManager;
import com.snail.snailkeytool.manage.data.UserDataManager;
import com.snail.snailkeytool.utils.Constants;
import com.snail.snailkeytool.utils.NetworkUtils;
import com.snail.snailkeytool.utils.PreferencesUtils;
import com.snail.snailkeytool.utils.Utils;
import com.snail.weight.UpPullListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 话题回复列表：第一行是话题，其后是回复；可以点赞和回复
 */
public class ReplyActivity extends SwipeBackBaseActivity implements CallBackInfo, SwipeRefreshLayout.OnRefreshListener, UpPullListView.UpPullListViewRefreshCallback, View.OnClickListener {

    /**
     * 用于显示列表内容
     */
    private UpPullListView lv_strategy;
    /**
     * 布局下拉刷新控件
     */
    private SwipeRefreshLayout swipeLayout;
    /**
     * 点赞、回复
     */
    private Button btn_good;
    private Button btn_reply;

    /**
     * 回复列表
     */
    private List<YdlReply.YdlBbsReplyVO> repliesList = new ArrayList<YdlReply.YdlBbsReplyVO>();

    /**
     * 回复列表适配器
     */
    private ReplyListViewAdapter replyAdapter;

    /**
     * 话题
     */
    private YdlTopic.YdlBbsTopicVO topic;
    private long topicId;

    /**
     * 第三方登陆Dialog
     */
    private LoginDialogFragment loginDialogFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mActionBar comes from BaseActivity and is null under a theme without an action bar, so
        // this screen needs a theme that has one.
        mActionBar.setDisplayShowHomeEnabled(false);
        mActionBar.setDisplayHomeAsUpEnabled(true);
        setContentView(R.layout.fragment_group_reply);
        initUI();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        GroupReplyManager.getInstance().unregisterCallBackInfo(this);
    }

    private void initUI() {
        // Registered before initData starts any request, so no answer to this screen's requests
        // arrives before the screen is listening.
        GroupReplyManager.getInstance().registerCallBackInfo(this);
        Intent intent = getIntent();
        topicId = intent.getLongExtra("NId", 0);
        // The topic extra must be present: the adapter, the count updates and the like button all
        // use this object directly.
        topic = (YdlTopic.YdlBbsTopicVO) intent.getSerializableExtra("Topic");
        String title = intent.getStringExtra("STitle");
        if (!TextUtils.isEmpty(title)) {
            mActionBar.setTitle(title);
        }
        lv_strategy = (UpPullListView) findViewById(R.id.lv_strategy);
        swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        btn_good = (Button) findViewById(R.id.btn_good);
        btn_reply = (Button) findViewById(R.id.btn_reply);
        btn_good.setOnClickListener(this);
        btn_reply.setOnClickListener(this);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorScheme(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        lv_strategy.setOnUpPullListener(this);
        // 话题在回复到达之前就显示在第一行
        replyAdapter = new ReplyListViewAdapter(this, topic, repliesList);
        lv_strategy.setAdapter(replyAdapter);
    }

    private void initData() {
        getFirstPageHttpData();
        // 从推荐页进入时话题的点赞数和回复数为0，需要另外获取
        if (!TextUtils.isEmpty(getIntent().getStringExtra("from"))) {
            GroupReplyManager.getInstance().getApprovalReply(topicId);
        }
    }

    /**
     * 获取第一页的数据
     */
    private void getFirstPageHttpData() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            GroupReplyManager.getInstance().loadData(topicId);
        } else {
            // Without a network no request is sent, so no callback will arrive and the pull-down
            // spinner is stopped here instead.
            dismissRefreshingLayout();
        }
    }

    /**
     * 获取其它页的数据
     */
    private void getOtherPageHttpData() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            lv_strategy.setIsRefreshing();
            // The overload taking Utils.PAGE_SIZE is the one used for every page after the first.
            GroupReplyManager.getInstance().loadData(Utils.PAGE_SIZE, topicId);
        } else {
            // Shows the failed state in the list footer without sending a request.
            lv_strategy.setRefreshingFailure();
        }
    }

    /**
     * 上拉加载更多
     */
    @Override
    public void onRefreshOfUpPullListView() {
        // A pull-up is ignored while a pull-down reload is running, so the two loads never start
        // together from here.
        if (!swipeLayout.isRefreshing()) {
            YdlReply ydlReply = GroupReplyManager.getInstance().getmYdlReply();
            // 第一页还没有到达时重新加载第一页
            if (ydlReply == null || ydlReply.getList().getPage() == null) {
                getFirstPageHttpData();
            } else if (ydlReply.getList().getPage().getIRequestPageNum() < ydlReply.getList().getPage().getITotalPageCount()) {
                getOtherPageHttpData();
            }
        }
    }

    private void dismissRefreshingLayout() {
        if (swipeLayout.isRefreshing()) {
            swipeLayout.setRefreshing(false);
        }
    }

    @Override
    public void onRefresh() {
        // While a next-page load is in progress, the pull-down is cancelled at once instead of
        // starting a page-one load alongside it.
        if (GroupReplyManager.getInstance().isLoadOtherPage()) {
            swipeLayout.setRefreshing(false);
        } else {
            getFirstPageHttpData();
        }
    }

    @Override
    public void onError(CallBackInfo.ERRORTYPE errortype, BaseJsonEntity base) {
        dismissRefreshingLayout();
        // Only a failed replies request marks the footer as failed; other failures, such as the
        // count request, only stop the spinner.
        if (base != null && "http://www.gamehelper.example/cloudlevel/mobile/bbs/replies".equals(base.getBaseJsonKey())) {
            lv_strategy.setRefreshingFailure();
        }
    }

    @Override
    public void onCallBack(BaseJsonEntity base) {
        if (base == null) {               // 网络错误
            dismissRefreshingLayout();
            lv_strategy.setRefreshingFailure();
        } else if ("http://www.gamehelper.example/cloudlevel/mobile/bbs/replies".equals(base.getBaseJsonKey())) {
            dismissRefreshingLayout();
            if (!MsgCode.SUCCESS.equals(base.getCode())) {
                lv_strategy.setRefreshingFailure();
            } else {
                // The key check has already matched the replies request, which is what makes this
                // cast to YdlReply hold.
                YdlReply ydlReply = (YdlReply) base;
                List<YdlReply.YdlBbsReplyVO> replies = ydlReply.getList().getData();
                YdlPage page = ydlReply.getList().getPage();
                if (replies != null && page != null) {
                    // 最后一页去掉底部，其余页保留底部以便继续上拉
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
                    // 第一页替换列表，其它页追加
                    if (page.getIRequestPageNum() == 1) {
                        repliesList.clear();
                    }
                    repliesList.addAll(replies);
                    replyAdapter.notifyDataSetChanged();
                }
            }
        } else if ("http://www.gamehelper.example/cloudlevel/mobile/bbs/getTopicCountInfo".equals(base.getBaseJsonKey())) {
            YdlApprovalReply approvalReply = (YdlApprovalReply) base;
            if (MsgCode.SUCCESS.equals(base.getCode()) && approvalReply.getItem() != null) {
                // Replaces the counts of the topic row, which the adapter draws from this same
                // object.
                topic.setIApproval(approvalReply.getItem().getApproval());
                topic.setIReplay(approvalReply.getItem().getReply());
                replyAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (loginDialogFragment != null) {
            // Forwarded before any other handling so a Weibo login started from the login dialog
            // can finish, whatever the request code is.
            loginDialogFragment.callSinaWeiboLoginButtonOnActivityResult(requestCode, resultCode, data);
        }
        if (resultCode == RESULT_OK && requestCode == Constants.ActivityResultCode.ADD_REPLY) {
            YdlReply.YdlBbsReplyVO newReply = (YdlReply.YdlBbsReplyVO) data.getSerializableExtra("new_reply");
            if (newReply == null) {
                return;
            }
            // 新回复是最后一楼
            repliesList.add(newReply);
            // A null count is treated as zero, so the first reply sets it to 1.
            topic.setIReplay(topic.getIReplay() == null ? 1 : topic.getIReplay() + 1);
            replyAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        // An empty open id means nobody is logged in; the pressed action is dropped, and the user
        // must press the button again after logging in.
        if (TextUtils.isEmpty(UserDataManager.getInstance().getOpenId())) {
            // 点赞和回复都需要登录
            Utils.showToast(this, R.string.please_login_first);
            loginDialogFragment = LoginDialogFragment.newInstance();
            loginDialogFragment.show(getSupportFragmentManager(), "dialog");
            return;
        }
        switch (v.getId()) {
            case R.id.btn_good:
                // 每台设备每个话题只能赞一次
                String key = Constants.InformationPreferences.TOPIC_SET_GOOD + topicId;
                // The key joins the prefix with the topic id, so each topic has its own flag, set
                // before the server call regardless of how that call turns out.
                if (PreferencesUtils.getBooleanPreference(this, Constants.InformationPreferences.SP_NAME, key, false)) {
                    Utils.showToast(this, R.string.is_good_already);
                } else {
                    PreferencesUtils.setBooleanPreference(this, Constants.InformationPreferences.SP_NAME, key, true);
                    // The count shown is raised locally at once rather than after the server
                    // answers; a null count starts at 1.
                    topic.setIApproval(topic.getIApproval() == null ? 1 : topic.getIApproval() + 1);
                    replyAdapter.notifyDataSetChanged();
                    GroupReplyManager.getInstance().setGoodTopic(topicId);
                }
                break;
            case R.id.btn_reply:
                Intent intent = new Intent(this, AddReplyActivity.class);
                intent.putExtra("NId", topicId);
                // The ADD_REPLY request code is what routes the new reply back to
                // onActivityResult.
                startActivityForResult(intent, Constants.ActivityResultCode.ADD_REPLY);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;
        }
    }
}
