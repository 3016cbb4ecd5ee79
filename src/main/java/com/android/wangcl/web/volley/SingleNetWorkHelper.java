/*
 * Handles a response for a single object. It parses the body into ResultVO with fastjson, and on
 * status 1 turns the data field into one JSON object: the first element when data is an array, or
 * data itself when it is an object. That object goes to the listener under this helper's type
 * code. Other statuses, unparsable bodies and Volley failures become error notifications with
 * codes "0" or "-1".
 */
package com.android.wangcl.web.volley;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.wangcl.web.utils.LogUtils;

/**
 * 非list类型的数据请求
 *
 */
public class SingleNetWorkHelper extends NetWorkHelper<Object> {

    private static final String TAG = "json";
    private Context context;
    private Object obj;
    private String message = "";
    /**
     * Tags every notification; the one-argument constructor leaves it 0.
     */
    private int type = 0;

    public SingleNetWorkHelper(int type, RequestQueue requestQueue, Context context) {
        super(requestQueue, context);
        this.type = type;
        this.context = context;
    }

    public SingleNetWorkHelper(Context context) {
        super(context);
    }

    /**
     * 处理请求成功的响应
     *
     * @param response
     */
    @Override
    public void disposeReponse(String response) {
        LogUtils.d(TAG, "json:" + response);
        try {
            ResultVO result = JSON.parseObject(response, ResultVO.class);
            if (result != null) {
                // status 1 表示请求成功
                if (result.getStatus() == 1) {
                    // For type 1002 the listener is notified twice: first with null, then with the
                    // parsed object.
                    if (type == 1002)
                        notifyDataChanged(null, type);

                    // A null data field throws here and is reported through the catch below as a
                    // load failure.
                    String data = result.getData().toString();
                    String json_data = "";
                    // For data [{"a":1},{"a":2}] only {"a":1} is kept; data starting with neither
                    // bracket leaves json_data empty.
                    if (data.startsWith("[")) {
                        json_data = JSON.parseArray(data).get(0).toString();
                    } else if (data.startsWith("{")) {
                        json_data = data;
                    }
                    parseObj(json_data);
                } else {
                    notifyErrorHappened(type, "0", result.getMessage());
                }
            } else {
                notifyErrorHappened(type, "0", "网络加载失败,请稍后再试");
            }
        } catch (Exception e) {
            // Also catches exceptions thrown by listener callbacks inside this try, so those
            // surface as error notifications.
            notifyErrorHappened(type, "0", "网络加载失败,请稍后再试");
        }

    }

    /**
     * 记录data中包含的一个数据并通知数据变化
     *
     * @param data
     */
    private void parseObj(String data) {
        LogUtils.d(TAG, "json_data:" + data);
        obj = JSON.parseObject(data);
        notifyDataChanged(obj, type);
    }

    /**
     * 处理请求失败的响应
     *
     * @param error
     */
    @Override
    public void disposeError(VolleyError error) {

        // Code "-1" with an empty message marks transport failures, apart from the "0" used for
        // server or parse errors.
        notifyErrorHappened(type, "-1", "");
    }
}
