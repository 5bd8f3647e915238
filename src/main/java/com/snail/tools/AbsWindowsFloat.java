/*
 * Base for a float view: subclasses supply creation, show and hide requests and start and pause
 * hooks, while the constructor stores the service, native and event helpers they share and fetches
 * the WindowManager.
 */
package com.snail.tools;

import android.content.Context;
import android.view.WindowManager;

import com.snail.service.KtService;
import com.snail.touchspirit.SendEvent;

public abstract class AbsWindowsFloat {
	protected WindowManager mWindowManager;
	
	protected ToolsService toolsService;
	
	protected KtService snailJni;
	
	protected SendEvent sendEvent;
	
	/**
	 * Starts false; nothing here changes it, so subclasses keep it current.
	 */
	protected boolean mIsShowing = false;
	
	public abstract void requestShowFloatView();
	
	public abstract void requestHideFloatView();
	
	public abstract void createFloatView();
	
	public abstract void onStart();
	
	public abstract void onPause();
	
	public AbsWindowsFloat(ToolsService toolsService, KtService snailJni, SendEvent sendEvent)
	{
		this.toolsService = toolsService;
		this.snailJni = snailJni;
		this.sendEvent = sendEvent;
		// The WindowManager comes from the service's context, so toolsService must not be null.
		mWindowManager = (WindowManager) toolsService.getSystemService(Context.WINDOW_SERVICE);
	}
}
