/*
 * Loads the page given by the intent's "url" extra in a WebView titled with the "title" extra,
 * with a bottom bar to share the page, open its comment list or write a comment. The "nId" and
 * "type" extras say what the comments belong to, and a missing "type" hides the bar. Writing opens
 * an UpDownDialog holding an EditText. Its send action checks the stored open id: when empty it
 * shows a login dialog, otherwise it validates the text and posts it through
 * WebActivityCommentManager. This activity is the dialog's ShowCommonLayout listener, whose
 * callback brings the bar back. Sharing goes through ShareTool, registered in onCreate and
 * unregistered in onDestroy.
 */
package com.snail.snailkeytool.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.snail.snailkeytool.Fragment.user.LoginDialogFragment;
import com.snail.snailkeytool.R;
import com.snail.snailkeytool.bean.share.YtShareData;
import com.snail.snailkeytool.manage.data.UserDataManager;
import com.snail.snailkeytool.manage.data.WebActivityCommentManager;
import com.snail.snailkeytool.utils.Configure;
import com.snail.snailkeytool.utils.ShareTool;
import com.snail.snailkeytool.utils.Utils;
import com.snail.weight.UpDownDialog;

@SuppressLint("SetJavaScriptEnabled")
@SuppressWarnings("deprecation")
public class WebActivity extends SwipeBackBaseActivity implements
        View.OnClickListener, ShareTool.SnailShareListener, UpDownDialog.ShowCommonLayout, TextView.OnEditorActionListener {
    // 网页
    private WebView webView;
    private TextView tv_share, tv_common_list, tv_write_common;
    private LinearLayout common_layout;
    private UpDownDialog upDownDialog;
    private EditText et_common;
    /**
     * content holds the text last read by validate, which is the text sent by createComment.
     */
    private String title, url, content,type;
    /**
     * Left at 0 when the intent carries no "nId".
     */
    private long nId;
    /**
     * Created on the main thread, so the delayed keyboard request below runs there.
     */
    private Handler handler = new Handler();
    /**
     * Kept so that onActivityResult can pass results to the dialog's Weibo login button.
     */
    private LoginDialogFragment loginDialogFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        webView = (WebView) findViewById(R.id.wv_web);
        common_layout = (LinearLayout) findViewById(R.id.common_layout);
        tv_share = (TextView) findViewById(R.id.tv_share);
        tv_common_list = (TextView) findViewById(R.id.tv_common_list);
        tv_write_common = (TextView) findViewById(R.id.tv_write_common);
        ShareTool.getInstance().registerSnailShareResult(this);
        tv_share.setOnClickListener(this);
        tv_common_list.setOnClickListener(this);
        tv_write_common.setOnClickListener(this);
        initUI();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ShareTool.getInstance().unregisterSnailShareResult(this);
    }

    protected void initUI() {
        Configure.init(this);
        mActionBar.setDisplayHomeAsUpEnabled(true);
        mActionBar.setDisplayShowHomeEnabled(false);
        Intent intent = getIntent();
        url = intent.getStringExtra("url");
        title = intent.getStringExtra("title");
        //原id
        nId = intent.getLongExtra("nId", 0);
        //判断是什么评论
        type = intent.getStringExtra("type");
        getActionBar().setTitle(title);
        WebSettings webSettings = webView.getSettings();
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setJavaScriptEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // Returning true after loading the link into the same view keeps every navigation inside
        // this WebView instead of handing it to another app.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                webView.loadUrl(url);
                // 当url跳转时重新更新同一个webview
                return true;
            }
        });
        webView.loadUrl(url);
        //如果type为空，说明不需要评论整个布局
        if (type == null) {
            common_layout.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        // The up button finishes the activity and reports the item as handled, so the base class
        // does not see it.
        if (item.getItemId() == android.R.id.home) {
            finish();
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (loginDialogFragment != null) {
            // Results are forwarded only once the login dialog exists, which is after a send
            // attempt while signed out.
            loginDialogFragment.callSinaWeiboLoginButtonOnActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_share:
                showShareDialog();
                break;
            case R.id.tv_common_list:

                // 传递nId
                Intent intent = new Intent(this, CommonActivity.class);
                // The same nId and type are passed on, so the comment list matches this page.
                intent.putExtra("nId", nId);
                intent.putExtra("type", type);
                startActivity(intent);
                break;
            case R.id.tv_write_common:
                showCommonEditText();
                break;

            default:
                break;
        }
    }

    /**
     * 分享操作
     */
    private void showShareDialog() {
        YtShareData ytShareData = new YtShareData();
        // 设置描述(如果没有，也要设置为空，不然会显示默认文字)
        ytShareData.setShareDescription("");
        // 设置分享链接
        ytShareData.setShareTargetUrl(url);
        // 设置微信，微博，qq的分享内容(如果没有，也要设置为空，不然会显示默认文字)
        ytShareData.setShareText("");
        // 设置分享名称
        ytShareData.setShareTitle(title);
        // 设置图片URL
        ytShareData.setShareImageUrl("http://e.hiphotos.baidu.com/baike/c0%3Dbaike116%2C5%2C5%2C116%2C38/sign=6083883d94dda144ce0464e0d3debbc7/4ec2d5628535e5dd8b4589f175c6a7efce1b62b6.jpg");
        // Outcomes come back through shareSuccess, shareFail and shareCancel, which do nothing.
        ShareTool.getInstance().doShare(this, ytShareData);
    }

    @Override
    public void shareSuccess() {
        // 分享成功操作
    }

    @Override
    public void shareFail() {
        // 分享失败操作
    }

    @Override
    public void shareCancel() {
        // 分享取消操作
    }

    /**
     * 弹出评论框的操作
     */
    private void showCommonEditText() {
        if (upDownDialog == null) {
            // The dialog is created once and reused on later taps.
            upDownDialog = new UpDownDialog(this, this);
        }
        if (common_layout != null)
            common_layout.setVisibility(View.GONE);
        upDownDialog.showDialog(R.layout.edit_text_layout, 0, 0);
        // The field is looked up again after each showDialog and gets the editor listener each
        // time.
        et_common = (EditText) upDownDialog.findViewById(R.id.et_common);
        // 监听输入框的编辑动作，按发送键时提交评论
        et_common.setOnEditorActionListener(this);

        // 通过定时器延迟弹出软件盘
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) et_common
                        .getContext().getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(et_common, 0);
            }
        }, 50);
    }

    @Override
    public void showCommonLayout() {
        if (common_layout != null) {
            common_layout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        switch (actionId) {
            //5是下一个
            case EditorInfo.IME_ACTION_NEXT:
                //直接添加出，软件盘下一行
                break;
            //4是发送
            case EditorInfo.IME_ACTION_SEND:
                // Signed out: the toast and login dialog are shown, and false is returned so the
                // action is not consumed. The dialog and its text stay open.
                if (TextUtils.isEmpty(UserDataManager.getInstance().getOpenId())) {
                    Utils.showToast(this, R.string.please_login_first);
                    loginDialogFragment = LoginDialogFragment.newInstance();
                    loginDialogFragment.show(getSupportFragmentManager(), "dialog");
                    return false;
                }else{
                    // validate stores the text in content. When it fails, a toast is shown and the
                    // dialog stays open.
                    if (validate()){
                        Utils.showToast(this, R.string.is_sent_already);
                        // The toast is shown before the request is made, whatever the outcome. nId
                        // is turned into text by concatenation, so 42 becomes "42" and a missing
                        // extra becomes "0".
                        WebActivityCommentManager.getInstance().createComment(nId + "",type, content);
                        InputMethodManager im= (InputMethodManager) textView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        // The keyboard is hidden only while the input method is active, and then
                        // the dialog is dismissed.
                        if(im.isActive()){
                            im.hideSoftInputFromWindow(textView.getApplicationWindowToken(), 0) ;
                        }
                        if (upDownDialog != null){
                            upDownDialog.dismiss();
                        }
                    }
                    break;
                }
        }
        return true;
    }

    private boolean validate(){
        boolean isValidate = true;
        content = et_common.getText().toString();
        // TextUtils.isEmpty rejects only null or zero-length text, so text of spaces alone passes.
        if (TextUtils.isEmpty(content)) {
            Utils.showToast(this, R.string.edit_text_can_not_be_empty);
            isValidate = false;
        }
        return isValidate;
    }

}
