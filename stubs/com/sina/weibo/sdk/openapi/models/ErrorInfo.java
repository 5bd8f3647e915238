// Stand-in for the Weibo SDK's error model.
package com.sina.weibo.sdk.openapi.models;

import org.json.JSONException;
import org.json.JSONObject;

public class ErrorInfo {

    private String mError;

    /** The "error" of an error JSON, or the text itself when it is not one. */
    public static ErrorInfo parse(String text) {
        ErrorInfo info = new ErrorInfo();
        info.mError = text;
        if (text != null) {
            try {
                info.mError = new JSONObject(text).optString("error", text);
            } catch (JSONException e) {
                // not JSON: the text itself is the error
            }
        }
        return info;
    }

    @Override
    public String toString() {
        return "error: " + mError;
    }
}
