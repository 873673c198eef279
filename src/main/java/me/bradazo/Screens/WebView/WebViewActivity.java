package me.bradazo.Screens.WebView;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;

import me.bradazo.BaseActivity;
import me.bradazo.R;

/**
 * The older screens' web page: a web view under a progress bar; a subclass hears each page start.
 */
public class WebViewActivity extends BaseActivity {
    protected WebView webView;
    protected ProgressBar progressBar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_web);
        webView = findViewById(R.id.web);
        progressBar = findViewById(R.id.progress);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                WebViewActivity.this.onPageStarted(url);
            }
        });
    }

    protected void onPageStarted(String url) {
    }
}
