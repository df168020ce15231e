/*
 * Loads the address from the "weburl" extra into a WebView inside the app, and the back row closes
 * the screen.
 */
package com.ixrenia.energylease;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixrenia.energylease.utils.StatusBarUtil;

/**
 * Shows the web page whose address comes in the extra "weburl".
 */
public class GoWebActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_webview);
        StatusBarUtil.getStatusBarLightMode(getWindow());
        findViewById(R.id.ll_back_gowebact).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        WebView webView = findViewById(R.id.webview);
        // A plain WebViewClient makes links load inside this WebView instead of being handed to an
        // outside browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("weburl"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers this screen as BaseActivity's current context on each resume, so it becomes
        // current again after the user returns from another screen.
        setmCurrentContext(this);
    }
}
