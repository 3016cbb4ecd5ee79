/*
 * Receives parsed data or errors from helpers, tagged with the request's type code.
 */
package com.android.wangcl.web.volley;

public interface UIDataListener<T> {
    public void onDataChanged(T data, int type);

    public void onErrorHappened(int type, String errorCode, String errorMsg);
}
