/*
 * Runs the app's main screen: three pages (home, information, gifts) in a ViewPager kept in step
 * with a row of radio tabs in the action bar, plus the self-update flow. At creation it registers
 * with CheckUpdateManager and asks for an update check. onCallBack filters the reply, and
 * doUpdateThing compares version codes and posts a message to VersionHandler, which shows an
 * optional or a forced update dialog on the main thread. updating downloads the new APK on a
 * worker thread, and DownloadListener posts throttled progress and cleanup messages back to the
 * same handler. The file goes to the package installer only when its package name and signature
 * set match the installed app.
 */
package com.snail.snailkeytool.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RemoteViews;

import com.snail.Info.BaseJsonEntity;
import com.snail.InfoManager.CallBackInfo;
import com.snail.snailkeytool.AIPlayApp;
import com.snail.snailkeytool.Fragment.consultation.InformationFragment;
import com.snail.snailkeytool.Fragment.gift.GiftFragment;
import com.snail.snailkeytool.Fragment.home.HomeFragment;
import com.snail.snailkeytool.Fragment.setting.BigUpdateDialog;
import com.snail.snailkeytool.Fragment.setting.SmallUpdateDialog;
import com.snail.snailkeytool.R;
import com.snail.snailkeytool.bean.ApkInfo;
import com.snail.snailkeytool.common.MsgCode;
import com.snail.snailkeytool.manage.data.CheckUpdateManager;
import com.snail.snailkeytool.utils.Constants;
import com.snail.snailkeytool.utils.DownloadUtils;
import com.snail.snailkeytool.utils.PreferencesUtils;
import com.snail.snailkeytool.utils.Utils;
import com.snail.snailkeytool.utils.login.LoginTool;
import com.snail.tools.utils.Snail_Log;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

import org.json.JSONObject;

/**
 * Serves as its own tab listener, page listener, update-check callback and listener for the "don't
 * show again" choice in the update dialog, so all of those land on the fields below.
 */
public class MainActivity extends BaseMenuActivity implements RadioGroup.OnCheckedChangeListener, CallBackInfo, ViewPager.OnPageChangeListener, SmallUpdateDialog.SetCheckedInterface{

	/**
	 * Request code compared in onActivityResult; results for any other request code are ignored
	 * there.
	 */
	public static final int USER_CENTER = 0x0;

    private View mAnchorView;
    private RadioGroup mTitleTags;
    private RadioButton mHomeTag;
    private RadioButton mConsultationTag;
    private RadioButton mGiftTag;

    private ViewPager mViewPager;

    private InformationFragment mConsulationFragment;
    private HomeFragment mHomeFragment;
    private GiftFragment mGiftFragment;

    /**
     * Result codes the user-centre screen can return; each selects a tab and a sub-page in
     * onActivityResult.
     */
    public static final int SCRIPT_CODE = 2;
    //礼包返回
    public static final int GIFT_CODE = 1;
    
    private AIPlayApp app;
    /**
     * Time of the back press that showed the "press again" toast; it starts at 0, so the first
     * press always shows the toast.
     */
    private long mExitTime;
    
    private ApkInfo.ApkInfoVO infoVO;
    private Handler handler;
    /**
     * Time of the last progress message sent by DownloadListener.downloading, used to send at most
     * one per second.
     */
    private long updateTime;
    //新版本
    private int lastVersion;
    /**
     * Built in updating and then changed in place by VersionHandler, so it must exist before any
     * progress message is handled.
     */
    private Notification progressnotify;
    private NotificationManager manager;
    /**
     * True when the user muted the prompt for the version in lastVersion.
     */
    private boolean isUpdatePromptOff;
    
    /*
     * 版本更新弹窗部分所需变量
     */
    private String updateContent;
    /**
     * Server-relative APK path from the last update reply; updating does nothing while it is
     * empty.
     */
    private String filePath;
    private SmallUpdateDialog smallUpdateDialog;
    private BigUpdateDialog bigUpdateDialog;
    private String TAG = "MainActivity";
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActionBar.setDisplayHomeAsUpEnabled(false);
		// The layout must be set before initUI, which looks up the pager and the anchor view in
		// it.
		setContentView(R.layout.activity_main);
		LoginTool.getInstance(this).registerLoginResult(this);
		app = (AIPlayApp) this.getApplication();
		initUI();

