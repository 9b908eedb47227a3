package cn.m4399.operate.support.component.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import cn.m4399.operate.ResUtils;

/**
 * Plain stand-in for the operate SDK's AlWebView, which this project doesn't hold: a WebView
 * (m4399_native_webview) under a thin page-load progress bar (m4399_smooth_progress_bar).
 */
public class AlWebView extends FrameLayout {
    public AlWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setup() {
        final ProgressBar progress = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
        progress.setId(ResUtils.viewId("m4399_smooth_progress_bar"));
        WebView webView = new WebView(getContext());
        webView.setId(ResUtils.viewId("m4399_native_webview"));
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progress.setProgress(newProgress);
                progress.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
            }
        });
        addView(webView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(progress, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
