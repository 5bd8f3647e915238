// Stand-in for the QQ SDK's error.
package com.tencent.tauth;

public class UiError {
}
