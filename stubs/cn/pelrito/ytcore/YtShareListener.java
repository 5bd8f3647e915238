// Stand-in for the share SDK's per-platform result listener.
package cn.pelrito.ytcore;

public interface YtShareListener {

    void onSuccess(ErrorInfo info);

    void onPreShare();

    void onError(ErrorInfo info);

    void onCancel();
}
