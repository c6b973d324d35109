/*
 * Runs the gesture-lock screen in a mode picked by intent extras: drawing a new pattern or
 * verifying the stored one, with the settings, modify and close flags deciding what follows a
 * server reply. onCreate reads the extras and the stored pattern, prepares the views for drawing
 * or verifying, and passes pattern input to a LockPatternCallback. The result handlers then act on
 * job codes 18, 19 and 1. They store the pattern and start the next lock screen, the main screen
 * or the login screen, then finish this one. The package-visible volatile fields carry the pattern
 * state between these steps.
 */
package com.taldatix.iLoans.lmjr.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.umeng.analytics.MobclickAgent;
import com.taldatix.iLoans.lmjr.AppContent;
import com.taldatix.iLoans.lmjr.R;
import com.taldatix.iLoans.lmjr.activity.BaseActivity;
import com.taldatix.iLoans.lmjr.activity.MainActivity;
import com.taldatix.iLoans.lmjr.bean.Account;
import com.taldatix.iLoans.lmjr.bean.ResponseMsg;
import com.taldatix.iLoans.agreement.CacheUtils;
import com.taldatix.iLoans.lmjr.job.JobResults;
import com.taldatix.iLoans.lmjr.job.UserJobs;
import com.taldatix.iLoans.lmjr.net.ApiUrls;
import com.taldatix.iLoans.lmjr.view.CircleTransform;
import com.taldatix.iLoans.lmjr.view.LockView;
import com.taldatix.lib.util.DensityUtil;
import com.taldatix.lib.util.Logger;
import com.taldatix.lib.util.NetworkUtil;
import com.taldatix.lib.util.PreferenceUtil;
import com.taldatix.lib.view.Lock9View;
import com.taldatix.lib.view.ProgressDialog;
import com.taldatix.tally.bean.User;

/**
 * 手势密码
 */
