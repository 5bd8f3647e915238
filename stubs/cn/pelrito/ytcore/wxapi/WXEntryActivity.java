// Stand-in for the share SDK's WeChat callback activity: nothing comes back, so it just closes.
package cn.pelrito.ytcore.wxapi;

import android.app.Activity;
import android.os.Bundle;

public class WXEntryActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
