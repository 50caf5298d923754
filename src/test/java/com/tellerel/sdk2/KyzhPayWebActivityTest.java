/*
 * Robolectric tests of the pay page built on Example's static screen, heard and server. They check
 * the signed pay URL, the balance display, how JS alerts close the page, order checks and
 * conversion reporting, the records link, link handling and the back key. alert fakes the page's
 * window.alert through the WebChromeClient, and follow fakes a navigation through the
 * WebViewClient. closed waits for the page to finish and checks that exactly one callback was
 * heard. All tests share one SdkServer, so its orders persist from test to test.
 */
package com.tellerel.sdk2;

import static com.tellerel.sdk2.Example.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.*;

import com.tellerel.sdk2.act.RechargeRecordAct;
import com.tellerel.sdk2.pager.pay.KyzhPayWebActivity;
import com.tellerel.sdk2.utils.AssetsUtils;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.lang.reflect.Proxy;
import java.net.URL;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class KyzhPayWebActivityTest {
    static ShadowWebView web() {
        return shadowOf(screen.get().webView);
    }

    static boolean alert(String message) {
        // The JsResult callback does nothing, so the test sees only the boolean that onJsAlert
        // returns.
        return web().getWebChromeClient().onJsAlert(null, "", message, new JsResult(r -> {
        }));
    }

    static void closed(String heardMessage) throws Exception {
        // The page can finish after a background reply, so poll first; the assertion then reports
        // a page that never closed.
        waitFor(screen.get()::isFinishing);
        assertTrue(screen.get().isFinishing());
        // Tears down the screen so the next open starts from a fresh one.
        screen.pause().stop().destroy();
        assertEquals(List.of(heardMessage), heard);
    }

    @Test
    public void exampleSeesSignedPageAndBalancesThenFailureOnReturn() throws Exception {
        new Example().run();
        KyzhPayWebActivity pay = screen.get();
        // The sign value is fixed for these inputs, so changing any signed field or its position
        // breaks this equality.
        assertEquals(i.c + "?uid=10001&appid=1001&serverid=2&amount=30&charid=role1&system=android&xiaohao=1"
                + "&cporderid=CP1&extinfo=gift&sign=588933f63a36e385063fa8e7eeffbc17&sdk=1.0", web().getLastLoadedUrl());
        // Balances for uid 10001 come from stubs/users.properties through SdkServer's /sdk/user.
        assertEquals("20 1500 8", pay.bindView.getText() + " " + pay.coinView.getText() + " " + pay.starView.getText());
        assertEquals(List.of("支付失败"), heard);
        ((KyzhPayWebActivity.PayJsBridge) web().getJavascriptInterface("android")).h5pay("{}");
        // Matches the raw config text, so the space after the colon matters.
        assertTrue(AssetsUtils.getJsonString(pay).contains("\"appid\": \"1001\""));
    }

    @Test
    public void otherAlertChangesNothingAndUnpaidOrderFails() throws Exception {
        open("30");
        // An alert other than 支付成功 is still consumed (true) but leaves the page open.
        assertTrue(alert("请稍候"));
        assertFalse(screen.get().isFinishing());
        // 支付成功 closes the page; with CP1 not marked paid, the listener hears 支付失败.
        assertTrue(alert("支付成功"));
        closed("支付失败");
    }

    static void pay(String money) throws Exception {
        // Robolectric's WebView does not fetch pages, so the pay URL is opened directly to make
        // the server create order CP1.
        new URL(shadowOf(open(money).webView).getLastLoadedUrl()).openStream().close();
        // Only test code marks an order paid; the order query then returns this payment value.
        server.orders.get("CP1").payment = "weixin";
        alert("支付成功");
        closed("success");
    }

    @Test
    public void paidOrderSucceedsAndIsReportedAboveReportAmount() throws Exception {
        pay("6");
        // The 6 yuan payment must not reach ConvertReportHelper; only the 30 yuan one below is
        // reported and uploaded.
        assertTrue(ShadowLog.getLogsForTag("ConvertReportHelper").isEmpty());
        pay("30");
        // The mass upload comes from a background request, so wait until the server has stored it.
        waitFor(() -> !server.massData.isEmpty());
        assertEquals(1, ShadowLog.getLogsForTag("ConvertReportHelper").size());
        // The uploaded JSON uses the order id as contentId, the same field name as in JuLiangRes.
        assertTrue(server.massData.get(0).contains("\"contentId\":\"CP1\""));
    }

    @Test
    public void recordLinkOpensPlayersRecords() throws Exception {
        // The click is expected to fire an Intent for RechargeRecordAct, which is built here the
        // same way as the pay page.
        open("30").rechargeRecordView.performClick();
        Intent intent = shadowOf(screen.get()).getNextStartedActivity();
        WebView records = Robolectric.buildActivity(RechargeRecordAct.class, intent).setup().get().webView;
        assertEquals(i.g + "?uid=10001&appid=1001", shadowOf(records).getLastLoadedUrl());
    }

    static boolean follow(String url) {
        // A dynamic proxy implements WebResourceRequest and returns the parsed Uri from every
        // method, getUrl included.
        return web().getWebViewClient().shouldOverrideUrlLoading(screen.get().webView, (WebResourceRequest) Proxy.newProxyInstance(
                WebResourceRequest.class.getClassLoader(), new Class<?>[]{WebResourceRequest.class}, (p, method, args) -> Uri.parse(url)));
    }

    @Test
    public void linksOpenAppsOrLoadWithRefererAndSslErrorsCancel() throws Exception {
        open("30");
        // A non-http scheme is handed to the system as an ACTION_VIEW Intent and returns true, so
        // the WebView does not load it.
        assertTrue(follow("weixin://pay?id=1"));
        Intent intent = shadowOf(screen.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " weixin://pay?id=1", intent.getAction() + " " + intent.getDataString());
        // A link on the host loads in the same WebView and sends the host as its Referer.
        assertTrue(follow(i.a + "/next"));
        assertEquals(i.a + "/next", web().getLastLoadedUrl());
        assertEquals(i.a, web().getLastAdditionalHttpHeaders().get("Referer"));
        SslErrorHandler handler = new SslErrorHandler();
        // Null view and error are enough here; the handler must be cancelled, not told to proceed.
        web().getWebViewClient().onReceivedSslError(null, handler, null);
        assertTrue(shadowOf(handler).wasCancelCalled());
    }

    @Test
    public void backGoesBackOrDestroysPage() throws Exception {
        open("30");
        // With history, back steps back in the WebView; without it, the WebView is destroyed and
        // the Activity finishes.
        web().setCanGoBack(true);
        screen.get().onBackPressed();
        assertEquals(1, web().getGoBackInvocations());
        web().setCanGoBack(false);
        screen.get().onBackPressed();
        assertTrue(web().wasDestroyCalled() && screen.get().isFinishing());
    }
}
