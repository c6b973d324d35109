/*
 * Home screen fragment that requests home data through a HomeJob on each resume while online. It
 * renders the reply that arrives over EventBus with code 61: the first recommended loan's title,
 * term, rate, minimum purchase and progress, plus a banner carousel. A LoadingView shows failures
 * and retries through HomeRetryListener. While resumed, accelerometer readings set the circular
 * progress view's angle, and a CircleProgressRefresher thread redraws it until onDestroy clears
 * the running flag. homeData is the shared state: each response replaces it, and binding and click
 * handling read it.
 */
package com.taldatix.iLoans.lmjr.home;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.taldatix.iLoans.lmjr.AppContent;
import com.taldatix.iLoans.lmjr.R;
import com.taldatix.iLoans.lmjr.adapter.ViewPagerAdapter;
import com.taldatix.iLoans.lmjr.activity.investor.InvestActivity;
import com.taldatix.iLoans.lmjr.activity.user.LoginActivity;
import com.taldatix.iLoans.lmjr.bean.Borrow;
import com.taldatix.iLoans.lmjr.bean.Common;
import com.taldatix.iLoans.lmjr.job.CommonJobs;
import com.taldatix.iLoans.lmjr.job.JobResults;
import com.taldatix.iLoans.lmjr.view.LoadingView;
import com.taldatix.iLoans.lmjr.view.progress.CircleProgress;
import com.taldatix.lib.util.NumberUtil;
import com.taldatix.lib.util.NetworkUtil;
import com.taldatix.lib.util.Logger;
import com.taldatix.lib.view.CircleIndicator;
import com.taldatix.lib.view.ObservableScrollView;
import com.taldatix.lib.view.banner.BannerViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页.
 */
public class HomeFragment extends BaseFragment implements SensorEventListener {
    LoadingView loadingView;
    private ObservableScrollView scrollView;
    CircleProgress progressView;
    /**
     * Written on the UI thread and read by the refresher thread, hence volatile; the refresher
     * loop ends once this becomes false.
     */
    volatile boolean running;
    /**
     * Created with the fragment and started by the first onResume; it keeps looping across pause
     * and resume because only onDestroy clears running.
     */
    Thread refreshThread = new Thread(new CircleProgressRefresher(this));
    private SensorManager sensorManager;
    private TextView periodText;
    private TextView newerText;
    private TextView rateText;
    private TextView unitText;
    private TextView titleText;
    private BannerViewPager bannerPager;
    private List<View> bannerViews;
    private TextView loginText;
    private LinearLayout recommendLayout;
    private ImageView emptyImage;
    private CircleIndicator indicator;
    private Common homeData;
    /**
     * Index of the borrow opened by a tap on the progress view; it is never changed from 0,
     * matching the first borrow shown on the card.
     */
    private int borrowIndex = 0;

    /**
     * 加载Banner.
     */
    private List<View> loadBanners(List<String> images) {

        // A fresh list is built for each pager, so this runs only while the pager has no adapter.
        bannerViews = new ArrayList<>();
        if (images != null && images.size() > 0) {
            for (int i = 0; i < images.size(); i++) {
                ImageView imageView = new ImageView(getActivity());
                Glide.with(getActivity())
                        .load(images.get(i))
                        .error(R.mipmap.ic_banner)
                        .centerCrop().transform(new BannerTransformation(this, getActivity()))
                        .into(imageView);
                // Links are read by the same index as images, so getLinks() needs at least as many
                // entries as getImages(), or this get throws.
                final String url = homeData.getLinks().get(i);
                imageView.setOnClickListener(new BannerClickListener(this, url));
                bannerViews.add(imageView);
                Logger.logLong("image_path" + images.get(i));
            }
        } else {
            // With no images, a single local placeholder is shown, which bindHomeData then sets up
            // as a pager without auto-scroll.
            ImageView imageView = new ImageView(getActivity());
            Glide.with(getActivity())
                    .load(R.mipmap.ic_banner)
                    .into(imageView);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            bannerViews.add(imageView);
        }
        return bannerViews;
    }

