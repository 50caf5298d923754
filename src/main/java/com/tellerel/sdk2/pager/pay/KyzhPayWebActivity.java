/*
 * Shows a web payment page and reports its outcome. start packs the order details into an Intent.
 * onCreate binds the views and calls loadPayInfo, which builds a signed query URL from those
 * extras, configures and loads the WebView, and fills three text views from a user-info request.
 * The page signals completion through a JavaScript alert. When the alert text is "支付成功", the order
 * is queried by orderId, and the query outcome sets paySuccess and finishes the activity.
 * onDestroy then turns paySuccess into one success or error call on the listener from KyzhLib,
 * whatever way the page was closed.
 */
package com.tellerel.sdk2.pager.pay;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.ads.convert.event.ConvertReportHelper;
import com.tellerel.sdk2.act.RechargeRecordAct;
import com.tellerel.sdk2.base.KyzhBaseActivity;
import com.tellerel.sdk2.beans.JuLiangRes;
import com.tellerel.sdk2.beans.PayJuBean;
import com.tellerel.sdk2.beans.SDKQueryOrder;
import com.tellerel.sdk2.beans.UploadMassData;
import com.tellerel.sdk2.beans.UserInfo;
import com.tellerel.sdk2.e;
import com.tellerel.sdk2.i;
import com.tellerel.sdk2.init.KyzhLib;
import com.tellerel.sdk2.listener.RequestListener;
import com.tellerel.sdk2.m;
import com.tellerel.sdk2.utils.CPResourceUtil;
import com.tellerel.sdk2.utils.RequestUtils;
import com.tellerel.sdk2.utils.gson.Gson;
import com.tellerel.sdk2.utils.log.LogU;

import java.util.HashMap;

public class KyzhPayWebActivity extends KyzhBaseActivity {
    public ImageView returnButton;

    public TextView rechargeRecordView;

    public TextView coinView, starView, bindView;

    public WebView webView;

    public String orderId;
    public String payUrl = "";

    /**
     * Read only in onDestroy. It starts false, so leaving the page any way other than through a
     * successful order query reports failure.
     */
    public boolean paySuccess=false;

    public String payResult = "";

    /**
     * The extra keys must match those read in loadPayInfo, and every value, money included,
     * travels as a String. A missing extra is read back as null, and string concatenation turns it
     * into the text "null" in the URL.
     */
    public static void start(Context context,String orderId,String server,String money,String extinfo,String charId) {
        Intent intent = new Intent(context, KyzhPayWebActivity.class);
        intent.putExtra("orderid", orderId);
        intent.putExtra("server", server);
        intent.putExtra("money", money);
        intent.putExtra("extinfo", extinfo);
        intent.putExtra("charid", charId);
        context.startActivity(intent);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(CPResourceUtil.getLayoutId("kyzh_activity_pay"));

        returnButton = findViewById(CPResourceUtil.getId("ivReturn"));
        returnButton.setOnClickListener(v -> finish());

        rechargeRecordView = findViewById(CPResourceUtil.getId("tvRechargeRecord"));
        rechargeRecordView.setOnClickListener(v -> startActivity(new Intent(this, RechargeRecordAct.class)));

        coinView = findViewById(CPResourceUtil.getId("tvCoin"));
        starView = findViewById(CPResourceUtil.getId("tvStar"));
        bindView = findViewById(CPResourceUtil.getId("tvBind"));

        webView = findViewById(CPResourceUtil.getId("webView"));

        // Must run after the findViewById calls, because both the WebView setup and the user-info
        // callback write to these views.
        loadPayInfo();
    }


