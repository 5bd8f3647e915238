// Stand-in for the share SDK's list of share platforms.
package cn.pelrito.ytcore.data;

public enum YtPlatform {
    PLATFORM_QQ,
    PLATFORM_QZONE,
    PLATFORM_RENN,
    PLATFORM_SINAWEIBO,
    PLATFORM_TENCENTWEIBO,
    PLATFORM_WECHAT,
    PLATFORM_WECHATMOMENTS,
    PLATFORM_MESSAGE,
    PLATFORM_EMAIL,
    PLATFORM_MORE_SHARE
}
