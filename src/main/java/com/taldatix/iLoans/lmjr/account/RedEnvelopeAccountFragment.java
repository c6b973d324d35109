/*
 * Shows the user's red-envelope balance with three selectable amounts, each heading one page of
 * records below. Every onResume replaces the progress dialog and, if the network is up, queues a
 * job with code 800. The 800 response fills in the total and the three amounts, then hands the
 * parsed RedEnvelopeInfo to all three RedEnvelopeRecordFragment pages through bindInfo.
 * TouchBlockListener blocks swiping on the pager, so selectTab, driven by taps on the three amount
 * layouts, is the only way to change page.
 */
package com.taldatix.iLoans.lmjr.account;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taldatix.iLoans.lmjr.AppContent;
import com.taldatix.iLoans.lmjr.R;
import com.taldatix.iLoans.lmjr.adapter.MainPagerAdapter;
import com.taldatix.iLoans.lmjr.bean.RedEnvelopeInfo;
import com.taldatix.iLoans.lmjr.home.BaseFragment;
import com.taldatix.iLoans.lmjr.job.JobResults;
import com.taldatix.iLoans.lmjr.job.TrustJobs;
import com.taldatix.iLoans.lmjr.job.parser.ResponseParser;
import com.taldatix.lib.util.NetworkUtil;
import com.taldatix.lib.view.ProgressDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 红包记录
 */
public class RedEnvelopeAccountFragment extends BaseFragment {

    private TextView totalAmountText;
    private TextView getAmountText;
    private TextView usedAmountText;
    private TextView freezeAmountText;
    /**
     * Title labels under each amount; selectTab recolours each one together with its amount text.
     */
    private TextView getAmountTitle;
    private TextView usedAmountTitle;
    private TextView freezeAmountTitle;
    private LinearLayout getAmountLayout;
    private LinearLayout usedAmountLayout;
    private LinearLayout freezeAmountLayout;
    private ViewPager viewPager;
    /**
     * Three RedEnvelopeRecordFragment pages in pager order. They are held as BaseFragment, so the
     * response handler casts each one back.
     */
    private List<BaseFragment> pages;
    /**
     * The last parsed reply; it stays null until an 800 response parses.
     */
    private RedEnvelopeInfo info;
    private ProgressDialog progressDialog;