		// Logs the JSON from getDeviceInfo, which is null if building it threw.
		Snail_Log.d("getDeviceInfo", getDeviceInfo());
		
		MobclickAgent.updateOnlineConfig(this);
	}

    /**
     * Builds a JSON object with the Wi-Fi MAC and a device id. The id falls back from the
     * telephony device id to the MAC and then to ANDROID_ID, taking the first non-empty value. Any
     * exception on the way, such as a missing system service, is printed and yields null.
     */
    public String getDeviceInfo() {
        try {
            JSONObject json = new JSONObject();
            TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            String device_id = tm.getDeviceId();
            WifiManager wifi = (WifiManager) getSystemService(Context.WIFI_SERVICE);
            String mac = wifi.getConnectionInfo().getMacAddress();
            json.put("mac", mac);
            if (TextUtils.isEmpty(device_id)) {
                device_id = mac;
            }
            
            if (TextUtils.isEmpty(device_id)) {
                device_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            }
            json.put("device_id", device_id);
            return json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

	private void initUI() {
		manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// The handler is created on the main thread before the update check is registered and
		// started, because doUpdateThing posts to it as soon as a reply arrives.
		handler = new VersionHandler(this);
		/**
		 * 注册回调等待版本回调结果
		 */
		CheckUpdateManager.getInstance().registerCallBackInfo(this);
		
		View view = LayoutInflater.from(this).inflate(R.layout.main_title_tab, null);
		// Shows only the custom view in the action bar and hides the title and home icon.
		mActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM, ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_TITLE | ActionBar.DISPLAY_SHOW_HOME);
		ActionBar.LayoutParams layout = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.MATCH_PARENT);

		mTitleTags = (RadioGroup) view.findViewById(R.id.main_tag_group);
		mHomeTag = (RadioButton) view.findViewById(R.id.main_tag_home);
		mConsultationTag = (RadioButton) view.findViewById(R.id.main_tag_consultation);
		mGiftTag = (RadioButton) view.findViewById(R.id.main_tag_gift);
		// The home tab is checked before the listener is attached, because mViewPager is still
		// null here and onCheckedChanged would call setCurrentItem on it.
		mHomeTag.setChecked(true);
		mTitleTags.setOnCheckedChangeListener(this);
		mActionBar.setCustomView(view, layout);

        mAnchorView = findViewById(R.id.content);

        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        PagerAdapter pagerAdapter = new PagerAdapter(this.mFragmentManager);
        mViewPager.setAdapter(pagerAdapter);
        mViewPager.setOnPageChangeListener(this);

        // Starts the request whose reply reaches onCallBack.
        CheckUpdateManager.getInstance().checkUpdate();
	}


	@Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int pos) {
        // Mirrors a swipe onto the tabs. Checking the tab fires onCheckedChanged, which sets the
        // same page again. The loop ends there because the item is already current.
        switch (pos) {
            case 0:
                mHomeTag.setChecked(true);
                break;
            case 1:
                mConsultationTag.setChecked(true);
                break;
            case 2:
                mGiftTag.setChecked(true);
                break;
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

	@Override
	public void setChecked(boolean isChecked) {
		// The key includes the offered version, so a mute stored for version 15 is read back only
		// as "show_update_dialog_or_not_15" and a later release prompts again.
		PreferencesUtils.setBooleanPreference(MainActivity.this, "information_shared_preferences", "show_update_dialog_or_not_"+ lastVersion, isChecked);
	}

	/**
	 * Creates the three pages on demand and records each new instance in its field so
	 * onActivityResult can reach it. getItem may run again when the state adapter rebuilds a page.
	 */
	class PagerAdapter extends FragmentStatePagerAdapter {

		public PagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			switch (position) {
			case 0:
				mHomeFragment = HomeFragment.newInstance(1);
				return mHomeFragment;
			case 1:
				mConsulationFragment = InformationFragment.newInstance(0);
				return mConsulationFragment;
			case 2:
				mGiftFragment = GiftFragment.newInstance(0);
				return mGiftFragment;
			}
			// Not reached while getCount returns 3.
			return null;
		}

		@Override
		public int getCount() {
			return 3;
		}

	}

	@Override
	public void onAttachFragment(Fragment fragment) {
		super.onAttachFragment(fragment);
		// Pages the pager restores after the activity is recreated come back without getItem, so
		// the fields are set here as each page is attached.
		if (fragment instanceof HomeFragment) {
			mHomeFragment = (HomeFragment) fragment;
		} else if (fragment instanceof InformationFragment) {
			mConsulationFragment = (InformationFragment) fragment;
		} else if (fragment instanceof GiftFragment) {
			mGiftFragment = (GiftFragment) fragment;
		}
	}

	@Override
	protected int getMenuRes() {
		return R.menu.activity_main;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Maps each tab to its page index, the inverse of onPageSelected.
		switch (checkedId) {
		case R.id.main_tag_home:
            mViewPager.setCurrentItem(0);
			break;
		case R.id.main_tag_consultation:
            mViewPager.setCurrentItem(1);
			break;
		case R.id.main_tag_gift:
            mViewPager.setCurrentItem(2);
			break;
		}
	}

	@SuppressWarnings("unused")
	private void goHome(){
		Intent intent= new Intent(Intent.ACTION_MAIN);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addCategory(Intent.CATEGORY_HOME);
		startActivity(intent);
	}
	
    @Override
    public void onBackPressed() {
        // Two presses within 2000 ms exit. A press at 10000 ms shows the toast; a second at 11500
        // ms is 1500 ms later and exits, while one at 12500 ms only shows the toast again.
        if(System.currentTimeMillis() - mExitTime > 2 * 1000) {
            Utils.showToast(this, R.string.one_more_time_quit_app);
            mExitTime = System.currentTimeMillis();
        } else {
            super.onBackPressed();
            mAIPlayApp.exit();
        }
    }
	
    @Override
	protected void onDestroy() {
		super.onDestroy();
		LoginTool.getInstance(this).unregisterLoginResult(this);
	}
    
	@Override
	protected void onPause() {
		super.onPause();
		CheckUpdateManager.getInstance().unregisterCallBackInfo(this);
	}

	@Override
	protected void showPopupWindow() {
		// Toggles the menu popup, placed at the top right just below the action bar. The offset is
		// the bar height plus 25 dp converted to pixels.
		if (!mPopupWindow.isShowing()) {
			mPopupWindow.showAtLocation(mAnchorView, Gravity.TOP | Gravity.RIGHT, 0, mActionBar.getHeight() + Utils.dip2px(this, 25.0F));
		}
		else {
			mPopupWindow.dismiss();
		}
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Backing out of the user centre gives RESULT_CANCELED, which matches neither code and
        // leaves the page as it is. changePage needs the fragment to exist.
        if (requestCode == USER_CENTER) {
            // SCRIPT_CODE opens page 2 inside the home page and GIFT_CODE opens page 2 inside the
            // gift page, each after selecting its tab.
            if (resultCode == SCRIPT_CODE) {
                mHomeTag.setChecked(true);
                mHomeFragment.changePage(2);
            } else if (resultCode == GIFT_CODE) {
                mGiftTag.setChecked(true);
                mGiftFragment.changePage(2);
            }
        }
    }
    
	@Override
	public void onError(ERRORTYPE type, BaseJsonEntity entity) {
	}

	@Override
	public void onCallBack(BaseJsonEntity entity) {
		if (entity != null) {
			// Only the reply to the update-package request counts; other replies reaching this
			// callback are ignored.
			if ("http://www.assistant.example/cloudlevel/mobile/assistant/package".equals(entity.getBaseJsonKey())){
				if (MsgCode.SUCCESS.equals(entity.getCode())){
					ApkInfo apkInfo = (ApkInfo)entity;
					// A missing value or the literal "false" means the server offers no update, so
					// nothing is shown.
					if (!TextUtils.isEmpty(apkInfo.getVal()) && !"false".equals(apkInfo.getVal())) {
						infoVO = apkInfo.getItem();
						doUpdateThing();
					}
				}
			}
		}
	}
	
	private void doUpdateThing() {
		// Three outcomes, traced with installed version 10: latest 12 and minimum 9 give the
		// optional dialog unless muted; latest 12 and minimum 11 give the forced dialog, where a
		// mute is not read; latest 10 gives NO_NEW_VERSION.
		lastVersion = infoVO.getIUpdateIndex();
		int MinVersion = infoVO.getIMinUpdateIndex();
		updateContent = infoVO.getCDesc();
		filePath = infoVO.getCPath();
		final int nowVersion = Utils.getVerCode(MainActivity.this);
		final Message msg;
		if (nowVersion < lastVersion) {
			// The new-version flag is set before the mute check, so it stays true even when no
			// dialog is shown.
			app.setHasNewVersion(true);
			if (nowVersion >= MinVersion) {
				isUpdatePromptOff = PreferencesUtils.getBooleanPreference(MainActivity.this, "information_shared_preferences", "show_update_dialog_or_not_"+ lastVersion, false);
				if (isUpdatePromptOff) {
					// A muted prompt returns without sending any message.
					return ;
				}
				msg = handler.obtainMessage(VersionHandler.HAS_NEW_VERSION);
			} else {
				msg = handler.obtainMessage(VersionHandler.HAS_NEW_VERSION_BIG);
			}
		}  else { // 没有最新版本
			app.setHasNewVersion(false);
			msg = handler.obtainMessage(VersionHandler.NO_NEW_VERSION);
		}
		msg.arg1 = 2;
		handler.sendMessage(msg);
	}
	
	// 升级时调用
	public void updating() {
		// Without a path from a prior reply there is nothing to download.
		if (TextUtils.isEmpty(filePath)) {
			return ;
		}
		Intent intent = new Intent(MainActivity.this,MainActivity.class);
		PendingIntent pIntent = PendingIntent.getActivity(MainActivity.this,0,intent, 0);
		progressnotify = new Notification();
		progressnotify.icon = R.drawable.icon;
		progressnotify.tickerText = "云代练更新";
		progressnotify.when = System.currentTimeMillis();
		progressnotify.contentView = new RemoteViews(getPackageName(),R.layout.notification_progressbar);
		progressnotify.contentIntent = pIntent;
		// The progress notification cannot be swiped away, so it stays until a CLEAR_NOTIFICATION
		// message cancels it.
		progressnotify.flags = Notification.FLAG_NO_CLEAR;
		// Posted before the thread starts, so progressnotify exists when the first progress
		// message is handled.
		manager.notify(Constants.PROGRESSNOTIFY_FLAG, progressnotify);
		final DownloadListener listener = new DownloadListener(MainActivity.this);
		// The download always goes to this fixed name in the app's external files directory.
		final File file = new File(getExternalFilesDir(null),"snail_aiplay_update_temp.apk");
		Thread processDownload = new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							// The download runs off the main thread. Its exceptions are only
							// printed here, and the listener's own callbacks do the user-facing
							// reporting.
							DownloadUtils.download("http://res.gameassist.example" + filePath,file, false, listener);
						} catch (Exception e) {
							e.printStackTrace();
						}
					};
				});
		processDownload.start();
	}

	/**
	 * Accepts the APK only if its package name equals this app's and its signer set equals the
	 * installed one. The sets are compared, so order and duplicates do not matter. A missing
	 * archive, missing or empty signatures, or any exception gives false.
	 */
	private boolean isSignedLikeThisApp(File apk) {
		try {
			PackageManager pm = getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(apk.getPath(), PackageManager.GET_SIGNATURES);
			PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			if (archive == null || archive.signatures == null || archive.signatures.length == 0
					|| installed.signatures == null || installed.signatures.length == 0) {
				return false;
			}
			if (!getPackageName().equals(archive.packageName)) {
				return false;
			}
			return new HashSet<Signature>(Arrays.asList(archive.signatures))
					.equals(new HashSet<Signature>(Arrays.asList(installed.signatures)));
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Created on the main thread, so the dialogs and notification updates it performs run there
	 * even when the download thread sends the messages.
	 */
	private class VersionHandler extends Handler {
		private Activity context;
		public VersionHandler(Activity context) {
			this.context = context;
		}
		// 无最新版
		public static final int NO_NEW_VERSION = 0;
		// 低于最低版本，需强制更新
		public static final int HAS_NEW_VERSION_BIG = 2;
		// 有新版本，可选更新
		public static final int HAS_NEW_VERSION = 1;
		// 更新进度
		public static final int UPDATE_VIEW_ON_MAIN = 3;
		// 清除进度条
		public static final int CLEAR_NOTIFICATION = 4;
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HAS_NEW_VERSION:
				smallUpdateDialog = SmallUpdateDialog.newInstance();
				smallUpdateDialog.setUpdateContent(updateContent);
				smallUpdateDialog.setFromWhere(TAG);
				smallUpdateDialog.setListener(MainActivity.this);
				smallUpdateDialog.show(getFragmentManager(), TAG + "SMALL");
				break;
			case HAS_NEW_VERSION_BIG:
				bigUpdateDialog = BigUpdateDialog.newInstance();
				bigUpdateDialog.setUpdateContent(updateContent);
				bigUpdateDialog.setFromWhere(TAG);
				bigUpdateDialog.show(getFragmentManager(), TAG + "BIG");
				break;
			case NO_NEW_VERSION:
				break;
			case UPDATE_VIEW_ON_MAIN:
				// 进度
				int progress = (Integer) msg.obj;
				progressnotify.contentView.setTextViewText(R.id.tv_progress,progress + "%");
				progressnotify.contentView.setProgressBar(R.id.pb_progress,100, progress, false);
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
		public void downloading(int count) {
			// Sends at most one progress message per second. updateTime starts at 0, so the first
			// call always gets through.
			if (System.currentTimeMillis() - updateTime > 1000) {
				updateTime = System.currentTimeMillis();
				Message msg = handler.obtainMessage(VersionHandler.UPDATE_VIEW_ON_MAIN);
				msg.obj = count;
				handler.sendMessage(msg);
			}

		}

		@Override
		public void downloaded(File file) {
			// A file that fails the check is deleted and reported like a failed download, and it
			// never reaches the installer.
			if (!isSignedLikeThisApp(file)) {
				file.delete();
				handler.post(new Runnable() {
					@Override
					public void run() {
						Utils.showToast(context, R.string.download_err);
					}
				});
				handler.sendEmptyMessage(VersionHandler.CLEAR_NOTIFICATION);
				return;
			}
			// Toasts go through the handler because this callback is not assumed to run on the
			// main thread.
			handler.post(new Runnable() {
				@Override
				public void run() {
					Utils.showToast(MainActivity.this, R.string.download_success);
				}
			});
			handler.sendEmptyMessage(VersionHandler.CLEAR_NOTIFICATION);
			// 下载成功,调用安装
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			// Opening the file with the APK MIME type hands it to the system package installer.
			intent.setDataAndType(Uri.fromFile(file),"application/vnd.android.package-archive");
			context.startActivity(intent);

		}

		@Override
		public void exception(Exception e) {
			// Same cleanup as a rejected file: an error toast, then the progress notification is
			// cancelled.
			handler.post(new Runnable() {
				@Override
				public void run() {
					Utils.showToast(context, R.string.download_err);
				}
			});
			handler.sendEmptyMessage(VersionHandler.CLEAR_NOTIFICATION);
		}
	}
}
