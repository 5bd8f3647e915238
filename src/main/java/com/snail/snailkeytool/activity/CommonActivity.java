/*
 * Shows a paged list of comments for one item, identified by the id and type extras of the
 * launching intent, and lets a logged-in user post a new comment from the keyboard's send action.
 * The activity registers with the shared CommentManager singleton in initUI and unregisters in
 * onDestroy. Every request goes through that manager, and its results come back asynchronously to
 * onCallBack or onError, which tell list loads from comment creation by the response key. Pulling
 * down asks for the first page, and reaching the list's end asks for the next one. A page-1
 * response replaces commentList, while a later page appends to it.
 */
package com.snail.snailkeytool.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.snail.Info.BaseJsonEntity;
import com.snail.InfoManager.CallBackInfo;
import com.snail.snailkeytool.Fragment.user.LoginDialogFragment;
import com.snail.snailkeytool.R;
import com.snail.snailkeytool.adapter.CommentListViewAdapter;
import com.snail.snailkeytool.bean.YdlPage;
import com.snail.snailkeytool.bean.consultation.YdlCommentEntity;
import com.snail.snailkeytool.bean.consultation.YdlSingleComment;
import com.snail.snailkeytool.common.MsgCode;
import com.snail.snailkeytool.manage.data.CommentManager;
import com.snail.snailkeytool.manage.data.UserDataManager;
import com.snail.snailkeytool.utils.NetworkUtils;
import com.snail.snailkeytool.utils.SortList;
import com.snail.snailkeytool.utils.Utils;
import com.snail.weight.UpPullListView;

import java.util.ArrayList;
import java.util.List;

