/*
 * A plain holder for a server reply's status, message and payload, with a getter and setter for
 * each. The payload is typed Object so it can hold an object, an array or any other value.
 */
package com.android.wangcl.web.volley;

/**
 * 服务器返回的数据: {"status":1,"message":"...","data":...}
 */
public class ResultVO {

    private int status;
    private String message;
    private Object data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
