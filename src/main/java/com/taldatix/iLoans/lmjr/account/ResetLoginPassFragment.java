/*
 * Sets a new login password without the current one, sending instead a reset key taken from the
 * fragment arguments. It reuses the modify form and hides both the original-password field and the
 * forgot link. Submission validates the new and confirm fields and queues UserJobs.ResetLoginPass
 * with the key, the Base64 password and 3. The job reply with code 9 closes the dialog and toasts
 * the message. On success it deletes the cached account and restarts at LoginActivity.
 */
package com.taldatix.iLoans.lmjr.account;

import android.app.ProgressDialog;
import android.content.Intent;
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
import com.taldatix.iLoans.lmjr.bean.Account;
import com.taldatix.iLoans.lmjr.bean.ResponseMsg;
import com.taldatix.iLoans.lmjr.home.BaseFragment;
import com.taldatix.iLoans.lmjr.job.JobResults;
import com.taldatix.iLoans.lmjr.job.UserJobs;
import com.taldatix.iLoans.lmjr.net.ApiUrls;
import com.taldatix.iLoans.agreement.CacheUtils;
import com.taldatix.lib.util.DrawableUtil;
import com.taldatix.lib.util.NetworkUtil;

// 重置登录密码
public class ResetLoginPassFragment extends BaseFragment {

	private AutoCompleteTextView originPassView;
	private AutoCompleteTextView newPassView;
	private AutoCompleteTextView confirmPassView;
	private LinearLayout contentLayout;
	private ProgressDialog progressDialog;
	
	// 重置登录密码时提交的key
	private String resetKey;
	
	/**
	 * resetKey is read from the arguments each time the view is built. It stays null when there
	 * are no arguments or no "reset_or_modify_login_pass" entry.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
		
		View view = inflater.inflate(R.layout.fragment_modify_trade_pass, container, false);
		// 从参数里面获取key
		resetKey =  getArguments() != null ? getArguments().getString("reset_or_modify_login_pass", null) : null;
		ImageView back = (ImageView) view.findViewById(R.id.forward);
		TextView title = (TextView) view.findViewById(R.id.title);
		back.setImageResource(R.mipmap.ic_forward);
		title.setText("重置登录密码");
		
		contentLayout = (LinearLayout) view.findViewById(R.id.content_layout);
		originPassView = (AutoCompleteTextView) view.findViewById(R.id.origin_pass);
		newPassView = (AutoCompleteTextView) view.findViewById(R.id.new_pass);
		confirmPassView = (AutoCompleteTextView) view.findViewById(R.id.confirm_pass);
		Button submitButton = (Button) view.findViewById(R.id.btn_submit);
		TextView forgetPassBtn = (TextView) view.findViewById(R.id.forgot_password);
		// The original-password field is hidden because the reset key takes its place in the
		// request.
		originPassView.setVisibility(View.GONE);
		DrawableUtil.setCompoundDrawablesCompat(getActivity(), newPassView, DrawableUtil.getDrawableCompat(getActivity(), R.drawable.btn_edit_password), null, null, null);
		DrawableUtil.setCompoundDrawablesCompat(getActivity(), confirmPassView, DrawableUtil.getDrawableCompat(getActivity(), R.drawable.btn_edit_password), null, null, null);
		newPassView.setHint(R.string.new_login_pass);
		confirmPassView.setHint(R.string.confirm_login_pass);
		forgetPassBtn.setVisibility(View.GONE);
		back.setOnClickListener(this);
		submitButton.setOnClickListener(this);

		// Built with the view, and created again lazily in submitNewPassword if it is missing.
		progressDialog = new ProgressDialog(getActivity());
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
			// 提交新密码进行重置
			submitNewPassword();
		default:
			break;
		}
	}

	/**
	 * 提交新密码进行重置
	 */
	private void submitNewPassword() {

		if (progressDialog == null) progressDialog = new ProgressDialog(getActivity());

		boolean cancel = false;
		View focusView = null;
		newPassView.setError(null);
		confirmPassView.setError(null);
		// The new password must be 6 to 20 ASCII letters, digits or underscores, the same rule as
		// the modify form. For example, "pass_01" passes and "pass" fails.
		String newPass = newPassView.getText().toString();
		String confirmPass = confirmPassView.getText().toString();

		// 检测新密码
		if (TextUtils.isEmpty(newPass)) {
			newPassView.setError(getString(R.string.error_field_password_empty));
			focusView = newPassView;
			cancel = true;
		} else if (!newPass.matches("^([a-zA-Z]|\\w){6,20}")) {
			newPassView.setError(getString(R.string.error_field_password_format));
			focusView = newPassView;
			cancel = true;
		}

		// 检测确认密码
		if (TextUtils.isEmpty(confirmPass) || !confirmPass.equals(newPass)) {
			// This check runs last, so whenever the confirm field fails, focus goes there even if
			// the new field failed too.
			confirmPassView.setError(getString(R.string.error_field_confirm_password));
			focusView = confirmPassView;
			cancel = true;
		}


		if (cancel) {
			// There was an error; don't attempt request and focus the
			// form field with an error.
			focusView.requestFocus();
			// Returns before any network check, so a form with errors never shows the dialog.
			return;
		}

		if (NetworkUtil.isNetworkAvailable(getActivity())) {
			progressDialog.setTitle("正在设置...");
			progressDialog.show();
			// resetKey goes in unchanged, so it is null when the arguments lacked it. The new
			// password is Base64.DEFAULT-encoded and ends in a line break.
			UserJobs.ResetLoginPass job = new UserJobs.ResetLoginPass(resetKey, Base64.encodeToString(newPass.getBytes(), Base64.DEFAULT), 3);
			// Queued with addJob, where the modify form uses addJobInBackground. The reply comes
			// back through the code-9 handlers.
			AppContent.getInstance().getJobManager().addJob(job);
		} else {
			Toast.makeText(getActivity(), "请先连接网络", Toast.LENGTH_SHORT).show();
		}

	}
	
	// 重置成功，需要重新登录
	public void onEventMainThread(JobResults.JobResponse jobResponse) {

		// Replies with any other code are ignored, so replies to other jobs in the same activity
		// leave this page alone.
		if (jobResponse.getCode() == 9) {

			if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();

			ResponseMsg msg = (ResponseMsg) jobResponse.getData();
			if (msg != null) {
				Toast.makeText(getActivity(), msg.getMsg(), Toast.LENGTH_SHORT).show();

				if (msg.getSuccess() == 0) {
					// accountKey and ModifyLoginPassFragment's currentUser are the same URL, so
					// both pages clear the same cached account.
					Account user = CacheUtils.getAccount(ApiUrls.accountKey);
					if (user != null) user.delete();
					AppContent.instance = false;
					startActivity(new Intent(getActivity(), LoginActivity.class));
					if(getActivity()!=null){getActivity().finish();}
				}

			} else {
				// Null reply data gets the request-failed toast and no navigation happens.
				Toast.makeText(getActivity(), "网络请求失败", Toast.LENGTH_SHORT).show();
			}

		}
		
	}
	
	// 重置失败
	public void onEventMainThread(JobResults.JobError error) {

		// Closes the dialog only for code 9. Failures of other jobs leave it showing.
		if (error.getCode() == 9) {
			Toast.makeText(getActivity(), "网络请求失败", Toast.LENGTH_SHORT).show();
			if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
		}
	}
	
}