public class CommonActivity extends SwipeBackBaseActivity implements CallBackInfo,
        SwipeRefreshLayout.OnRefreshListener, UpPullListView.UpPullListViewRefreshCallback, View.OnClickListener,
        TextView.OnEditorActionListener {

    /**
     * The adapter is built on this same list and the list is changed in place, so
     * notifyDataSetChanged is enough to show appended or sorted items.
     */
    private List<YdlCommentEntity.YdlCommentVO> commentList = new ArrayList<YdlCommentEntity.YdlCommentVO>();
    private UpPullListView lv_strategy;
    private CommentListViewAdapter commentAdapter;
    private SwipeRefreshLayout swipeLayout;
    private Intent intent;
    private EditText et_common;
    /**
     * Read from the "nId" extra and defaults to 0 when the extra is missing. It is sent with every
     * load and with each created comment.
     */
    private long nId;
    private String type;
    private String title;
    private String from;
    private String content;
    private LoginDialogFragment loginDialogFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActionBar.setDisplayShowHomeEnabled(false);
        mActionBar.setDisplayHomeAsUpEnabled(true);
        setContentView(R.layout.activity_common_layout);
        // initUI must run first: it reads nId and type and finds swipeLayout, and
        // getFirstPageHttpData uses all three.
        initUI();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this the singleton manager would keep delivering results to an activity that has
        // been destroyed.
        CommentManager.getInstance().unregisterCallBackInfo(this);
    }

    private void initData() {
        getFirstPageHttpData();
    }

    private void getFirstPageHttpData() {
        // With no network nothing is requested and the spinner is not started.
        if (NetworkUtils.isNetworkAvailable(CommonActivity.this)) {
            // The two-argument loadData overload is the one this activity uses for the first page.
            CommentManager.getInstance().loadData(nId, type);
            swipeLayout.setRefreshing(true);
        }
    }

    private void getOtherPageHttpData() {
        if (NetworkUtils.isNetworkAvailable(CommonActivity.this)) {
            // The footer is put into its loading state before the request. Without a network it
            // shows failure instead, so it does not keep spinning.
            lv_strategy.setIsRefreshing();
            CommentManager.getInstance().loadData(Utils.PAGE_SIZE, nId, type);
        } else {
            lv_strategy.setRefreshingFailure();
        }
    }

    private void initUI() {
        // Registered before initData starts the first load, so the callback is in place before any
        // response can arrive.
        CommentManager.getInstance().registerCallBackInfo(this);
        intent = getIntent();
        title = intent.getStringExtra("STitle");
        from = intent.getStringExtra("from");
        nId = intent.getLongExtra("nId", 0);
        type = intent.getStringExtra("type");
        // The action bar keeps its default title when the "STitle" extra is missing or empty.
        if (!TextUtils.isEmpty(title)) {
            mActionBar.setTitle(title);
        }

        lv_strategy = (UpPullListView) findViewById(R.id.lv_strategy);
        swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        et_common = (EditText) findViewById(R.id.et_common);
        et_common.setOnEditorActionListener(this);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorScheme(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        lv_strategy.setOnUpPullListener(this);
        // The view is inflated against the list for its layout params but not attached, because
        // addHeaderView attaches it.
        lv_strategy.addHeaderView(LayoutInflater.from(CommonActivity.this).inflate(R.layout.activity_common_layout_header, lv_strategy, false));
    }

    @Override
    public void onRefreshOfUpPullListView() {
        // No further page is requested while a pull-down first-page load is running, so the two
        // loads never overlap.
        if (swipeLayout.isRefreshing()) {
            return;
        } else {
            // If no entity has loaded yet, the next-page request is sent anyway.
            if (CommentManager.getInstance().getmYdlCommentEntity() == null) {
                getOtherPageHttpData();
            } else {
                // A further page is loaded only if page info is missing or the requested page is
                // below the total. For example, page 2 of 3 loads page 3, while page 3 of 3 loads
                // nothing.
                if (CommentManager.getInstance().getmYdlCommentEntity().getList().getPage() == null
                        || CommentManager.getInstance().getmYdlCommentEntity().getList().getPage().getIRequestPageNum() < CommentManager.getInstance().getmYdlCommentEntity().getList().getPage().getITotalPageCount()) {
                    getOtherPageHttpData();
                }
            }
        }
    }

    private void dismissRefreshingLayout() {
        // Turns the spinner off only if it is on.
        if (swipeLayout.isRefreshing()) {
            swipeLayout.setRefreshing(false);
        }
    }

    @Override
    public void onError(ERRORTYPE errortype, BaseJsonEntity data) {
        dismissRefreshingLayout();
        // Any error stops the pull-down spinner, but only an error for the list key marks the
        // footer as failed. A failed comment creation leaves the footer alone.
        if (data != null && "http://www.assistant.example/cloudlevel/mobile/comment/list".equals(data.getBaseJsonKey())) {
            lv_strategy.setRefreshingFailure();
        }
    }

    @Override
    public void onCallBack(BaseJsonEntity base) {

        // A null result marks the footer as failed and stops the swipe spinner.
        if (base == null) {
            dismissRefreshingLayout();
            lv_strategy.setRefreshingFailure();
        } else {
            // Both list loads and comment creation report through this one callback, so the
            // response key decides which branch handles the result.
            if ("http://www.assistant.example/cloudlevel/mobile/comment/list".equals(base.getBaseJsonKey())) {
                dismissRefreshingLayout();
                // Any code other than success marks the footer as failed and leaves the current
                // list as it is.
                if (!MsgCode.SUCCESS.equals(base.getCode())) {
                    lv_strategy.setRefreshingFailure();
                } else {
                    YdlCommentEntity commentEntity = (YdlCommentEntity) base;
                    List<YdlCommentEntity.YdlCommentVO> comments = commentEntity.getList().getData();
                    YdlPage page = commentEntity.getList().getPage();
                    // A success without page info leaves the list unchanged.
                    if (page != null) {
                        // On the last page, for example request 3 of total 3, the list is marked
                        // as having no more data and the footer is dropped. Otherwise the footer
                        // is added back if it is missing, so more pages can still be pulled up.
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
                        // Page 1 clears the list and sets a new adapter. A later page appends and
                        // notifies the adapter that page 1 set up.
                        if (page.getIRequestPageNum() == 1) {
                            commentList.clear();
                            commentList.addAll(comments);
                            commentAdapter = new CommentListViewAdapter(this, commentList);
                            lv_strategy.setAdapter(commentAdapter);
                        } else {
                            commentList.addAll(comments);
                            commentAdapter.notifyDataSetChanged();
                        }
                    }
                }
            } else if ("http://www.assistant.example/cloudlevel/mobile/comment/user/create".equals(base.getBaseJsonKey())) {
                if (MsgCode.SUCCESS.equals(base.getCode())) {
                    // The input is cleared only on success, so a failed post keeps the typed text.
                    et_common.setText("");
                    YdlSingleComment comment = (YdlSingleComment) base;
                    commentList.add(comment.getItem());
                    SortList<YdlCommentEntity.YdlCommentVO> sortList = new SortList<YdlCommentEntity.YdlCommentVO>();
                    // add puts the new comment at the end, so the list is sorted again by the
                    // getDTime getter name in "desc" order.
                    sortList.Sort(commentList, "getDTime", "desc");
                    // The adapter may still be null if no page-1 list response has arrived yet.
                    if (commentAdapter == null) {
                        commentAdapter = new CommentListViewAdapter(this, commentList);
                        lv_strategy.setAdapter(commentAdapter);
                    } else {
                        commentAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    @Override
    public void onRefresh() {
        // While the manager reports a further-page load in progress, a pull-down is cancelled at
        // once instead of starting a second load.
        if (CommentManager.getInstance().isLoadOtherPage()) {
            swipeLayout.setRefreshing(false);
        } else {
            getFirstPageHttpData();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (loginDialogFragment != null) {
            // loginDialogFragment is set only after onEditorAction has shown the login dialog. It
            // receives activity results so its Weibo login button can complete.
            loginDialogFragment.callSinaWeiboLoginButtonOnActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the send action is handled. Every other action still returns true at the end, so it
        // is consumed.
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            // An empty openId counts as not logged in. The login dialog is shown, and false is
            // returned without sending.
            if (TextUtils.isEmpty(UserDataManager.getInstance().getOpenId())) {
                Utils.showToast(this, R.string.please_login_first);
                loginDialogFragment = LoginDialogFragment.newInstance();
                loginDialogFragment.show(getSupportFragmentManager(), "dialog");
                return false;
            }
            // validate also stores the text in content, which createComment sends next.
            if (validate()) {
                // The "already sent" toast appears as soon as the request is made, before its
                // result arrives.
                Utils.showToast(this, R.string.is_sent_already);
                // The numeric id is turned into a string by concatenation.
                CommentManager.getInstance().createComment("" + nId, type, content);
                InputMethodManager im = (InputMethodManager) v.getContext().getSystemService(INPUT_METHOD_SERVICE);
                if (im.isActive()) {
                    im.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                }
            }
        }
        return true;
    }

    private boolean validate() {

        // Writes the content field as a side effect, and onEditorAction depends on that.
        content = et_common.getText().toString();
        if (TextUtils.isEmpty(content)) {
            Utils.showToast(this, R.string.edit_text_can_not_be_empty);
            return false;
        }

        return true;
    }

}
