/*
 * Lets the user set a new trade password. The two inputs are checked for format and for equality,
 * then the new password is Base64-encoded and queued as a UserJobs.TradeJob. The outcome comes
 * back through the onEventMainThread handlers, which react only to code 15. A ProgressDialog
 * created in onResume is shown while the job runs and is dismissed by either handler. The
 * original-password field and the forgotten-password link are hidden, so only the new value is
 * entered.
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
import com.taldatix.iLoans.lmjr.bean.ResponseMsg;
import com.taldatix.iLoans.lmjr.home.BaseFragment;
import com.taldatix.iLoans.lmjr.job.JobResults;
import com.taldatix.iLoans.lmjr.job.UserJobs;
import com.taldatix.lib.util.DrawableUtil;
import com.taldatix.lib.util.NetworkUtil;

public class ModifyTradePassFragment extends BaseFragment {

    /** 进度条 */
    private ProgressDialog progressDialog;

    /** 原始密码 */
    private AutoCompleteTextView originPassInput;
    /** 新密码 */
    private AutoCompleteTextView newPassInput;
    /** 确认密码 */
    private AutoCompleteTextView confirmPassInput;
    /** 提交按钮 */
    private Button submitButton;
    /** 忘记密码 */
    private TextView forgotPassword;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_modify_trade_pass, container, false);

        ImageView backView = (ImageView) view.findViewById(R.id.forward);
        TextView titleView = (TextView) view.findViewById(R.id.title);
        backView.setImageResource(R.mipmap.ic_forward);
        titleView.setText("设置新交易密码");

        originPassInput = (AutoCompleteTextView) view.findViewById(R.id.origin_pass);
        newPassInput = (AutoCompleteTextView) view.findViewById(R.id.new_pass);
        confirmPassInput = (AutoCompleteTextView) view.findViewById(R.id.confirm_pass);
        submitButton = (Button) view.findViewById(R.id.btn_submit);
        forgotPassword = (TextView) view.findViewById(R.id.forgot_password);

        // Only the new and confirm fields are used here; the original-password field is hidden,
        // and further down so is the forgot link.
        originPassInput.setVisibility(View.GONE);
        DrawableUtil.setCompoundDrawablesCompat(getActivity(),newPassInput,
                DrawableUtil.getDrawableCompat(getActivity(),R.drawable.btn_trade_pass),null,null,null);
        DrawableUtil.setCompoundDrawablesCompat(getActivity(),confirmPassInput,
                DrawableUtil.getDrawableCompat(getActivity(),R.drawable.btn_trade_pass),null,null,null);
        newPassInput.setHint(R.string.trade_pass);
        confirmPassInput.setHint(R.string.confirm_login_pass);
        forgotPassword.setVisibility(View.GONE);

        backView.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.forward:
                getFragmentManager().popBackStack();
                break;
            case R.id.btn_submit:
                submitTradePass();// 提交
                break;
        }
    }

    /**
     * 校验密码：非空且为6-20位字母、数字或下划线
     */
    private boolean validatePassword(AutoCompleteTextView input) {
        boolean success = false;
        String pass = input.getText().toString();
        if (TextUtils.isEmpty(pass)) {
            input.setError(getString(R.string.error_field_password_empty));
            input.requestFocus();
        } else if (!pass.matches("^([a-zA-Z]|\\w){6,20}")) {
            input.setError(getString(R.string.error_field_password_format));
            input.requestFocus();
        } else {
            success = true;
        }

        return success;
    }

    /**
     * 提交交易密码
     */
    private void submitTradePass() {

        // Reset errors.
        newPassInput.setError(null);
        confirmPassInput.setError(null);

        // && short-circuits, so checking stops at the first field that fails and its error and
        // focus stay in place; the confirm field is checked first, then the new one.
        if(validatePassword(confirmPassInput) && validatePassword(newPassInput)
                && validatePassword(confirmPassInput)){
            // Equality is compared only after both values pass the format check, and a mismatch is
            // reported on the confirm field.
            if (!newPassInput.getText().toString().equals(confirmPassInput.getText().toString())) {
                confirmPassInput.setError("两次输入的密码不一致");
                confirmPassInput.requestFocus();
                return;
            }

            if (NetworkUtil.isNetworkAvailable(getActivity())) {
                // progressDialog is assigned in onResume, so submitting relies on onResume having
                // run first.
                progressDialog.show();
                // Base64.DEFAULT output ends with a line break, and getBytes() uses the platform
                // default charset; both shape the value that is sent.
                String newPass = Base64.encodeToString(newPassInput.getText().toString().getBytes(),Base64.DEFAULT);
                // Only the new password is passed; the results are picked up by the code 15
                // handlers below.
                UserJobs.TradeJob tradeJob = new UserJobs.TradeJob(newPass,null, 202);
                AppContent.getInstance().getJobManager().addJob(tradeJob);
            }else {
                Toast.makeText(getActivity(),"请先连接网络",Toast.LENGTH_SHORT).show();
            }

        }
    }


    /**
     * Errors with other codes are ignored; a code 15 error closes the dialog and shows a network
     * failure toast.
     */
    public void onEventMainThread(JobResults.JobError jobError) {
        int jobCode = jobError.getCode();
        if(jobCode == 15){
            progressDialog.dismiss();
            Toast.makeText(getActivity(),"网络请求失败",Toast.LENGTH_SHORT).show();
        }
    }

    public void onEventMainThread(JobResults.JobResponse jobResponse) {
        int jobCode = jobResponse.getCode();
        if(jobCode == 15){
            progressDialog.dismiss();
            ResponseMsg responseMsg = (ResponseMsg) jobResponse.getData();
            // A null message only closes the dialog: no toast is shown and the screen stays open.
            if (responseMsg != null) {
                Toast.makeText(getActivity(), responseMsg.getMsg(), Toast.LENGTH_SHORT).show();
                // A success flag of 0 pops two entries, which leaves both this screen and the one
                // beneath it.
                if (responseMsg.getSuccess() == 0){
                    getFragmentManager().popBackStack();
                    getFragmentManager().popBackStack();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new dialog is created on resume unless the previous one is still showing.
        if (progressDialog == null || !progressDialog.isShowing()) {
            progressDialog = new ProgressDialog(getActivity());
        }
    }
}
