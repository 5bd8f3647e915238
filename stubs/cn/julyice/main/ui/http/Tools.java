// Stand-in for the carrier Wi-Fi portal library's login tools: the portal can't be had, so every login fails.
package cn.julyice.main.ui.http;

import android.content.Context;

public class Tools {

    public Tools(Context context) {
    }

    public void initLogin() {
    }

    public void destroy(Context context) {
    }

    public ResultSet doLogin(String ssid, String phone, String pwd, boolean randomPwd) {
        return new ResultSet(false, "no Wi-Fi portal available");
    }

    public ResultSet logout(String ssid) {
        return new ResultSet(false, "no Wi-Fi portal available");
    }
}
