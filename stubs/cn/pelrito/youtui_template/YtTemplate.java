// Stand-in for the share SDK's share panel: show() offers the share to the system share chooser.
package cn.pelrito.youtui_template;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import cn.pelrito.ytcore.YtShareListener;
import cn.pelrito.ytcore.data.ShareData;
import cn.pelrito.ytcore.data.YtPlatform;

/**
 * Instead of a grid of platforms, show() starts the system chooser for an ACTION_SEND text (title
 * as subject; text, or else description, followed by the target URL). The chooser reports no
 * result, so the per-platform listeners and data are not kept.
 */
public class YtTemplate {

    private Activity mActivity;

    private ShareData mShareData;

    public YtTemplate(Activity activity, int style, boolean isDialog) {
        mActivity = activity;
    }

    public static void init(Activity activity) {
    }

    public static void release(Activity activity) {
    }

    public void setShareData(ShareData shareData) {
        mShareData = shareData;
    }

    public void addListener(YtPlatform platform, YtShareListener listener) {
    }

    public void addData(YtPlatform platform, ShareData shareData) {
    }

    public void show() {
        if (mShareData == null) {
            return;
        }
        String body = TextUtils.isEmpty(mShareData.getText()) ? mShareData.getDescription() : mShareData.getText();
        if (!TextUtils.isEmpty(mShareData.getTarget_url())) {
            body = TextUtils.isEmpty(body) ? mShareData.getTarget_url() : body + " " + mShareData.getTarget_url();
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, mShareData.getTitle());
        send.putExtra(Intent.EXTRA_TEXT, body);
        mActivity.startActivity(Intent.createChooser(send, mShareData.getTitle()));
    }

    /** The chooser closes itself. */
    public void dismiss() {
    }
}
