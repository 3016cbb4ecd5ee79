/*
 * Builds Volley GET and POST requests whose success and error callbacks come back to this object,
 * and hands each outcome to the subclass hooks disposeReponse and disposeError. Subclasses report
 * results onward through notifyDataChanged and notifyErrorHappened, which reach an optional
 * UIDataListener typed by T. Sending needs the queue that only the two-argument constructor
 * stores, so helpers built otherwise can create requests but not send them.
 */
package com.android.wangcl.web.volley;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.Map;

/**
 * 基类
 *
 * @param <T>
 */
public abstract class NetWorkHelper<T> implements Response.Listener<String>, Response.ErrorListener {

    /**
     * Stays null unless the two-argument constructor was used.
     */
    private RequestQueue requestQueue;

    private Context context;

    public NetWorkHelper() {

    }

    public NetWorkHelper(Context context) {
        super();
        this.context = context;
    }

    public NetWorkHelper(RequestQueue requestQueue, Context context) {
        this.context = context;
        this.requestQueue = requestQueue;

    }


    /**
     * 获取GET请求对象
     *
     * @param url
     * @param params
     * @return
     */
    public NetWorkRequest getRequestForGet(String url, Map<String, String> params) {
        // This helper is passed as both listeners, so Volley's callbacks arrive at onResponse and
        // onErrorResponse below.
        return new NetWorkRequest(Request.Method.GET,
                url, this, this, params);
    }

    /**
     * 获取POST请求对象
     *
     * @param url
     * @param params
     * @return
     */
    public NetWorkRequest getRequestForPost(String url,
                                            Map<String, String> params) {
        return new NetWorkRequest(Request.Method.POST, url,
                this, this, params);
    }

    /**
     * 发送请求
     *
     * @param url
     * @param params
     */
    public void sendGetRequest(String url, Map<String, String> params) {

        // Adding to the queue is what sends the request; the response then arrives asynchronously
        // through onResponse or onErrorResponse.
        requestQueue.add(getRequestForGet(url, params));
    }

    /**
     * 发送请求
     *
     * @param url
     * @param params
     */
    public void sendPostRequest(String url, Map<String, String> params) {
        requestQueue.add(getRequestForPost(url, params));
    }

    /**
     * 网络请求成功的响应
     *
     * @param response
     */
    @Override
    public void onResponse(String response) {
        // Hands the raw body to the subclass, which decides whether it counts as success or error.
        disposeReponse(response);
    }

    /**
     * 网络请求失败的响应
     *
     * @param error
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        disposeError(error);
    }

    /**
     * 处理请求成功的响应
     *
     * @param response
     */
    public abstract void disposeReponse(String response);

    /**
     * 处理请求失败的响应
     *
     * @param error
     */
    public abstract void disposeError(VolleyError error);

    /**
     * Holds one listener at a time; a later setDataListener call replaces the earlier one.
     */
    private UIDataListener<T> dataListener;

    public void setDataListener(UIDataListener<T> uiDataListener) {
        dataListener = uiDataListener;
    }

    public void notifyDataChanged(T ext, int type) {
        // Notifications sent before a listener is set are dropped.
        if (dataListener != null) {
            dataListener.onDataChanged(ext, type);
        }
    }

    public void notifyErrorHappened(int type, String errorCode, String errorMsg) {
        if (dataListener != null) {
            dataListener.onErrorHappened(type, errorCode, errorMsg);
        }
    }

}
