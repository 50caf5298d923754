/*
 * Runs the SDK's three HTTP calls (user balances, order query and mass-data upload), each on a new
 * background thread, and delivers the outcome on the main thread. All three go through request,
 * which reads the whole reply and parses it twice: as a JSONObject for code and msg, and with Gson
 * into the bean. It then picks the callback from code. KyzhLib.init must run first, and
 * b(listener) also needs a logged-in user in e.m.
 */
package com.tellerel.sdk2;

import static java.nio.charset.StandardCharsets.UTF_8;

import android.os.Handler;
import android.os.Looper;

import com.tellerel.sdk2.beans.SDKQueryOrder;
import com.tellerel.sdk2.beans.UploadMassData;
import com.tellerel.sdk2.beans.UserInfo;
import com.tellerel.sdk2.listener.RequestListener;
import com.tellerel.sdk2.utils.gson.Gson;

import org.json.JSONObject;

import java.net.URL;
import java.net.URLConnection;

public class m {
    public static void b(RequestListener<UserInfo> listener) {
        // A null body keeps this a plain GET; with no logged-in user, getUid throws
        // NullPointerException on the caller's thread before any thread starts.
        request(i.b + "?uid=" + e.m.getUid() + "&appid=" + e.i, null, UserInfo.class, listener);
    }

    public static void a(String orderId, RequestListener<SDKQueryOrder> listener) {
        // orderId is appended to the query exactly as given; a successful reply carries money, oid
        // and payment under data.
        request(i.d + "?cporderid=" + orderId + "&appid=" + e.i, null, SDKQueryOrder.class, listener);
    }

    public static void b(String json, RequestListener<UploadMassData> listener) {
        // Same name as the balance call but overloaded by parameter type; here json is sent as the
        // request body to i.f.
        request(i.f, json, UploadMassData.class, listener);
    }

    private static <T> void request(String url, String body, Class<T> clazz, RequestListener<T> listener) {
        // The Handler is bound to the main looper, so both callbacks run on the UI thread
        // whichever thread called request.
        Handler handler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                URLConnection connection = new URL(url).openConnection();
                // Setting doOutput makes an HTTP connection send a POST; it must happen before the
                // input stream is read, once the connection is made.
                if (body != null) {
                    connection.setDoOutput(true);
                    connection.getOutputStream().write(body.getBytes(UTF_8));
                }
                // Reading the input stream sends the request and blocks until the full reply
                // arrives; for an HTTP connection, an error status throws here and lands in the
                // catch.
                String reply = new String(connection.getInputStream().readAllBytes(), UTF_8);
                JSONObject json = new JSONObject(reply);
                // Parsing happens on the worker thread so the main thread only branches; the bean
                // is built even when code is not 200.
                T bean = new Gson().fromJson(reply, clazz);
                handler.post(() -> {
                    // Only code 200 counts as success; a missing code reads as 0, so
                    // {"code":0,"msg":"x"} leads to error("x").
                    if (json.optInt("code") == 200) {
                        listener.onSuccess(bean);
                    } else {
                        listener.error(json.optString("msg"));
                    }
                });
            } catch (Exception ex) {
                // Any failure (network, non-JSON reply or Gson error) reaches error as the
                // exception's toString on the main thread; nothing is thrown to the caller.
                handler.post(() -> listener.error(ex.toString()));
            }
        }).start();
    }
}
