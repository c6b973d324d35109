/*
 * Lets the user set, change or rebind an email address, each step confirmed with a six-digit code
 * the user requests. onCreate reads the mode and any existing address from the intent and sets up
 * the header, email field and submit label. The send button queues a code request, and the submit
 * button validates both fields before queuing a check job and showing the progress dialog. Replies
 * come back through the two onEventMainThread overloads, keyed by code: 12 answers a send, 10 a
 * check and 21 the final bind. In mode 1 a successful check opens a second instance of this
 * activity in mode 2, carrying the old address, which changes both how codes are requested and
 * which address is validated.
 */
package com.taldatix.iLoans.lmjr.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.taldatix.iLoans.lmjr.AppContent;
import com.taldatix.iLoans.lmjr.R;
import com.taldatix.iLoans.lmjr.activity.BaseActivity;
import com.taldatix.iLoans.lmjr.bean.ResponseMsg;
import com.taldatix.iLoans.lmjr.job.JobResults;
import com.taldatix.iLoans.lmjr.job.UserJobs;
import com.taldatix.iLoans.lmjr.view.CountDownButton;
import com.taldatix.lib.util.NetworkUtil;
import com.taldatix.lib.view.ProgressDialog;

/**
 * 设置邮箱
 */
public class SetEmailActivity extends BaseActivity implements View.OnClickListener {

    private ImageView forwardImage;

    private TextView titleView;

    private TextView menuMoreView;

    private AutoCompleteTextView emailInput;

    private AutoCompleteTextView checkCodeInput;

    /**
     * Its countdown is started by sendCheckCode as soon as a request is queued, whatever the later
     * reply.
     */
    private CountDownButton sendCodeButton;

    private Button submitButton;

    /**
     * Built anew in every onResume, so it exists before any button can be tapped;
     * submitEmailChange shows it and the code-10 and code-21 handlers dismiss it.
     */
    private ProgressDialog progressDialog;

    /**
     * 0-设置邮箱，1-修改邮箱,2-改绑邮箱
     */
    private int mode;

    /**
     * Original email passed in by the caller. When it is non-null outside mode 2, validateEmail
     * checks it instead of the typed text, and mode 1 shows it masked.
     */
    private String emailValue;

