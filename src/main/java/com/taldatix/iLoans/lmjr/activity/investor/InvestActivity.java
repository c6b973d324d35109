/*
 * Hosts one investment-related screen in a single frame, chosen by the "invest_page_type" extra
 * (400 when missing) and optionally given a Borrow passed as the serializable "BORROW_info" extra.
 * showInvestPage builds the fragment for that code, and showFragment replaces the frame and puts
 * the transaction on the back stack. onBackPressed finishes the activity once that stack is empty.
 * The event handlers do nothing.
 */
package com.taldatix.iLoans.lmjr.activity.investor;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.taldatix.iLoans.lmjr.R;
import com.taldatix.iLoans.lmjr.account.ActiveManagerFragment;
import com.taldatix.iLoans.lmjr.activity.BaseActivity;
import com.taldatix.iLoans.lmjr.bean.Borrow;
import com.taldatix.iLoans.lmjr.invest.ui.BuyVipFragment;
import com.taldatix.iLoans.lmjr.invest.ui.InvestDetailFragment;
import com.taldatix.iLoans.lmjr.invest.ui.InviteRewardsFragment;
import com.taldatix.iLoans.lmjr.invest.ui.LendFragment;
import com.taldatix.iLoans.lmjr.invest.ui.MyEarningsFragment;
import com.taldatix.iLoans.lmjr.invest.ui.TabItemFragment;
import com.taldatix.lib.util.DensityUtil;
import com.taldatix.iLoans.lmjr.job.JobResults;

public class InvestActivity extends BaseActivity {

    private int pageType;
    /**
     * Null when the extra is absent; it is passed on only to the 400 and 408 pages.
     */
    private Borrow borrow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invest);
        pageType = getIntent().getIntExtra("invest_page_type", 400);
        borrow = (Borrow) getIntent().getSerializableExtra("BORROW_info");
        showInvestPage(pageType);
    }

    private void showInvestPage(int investType) {
        // Codes not listed here add no fragment, so the frame stays empty.
        switch (investType) {
            case 400://散标投资详情
                InvestDetailFragment fragment = new InvestDetailFragment();
                Bundle args = new Bundle();
                // The detail page receives the Borrow through its arguments bundle, under the same
                // key the intent used.
                args.putSerializable("BORROW_info", borrow);
                fragment.setArguments(args);
                showFragment(fragment, false);
                break;
            case 401://散标借款
                showFragment(new LendFragment(), false);
                break;
            case 402://邀请好友
                showFragment(new InviteRewardsFragment(), false);
                break;
            case 403://如何开通vip
                showFragment(new BuyVipFragment(), false);
                break;
            case 24://我的收益
                showFragment(new MyEarningsFragment(), false);
                break;

            case 408://逾期借款详情
                // The 408 page reuses TabItemFragment with argument 4 and the same Borrow.
                TabItemFragment f = TabItemFragment.newInstance(4, borrow);
                showFragment(f, false);
                break;
            case 418://客户经理动作
                showFragment(new ActiveManagerFragment(), false);
                break;
        }
    }

    public void showFragment(Fragment fragment, boolean replaceOnly) {
        DensityUtil.hideSoftInput(this);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.setCustomAnimations(R.anim.fragment_slide_left_enter, R.anim.fragment_slide_left_exit, R.anim.fragment_slide_right_enter, R.anim.fragment_slide_right_exit);
        // When replaceOnly is true nothing is pushed onto the back stack, so Back skips over the
        // fragment that was replaced.
        if (replaceOnly) {
            transaction.replace(R.id.frameLayout, fragment).commit();
        } else {
            transaction.replace(R.id.frameLayout, fragment).addToBackStack("default").commit();
        }
    }

    @Override
    public void onBackPressed() {
        // The first page is on the back stack too, so popping it leaves zero entries and the
        // activity finishes instead of showing an empty frame.
        super.onBackPressed();
        if (getSupportFragmentManager().getBackStackEntryCount() < 1) finish();
    }

    public void onEventMainThread(JobResults.JobResponse response) {
    }

    public void onEventMainThread(JobResults.JobError error) {

    }
}