    public final void loadPayInfo() {
        orderId = getIntent().getStringExtra("orderid");
        String serverId = getIntent().getStringExtra("server");
        String amount = getIntent().getStringExtra("money");
        String extinfo = getIntent().getStringExtra("extinfo");
        String charid = getIntent().getStringExtra("charid");

        // The signature covers only the uid, e.i, the server id and the amount, joined in that
        // order with no separators. charid, orderId and extinfo are sent without being covered by
        // it.
        String sign = RequestUtils.md5(e.m.getUid() + e.i + serverId + amount);

        // Stored in the field because initWebView loads it from there. shouldOverrideUrlLoading
        // later overwrites it with each address the page navigates to.
        payUrl = i.c + "?uid=" + e.m.getUid() + "&appid=" + e.i + "&serverid=" + serverId +
                "&amount=" + amount + "&charid=" + charid +
                "&system=android&xiaohao=1&cporderid=" + orderId + "&extinfo=" + extinfo +
                "&sign=" + sign + "&sdk=1.0";
        LogU.getInstance("KYZH支付").i("url: " + payUrl);


        initWebView();

        // Runs while the page is still loading. On error the three text views keep whatever the
        // layout gave them.
        m.b(new RequestListener<UserInfo>() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                bindView.setText(userInfo.getData().getBind());
                coinView.setText(userInfo.getData().getCoin());
                starView.setText(userInfo.getData().getStar());
            }

            @Override
            public void error(String errorMsg) {

            }
        });
    }

    public final void initWebView() {
        WebSettings settings = webView.getSettings();

        settings.setJavaScriptEnabled(true);  //开启js支持
        settings.setSupportZoom(true);  //开启缩放功能
        settings.setDomStorageEnabled(true); //开启 DOM storage API 功能
        settings.setDatabaseEnabled(true);   //开启 database storage API 功能
        settings.setAllowFileAccess(true);  //开启file协议
        settings.setMediaPlaybackRequiresUserGesture(false);  //指示Web视频播放不需要用户手势即可播放
        // Page scripts reach PayJsBridge as the global object named android.
        webView.addJavascriptInterface(new PayJsBridge(), "android"); //设置JavaScript交互接口

        settings.setBuiltInZoomControls(true);

        //WebView加载页面不使用缓存
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        settings.setAllowFileAccess(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);

        webView.loadUrl(payUrl);

        webView.setWebChromeClient(new WebChromeClient() {
            //alert处理
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                Log.e("KYZH支付------", "message: " + message);
                if (message == null)
                    return true;
                // 通过message判断是否支付成功
                if (TextUtils.equals(message, "支付成功")) {
                    // The alert text alone does not count as payment: only the success callback of
                    // the order query sets paySuccess. Both callbacks cancel the JsResult and
                    // finish the activity, which leads to onDestroy reporting the outcome.
                    m.a(orderId, new RequestListener<SDKQueryOrder>() {
                        @Override
                        public void onSuccess(SDKQueryOrder sdkQueryOrder) {
                            Log.e("KYZH支付------", "sdkQueryOrder-onSuccess: " + sdkQueryOrder.toString());
                            paySuccess = true;
                            result.cancel();
                            finish();

                            // The money string is parsed as a double and truncated to int, so
                            // "6.99" becomes 6 and must be strictly greater than e.r. A
                            // non-numeric value throws NumberFormatException here, after finish()
                            // has already been called.
                            if ((int) Double.parseDouble(sdkQueryOrder.getData().getMoney()) > e.r){
                                // Reports the purchase with the same truncated whole amount used
                                // in the comparison.
                                ConvertReportHelper.onEventPurchase("游戏", "游戏充值", sdkQueryOrder.getData().getOid(), 1, sdkQueryOrder.getData().getPayment(), "¥", true, (int) Double.parseDouble(sdkQueryOrder.getData().getMoney()));

                                //上传海量日志以便巨量收集充值数据
                                JuLiangRes juLiangRes = new JuLiangRes("游戏", "游戏充值", sdkQueryOrder.getData().getOid(), 1, sdkQueryOrder.getData().getPayment(), "¥", true, (int) Double.parseDouble(sdkQueryOrder.getData().getMoney()));

                                // The upload result is only logged. paySuccess has already been
                                // set, so a failed upload does not change the outcome reported.
                                m.b(new Gson().toJson(juLiangRes), new RequestListener<UploadMassData>() {
                                    @Override
                                    public void onSuccess(UploadMassData uploadMassData) {
                                        Log.e("KYZH支付------", "uploadMassData-onSuccess: " + uploadMassData.getData().getId());
                                    }

                                    @Override
                                    public void error(String errorMsg) {
                                        Log.e("KYZH支付------", "uploadMassData-error: " + errorMsg);
                                    }
                                });
                            }
                        }

                        @Override
                        public void error(String errorMsg) {
                            Log.e("KYZH支付------", "sdkQueryOrder-error: " + errorMsg);
                            paySuccess = false;
                            result.cancel();
                            finish();
                        }
                    });
                }
                // Returning true marks every alert as handled, so WebView shows no dialog of its
                // own. Any message other than the exact success text is simply ignored.
                return true;
            }
        });
        //WebViewClient主要帮助WebView处理各种通知、请求事件的
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
                sslErrorHandler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // From here on, payUrl holds the last intercepted address, not the URL built in
                // loadPayInfo.
                payUrl = request.getUrl().toString();
                try {
                    // Every "https" address also starts with "http", so the first test decides.
                    // Any other scheme is handed to the system through ACTION_VIEW. If no app can
                    // open it, the exception path returns false and WebView tries to load it
                    // itself.
                    if (!payUrl.startsWith("http") && !payUrl.startsWith("https")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(payUrl));
                        startActivity(intent);
                        return true;
                    }
                    // HTTP and HTTPS navigations are reloaded by hand so that a Referer header of
                    // i.a can be attached. Returning true stops WebView's own load of the same
                    // address.
                    HashMap<String, String> extraHeaders = new HashMap<>();
                    extraHeaders.put("Referer", i.a);
                    view.loadUrl(payUrl, extraHeaders);
                    return true;
                } catch (Exception ex) {
                    return false;
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            webView.destroy();
            finish();
        }
    }

    @Override
    public void onDestroy() {
        // Runs once when the activity is torn down, whether by finish(), the back button or the
        // return icon. This makes it the single place where the pay listener is told the result.
        super.onDestroy();
        if (paySuccess) {
            KyzhLib.getPayListener().success(payResult);
        } else {
            KyzhLib.getPayListener().error("支付失败");
        }
    }

    public class PayJsBridge {
        @JavascriptInterface
        public void h5pay(String payInfo){
        try {
            new Gson().fromJson(payInfo, PayJuBean.class);
        } catch (Exception ex) {

        }
    }
    }
}
