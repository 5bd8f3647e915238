/*
 * Collects reply text for one topic, sends it through the shared AddReplyManager and returns the
 * created reply to the caller. initUI registers this activity as the manager's callback and
 * onDestroy unregisters it. The send item runs sendContents, which validates the text, starts the
 * request and shows a loading dialog. The sendingWords flag blocks repeat sends until onCallBack,
 * onError or setFalse clears it. On a success code the reply goes back as the "new_reply" extra
 * with RESULT_OK.
 */
package com.snail.snailkeytool.activity;

import android.content.Context;
import android.content.Intent;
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
import com.snail.snailkeytool.bean.topic.YdlReply;
import com.snail.snailkeytool.bean.topic.YdlSingleReply;
import com.snail.snailkeytool.common.MsgCode;
import com.snail.snailkeytool.manage.data.AddReplyManager;
import com.snail.snailkeytool.utils.Utils;
import com.snail.weight.LoadingDialog;

public class AddReplyActivity extends SwipeBackBaseActivity implements CallBackInfo, LoadingDialog.SetFalseInterface {

	private LoadingDialog loadingDialog;
	private String TAG = "AddReplyActivity";
	private EditText et_content;
	private String content;
	private long topicId;// 添加回复所在的某个帖子id
	/**
	 * True from the moment a request starts until a callback or setFalse arrives; while it is set,
	 * onOptionsItemSelected ignores the send item.
	 */
	protected boolean sendingWords;
	private Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_topic);
		// actionBar初始化
		mActionBar.setTitle(R.string.add_reply_in_topic);
		mActionBar.setDisplayShowHomeEnabled(false);
		mActionBar.setDisplayHomeAsUpEnabled(true);
		initUI();
	}

	private void initUI() {
		loadingDialog = LoadingDialog.newInstance(this);
		AddReplyManager.getInstance().registerCallBackInfo(this);
		// With no "NId" extra the id is 0, and that value is sent as is.
		topicId = getIntent().getLongExtra("NId", 0);
		et_content = (EditText) findViewById(R.id.et_content);
		// 延迟弹出软键盘
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Runs 50 ms after initUI, once the layout is attached, and asks the input method
				// to show the keyboard for the content field.
				InputMethodManager imm = (InputMethodManager) et_content.getContext().getSystemService(
						Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(et_content, 0);
			}
		}, 50);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(getMenuRes(), menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_send:// 完成
			if (!sendingWords) {
				sendContents();
			}
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Copies the field text into content for sendContents; TextUtils.isEmpty only rejects null or
	 * zero length, so whitespace-only text passes.
	 */
	private boolean validate() {
		boolean flag = true;
		content = et_content.getText().toString();
		if (TextUtils.isEmpty(content)) {// 内容不能为空
			flag = false;
			Utils.showToast(this, R.string.edit_text_can_not_be_empty);
		}
		return flag;
	}

	protected int getMenuRes() {
		return R.menu.activity_send_words;
	}

	protected void sendContents() {
		if (validate()) {
			// 发回复接口
			AddReplyManager.getInstance().addReply(topicId, content);
			sendingWords = true;
			loadingDialog.show(getSupportFragmentManager(), TAG);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AddReplyManager.getInstance().unregisterCallBackInfo(this);
	}

	@Override
	public void onError(ERRORTYPE errortype, BaseJsonEntity json) {
		sendingWords = false;
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	@Override
	public void onCallBack(BaseJsonEntity json) {
		sendingWords = false;
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
		if (json == null) {
			return;
		}
		String code = json.getCode();
		if (MsgCode.SUCCESS.equals(code)) {
			// The cast relies on the manager delivering a YdlSingleReply for this request; any
			// other code leaves the screen open with no message.
			YdlSingleReply entity = (YdlSingleReply) json;
			YdlReply.YdlBbsReplyVO theNewReply = entity.getItem();
			Intent intent = new Intent();
			intent.putExtra("new_reply", theNewReply);
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	@Override
	public void setFalse() {
		sendingWords = false;
	}
}
