/*
 * Collects a real name and an 18-character ID card number, checks them locally, and submits them
 * as a UserJobs.RealName job. validateAndSubmit runs from the submit button; it shows the progress
 * dialog that onResume created and queues the job. Results come back through the two
 * onEventMainThread handlers. These react only to code 11: they close the dialog and report the
 * outcome in a toast. A successful reply pops this screen off the back stack.
 */
package com.taldatix.iLoans.lmjr.account;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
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
import com.taldatix.iLoans.lmjr.bean.ResponseMsg;
import com.taldatix.iLoans.lmjr.home.BaseFragment;
import com.taldatix.iLoans.lmjr.job.JobResults;
import com.taldatix.iLoans.lmjr.job.UserJobs;
import com.taldatix.lib.util.NetworkUtil;

public class RealNameFragment extends BaseFragment {

    private AutoCompleteTextView realNameInput;
    private AutoCompleteTextView idCardInput;
    private ProgressDialog progressDialog;

    /**
     * Clears old errors first, so only the current failures are shown. Both fields are checked
     * even when the first one fails. Focus ends on the last failing field, so when both are wrong
     * the ID card field gets focus.
     */
    private void validateAndSubmit() {
        realNameInput.setError(null);
        idCardInput.setError(null);
        String realName = realNameInput.getText().toString();
        String idCard = idCardInput.getText().toString();
        View focus = null;
        int errorCount = 0;
        if (TextUtils.isEmpty(realName)) {
            realNameInput.setError(getString(R.string.error_field_username_empty));
            focus = realNameInput;
            errorCount++;
        }
        if (TextUtils.isEmpty(idCard)) {
            idCardInput.setError("输入身份证不能未空");
            focus = idCardInput;
            errorCount++;
        } else if (!idCard.matches("^[0-9]{17}[A-Za-z0-9]$")) {
            idCardInput.setError("身份证为18位，最后一位可为字母");
            focus = idCardInput;
            errorCount++;
        }
        if (errorCount == 0) {
            // Relies on onResume having already created progressDialog.
            if (NetworkUtil.isNetworkAvailable(getActivity())) {
                progressDialog.setTitle("正在认证...");
                progressDialog.show();
                UserJobs.RealName realNameJob = new UserJobs.RealName(realName, idCard);
                AppContent.getInstance().getJobManager().addJob(realNameJob);
            } else {
                Toast.makeText(getActivity(), "请先连接网络", Toast.LENGTH_SHORT).show();
            }
        } else {
            // focus is non-null here, because every check that raises errorCount also sets it.
            focus.requestFocus();
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.forward:
                FragmentManager fragmentManager = getFragmentManager();
                // With more than one back-stack entry, this fragment is popped; otherwise it is
                // the only entry, and the activity is finished.
                if (fragmentManager.getBackStackEntryCount() > 1) {
                    fragmentManager.popBackStack();
                } else {
                    getActivity().finish();
                }
                break;
            case R.id.btn_submit:
                validateAndSubmit();
                break;
        }
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_real_name, container, false);
        ImageView backImage = (ImageView) view.findViewById(R.id.forward);
        TextView titlText = (TextView) view.findViewById(R.id.title);
        backImage.setImageResource(R.mipmap.ic_forward);
        titlText.setText("实名认证");

        realNameInput = (AutoCompleteTextView) view.findViewById(R.id.real_name);
        idCardInput = (AutoCompleteTextView) view.findViewById(R.id.id_card);

        Button submitBtn = (Button) view.findViewById(R.id.btn_submit);

        backImage.setOnClickListener(this);
        submitBtn.setOnClickListener(this);

        return view;
    }

    public void onEventMainThread(JobResults.JobError error) {
        switch (error.getCode()) {
            case 11:
                Toast.makeText(getActivity(), "网络请求失败", Toast.LENGTH_SHORT).show();
                if (progressDialog != null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
                break;
        }
    }

    public void onEventMainThread(JobResults.JobResponse response) {
        switch (response.getCode()) {
            case 11:
                if (progressDialog != null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
                // The data is cast to ResponseMsg, and its message is always shown. A getSuccess()
                // of 0 closes this screen; any other value leaves the form open for another try.
                ResponseMsg responseMsg = (ResponseMsg) response.getData();
                if (responseMsg != null) {
                    Toast.makeText(getActivity(), responseMsg.getMsg(), Toast.LENGTH_LONG).show();
                    if (responseMsg.getSuccess() == 0) {
                        FragmentManager fragmentManager = getFragmentManager();
                        fragmentManager.popBackStack();
                    }
                } else {
                    Toast.makeText(getActivity(), "实名认证失败", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Created once and kept across later resumes, so a dialog still showing from a submit is
        // not replaced.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
        }
    }
}
