/*
 * Shows the legal notice page, loaded into a WebView from a bundled HTML asset, under a title
 * taken from string resources.
 */
package com.snail.snailkeytool.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.snail.snailkeytool.R;

/**
 * 法律声明Activity
 */
public class LegalNoticesActivity extends SwipeBackBaseActivity {
    private WebView wv_law;//法律声明


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_legal_notices);
        mActionBar.setTitle(getResources().getString(R.string.legal_notices));
        wv_law = (WebView)findViewById(R.id.wv_law);
        // Scrollbars are drawn over the page content and take no padding.
        wv_law.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        wv_law.loadUrl("file:///android_asset/protocol.html");
    }
}
