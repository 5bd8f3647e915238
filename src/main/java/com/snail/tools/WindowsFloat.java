/*
 * Shows a small control window over other apps for the script player. Its buttons call back into
 * ToolsService, which drives the engine and then calls onStart or onPause to switch the start
 * button between start and pause. The view is built on the first successful show and kept for
 * later shows, and mIsShowing tracks whether it is attached to the window manager.
 */
package com.snail.tools;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.snail.service.KtService;
import com.snail.touchspirit.SendEvent;

/**
 * Floating control window over other apps while a script plays: start/pause, stop and close
 * buttons, moved by dragging its move handle.
 */
public class WindowsFloat extends AbsWindowsFloat implements View.OnClickListener {
	private View mFloatView;

	private TextView mStartView;

	private WindowManager.LayoutParams mParams;

	private int mDownX;

	private int mDownY;

	private int mStartX;

	private int mStartY;

	public WindowsFloat(ToolsService toolsService, KtService snailJni, SendEvent sendEvent)
	{
		super(toolsService, snailJni, sendEvent);
	}

	@Override
	public void requestShowFloatView() {
		// Adding a view that is already attached would throw, so a second show does nothing.
		if (mIsShowing) {
			return;
		}
		// Drawing over other apps needs the user's permission from Android 6 on: without it the
		// system screen that grants it to this app is opened instead.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(toolsService)) {
			Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + toolsService.getPackageName()));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			toolsService.startActivity(intent);
			// Nothing is shown now; a later show call, once permission is given, adds the window.
			return;
		}
		if (mFloatView == null) {
			createFloatView();
		}
		mWindowManager.addView(mFloatView, mParams);
		mIsShowing = true;
	}

	@Override
	public void requestHideFloatView() {
		if (mIsShowing) {
			// Only an attached view may be removed; the view itself is kept for the next show.
			mWindowManager.removeView(mFloatView);
			mIsShowing = false;
		}
	}

	@Override
	public void createFloatView() {
		mFloatView = LayoutInflater.from(toolsService).inflate(R.layout.floatview, null);
		mStartView = (TextView) mFloatView.findViewById(R.id.float_start);
		mStartView.setOnClickListener(this);
		mFloatView.findViewById(R.id.float_stop).setOnClickListener(this);
		mFloatView.findViewById(R.id.float_shutdown).setOnClickListener(this);
		mFloatView.findViewById(R.id.float_move).setOnTouchListener(mMoveListener);

		mParams = new WindowManager.LayoutParams();
		// From Android 8, apps may only use the overlay type for windows over other apps.
		mParams.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
				: WindowManager.LayoutParams.TYPE_PHONE;
		mParams.format = PixelFormat.TRANSLUCENT;
		// Key input and focus stay with the app underneath.
		mParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		// Makes x and y offsets from the top-left corner of the screen, as the drag code expects.
		mParams.gravity = Gravity.LEFT | Gravity.TOP;
		mParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		mParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
	}

	/**
	 * The script plays: the start button offers pause.
	 */
	@Override
	public void onStart() {
		// The buttons exist only after the first show, so calls before it change nothing.
		if (mStartView != null) {
			mStartView.setText(R.string.float_pause);
			mStartView.setBackgroundResource(R.drawable.float_pause);
		}
	}

	/**
	 * The script is paused or stopped: the start button offers start.
	 */
	@Override
	public void onPause() {
		if (mStartView != null) {
			mStartView.setText(R.string.float_start);
			mStartView.setBackgroundResource(R.drawable.float_start);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.float_start:
			// One button both pauses and resumes, chosen by the engine's current state.
			if (snailJni.getState() == KtService.STATE_PLAYING) {
				toolsService.requestPausePlay();
			} else {
				toolsService.requestRestartPlay();
			}
			break;
		case R.id.float_stop:
			toolsService.requestStopPlay(false);
			break;
		case R.id.float_shutdown:
			toolsService.requestStopPlay(true);
			break;
		}
	}

	private View.OnTouchListener mMoveListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mDownX = (int) event.getRawX();
				mDownY = (int) event.getRawY();
				mStartX = mParams.x;
				mStartY = mParams.y;
				break;
			case MotionEvent.ACTION_MOVE:
				// Moves by the finger's distance from where it went down, e.g. window at (10, 20),
				// down at (100, 200) and now at (130, 250) gives (40, 70).
				mParams.x = mStartX + (int) event.getRawX() - mDownX;
				mParams.y = mStartY + (int) event.getRawY() - mDownY;
				if (mIsShowing) {
					mWindowManager.updateViewLayout(mFloatView, mParams);
				}
				break;
			}
			// Consuming every event keeps the move events coming to this handler.
			return true;
		}
	};
}
