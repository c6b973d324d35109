/*
 * Main screen: four image tabs drive a ViewPager of home, invest-list, account and more fragments,
 * and MainPageListener keeps the tab selection and currentPosition in step with the visible page.
 * currentPosition is the shared state. Clicks, EventBus job results and a new intent's
 * "currentItem" extra set it, and onResume moves the pager there and calls initData on that
 * fragment.
 */
package com.taldatix.iLoans.lmjr.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.umeng.update.UmengUpdateAgent;
import com.taldatix.iLoans.lmjr.AppContent;
import com.taldatix.iLoans.lmjr.R;
import com.taldatix.iLoans.lmjr.adapter.MainPagerAdapter;
import com.taldatix.iLoans.lmjr.bean.ResponseMsg;
import com.taldatix.iLoans.lmjr.home.BaseFragment;
import com.taldatix.iLoans.lmjr.home.HomeFragment;
import com.taldatix.iLoans.lmjr.home2.AccountFragment;
import com.taldatix.iLoans.lmjr.invest.ui.InvestListFragment;
import com.taldatix.iLoans.lmjr.account.MoreFragment;
import com.taldatix.iLoans.lmjr.job.JobResults;
import com.taldatix.iLoans.agreement.AppUtils;
import com.taldatix.lib.util.ClickFilter;
import com.taldatix.lib.util.Logger;
import com.taldatix.tally.bean.SyncEvent;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity implements View.OnClickListener {


    ImageView homeTab, investmentTab, accountTab, moreTab;
    private ViewPager viewPager;
    /**
     * Index into fragments, 0 to 3; written by MainPageListener, the event handlers and
     * onNewIntent, read by onResume.
     */
    public int currentPosition = 0;
    /**
     * Order must match the tab indices (0 home, 1 invest list, 2 account, 3 more) because the
     * pager position indexes this list.
     */
    List<BaseFragment> fragments = new ArrayList<>(4);

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        AppContent.getInstance().activities.add(this);

        homeTab = (ImageView) findViewById(R.id.home);
        investmentTab = (ImageView) findViewById(R.id.investment);
        accountTab = (ImageView) findViewById(R.id.account);
        moreTab = (ImageView) findViewById(R.id.more);
        homeTab.setOnClickListener(this);
        investmentTab.setOnClickListener(this);
        accountTab.setOnClickListener(this);
        moreTab.setOnClickListener(this);

        viewPager = (ViewPager) findViewById(R.id.fragmentPager);
        //add fragment
        fragments.add(new HomeFragment());
        fragments.add(new InvestListFragment());
        fragments.add(new AccountFragment());
        fragments.add(new MoreFragment());
        viewPager.setAdapter(new MainPagerAdapter(getSupportFragmentManager(), fragments));
        viewPager.setOffscreenPageLimit(0);
        viewPager.addOnPageChangeListener(new MainPageListener(this));
        // The page listener is added after the adapter and does not fire for the starting page, so
        // the first tab is marked here.
        homeTab.setSelected(currentPosition == 0);

        // The flag is cleared after the update checks, so recreating this activity skips them
        // unless it is set again.
        if (AppContent.pushEnabled) {
            UmengUpdateAgent.setUpdateOnlyWifi(true);
            UmengUpdateAgent.update(AppContent.getInstance());
            UmengUpdateAgent.forceUpdate(AppContent.getInstance());
            AppContent.pushEnabled = false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppContent.removeActivity(this);
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.investment:
                viewPager.setCurrentItem(1);
                break;
            case R.id.account: {
                viewPager.setCurrentItem(2);
                break;
            }
            case R.id.more: {
                viewPager.setCurrentItem(3);
                break;
            }
            case R.id.home:
                viewPager.setCurrentItem(0);
                break;
        }
    }

    public void onEventMainThread(JobResults.JobError jobError) {

    }

    /**
     * Code 1 moves to page 3 only when the data is a ResponseMsg with success 0; code 2 moves
     * there unconditionally. currentPosition is set first so onResume keeps that page.
     */
    public void onEventMainThread(JobResults.JobResponse event) {
        if (event.getCode() == 1) {
            ResponseMsg response = (ResponseMsg) event.getData();
            if (response != null && response.getSuccess() == 0) {
                currentPosition = 3;
                viewPager.setCurrentItem(currentPosition, true);
            }
        } else if (event.getCode() == 2) {
            currentPosition = 3;
            viewPager.setCurrentItem(currentPosition, true);
        }
    }


    /**
     * Job code 16000 clears AppContent.instance, which MainPageListener checks before showing page
     * 3, and shows a short toast.
     */
    public void onEventMainThread(SyncEvent event) {
        if (event.getJobCode() == 16000) {
            AppContent.instance = false;
            Toast.makeText(AppContent.getInstance(), "登录异常，请重新登录", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Any back press that ClickFilter does not report as rapid exits the app through AppUtils.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!ClickFilter.isRapidClick()) {
                AppUtils.exitApp();
            }
        }
        return false;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Defaults to 0 when the extra is absent, and must be 0 to 3 because onResume indexes
        // fragments with it.
        currentPosition = intent.getIntExtra("currentItem", 0);
        Logger.logLong("currentItem: " + currentPosition);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Called here too so the current fragment reloads on every resume, even when the page does
        // not change.
        viewPager.setCurrentItem(currentPosition);
        fragments.get(currentPosition).initData();
    }
}
