/*
 * Untitled dialog fragment showing the fragment_loaddialog layout, which calls back the
 * SetFalseInterface given to newInstance when it is dismissed.
 */
package com.snail.weight;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.pelrito.youtui.R;

public class LoadingDialog extends DialogFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_loaddialog, null);
	}
	/**
	 * Static, so the callback from the most recent newInstance call is the one every LoadingDialog
	 * invokes on dismiss, including dialogs created earlier.
	 */
	private static SetFalseInterface interf;
	public interface SetFalseInterface {
		public void setFalse();
	}
	public static LoadingDialog newInstance(SetFalseInterface setFalseInterface) {
		interf = setFalseInterface;
		LoadingDialog loadingDialog = new LoadingDialog();
		loadingDialog.setStyle(STYLE_NO_TITLE, 0);
		return loadingDialog;
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		if (interf != null) {
			interf.setFalse();
		}
		super.onDismiss(dialog);
	}
}
