/*
 * Activity that reads a title and items from its intent's "data" bundle and shows them in a Choose
 * dialog, which ends this activity once an item is tapped.
 */
package com.snail.tools;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

public class SnailDialog extends FragmentActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The intent must carry this bundle; the reads below use it without a check.
		Bundle bundle = getIntent().getBundleExtra("data");
		String title = bundle.getString("title");
		String[] items = bundle.getStringArray("items");
		showDialog(title, items);
	}

	private void showDialog(String title, String[] content) {
		Choose choose = Choose.newInstance(title, content);
		// Not cancelable, so back or an outside touch cannot dismiss it; only tapping an item ends
		// it.
		choose.setCancelable(false);
		choose.show(getFragmentManager(), "dialog");
	}
}
