/*
 * Checks, under Robolectric, that Device reports the secure ANDROID_ID setting as its unique id.
 * The test writes a known value into Settings.Secure, constructs Device with the application
 * context, and then reads the static getter, so construction must come before the read.
 */
package com.android.wangcl.web.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceTest {

    @Test
    public void uniqueIdIsAndroidId() {
        Context context = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        new Device(context);
        assertEquals("9774d56d682e549c", Device.getUniqueId());
    }
}
