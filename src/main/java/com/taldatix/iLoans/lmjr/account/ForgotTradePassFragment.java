/*
 * Runs the forgotten-trade-password screen: it shows a masked phone number, takes a password and
 * an SMS code, and opens ModifyTradePassFragment once the server accepts the code. requestSendCode
 * checks the password and queues a UserJobs.TradeJob that carries it Base64-encoded.
 * submitTradePass checks both fields and queues a TradeJob that carries only the code; both jobs
 * use type 203. onResume fills the phone field and creates the progress dialog, which
 * submitTradePass shows and the code-17 handlers dismiss.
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
import com.taldatix.iLoans.agreement.CacheUtils;
import com.taldatix.iLoans.lmjr.home.BaseFragment;
import com.taldatix.iLoans.lmjr.job.JobResults;
import com.taldatix.iLoans.lmjr.job.UserJobs;
import com.taldatix.iLoans.lmjr.net.ApiUrls;
import com.taldatix.iLoans.lmjr.view.CountDownButton;
import com.taldatix.lib.util.MaskUtil;
import com.taldatix.lib.util.NetworkUtil;
import com.taldatix.tally.bean.User;

/**
 * 忘记交易密码
 * 
 */
public class ForgotTradePassFragment extends BaseFragment {

	private AutoCompleteTextView passwordInput;
	private AutoCompleteTextView checkCodeInput;
	private AutoCompleteTextView phoneInput;
	private CountDownButton sendCodeButton;
	/**
	 * Filled in onResume from the settings_trade_phone argument or the cached user, and used only
	 * to fill phoneInput.
	 */
	private String phoneNumber;
	/**
	 * Created lazily in onResume, which runs before any click can reach submitTradePass.
	 */
	private ProgressDialog progressDialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_forgot_trade_pass,
				container, false);
		ImageView forward = (ImageView) view.findViewById(R.id.forward);
		TextView viewById = (TextView) view.findViewById(R.id.title);
		forward.setImageResource(R.mipmap.ic_forward);
		viewById.setText("忘记交易密码");

		passwordInput = (AutoCompleteTextView) view
				.findViewById(R.id.login_pass);
		phoneInput = (AutoCompleteTextView) view.findViewById(R.id.phone);
		checkCodeInput = (AutoCompleteTextView) view
				.findViewById(R.id.check_code);
		sendCodeButton = (CountDownButton) view.findViewById(R.id.btn_send);
		Button nextButton = (Button) view.findViewById(R.id.btn_next);
		TextView forgetView = (TextView) view.findViewById(R.id.forgot_password);
		forgetView.setText(getString(R.string.forgot_trade_pass)+"?");

		forward.setOnClickListener(this);
		sendCodeButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		forgetView.setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.forward:

			if(getFragmentManager().getBackStackEntryCount() > 1) {
				getFragmentManager().popBackStack();
			}else {
				getActivity().finish();
			}

			break;
		case R.id.btn_send:
			requestSendCode();
			break;
		case R.id.btn_next:
			submitTradePass();
			break;
		}
	}

	private void submitTradePass() {
		int errorCount = 0;
		// Clearing the old errors first means a corrected field no longer shows a stale message.
		passwordInput.setError(null);
		checkCodeInput.setError(null);
		String password = passwordInput.getText().toString();
		String checkCode = checkCodeInput.getText().toString();
		// With matches(), the whole string must be 6 to 20 word characters (letters, digits,
		// underscore): abc_12 passes, abc12 is too short, and abc-123 fails on the hyphen.
		if (TextUtils.isEmpty(password)) {
			passwordInput.setError(getString(R.string.error_field_password_empty));
			passwordInput.requestFocus();
			errorCount++;
		} else if (!password.matches("^([a-zA-Z]|\\w){6,20}")) {
			passwordInput.setError(getString(R.string.error_field_password_format));
			passwordInput.requestFocus();
			errorCount++;
		}

		// Checked even when the password failed, so both errors can show at once; the later
		// requestFocus wins, which leaves focus on the code field.
		if (TextUtils.isEmpty(checkCode)) {
			checkCodeInput.setError(getString(R.string.error_field_check_code_empty));
			checkCodeInput.requestFocus();
			errorCount++;
		} else if (!checkCode.matches("[0-9]{6}")) {
			checkCodeInput.setError(getString(R.string.error_field_check_code));
			checkCodeInput.requestFocus();
			errorCount++;
		}
		if (errorCount == 0) {
			if (NetworkUtil.isNetworkAvailable(getActivity())) {
				// Shown only here; the code-17 handlers dismiss it whether the job fails or
				// returns.
				progressDialog.show();
				UserJobs.TradeJob tradeJob = new UserJobs.TradeJob(null,
						checkCodeInput.getText().toString(), 203);
				AppContent.getInstance().getJobManager().addJob(tradeJob);
			} else {
				Toast.makeText(getActivity(), "请先连接网络", Toast.LENGTH_SHORT).show();
			}
		}
	}

	private void requestSendCode() {
		// Applies the same password rule as submitTradePass before any code is requested.
		String password = passwordInput.getText().toString();
		if (TextUtils.isEmpty(password)) {
			passwordInput.setError(getString(R.string.error_field_password_empty));
			passwordInput.requestFocus();
		} else if (!password.matches("^([a-zA-Z]|\\w){6,20}")) {
			passwordInput.setError(getString(R.string.error_field_password_format));
			passwordInput.requestFocus();
		} else {
			if (!NetworkUtil.isNetworkAvailable(getActivity())) {
				Toast.makeText(getActivity(), "请先连接网络", Toast.LENGTH_SHORT)
						.show();
			} else {
				sendCodeButton.startCountDown();
				// The first argument carries the encoded password and the code slot is null, the
				// reverse of what submitTradePass sends.
				UserJobs.TradeJob tradeJob = new UserJobs.TradeJob(
						Base64.encodeToString((password).getBytes(),
								Base64.DEFAULT), null, 203);
				AppContent.getInstance().getJobManager().addJob(tradeJob);
			}

			Toast.makeText(getActivity(), "获取验证码", Toast.LENGTH_SHORT).show();
		}
	}

	public void onEventMainThread(JobResults.JobError jobError) {
		// Both codes show the same failure toast; only code 17 also closes the progress dialog
		// that submitTradePass opened.
		if (jobError.getCode() == 16) {
			Toast.makeText(getActivity(), "网络请求失败", Toast.LENGTH_SHORT).show();
		} else if (jobError.getCode() == 17) {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			Toast.makeText(getActivity(), "网络请求失败", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Code 16 only reports a message. Code 17 moves to ModifyTradePassFragment when getSuccess() is 0,
	 * and a null data object falls back to a fixed failure text.
	 */
	public void onEventMainThread(JobResults.JobResponse jobResponse) {
		if (jobResponse.getCode() == 16) {
			ResponseMsg responseMsg = (ResponseMsg) jobResponse.getData();
			if (responseMsg != null) {
				Toast.makeText(getActivity(), responseMsg.getMsg(),
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(
						getActivity(),
						responseMsg != null ? responseMsg.getMsg() : "验证码发送失败",
						Toast.LENGTH_SHORT).show();
			}
		} else if (jobResponse.getCode() == 17) {
			// The dialog is closed before the result is examined, so it goes away on success and
			// on failure alike.
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			ResponseMsg responseMsg = (ResponseMsg) jobResponse.getData();
			if (responseMsg != null) {
				Toast.makeText(getActivity(), responseMsg.getMsg(),
						Toast.LENGTH_SHORT).show();
				if (responseMsg.getSuccess() == 0) {
					((UserActivity) getActivity()).switchFragment(
							new ModifyTradePassFragment(),
							false);
				}
			} else {
				Toast.makeText(getActivity(),
						responseMsg != null ? responseMsg.getMsg() : "交易密码找回失败",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The argument takes precedence, the cached user's telephone is the fallback, and if both
		// are missing the result is an empty string.
		phoneNumber = getArguments() != null ? getArguments().getString("settings_trade_phone") : "";
		if (TextUtils.isEmpty(phoneNumber)) {
			User user = CacheUtils.getUser(ApiUrls.USER_INFO);
			phoneNumber = user != null ? user.getTelephone() : "";
		}
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(getActivity());
		}
		// An empty string still passes this check, while a null telephone from the cached user
		// leaves the field unchanged.
		if (phoneNumber != null) {
			phoneInput.setText(MaskUtil.maskString(phoneNumber, 3, 7));
		}
	}
}