    /**
     * Renders homeData into the views, or shows a network error message when it is null. The
     * banner pager is filled only while it has no adapter, so later responses update the loan card
     * but keep the first banners.
     */
    private void bindHomeData() throws Throwable {
        if (homeData != null ) {
            scrollView.setVisibility(View.VISIBLE);
            if (homeData.getBorrows() != null && homeData.getBorrows().size() > 0) {
                if (recommendLayout.getVisibility() == View.GONE) {
                    recommendLayout.setVisibility(View.VISIBLE);
                }
                emptyImage.setVisibility(View.GONE);
                titleText.setText(homeData.getBorrows().get(0).getBorrowTitle());
                // Example: period 3 with unit "月" shows 期限3个月; any other unit string is appended
                // as it is.
                periodText.setText("期限" + homeData.getBorrows().get(0).getBorrowPeriod() +
                        ("月".equals(homeData.getBorrows().get(0).getBorrowPeriodUnit())
                                ? "个月" : homeData.getBorrows().get(0).getBorrowPeriodUnit()));
                progressView.setProgress(homeData.getBorrows().get(0).getBorrowProgress());
                // The displayed rate is the base rate plus the reward rate, formatted by
                // NumberUtil's pattern.
                rateText.setText(NumberUtil.formatFloatWithPattern(homeData.getBorrows().get(0).
                        getBaseRate() + homeData.getBorrows().get(0).getRewardRate()));
                unitText.setText(homeData.getBorrows().get(0).getMinInvestPart() + "元起购");
                // A flag value of 1 shows the new-user badge; any other value hides it.
                if (homeData.getBorrows().get(0).getNewUserOnlyFlag() == 1) {
                    newerText.setVisibility(View.VISIBLE);
                } else {
                    newerText.setVisibility(View.GONE);
                }
            } else {
                recommendLayout.setVisibility(View.GONE);
                emptyImage.setVisibility(View.VISIBLE);
            }
            if (bannerPager.getAdapter() == null) {
                //Banners 显示
                List<View> views = loadBanners(homeData.getImages());
                // loadBanners always returns at least one view. A single view gets adapter flag
                // false with auto-scroll stopped; two or more get flag true with auto-scroll
                // started.
                if (views != null && views.size() > 0) {
                    if (views.size() == 1) {
                        bannerPager.setAdapter(new ViewPagerAdapter(views, false));
                        bannerPager.stopAutoScroll();
                    } else {
                        bannerPager.setAdapter(new ViewPagerAdapter(views, true));
                        bannerPager.startAutoScroll();
                    }
                }
            }
        } else {
            // Reached from onResume while offline with no response received yet.
            loadingView.showMessageWithIconAndClick("网络异常", R.mipmap.network_error, false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Only looks up views and wires click handlers; data binding waits for the response event
        // that onResume triggers.
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        loginText = (TextView) view.findViewById(R.id.login);
        scrollView = (ObservableScrollView) view.findViewById(R.id.container);
        loadingView = (LoadingView) view.findViewById(R.id.loading);
        progressView = (CircleProgress) view.findViewById(R.id.tender_progress);
        periodText = (TextView) view.findViewById(R.id.periods);
        Button submitButton = (Button) view.findViewById(R.id.btn_submit);
        TextView tipsText = (TextView) view.findViewById(R.id.safety_tips);
        newerText = (TextView) view.findViewById(R.id.newer);
        rateText = (TextView) view.findViewById(R.id.tender_rate);
        unitText = (TextView) view.findViewById(R.id.tender_unit);
        titleText = (TextView) view.findViewById(R.id.borrow_title);
        recommendLayout = (LinearLayout) view.findViewById(R.id.recommend_lend);
        emptyImage = (ImageView) view.findViewById(R.id.recommend_empty);
        // All four clickable views route to this fragment's onClick, which dispatches by view id.
        loginText.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        tipsText.setOnClickListener(this);
        progressView.setOnClickListener(this);
        bannerPager = (BannerViewPager) view.findViewById(R.id.auto_play_viewpager);
        indicator = (CircleIndicator) view.findViewById(R.id.circleIndicator);
        return view;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_submit:
                // The submit button reuses the progress view's click path, so both open the same
                // investment screen.
                progressView.performClick();
                break;
            case R.id.tender_progress:
                // Ignored until a response has set homeData with a borrow list.
                if (homeData != null && homeData.getBorrows() != null) {
                    Intent intent = new Intent(getActivity(), InvestActivity.class);
                    Borrow borrow = homeData.getBorrows().get(borrowIndex);
                    if (borrow != null){
                        // The borrow's id is set from its borrowId before it is passed as the
                        // BORROW_info extra, together with page type 400.
                        borrow.setId(borrow.getBorrowId());
                    }
                    intent.putExtra("BORROW_info", borrow);
                    intent.putExtra("invest_page_type", 400);
                    startActivity(intent);
                }
                break;
            case R.id.login:
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Set after super.onDestroy has unregistered from EventBus; the refresher thread stops
        // after its current sleep.
        running = false;
    }

    /**
     * Handles failures of the home request (code 61) on the main thread and ignores other codes.
     * With no data yet, a reload message appears; with earlier data, the loading view hides so the
     * old content stays visible.
     */
    public void onEventMainThread(JobResults.JobError jobResult) {
        switch (jobResult.getCode()) {
            case 61:
                if (homeData == null) {
                    loadingView.showMessageWithIcon("网络请求失败", R.mipmap.reload);
                } else {
                    loadingView.hide();
                }
                if (jobResult.getMessage2() != null) {
                    Toast.makeText(getActivity(), jobResult.getMessage2(), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    public void onEventMainThread(JobResults.JobResponse data) {
        switch (data.getCode()) {
            case 61:
                // The payload is cast to Common, so a code-61 response must carry that type; a
                // null payload shows the reload message.
                homeData = (Common) data.getData();
                if (homeData == null) {
                    loadingView.showMessageWithIcon("网络请求失败", R.mipmap.reload);
                } else {
                    scrollView.setVisibility(View.VISIBLE);
                    loadingView.hide();
                    // Binding errors are caught and printed, so this event handler returns
                    // normally.
                    try {
                        bindHomeData();
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The sensor listener and the view's layer type are released on pause; onResume registers
        // the listener again.
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
        if (progressView != null) {
            progressView.setLayerType(View.LAYER_TYPE_NONE, null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (AppContent.instance) {
            loginText.setVisibility(View.GONE);
        } else {
            loginText.setVisibility(View.GONE);
        }
        // Content stays hidden until a response, or offline binding of existing data, makes the
        // scroll view visible again.
        scrollView.setVisibility(View.INVISIBLE);
        // Online: reset the loading view and queue a new HomeJob, whose result arrives in
        // onEventMainThread. Offline: bind whatever homeData already holds, which shows the
        // network error if nothing was loaded.
        if (NetworkUtil.isNetworkAvailable(getActivity())) {
            loadingView.hideAndReset();
            CommonJobs.HomeJob homeJob = new CommonJobs.HomeJob();
            AppContent.getInstance().getJobManager().addJob(homeJob);
        } else {
            Toast.makeText(getActivity(), "请连接网络", Toast.LENGTH_LONG).show();
            try {
                bindHomeData();
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
        //重加载
        loadingView.setRetryListener(new HomeRetryListener(this));
        progressView.setAngle(0);
        running = true;
        // start() runs only while the thread is not alive, so a later resume does not start the
        // running loop a second time.
        if (refreshThread != null && !refreshThread.isAlive()) {
            refreshThread.start();
        }
        // Registered on every resume and unregistered in onPause, so only one registration is
        // active at a time.
        sensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = sensorManager
                .getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        sensorManager.registerListener(this, sensor,
                SensorManager.SENSOR_DELAY_GAME);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Turns accelerometer x and y, each truncated to a whole number, into an angle for the
        // progress view. The quadrant base is 0, 90, 270 or 360 degrees, forced to 180 when y is
        // below -9.5, plus 90 degrees times x/10. Example: x=5.3 and y=7.8 truncate to 5 and 7,
        // giving base 0 and tilt 0.5, so the angle is 45. A zero on either axis leaves the base at
        // 0.
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            int sensorX = (int) event.values[0];
            int sensorY = (int) event.values[1];
            float swung = 0;
            if (sensorX < 0 && sensorY < 0) {
                swung = 270;
            } else if (sensorX > 0 && sensorY < 0) {
                swung = 90;
            } else if (sensorX < 0 && sensorY > 0) {
                swung = 360;
            }
            // sensorY is an int, so this holds only for readings of -10 or below after truncation.
            if (sensorY < -9.5) {
                swung = 180;
            }
            float tilt = 0;     //倾斜
            float phoneRotation = sensorX / 10.0f;

            tilt = NumberUtil.roundFloatToTwoDecimals(phoneRotation);
            float angle = 90 * tilt;
            progressView.setAngle(swung + angle);
        }

    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }
}
