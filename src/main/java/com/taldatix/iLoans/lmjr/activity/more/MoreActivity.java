/*
 * Hosts the screens of the "more" section in one frame, picked by the "more_settings_type" extra
 * (300 when missing). showSettingsPage builds the first fragment and passes it to switchFragment,
 * which adds, shows or hides fragments tagged "fragment" plus the page code, records currentPageId
 * and calls updateHeader to set the title and menu text. onClick uses currentPageId to decide what
 * the forward image does: on pages 308, 309 and 310 it moves to an earlier page, and on the rest
 * it closes the activity. On page 303 the menu text posts a mark-read event. The hardware Back key
 * is consumed, so the forward image is the way out.
 */
package com.taldatix.iLoans.lmjr.activity.more;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldatix.iLoans.lmjr.R;
import com.taldatix.iLoans.lmjr.activity.BaseActivity;
import com.taldatix.iLoans.lmjr.fragment.AboutFragment;
import com.taldatix.iLoans.lmjr.fragment.CalculatorFragment;
import com.taldatix.iLoans.lmjr.fragment.FeedbackFragment;
import com.taldatix.iLoans.lmjr.fragment.MessageFragment;
import com.taldatix.iLoans.lmjr.fragment.MoreFragment;
import com.taldatix.iLoans.lmjr.fragment.SecurityFragment;
import com.taldatix.iLoans.lmjr.fragment.NoticeFragment;
import com.taldatix.iLoans.lmjr.job.JobResults;

import de.greenrobot.event.EventBus;

