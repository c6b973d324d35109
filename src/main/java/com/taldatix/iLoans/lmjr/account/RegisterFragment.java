/*
 * Registration screen that builds a six-field form, checks the field that has focus on every
 * keystroke, and submits a register job through the app's job manager. A single shared tip
 * TextView is moved inside contentLayout to sit next to whichever field has focus, and every
 * validator writes its message into it. focusedView, set by the focus callbacks, decides which
 * validator onTextChanged runs. Results come back through the two onEventMainThread methods, which
 * branch on the job code: 5 shows a message, 3 handles the registration outcome, and 809 loads
 * reward rules. A coupon request is started in onCreate on a separate thread.
 */
package com.taldatix.iLoans.lmjr.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.message.UmengRegistrar;
import com.taldatix.iLoans.lmjr.AppContent;
import com.taldatix.iLoans.lmjr.R;
import com.taldatix.iLoans.lmjr.activity.investor.AgreementActivity;
import com.taldatix.iLoans.lmjr.activity.user.LoginActivity;
import com.taldatix.iLoans.lmjr.activity.user.TrustActivity;
import com.taldatix.iLoans.lmjr.bean.Account;
import com.taldatix.iLoans.lmjr.bean.ResponseMsg;
import com.taldatix.iLoans.lmjr.home.BaseFragment;
import com.taldatix.iLoans.lmjr.job.JobResults;
import com.taldatix.iLoans.lmjr.job.UserJobs;
import com.taldatix.iLoans.lmjr.job.parser.ResponseParser;
import com.taldatix.iLoans.agreement.DialogHelper;
import com.taldatix.iLoans.lmjr.view.CountDownButton;
import com.taldatix.lib.util.Logger;
import com.taldatix.lib.util.NetworkUtil;
import com.taldatix.lib.view.ProgressDialog;

import java.util.List;

/**
 * Registers itself as text watcher and focus listener for all input fields, and as click listener
 * for every button, so one instance routes all form events.
 */
public class RegisterFragment extends BaseFragment implements TextWatcher, View.OnFocusChangeListener {

    private AutoCompleteTextView usernameView;
    private AutoCompleteTextView phoneView;
    private AutoCompleteTextView checkCodeView;
    private AutoCompleteTextView confirmPasswordView;
    private AutoCompleteTextView referralCodeView;
    private AutoCompleteTextView passwordView;
    private LinearLayout contentLayout;
    private ImageButton cleanUsernameButton;
    private CountDownButton freeAccessCodeButton;

    private ProgressDialog progressDialog;
    private TextView tipView;
    /**
     * Field whose validator runs on text change. It is set when a field gains focus and again in
     * onResume.
     */
    private View focusedView;
    private boolean unusedFlag;
    private CheckBox agreementCheckBox;

    private ImageView rewardIcon;
    /**
     * Reward rules parsed from the 809 response. The reward icon is shown and its dialog allowed
     * only while this is non-null and non-empty.
     */
    private List<String> rewardList;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Started before any view exists; the request runs on its own thread, so the fragment's
        // creation does not wait for it.
        requestCoupon();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // Not attached here (false), because the fragment manager attaches the returned view
        // itself.
        View view = inflater.inflate(R.layout.fragment_register, container, false);
        ImageView back = (ImageView) view.findViewById(R.id.forward);
        TextView title = (TextView) view.findViewById(R.id.title);
        TextView menu = (TextView) view.findViewById(R.id.menu_more);
        back.setImageResource(R.mipmap.ic_forward);
        title.setText("注册");
        menu.setText("登录");

        usernameView = (AutoCompleteTextView) view.findViewById(R.id.username);
        phoneView = (AutoCompleteTextView) view.findViewById(R.id.phone);
        checkCodeView = (AutoCompleteTextView) view.findViewById(R.id.check_code);
        passwordView = (AutoCompleteTextView) view.findViewById(R.id.password);
        confirmPasswordView = (AutoCompleteTextView) view.findViewById(R.id.confirm_password);
        referralCodeView = (AutoCompleteTextView) view.findViewById(R.id.referral_code);
        cleanUsernameButton = (ImageButton) view.findViewById(R.id.clean_username);
        freeAccessCodeButton = (CountDownButton) view.findViewById(R.id.free_access_code);
        agreementCheckBox = (CheckBox) view.findViewById(R.id.check_agreement);
        TextView userAgreementBtn = (TextView) view.findViewById(R.id.user_agreement);
        TextView privacyAgreementBtn = (TextView) view.findViewById(R.id.privacy_agreement);
        Button registerButton = (Button) view.findViewById(R.id.btn_register);
        contentLayout = (LinearLayout) view.findViewById(R.id.content_layout);
        rewardIcon = (ImageView) view.findViewById(R.id.icon_reward);

