/*
 * Shows a loan's images in a two-column grid with pull-to-refresh and a popup browser. onResume
 * queues an InvestJob with code 407 for the Borrow passed in the arguments. Its response or error
 * stops both the progress dialog and the spinner, and a non-empty result refills the shared images
 * list. Tapping a cell calls showBrowser, which dims the activity and grows a full-screen pager
 * from the tapped point. The close listener and dismiss listener reverse the animation and the
 * dimming. Package-visible fields are read by the helper listener classes.
 */
package com.taldatix.iLoans.lmjr.invest.ui;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.taldatix.iLoans.lmjr.AppContent;
import com.taldatix.iLoans.lmjr.DefaultGridLayoutManager;
import com.taldatix.iLoans.lmjr.R;
import com.taldatix.iLoans.lmjr.adapter.LendImageAdapter;
import com.taldatix.iLoans.lmjr.bean.Borrow;
import com.taldatix.iLoans.lmjr.bean.LendImage;
import com.taldatix.iLoans.lmjr.home.BaseFragment;
import com.taldatix.iLoans.lmjr.job.InvestJob;
import com.taldatix.iLoans.lmjr.job.JobResults;
import com.taldatix.iLoans.lmjr.net.ApiUrls;
import com.taldatix.lib.util.NetworkUtil;
import com.taldatix.lib.view.ProgressDialog;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

public class PicInfoFragment extends BaseFragment {


    private RecyclerView picGrid;
    private ProgressDialog progressDialog;
    SwipeRefreshLayout refreshLayout;
    Borrow borrow;
    /**
     * This one list, created in onCreateView, is shared by LendImageAdapter and every
     * PhotoPagerAdapter, so it is refilled in place rather than replaced.
     */
    List<LendImage> images;
    private LendImageAdapter gridAdapter;
    /**
     * The popup and browseView are created on the first opening and reused on later ones.
     */
    PopupWindow popupWindow;
    private View browseView;

    final void showBrowser(int p, int[] loc) {
        if (browseView == null) {
            browseView = LayoutInflater.from(getActivity()).inflate(R.layout.image_browse_layout, null);
        }
        if (popupWindow == null) {
            popupWindow = new PopupWindow(browseView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        // The non-null background, together with outside touch and focus, lets a tap outside or
        // the back key dismiss the popup, which also restores the alpha.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        // The grid view supplies the window token, and the MATCH_PARENT size makes the popup fill
        // the window.
        popupWindow.showAtLocation((View) getActivity().findViewById(R.id.pic_grid), Gravity.CENTER, 45, 45);
        popupWindow.update();
        // dim the activity behind the image browser
        WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
        params.alpha = 0.4f;
        getActivity().getWindow().setAttributes(params);
        popupWindow.setOnDismissListener(new BrowseDismissListener(this));
        final FrameLayout pagerLayout = (FrameLayout) browseView.findViewById(R.id.page_layout);
        final ViewPager pager = (ViewPager) browseView.findViewById(R.id.imageBrowsePager);
        // A fresh adapter on each opening makes getCount match the current images before jumping
        // to page p.
        pager.setAdapter(new PhotoPagerAdapter());
        pager.setCurrentItem(p);
        // The pager grows from zero to full size around the tapped cell, mirroring
        // BrowseCloseListener.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0, 1f, 0, 1f, loc[0], loc[1]);
        scaleAnimation.setDuration(500);
        pagerLayout.startAnimation(scaleAnimation);
        final TextView pageNumber = (TextView) browseView.findViewById(R.id.page);
        ImageButton closeButton = (ImageButton) browseView.findViewById(R.id.close);
        // The pager is reused across openings, so old indicator listeners are removed; without
        // this each opening would add one more listener.
        pager.clearOnPageChangeListeners();
        ViewPager.OnPageChangeListener indicatorListener = new PageIndicatorListener(this, pageNumber);
        pager.addOnPageChangeListener(indicatorListener);
        // setCurrentItem ran before this listener was added, so the label for the first page is
        // set by calling it directly.
        indicatorListener.onPageSelected(pager.getCurrentItem());
        // Each opening installs a close listener holding this opening's pivot.
        closeButton.setOnClickListener(new BrowseCloseListener(this, loc, pagerLayout));
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.forward:
                getFragmentManager().popBackStack();
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pic_info, container, false);
        // The arguments must carry a Borrow under "BORROW_info"; every image job sends it.
        borrow = (Borrow) getArguments().getSerializable("BORROW_info");
        ImageView forward = (ImageView) view.findViewById(R.id.forward);
        TextView title = (TextView) view.findViewById(R.id.title);
        forward.setImageResource(R.mipmap.ic_forward);
        title.setText("图片资料");
        forward.setOnClickListener(this);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh);
        picGrid = (RecyclerView) view.findViewById(R.id.pic_grid);
        DefaultGridLayoutManager herGridLayoutManager = new DefaultGridLayoutManager(getContext(),2);
        picGrid.setLayoutManager(herGridLayoutManager);
        picGrid.setHasFixedSize(true);
        images = new ArrayList<LendImage>();
        gridAdapter = new LendImageAdapter(getActivity(), images);
        picGrid.setAdapter(gridAdapter);
        gridAdapter.setOnItemClickListener(new ImageItemClickListener(this));
        return view;
    }

    public void onEventMainThread(JobResults.JobError jobError) {
        if (jobError.getCode() == 407) {
            Toast.makeText(getActivity(), "数据加载出现异常", Toast.LENGTH_SHORT).show();
            progressDialog.dismiss();
            refreshLayout.setRefreshing(false);
        }
    }

    public void onEventMainThread(JobResults.JobResponse jobResponse) {
        if (jobResponse.getCode() == 407) {
            progressDialog.dismiss();
            refreshLayout.setRefreshing(false);
            // A null or empty result keeps the images already shown.
            List<LendImage> imageList = (List<LendImage>) jobResponse.getData();
            if (imageList != null && imageList.size() > 0) {
                images.clear();
                images.addAll(imageList);
                gridAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The dialog is replaced on each resume. The refresh listener is also reinstalled each
        // time and reuses the same 407 job.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        progressDialog = new ProgressDialog(getActivity());
        if (NetworkUtil.isNetworkAvailable(getActivity())) {
            InvestJob getImageJob = new InvestJob(407, borrow);
            AppContent.getInstance().getJobManager().addJob(getImageJob);
            progressDialog.show();
        }
        refreshLayout.setOnRefreshListener(new BrowseRefreshListener(this));
    }

    /**
     * Page views are the PhotoView objects themselves, so isViewFromObject compares by identity.
     */
    public class PhotoPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return createPage(container, position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        public View createPage(final ViewGroup container, final int position) {
            PhotoView photoView = new PhotoView(getActivity());
            // The image URL is FILE_BASE_URL plus the item's file path, and a failed load shows
            // the fallback drawable.
            Glide.with(getActivity())
                    .load(ApiUrls.FILE_BASE_URL + images.get(position).getItemFilePath())
                    .error(R.mipmap.icon_tupian)
                    .into(photoView);
            container.addView(photoView);
            return photoView;
        }
    }



}
