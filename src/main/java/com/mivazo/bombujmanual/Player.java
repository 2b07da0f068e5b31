/*
 * Shows a stream code's embed page full-screen in a WebView, titled by the "nazov_filmu" extra
 * when one is given. The static show method is shared with other screens, such as WebViewCast,
 * that load a full URL of their own.
 */
package com.mivazo.bombujmanual;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Plays the stream code in extra "url" in its embed page.
 */
public class Player extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra("nazov_filmu");
        // isEmpty covers both a missing (null) extra and an empty one; in either case the default
        // title stays.
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
        // Example: extra url "sm205czd" loads the embed page whose path ends in /sm205czd/.
        show(this, "https://openload.co/embed/" + getIntent().getStringExtra("url") + "/");
    }

    static void show(AppCompatActivity activity, String url) {
        WebView webView = new WebView(activity);
        // Scripts and DOM storage are off by default in a WebView; a page driven by scripts would
        // not run without them.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        activity.setContentView(webView);
        webView.loadUrl(url);
    }
}
