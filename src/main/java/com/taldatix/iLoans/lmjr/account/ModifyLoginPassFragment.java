/*
 * Changes the login password when the user knows the current one. onCreateView builds the shared
 * password form and makes the fragment the click listener. onClick sends the submit button to
 * submitResetPassword, which checks all three fields and queues a UserJobs.ResetLoginPass job with
 * both passwords Base64-encoded. The reply comes back as a job event with code 9. The main-thread
 * handlers then close the progress dialog and toast the server message. On success (getSuccess()
 * == 0) they drop the cached account, clear AppContent.instance and hand over to LoginActivity.
 */
package com.taldatix.iLoans.lmjr.account;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.taldatix.iLoans.lmjr.AppContent;
import com.taldatix.iLoans.lmjr.R;
import com.taldatix.iLoans.lmjr.activity.user.LoginActivity;
import com.taldatix.iLoans.agreement.CacheUtils;
import com.taldatix.iLoans.lmjr.bean.Account;
import com.taldatix.iLoans.lmjr.bean.ResponseMsg;
import com.taldatix.iLoans.lmjr.home.BaseFragment;
import com.taldatix.iLoans.lmjr.job.JobResults.JobError;
import com.taldatix.iLoans.lmjr.job.JobResults.JobResponse;
import com.taldatix.iLoans.lmjr.job.UserJobs;
import com.taldatix.iLoans.lmjr.net.ApiUrls;
import com.taldatix.lib.util.DrawableUtil;
import com.taldatix.lib.util.Logger;
import com.taldatix.lib.util.NetworkUtil;

public class ModifyLoginPassFragment extends BaseFragment {

    private LinearLayout contentLayout;
    private AutoCompleteTextView originPassView;
    private AutoCompleteTextView newPassView;
    private AutoCompleteTextView confirmPassView;

    /**
     * Created in onCreateView, and created again in submitResetPassword if still null. The
     * handlers dismiss it only while it is showing, so an event that arrives after it has closed
     * does nothing to it.
     */
    private ProgressDialog progressDialog;

    /**
     * Runs every check before it decides, so each failing field shows its own error at once rather
     * than only the first one found.
     */
    private void submitResetPassword(){
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
        }

        // Clears the errors from the previous attempt, so only this attempt's failures stay
        // marked.
        originPassView.setError(null);
        newPassView.setError(null);
        confirmPassView.setError(null);

        String originPass = originPassView.getText().toString();
        String newPass = newPassView.getText().toString();
        String confirmPass = confirmPassView.getText().toString();

        boolean cancel = false;
        View focusView = null;

        // An empty field gets the empty message. Otherwise matches() must cover the whole text.
        // Because \w already includes letters, the pattern accepts 6 to 20 ASCII letters, digits
        // or underscores: "abc_12" passes, "abc12" (5 characters) fails, and "abc-123" (hyphen)
        // fails.
        if (TextUtils.isEmpty(originPass)) {
            originPassView.setError(getString(R.string.error_field_password_empty));
            focusView = originPassView;
            cancel = true;
        } else if (!originPass.matches("^([a-zA-Z]|\\w){6,20}")) {
            originPassView.setError(getString(R.string.error_field_password_format));
            focusView = originPassView;
            cancel = true;
        }

        if (TextUtils.isEmpty(newPass)) {
            newPassView.setError(getString(R.string.error_field_password_empty));
            focusView = newPassView;
            cancel = true;
        } else if (!newPass.matches("^([a-zA-Z]|\\w){6,20}")) {
            newPassView.setError(getString(R.string.error_field_password_format));
            focusView = newPassView;
            cancel = true;
        }

        // Runs after the format check, so its message replaces the format message on the same
        // field. For example, with both fields "abc", the new field ends up showing the repeat
        // message rather than the format one.
        if(!TextUtils.isEmpty(newPass)){
            if (newPass.equals(originPass)) {
                newPassView.setError("新登录密码不能与原密码重复");
                focusView = newPassView;
                cancel = true;
            }
        }

        // Also fails when both the new and confirm fields are empty, since the empty test comes
        // first.
        if (TextUtils.isEmpty(confirmPass) || !confirmPass.equals(newPass)) {
            confirmPassView.setError(getString(R.string.error_field_confirm_password));
            focusView = confirmPassView;
            cancel = true;
        }