    /**
     * Moves the pager to index and marks the matching layout as selected. The selected amount
     * turns light red and its title grey, while the other two pairs turn white. For example,
     * selectTab(1) shows the second page and highlights usedAmountLayout with its two texts. An
     * index outside 0 to 2 still calls setCurrentItem but changes no highlight.
     */
    private void selectTab(int index) {
        viewPager.setCurrentItem(index);
        switch(index) {
            case 0:
                getAmountLayout.setSelected(true);
                usedAmountLayout.setSelected(false);
                freezeAmountLayout.setSelected(false);
                getAmountText.setTextColor(getResources().getColor(R.color.light_red));
                getAmountTitle.setTextColor(getResources().getColor(R.color.text_grey));
                usedAmountText.setTextColor(Color.WHITE);
                usedAmountTitle.setTextColor(Color.WHITE);
                freezeAmountText.setTextColor(Color.WHITE);
                freezeAmountTitle.setTextColor(Color.WHITE);
                break;
            case 1:
                getAmountLayout.setSelected(false);
                usedAmountLayout.setSelected(true);
                freezeAmountLayout.setSelected(false);
                usedAmountText.setTextColor(getResources().getColor(R.color.light_red));
                usedAmountTitle.setTextColor(getResources().getColor(R.color.text_grey));
                getAmountText.setTextColor(Color.WHITE);
                getAmountTitle.setTextColor(Color.WHITE);
                freezeAmountText.setTextColor(Color.WHITE);
                freezeAmountTitle.setTextColor(Color.WHITE);
                break;
            case 2:
                getAmountLayout.setSelected(false);
                usedAmountLayout.setSelected(false);
                freezeAmountLayout.setSelected(true);
                freezeAmountText.setTextColor(getResources().getColor(R.color.light_red));
                freezeAmountTitle.setTextColor(getResources().getColor(R.color.text_grey));
                getAmountText.setTextColor(Color.WHITE);
                getAmountTitle.setTextColor(Color.WHITE);
                usedAmountText.setTextColor(Color.WHITE);
                usedAmountTitle.setTextColor(Color.WHITE);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.forward:
                FragmentManager fragmentManager = getFragmentManager();
                // Pops this fragment when another entry lies beneath it; when it is the only
                // entry, the hosting activity is finished instead.
                if (fragmentManager.getBackStackEntryCount() > 1) {
                    fragmentManager.popBackStack();
                } else {
                    getActivity().finish();
                }
                break;
            // The three amount layouts act as tabs for pages 0, 1 and 2.
            case R.id.get_amount_layout:
                selectTab(0);
                break;
            case R.id.used_amount_layout:
                selectTab(1);
                break;
            case R.id.freeze_amount_layout:
                selectTab(2);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_red_envelope_account, container, false);
        ImageView backImage = (ImageView) view.findViewById(R.id.forward);
        backImage.setImageResource(R.mipmap.ic_forward);

        totalAmountText = (TextView) view.findViewById(R.id.red_envelope_amount);

        getAmountLayout = (LinearLayout) view.findViewById(R.id.get_amount_layout);
        usedAmountLayout = (LinearLayout) view.findViewById(R.id.used_amount_layout);
        freezeAmountLayout = (LinearLayout) view.findViewById(R.id.freeze_amount_layout);

        getAmountText = (TextView) view.findViewById(R.id.get_amount);
        usedAmountText = (TextView) view.findViewById(R.id.used_amount);
        freezeAmountText = (TextView) view.findViewById(R.id.freeze_amount);
        getAmountTitle = (TextView) view.findViewById(R.id.get_amount_title);
        usedAmountTitle = (TextView) view.findViewById(R.id.used_amount_title);
        freezeAmountTitle = (TextView) view.findViewById(R.id.freeze_amount_title);

        viewPager = (ViewPager) view.findViewById(R.id.fragment_viewpager);
        pages = new ArrayList<>();
        // Three record pages. The response handler binds each page by its position in pages.
        for (int i = 0 ; i < 3; i++) {
            pages.add(RedEnvelopeRecordFragment.newInstance(i));
        }
        viewPager.setAdapter(new MainPagerAdapter(getChildFragmentManager(), pages));
        // With three pages, a limit of 2 keeps all views created, so bindInfo can reach each page's
        // header and list.
        viewPager.setOffscreenPageLimit(2);
        // The listener consumes every touch on the pager, so pages change only through selectTab.
        viewPager.setOnTouchListener(new TouchBlockListener(this));

        // Starts on page 0 with its amount highlighted.
        selectTab(0);

        backImage.setOnClickListener(this);

        getAmountLayout.setOnClickListener(this);
        usedAmountLayout.setOnClickListener(this);
        freezeAmountLayout.setOnClickListener(this);

        return view;
    }

    /**
     * An 800 failure only closes the dialog; the amounts keep their earlier values.
     */
    public void onEventMainThread(JobResults.JobError error) {
        switch (error.getCode()) {
            case 800:
                if (progressDialog != null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
                break;
        }
    }

    public void onEventMainThread(JobResults.JobResponse response) {
        switch (response.getCode()) {
            case 800:
                // getData() is turned into a string for the parser. A null parse result skips
                // every update, but the dialog is still closed below.
                String data = response.getData().toString();
                info = ResponseParser.parseRedEnvelopeInfo(data);
                if (info != null) {
                    // Appending "" turns each amount into text for setText.
                    totalAmountText.setText(info.getRemainRedEnvelopeAmount() + "");
                    getAmountText.setText(info.getObtainedRedEnvelopeAmount() + "");
                    usedAmountText.setText(info.getBeenUsedRedEnvelopeAmount() + "");
                    freezeAmountText.setText(info.getBeenFrozenedRedEnvelopeAmount() + "");
                    // Page i gets tab index i and the same info object; the index picks that
                    // page's column titles.
                    for (int i = 0; i < pages.size(); i++) {
                        RedEnvelopeRecordFragment pageFragment = (RedEnvelopeRecordFragment) pages.get(i);
                        pageFragment.bindInfo(i, info);
                    }
                }
                if (progressDialog != null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A dialog still showing from an earlier resume is closed before the field is replaced, so
        // no showing dialog loses its last reference.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = new ProgressDialog(getActivity());
        // The data is fetched again on every resume. Without a network, no job is queued and no
        // dialog is shown.
        if (NetworkUtil.isNetworkAvailable(getActivity())) {
            TrustJobs.RedEnvelopeJob redEnvelopeJob = new TrustJobs.RedEnvelopeJob(800);
            AppContent.getInstance().getJobManager().addJob(redEnvelopeJob);
            progressDialog.show();
        }
    }
}
