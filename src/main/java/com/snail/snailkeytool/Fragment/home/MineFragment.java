package com.snail.snailkeytool.Fragment.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.snail.snailkeytool.Fragment.BaseFragment;
import com.snail.snailkeytool.R;

/**
 * Empty page that the tab containers fall back to for a position they have no tab for.
 */
public class MineFragment extends BaseFragment {

	public static MineFragment newInstance() {
		MineFragment fragment = new MineFragment();
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_home_mine, null);
	}
}
