/*
 * Shows a share panel for one piece of content and relays its outcome to every registered
 * listener. doShare copies the fields of a YtShareData into one ShareData, hands it to a new
 * YtTemplate for ten targets, attaches one result listener to seven of them and shows the panel.
 * Results from the template enter callShareListener, which turns the SHARE_RESULT value into one
 * call on each SnailShareListener. The instance from getInstance owns both the listener set and
 * the template of the latest doShare call.
 */
package com.snail.snailkeytool.utils;

import android.app.Activity;

import cn.pelrito.youtui_template.YtTemplate;
import cn.pelrito.ytcore.ErrorInfo;
import cn.pelrito.ytcore.YtShareListener;
import cn.pelrito.ytcore.data.ShareData;
import cn.pelrito.ytcore.data.YtPlatform;

import com.snail.snailkeytool.bean.share.YtShareData;

import java.util.HashSet;
import java.util.Iterator;

public class ShareTool {
	
	/**
	 * Receivers of the panel's outcome; one of the three methods is called per result the template
	 * reports.
	 */
	public interface SnailShareListener {
		void shareCancel();
		
		void shareFail();
		
		void shareSuccess();
	}
	
	private enum SHARE_RESULT {
		SHARE_SUCCESS,
		
		SHARE_FAIL,
		
		SHARE_CANCEL
	}
	
	private static ShareTool mShareTool;
	
	/**
	 * A set, so registering the same listener twice still yields one callback per result;
	 * listeners stay until unregistered.
	 */
	private HashSet<SnailShareListener> mSnailShareResults = new HashSet<SnailShareListener>();
	
	private YtTemplate mWhiteGridTemplate;
	
	public static ShareTool getInstance() {
		if (mShareTool == null) {
			mShareTool = new ShareTool();
		}
		return mShareTool;
	}
	
	public void registerSnailShareResult(SnailShareListener snailShareResult) {
		mSnailShareResults.add(snailShareResult);
	}
	
	public void unregisterSnailShareResult(SnailShareListener snailShareResult) {
		mSnailShareResults.remove(snailShareResult);
	}
	
	public void doShare(Activity activity, YtShareData ytShareData) {
		/* 构建分享数据 */
		ShareData whiteViewShareData = new ShareData();
		whiteViewShareData.isAppShare = false;
		whiteViewShareData.setDescription(ytShareData.getShareDescription());
		whiteViewShareData.setTitle(ytShareData.getShareTitle());
		whiteViewShareData.setText(ytShareData.getShareText());
		whiteViewShareData.setTarget_url(ytShareData.getShareTargetUrl());
		whiteViewShareData.setImageUrl(ytShareData.getShareImageUrl());
		
		// 白色宫格样式
		mWhiteGridTemplate = new YtTemplate(activity, 1, false);
		mWhiteGridTemplate.setShareData(whiteViewShareData);
		
		/* 设置分享监听 */
		YtShareListener whiteViewListener = new YtShareListener() {
			@Override
			public void onSuccess(ErrorInfo info) {
				// Dismisses whichever template the field holds when success arrives, which is the
				// one from the latest doShare call; a failure while dismissing is only printed, so
				// listeners are still told.
				try {
					mWhiteGridTemplate.dismiss();
					mWhiteGridTemplate = null;
				} catch (Exception e) {
					e.printStackTrace();
				}
				callShareListener(SHARE_RESULT.SHARE_SUCCESS);
			}
			
			@Override
			public void onPreShare() {
			}
			
			@Override
			public void onError(ErrorInfo info) {
				callShareListener(SHARE_RESULT.SHARE_FAIL);
			}
			
			@Override
			public void onCancel() {
				callShareListener(SHARE_RESULT.SHARE_CANCEL);
			}
		};
		// One listener instance serves all seven platforms; the message, email and more-share
		// targets below only receive data, with no listener added for them here.
		mWhiteGridTemplate.addListener(YtPlatform.PLATFORM_QQ, whiteViewListener);
		mWhiteGridTemplate.addListener(YtPlatform.PLATFORM_QZONE,
				whiteViewListener);
		mWhiteGridTemplate.addListener(YtPlatform.PLATFORM_RENN,
				whiteViewListener);
		mWhiteGridTemplate.addListener(YtPlatform.PLATFORM_SINAWEIBO,
				whiteViewListener);
		mWhiteGridTemplate.addListener(YtPlatform.PLATFORM_TENCENTWEIBO,
				whiteViewListener);
		mWhiteGridTemplate.addListener(YtPlatform.PLATFORM_WECHAT,
				whiteViewListener);
		mWhiteGridTemplate.addListener(YtPlatform.PLATFORM_WECHATMOMENTS,
				whiteViewListener);
		
		/* 添加ShareData */
		mWhiteGridTemplate.addData(YtPlatform.PLATFORM_QQ, whiteViewShareData);
		mWhiteGridTemplate.addData(YtPlatform.PLATFORM_QZONE,
				whiteViewShareData);
		mWhiteGridTemplate.addData(YtPlatform.PLATFORM_RENN,
				whiteViewShareData);
		mWhiteGridTemplate.addData(YtPlatform.PLATFORM_SINAWEIBO,
				whiteViewShareData);
		mWhiteGridTemplate.addData(YtPlatform.PLATFORM_TENCENTWEIBO,
				whiteViewShareData);
		mWhiteGridTemplate.addData(YtPlatform.PLATFORM_WECHAT,
				whiteViewShareData);
		mWhiteGridTemplate.addData(YtPlatform.PLATFORM_WECHATMOMENTS,
				whiteViewShareData);
		mWhiteGridTemplate.addData(YtPlatform.PLATFORM_MESSAGE,
				whiteViewShareData);
		mWhiteGridTemplate.addData(YtPlatform.PLATFORM_EMAIL,
				whiteViewShareData);
		mWhiteGridTemplate.addData(YtPlatform.PLATFORM_MORE_SHARE,
				whiteViewShareData);
		mWhiteGridTemplate.show();
	}
	
	/**
	 * HashSet iteration order is unspecified, so listeners are called in no fixed order; each gets
	 * the same method, e.g. SHARE_FAIL calls shareFail on every registered listener.
	 */
	private void callShareListener(SHARE_RESULT shareResilt) {
		Iterator<SnailShareListener> iter = mSnailShareResults.iterator();
		while (iter.hasNext()) {
			SnailShareListener snailShareResult = iter.next();
			switch (shareResilt) {
			case SHARE_CANCEL:
				// 取消
				snailShareResult.shareCancel();
				break;
			case SHARE_FAIL:
				// 失败
				snailShareResult.shareFail();
				break;
			case SHARE_SUCCESS:
				// 成功
				snailShareResult.shareSuccess();
				break;
			default:
				break;
			}
		}
	}
	
}
