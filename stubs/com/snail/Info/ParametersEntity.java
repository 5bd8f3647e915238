// Stand-in for the network library's request description handed to TaskManager.doDownLoad.
package com.snail.Info;

import com.snail.InfoManager.CallBackInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * URL, method, the entity whose class the reply is parsed into (its baseJsonKey is echoed back),
 * the callback, and the post fields in the order they were added.
 */
public class ParametersEntity {

    private String mReqUrl;

    private CallBackInfo.RequestType mReqType;

    private BaseJsonEntity mResEntity;

    private CallBackInfo mCall;

    private List<ParamePost> mPostParams = new ArrayList<ParamePost>();

    public String getmReqUrl() {
        return mReqUrl;
    }

    public void setmReqUrl(String reqUrl) {
        mReqUrl = reqUrl;
    }

    public CallBackInfo.RequestType getmReqType() {
        return mReqType;
    }

    public void setmReqType(CallBackInfo.RequestType reqType) {
        mReqType = reqType;
    }

    public BaseJsonEntity getmResEntity() {
        return mResEntity;
    }

    public void setmResEntity(BaseJsonEntity resEntity) {
        mResEntity = resEntity;
    }

    public CallBackInfo getmCall() {
        return mCall;
    }

    public void setmCall(CallBackInfo call) {
        mCall = call;
    }

    public List<ParamePost> getmPostParams() {
        return mPostParams;
    }

    /** A null value is sent as an empty string. */
    public void addPostParam(String key, String value) {
        mPostParams.add(new ParamePost(key, value == null ? "" : value));
    }
}
