/*
 * Builds a vertical layout in code, with the title text above a WebView that fills the remaining
 * height. It loads the page with JavaScript on and keeps link navigation inside the WebView. It
 * closes at once when no URL is given. Back steps through the page history before leaving the
 * screen.
 */
package com.galnotra.sdk.base.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Browser screen of the SDK (in the SDK's process): shows "extra_url" under the title "extra_title", in the
 * orientation "extra_orientation" when given.
 */
public class SDKBrowserActivity extends Activity {
    private WebView webView;
    private TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent.hasExtra("extra_orientation")) {
            // Applied only when the extra is present, so the -1 default never reaches
            // setRequestedOrientation.
            setRequestedOrientation(intent.getIntExtra("extra_orientation", -1));
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        titleView = new TextView(this);
        titleView.setText(intent.getStringExtra("extra_title"));
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps navigation inside this WebView instead of handing links to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        root.addView(titleView);
        root.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
        String url = intent.getStringExtra("extra_url");
        if (url != null) {
            webView.loadUrl(url);
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // webView is null only before onCreate has built it.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
