/*
 * Shows, inside this screen's WebView, the page whose address comes in the "weburl" intent extra,
 * and the back image only finishes the activity.
 */
package com.alriren.activity.Feed;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.alriren.R;

/**
 * In-app browser for a shared link (extra "weburl").
 */
public class WebViewScreenActivity extends Activity {
    WebView webview;
    ImageView back_img;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view_screen);
        back_img = (ImageView) findViewById(R.id.back_img);
        back_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        webview = (WebView) findViewById(R.id.webview);
        // A plain WebViewClient makes links the page follows load inside this WebView rather than
        // being handed to an outside browser app.
        webview.setWebViewClient(new WebViewClient());
        webview.loadUrl(getIntent().getStringExtra("weburl"));
    }
}
