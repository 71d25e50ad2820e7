/*
 * Shows a web page in a DQWebView under the layout's own toolbar. Callers start it through
 * toWebActivity, which puts the URL and back flag in intent extras. onCreate sets up the top area
 * and toolbar, then initActivity picks the URL and loads it. A URL that DeepLinkParser finds in
 * the incoming intent takes precedence over the URL extra, and a progress bar follows the load
 * through the web view's callbacks.
 */
package red.maw.qq.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;

import red.maw.qq.R;
import red.maw.qq.consts.ConstKt;
import red.maw.qq.ext.ViewKt;
import red.maw.qq.views.DQWebView;
import red.maw.qq.views.web.DeepLinkParser;

public class CommonWebViewActivity extends BaseActivity {

    private DQWebView mWebView;
    private ProgressBar progressBar;
    private String startUrl;
    private boolean hasBack;
    private Toolbar toolbar;

    /**
     * The extras are keyed "URL" and "HASBACK", and initActivity reads them back under the same
     * keys, so the two must stay in step.
     */
    public static void toWebActivity(Context context, String URL, boolean hasBack) {
        Intent intent = new Intent(context, CommonWebViewActivity.class);
        intent.putExtra("URL", URL);
        intent.putExtra("HASBACK", hasBack);
        context.startActivity(intent);
    }

    public static void toWebActivity(Context context, String URL) {
        toWebActivity(context, URL, true);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        // The layout supplies its own toolbar, so the system action bar is hidden.
        getSupportActionBar().hide();
        View topView = findViewById(R.id.layout_top);
        ViewKt.resetLayout(topView,null,ConstKt.getGlobal().getStatusBarHeight(),0);
        toolbar = findViewById(R.id.toolbar);
        // The toolbar's navigation icon behaves like the system back action.
        toolbar.setNavigationOnClickListener(view1 -> onBackPressed());
        initActivity(savedInstanceState);
    }

    protected void initActivity(Bundle savedInstanceState) {
        String webUrl = DeepLinkParser.parseWebPageUrl(getIntent());
        // A null or empty deep-link result falls back to the URL extra. That extra is null if the
        // activity was started without toWebActivity.
        if (!TextUtils.isEmpty(webUrl)) {
            startUrl = webUrl;
        } else {
            startUrl = getIntent().getStringExtra("URL");
        }
        // When the extra is missing, this defaults to true, matching the two-argument
        // toWebActivity.
        hasBack = getIntent().getBooleanExtra("HASBACK",true);
        mWebView = findViewById(R.id.webView);
        progressBar = findViewById(R.id.progressBar1);
        // The setters chain on the web view, so the listeners are in place before loadUrl starts
        // the page. The bar appears on load start, tracks progress and hides on finish.
        mWebView.setILoadFinishCallback(new DQWebView.ILoadFinishCallback() {
            @Override
            public void onLoadFinish() {
                progressBar.setVisibility(View.GONE);
            }
            @Override
            public void onLoadStart() {
                progressBar.setVisibility(View.VISIBLE);
            }
        }).setIOnProgressChangedListener(new DQWebView.IOnProgressChangedListener() {
            @Override
            public void onProgressChanged(int progress) {
                progressBar.setProgress(progress);
            }
        }).setMyWebChromeClient().loadUrl(startUrl);
    }
}
