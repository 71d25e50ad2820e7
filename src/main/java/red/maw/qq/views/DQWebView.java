/*
 * Sets up a WebView with JavaScript and DOM storage enabled. Page start and finish are forwarded
 * from its WebViewClient to ILoadFinishCallback, and loading progress from its WebChromeClient to
 * IOnProgressChangedListener. The callbacks are read each time an event fires, so the chained
 * setters can install them after construction. When the context is an Activity, a
 * JavaScriptManager for it is exposed to page scripts under the name android.
 */
package red.maw.qq.views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import red.maw.qq.manager.JavaScriptManager;

/**
 * A WebView with JavaScript on that reports page starts, finishes and progress to the callbacks
 * set on it. In an activity it hands the page JavaScriptManager as window.android, through which
 * the web mixer saves, shares and collects.
 */
public class DQWebView extends WebView {

    public interface ILoadFinishCallback {
        void onLoadFinish();

        void onLoadStart();
    }

    public interface IOnProgressChangedListener {
        void onProgressChanged(int progress);
    }

    private ILoadFinishCallback loadFinishCallback;
    private IOnProgressChangedListener progressChangedListener;

    public DQWebView(Context context) {
        // Passes null attrs so that all setup stays in the two-argument constructor.
        this(context, null);
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    public DQWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (loadFinishCallback != null) loadFinishCallback.onLoadStart();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (loadFinishCallback != null) loadFinishCallback.onLoadFinish();
            }
        });
        setMyWebChromeClient();
        // A context that is not an Activity, such as an application context, gets no script
        // bridge.
        if (context instanceof Activity) {
            addJavascriptInterface(new JavaScriptManager((Activity) context), "android");
        }
    }

    public DQWebView setILoadFinishCallback(ILoadFinishCallback callback) {
        loadFinishCallback = callback;
        return this;
    }

    public DQWebView setIOnProgressChangedListener(IOnProgressChangedListener listener) {
        progressChangedListener = listener;
        return this;
    }

    /** Reports the page's loading progress to the progress listener. */
    public DQWebView setMyWebChromeClient() {
        // Replaces any WebChromeClient set earlier. The constructor already calls this method, so
        // calling it again installs an equivalent client.
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (progressChangedListener != null) progressChangedListener.onProgressChanged(newProgress);
            }
        });
        return this;
    }
}