    /**
     * 提交邮箱绑定/校验
     */
    private void submitEmailChange() {
        // Because && short-circuits, the code is checked only after the address passes, so at most
        // one field gets an error marker per tap.
        if (validateEmail() && validateCheckCode()) {
            // Without a connection nothing is queued and the dialog stays hidden.
            if (NetworkUtil.isNetworkConnected(SetEmailActivity.this)) {
                // 设置邮箱
                if (mode == 0 || mode == 2) {
                    // Modes 0 and 2 submit the typed address together with the code as job type 3.
                    UserJobs.CheckEmailCodeJob checkEmailCodeJob = new UserJobs.CheckEmailCodeJob(emailInput.getText().toString(),
                            checkCodeInput.getText().toString(), 3);
                    AppContent.getInstance().getJobManager().addJob(checkEmailCodeJob);
                } else {
                    // 修改邮箱---校验
                    UserJobs.CheckEmailCodeJob checkEmailCodeJob = new UserJobs.CheckEmailCodeJob(null,
                            checkCodeInput.getText().toString(), 6);
                    // Mode 1, and any mode value other than 0 or 2, passes a null address with
                    // type 6, so only the code is submitted.
                    AppContent.getInstance().getJobManager().addJob(checkEmailCodeJob);
                }
                // Shown only after a job has been queued, so a failed validation or a missing
                // network never leaves it open.
                progressDialog.show();
            } else {
                Toast.makeText(this, "请先连接网络", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 发送验证码
     */
    private void sendCheckCode() {
        if (NetworkUtil.isNetworkConnected(SetEmailActivity.this)) {
            // The countdown starts before the job is queued, so a send that later fails still runs
            // it down.
            sendCodeButton.startCountDown();
            // 设置邮箱--发送验证码
            if (mode == 0) {
                // Mode 0 asks for a code for the typed address as type 2; validateEmail is not
                // called on this path, so the field text goes out as is.
                UserJobs.CheckEmailCodeJob checkEmailCodeJob = new UserJobs.CheckEmailCodeJob(
                        emailInput.getText().toString(),
                        null, 2);
                AppContent.getInstance().getJobManager().addJob(checkEmailCodeJob);
            } else if (mode == 2) {
                // In mode 2 the type depends on whether an old address came with the intent:
                // without one the request matches mode 0 (type 2); with one, as when mode 1 opens
                // this screen after a check, the typed address goes out as type 1.
                if (emailValue == null) {
                    // 设置邮箱--发送验证码
                    UserJobs.CheckEmailCodeJob checkEmailCodeJob = new UserJobs.CheckEmailCodeJob(
                            emailInput.getText().toString(),
                            null, 2);
                    AppContent.getInstance().getJobManager().addJob(checkEmailCodeJob);
                } else {
                    UserJobs.CheckEmailCodeJob checkEmailCodeJob = new UserJobs.CheckEmailCodeJob(
                            emailInput.getText().toString(),
                            null, 1);
                    AppContent.getInstance().getJobManager().addJob(checkEmailCodeJob);
                }
            } else {
                // 修改邮箱--发送原邮箱验证码
                UserJobs.CheckEmailCodeJob checkEmailCodeJob = new UserJobs.CheckEmailCodeJob(null,
                        null, 1);
                // Mode 1, and any mode other than 0 or 2, requests a code with no address, type 1.
                AppContent.getInstance().getJobManager().addJob(checkEmailCodeJob);
            }
            // This toast only reports that the request was queued; the server's own message
            // arrives later in the code-12 branch of the response handler.
            Toast.makeText(this, "验证码已发送", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, "请先连接网络", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 验证邮箱
     */
    private boolean validateEmail() {
        // Picks the address to check, then rejects empty text or text failing the pattern; in both
        // branches the error is set on emailInput, even when the checked value is emailValue.
        String emailStr;
        // Whenever an email extra was passed outside mode 2, the typed text is not checked here.
        if (emailValue == null || mode == 2) {
            emailStr = emailInput.getText().toString();
        } else {
            emailStr = emailValue;
        }
        // 检查邮箱
        if (TextUtils.isEmpty(emailStr)) {
            emailInput.setError(getString(R.string.error_field_email_empty));
            emailInput.requestFocus();
            return false;
        } else if (!emailStr.matches("^([a-zA-Z0-9]+[_|\\_|\\.]?)*[a-zA-Z0-9]+@([a-zA-Z0-9]+[_|\\_|\\.]?)*[a-zA-Z0-9]+\\.[a-zA-Z]{2,3}$")) {
            // The pattern wants runs of letters and digits, each optionally followed by one '_',
            // '|' or '.', on both sides of '@', ending in a dot and a two- or three-letter suffix;
            // a final suffix such as 'info' fails.
            emailInput.setError(getString(R.string.error_field_email_format));
            emailInput.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * 验证验证码
     */
    private boolean validateCheckCode() {
        // 检查验证码
        String checkCode = checkCodeInput.getText().toString();
        // Empty text and anything other than exactly six ASCII digits reach the shared false
        // return: '12345' and '12345a' fail, '012345' passes.
        if (TextUtils.isEmpty(checkCode)) {
            checkCodeInput.setError(getString(R.string.error_field_check_code_empty));
            checkCodeInput.requestFocus();
        } else if (!checkCode.matches("[0-9]{6}")) {
            checkCodeInput.setError(getString(R.string.error_field_check_code));
            checkCodeInput.requestFocus();
        } else {
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // Back closes the screen, send requests a code, and submit validates and queues the check.
        switch (v.getId()) {
            case R.id.forward:
                finish();
                break;
            case R.id.btn_send:
                sendCheckCode();
                break;
            case R.id.btn_submit:
                submitEmailChange();
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_email);

        // The mode extra falls back to 0 when absent, and emailValue stays null without its extra,
        // which routes validation and sending to the typed text.
        Intent intent = getIntent();
        mode = intent.getIntExtra("settings_email", 0);
        emailValue = intent.getStringExtra("settings_email_value");

        forwardImage = (ImageView) findViewById(R.id.forward);
        titleView = (TextView) findViewById(R.id.title);
        menuMoreView = (TextView) findViewById(R.id.menu_more);

        // All three known modes clear the title background and the right-hand menu; an unknown
        // mode leaves the layout's header as it is.
        switch (mode) {
            case 0:
                forwardImage.setImageResource(R.mipmap.ic_forward);
                titleView.setText("邮箱设置");
                titleView.setBackgroundResource(0);
                menuMoreView.setText(null);
                menuMoreView.setBackgroundResource(0);
                break;
            case 1:
                forwardImage.setImageResource(R.mipmap.ic_forward);
                titleView.setText("修改邮箱");
                titleView.setBackgroundResource(0);
                menuMoreView.setText(null);
                menuMoreView.setBackgroundResource(0);
                break;
            case 2:
                forwardImage.setImageResource(R.mipmap.ic_forward);
                titleView.setText("绑定新邮箱");
                titleView.setBackgroundResource(0);
                menuMoreView.setText(null);
                menuMoreView.setBackgroundResource(0);
                break;
            default:
                break;
        }

        emailInput = (AutoCompleteTextView) findViewById(R.id.email);
        checkCodeInput = (AutoCompleteTextView) findViewById(R.id.check_code);
        sendCodeButton = (CountDownButton) findViewById(R.id.btn_send);
        submitButton = (Button) findViewById(R.id.btn_submit);

        forwardImage.setOnClickListener(this);
        sendCodeButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        switch (mode) {
            case 0:
                emailInput.setHint("邮箱");
                emailInput.setBackgroundResource(R.drawable.rectangle_top_border_bg);
                emailInput.setText("");
                submitButton.setText("提交");
                break;
            case 1:
                submitButton.setText("提交");
                if (emailValue != null) {
                    emailInput.setBackgroundResource(android.R.color.transparent);
                    String mobileStar = "*****************************************";
                    // Keeps the first character and last three and replaces the middle with the
                    // same number of stars: for 'abcdefghij' (10 characters), substring(1, 7) is
                    // 'bcdefg' and min(6, 41) gives six stars, so the field shows 'a******hij'.
                    // String.replace swaps every occurrence of that middle text.
                    emailInput.setText(emailValue.replace(emailValue.substring(1, emailValue.length()-3), mobileStar.substring(0, Math.min(emailValue.length()-4, mobileStar.length()))));
                    emailInput.setSelected(true);
                    // The masked text is display only: the field is disabled, and validateEmail
                    // checks emailValue rather than this text.
                    emailInput.setEnabled(false);
                } else {
                    emailInput.setHint("邮箱");
                }
                break;
            case 2:
                emailInput.setHint("绑定邮箱");
                emailInput.setBackgroundResource(R.drawable.rectangle_top_border_bg);
                // Mode 2 starts from an empty field so the user types the new address, which
                // validateEmail then checks even when emailValue is set.
                emailInput.setText("");
                submitButton.setText("立即绑定");
                break;
            default:
                break;
        }
    }

    /**
     * Codes 12, 10 and 21 each toast the same network failure and dismiss the dialog, and other
     * codes are ignored; only the code-12 branch checks the dialog first, as sendCheckCode never
     * shows it.
     */
    public void onEventMainThread(JobResults.JobError error) {
        if (error.getCode() == 12) {
            Toast.makeText(SetEmailActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } else if (error.getCode() == 10) {
            Toast.makeText(SetEmailActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
            progressDialog.dismiss();
        } else if (error.getCode() == 21) {
            Toast.makeText(SetEmailActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
            progressDialog.dismiss();
        }
    }

    public void onEventMainThread(JobResults.JobResponse response) {
        if (response.getCode() == 12) {// 发送验证码返回
            ResponseMsg responseMsg = (ResponseMsg) response.getData();

            // A null payload leaves no server message to show, so a fixed failure text is used
            // instead.
            if (responseMsg != null) {
                Toast.makeText(SetEmailActivity.this, responseMsg.getMsg(), Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(SetEmailActivity.this, "验证码发送失败", Toast.LENGTH_SHORT).show();
            }
        } else if (response.getCode() == 21) {// 绑定/更换 邮箱返回，最终结果
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            ResponseMsg responseMsg = (ResponseMsg) response.getData();

            if (responseMsg != null) {
                Toast.makeText(SetEmailActivity.this, responseMsg.getMsg(), Toast.LENGTH_LONG).show();
                // A success value of 0 closes the screen; any other value keeps it open with the
                // server's message shown, so the user can try again.
                if (responseMsg.getSuccess() == 0) {
                    finish();
                }
            } else {
                Toast.makeText(SetEmailActivity.this, "设置邮箱失败", Toast.LENGTH_SHORT).show();

            }
        } else if (response.getCode() == 10) {// 校验返回
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            ResponseMsg responseMsg = (ResponseMsg) response.getData();

            if (responseMsg != null) {
                Toast.makeText(SetEmailActivity.this, responseMsg.getMsg(), Toast.LENGTH_SHORT).show();
                if (responseMsg.getSuccess() == 0) {// 校验成功，修改邮箱时携带原邮箱跳转设置新邮箱
                    if (mode == 1) {
                        // The new instance runs in mode 2 with the old address, so its sends use
                        // type 1 and its validation checks the newly typed text; this screen is
                        // not finished and stays beneath it.
                        Intent intent = new Intent(this, SetEmailActivity.class);
                        intent.putExtra("settings_email", 2);
                        intent.putExtra("settings_email_value", emailValue);
                        startActivity(intent);
                    }
                }
            } else {
                if (mode == 1) {
                    Toast.makeText(SetEmailActivity.this, "修改邮箱验证码校验失败", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(SetEmailActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Replaces the previous dialog reference on every resume, so the handlers always act on
        // the latest one.
        progressDialog = new ProgressDialog(this);
    }

}