public class MoreActivity extends BaseActivity implements View.OnClickListener {
    private ImageView topShader, forwardButton;
    private int settingsType;
    /**
     * Package-private so that MenuFocusListener can recolour it.
     */
    TextView menuView;
    private TextView titleView;
    /**
     * Page code of the fragment shown last, set by switchFragment and read by onClick; it is 0
     * until the first switch.
     */
    private int currentPageId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more);
        topShader = (ImageView) findViewById(R.id.top_shader);
        forwardButton = (ImageView) findViewById(R.id.forward);
        titleView = (TextView) findViewById(R.id.title);
        menuView = (TextView) findViewById(R.id.menu_more);
        titleView.setText(R.string.more);
        forwardButton.setImageResource(R.mipmap.ic_forward);
        forwardButton.setOnClickListener(this);
        menuView.setOnClickListener(this);
        menuView.setOnFocusChangeListener(new MenuFocusListener(this));
        settingsType = getIntent().getIntExtra("more_settings_type", 300);
        showSettingsPage(settingsType);
    }

    /**
     * lastPage names the tagged fragment to hide, currentPage gives the tag of the one to show,
     * and after selects the reversed animation set used when moving back. Example: on page 308,
     * onClick calls (308, a new CalculatorFragment, 302, true), which hides "fragment308" and
     * shows "fragment302" if it exists, and otherwise adds the new fragment under that tag.
     */
    public void switchFragment(int lastPage, Fragment fragment, int currentPage, boolean after) {
        currentPageId = currentPage;
        String prev = "fragment" + lastPage;
        String now = "fragment" + currentPage;
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (after) {
            transaction.setCustomAnimations(R.anim.fragment_slide_right_enter, R.anim.fragment_slide_right_exit, R.anim.fragment_slide_left_enter, R.anim.fragment_slide_left_exit);
        } else {
            transaction.setCustomAnimations(R.anim.fragment_slide_left_enter, R.anim.fragment_slide_left_exit, R.anim.fragment_slide_right_enter, R.anim.fragment_slide_right_exit);
        }
        // When nothing carries the prev tag, as on the first call from showSettingsPage where
        // lastPage equals currentPage, the fragment is simply added and pushed onto the back
        // stack.
        Fragment lastFragment = fragmentManager.findFragmentByTag(prev);
        if (lastFragment != null) {
            Fragment currentFragment = fragmentManager.findFragmentByTag(now);
            // Pages 309, 308 and 310 are always added fresh, so their new arguments take effect even
            // if a fragment with that tag exists.
            if (now.equals("fragment" + 309) || now.equals("fragment" + 308) || now.equals("fragment" + 310)) {//公告详情、收益计算器和安全详情每次重新添加
                currentFragment=null;
            }
            // An existing fragment with this tag is reused and the fragment argument goes unused;
            // this path and the first-add path push a back-stack entry, while the add-and-hide
            // path below does not.
            if (currentFragment != null) {
                transaction.hide(lastFragment).show(currentFragment).addToBackStack(now).commit();
            } else {
                transaction.add(R.id.frameLayout, fragment, now).hide(lastFragment).show(fragment).commit();
            }
        } else {
            transaction.add(R.id.frameLayout, fragment, now).show(fragment).addToBackStack(now).commit();
        }
        updateHeader(currentPage);
    }

    /**
     * Every listed page shows the forward icon and clears the menu background, and only 303 puts
     * text in the menu, which is the only page where a menu click does anything. Page 300 and any
     * unlisted code leave the header as it was.
     */
    private void updateHeader(int currentPage) {
        switch (currentPage) {
            case 301://借款计算器
                forwardButton.setImageResource(R.mipmap.ic_forward);
                titleView.setText(R.string.borrow_calculator);
                menuView.setText(null);
                menuView.setBackgroundResource(0);
                break;
            case 302://收益计算器
                forwardButton.setImageResource(R.mipmap.ic_forward);
                titleView.setText(R.string.earnings_calculator);
                menuView.setText(null);
                menuView.setBackgroundResource(0);
                break;
            case 308://收益计算器
                forwardButton.setImageResource(R.mipmap.ic_forward);
                titleView.setText(R.string.earnings_calculator);
                menuView.setText(null);
                menuView.setBackgroundResource(0);
                break;
            case 304://意见反馈
                forwardButton.setImageResource(R.mipmap.ic_forward);
                titleView.setText(R.string.feedback);
                menuView.setText(null);
                menuView.setBackgroundResource(0);
                break;
            case 307://公司简介
                forwardButton.setImageResource(R.mipmap.ic_forward);
                titleView.setText(R.string.company_introduction);
                menuView.setText(null);
                menuView.setBackgroundResource(0);
                break;
            case 306://网站公告
                forwardButton.setImageResource(R.mipmap.ic_forward);
                titleView.setText(R.string.notice);
                menuView.setText(null);
                menuView.setBackgroundResource(0);
                break;
            case 309://公告详情
                forwardButton.setImageResource(R.mipmap.ic_forward);
                titleView.setText("公告详情");
                menuView.setText(null);
                menuView.setBackgroundResource(0);
                break;
            case 305://安全中心
                forwardButton.setImageResource(R.mipmap.ic_forward);
                titleView.setText(R.string.security);
                menuView.setText(null);
                menuView.setBackgroundResource(0);
                break;
            case 310://安全中心
                forwardButton.setImageResource(R.mipmap.ic_forward);
                titleView.setText(R.string.security);
                menuView.setText(null);
                menuView.setBackgroundResource(0);
                break;
            case 303://通知
                forwardButton.setImageResource(R.mipmap.ic_forward);
                titleView.setText("通知");
                menuView.setText("标记已读");
                menuView.setBackgroundResource(0);
                break;
        }
    }

    private void showSettingsPage(int settingsType) {
        // Pages 308, 309 and 310 have no case here, so an intent carrying them, or any other
        // unlisted code, adds no fragment.
        switch (settingsType) {
            case 300://我的
                MoreFragment f = new MoreFragment();
                switchFragment(settingsType, f, settingsType, false);
                break;
            case 301://借款计算器
                CalculatorFragment fragment = new CalculatorFragment();
                Bundle bundle = new Bundle();
                // Both calculator pages share CalculatorFragment and differ only in the
                // calculator_type argument, 301 or 302.
                bundle.putInt("calculator_type", 301);
                fragment.setArguments(bundle);
                switchFragment(settingsType, fragment, settingsType, false);
                break;
            case 302://收益计算器
                CalculatorFragment fragmentInvest = new CalculatorFragment();
                Bundle bundleInvest = new Bundle();
                bundleInvest.putInt("calculator_type", 302);
                fragmentInvest.setArguments(bundleInvest);
                switchFragment(settingsType, fragmentInvest, settingsType, false);
                break;
            case 303://消息
                MessageFragment mf = new MessageFragment();
                switchFragment(settingsType, mf, settingsType, false);
                break;
            case 304://意见反馈
                FeedbackFragment ff = new FeedbackFragment();
                switchFragment(settingsType, ff, settingsType, false);
                break;
            case 307://公司简介
                AboutFragment af = new AboutFragment();
                Bundle afArg = new Bundle();
                afArg.putInt("more_settings_type", 0);
                af.setArguments(afArg);
                switchFragment(settingsType, af, settingsType, false);
                break;
            case 306://公告
                NoticeFragment nf = new NoticeFragment();
                switchFragment(settingsType, nf, settingsType, false);
                break;
            case 305://安全中心
                SecurityFragment sf = new SecurityFragment();
                switchFragment(settingsType, sf, settingsType, false);
                break;
        }
    }

    public void onEventMainThread(JobResults.JobResponse response) {
    }

    public void onEventMainThread(JobResults.JobError error) {

    }

    @Override
    public void onClick(View view) {
        if (view == forwardButton) {
            // From 309 the target tag is "fragment306"; if a fragment with that tag exists it is
            // shown and the SecurityFragment created here goes unused, otherwise that
            // SecurityFragment is added under the tag.
            if (currentPageId == 309) {
                switchFragment(309, new SecurityFragment(), 306, true);
            } else if (currentPageId == 308) {
                // Going back from 308 builds a fresh earnings calculator for page 302, which is
                // used only if "fragment302" does not already exist.
                CalculatorFragment fragmentInvest = new CalculatorFragment();
                Bundle bundleInvest = new Bundle();
                bundleInvest.putInt("calculator_type", 302);
                fragmentInvest.setArguments(bundleInvest);
                switchFragment(currentPageId, fragmentInvest, 302, true);
            } else if (currentPageId == 310) {
                switchFragment(currentPageId, new SecurityFragment(), 305, true);
            } else {
                finish();
            }
        } else if (view == menuView) {
            switch (currentPageId) {
                case 303:
                    // On page 303 the menu posts a JobResponse with code 304 to the default
                    // EventBus, which delivers it on the main thread to any registered
                    // onEventMainThread handler for that type.
                    EventBus.getDefault().post(new JobResults.JobResponse<Object>(304, 304));
                    break;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming every Back key press means neither the back stack nor the activity responds to
        // hardware Back; navigation goes through the forward image instead.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
