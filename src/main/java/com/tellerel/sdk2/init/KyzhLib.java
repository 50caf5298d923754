/*
 * Reads the SDK config JSON from assets and copies its values into the static fields of e and i,
 * building every endpoint from the host value. It also keeps the application context and the pay
 * listener so other code can look them up later. init must run before any request or screen that
 * reads those fields.
 */
package com.tellerel.sdk2.init;

import android.content.Context;

import com.tellerel.sdk2.e;
import com.tellerel.sdk2.i;
import com.tellerel.sdk2.listener.PayListener;
import com.tellerel.sdk2.utils.AssetsUtils;

import org.json.JSONObject;

public class KyzhLib {
    private static Context context;
    private static PayListener payListener;

    public static void init(Context context) {
        // Keeps the application context rather than the caller's, so an Activity passed in is not
        // retained here.
        KyzhLib.context = context.getApplicationContext();
        JSONObject config = AssetsUtils.getJsonConfig(context);
        // A missing key does not throw, because optString and optInt fall back to defaults.
        e.i = config.optString("appid");
        e.r = config.optInt("report_amount");
        i.a = config.optString("host");
        // Each endpoint is the host plus a fixed path, e.g. host "H" gives i.b = "H/sdk/user" and
        // i.g = "H/sdk/records".
        i.b = i.a + "/sdk/user";
        i.c = i.a + "/sdk/pay";
        i.d = i.a + "/sdk/order";
        i.f = i.a + "/sdk/mass";
        i.g = i.a + "/sdk/records";
    }

    public static Context getContext() {
        return context;
    }

    public static void setPayListener(PayListener listener) {
        payListener = listener;
    }

    public static PayListener getPayListener() {
        return payListener;
    }
}
