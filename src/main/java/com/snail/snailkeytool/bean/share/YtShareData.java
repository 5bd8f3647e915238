/*
 * Plain holder of five share values: title, text, description, target link and image link, each
 * set and read through its own setter and getter. Nothing is checked or converted, and any field
 * left unset stays null.
 */
package com.snail.snailkeytool.bean.share;

/**
 * 分享的内容，交给ShareTool显示分享面板
 */
public class YtShareData {

    private String mShareTitle;
    private String mShareText;
    private String mShareDescription;
    private String mShareTargetUrl;
    private String mShareImageUrl;

    public String getShareTitle() {
        return mShareTitle;
    }

    public void setShareTitle(String shareTitle) {
        mShareTitle = shareTitle;
    }

    public String getShareText() {
        return mShareText;
    }

    public void setShareText(String shareText) {
        mShareText = shareText;
    }

    public String getShareDescription() {
        return mShareDescription;
    }

    public void setShareDescription(String shareDescription) {
        mShareDescription = shareDescription;
    }

    public String getShareTargetUrl() {
        return mShareTargetUrl;
    }

    public void setShareTargetUrl(String shareTargetUrl) {
        mShareTargetUrl = shareTargetUrl;
    }

    public String getShareImageUrl() {
        return mShareImageUrl;
    }

    public void setShareImageUrl(String shareImageUrl) {
        mShareImageUrl = shareImageUrl;
    }
}
