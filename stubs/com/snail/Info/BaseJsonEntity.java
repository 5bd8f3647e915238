// Stand-in for the network library's reply base class: the code/msg envelope every bean extends.
package com.snail.Info;

import java.io.Serializable;

/**
 * The envelope of every reply: "code" ("0" = success) and "msg". baseJsonKey is a tag the caller
 * sets on the entity it hands to TaskManager; it is not part of the JSON and is echoed back on the
 * parsed reply.
 */
public class BaseJsonEntity implements Serializable {

    private String code;

    private String msg;

    private transient String baseJsonKey;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getBaseJsonKey() {
        return baseJsonKey;
    }

    public void setBaseJsonKey(String baseJsonKey) {
        this.baseJsonKey = baseJsonKey;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{code=" + code + ", msg=" + msg + ", baseJsonKey=" + baseJsonKey + "}";
    }
}
