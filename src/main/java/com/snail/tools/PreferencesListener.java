/*
 * Keeps a set of flags in step with the default shared preferences and pauses play on phone and
 * SMS events. register attaches the change listener, loads current values through initData, then
 * registers the two broadcast receivers; unregister removes all three. call_coming_settings and
 * sms_coming_settings drive local flags that the receivers check before calling
 * toolsService.requestPausePlay. toast, vibrate and sound are written straight into fields of
 * ToolsService. In both initData and the change listener, the first three keys default to true and
 * vibrate and sound to false.
 */
package com.snail.tools;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

import com.snail.tools.utils.Snail_Log;

public class PreferencesListener {
	private static final String TAG = "SnailTools.PreferencesListener";
	
	final private String TRUE_STRING = "true"; 
	
	final private String FALSE_STRING = "false";
	
	private PhoneStatReceiver mPhoneReceiver = new PhoneStatReceiver();
	
	private SMSReceiver mSmsReceiver = new SMSReceiver();
	
	/**
	 * False until register runs initData, so no pause happens before then.
	 */
	private boolean action_phone_pause = false;
	
	private boolean action_sms_pause = false;
	
	private ToolsService toolsService;
	
	private SharedPreferences prefs;
	
	private SharedPreferences.OnSharedPreferenceChangeListener sharedPreferenceChangeListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        	// Every change to any key in the default preferences arrives here; keys other than the
        	// five below are only logged.
        	Snail_Log.d(TAG, String.format("sharedPreferences changed, key=%s,value=%s", key, sharedPreferences.getBoolean(key, true)));
        	if (key.equals("call_coming_settings"))
        	{
        		action_phone_pause = sharedPreferences.getBoolean(key, true);
        	}
        	else if (key.equals("sms_coming_settings"))
        	{
        		action_sms_pause = sharedPreferences.getBoolean(key, true);
        	}else if (key.equals("toast"))
        	{
        		toolsService.action_toast = sharedPreferences.getBoolean(key, true);
        	}else if (key.equals("vibrate"))
        	{
        		// Vibrate and sound default to false, unlike the other keys.
        		toolsService.action_vibrate = sharedPreferences.getBoolean(key, false);
        	}else if (key.equals("sound"))
        	{
        		toolsService.action_sound = sharedPreferences.getBoolean(key, false);
        	}
        }
	 };
	
	 private class SMSReceiver extends BroadcastReceiver
	 {
		 public static final String SMS_RECEIVED_ACTION = "android.provider.Telephony.SMS_RECEIVED";

		@Override
		public void onReceive(Context context, Intent intent) {
			// The filter holds only this action, so other intents do not reach the pause.
			if (intent.getAction().equals(SMS_RECEIVED_ACTION))
			{
				if (action_sms_pause)
				{
					toolsService.requestPausePlay();
				}
			}
		}
		
	 } 
	 
	 private class PhoneStatReceiver extends BroadcastReceiver {
	     @Override
	     public void onReceive(Context context, Intent intent) {
	         // Outgoing-call broadcasts are skipped; only phone-state broadcasts read the call
	         // state.
	         if(!intent.getAction().equals("android.intent.action.NEW_OUTGOING_CALL"))
	         {
	             TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
	             switch(tm.getCallState())
	             {
	             // All three states pause when enabled, so a call ending and going idle also
	             // requests a pause.
	             case TelephonyManager.CALL_STATE_IDLE:
	             case TelephonyManager.CALL_STATE_RINGING:
	             case TelephonyManager.CALL_STATE_OFFHOOK:
	            	 if (action_phone_pause)
            		 {
            			 toolsService.requestPausePlay();
            		 }
	                 break;
	             }
	         }
	     }
	 }
	 
	public PreferencesListener(ToolsService toolsService) {
		super();
		this.toolsService = toolsService;
		// Uses the service's default preferences, the same store the change listener watches.
		prefs = PreferenceManager.getDefaultSharedPreferences(toolsService);
	}
	
	public void register()
	{
		// The listener is attached before the initial read, so a change made in between is still
		// caught.
		prefs.registerOnSharedPreferenceChangeListener(sharedPreferenceChangeListener);
		initData();
		//phone
		IntentFilter phoneFilter = new IntentFilter();
		phoneFilter.addAction("android.intent.action.PHONE_STATE");
		phoneFilter.addAction("android.intent.action.NEW_OUTGOING_CALL");
		toolsService.registerReceiver(mPhoneReceiver, phoneFilter);
		//sms
		IntentFilter smsFilter = new IntentFilter();
		smsFilter.addAction(SMSReceiver.SMS_RECEIVED_ACTION);
		toolsService.registerReceiver(mSmsReceiver, smsFilter);
	}
	
	/**
	 * Android throws if unregisterReceiver gets a receiver that is not registered, so this must
	 * follow a register call.
	 */
	public void unregister()
	{
		prefs.unregisterOnSharedPreferenceChangeListener(sharedPreferenceChangeListener);
		//unregister phone
		toolsService.unregisterReceiver(mPhoneReceiver);
		//unregister sms
		toolsService.unregisterReceiver(mSmsReceiver);
		
	}
	
	private void initData()
	{
		// Same keys and defaults as the change listener, so both paths agree when a key is unset.
		action_phone_pause = prefs.getBoolean("call_coming_settings", true);
		action_sms_pause = prefs.getBoolean("sms_coming_settings", true);
		
		toolsService.action_toast = prefs.getBoolean("toast", true);
		toolsService.action_vibrate = prefs.getBoolean("vibrate", false);
		toolsService.action_sound = prefs.getBoolean("sound", false);
		
		Snail_Log.d(TAG, String.format("action_phone_pause, key=%s,value=%s", "call_coming_settings", "" + action_phone_pause));
		Snail_Log.d(TAG, String.format("action_sms_pause, key=%s,value=%s", "sms_coming_settings", "" + action_sms_pause));
		
		Snail_Log.d(TAG, String.format("toolsService.action_toast, key=%s,value=%s", "toast", "" + toolsService.action_toast));
		Snail_Log.d(TAG, String.format("toolsService.action_vibrate, key=%s,value=%s", "vibrate", "" + toolsService.action_vibrate));
		Snail_Log.d(TAG, String.format("toolsService.action_sound, key=%s,value=%s", "sound", "" + toolsService.action_sound));
	}
	
	
}
