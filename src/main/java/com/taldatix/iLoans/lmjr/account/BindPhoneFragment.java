/*
 * Lets the user enter a phone number, request a verification code for it, and then submit the
 * number and code to bind that number to the account. Input is checked locally before any request
 * is made. Each request is queued as a UserJobs.CheckEmailCodeJob on the shared job manager.
 * Results come back through the onEventMainThread handlers, which pick their behaviour by result
 * code. onFocusChange tracks the last-focused input, and submit uses it when validation fails. A
 * successful bind sends the user to LoginActivity and finishes the host activity.
 */
package com.taldatix.iLoans.lmjr.account;

import android.app.ProgressDialog;
import android.content.Intent;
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
import com.taldatix.iLoans.lmjr.activity.user.LoginActivity;
import com.taldatix.iLoans.lmjr.bean.ResponseMsg;
import com.taldatix.iLoans.lmjr.home.BaseFragment;
import com.taldatix.iLoans.lmjr.job.JobResults;
import com.taldatix.iLoans.lmjr.job.UserJobs;
import com.taldatix.iLoans.lmjr.view.CountDownButton;
import com.taldatix.lib.util.NetworkUtil;

/**
 * 绑定新手机号码
 */
public class BindPhoneFragment extends BaseFragment implements View.OnFocusChangeListener {
    /**
     * Both inputs are read when a job is built and checked by the validators; onFocusChange
     * compares the focused view against these exact references.
     */
    private AutoCompleteTextView phoneInput, codeInput;
    private CountDownButton sendCodeButton;
    /**
     * Holds the last of the two inputs to gain focus; it stays null until either input gains
     * focus.
     */
    private View focusedView;
    private ProgressDialog progressDialog;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_settings_phone, container, false);
        ImageView backBtn = (ImageView) root.findViewById(R.id.forward);
        TextView titleView = (TextView) root.findViewById(R.id.title);
        backBtn.setImageResource(R.mipmap.ic_forward);
        titleView.setText("绑定新手机");
        phoneInput = (AutoCompleteTextView) root.findViewById(R.id.phone);
        codeInput = (AutoCompleteTextView) root.findViewById(R.id.dynamic_code);
        sendCodeButton = (CountDownButton) root.findViewById(R.id.free_access_code);
        Button passSubmit = (Button) root.findViewById(R.id.btn_next);
        backBtn.setOnClickListener(this);
        sendCodeButton.setOnClickListener(this);
        passSubmit.setOnClickListener(this);
        phoneInput.setOnFocusChangeListener(this);
        codeInput.setOnFocusChangeListener(this);
        passSubmit.setText("提交");
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fresh dialog replaces the previous reference on every resume; the handlers dismiss it
        // only when it is non-null and showing.
        progressDialog = new ProgressDialog(getActivity());
    }

    /**
     * Validation runs first, so a bad number neither starts the countdown nor queues a job. The
     * "sent" toast appears once the job is queued, not when a reply arrives. Type 4 is used here
     * and type 5 in submit, with no code in this request.
     */
    private void sendCode() {
        if (!validatePhone()) return;
        if (NetworkUtil.isNetworkAvailable(getActivity())) {
            sendCodeButton.startCountDown();
            UserJobs.CheckEmailCodeJob job = new UserJobs.CheckEmailCodeJob(phoneInput.getText().toString(), null, 4);
            AppContent.getInstance().getJobManager().addJob(job);
            Toast.makeText(getActivity(), "验证码已发送", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getActivity(), "请先连接网络", Toast.LENGTH_SHORT).show();
        }
    }
    private boolean validatePhone() {
        String phoneNum = phoneInput.getText().toString();
        if (TextUtils.isEmpty(phoneNum)) {
            phoneInput.setError(getString(R.string.error_field_phone_empty));
            phoneInput.requestFocus();
            return false;
        } else {
            // The pattern must match the whole string: exactly 11 digits, "1", then 3–8, then nine
            // more. For example 13812345678 passes, while 12812345678 fails on its second digit.
            if (!phoneNum.matches("^[1][345678][0-9]{9}$")) {
                phoneInput.setError(getString(R.string.error_field_phone_format));
                phoneInput.requestFocus();
                return false;
            }
        }
        return true;
    }
    private boolean validateCode() {
        String code = codeInput.getText().toString();
        if (TextUtils.isEmpty(code)) {
            codeInput.setError(getString(R.string.error_field_check_code_empty));
            codeInput.requestFocus();
            return false;
        } else {
            // This needs exactly six digits, so "123456" passes while "12345" and "1234567" fail.
            if (!code.matches("[0-9]{6}")) {
                codeInput.setError(getString(R.string.error_field_check_code));
                codeInput.requestFocus();
                return false;
            }
        }
        return true;
    }

    private void submit() {
        // The && short-circuits, so the code is only checked once the phone passes, and at most
        // one field shows an error.
        if (validatePhone() && validateCode()) {
            if (NetworkUtil.isNetworkAvailable(getActivity())) {
                UserJobs.CheckEmailCodeJob job = new UserJobs.CheckEmailCodeJob(phoneInput.getText().toString(), codeInput.getText().toString(), 5);
                AppContent.getInstance().getJobManager().addJob(job);
            } else {
                Toast.makeText(getActivity(), "请先连接网络", Toast.LENGTH_SHORT).show();
            }
        } else {
            // The failing validator has already focused its own field; this call then moves focus
            // to whichever input last held it.
            focusedView.requestFocus();
        }
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.forward:
                getFragmentManager().popBackStack();
                break;
            case R.id.free_access_code:
                sendCode();
                break;
            case R.id.btn_next:
                submit();
                break;
        }
    }

    /**
     * Only error code 10 gets a reaction; any other code is ignored here.
     */
    public void onEventMainThread(JobResults.JobError e) {
        switch (e.getCode()) {
            case 10:
                Toast.makeText(getActivity(), "网络请求失败", Toast.LENGTH_SHORT).show();
                if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
                break;
        }
    }

    public void onEventMainThread(JobResults.JobResponse r) {
        // A code 5 result only shows the server message; nothing else on screen changes.
        if (r.getCode() == 5) {
            ResponseMsg d = (ResponseMsg) r.getData();
            if (d != null) {
                Toast.makeText(getActivity(), d.getMsg(), Toast.LENGTH_SHORT).show();
            } else {
                // This branch runs only when d is null, so it always shows the fallback text.
                Toast.makeText(getActivity(), d != null ? d.getMsg() : "验证码发送失败", Toast.LENGTH_SHORT).show();
            }
        } else if (r.getCode() == 10) {
            // The dialog is closed before the result is examined, so it closes whether or not the
            // bind succeeded.
            if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
            ResponseMsg d = (ResponseMsg) r.getData();
            if (d != null) {
                Toast.makeText(getActivity(), d.getMsg(), Toast.LENGTH_SHORT).show();
                // A success value of 0 counts as a completed bind. The user must log in again, so
                // login is started and the current activity is finished if it is still attached.
                if (d.getSuccess() == 0) {
                    Toast.makeText(getActivity(), "手机绑定成功，请重新登录!", Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    if (getActivity() != null) getActivity().finish();
                }
            } else {
                Toast.makeText(getActivity(), d != null ? d.getMsg() : "用户手机修改失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (v == phoneInput) {
            focusedView = phoneInput;
        } else if (v == codeInput) {
            focusedView = codeInput;
        }
    }
}
