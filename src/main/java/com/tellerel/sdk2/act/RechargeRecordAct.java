/*
 * Shows the player's recharge records in a full-screen WebView, loading the records endpoint with
 * the logged-in uid and the configured appid.
 */
package com.tellerel.sdk2.act;

import android.os.Bundle;
import android.webkit.WebView;

import com.tellerel.sdk2.base.KyzhBaseActivity;
import com.tellerel.sdk2.e;
import com.tellerel.sdk2.i;

public class RechargeRecordAct extends KyzhBaseActivity {
    public WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        setContentView(webView);
        // Needs KyzhLib.init for i.g and e.i and a prior login, since a null e.m makes onCreate
        // throw.
        webView.loadUrl(i.g + "?uid=" + e.m.getUid() + "&appid=" + e.i);
    }
}
