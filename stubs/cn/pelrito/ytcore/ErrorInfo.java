// Stand-in for the share SDK's error info.
package cn.pelrito.ytcore;

public class ErrorInfo {
}
