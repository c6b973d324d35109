/*
 * Hosts one fund-management screen in a single frame, choosing its fragment from the integer
 * "fund_manager" extra read in onCreate. showFundPage maps that code to a fragment and hands it to
 * showFragment, which replaces the frame's content and pushes the transaction onto the back stack.
 * onBackPressed closes the activity once that stack is empty. The two event handlers do nothing.
 */
package com.taldatix.iLoans.lmjr.activity.fundManager;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.taldatix.iLoans.lmjr.R;
import com.taldatix.iLoans.lmjr.activity.BaseActivity;
import com.taldatix.iLoans.lmjr.home.BaseFragment;
import com.taldatix.iLoans.lmjr.bankcard.BankCardListFragment;
import com.taldatix.iLoans.lmjr.bankcard.FundsFragment;
import com.taldatix.iLoans.lmjr.bankcard.RechargeFragment;
import com.taldatix.iLoans.lmjr.bankcard.TradingRecordFragment;
import com.taldatix.iLoans.lmjr.bankcard.WithdrawFragment;
import com.taldatix.iLoans.lmjr.job.JobResults;
import com.taldatix.lib.util.DensityUtil;

public class FundActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fund);
        // Without the extra this is 350, which falls to the default branch and shows the funds
        // menu.
        int fundPage = getIntent().getIntExtra("fund_manager", 350);
        showFundPage(fundPage);
    }

    /**
     * Codes 351, 352, 354 and 356 pick a specific page; any other value, such as 353 or 355, also
     * shows the funds menu.
     */
    private void showFundPage(int fundPage) {
        switch (fundPage) {
            default://资金管理
                showFragment(new FundsFragment(), false);
                break;
            case 351://充值
                showFragment(new RechargeFragment(), false);
                break;
            case 352://提现
                showFragment(new WithdrawFragment(), false);
                break;
            case 354://交易记录
                showFragment(new TradingRecordFragment(), false);
                break;
            case 356://银行卡
                showFragment(new BankCardListFragment(), false);
                break;
        }

    }

    public void showFragment(BaseFragment fragment, boolean replaceOnly) {
        DensityUtil.hideSoftInput(this);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The four animations are, in order, enter and exit for this transaction, then enter and
        // exit when it is popped from the back stack.
        transaction.setCustomAnimations(R.anim.fragment_slide_left_enter, R.anim.fragment_slide_left_exit, R.anim.fragment_slide_right_enter, R.anim.fragment_slide_right_exit);
        // With replaceOnly true the replacement is not put on the back stack, so Back cannot
        // return to the fragment it replaced.
        if (replaceOnly) {
            transaction.replace(R.id.frameLayout, fragment).commit();
        } else {
            transaction.replace(R.id.frameLayout, fragment).addToBackStack("default").commit();
        }
        // commit only schedules the transaction, so onShown runs before the fragment is
        // necessarily attached to the frame.
        fragment.onShown();
    }

    @Override
    public void onBackPressed() {
        // The superclass pops the back stack first; because the first page was itself added to the
        // stack, popping it leaves zero entries and the activity finishes instead of showing an
        // empty frame.
        super.onBackPressed();
        if (getSupportFragmentManager().getBackStackEntryCount() < 1) finish();
    }

    public void onEventMainThread(JobResults.JobResponse response) {

    }

    public void onEventMainThread(JobResults.JobError error) {

    }
}
