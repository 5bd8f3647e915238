// Stand-in for the carrier Wi-Fi portal library's result.
package cn.julyice.main.ui.http;

public class ResultSet {

    private final boolean mSuccess;

    private final String mMessage;

    ResultSet(boolean success, String message) {
        mSuccess = success;
        mMessage = message;
    }

    public boolean isSuccess() {
        return mSuccess;
    }

    @Override
    public String toString() {
        return "ResultSet{success=" + mSuccess + ", message=" + mMessage + "}";
    }
}