public class LockActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 是否为校验密码
     */
    volatile boolean verifyMode;
    /**
     * 是否为设置手势密码
     */
    private boolean settingsMode;
    /**
     * Set from the "modify" extra; after a successful verification in settings mode it opens a new
     * drawing screen.
     */
    private boolean modifyMode;
    /**
     * Set from the "close" extra; after job 18 succeeds it skips opening the verify screen, and
     * after verification it queues a CheckLockPass job.
     */
    private boolean closeMode;

    TextView hintView;
    LockView lockView;
    private Lock9View lockPatternView;
    private ImageView avatarView;

    /**
     * Stored pattern read from preferences, or "0" when none has been saved.
     */
    volatile String lockPass;
    /**
     * Written to preferences as the lock pattern only when job 18 reports success; reset to null
     * when that job errors.
     */
    volatile String pendingPass;
    /**
     * Set to 4 in onCreate and shown in the job 19 failure hint as the attempts left.
     */
    volatile int remainingTries;

    ProgressDialog progressDialog;
    /**
     * Read from preferences with false as the default, and passed to the pattern view only in
     * verify mode.
     */
    private boolean showLockPath;
    private Account account;
    private User currentUser;

    /**
     * Offers re-login or cancel; both buttons are handled by listener classes that receive this
     * activity.
     */
    private void showForgotPasswordDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.CustomDialog);
        builder.setTitle("忘记手势密码，需重新登录");
        builder.setNegativeButton("重新登录", new GoLoginListener(this));
        builder.setNeutralButton("取消", new DismissDialogListener(this));
        builder.show();
    }

    @Override
    public void onBackPressed() {
        // Default back handling runs before either branch below.
        super.onBackPressed();
        // When verifying outside settings, backing out finishes every tracked activity, tells the
        // analytics agent the process is ending and calls System.exit(0).
        if (verifyMode && !settingsMode) {
            for (Activity activity : AppContent.getInstance().activities) {
                activity.finish();
            }
            MobclickAgent.onKillProcess(this);
            System.exit(0);
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.forward:
                finish();
                break;
            case R.id.forgot_lock:
                // Outside settings the user must confirm in a dialog; inside settings the login
                // screen opens at once and this screen is not finished.
                if (!settingsMode) {
                    showForgotPasswordDialog();
                } else {
                    Toast.makeText(LockActivity.this, "忘记手势密码，需重新登录", Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(LockActivity.this, LoginActivity.class));
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_lock);

        DensityUtil.setStatusBar(false, android.R.color.transparent, this);

        RelativeLayout topBar = (RelativeLayout) findViewById(R.id.top_bar);
        ImageView forward = (ImageView) findViewById(R.id.forward);
        TextView title = (TextView) findViewById(R.id.title);
        title.setTextColor(getResources().getColor(R.color.tab_color));
        avatarView = (ImageView) findViewById(R.id.user_avatar);
        lockView = (LockView) findViewById(R.id.lock_view);
        hintView = (TextView) findViewById(R.id.lock_hint);
        TextView forgotLock = (TextView) findViewById(R.id.forgot_lock);
        lockPatternView = (Lock9View) findViewById(R.id.lock_9_view);
        showLockPath = (boolean) PreferenceUtil.getValue(this, "show_lock_path", false);

        forgotLock.setOnClickListener(this);

        // All four extras default to false, so a bare intent opens drawing mode with no follow-up
        // flags.
        verifyMode = getIntent().getBooleanExtra("verification", false);
        settingsMode = getIntent().getBooleanExtra("settings", false);
        modifyMode = getIntent().getBooleanExtra("modify", false);
        closeMode = getIntent().getBooleanExtra("close", false);
        Logger.logLong("isSettings:" + settingsMode + "isModify:" + modifyMode + "isClose:" + closeMode);
        lockPass = (String) PreferenceUtil.getValue(this, "lock_pass", "0");
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitleColor(android.R.color.white);
        remainingTries = 4;
        // Drawing mode shows the LockView preview and a working back icon; verify mode shows the
        // avatar and the forgot link instead and gives the back icon no listener.
        if (!verifyMode) {
            forward.setImageResource(R.mipmap.ic_forward_white);
            forward.setOnClickListener(this);
            title.setText(R.string.settings_lock_pass);
            lockView.setVisibility(View.VISIBLE);
            avatarView.setVisibility(View.GONE);
            forgotLock.setVisibility(View.GONE);
            hintView.setText("绘制解锁图案");
        } else {
            title.setText(R.string.verification_lock_pass);
            lockView.setVisibility(View.GONE);
            avatarView.setVisibility(View.VISIBLE);
            forgotLock.setVisibility(View.VISIBLE);
            hintView.setText("输入解锁图案");
            lockPatternView.setLineWidth(showLockPath);
        }
        account = CacheUtils.getAccount(ApiUrls.ACCOUNT_KEY);
        currentUser = CacheUtils.getUser(ApiUrls.USER_KEY);
        // The avatar is loaded only in verify mode and only when a cached user exists; if loading
        // fails, the default avatar is used.
        if (currentUser != null && verifyMode) {
            Glide.with(this).load(ApiUrls.USER_IMAGE_URL_PREFIX + currentUser.getPhotoFileId()).transform(new CircleTransform(this)).error(R.mipmap.default_avatar).into(avatarView);
        }
        // From here on, pattern input drives the flow through LockPatternCallback, which receives
        // this activity.
        lockPatternView.setCallBack(new LockPatternCallback(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 错误的返回，提示设置或验证失败
     */
    public void onEventMainThread(JobResults.JobError error) {
        // When job 18 fails, the lock preference is turned off and pendingPass is cleared, so a
        // new pattern has to be drawn.
        if (error.getCode() == 18) {
            progressDialog.dismiss();
            PreferenceUtil.putValue(LockActivity.this, "open_or_close_lock", false);
            Toast.makeText(LockActivity.this, "手势密码设置失败,请重新设置", Toast.LENGTH_SHORT).show();
            pendingPass = null;
        } else if (error.getCode() == 19) {
            progressDialog.dismiss();
            Toast.makeText(LockActivity.this, "手势密码验证失败,请重新验证", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 成功的返回，按请求类型处理结果
     */
    public void onEventMainThread(JobResults.JobResponse response) {
        // For job 18, a success value of 0 saves pendingPass and turns the lock on; unless close
        // is set, a verify screen with the same settings flag opens next.
        if (response.getCode() == 18) {
            progressDialog.dismiss();
            ResponseMsg msg = (ResponseMsg) response.getData();
            if (null != msg) {
                Toast.makeText(LockActivity.this, msg.getMsg(), Toast.LENGTH_SHORT).show();
                if (msg.getSuccess() == 0) {
                    PreferenceUtil.putValue(this, "lock_pass", pendingPass);
                    PreferenceUtil.putValue(this, "open_or_close_lock", true);
                    if (!closeMode) {
                        Intent intent = new Intent(LockActivity.this, LockActivity.class);
                        intent.putExtra("verification", true);
                        intent.putExtra("settings", settingsMode);
                        startActivity(intent);
                    }
                    finish();
                }
            }
        } else if (response.getCode() == 1) {
            if (null != progressDialog) {
                progressDialog.dismiss();
            }
            ResponseMsg msg = (ResponseMsg) response.getData();
            if (null != msg) {
                Toast.makeText(this, msg.getMsg(), Toast.LENGTH_SHORT).show();
                // On success, AppContent.instance is set to true, the cache is cleared and a fresh
                // drawing screen replaces this one.
                if (msg.getSuccess() == 0) {
                    AppContent.instance = true;
                    CacheUtils.clearAll();
                    Intent intent = new Intent(this, LockActivity.class);
                    intent.putExtra("verification", false);
                    startActivity(intent);
                    finish();
                }
            } else {
                // This branch runs only when msg is null, so it always shows the network-error
                // text.
                Toast.makeText(this, null != msg ? msg.getMsg() : "网络异常", Toast.LENGTH_SHORT).show();
            }
        } else if (response.getCode() == 19) {
            progressDialog.dismiss();
            ResponseMsg msg = (ResponseMsg) response.getData();
            if (null != msg) {
                // A failure whose message is "nologinexception" clears the stored session id, sets
                // AppContent.instance to false and swaps this screen for login.
                if (msg.getSuccess() == 1 && "nologinexception".equals(msg.getMsg())) {
                    AppContent.instance = false;
                    PreferenceUtil.putValue(AppContent.getInstance(), "sessionId", null);
                    Toast.makeText(this, "登录异常，需重新登录", Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(this, LoginActivity.class));
                    finish();
                } else {
                    Toast.makeText(this, msg.getMsg(), Toast.LENGTH_SHORT).show();
                    if (msg.getSuccess() == 0) {
                        // Outside settings the main screen opens; with modify set, a drawing
                        // screen in settings mode opens; otherwise, when close is set and the
                        // network is up, a CheckLockPass job with "-1" and 3 is queued. Every
                        // success path then finishes this screen.
                        if (!settingsMode) {
                            startActivity(new Intent(this, MainActivity.class));
                        } else if (modifyMode) {
                            Intent intent = new Intent(this, LockActivity.class);
                            intent.putExtra("verification", false);
                            intent.putExtra("settings", true);
                            startActivity(intent);
                        } else {
                            if (NetworkUtil.isNetworkAvailable(this)) {
                                if (closeMode) {
                                    Logger.logLong("close:");
                                    UserJobs.CheckLockPass job = new UserJobs.CheckLockPass("-1", 3);
                                    AppContent.getInstance().getJobManager().addJob(job);
                                }
                            }
                        }
                        finish();
                    } else {
                        // remainingTries is shown as it stands; this handler does not change it.
                        hintView.setText("校验失败，还可输入" + remainingTries + "次");
                        hintView.startAnimation(AnimationUtils.loadAnimation(LockActivity.this, R.anim.shake_anim));
                    }
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pause and resume report to the analytics agent under the fixed page name "activity".
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("activity");
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("activity");
    }
}
