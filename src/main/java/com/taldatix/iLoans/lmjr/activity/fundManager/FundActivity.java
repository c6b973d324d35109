package com.taldatix.iLoans.lmjr.activity.fundManager;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.taldatix.iLoans.lmjr.R;
import com.taldatix.iLoans.lmjr.activity.BaseActivity;
import com.taldatix.iLoans.lmjr.home.BaseFragment;
import com.taldatix.iLoans.lmjr.fragment.fund.AgencyAgreementFragment;
import com.taldatix.iLoans.lmjr.fragment.fund.FundContractDetailFragment;
import com.taldatix.iLoans.lmjr.fragment.fund.FundPlanDetailFragment;
import com.taldatix.iLoans.lmjr.fragment.fund.FundPlanListFragment;
import com.taldatix.iLoans.lmjr.fragment.fund.LoanPledgeAgreementFragment;
import com.taldatix.iLoans.lmjr.job.JobResults;
import com.taldatix.lib.util.DensityUtil;

/**
 * Hosts one fund page in R.id.frameLayout, chosen by the "fund_manager" int extra.
 */
public class FundActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fund);
        // Without the extra this is 350, which falls to the default branch and shows the plan
        // list.
        int fundPage = getIntent().getIntExtra("fund_manager", 350);
        showFundPage(fundPage);
    }

    private void showFundPage(int fundPage) {
        switch (fundPage) {
            // Any value not listed below, such as 353 or 355, also lands here.
            default://基金计划列表
                showFragment(new FundPlanListFragment(), false);
                break;
            case 351://基金计划详情
                showFragment(new FundPlanDetailFragment(), false);
                break;
            case 352://资金方合同
                showFragment(new FundContractDetailFragment(), false);
                break;
            case 354://资金方借款质押合同
                showFragment(new LoanPledgeAgreementFragment(), false);
                break;
            case 356://委托协议
                showFragment(new AgencyAgreementFragment(), false);
                break;
        }

    }

    /**
     * Both flags replace the current fragment. Only false records the change on the back stack, so
     * Back can undo it.
     */
    public void showFragment(BaseFragment fragment, boolean replaceOnly) {
        DensityUtil.hideSoftInput(this);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The arguments are the enter, exit, pop-enter and pop-exit animations.
        transaction.setCustomAnimations(R.anim.fragment_slide_left_enter, R.anim.fragment_slide_left_exit, R.anim.fragment_slide_right_enter, R.anim.fragment_slide_right_exit);
        if (replaceOnly) {
            transaction.replace(R.id.frameLayout, fragment).commit();
        } else {
            transaction.replace(R.id.frameLayout, fragment).addToBackStack("default").commit();
        }
        // commit() is asynchronous, so onShown runs before the transaction is applied.
        fragment.onShown();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The first page is itself on the back stack, so one Back pops it to 0 entries and the
        // activity closes instead of showing an empty frame.
        if (getSupportFragmentManager().getBackStackEntryCount() < 1) finish();
    }

    public void onEventMainThread(JobResults.JobResponse response) {

    }

    public void onEventMainThread(JobResults.JobError error) {

    }
}
