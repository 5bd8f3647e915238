/*
 * Lets the user type feedback and send it from an action-bar menu item through the
 * AddFeedbackManager singleton. The activity registers with that manager in initUI and unregisters
 * in onDestroy. The sendingWords flag and a loading dialog block repeated sends until onCallBack,
 * onError or the dialog's setFalse clears the flag. A success code closes the screen, while any
 * other outcome keeps the typed text for another try.
 */
package com.snail.snailkeytool.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.snail.Info.BaseJsonEntity;
import com.snail.InfoManager.CallBackInfo;
import com.snail.snailkeytool.R;
import com.snail.snailkeytool.common.MsgCode;
import com.snail.snailkeytool.manage.data.AddFeedbackManager;
import com.snail.snailkeytool.utils.Utils;
import com.snail.weight.LoadingDialog;

/**
 * 意见反馈
 */
public class FeedbackActivity extends SwipeBackBaseActivity implements CallBackInfo,LoadingDialog.SetFalseInterface{
    private String TAG = "FeedbackActivity";
    private EditText et_content;
    private long topicId;
    private LoadingDialog loadingDialog;
    private Handler handler=new Handler();
    private String content;

    /**
     * True from a valid send until a result, an error or setFalse. While it is true, the send menu
     * item does nothing.
     */
    protected boolean sendingWords;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_add_topic);
        mActionBar.setTitle(R.string.feedback);
        mActionBar.setDisplayShowHomeEnabled(false);
        mActionBar.setDisplayHomeAsUpEnabled(true);
        initUI();
    }

    private void initUI() {
        loadingDialog = LoadingDialog.newInstance(this);
        AddFeedbackManager.getInstance().registerCallBackInfo(this);
        // The "NId" extra, which defaults to 0 when missing.
        topicId = getIntent().getLongExtra("NId", 0);
        et_content = (EditText) findViewById(R.id.et_content);
        // The keyboard request is posted 50 ms later on the main-thread handler, so it runs after
        // onCreate has returned instead of inside it.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) et_content.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(et_content,0);
            }
        }, 50);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        // The menu comes from getMenuRes, a protected method that a subclass can override to
        // supply a different menu.
        inflater.inflate(getMenuRes(), menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch(item.getItemId())
        {
            case R.id.menu_send:
                // Taps that arrive while a send is pending are ignored.
                if (!sendingWords) {
                    sendContents();

                }
                break;

            default:
                break;
        }
        // super is still called for every item, including after the send branch.
        return super.onOptionsItemSelected(item);
    }
    private boolean validate() {

        // Writes the content field that sendContents passes to the manager.
        content = et_content.getText().toString();
        if (TextUtils.isEmpty(content)) {
            Utils.showToast(this, R.string.edit_text_can_not_be_empty);
            return false;
        }

        return true;
    }
    protected int getMenuRes() {
        return R.menu.activity_send_words;
    }
    protected void sendContents() {
        if (validate()) {
            AddFeedbackManager.getInstance().addFeedback(content);
            // The flag is set and the dialog shown only after non-empty text has been handed to
            // the manager. Empty text shows a toast and leaves sending enabled.
            sendingWords = true;
            loadingDialog.show(getSupportFragmentManager(), TAG);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AddFeedbackManager.getInstance().unregisterCallBackInfo(this);
    }

    @Override
    public void onError(ERRORTYPE errortype, BaseJsonEntity data) {
        // Clearing the flag lets the user send again after a failure.
        sendingWords = false;
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onCallBack(BaseJsonEntity base) {
        sendingWords = false;
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        // A null result or a non-success code keeps the activity open.
        if (base != null) {
            if (MsgCode.SUCCESS.equals(base.getCode())) {
                finish();
            }
        }
    }

    @Override
    public void setFalse() {
        // Called by LoadingDialog through SetFalseInterface so it can re-enable sending.
        sendingWords = false;
    }
}