        back.setOnClickListener(this);
        menu.setOnClickListener(this);
        freeAccessCodeButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        userAgreementBtn.setOnClickListener(this);
        privacyAgreementBtn.setOnClickListener(this);
        cleanUsernameButton.setOnClickListener(this);
        rewardIcon.setOnClickListener(this);

        checkCodeView.setOnFocusChangeListener(this);
        usernameView.setOnFocusChangeListener(this);
        phoneView.setOnFocusChangeListener(this);
        passwordView.setOnFocusChangeListener(this);
        confirmPasswordView.setOnFocusChangeListener(this);
        referralCodeView.setOnFocusChangeListener(this);

        usernameView.addTextChangedListener(this);
        phoneView.addTextChangedListener(this);
        checkCodeView.addTextChangedListener(this);
        passwordView.addTextChangedListener(this);
        confirmPasswordView.addTextChangedListener(this);
        referralCodeView.addTextChangedListener(this);
        usernameView.addTextChangedListener(this);

        progressDialog = new ProgressDialog(getActivity());
        // Inflated without a parent so the one instance can be added to and removed from
        // contentLayout as focus moves; a view may only have one parent at a time.
        tipView = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.simple_text_item6, null);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Focus is requested and focusedView is also set directly, so live checking targets the
        // username field from the first keystroke.
        usernameView.requestFocus();
        focusedView = usernameView;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.menu_more:
                // With more than one back-stack entry, the previous fragment is restored;
                // otherwise a new LoginFragment is swapped in. That cast requires the host to be a
                // LoginActivity.
                if (getFragmentManager().getBackStackEntryCount() > 1) {
                    getFragmentManager().popBackStack();
                } else {
                    ((LoginActivity) getActivity()).switchFragment(new LoginFragment(), 0);
                }
                break;
            case R.id.forward:
                if (getFragmentManager().getBackStackEntryCount() > 1) {
                    getFragmentManager().popBackStack();
                } else {
                    // Register is the only entry, so going back closes the whole activity.
                    getActivity().finish();
                }
                break;
            case R.id.free_access_code:
                requestCheckCode();
                break;
            case R.id.btn_register:
                submitRegistration();
                break;
            case R.id.user_agreement:
                Intent intent = new Intent(getActivity(), AgreementActivity.class);
                // The agreement screen receives 500 under "agreement" here and 501 in the privacy
                // case below; that value is the only difference between the two.
                intent.putExtra("agreement", 500);
                startActivity(intent);
                break;
            case R.id.privacy_agreement:

                Intent intent2 = new Intent(getActivity(), AgreementActivity.class);
                intent2.putExtra("agreement", 501);
                startActivity(intent2);
                break;
            case R.id.icon_reward:
                // The icon does nothing until reward rules have loaded.
                if (rewardList != null && rewardList.size() > 0) {
                    DialogHelper.showRedPacketRulesWithTitle(getActivity(), rewardList, "注册送礼包");
                }
                break;
            case R.id.clean_username:
                usernameView.setText("");
                break;
        }
    }

    /**
     * Dispatches on the job code; codes other than 5, 3 and 809 are ignored.
     */
    public void onEventMainThread(JobResults.JobResponse response) {
        // Code 5: the message goes into the tip, moved to the top of the layout (index 0), and
        // into a long toast. A null payload leaves the tip blank and shows no toast.
        if (response.getCode() == 5) {
            ResponseMsg rsp = (ResponseMsg) response.getData();
            tipView.setText(rsp != null ? rsp.getMsg() : "");
            // Removing first avoids adding a view that already has a parent; removal does nothing
            // when the tip is not currently a child.
            contentLayout.removeViewInLayout(tipView);
            contentLayout.addView(tipView, 0);
            if (rsp != null) Toast.makeText(getActivity(), rsp.getMsg(), Toast.LENGTH_LONG).show();
        } else if (response.getCode() == 3) {
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
            Object object = response.getData();
            ResponseMsg rsp = ResponseParser.parseResult(object.toString());
            if (rsp != null) {
                Toast.makeText(getActivity(), rsp.getMsg(), Toast.LENGTH_SHORT).show();
                // A success value of 0 takes the success path: TrustActivity is opened with the
                // username, the register flag and the raw reply. Any other value shakes the tip
                // with the server message.
                if (rsp.getSuccess() == 0) {
                    Intent intent = new Intent(getActivity(), TrustActivity.class);
                    intent.putExtra("userName", usernameView.getText().toString());
                    intent.putExtra("isRegister", true);
                    intent.putExtra("result", response.getData().toString());
                    startActivity(intent);
                    // The push registration id is sent only when it is non-null and the network is
                    // up. The username is lowercased for that job but sent unchanged to
                    // TrustActivity.
                    String token_d = UmengRegistrar.getRegistrationId(getActivity());
                    if (NetworkUtil.isNetworkAvailable(getActivity()) && token_d != null) {
                        UserJobs.SetUserDeviceToken job = new UserJobs.SetUserDeviceToken(usernameView.getText().toString().toLowerCase(), token_d);
                        AppContent.getInstance().getJobManager().addJob(job);
                    }
                    // Finishing here means going back from TrustActivity does not return to the
                    // filled-in form.
                    getActivity().finish();
                } else {
                    tipView.setText(rsp.getMsg());
                    contentLayout.removeViewInLayout(tipView);
                    contentLayout.addView(tipView, 0);
                    tipView.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.shake_anim));
                }
            }
        } else if (response.getCode() == 809) {
            // Code 809 carries reward rules. The icon becomes visible when at least one rule
            // parses, and nothing here hides it again.
            Logger.logLong("hb_get_rules: " + response.getData().toString());
            rewardList = ResponseParser.parseCouponRules(response.getData().toString());
            if (rewardList != null && rewardList.size() > 0) {
                rewardIcon.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Only code 3 errors, from registration, are handled. They show a failure toast and close the
     * progress dialog so the screen is not left blocked.
     */
    public void onEventMainThread(JobResults.JobError error) {
        if (error.getCode() == 3) {
            Toast.makeText(getActivity(), "网络请求失败", Toast.LENGTH_SHORT).show();
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

    /**
     * Validators can move focus themselves, so typing can jump fields. For example, entering the
     * eleventh digit of a valid phone like 13812345678 moves focus to the check-code field if the
     * username is valid, or back to the username field if it is not.
     */
    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // 实时更新提示信息
        if (focusedView == usernameView) {
            // 校验用户名
            checkUsername();
        } else if (focusedView == phoneView) {
            // 校验手机号
            if (checkPhone()) {
            }
        } else if (focusedView == checkCodeView) {
            // 校验验证码
            checkCheckCode();
        } else if (focusedView == passwordView) {
            // 校验密码
            checkPassword();
        } else if (focusedView == confirmPasswordView) {
            checkConfirmPassword();
        } else if (focusedView == referralCodeView) {
            checkReferralCode();
        }
    }

    @Override
    public void afterTextChanged(Editable editable) { }

    @Override
    public void onFocusChange(View view, boolean focus) {
        // On gaining focus, the field records itself, sets its hint and inserts the tip at a fixed
        // index, from 1 for username up to 6 for referral code. That relies on contentLayout's
        // child order and on the field losing focus having already removed the tip.
        switch (view.getId()) {
            case R.id.username:
                if (focus) {
                    focusedView = usernameView;
                    tipView.setText("6-12英文字母、数字和下划线， 字母用户名首字符必须为字母");
                    contentLayout.addView(tipView, 1);
                } else {
                    contentLayout.removeViewInLayout(tipView);
                    if (!unusedFlag) {
                    }
                }
                break;
            case R.id.phone:
                if (focus) {
                    focusedView = phoneView;
                    tipView.setText("请输入有效的手机号码，我们将进行短信验证");
                    contentLayout.addView(tipView, 2);
                } else {
                    contentLayout.removeViewInLayout(tipView);
                }
                break;
            case R.id.check_code:
                if (focus) {
                    focusedView = checkCodeView;
                    tipView.setText("请填写您本人的手机号，然后点击“免费获取”验证您的手机");
                    contentLayout.addView(tipView, 3);
                } else {
                    contentLayout.removeViewInLayout(tipView);
                }
                break;
            case R.id.password:
                if (focus) {
                    focusedView = passwordView;
                    tipView.setText("6-20位英文字母、数字和英文符号（不包含空格），区分大小写");
                    contentLayout.addView(tipView, 4);
                } else {
                    contentLayout.removeViewInLayout(tipView);
                }
                break;
            case R.id.confirm_password:
                if (focus) {
                    focusedView = confirmPasswordView;
                    tipView.setText("请再输入一次登录密码");
                    contentLayout.addView(tipView, 5);
                } else {
                    contentLayout.removeViewInLayout(tipView);
                }
                break;
            case R.id.referral_code:
                if (focus) {
                    focusedView = referralCodeView;
                    tipView.setText("请填写四位推荐码");
                    contentLayout.addView(tipView, 6);
                } else {
                    contentLayout.removeViewInLayout(tipView);
                }
                break;
        }
    }

    // 检测输入，进行注册
    private void submitRegistration() {

        // Checks run in form order and the else-if chain stops at the first failure, so the tip
        // holds that field's message when it shakes. The referral code is never checked here, and
        // the agreement box is checked last.
        boolean cancel = false;
        String username = usernameView.getText().toString();
        String phone = phoneView.getText().toString();
        String checkCode = checkCodeView.getText().toString();
        String password = passwordView.getText().toString();
        String referralCode = referralCodeView.getText().toString();

        // 检测用户名
        if (!checkUsername()) {
            cancel = true;
            tipView.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.shake_anim));
        } else if (!checkPhone()) {
            cancel = true;
            tipView.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.shake_anim));
        } else if (!checkCheckCode()) {
            cancel = true;
            tipView.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.shake_anim));
        } else if (!checkPassword()) {
            cancel = true;
            tipView.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.shake_anim));
        } else if (!checkConfirmPassword()) {
            cancel = true;
            tipView.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.shake_anim));
        } else if (!agreementCheckBox.isChecked()){

            cancel = true;
            tipView.setText(getString(R.string.error_field_agreement));
            tipView.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.shake_anim));
            agreementCheckBox.requestFocus();
        }

        if (!cancel) {
            if (NetworkUtil.isNetworkAvailable(getActivity())) {
                // The dialog is closed only by a code 3 response or a code 3 error.
                progressDialog.start("正在注册...");
                Account user = new Account();
                user.setUserName(username);
                user.setTelephone(phone);
                // The password is sent as Base64 text of its default-charset bytes. With DEFAULT
                // flags the output ends in a newline.
                user.setPassword(Base64.encodeToString(password.getBytes(), Base64.DEFAULT));
                user.setVerifyCode(checkCode);
                user.setRecommendCode(referralCode);
                UserJobs.RegisterJob job = new UserJobs.RegisterJob(user);
                AppContent.getInstance().getJobManager().addJob(job);
            } else {
                Toast.makeText(getActivity(), "请先连接网络", Toast.LENGTH_SHORT).show();
            }
        }

    }


    /**
     * The regex needs a leading letter plus 5 to 11 letters, digits or underscores, so 6 to 12
     * characters in all. "a1b2c3" passes; "1abcde" and "abc" fail. The space check comes first
     * only to give a more specific message. Every failure refocuses the field.
     */
    private boolean checkUsername() {

        String username = usernameView.getText().toString();
        if (TextUtils.isEmpty(username)) {
            tipView.setText(getString(R.string.error_field_username_empty));
            usernameView.requestFocus();
            return false;
        } else if (username.contains(" ")) {
            tipView.setText("用户名不能包含空格");
            usernameView.requestFocus();
            return false;
        } else if (!username.matches("^[A-Za-z][A-Za-z0-9_]{5,11}$")) {
            tipView.setText(getString(R.string.error_field_username_format));
            usernameView.requestFocus();
            return false;
        }
        tipView.setText("用户名格式正确");
        return true;

    }

    /**
     * The phone must be 11 digits beginning with 1, with a second digit from 3 to 8. "13812345678"
     * passes; "12812345678" fails.
     */
    private boolean checkPhone() {

        String phone = phoneView.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            tipView.setText(getString(R.string.error_field_phone_empty));
            phoneView.requestFocus();
            return false;
        } else if (phone.contains(" ")) {
            tipView.setText("手机号不能包含空格");
            phoneView.requestFocus();
            return false;
        } else if (!phone.matches("^[1][345678][0-9]{9}$")) {
            tipView.setText(getString(R.string.error_field_phone));
            phoneView.requestFocus();
            return false;
        }
        tipView.setText("手机号验证通过");
        // On success this also re-runs the username check. If the username fails, that check
        // writes its own message and refocuses the username field instead of moving on.
        if (checkUsername()) checkCodeView.requestFocus();
        return true;
    }

    /**
     * matches() tests the whole string, so exactly six digits are required; "12345" and "1234567"
     * both fail. On success focus moves to the password field and the tip text is left as it was.
     */
    private boolean checkCheckCode() {

        String checkCode = checkCodeView.getText().toString();
        if (TextUtils.isEmpty(checkCode)) {
            tipView.setText(getString(R.string.error_field_check_code_empty));
            checkCodeView.requestFocus();
            return false;
        } else if (!checkCode.matches("[0-9]{6}")) {
            tipView.setText(getString(R.string.error_field_check_code));
            checkCodeView.requestFocus();
            return false;
        }
        passwordView.requestFocus();
        return true;

    }

    /**
     * Only emptiness, spaces and a length of 6 to 20 are checked; any other character is accepted.
     */
    private boolean checkPassword() {
        String password = passwordView.getText().toString();
        if (TextUtils.isEmpty(password)) {
            tipView.setText(getString(R.string.error_field_password_empty));
            passwordView.requestFocus();
            return false;
        } else if (password.contains(" ")) {
            tipView.setText("密码不能包含空格");
            passwordView.requestFocus();
            return false;
        } else if (password.length() < 6 || password.length() > 20) {
            tipView.setText("密码长度须为6-20位");
            passwordView.requestFocus();
            return false;
        }
        tipView.setText("密码格式正确");
        return true;

    }

    /**
     * The password must pass first; otherwise focus returns to the password field. When the
     * passwords match, the tip keeps the password-format message that checkPassword just set, and
     * focus moves to the referral code field.
     */
    private boolean checkConfirmPassword() {

        boolean success;
        if (checkPassword()) {

            String password = passwordView.getText().toString();
            String confirmPassword = confirmPasswordView.getText().toString();
            if (!TextUtils.isEmpty(confirmPassword) && confirmPassword.equals(password)) {
                referralCodeView.requestFocus();
                success = true;
            } else {
                tipView.setText(getString(R.string.error_field_confirm_password));
                confirmPasswordView.requestFocus();
                success = false;
            }

        } else {
            passwordView.requestFocus();
            success = false;
        }
        return success;
    }

    /**
     * This always returns true and only updates the tip. Any four characters count as well-formed,
     * and an empty code is reported as malformed.
     */
    private boolean checkReferralCode() {

        String userReferralCode = referralCodeView.getText().toString();
        if (!TextUtils.isEmpty(userReferralCode) && userReferralCode.length() == 4) {
            tipView.setText("推荐码格式正确");
        } else {
            tipView.setText("推荐码格式有误");
        }
        return true;

    }

    // 验证并申请验证码
    private void requestCheckCode() {
        // Unlike submitRegistration, both checks always run, so a phone message can overwrite a
        // username message. checkPhone also re-runs the username check.
        boolean cancel = false;
        if (!checkUsername()) {
            cancel = true;
            tipView.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.shake_anim));
        }
        if (!checkPhone()) {
            cancel = true;
            tipView.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.shake_anim));
        }
        if (!cancel) {
            if (NetworkUtil.isNetworkAvailable(getActivity())) {
                UserJobs.CheckCodeJob job = new UserJobs.CheckCodeJob(usernameView.getText().toString(), phoneView.getText().toString(), null);
                AppContent.getInstance().getJobManager().addJob(job);
                // The countdown starts as soon as the job is queued, without waiting for the
                // server reply.
                freeAccessCodeButton.startCountDown();
            } else Toast.makeText(getActivity(), "请先连接网络", Toast.LENGTH_SHORT).show();
        }

    }

    // 请求优惠信息，主要是红包数据
    private void requestCoupon() {

        // A plain new thread; CouponRunnable only checks the network and queues a job, so the
        // thread ends right after that.
        Thread thread = new Thread(new CouponRunnable(this));
        thread.start();
    }

}
