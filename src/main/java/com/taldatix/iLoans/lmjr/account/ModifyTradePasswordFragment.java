/*
 * Sets the user's trade password after collecting the login password, a new trade password, and a
 * confirmation. submit clears old errors, validates each field, checks that the new and
 * confirmation values match, and Base64-encodes two values. It then shows a progress dialog and
 * queues a UserJobs.TradeJob. The code 13 handlers close that dialog, toast the server message,
 * and on success leave the screen the same way the back button does. The forgot-password link
 * swaps in ForgotLoginPassFragment through the hosting UserActivity.
 */
package com.taldatix.iLoans.lmjr.account;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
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
import com.taldatix.iLoans.lmjr.job.JobResults;
import com.taldatix.iLoans.lmjr.job.UserJobs;
import com.taldatix.lib.util.DrawableUtil;
import com.taldatix.lib.util.NetworkUtil;

/**
 * 修改用户及设置交易密码fragment
 */
public class ModifyTradePasswordFragment extends BaseFragment {
    private AutoCompleteTextView originPassInput, newPassInput, confirmPassInput;
    private Button submitButton;
    private TextView forgotPasswordView;
    private ProgressDialog progressDialog;
    /**
     * Holds null when the fragment was created without an arguments bundle.
     */
    private String tradePhone;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_modify_trade_pass, container, false);
        ImageView backBtn = (ImageView) root.findViewById(R.id.forward);
        TextView titleView = (TextView) root.findViewById(R.id.title);
        backBtn.setImageResource(R.mipmap.ic_forward);
        titleView.setText("设置交易密码");
        tradePhone = getArguments() != null ? getArguments().getString("settings_trade_phone") : null;
        originPassInput = (AutoCompleteTextView) root.findViewById(R.id.origin_pass);
        newPassInput = (AutoCompleteTextView) root.findViewById(R.id.new_pass);
        confirmPassInput = (AutoCompleteTextView) root.findViewById(R.id.confirm_pass);
        submitButton = (Button) root.findViewById(R.id.btn_submit);
        forgotPasswordView = (TextView) root.findViewById(R.id.forgot_password);

        // Each input gets a left-side icon only; the other three drawable slots are cleared with
        // null.
        DrawableUtil.setCompoundDrawablesCompat(getActivity(), originPassInput, DrawableUtil.getDrawableCompat(getActivity(), R.drawable.btn_edit_password), null, null, null);
        DrawableUtil.setCompoundDrawablesCompat(getActivity(), newPassInput, DrawableUtil.getDrawableCompat(getActivity(), R.drawable.btn_trade_pass), null, null, null);
        DrawableUtil.setCompoundDrawablesCompat(getActivity(), confirmPassInput, DrawableUtil.getDrawableCompat(getActivity(), R.drawable.btn_trade_pass), null, null, null);
        originPassInput.setHint(R.string.login_pass);
        newPassInput.setHint(R.string.trade_pass);
        confirmPassInput.setHint(R.string.confirm_login_pass);
        forgotPasswordView.setText(getString(R.string.forgot_login_password) + "?");
        backBtn.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        forgotPasswordView.setOnClickListener(this);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // An already showing dialog is kept rather than replaced, so the code 13 handlers still
        // dismiss the one on screen.
        if (progressDialog == null || !progressDialog.isShowing()) {
            progressDialog = new ProgressDialog(getActivity());
        }
    }
    private boolean validatePassword(AutoCompleteTextView passInput) {
        String pass = passInput.getText().toString();
        if (TextUtils.isEmpty(pass)) {
            passInput.setError(getString(R.string.error_field_password_empty));
            passInput.requestFocus();
            return false;
        } else {
            // \w already covers letters, digits and underscore, so the whole string must be 6–20
            // characters from [A-Za-z0-9_]. For example "abc_12" passes, "abc12" is too short, and
            // "abc-123" fails on the hyphen.
            if (!pass.matches("^([a-zA-Z]|\\w){6,20}")) {
                passInput.setError(getString(R.string.error_field_password_format));
                passInput.requestFocus();
                return false;
            }
        }
        return true;
    }
    private void submit() {
        // Errors left from an earlier attempt are cleared so only the current failure shows.
        originPassInput.setError(null);
        newPassInput.setError(null);
        confirmPassInput.setError(null);
        // The && short-circuits, so only the first invalid field gets an error and focus. The
        // match check runs only after all three pass.
        if (validatePassword(originPassInput) && validatePassword(newPassInput) && validatePassword(confirmPassInput)) {
            // The comparison uses the raw typed text, before any encoding.
            if (!newPassInput.getText().toString().equals(confirmPassInput.getText().toString())) {
                confirmPassInput.setError("两次输入的密码不一致");
                confirmPassInput.requestFocus();
                return;
            }
            if (NetworkUtil.isNetworkAvailable(getActivity())) {
                // Shown only when a job is queued. It is dismissed only in the code 13 handlers.
                progressDialog.show();
                // Base64.DEFAULT ends the output with a newline, and getBytes uses the platform
                // default charset. The login password's encoding is held in newPass and the new
                // trade password's in confirmPass, and the job takes them in that order.
                String newPass = Base64.encodeToString(originPassInput.getText().toString().getBytes(), Base64.DEFAULT);
                String confirmPass = Base64.encodeToString(newPassInput.getText().toString().getBytes(), Base64.DEFAULT);
                UserJobs.TradeJob job = new UserJobs.TradeJob(confirmPass, newPass, 210);
                AppContent.getInstance().getJobManager().addJob(job);
            } else {
                Toast.makeText(getActivity(), "请先连接网络", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.forward:
                // The back-stack count decides whether to pop this fragment or close the whole
                // activity.
                if (getFragmentManager().getBackStackEntryCount() > 1) {
                    getFragmentManager().popBackStack();
                } else {
                    getActivity().finish();
                }
                break;
            case R.id.btn_submit:
                submit();
                break;
            // The cast requires the host to be a UserActivity; under any other host it throws
            // ClassCastException.
            case R.id.forgot_password:
                ((UserActivity) getActivity()).showFragment(new ForgotLoginPassFragment(), false);
                break;
        }
    }

    /**
     * Only code 13 is handled; the dialog is closed and a generic failure toast is shown.
     */
    public void onEventMainThread(JobResults.JobError e) {
        switch (e.getCode()) {
            case 13:
                progressDialog.dismiss();
                Toast.makeText(getActivity(), "网络请求失败", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    public void onEventMainThread(JobResults.JobResponse r) {
        if (r.getCode() == 13) {
            progressDialog.dismiss();
            ResponseMsg d = (ResponseMsg) r.getData();
            if (d != null) {
                Toast.makeText(getActivity(), d.getMsg(), Toast.LENGTH_SHORT).show();
                // A success value of 0 leaves the screen using the same rule as the back button;
                // any other value keeps the user here with only the toast.
                if (d.getSuccess() == 0) {
                    if (getFragmentManager().getBackStackEntryCount() > 1) {
                        getFragmentManager().popBackStack();
                    } else {
                        getActivity().finish();
                    }
                }
            }
        }
    }
}
