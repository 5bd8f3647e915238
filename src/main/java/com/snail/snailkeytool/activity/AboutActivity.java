/*
 * Shows the about screen, filling its title view with the software name string followed by the app
 * version from Utils.getAppVersionName, drawn in fake bold.
 */
package com.snail.snailkeytool.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.snail.snailkeytool.R;
import com.snail.snailkeytool.utils.Utils;

public class AboutActivity extends SwipeBackBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_layout);

		String versionName = Utils.getAppVersionName(this);
		TextView softVersionView = (TextView) findViewById(R.id.soft_name);
		// The version is appended to the name with no separator added here, so any space must come
		// from the string resource.
		versionName = getResources().getString(R.string.software_name) + versionName;
		softVersionView.setText(versionName);
		softVersionView.getPaint().setFakeBoldText(true);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
