/*
 * Shows a forum page in a WebView once a server job with code 910 has answered. onCreate sets up
 * the WebView, shows a progress dialog and queues the job. The two result handlers close the
 * dialog on either outcome, and only on success load the forum URL. Back presses move back through
 * the WebView history before leaving the activity, and followed links stay inside the same WebView
 * through the nested client.
 */
package com.taldatix.iLoans.lmjr.activity.server;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.taldatix.iLoans.lmjr.AppContent;
import com.taldatix.iLoans.lmjr.R;
import com.taldatix.iLoans.lmjr.activity.BaseActivity;
import com.taldatix.iLoans.lmjr.job.CommonJobs;
import com.taldatix.iLoans.lmjr.job.JobResults;
import com.taldatix.lib.util.Logger;
import com.taldatix.lib.view.ProgressDialog;

/**
 * 论坛activity
 */
public class BbsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Assigned in onCreate and then used by the back handler and the success handler, so both
     * assume onCreate has already run.
     */
    private WebView webView;
    private ProgressDialog progressDialog;

    @Override
    public void onBackPressed() {
        // Steps back through pages opened inside the view; the activity closes only when no
        // history is left.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the top-bar forward icon is wired to this listener; any other id falls through and
        // does nothing.
        switch (v.getId()) {
            case R.id.forward:
                finish();
                break;
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_bbs);

        ImageView forward = (ImageView) findViewById(R.id.forward);
        forward.setOnClickListener(this);

        webView = (WebView) findViewById(R.id.webview);

        // 设置支持JS
        webView.getSettings().setJavaScriptEnabled(true);
        // 设置支持表单
        webView.getSettings().setSaveFormData(true);
        // 设置默认编码
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        //设置支持缩放
        webView.getSettings().setSupportZoom(true);
        //设置内置的缩放控件
        webView.getSettings().setBuiltInZoomControls(true);
        //适应屏幕的自适应
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        //设置可以使WebView的HTML使用viewport 这个HTML元标签
        webView.getSettings().setUseWideViewPort(true);
        //设置加载进来的页面自适应手机屏幕
        webView.getSettings().setLoadWithOverviewMode(true);
        //设置WebView水平拖动是否显示滚动条
        webView.setHorizontalScrollbarOverlay(false);

        // The client is set before any page loads, so every navigation and certificate error
        // passes through BbsWebViewClient.
        webView.setWebViewClient(new BbsWebViewClient());
        progressDialog = new ProgressDialog(this);
        // The dialog stays up until one of the two result handlers sees code 910.
        progressDialog.show();
        // Code 910 is the value both handlers below filter on; changing it here alone would leave
        // the dialog showing.
        CommonJobs.ServerJob job = new CommonJobs.ServerJob(910);
        AppContent.getInstance().getJobManager().addJob(job);
    }

    /**
     * 错误的返回，关闭加载框
     */
    public void onEventMainThread(JobResults.JobError error) {
        // Results with other codes are ignored; on error no page is loaded, so the view stays
        // empty.
        if (error.getCode() == 910) {
            progressDialog.dismiss();
        }
    }

    /**
     * 成功的返回，关闭加载框并加载论坛页面
     */
    public void onEventMainThread(JobResults.JobResponse response) {
        if (response.getCode() == 910) {
            progressDialog.dismiss();
            Logger.logLong("session:" + response.getData().toString());
            webView.loadUrl("http://forum.example/forum.php?mod=guide&view=hot&mobile=2");
        }
    }

    /**
     * The three lifecycle overrides only call the base class; the real behavior is in URL routing
     * and certificate handling.
     */
    class BbsWebViewClient extends WebViewClient {
        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the URL here and returning true keeps every followed link inside this
            // WebView instead of passing it to another app.
            view.loadUrl(url);
            return true;
        }

        /**
         * Cancelling stops the load of any page whose certificate fails validation; no page is
         * shown and the user gets no prompt.
         */
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // 证书校验失败时不继续加载
            handler.cancel();
        }

    }
}
