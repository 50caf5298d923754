/*
 * Robolectric scenario that drives the pay screen end to end against the local SdkServer. open
 * sets up the SDK from a throwaway Activity, logs in uid 10001, and records every PayListener
 * callback in heard. It then starts KyzhPayWebActivity and builds it from the Intent that start
 * fired. waitFor lets background replies land by idling the main looper. run is a test in its own
 * right and also the setup that other tests reuse through the static screen field.
 */
package com.tellerel.sdk2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.tellerel.sdk2.init.KyzhLib;
import com.tellerel.sdk2.listener.PayListener;
import com.tellerel.sdk2.login.KyzhLogin;
import com.tellerel.sdk2.pager.pay.KyzhPayWebActivity;
import com.tellerel.sdk2.server.SdkServer;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;

import java.net.URL;
import java.util.*;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class Example {
    static final List<String> heard = new ArrayList<>();
    static SdkServer server;
    static ActivityController<KyzhPayWebActivity> screen;

    static KyzhPayWebActivity open(String money) throws Exception {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        KyzhLib.init(game);
        // Only one server per JVM: the port comes from the configured host, and binding that port
        // a second time would throw.
        if (server == null) {
            server = new SdkServer(new URL(i.a).getPort());
        }
        KyzhLogin.login("10001");
        // Cleared after login so each scenario starts without callbacks left over from earlier
        // runs.
        heard.clear();
        KyzhLib.setPayListener(new PayListener() {
            public void success(String result) {
                hear("success" + result);
            }

            public void error(String errorMsg) {
                hear(errorMsg);
            }
        });
        // Order CP1, server 2, amount money, extra info gift and role1 all reappear as query
        // values in the pay URL the tests check.
        KyzhPayWebActivity.start(game, "CP1", "2", money, "gift", "role1");
        // Under Robolectric, start only records the Intent, so the Activity is built here from
        // that Intent and taken through setup to resumed.
        screen = Robolectric.buildActivity(KyzhPayWebActivity.class, shadowOf(game).getNextStartedActivity()).setup();
        return screen.get();
    }

    static void hear(String message) {
        heard.add(message);
        System.out.println("支付监听: " + message);
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls up to 200 times at 10 ms each, about 2 seconds, then returns quietly; callers make
        // their assertions afterwards.
        for (int n = 0; n < 200 && !done.getAsBoolean(); n++) {
            Thread.sleep(10);
            // Runs the Handler posts queued by m.request, which the paused main looper holds until
            // it is idled.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void run() throws Exception {
        KyzhPayWebActivity pay = open("30");
        // Waits until the balances reply has put the coin value into coinView.
        waitFor(() -> pay.coinView.length() > 0);
        System.out.println("支付页: " + shadowOf(pay.webView).getLastLoadedUrl());
        System.out.println("bind " + pay.bindView.getText() + ", coin " + pay.coinView.getText() + ", star " + pay.starView.getText());
        // The test that calls run expects this return on an unpaid order to send 支付失败 to the
        // listener.
        pay.returnButton.performClick();
        screen.pause().stop().destroy();
    }
}
