/*
 * Base class for fragments. It caches the AIPlayApp instance when the fragment is created, and it
 * reports page start/end and resume/pause to Umeng analytics. Each event is keyed by the local
 * class name of the hosting activity.
 */
package com.snail.snailkeytool.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.snail.snailkeytool.AIPlayApp;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseFragment extends Fragment {

    protected AIPlayApp app;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = (AIPlayApp) getActivity().getApplication();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fragments hosted by the same activity all report under that activity's name.
        MobclickAgent.onPageStart(getActivity().getLocalClassName());
        MobclickAgent.onResume(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getActivity().getLocalClassName());
        MobclickAgent.onPause(getActivity());
    }
}
