/*
 * Re-verifies the phone number already bound to the account before the user can bind a new one.
 * The number comes from the "settings_trade_phone" argument and is shown masked in a disabled
 * field. The countdown button asks for an SMS code, and the next button checks the number and a
 * six-digit code. Both buttons queue UserJobs.CheckEmailCodeJob work on the app job manager.
 * Replies come back through the two onEventMainThread handlers, which act by event code, and a
 * code 10 reply with getSuccess() == 0 swaps in BindPhoneFragment on the host UserActivity.
 */
package com.taldatix.iLoans.lmjr.account;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.taldatix.iLoans.lmjr.AppContent;
import com.taldatix.iLoans.lmjr.R;
import com.taldatix.iLoans.lmjr.activity.user.UserActivity;
import com.taldatix.iLoans.lmjr.bean.ResponseMsg;
import com.taldatix.iLoans.lmjr.home.BaseFragment;
import com.taldatix.iLoans.lmjr.job.JobResults.JobError;
import com.taldatix.iLoans.lmjr.job.JobResults.JobResponse;
import com.taldatix.iLoans.lmjr.job.UserJobs;
import com.taldatix.iLoans.lmjr.view.CountDownButton;
import com.taldatix.lib.util.MaskUtil;
import com.taldatix.lib.util.NetworkUtil;

public class CheckPhoneFragment extends BaseFragment implements View.OnFocusChangeListener {

    private AutoCompleteTextView phoneView;
    private AutoCompleteTextView dynamicCodeView;
    /**
     * The last of the two input fields whose focus changed, whether it gained or lost focus;
     * verifyAndNext refocuses it when validation fails.
     */
    private View focusedView;
    private CountDownButton countDownButton;

    private ProgressDialog progressDialog;

    /**
     * The raw bound number from the fragment arguments, or null when none was passed; validation
     * and job submission read this, not the masked text in phoneView.
     */
    private String phoneNumber;

    @Override
    public void onClick(View view) {
        super.onClick(view);

        switch (view.getId()) {
            case R.id.forward:
                getFragmentManager().popBackStack();
                break;
            case R.id.free_access_code:
                requestSmsCode();
                break;
            case R.id.btn_next:
                verifyAndNext();
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_settings_phone, container, false);
        ImageView imgForward = (ImageView) root.findViewById(R.id.forward);
        TextView tvTitle = (TextView) root.findViewById(R.id.title);
        imgForward.setImageResource(R.mipmap.ic_forward);
        tvTitle.setText("验证原绑定手机");

        // getArguments() may be null, so a missing bundle and a missing key both leave phoneNumber
        // null.
        phoneNumber = getArguments() != null ? getArguments().getString("settings_trade_phone", null) : null;

        phoneView = (AutoCompleteTextView) root.findViewById(R.id.phone);
        dynamicCodeView = (AutoCompleteTextView) root.findViewById(R.id.dynamic_code);
        countDownButton = (CountDownButton) root.findViewById(R.id.free_access_code);
        Button nextButton = (Button) root.findViewById(R.id.btn_next);

        imgForward.setOnClickListener(this);
        countDownButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        phoneView.setOnFocusChangeListener(this);
        dynamicCodeView.setOnFocusChangeListener(this);

        // Only the masked form reaches the screen, and the field is then made transparent and
        // disabled so the user cannot edit it.
        if (phoneNumber != null) {
            phoneView.setText(MaskUtil.maskString(phoneNumber, 3, 7));
        }
        phoneView.setBackgroundResource(android.R.color.transparent);
        phoneView.setSelected(true);
        phoneView.setEnabled(false);

        return root;
    }

