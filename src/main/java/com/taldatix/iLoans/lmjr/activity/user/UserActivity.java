/*
 * Picks the first page from the launch intent and swaps pages through showFragment. The first page
 * goes on the back stack too. Because of that, pressing back on it pops it and leaves the stack
 * empty, and onBackPressed then finishes the activity instead of showing an empty frame.
 * switchFragment is the same call under another name.
 */
package com.taldatix.iLoans.lmjr.activity.user;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.taldatix.iLoans.lmjr.R;
import com.taldatix.iLoans.lmjr.account.ForgotTradePassFragment;
import com.taldatix.iLoans.lmjr.account.PersonalCenterFragment;
import com.taldatix.iLoans.lmjr.activity.BaseActivity;
import com.taldatix.iLoans.lmjr.job.JobResults;
import com.taldatix.lib.util.DensityUtil;

/**
 * Hosts the personal centre pages in R.id.frameLayout: the personal centre by default, or the
 * forgot-trade-password page for the "user_center" extra 203.
 */
public class UserActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user);
        // Any value other than 203, including a missing extra (read as 0), opens the personal
        // centre.
        if (getIntent().getIntExtra("user_center", 0) == 203) {
            showFragment(new ForgotTradePassFragment(), false);
        } else {
            showFragment(new PersonalCenterFragment(), false);
        }
    }

    /**
     * Replaces the current page; only replaceOnly false puts it on the back stack.
     */
    public void showFragment(Fragment fragment, boolean replaceOnly) {
        // Hides the soft keyboard first, so it does not stay open over the incoming page.
        DensityUtil.hideSoftInput(this);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The four animations are enter, exit, pop-enter and pop-exit. Going forward slides left,
        // and popping back slides the other way.
        transaction.setCustomAnimations(R.anim.fragment_slide_left_enter, R.anim.fragment_slide_left_exit, R.anim.fragment_slide_right_enter, R.anim.fragment_slide_right_exit);
        if (replaceOnly) {
            transaction.replace(R.id.frameLayout, fragment).commit();
        } else {
            transaction.replace(R.id.frameLayout, fragment).addToBackStack("default").commit();
        }
    }

    /**
     * Passes straight through to showFragment, with the same back-stack rule.
     */
    public void switchFragment(Fragment fragment, boolean replaceOnly) {
        showFragment(fragment, replaceOnly);
    }

    @Override
    public void onBackPressed() {
        // The super call pops one page first. If the stack is then empty, the activity closes:
        // with one page, count 1 becomes 0 and finish() runs.
        super.onBackPressed();
        if (getSupportFragmentManager().getBackStackEntryCount() < 1) finish();
    }

    /**
     * Both job-event handlers ignore every event they receive.
     */
    public void onEventMainThread(JobResults.JobResponse response) {
    }

    public void onEventMainThread(JobResults.JobError error) {
    }
}
