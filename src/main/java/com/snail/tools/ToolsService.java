package com.snail.tools;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.os.Vibrator;
import android.widget.Toast;

import com.snail.service.KtService;

/**
 * Script-engine service of the app, started and bound by AIPlayApp in the same process. It hands
 * scripts to the engine, shows the floating control window and the notification, and gives the
 * toast, vibration and sound feedback that the settings allow (kept up to date by
 * PreferencesListener).
 */
public class ToolsService extends Service {
	private static final int NOTIFICATION_ID = 0x100;

	private static final String NOTIFICATION_CHANNEL = "script_play";

	private static final long VIBRATE_TIME = 200;

	public boolean action_toast = true;

	public boolean action_vibrate = false;

	public boolean action_sound = false;

	private final IBinder mBinder = new LocalBinder();

	private PreferencesListener mPreferencesListener;

	private KtService mKtService;

	private WindowsFloat mWindowsFloat;

	private int mProgramType;

	private int mNotificationIcon;

	private Class<?> mNotificationTarget;

	/** The script last handed to the engine; the floating window starts it again after a stop. */
	private String mLuaSource;

	public class LocalBinder extends Binder {
		public ToolsService getService() {
			return ToolsService.this;
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mPreferencesListener = new PreferencesListener(this);
		mPreferencesListener.register();
		mKtService = new KtService();
		mWindowsFloat = new WindowsFloat(this, mKtService, null);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	@Override
	public void onDestroy() {
		mPreferencesListener.unregister();
		mKtService.stop();
		mWindowsFloat.requestHideFloatView();
		((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancel(NOTIFICATION_ID);
		super.onDestroy();
	}

	public void setProgramType(int programType) {
		mProgramType = programType;
	}

	/**
	 * Icon and activity of the notification posted while a script is played.
	 */
	public void setNotificationParam(int iconRes, Class<?> target) {
		mNotificationIcon = iconRes;
		mNotificationTarget = target;
	}

	/**
	 * Hands the script text to the engine, then shows the notification and the floating window.
	 * The engine stand-in takes only the script text; the two options are not passed on.
	 */
	public void requestStartPlay(String scriptName, String luaSource, int engineMode, int engineFlag) {
		mLuaSource = luaSource;
		startPlay();
	}

	/**
	 * Pauses a playing script; does nothing when no script is playing.
	 */
	public void requestPausePlay() {
		if (mKtService.getState() == KtService.STATE_PLAYING) {
			mKtService.pause();
			mWindowsFloat.onPause();
			showNotification(R.string.script_play_pause);
			notifyPlayState(R.string.script_play_pause, R.raw.off);
		}
	}

	/**
	 * Start button of the floating window: plays the last script again.
	 */
	void requestRestartPlay() {
		if (mLuaSource != null && mKtService.getState() != KtService.STATE_PLAYING) {
			startPlay();
		}
	}

	/**
	 * Stop and close buttons of the floating window. Closing also removes the window and the
	 * notification.
	 */
	void requestStopPlay(boolean close) {
		boolean wasRunning = mKtService.getState() != KtService.STATE_STOPPED;
		mKtService.stop();
		mWindowsFloat.onPause();
		if (close) {
			mWindowsFloat.requestHideFloatView();
			((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancel(NOTIFICATION_ID);
		} else {
			showNotification(R.string.script_play_stop);
		}
		if (wasRunning) {
			notifyPlayState(R.string.script_play_stop, R.raw.off);
		}
	}

	private void startPlay() {
		mKtService.play(mLuaSource);
		showNotification(R.string.script_play_start);
		mWindowsFloat.requestShowFloatView();
		mWindowsFloat.onStart();
		notifyPlayState(R.string.script_play_start, R.raw.on);
	}

	private void showNotification(int textRes) {
		NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder = new Notification.Builder(this);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			manager.createNotificationChannel(new NotificationChannel(NOTIFICATION_CHANNEL,
					getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
			builder.setChannelId(NOTIFICATION_CHANNEL);
		}
		builder.setSmallIcon(mNotificationIcon)
				.setContentTitle(getString(R.string.app_name))
				.setContentText(getString(textRes))
				.setOngoing(true);
		if (mNotificationTarget != null) {
			Intent intent = new Intent(this, mNotificationTarget);
			builder.setContentIntent(PendingIntent.getActivity(this, 0, intent,
					Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0));
		}
		manager.notify(NOTIFICATION_ID, builder.getNotification());
	}

	/**
	 * Feedback for a change of the play state, as far as the settings allow it.
	 */
	private void notifyPlayState(int textRes, int soundRes) {
		if (action_toast) {
			Toast.makeText(this, textRes, Toast.LENGTH_SHORT).show();
		}
		if (action_vibrate) {
			((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(VIBRATE_TIME);
		}
		if (action_sound) {
			// create returns null when the sound cannot be prepared.
			MediaPlayer player = MediaPlayer.create(this, soundRes);
			if (player != null) {
				player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						mp.release();
					}
				});
				player.start();
			}
		}
	}
}
