/*
 * Shows an agreement document in a WebView, with the title and source chosen by the integer
 * "agreement" extra. Codes 500 and 501 queue a network job when online and otherwise load cached
 * HTML from CacheUtils; 0, and 506 when offline, load a bundled asset; 506 when online queues a
 * job that also carries the "investRecord" extra. Job results come back through the
 * onEventMainThread handlers, which load the returned text, or cached text as a fallback, into the
 * same WebView. The forward image closes the screen.
 */
package com.taldatix.iLoans.lmjr.activity.investor;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldatix.iLoans.agreement.BorrowAgreementRenderer;
import com.taldatix.iLoans.agreement.CacheUtils;
import com.taldatix.iLoans.lmjr.AppContent;
import com.taldatix.iLoans.lmjr.R;
import com.taldatix.iLoans.lmjr.activity.BaseActivity;
import com.taldatix.iLoans.lmjr.job.CommonJobs;
import com.taldatix.iLoans.lmjr.job.JobResults;
import com.taldatix.iLoans.lmjr.net.ApiUrls;
import com.taldatix.lib.util.NetworkUtil;

public class AgreementActivity extends BaseActivity implements View.OnClickListener {
    private WebView webView;
    /**
     * Agreement code from the intent; 0 when the extra is missing, which shows the bundled loan
     * agreement.
     */
    private int agreementType;
    /**
     * Record id that is sent only with the 506 job; 0 when the extra is missing.
     */
    private int investRecord;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);
        ImageView forward = (ImageView) findViewById(R.id.forward);
        TextView titleView = (TextView) findViewById(R.id.title);
        forward.setImageResource(R.mipmap.ic_forward);
        webView = (WebView) findViewById(R.id.agreement);
        // JavaScript stays off, so scripts inside the loaded HTML do not run.
        webView.getSettings().setJavaScriptEnabled(false);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // Wide viewport together with overview mode opens the page zoomed out to the screen width,
        // and the zoom controls let the reader enlarge it.
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.setHorizontalScrollbarOverlay(false);
        agreementType = getIntent().getIntExtra("agreement", 0);
        investRecord = getIntent().getIntExtra("investRecord", 0);
        // Codes other than 0, 500, 501 and 506 leave the title unchanged and load nothing.
        switch (agreementType) {
            case 0:
                titleView.setText("借款协议");
                loadAgreementHtml();
                break;
            case 500:
                titleView.setText("用户使用协议");
                if (NetworkUtil.isNetworkAvailable(this)) {
                    CommonJobs.AgreementJob job = new CommonJobs.AgreementJob(agreementType);
                    com.taldatix.iLoans.lmjr.AppContent.getInstance().getJobManager().addJob(job);
                } else {
                    String buffer = CacheUtils.getText(ApiUrls.userAgreement);
                    webView.loadData(buffer, "text/html; charset=UTF-8", null);
                }
                break;
            case 501:
                titleView.setText("用户隐私条款");
                if (NetworkUtil.isNetworkAvailable(this)) {
                    CommonJobs.AgreementJob job = new CommonJobs.AgreementJob(agreementType);
                    com.taldatix.iLoans.lmjr.AppContent.getInstance().getJobManager().addJob(job);
                } else {
                    String buffer = CacheUtils.getText(ApiUrls.privacyTerms);
                    webView.loadData(buffer, "text/html; charset=UTF-8", null);
                }
                break;
            case 506:
                titleView.setText("借款协议");
                if (NetworkUtil.isNetworkAvailable(this)) {
                    // Unlike 500 and 501, this job also carries investRecord, and when offline
                    // this case falls back to the bundled asset instead of a cache.
                    CommonJobs.AgreementJob job = new CommonJobs.AgreementJob(506, investRecord);
                    com.taldatix.iLoans.lmjr.AppContent.getInstance().getJobManager().addJob(job);
                } else {
                    loadAgreementHtml();
                }
                break;
        }
        forward.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.forward:
                finish();
                break;
        }
    }

    private void loadAgreementHtml() {
        webView.loadUrl("file:///android_asset/agreement.html");
    }

    /**
     * Responses are matched by code. 500 and 501 load the returned text, and 504 passes its data
     * through BorrowAgreementRenderer. Every other code is ignored here.
     */
    public void onEventMainThread(JobResults.JobResponse response) {
        if (response.getCode() == 500 || response.getCode() == 501) {
            String json = response.getData().toString();
            // An empty body is replaced by the cached copy for that code; for example, a 501
            // response whose data prints as empty text shows the cached privacy terms.
            if (TextUtils.isEmpty(json)) {
                if (response.getCode() == 500) {
                    json = CacheUtils.getText(ApiUrls.userAgreement);
                } else if (response.getCode() == 501) {
                    json = CacheUtils.getText(ApiUrls.privacyTerms);
                }
            }
            webView.loadData(json, "text/html; charset=UTF-8", null);
        } else if (response.getCode() == 504) {
            String json = response.getData().toString();
            try {
                BorrowAgreementRenderer agreementRenderer = new BorrowAgreementRenderer();
                json = agreementRenderer.renderAgreement(json);
                webView.loadData(json, "text/html; charset=UTF-8", null);
            } catch (Throwable e) {
            }
        }
    }

    public void onEventMainThread(JobResults.JobError error) {
        // When a 500 or 501 job fails, the cached copy for that code is shown; a 504 error changes
        // nothing.
        if (error.getCode() == 500 || error.getCode() == 501) {
            String json = null;
            if (error.getCode() == 500) {
                json = CacheUtils.getText(ApiUrls.userAgreement);
            } else if (error.getCode() == 501) {
                json = CacheUtils.getText(ApiUrls.privacyTerms);
            }
            webView.loadData(json, "text/html; charset=UTF-8", null);
        }else if (error.getCode() == 504) {

        }
    }
}
