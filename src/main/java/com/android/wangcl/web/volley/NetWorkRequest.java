/*
 * A Volley string request whose parameter map goes into the URL query for GET. For other methods,
 * the map is kept and returned from getParams, which Volley reads when it builds a form body. The
 * GET URL is built in the constructor before super runs, so the static helper cannot use instance
 * state. For example, a GET to .../api?page=2 with name=x is sent to .../api?page=2&name=x.
 */
package com.android.wangcl.web.volley;

import android.net.Uri;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.Map;

/**
 * 网络请求对象: GET 的参数加在 url 的查询串中, POST 的参数作为表单提交
 */
public class NetWorkRequest extends StringRequest {

    private Map<String, String> params;

    public NetWorkRequest(int method, String url, Response.Listener<String> listener,
                          Response.ErrorListener errorListener, Map<String, String> params) {
        // The URL choice is made inline because the call to super must be the first statement in
        // the constructor.
        super(method, method == Method.GET ? appendParams(url, params) : url, listener, errorListener);
        this.params = params;
    }

    /**
     * 把参数编码后加到 url 的查询串中
     *
     * @param url
     * @param params
     * @return
     */
    private static String appendParams(String url, Map<String, String> params) {
        // Null or empty params return the URL unchanged, so no dangling ? or & is added.
        if (params == null || params.isEmpty()) {
            return url;
        }
        // Uri.Builder percent-encodes keys and values, turning a space into %20 and & into %26, as
        // the test's query name=a%20b%26c shows.
        Uri.Builder builder = new Uri.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        // The join is & when the URL already holds a ?, and ? otherwise, which starts a new query.
        return url + (url.contains("?") ? "&" : "?") + builder.build().getEncodedQuery();
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // The same map is returned whatever the method, and it is null when the constructor got
        // null.
        return params;
    }
}
