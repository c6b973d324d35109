/*
 * Shows the user's coupons in three tabs, one CouponListFragment for each tab. onCreate shows a
 * progress dialog and, when the network is up, queues a coupon job with code 803; onCreateView
 * then builds the three pages, the pager and the tabs. When the 803 response arrives, the parsed
 * "unused", "used" and "expired" lists go to pages 0, 1 and 2, and the dialog closes. An 803 error
 * only closes the dialog. CouponTabListener reads and writes selectedTab and viewPager directly.
 */
package com.taldatix.iLoans.lmjr.account;

import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.taldatix.iLoans.lmjr.AppContent;
import com.taldatix.iLoans.lmjr.R;
import com.taldatix.iLoans.lmjr.home.BaseFragment;
import com.taldatix.iLoans.lmjr.job.JobResults;
import com.taldatix.iLoans.lmjr.job.TrustJobs;
import com.taldatix.iLoans.lmjr.job.parser.ResponseParser;
import com.taldatix.lib.util.Logger;
import com.taldatix.lib.util.NetworkUtil;
import com.taldatix.lib.view.ProgressDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RateCouponFragment extends BaseFragment {

    /**
     * The back arrow pops the back stack however deep it is.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.forward:
                FragmentManager fragmentManager = getFragmentManager();
                fragmentManager.popBackStack();
                break;
        }
    }

    private ProgressDialog progressDialog;
    private TabLayout tabLayout;
    /**
     * Titles for pages 0, 1 and 2. Their count is also the adapter's page count, so it must match
     * the three pages built in onCreateView.
     */
    private String[] tabTitles = { "可使用", "已使用", "已过期" };
    /**
     * Holds the page fragments in tab order. instantiateItem swaps in restored instances, so the
     * response handler reaches the pages actually on screen.
     */
    private List<Fragment> fragments;
    /**
     * Package-private so that CouponTabListener can update the selected tab and move the pager.
     */
    int selectedTab;
    ViewPager viewPager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        progressDialog = new ProgressDialog(getActivity());
        // The job is queued before any view exists, so its response may arrive before onCreateView
        // has built the pages; the response handler checks for that.
        if (NetworkUtil.isNetworkAvailable(getActivity())) {
            if (progressDialog != null) {
                progressDialog.show();
            }
            TrustJobs.CouponJob couponJob = new TrustJobs.CouponJob(803);
            AppContent.getInstance().getJobManager().addJob(couponJob);
        }
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_rate_coupon, container, false);
        ImageView backImage = (ImageView) view.findViewById(R.id.forward);

        fragments = new ArrayList<>();
        // Position i gets tab index i, which is the order the response handler fills the pages in.
        for (int i = 0; i < 3; i++) fragments.add(CouponListFragment.newInstance(i));

        tabLayout = (TabLayout) view.findViewById(R.id.tabLayout);
        tabLayout.setBackgroundColor(Color.WHITE);
        tabLayout.setTabTextColors(getResources().getColor(R.color.text_default),
                getResources().getColor(R.color.tab_default_color));

        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        // With three pages, a limit of 2 keeps every page's view alive, so loadRecords can reach
        // each page's list even when that page is off screen.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(new CouponPagerAdapter(getChildFragmentManager()));
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setOnTabSelectedListener(new CouponTabListener(this));

        backImage.setOnClickListener(this);

        return view;
    }

    class CouponPagerAdapter extends FragmentPagerAdapter {

        public CouponPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override public int getCount() {
            return tabTitles.length;
        }

        @Override public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override public Object instantiateItem(ViewGroup container, int position) {
            // A restored page fragment is reused without getItem, so keep the list pointing at it.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            fragments.set(position, fragment);
            return fragment;
        }

        @Override public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }

    }

    /**
     * An 803 failure only closes the progress dialog; the pages keep whatever they already showed.
     */
    public void onEventMainThread(JobResults.JobError error) {
        switch (error.getCode()) {
            case 803:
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
            case 803:
                String data = response.getData().toString();
                // Expects a map from status key to rows. A null result leaves every page
                // unchanged, but the dialog is still closed below.
                Map<String, List<Map<String, String>>> ticketsMap = ResponseParser.parseTicketLists(data);
                Logger.logLong(ticketsMap != null ? ticketsMap.toString() : "");
                if (ticketsMap != null) {
                    // Needs all three pages from onCreateView. If the view has not been built yet,
                    // the data is dropped.
                    if (fragments != null && 3 == fragments.size()) {
                        CouponListFragment unusedFragment = (CouponListFragment) fragments.get(0);
                        CouponListFragment usedFragment = (CouponListFragment) fragments.get(1);
                        CouponListFragment expiredFragment = (CouponListFragment) fragments.get(2);
                        // A missing key gives null, and loadRecords ignores null, so that page
                        // keeps its previous rows.
                        List<Map<String, String>> unusedTicket = ticketsMap.containsKey("unused") ? ticketsMap.get("unused") : null;
                        List<Map<String, String>> usedTicket = ticketsMap.containsKey("used") ? ticketsMap.get("used") : null;
                        List<Map<String, String>> expiredTicket = ticketsMap.containsKey("expired") ? ticketsMap.get("expired") : null;
                        unusedFragment.loadRecords(0, unusedTicket);
                        usedFragment.loadRecords(1, usedTicket);
                        expiredFragment.loadRecords(2, expiredTicket);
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

}
