/*
 * Hosts a WebView that either posts a signed form to a remote page or loads a plain URL, then
 * finds out how the operation ended. The intent supplies a YbCallbackResult, an operation type, a
 * Borrow and a URL, and onResume loads the page once. When a resource ending in Callback.htm or
 * CallBack.htm loads, a delayed message to WebMessageHandler starts queryOperateResult. The job
 * results handled by onEventMainThread, keyed by codes 701, 703, 705, 707, 709 and 713 to 716,
 * lead to SuccessActivity. A code-714 reply whose success is not 0 schedules another query a
 * second later, while retryCount is under 10.
 */
package com.taldatix.iLoans.lmjr.activity.user;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.umeng.message.entity.UMessage;
import com.taldatix.iLoans.lmjr.AppContent;
import com.taldatix.iLoans.lmjr.R;
import com.taldatix.iLoans.lmjr.activity.BaseActivity;
import com.taldatix.iLoans.lmjr.bean.Borrow;
import com.taldatix.iLoans.lmjr.bean.YbCallbackResult;
import com.taldatix.iLoans.lmjr.job.JobResults;
import com.taldatix.iLoans.lmjr.job.UserJobs;
import com.taldatix.iLoans.lmjr.net.NetBroadcastReceiver;
import com.taldatix.iLoans.lmjr.net.yb.YbApi;
import com.taldatix.lib.util.Logger;
import com.taldatix.lib.util.NetworkUtil;
import com.taldatix.lib.view.ProgressDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class WebActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent key for the YbCallbackResult extra; YbResultSubscriber uses it when it starts this
     * screen.
     */
    public static String URL_KEY = "request_url";
    private WebView webView;
    /**
     * Shown while a page loads and while a callback result is pending; it is hidden on a code-701
     * result and in onDestroy.
     */
    ProgressDialog progressDialog;
    private String url = "";
    /**
     * Holds the form fields and the request number used by queryOperateResult; null means a plain
     * URL is loaded instead.
     */
    private YbCallbackResult callbackResult;
    /**
     * Defaults to 701 when the intent has no "operate_type"; 706 makes onResume post to the
     * transaction URL instead of the request URL.
     */
    private int operateType;
    private Borrow borrow;
    /**
     * Makes sure onResume loads the page only once per activity instance.
     */
    private boolean pageLoaded;
    /**
     * Receives delayed message 1 (the first query after a callback page) and message 2 (a retry
     * after a not-ready result).
     */
    Handler handler = new WebMessageHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        callbackResult = (YbCallbackResult) getIntent().getSerializableExtra(URL_KEY);
        operateType = getIntent().getIntExtra("operate_type", 701);
        borrow = (Borrow) getIntent().getSerializableExtra("BORROW_info");
        url = getIntent().getStringExtra("url");
        ImageView activityReturn = (ImageView) findViewById(R.id.forward);
        activityReturn.setImageResource(R.mipmap.ic_forward);
        activityReturn.setOnClickListener(this);
        webView = (WebView) findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSaveFormData(true);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.getSettings().setSupportZoom(true);                             // 设置可以支持缩放
        // 设置出现缩放工具
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // 自适应屏幕
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.setHorizontalScrollbarOverlay(false);

        // The client below watches for callback pages and shows or hides the progress dialog.
        webView.setWebViewClient(new CallbackWebViewClient());

        progressDialog = new ProgressDialog(this);
    }

    @Override
    protected void onDestroy() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Removing pending messages stops delayed queries from running after the activity is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.forward:
                // The forward image acts as back: it steps back through WebView history and closes
                // the screen only when no history is left.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
                break;
        }
    }

    @Override
    public void finish() {
        ((ViewGroup) this.getWindow().getDecorView()).removeAllViews();
        super.finish();
    }

    public void onEventMainThread(JobResults.JobError event) {
        // A 701 error only hides the dialog. A 714 error only shows a toast and does not schedule
        // another retry.
        if (event.getCode() == 701) {
            progressDialog.dismiss();
        } else if(event.getCode() == 714) {
            Toast.makeText(this, "数据加载失败", Toast.LENGTH_SHORT).show();
        }
    }

    public void onEventMainThread(JobResults.JobResponse event) {
        if (event.getCode() == 701) {
            progressDialog.dismiss();
        } else if(event.getCode() == 713) {
            // requestUserInfo runs after jumpToSuccess has called finish; finish only schedules
            // the close, so the jobs are still queued.
            jumpToSuccess((UMessage) event.getData(), 714);
            requestUserInfo();
        } else if(event.getCode() == 703) {
            jumpToSuccess((UMessage) event.getData(), 703);
        } else if(event.getCode() == 707) {
            jumpToSuccess((UMessage) event.getData(), 707);
        } else if(event.getCode() == 705) {
            jumpToSuccess((UMessage) event.getData(), 705);
        } else if(event.getCode() == 709) {
            jumpToSuccess((UMessage) event.getData(), 709);
        } else if(event.getCode() == 715) {
            jumpToSuccess((UMessage) event.getData(), 715);
        } else if(event.getCode() == 716) {
            jumpToSuccess((UMessage) event.getData(), 716);
        } else if(event.getCode() == 714) {
            // A 714 result carries raw JSON text: success 0 means the operation is done, and any
            // other value is treated as not ready yet.
            Logger.logLong("success:"+event.getData().toString());
            JSONObject result = JSON.parseObject(event.getData().toString());
            // fastjson's getIntValue returns 0 for a missing key, so a reply without a success
            // field also counts as done.
            if(result!=null&&result.getIntValue("success")==0) {
                Intent intent = new Intent(this, SuccessActivity.class);
                intent.putExtra("callback", true);
                intent.putExtra("UMessage", event.getData().toString());
                intent.putExtra("BORROW_info", borrow);
                startActivity(intent);
                requestUserInfo();
                finish();
            } else if(retryCount<10) {
                handler.sendEmptyMessageDelayed(2, 1000);
            } else {
                Toast.makeText(this, "操作失败", Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }

    /**
     * Queues three user-info jobs tagged 0, 1 and 29; their results are not handled in this class.
     */
    private void requestUserInfo() {
        AppContent.getInstance().getJobManager().addJob(new UserJobs.GetUserInfo(0));
        AppContent.getInstance().getJobManager().addJob(new UserJobs.GetUserInfo(1));
        AppContent.getInstance().getJobManager().addJob(new UserJobs.GetUserInfo(29));
    }

    /**
     * Shows the title from the push message body as a toast, then passes the raw message,
     * requestId and borrow to SuccessActivity. A null message does nothing. A message without a
     * body or title throws JSONException, whose stack trace is printed, and the screen stays open.
     */
    private void jumpToSuccess(UMessage uMessage, int requestId) {
        if (uMessage != null) {
            try {
                Toast.makeText(this, uMessage.getRaw().getJSONObject("body").getString("title"), Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(this, SuccessActivity.class);
                intent.putExtra("operateType", requestId);
                intent.putExtra("UMessage", uMessage.getRaw().toString());
                intent.putExtra("BORROW_info", borrow);
                startActivity(intent);
                finish();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 监听页面加载，回调页面加载时查询操作结果
     */
    class CallbackWebViewClient extends WebViewClient {
        @Override
        public void onLoadResource(WebView webView, String url) {
            super.onLoadResource(webView, url);
            Logger.logLong("onLoadResource: " + url);
            /**
             * 加载回调页面后，按网络类型延时查询回调结果
             */
            if (url != null && (url.endsWith("Callback.htm") || url.endsWith("CallBack.htm"))) {
                // The delay depends on the network type code: 2 waits 15 s, 3 waits 10 s, 4 waits
                // 6 s and any other code 5 s.
                int netStatus = NetBroadcastReceiver.getNetworkType();
                int time = 5000;
                switch (netStatus) {
                    case 2:
                        time = 15000;
                        break;
                    case 3:
                        time = 10000;
                        break;
                    case 4:
                        time = 6000;
                        break;
                    default:
                        time = 5000;
                }
                Logger.logLong("duration: " + time);
                // Each matching resource load posts its own message 1; the handler queries only if
                // the network is up when the message arrives.
                handler.sendEmptyMessageDelayed(1, time);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Logger.logError("url : " + url);
            // When the recharge-success address is reached, it is not loaded: user info is
            // refreshed, result code 44 goes back to the caller and the screen closes. Every other
            // URL loads in this same WebView, and returning true keeps the system from handling
            // it.
            if (url.contains("https://member.yeepay.com/member/bhawireless/rechargeSuccess")) {
                requestUserInfo();
                WebActivity.this.setResult(44);
                finish();
            } else {
                view.loadUrl(url);
            }
            return true;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            handler.cancel();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            Logger.logLong("onPageStarted: " + url);
            // Each page start shows the dialog if it is not already showing.
            if (progressDialog != null && !progressDialog.isShowing()) {
                progressDialog.show();
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Logger.logLong("onPageFinished: " + url);
            // On a callback page the dialog stays up while the result query is pending; on any
            // other page it is hidden.
            if (url != null && (url.endsWith("Callback.htm") || url.endsWith("CallBack.htm"))) {
                if (progressDialog != null && !progressDialog.isShowing()) {
                    progressDialog.show();
                }
            } else {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        }
    }

    /**
     * Counts retries. WebMessageHandler increments it on message 2, and the code-714 branch
     * compares it with 10.
     */
    volatile int retryCount;
    //查询操作结果
    final void queryOperateResult() {
        // Uses callbackResult's request number. The loading action and WebActivitySubscriber both
        // run on the main thread.
        YbApi.queryCallBackResult(callbackResult.getRequestNo()).subscribeOn(Schedulers.newThread())
                .doOnSubscribe(new ShowProgressAction(this)).subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new WebActivitySubscriber(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The form is posted or the URL loaded once, on the first resume with a network. Offline,
        // nothing loads.
        if (!pageLoaded && NetworkUtil.isNetworkAvailable(this)) {
            pageLoaded = true;
            //请求WebView
            if (callbackResult != null) {
                Logger.logLong("req=" + callbackResult.getReq() + "&sign=" + callbackResult.getSign());
                // Both branches post req and sign, each URL-encoded as UTF-8, as a form body. Type
                // 706 targets the transaction URL and any other type targets the request URL.
                if (706 == operateType) {
                    try {
                        Logger.logError(callbackResult.getData().toString());
                        webView.postUrl(
                                callbackResult.getTransactionUrl(), ("req=" + URLEncoder.encode(callbackResult.getReq(), "UTF-8") + "&sign=" + URLEncoder.encode(callbackResult.getSign(), "UTF-8")).getBytes()
                        );
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        webView.postUrl(
                                callbackResult.getRequestUrl(), ("req=" + URLEncoder.encode(callbackResult.getReq(), "UTF-8") + "&sign=" + URLEncoder.encode(callbackResult.getSign(), "UTF-8")).getBytes()
                        );
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // Without a callback result, the intent URL is loaded, or the bundled loading page
                // when that URL is null or empty.
                if (!TextUtils.isEmpty(url)) {
                    webView.loadUrl(url);
                } else {
                    webView.loadUrl("file:///android_asset/loading.html");
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // System back also walks back through WebView history before leaving the screen.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
