/*
 * Reuses the library's WXEntryActivity unchanged, giving it a class in this app's wxapi package.
 */
package com.snail.snailkeytool.wxapi;

public class WXEntryActivity extends cn.pelrito.ytcore.wxapi.WXEntryActivity {
}
