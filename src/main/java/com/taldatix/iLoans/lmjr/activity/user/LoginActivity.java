/*
 * Hosts the login, register and forgot-password fragments in one container, and the "login" intent
 * extra picks which one shows first. Each switch replaces the container, adds a back-stack entry
 * named after the fragment class and calls initData on the new fragment. Back presses pop entries
 * until one is left, then close the activity.
 */
package com.taldatix.iLoans.lmjr.activity.user;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.taldatix.iLoans.lmjr.R;
import com.taldatix.iLoans.lmjr.activity.BaseActivity;
import com.taldatix.iLoans.lmjr.home.BaseFragment;
import com.taldatix.iLoans.lmjr.account.ForgotLoginPassFragment;
import com.taldatix.iLoans.lmjr.account.LoginFragment;
import com.taldatix.iLoans.lmjr.account.RegisterFragment;
import com.taldatix.iLoans.lmjr.job.JobResults;
import com.taldatix.lib.util.DensityUtil;

/**
 * 登录
 */
public class LoginActivity extends BaseActivity {

    /**
     * true -- 注册成功之后登录
     */
    public boolean isNewUser;

    /**
     * 0 or any unknown value opens login, 1 opens register and 2 opens forgot-password; only
     * register gets the slide animation (flag 1).
     */
    private void showLoginFragment(int from) {
        switch (from) {
            case 0://登录
                switchFragment(new LoginFragment(), 0);
                break;
            case 1://注册
                switchFragment(new RegisterFragment(), 1);
                break;
            case 2://忘记密码
                switchFragment(new ForgotLoginPassFragment(), 0);
                break;
            default:
                switchFragment(new LoginFragment(), 0);
                break;
        }
    }

    public void switchFragment(BaseFragment fragment, int flag) {
        DensityUtil.resetStatusBar(this);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // flag 0: enter animation, otherwise slide animation
        if (flag == 0) {
            fragmentTransaction.setCustomAnimations(R.anim.activity_enter_anim, 0, R.anim.activity_enter_anim, 0);
        } else {
            fragmentTransaction.setCustomAnimations(R.anim.fragment_slide_left_enter, R.anim.fragment_slide_left_exit, R.anim.fragment_slide_right_enter, R.anim.fragment_slide_right_exit);
        }
        // Every switch adds a back-stack entry, so even the first fragment counts as one entry;
        // onBackPressed depends on that count.
        fragmentTransaction.replace(R.id.frameLayout, fragment).addToBackStack(fragment.getClass().getName()).commit();
        // commit() runs asynchronously, so initData is called before the fragment is attached.
        fragment.initData();
    }

    @Override
    public void onBackPressed() {
        int stackEntryCount = getSupportFragmentManager().getBackStackEntryCount();
        // Popping the last entry would leave an empty container, so the activity finishes instead.
        if (stackEntryCount <= 1) {
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        int from = getIntent().getIntExtra("login", 0);
        // Public field; false unless the launching intent passed "newUser" as true.
        isNewUser = getIntent().getBooleanExtra("newUser", false);
        showLoginFragment(from);
    }

    /**
     * 错误的返回，不做处理
     */
    public void onEventMainThread(JobResults.JobError error) {
    }

    /**
     * 成功的返回，不做处理
     */
    public void onEventMainThread(JobResults.JobResponse response) {
    }
}
