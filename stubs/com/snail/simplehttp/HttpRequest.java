// Stand-in for the SimpleHttp library's request: URL, flags, fields, headers, size limit, save dir.
package com.snail.simplehttp;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class HttpRequest {

    public static final int FLAG_GET = 0x01;
    public static final int FLAG_POST = 0x02;
    /** The body of a 200 reply is saved to a file in the local directory. */
    public static final int FLAG_SAVE_FILE = 0x04;
    /** The body is kept in memory. */
    public static final int FLAG_SAVE_MEMORY = 0x08;
    /** The raw response header text is kept (getHttpHeader). */
    public static final int FLAG_KEEP_HEADER = 0x10;
    /** POST fields go as multipart/form-data instead of url-encoded. */
    public static final int FLAG_MULTIPART = 0x20;

    private String mUrl;

    private int mFlag;

    private int mMaxSize;

    private String mLocalFile;

    private List<String[]> mFields = new ArrayList<String[]>();

    private Map<String, String> mHeaders = new LinkedHashMap<String, String>();

    public void setUrl(String url) {
        mUrl = url;
    }

    /** Bodies longer than this many bytes fail; 0 means no limit. */
    public void setMaxSize(int maxSize) {
        mMaxSize = maxSize;
    }

    public void setFlag(int flag) {
        mFlag = flag;
    }

    /** The directory a saved body goes to; the file is named by the last segment of the URL path. */
    public void setLocalFile(String localFile) {
        mLocalFile = localFile;
    }

    /** A url-encoded POST field. */
    public void putPostField(String name, String value) {
        mFields.add(new String[] {name, value, null});
    }

    /** A multipart POST field sent with the given content type. */
    public void addFormField(String name, String contentType, String value) {
        mFields.add(new String[] {name, value, contentType});
    }

    public void putHeader(String name, String value) {
        mHeaders.put(name, value);
    }

    String getUrl() {
        return mUrl;
    }

    int getFlag() {
        return mFlag;
    }

    int getMaxSize() {
        return mMaxSize;
    }

    String getLocalFile() {
        return mLocalFile;
    }

    /** Each entry: name, value, content type (null for a url-encoded field). */
    List<String[]> getFields() {
        return mFields;
    }

    Map<String, String> getHeaders() {
        return mHeaders;
    }
}
