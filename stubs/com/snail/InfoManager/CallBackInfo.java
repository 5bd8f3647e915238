// Stand-in for the network library's callback interface, with its request and error types.
package com.snail.InfoManager;

import com.snail.Info.BaseJsonEntity;

/**
 * Both methods run on the main thread. onCallBack gets every parsed reply whatever its code;
 * onError gets the entity handed to the request (its baseJsonKey tells requests apart).
 */
public interface CallBackInfo {

    enum RequestType {
        GET,
        POST,
        GETFILE
    }

    enum ERRORTYPE {
        /** No connection, timeout or an over-long body. */
        NETWORK,
        /** A status other than 200. */
        HTTP,
        /** The reply is not the expected JSON. */
        PARSE,
        /** Anything else. */
        OTHER
    }

    void onCallBack(BaseJsonEntity base);

    void onError(ERRORTYPE e, BaseJsonEntity base);
}
