/*
 * Shows the settings screen, keeps a logout footer in step with the login state, and runs the
 * app's self-update. Clicking the "update" preference asks the update manager for a check. The
 * reply arrives in onCallBack, whose version comparison posts a message to VersionHandler, and
 * that handler opens a small or a big update dialog. updating() downloads the package on a
 * background thread, and DownloadListener feeds throttled progress through the handler into a
 * progress notification. A finished file is opened for install only if its package name and
 * signature set match the installed app.
 */
package com.snail.snailkeytool.activity;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.Preference;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;

import com.snail.Info.BaseJsonEntity;
import com.snail.InfoManager.CallBackInfo;
import com.snail.snailkeytool.AIPlayApp;
import com.snail.snailkeytool.Fragment.setting.BigUpdateDialog;
import com.snail.snailkeytool.Fragment.setting.SmallUpdateDialog;
import com.snail.snailkeytool.R;
import com.snail.snailkeytool.bean.ApkInfo;
import com.snail.snailkeytool.common.MsgCode;
import com.snail.snailkeytool.manage.data.CheckUpdateForSettingManager;
import com.snail.snailkeytool.manage.data.UserDataManager;
import com.snail.snailkeytool.utils.Constants;
import com.snail.snailkeytool.utils.DownloadUtils;
import com.snail.snailkeytool.utils.Utils;
import com.snail.snailkeytool.utils.login.LoginTool;
import com.snail.weight.UpdatePreference;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class SettingActivity extends BaseSettingActivity implements LoginTool.LoginResult,
		CallBackInfo {

	private static final String TAG = SettingActivity.class.getSimpleName();
	private RelativeLayout mFooterView;
	private Handler handler;
	private SmallUpdateDialog smallUpdateDialog;
	private BigUpdateDialog bigUpdateDialog;
	private AIPlayApp app;

	private ApkInfo.ApkInfoVO infoVO;
	private NotificationManager manager;
	private Notification progressnotify;
	private String updateContent;
	private long updateTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActionBar.setDisplayHomeAsUpEnabled(true);
		addPreferencesFromResource(R.xml.activity_setting);
		app = (AIPlayApp) getApplication();
		// Created before the update callback is registered on the next line, because doUpdateThing
		// and the download listener both send through this handler.
		handler = new VersionHandler(this);
		manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// Paired with the unregister in onDestroy, so update results reach this instance only
		// while it is alive.
		CheckUpdateForSettingManager.getInstance().registerCallBackInfo(this);
		initFooterView();
		mActionBar.setTitle(getResources().getString(R.string.setting));
		getListView().setBackgroundColor(getResources().getColor(android.R.color.white));
		getListView().setPadding(0, 0, 0, 0);
		// The footer shows only for a logged-in user; loginSuccess and logout call this again to
		// re-sync it.
		visibleFooterView();
		LoginTool.getInstance(this).registerLoginResult(this);
		ViewGroup.LayoutParams params = getListView().getLayoutParams();
		params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		getListView().setLayoutParams(params);
		// Stores the app's has-new-version flag as the preference's saved boolean under the
		// "update" key.
		findPreference("update").getEditor().putBoolean("update", app.isHasNewVersion()).commit();

		UpdatePreference updatePreference = (UpdatePreference) findPreference("update");
		updatePreference.setNeedUpdate(true);
		updatePreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference preference) {
				((UpdatePreference) findPreference("update")).setNeedUpdate(false);
				CheckUpdateForSettingManager.getInstance().checkUpdate();
				return true;
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LoginTool.getInstance(this).unregisterLoginResult(this);
		CheckUpdateForSettingManager.getInstance().unregisterCallBackInfo(this);
	}

	private void initFooterView() {
		mFooterView = (RelativeLayout) LayoutInflater.from(this).inflate(
				R.layout.logout_layout, null);
		mFooterView.findViewById(R.id.logout_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				optLogout();
			}
		});
	}

	private void visibleFooterView() {
		// A null or empty open id counts as not logged in.
		boolean isNotLogined = TextUtils.isEmpty(UserDataManager.getInstance().getOpenId());

		// The count checks stop the footer from being added twice or removed when absent; they
		// count any footer, not only this one.
		int footerViewCount = getListView().getFooterViewsCount();
		if (isNotLogined) {
			// 没有登录，并且已经加载FooterView
			// 需要去除Footer
			if (footerViewCount > 0) {
				getListView().removeFooterView(mFooterView);
			}

		} else {
			// 已经登录
			// footerView没有添加
			// 需要显示footer
			if (footerViewCount == 0) {
				getListView().addFooterView(mFooterView);
			}
		}
	}

	private void optLogout() {
		LoginTool.getInstance(this).logout();
	}

	@Override
	public void loginSuccess(boolean isAutoLogin) {
		visibleFooterView();
	}

	@Override
	public void loginFail() {

	}

	@Override
	public void logout() {
		visibleFooterView();
		finish();
	}

	@Override
	public void onError(CallBackInfo.ERRORTYPE e, BaseJsonEntity base) {
		System.out.println(base);
	}

	@Override
	public void onCallBack(BaseJsonEntity base) {
		// Null responses are ignored, and so are responses with another key or a non-success code.
		if (base == null) {
			return;
		}
		if ("http://www.assistant.example/cloudlevel/mobile/assistant/package".equals(base.getBaseJsonKey())
				&& MsgCode.SUCCESS.equals(base.getCode())) {
			ApkInfo apkInfo = (ApkInfo) base;
			// An empty value or the literal "false" means no package; the method returns without
			// even the no-new-version toast.
			if (TextUtils.isEmpty(apkInfo.getVal()) || "false".equals(apkInfo.getVal())) {
				return;
			}
			infoVO = apkInfo.getItem();
			doUpdateThing();
		}
	}

	private String filePath;

	private void doUpdateThing() {
		// Example: current 5, latest 8, minimum 4 gives HAS_NEW_VERSION (small dialog); current 3
		// with minimum 4 gives HAS_NEW_VERSION_BIG; current 8 or higher gives NO_NEW_VERSION.
		int lastVersion = infoVO.getIUpdateIndex();
		int minVersion = infoVO.getIMinUpdateIndex();
		updateContent = infoVO.getCDesc();
		filePath = infoVO.getCPath();
		int currentVersion = Utils.getVerCode(this);
		Message msg;
		if (currentVersion < lastVersion) {
			if (currentVersion >= minVersion) {
				msg = handler.obtainMessage(VersionHandler.HAS_NEW_VERSION);
			} else {
				msg = handler.obtainMessage(VersionHandler.HAS_NEW_VERSION_BIG);
			}
		} else {
			// 无可用更新
			msg = handler.obtainMessage(VersionHandler.NO_NEW_VERSION);
		}
		msg.arg1 = 1;
		handler.sendMessage(msg);
	}

	/**
	 * Built in onCreate with the default constructor, so it runs on the main thread; work sent
	 * from the download thread therefore touches dialogs and the notification on the UI thread.
	 */
	private class VersionHandler extends Handler {
		public static final int NO_NEW_VERSION = 0;
		public static final int HAS_NEW_VERSION = 1;
		public static final int HAS_NEW_VERSION_BIG = 2;
		public static final int UPDATE_VIEW_ON_MAIN = 3;
		public static final int CLEAR_NOTIFICATION = 4;

		private Activity context;

		public VersionHandler(Activity context) {
			this.context = context;
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case NO_NEW_VERSION:
					Utils.showToast(SettingActivity.this, R.string.no_new_version);
					break;
				case HAS_NEW_VERSION:
				// The two update cases differ only in the dialog class and the fragment tag.
				case HAS_NEW_VERSION_BIG:
					if (msg.what == HAS_NEW_VERSION_BIG) {
						bigUpdateDialog = BigUpdateDialog.newInstance();
						bigUpdateDialog.setUpdateContent(updateContent);
						bigUpdateDialog.setFromWhere("SettingActivity");
						bigUpdateDialog.show(getFragmentManager(),
								"SettingActivityBIG");
					} else {
						smallUpdateDialog = SmallUpdateDialog.newInstance();
						smallUpdateDialog.setUpdateContent(updateContent);
						smallUpdateDialog.setFromWhere("SettingActivity");
						smallUpdateDialog.show(getFragmentManager(),
								"SettingActivitySMALL");
					}
					break;
				case UPDATE_VIEW_ON_MAIN:
					// obj is the boxed percentage from DownloadListener.downloading, drawn against
					// a maximum of 100; progressnotify must already have been built by updating().
					int len = ((Integer) msg.obj);
					progressnotify.contentView.setTextViewText(R.id.tv_progress, len + "%");
					progressnotify.contentView.setProgressBar(R.id.pb_progress, 100, len, false);
					manager.notify(Constants.PROGRESSNOTIFY_FLAG, progressnotify);
					break;
				case CLEAR_NOTIFICATION:
					if (manager != null) {
						manager.cancel(Constants.PROGRESSNOTIFY_FLAG);
					}
					break;
			}
		}
	}

	private class DownloadListener implements DownloadUtils.DownloadListener {
		private Activity context;

		public DownloadListener(Activity context) {
			this.context = context;
		}

		@Override
		public void downloading(int progress) {
			// Sends at most one progress message per second. updateTime starts at 0, so the first
			// call always passes, and values arriving in between are dropped.
			if (System.currentTimeMillis() - updateTime > 1000) {
				updateTime = System.currentTimeMillis();
				Message msg = handler.obtainMessage(VersionHandler.UPDATE_VIEW_ON_MAIN);
				msg.obj = progress;
				handler.sendMessage(msg);
			}
		}

		@Override
		public void downloaded(File dest) {
			// The signature check runs before any success feedback; a mismatch goes through
			// exception, so the user sees the error toast and the notification is cleared.
			if (!isSignedLikeThisApp(dest)) {
				exception(new SecurityException("package does not match installed application"));
				return;
			}
			// Posting through the handler makes the toast run on the main thread.
			handler.post(new Runnable() {
				@Override
				public void run() {
					Utils.showToast(context, R.string.download_success);
				}
			});
			handler.sendEmptyMessage(VersionHandler.CLEAR_NOTIFICATION);
			// 下载完成后，打开安装界面
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(dest), "application/vnd.android.package-archive");
			context.startActivity(intent);

		}

		@Override
		public void exception(Exception e) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					Utils.showToast(context, R.string.download_err);
				}
			});
			handler.sendEmptyMessage(VersionHandler.CLEAR_NOTIFICATION);
		}
	}

	private boolean isSignedLikeThisApp(File apk) {
		// A missing path or a non-regular file is rejected at once.
		if (apk == null || !apk.isFile()) {
			return false;
		}
		PackageManager pm = getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(apk.getPath(), PackageManager.GET_SIGNATURES);
		// Rejects archives the package manager cannot parse, archives with no signatures, and
		// archives whose package name differs from this app's.
		if (archive == null || archive.signatures == null || archive.signatures.length == 0
				|| !getPackageName().equals(archive.packageName)) {
			return false;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			if (installed.signatures == null || installed.signatures.length == 0) {
				return false;
			}
			// The comparison is by set, so order is ignored but every signer must match. Example:
			// archive {A, B} against installed {A} gives false.
			Set<Signature> archiveSigs = new HashSet<Signature>(Arrays.asList(archive.signatures));
			Set<Signature> installedSigs = new HashSet<Signature>(Arrays.asList(installed.signatures));
			return archiveSigs.equals(installedSigs);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public void updating() {
		// filePath is set only in doUpdateThing, so the download starts only after a check has
		// returned a package path.
		if (!TextUtils.isEmpty(filePath)) {
			progressnotify = new Notification();
			progressnotify.icon = R.drawable.icon;
			progressnotify.tickerText = "云代练更新";// 通知栏的提示语
			progressnotify.when = System.currentTimeMillis();
			progressnotify.contentView = new RemoteViews(getPackageName(), R.layout.notification_progressbar);
			// FLAG_NO_CLEAR keeps the notification until CLEAR_NOTIFICATION cancels it under the
			// same id.
			progressnotify.flags = Notification.FLAG_NO_CLEAR;
			manager.notify(Constants.PROGRESSNOTIFY_FLAG, progressnotify);
			final DownloadListener listener = new DownloadListener(this);
			// Each download writes to this same fixed file in the app's external files directory.
			final File file = new File(getExternalFilesDir(null), "snail_aiplay_update_temp.apk");
			Thread processDownload = new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						DownloadUtils.download("http://res.game-assist.example" + filePath, file, false,
								listener);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			processDownload.start();
		}
	}
}
