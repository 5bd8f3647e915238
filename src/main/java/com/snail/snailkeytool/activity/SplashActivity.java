/*
 * Acts as the launch screen: it records screen metrics, then forwards at once to the guide or the
 * main screen and finishes itself. The "first_user" flag in the "system_config" preferences picks
 * the guide. The guide receives three drawable resource ids as strings.
 */
package com.snail.snailkeytool.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.snail.snailkeytool.R;
import com.snail.snailkeytool.utils.PixelUtils;
import com.snail.tools.utils.ResolutionUtils;

import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends BaseActivity {

    private List<String> picList = new ArrayList<String>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PixelUtils.setPinxel(this);
        ResolutionUtils.getDisplayScreenResolution(this);
        goHome();
    }

    private void goHome() {
        Intent intent = null;
        // 判断是否第一次使用
        if (isFirstUseFlag()) {
            initPicList();
            intent = new Intent(SplashActivity.this, GuideActivity.class);
            // picList is created as an ArrayList, so the cast holds.
            intent.putStringArrayListExtra("picList", (ArrayList<String>) picList);
        } else {
            intent = new Intent(SplashActivity.this, MainActivity.class);
        }
        startActivity(intent);
        // Finishing here keeps Back on the next screen from returning to the splash.
        finish();
    }

    private void initPicList() {
        picList.add(String.valueOf(R.drawable.load_1));
        picList.add(String.valueOf(R.drawable.load_2));
        picList.add(String.valueOf(R.drawable.load_3));
    }

    private boolean isFirstUseFlag() {
        // Defaults to true, so a fresh install goes to the guide; this class never writes the
        // flag.
        return getSharedPreferences("system_config", Context.MODE_PRIVATE).getBoolean("first_user",true);
    }

}
