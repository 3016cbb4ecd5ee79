/*
 * Returns the Android ID from Settings.Secure, read through a context that the constructor stores
 * statically and every instance shares.
 */
package com.android.wangcl.web.utils;

import android.content.Context;
import android.provider.Settings;

public class Device {
    private static String unId = "";
    private static Context context;

    public Device(Context context) {
        Device.context = context;
    }

    /**
     * 获取手机的唯一标识ID
     *
     * @return
     */
    public static String getUniqueId() {
        // Needs a Device built first, since only the constructor sets context.
        unId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (unId == null) {
            unId = "";
        }
        return unId;
    }

}
