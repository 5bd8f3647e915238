// Stand-in for the carrier Wi-Fi portal library's request callback.
package cn.julyice.main.ui.http;

public interface HttpCallBack {

    /** requestCode is the HTTP status, or -1 when no reply came; response is never null. */
    void httpCallBack(int requestId, int requestCode, String response);
}
