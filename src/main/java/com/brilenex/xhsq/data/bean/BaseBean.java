/*
 * Generic response envelope: code, msg and msgtype sit beside a result payload whose type T the
 * caller chooses.
 */
package com.brilenex.xhsq.data.bean;

import java.io.Serializable;

public class BaseBean<T> implements Serializable {

    private String code;
    /**
     * The bean serializes as a whole only when the value held in result is Serializable too.
     */
    private T result;
    private String msg;
    private String msgtype;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getMsgtype() {
        return msgtype;
    }

    public void setMsgtype(String msgtype) {
        this.msgtype = msgtype;
    }

}
