// Stand-in for the network library's in-memory login session (not persisted).
package com.snail.Info;

/**
 * The login type ("qq", "weibo" or "") and the session values the server set as cookies. Written
 * on the request worker and read on the main thread, hence volatile.
 */
public class AppMemery {

    private static final AppMemery INSTANCE = new AppMemery();

    private volatile String mReqType = "";

    private volatile String openId = "";

    private volatile String token = "";

    private volatile String seq = "";

    private volatile String jSessionId = "";

    public static AppMemery getInstance() {
        return INSTANCE;
    }

    public String getmReqType() {
        return mReqType;
    }

    public void setmReqType(String reqType) {
        mReqType = reqType;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getSeq() {
        return seq;
    }

    public void setSeq(String seq) {
        this.seq = seq;
    }

    public String getjSessionId() {
        return jSessionId;
    }

    public void setjSessionId(String jSessionId) {
        this.jSessionId = jSessionId;
    }
}