        // Each failing check overwrites focusView, so focus lands on the last failing field in the
        // order original, new, confirm. Empty original plus a mismatched confirm focuses the
        // confirm field. cancel is only true after focusView has been set, so it is never null
        // here.
        if(cancel){
            focusView.requestFocus();
        }else{
            // When offline, the user only gets a toast: no dialog is shown and no job is queued.
            if (NetworkUtil.isNetworkAvailable(getActivity())) {
                progressDialog.setTitle("正在设置...");
                progressDialog.show();
                // Base64.DEFAULT ends each encoded value with a line break, and getBytes() uses
                // the platform default charset. The third argument is 4 here;
                // ResetLoginPassFragment passes its reset key and 3 instead.
                UserJobs.ResetLoginPass resetPass = new UserJobs.ResetLoginPass(Base64.encodeToString(originPass.getBytes(), Base64.DEFAULT),
                        Base64.encodeToString(newPass.getBytes(), Base64.DEFAULT), 4);
                // The job result is not returned here. It arrives later through the
                // onEventMainThread handlers under code 9.
                AppContent.getInstance().getJobManager().addJobInBackground(resetPass);
            } else {
                Toast.makeText(getActivity(), "请先连接网络", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);

        switch (view.getId()) {
            case R.id.forward:
                getFragmentManager().popBackStack();
                break;
            case R.id.btn_submit:
                submitResetPassword();
                break;
            case R.id.forgot_password:
                // LoginActivity receives the int extra "login" set to 2.
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                intent.putExtra("login", 2);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the same layout as the trade-password and reset-password pages. The title, hints
        // and drawables set below make it the login-password form.
        View root = inflater.inflate(R.layout.fragment_modify_trade_pass, container, false);
        ImageView imgForward = (ImageView) root.findViewById(R.id.forward);
        TextView tvTitle = (TextView) root.findViewById(R.id.title);
        imgForward.setImageResource(R.mipmap.ic_forward);
        tvTitle.setText("修改登录密码");

        contentLayout = (LinearLayout) root.findViewById(R.id.content_layout);
        originPassView = (AutoCompleteTextView) root.findViewById(R.id.origin_pass);
        newPassView = (AutoCompleteTextView) root.findViewById(R.id.new_pass);
        confirmPassView = (AutoCompleteTextView) root.findViewById(R.id.confirm_pass);
        Button confirmButton = (Button) root.findViewById(R.id.btn_submit) ;
        TextView forgotPassView = (TextView) root.findViewById(R.id.forgot_password);

        // Each field gets the result of its own getDrawableCompat call rather than one shared
        // drawable object.
        Drawable drawable = DrawableUtil.getDrawableCompat(getActivity(), R.drawable.btn_edit_password);
        DrawableUtil.setCompoundDrawablesCompat(getActivity(), originPassView, drawable, null, null, null);
        originPassView.setHint(R.string.login_pass);
        drawable = DrawableUtil.getDrawableCompat(getActivity(), R.drawable.btn_edit_password);
        DrawableUtil.setCompoundDrawablesCompat(getActivity(), newPassView, drawable, null, null, null);
        drawable = DrawableUtil.getDrawableCompat(getActivity(), R.drawable.btn_edit_password);
        DrawableUtil.setCompoundDrawablesCompat(getActivity(), confirmPassView, drawable, null, null, null);
        newPassView.setHint(R.string.new_login_pass);
        confirmPassView.setHint(R.string.confirm_login_pass);
        forgotPassView.setText(getString(R.string.forgot_login_password) + "?");

        // All three views share this fragment as their listener, and onClick tells them apart by
        // view id.
        imgForward.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        forgotPassView.setOnClickListener(this);

        // Runs each time the view is built, so the dialog is always bound to the current activity.
        progressDialog = new ProgressDialog(getActivity());

        return root;
    }

    /**
     * Only code 9 is handled. Error events from jobs with other codes pass through untouched.
     */
    public void onEventMainThread(JobError event) {
        if (event.getCode() == 9) {
            Toast.makeText(getActivity(), "网络请求失败", Toast.LENGTH_SHORT).show();
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Code 9 is also what ResetLoginPassFragment listens for, so whichever of the two is
     * subscribed reacts to that reply.
     */
    public void onEventMainThread(JobResponse response) {
        if (response.getCode() == 9) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // Null data is treated as a network failure in the else branch below, and no
            // navigation happens.
            ResponseMsg msg = (ResponseMsg) response.getData();
            Logger.logLong("reset pass:" + msg);
            if (msg != null) {
                Toast.makeText(getActivity(), msg.getMsg(), Toast.LENGTH_SHORT).show();
                if (msg.getSuccess() == 0) {
                    // 清除保存的账户并重新登录
                    Account userAccount = CacheUtils.getAccount(ApiUrls.currentUser);
                    if(userAccount!=null){
                        userAccount.delete();
                    }

                    // AppContent.instance is cleared before LoginActivity starts, and the host
                    // activity is finished afterwards so back does not return here.
                    AppContent.instance = false;
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);

                    if (getActivity() != null)
                        getActivity().finish();
                }
            } else {
                Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
