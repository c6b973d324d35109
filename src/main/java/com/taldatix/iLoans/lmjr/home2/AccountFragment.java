/*
 * Builds a service page with an ad banner and two entries, a forum screen and a tally screen.
 * onResume looks up the views, wires the clicks and, when online, queues ServerJob(911); initData
 * queues the same job while the fragment is added and visible. A code 505 reply is parsed into
 * image URLs and link URLs, which createBannerViews turns into Glide-loaded views paired by index
 * with their links. The tally entry opens HomeActivity with the cached user only when
 * AppContent.instance is true, and otherwise sends the user to LoginActivity.
 */
package com.taldatix.iLoans.lmjr.home2;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.taldatix.iLoans.lmjr.AppContent;
import com.taldatix.iLoans.lmjr.R;
import com.taldatix.iLoans.lmjr.adapter.ViewPagerAdapter;
import com.taldatix.iLoans.lmjr.activity.server.BbsActivity;
import com.taldatix.iLoans.lmjr.activity.user.LoginActivity;
import com.taldatix.iLoans.agreement.CacheUtils;
import com.taldatix.iLoans.lmjr.home.BaseFragment;
import com.taldatix.iLoans.lmjr.job.CommonJobs;
import com.taldatix.iLoans.lmjr.job.JobResults;
import com.taldatix.iLoans.lmjr.job.parser.ResponseParser;
import com.taldatix.iLoans.lmjr.net.ApiClient;
import com.taldatix.iLoans.lmjr.net.ApiUrls;
import com.taldatix.lib.util.DensityUtil;
import com.taldatix.lib.util.Logger;
import com.taldatix.lib.util.NetworkUtil;
import com.taldatix.lib.view.banner.BannerViewPager;
import com.taldatix.tally.activity.HomeActivity;
import com.taldatix.tally.bean.User;
import com.taldatix.tally.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 便民服务
 */
public class AccountFragment extends BaseFragment {
    private View rootView;
    /**
     * Assigned in onResume. While its adapter is null, no banner has been built yet.
     */
    private BannerViewPager bannerPager;
    
    /**
     * Kept as fields so that onClick can forward taps on their parent frames to them.
     */
    private TextView bbsView;
    private TextView tallyView;
    /**
     * bannerLinks is read by the same index as the image list, so entry i of each belongs to the
     * same banner.
     */
    private List<View> bannerViews;
    private List<String> bannerLinks;

    /**
     * Reuses one list, clearing it on each call. A null or empty input gives a single placeholder
     * image with no click handler. Otherwise it makes one view per URL, which needs bannerLinks
     * set beforehand and holding at least as many entries as resId.
     */
    private List<View> createBannerViews(List<String> resId){
        if(bannerViews == null){
            bannerViews = new ArrayList<View>();
        }else{
            bannerViews.clear();
        }
        if(resId == null||resId.size() <= 0){
            ImageView imageView = new ImageView(getActivity());
            imageView.setImageResource(R.mipmap.fwc_banner);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            bannerViews.add(imageView);
        }else{
            for(int i = 0; i < resId.size(); i++){
                ImageView imageView = new ImageView(getActivity());
                Glide.with(getActivity())
                        .load(resId.get(i))
                        .transform(new BannerTransformation(this, getActivity()))
                        .centerCrop()
                        .into(imageView);
                // Each view captures its own link; an empty link makes a tap on it do nothing.
                final String url = bannerLinks.get(i);
                imageView.setOnClickListener(new BannerClickListener(this, url));
                bannerViews.add(imageView);
                Logger.logError("image_path" + resId.get(i));
            }
        }
        return bannerViews;
    }

    @Override
    public void initData() {
        // Nothing is queued while the fragment is detached or hidden.
        if(this.isAdded()&&isVisible()){
            if(NetworkUtil.isNetworkAvailable(getActivity())) {
                CommonJobs.ServerJob job = new CommonJobs.ServerJob(911);
                AppContent.getInstance().getJobManager().addJob(job);
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        case R.id.bbs_layout: {
            // A tap on the surrounding frame is forwarded to the text view, so both reach the same
            // branch below.
            bbsView.performClick();
            break;
        }
        case R.id.bbs: {
            Intent intent = new Intent(getActivity(), BbsActivity.class);
            startActivity(intent);
            break;
        }
        case R.id.tally_layout: {
            tallyView.performClick();
            break;
        }
        case R.id.tally: {
            // When AppContent.instance is false, the user gets a toast and the login screen
            // instead of HomeActivity.
            if (AppContent.instance) {

                DateUtils.currentUserName = ApiClient.sessionId;
                User user = CacheUtils.getUser(ApiUrls.USER);
                Intent intent = new Intent(getActivity(), HomeActivity.class);
                intent.putExtra("User", user);
                startActivity(intent);
            } else {
                Toast.makeText(getActivity(), "请先登录!", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(getActivity(), LoginActivity.class));
            }
            break;
        }

        default:
            break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The child views are looked up in onResume, not here, so rootView is kept for that.
        rootView = inflater.inflate(R.layout.fragment_server, container, false);
        return rootView;
    }

    public void onEventMainThread(JobResults.JobError event){
        if (event.getCode() == 505){

        }
    }

    public void onEventMainThread(JobResults.JobResponse event){
        if (event.getCode() == 505){
            Logger.logError(String.valueOf(event.getData()));
            // Build the banner only once, on the first response with data
            if(event.getData() != null&&bannerPager.getAdapter() == null){
                // Links are parsed before the images are built because createBannerViews reads
                // bannerLinks by index.
                bannerLinks = ResponseParser.parseAdvertLinks(event.getData().toString());
                List<String>  resId = ResponseParser.parseAdvertImages(event.getData().toString());
                List<View> views = createBannerViews(resId);
                Logger.logError("size : " + views.size());
                if(views != null&&views.size() > 0){
                    // A single view, including the placeholder, gets a non-looping adapter and no
                    // auto-scroll; two or more views loop and scroll.
                    if(views.size() == 1){
                        bannerPager.setAdapter(new ViewPagerAdapter(views, false));
                        bannerPager.stopAutoScroll();
                    }else{
                        bannerPager.setAdapter(new ViewPagerAdapter(views,true));
                        bannerPager.startAutoScroll();
                    }
                }

            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Views are looked up again on every resume. setOnClickListener replaces the earlier
        // listener, so the handlers do not pile up.
        bannerPager = (BannerViewPager) rootView.findViewById(R.id.auto_play_viewpager);
        LinearLayout linearLayout = (LinearLayout) rootView.findViewById(R.id.service_layout);
        bbsView = (TextView) rootView.findViewById(R.id.bbs);
        tallyView = (TextView) rootView.findViewById(R.id.tally);
        TextView more = (TextView) rootView.findViewById(R.id.more);
        int width = DensityUtil.getScreenWidth(getActivity());
        // Example: a screen width of 1080 gives a minimum height of 360.
        linearLayout.setMinimumHeight(width / 3);

        bbsView.setOnClickListener(this);
        tallyView.setOnClickListener(this);
        ((FrameLayout) bbsView.getParent()).setOnClickListener(this);
        ((FrameLayout) tallyView.getParent()).setOnClickListener(this);
        more.setOnClickListener(this);
        // Queued on every resume as well as from initData; the reply only builds the banner while
        // the pager has no adapter.
        if(NetworkUtil.isNetworkAvailable(getActivity())) {
            CommonJobs.ServerJob job = new CommonJobs.ServerJob(911);
            AppContent.getInstance().getJobManager().addJob(job);
        }
    }
}
