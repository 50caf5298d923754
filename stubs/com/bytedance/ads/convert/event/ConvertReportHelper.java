// 替身: 字节跳动广告转化 SDK, 只记日志.
package com.bytedance.ads.convert.event;

import android.util.Log;

public class ConvertReportHelper {
    public static void onEventPurchase(String type, String name, String id, int number, String channel, String currency,
                                       boolean success, int amount) {
        // Only logs; the SDK reports this purchase.
        Log.i("ConvertReportHelper", type + " " + name + " " + id + " " + number + " " + channel + " " + currency
                + " " + success + " " + amount);
    }
}