    /**
     * Only error events with code 10 are handled; this screen ignores any other code.
     */
    public void onEventMainThread(JobError event) {
        if (event.getCode() == 10) {
            Toast.makeText(getActivity(), "网络请求失败", Toast.LENGTH_SHORT).show();
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    public void onEventMainThread(JobResponse response) {
        // Code 5 replies only show a message and leave the progress dialog alone.
        if (response.getCode() == 5) {
            ResponseMsg msg = (ResponseMsg) response.getData();
            if (msg != null) {
                Toast.makeText(getActivity(), msg.getMsg(), Toast.LENGTH_SHORT).show();
            } else {
                // Reached only when msg is null, so the fixed fallback text is what appears.
                String msgText = msg != null ? msg.getMsg() : "验证码发送失败";
                Toast.makeText(getActivity(), msgText, Toast.LENGTH_SHORT).show();
            }
        } else if (response.getCode() == 10) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            ResponseMsg msg = (ResponseMsg) response.getData();
            if (msg != null) {
                Toast.makeText(getActivity(), msg.getMsg(), Toast.LENGTH_SHORT).show();
                // Moving on needs getSuccess() == 0 and a bound number, and the host must be a
                // UserActivity for the cast to succeed.
                if (msg.getSuccess() == 0) {
                    if (phoneNumber != null) {
                        UserActivity activity = (UserActivity) getActivity();
                        activity.switchFragment(new BindPhoneFragment(), false);
                    }
                }
            } else {
                // msg is null on this branch, so the fixed fallback text is shown.
                String msgText = msg != null ? msg.getMsg() : "用户手机修改失败";
                Toast.makeText(getActivity(), msgText, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // focusedView is set on both gaining and losing focus, so it holds whichever of the two
        // fields changed focus last.
        if (v == phoneView) {
            focusedView = phoneView;
        } else if (v == dynamicCodeView) {
            focusedView = dynamicCodeView;
        }
    }

    private void verifyAndNext() {
        // 手机号校验通过后才校验验证码
        boolean cancel = !(validatePhone() && validateCode());

        if (cancel) {
            if (focusedView != null) {
                focusedView.requestFocus();
            }
        } else {
            if (NetworkUtil.isNetworkAvailable(getActivity())) {
                // The job gets a null first argument, the typed code and 5; with no bound number
                // nothing is queued and no message appears.
                if (phoneNumber != null) {
                    UserJobs.CheckEmailCodeJob checkEmailCodeJob = new UserJobs.CheckEmailCodeJob(null, dynamicCodeView.getText().toString(), 5);
                    AppContent.getInstance().getJobManager().addJobInBackground(checkEmailCodeJob);
                }
            } else {
                Toast.makeText(getActivity(), "请先连接网络", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void requestSmsCode() {
        if (NetworkUtil.isNetworkAvailable(getActivity())) {
            // The countdown and the "sent" toast run whenever the network is up; only the job
            // itself depends on phoneNumber being set.
            countDownButton.startCountDown();
            if (phoneNumber != null) {
                UserJobs.CheckEmailCodeJob checkEmailCodeJob = new UserJobs.CheckEmailCodeJob(null, null, 4);
                AppContent.getInstance().getJobManager().addJobInBackground(checkEmailCodeJob);
            }
            Toast.makeText(getActivity(), "验证码已发送", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getActivity(), "请先连接网络", Toast.LENGTH_SHORT).show();
        }
    }

    private boolean validatePhone() {
        String phoneStr = phoneNumber;
        // This checks the stored number, not the field text. For example, "13812345678" passes
        // because it is 1, then a digit from 3 to 8, then nine more digits, 11 in all;
        // "12812345678" fails.
        if (TextUtils.isEmpty(phoneStr)) {
            phoneView.setError(getString(R.string.error_field_phone_empty));
            phoneView.requestFocus();
        } else if (!phoneStr.matches("^[1][345678][0-9]{9}$")) {
            phoneView.setError(getString(R.string.error_field_phone_format));
            phoneView.requestFocus();
        } else {
            return true;
        }
        return false;
    }

    private boolean validateCode() {
        String codeText = dynamicCodeView.getText().toString();
        // matches() must cover the whole text, so only exactly six digits pass: "123456" is
        // accepted, while "12345" and "1234567" are not.
        if (TextUtils.isEmpty(codeText)) {
            dynamicCodeView.setError(getString(R.string.error_field_check_code_empty));
            dynamicCodeView.requestFocus();
        } else if (!codeText.matches("[0-9]{6}")) {
            dynamicCodeView.setError(getString(R.string.error_field_check_code));
            dynamicCodeView.requestFocus();
        } else {
            return true;
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume replaces the dialog with a new instance for the current activity; the
        // handlers check it for null and isShowing before dismissing it.
        progressDialog = new ProgressDialog(getActivity());
    }
}
