// Stand-in for the SimpleHttp library's response: error code, status, body, headers.
package com.snail.simplehttp;

import java.util.ArrayList;
import java.util.List;

/**
 * Never holds a null body or header text. getErrorCode() is 0 when the exchange itself worked,
 * whatever the HTTP status.
 */
public class HttpResponse {

    public static final int ERROR_NONE = 0;
    /** The URL could not be used, or names a host that must not be contacted. */
    public static final int ERROR_URL = 1;
    /** Connection failed, timed out or broke off, or the local file could not be written. */
    public static final int ERROR_IO = 2;
    /** The body is longer than the request's size limit. */
    public static final int ERROR_TOO_LARGE = 3;

    int mErrorCode = ERROR_NONE;

    int mHttpCode;

    byte[] mHttpBody = new byte[0];

    byte[] mHttpHeader = new byte[0];

    /** Each entry: header name, value, in the order received. */
    List<String[]> mHeaders = new ArrayList<String[]>();

    public int getErrorCode() {
        return mErrorCode;
    }

    public int getHttpCode() {
        return mHttpCode;
    }

    public byte[] getHttpBody() {
        return mHttpBody;
    }

    public byte[] getHttpHeader() {
        return mHttpHeader;
    }

    /** Every value of the header, name matched ignoring case; empty when absent. */
    public List<String> getHeader(String name) {
        List<String> values = new ArrayList<String>();
        for (String[] header : mHeaders) {
            if (header[0].equalsIgnoreCase(name)) {
                values.add(header[1]);
            }
        }
        return values;
    }
}
