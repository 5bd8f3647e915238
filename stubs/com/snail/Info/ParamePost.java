// Stand-in for the network library's post field: a name, a value and the part's content type.
package com.snail.Info;

public class ParamePost {

    public static final String TYPE_TEXT = "text/plain; charset=UTF-8";

    private String mKey;

    private String mValue;

    private String mPostType;

    public ParamePost(String key, String value) {
        mKey = key;
        mValue = value;
        mPostType = TYPE_TEXT;
    }

    public String getmKey() {
        return mKey;
    }

    public String getmValue() {
        return mValue;
    }

    /** The content type of the field when it is sent as a multipart part. */
    public String getmPostType() {
        return mPostType;
    }
}
