/*
 * Displays an information page in a WebView, choosing what to load from the integer argument
 * "more_settings_type". For type 0, onResume queues a background job with code 502 when the
 * network is up and shows a progress dialog. The two onEventMainThread handlers then dismiss the
 * dialog and load either the returned AboutUs or the cached copy. Offline, onResume reads the
 * cache directly. Types 1 and 2 hide the header views and render the HTML string passed as
 * "notice_content". The nested HtmlImageGetter serves placeholder drawables for images in Html
 * text and fills each one in when its AsyncTask download completes.
 */
package com.taldatix.iLoans.lmjr.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldatix.iLoans.lmjr.AppContent;
import com.taldatix.iLoans.lmjr.R;
import com.taldatix.iLoans.lmjr.bean.AboutUs;
import com.taldatix.iLoans.agreement.CacheUtils;
import com.taldatix.iLoans.lmjr.home.BaseFragment;
import com.taldatix.iLoans.lmjr.job.CommonJobs;
import com.taldatix.iLoans.lmjr.job.JobResults;
import com.taldatix.iLoans.lmjr.net.ApiUrls;
import com.taldatix.lib.util.DensityUtil;
import com.taldatix.lib.util.NetworkUtil;
import com.taldatix.lib.view.ProgressDialog;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class AboutFragment extends BaseFragment {


    /**
     * Type 0 fetches the page by job or cache on every resume. Types 1 and 2 only render the
     * notice argument. Any other value leaves the inflated layout as it is and loads nothing.
     */
    private int displayType;
    private ImageView pictureView;
    private TextView titleView;
    private TextView contentView;
    private ImageView topDivider;
    private HtmlImageGetter imageGetter;
    /**
     * Created anew in each onResume, so the job handlers that dismiss it depend on onResume having
     * run first.
     */
    private ProgressDialog progressDialog;
    private AboutUs aboutUs;
    private WebView webView;
    private String noticeContent;

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
        View view = inflater.inflate(R.layout.fragment_about, container, false);
        // Missing arguments fall back to type 0 and an empty notice string, which gives the
        // fetched page.
        displayType = getArguments() != null ? getArguments().getInt("more_settings_type", 0) : 0;
        noticeContent = getArguments() != null?getArguments().getString("notice_content", ""):"";
        pictureView = (ImageView) view.findViewById(R.id.pic);
        titleView = (TextView) view.findViewById(R.id.title);
        contentView = (TextView) view.findViewById(R.id.content);
        topDivider = (ImageView) view.findViewById(R.id.top_divider);
        imageGetter = new HtmlImageGetter(getActivity(), contentView);
        webView = (WebView) view.findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSaveFormData(true);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        // 支持缩放
        webView.getSettings().setSupportZoom(true);
        // 显示缩放按钮
        webView.getSettings().setBuiltInZoomControls(true);
        // Narrow columns combined with wide viewport and overview mode let the server HTML fit the
        // screen width while it can still be zoomed.
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);

        // The fixed-width font size is given as the pixel count for 16dp, so it scales with screen
        // density.
        webView.getSettings().setDefaultFixedFontSize(DensityUtil.dpToPx(getActivity(),16));
        // Text is enlarged to 150 percent on top of the page's own sizes.
        webView.getSettings().setTextZoom(150);
        webView.setWebViewClient(new StrictSslWebViewClient());
        // Every branch that shows content uses the WebView. contentView is hidden in all three
        // known cases.
        switch (displayType){
            case 0:
                topDivider.setVisibility(View.GONE);
                contentView.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
                break;
            case 1:
                pictureView.setVisibility(View.GONE);
                titleView.setVisibility(View.GONE);
                contentView.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
                // The MIME type string carries the charset, and the separate encoding argument is
                // null.
                webView.loadData(noticeContent, "text/html; charset=UTF-8", null);
                break;
            case 2:
                pictureView.setVisibility(View.GONE);
                titleView.setVisibility(View.GONE);
                contentView.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
                webView.loadData(noticeContent, "text/html; charset=UTF-8", null);
                break;
            default:
                break;
        }
        return view;
    }

    /**
     * Only code 502, the job queued in onResume, is handled, so errors from other jobs on the same
     * event channel are ignored. On failure the last cached AboutUs stored under ABOUT_US_URL is
     * shown. If nothing is cached, the WebView stays empty.
     */
    public void onEventMainThread(JobResults.JobError error) {
        int jobID = error.getCode();
        if (jobID == 502) {
            progressDialog.dismiss();
            aboutUs = CacheUtils.getAboutUs(ApiUrls.ABOUT_US_URL);
            if (aboutUs != null) {
                titleView.setText(aboutUs.getTitle());
                webView.loadData(aboutUs.getContent(), "text/html; charset=UTF-8", null);
            }
        }
    }

    /**
     * Success path for the same 502 job. The payload is cast to AboutUs, so the job must deliver
     * that type. A null payload only dismisses the dialog.
     */
    public void onEventMainThread(JobResults.JobResponse event) {
        int jobID = event.getCode();
        if (jobID == 502) {
            progressDialog.dismiss();
            aboutUs = (AboutUs) event.getData();
            if (aboutUs != null) {
                titleView.setText(aboutUs.getTitle());
                webView.loadData(aboutUs.getContent(), "text/html; charset=UTF-8", null);
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Dismisses the dialog from an earlier resume before replacing the reference, so an old
        // dialog is not left showing.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        progressDialog = new ProgressDialog(getActivity());
            // Only type 0 loads anything here. Types 1 and 2 already rendered their content in
            // onCreateView.
            switch (displayType){
                case 0:
                    if (NetworkUtil.isNetworkAvailable(getActivity())) {
                        CommonJobs.AboutJob job = new CommonJobs.AboutJob(502);
                        AppContent.getInstance().getJobManager().addJob(job);
                        // The dialog is shown after the job is queued. Only the 502 handlers
                        // dismiss it, apart from the next onResume.
                        progressDialog.show();
                    } else {
                        // Offline path is synchronous and shows no dialog. Title and content come
                        // from the same cache entry the error handler uses.
                        aboutUs = CacheUtils.getAboutUs(ApiUrls.ABOUT_US_URL);
                        if (aboutUs != null) {
                            titleView.setText(aboutUs.getTitle());
                            webView.loadData(aboutUs.getContent(), "text/html; charset=UTF-8", null);
                        }
                    }
                    break;
                default:
                    break;
            }
    }

    /**
     * Overrides only the SSL error callback, so any certificate problem stops that page from
     * loading. All other navigation keeps WebViewClient defaults.
     */
    class StrictSslWebViewClient extends WebViewClient {
        @Override
        public void onReceivedSslError(final WebView view, final SslErrorHandler handler, SslError error) {
            handler.cancel(); // Reject content with invalid SSL certificates
        }

    }

    /**
     * Drawable that draws whatever `image` currently holds. It starts as the icon_tupian resource
     * and is swapped for the downloaded picture by ImageLoadTask. Its own bounds are kept equal to
     * the inner image's intrinsic size so text layout reserves the right space.
     */
    public class PlaceholderDrawable extends BitmapDrawable {
        protected Drawable image;

        public PlaceholderDrawable(Context context) {
            image = context.getResources().getDrawable(R.mipmap.icon_tupian);
            image.setBounds(0, 0, image.getIntrinsicWidth(), image.getIntrinsicHeight());
            setBounds(0, 0, image.getIntrinsicWidth(), image.getIntrinsicHeight());
        }

        @Override
        public void draw(Canvas canvas) {
            if (image != null) {
                image.draw(canvas);
            }
        }
    }

    /**
     * Html.ImageGetter that returns at once and loads the real image in the background. textView
     * is the view whose minimum height grows as images arrive.
     */
    class HtmlImageGetter implements Html.ImageGetter {
        Context context;
        TextView textView;

        public HtmlImageGetter(Context context, TextView textView) {
            this.context = context;
            this.textView = textView;
        }

        @Override
        public Drawable getDrawable(String source) {
            // A new placeholder and a new task are created for each image source, so repeated URLs
            // are downloaded once per occurrence.
            PlaceholderDrawable drawable = new PlaceholderDrawable(context);
            new ImageLoadTask(drawable).execute(source);
            return drawable;
        }

        public class ImageLoadTask extends AsyncTask<String, String, Drawable> {
            PlaceholderDrawable placeholder;

            public ImageLoadTask(PlaceholderDrawable placeholder) {
                this.placeholder = placeholder;
            }

            /**
             * Opens the URL, decodes the stream into a Bitmap, and wraps it with the fragment's
             * resources so the drawable follows the device density. Any exception yields null,
             * including a malformed URL, an I/O error, or a stream that does not decode
             * (decodeStream returns null, and getWidth then throws).
             */
            public Drawable downloadImage(String urlStr) {
                Drawable drawable = null;
                InputStream in = null;
                try {
                    URL url = new URL(urlStr);
                    in = new BufferedInputStream(url.openStream());
                    Bitmap bitmap = BitmapFactory.decodeStream(in);
                    // set the correct density based off the density of the
                    // phone
                    drawable = new BitmapDrawable(getResources(), bitmap);
                    drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());

                } catch (Exception e) {
                    drawable = null;
                } finally {
                    // The stream is closed in every case, whether decoding succeeded or not.
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException ignored) {
                        }
                    }
                }

                return drawable;
            }

            @Override
            protected Drawable doInBackground(String... params) {
                // Only the first source is downloaded, one task per image.
                return downloadImage(params[0]);
            }

            /**
             * Runs on the main thread. A null result leaves the placeholder icon in place.
             */
            @Override
            protected void onPostExecute(Drawable result) {
                if (result != null) {
                    // Bounds are updated before the image is swapped so the placeholder takes the
                    // picture's size.
                    placeholder.setBounds(0, 0, result.getIntrinsicWidth(), result.getIntrinsicHeight());
                    placeholder.image = result;
                    // The text view's minimum height grows by the image height, for example 400
                    // plus 300 gives 700, so the larger picture is not clipped.
                    textView.setMinHeight(textView.getMeasuredHeight() + result.getIntrinsicHeight());
                }
            }

        }
    }


}
