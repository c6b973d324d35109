/*
 * Runs the forgotten-login-password screen: the user enters a phone number, asks for an SMS code,
 * then enters that code and the last four ID-card characters before submitting. A single tip
 * TextView is moved next to whichever field gains focus by onFocusChange, which also records
 * focusedView. The validators rewrite that tip and move focus, and onTextChanged reruns them while
 * the user types. Asking for a code and submitting both queue a UserJobs.CheckCodeJob on the
 * shared job manager, and the onEventMainThread handlers react by job code, switching to
 * ResetLoginPassFragment when code 20 reports success 0.
 */
package com.taldatix.iLoans.lmjr.account;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public class ForgotLoginPassFragment extends BaseFragment implements
		View.OnFocusChangeListener, TextWatcher{

	private AutoCompleteTextView phoneInput;
	private AutoCompleteTextView checkCodeInput;
	private AutoCompleteTextView idCardInput;
	/**
	 * Not private because PhoneEditorActionListener reads it directly to simulate a click.
	 */
	CountDownButton freeCodeButton;
	private ProgressDialog progressDialog;
	/**
	 * Last field that gained focus, set only in onFocusChange; submitCheckCode refocuses it and
	 * onTextChanged uses it to pick a validator.
	 */
	private View focusedView;
	/**
	 * One hint line shared by all three fields; onFocusChange inserts it into contentLayout beside
	 * the focused field and the validators overwrite its text.
	 */
	private TextView tipView;
	private LinearLayout contentLayout;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater
				.inflate(R.layout.fragment_forgot, container, false);
		ImageView forward = (ImageView) view.findViewById(R.id.forward);
		TextView viewById = (TextView) view.findViewById(R.id.title);
		forward.setImageResource(R.mipmap.ic_forward);
		viewById.setText("忘记登录密码");
		phoneInput = (AutoCompleteTextView) view.findViewById(R.id.phone);
		checkCodeInput = (AutoCompleteTextView) view
				.findViewById(R.id.check_code);
		idCardInput = (AutoCompleteTextView) view.findViewById(R.id.id_card);
		freeCodeButton = (CountDownButton) view
				.findViewById(R.id.free_access_code);
		Button nextButton = (Button) view.findViewById(R.id.btn_next);
		contentLayout = (LinearLayout) view.findViewById(R.id.content_layout);
		forward.setOnClickListener(this);
		freeCodeButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		checkCodeInput.setOnFocusChangeListener(this);
		phoneInput.setOnFocusChangeListener(this);
		idCardInput.setOnFocusChangeListener(this);

		checkCodeInput.addTextChangedListener(this);
		phoneInput.addTextChangedListener(this);
		idCardInput.addTextChangedListener(this);

		progressDialog = new ProgressDialog(getActivity());
		// Inflated with no parent so that onFocusChange can attach it to contentLayout itself.
		tipView = (TextView) LayoutInflater.from(getActivity()).inflate(
				R.layout.simple_text_item6, null);
		// The keyboard Go action on the phone field asks for a code, and Done on the ID field
		// presses the next button.
		phoneInput
				.setOnEditorActionListener(new PhoneEditorActionListener(this));
		idCardInput.setOnEditorActionListener(new IdCardEditorActionListener(this,nextButton));
		return view;
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.forward:
			// More than one back-stack entry means popping reveals an earlier fragment; otherwise
			// the activity is closed.
			if (getFragmentManager().getBackStackEntryCount() > 1) {
				getFragmentManager().popBackStack();
			} else {
				getActivity().finish();
			}
			break;
		case R.id.free_access_code:
			requestFreeCode();
			break;
		case R.id.btn_next:
			submitCheckCode();
			break;
		}
	}

	/**
	 * Validation stops at the first field that fails. Each may move focus, which updates
	 * focusedView through onFocusChange.
	 */
	private void submitCheckCode() {
		// The else-if chain leaves errorCount at 0 or 1.
		int errorCount = 0;
		if (!validatePhone()) {
			errorCount++;
		} else if (!validateCheckCode()) {
			errorCount++;
		} else if (!validateIdCard()) {
			errorCount++;
		}
		if (errorCount > 0) {
			focusedView.requestFocus();
		} else {
			if (NetworkUtil.isNetworkAvailable(getActivity())) {
				// Sends all three inputs, while requestFreeCode queues the same job type with only
				// the phone.
				UserJobs.CheckCodeJob checkCodeJob = new UserJobs.CheckCodeJob(phoneInput
						.getText().toString(), idCardInput.getText().toString(),
						checkCodeInput.getText().toString());
				AppContent.getInstance().getJobManager().addJob(checkCodeJob);
			} else {
				Toast.makeText(getActivity(), "请先连接网络", Toast.LENGTH_SHORT)
						.show();
			}
		}
	}

	private boolean validatePhone() {
		boolean flag = false;
		String Phone = phoneInput.getText().toString();
		if (TextUtils.isEmpty(Phone)) {
			tipView.setText(getString(R.string.error_field_phone_empty));
			phoneInput.requestFocus();
		} else if (!Phone.matches("^[1][345678][0-9]{9}$")) {
			tipView.setText(getString(R.string.error_field_phone_format));
			phoneInput.requestFocus();
		} else {
			tipView.setText("手机号码格式正确");
			flag = true;
		}
		return flag;
	}

	private boolean validateCheckCode() {
		boolean flag = false;
		String checkCode = checkCodeInput.getText().toString();
		if (TextUtils.isEmpty(checkCode)) {
			tipView.setText(getString(R.string.error_field_check_code_empty));
			checkCodeInput.requestFocus();
		} else if (!checkCode.matches("[0-9]{6}")) {
			tipView.setText(getString(R.string.error_field_check_code));
			checkCodeInput.requestFocus();
		} else {
			tipView.setText("验证码正确");
			flag = true;
			// Because onTextChanged calls this while the code field has focus, typing the sixth
			// valid digit moves the cursor on to the ID field.
			idCardInput.requestFocus();
		}
		return flag;
	}

	private boolean validateIdCard() {
		boolean flag = false;
		String idCard = idCardInput.getText().toString();
		// Length is counted after trimming, so " 1234 " passes and so does 0000, the value the
		// hint offers; 123 and 12345 fail.
		if (TextUtils.isEmpty(idCard) || idCard.trim().length() != 4) {
			tipView.setText(getString(R.string.error_field_id_card));
			idCardInput.requestFocus();
		} else {
			tipView.setText("证件号格式正确");
			flag = true;
			idCardInput.requestFocus();

		}
		return flag;
	}

	private void requestFreeCode() {
		if (!validatePhone()) {
			// A bad phone only shakes the tip, whose error text validatePhone has already set.
			tipView.startAnimation(AnimationUtils.loadAnimation(getActivity(),
					R.anim.shake_anim));
		} else {
			if (!NetworkUtil.isNetworkAvailable(getActivity())) {
				Toast.makeText(getActivity(), "请先连接网络", Toast.LENGTH_SHORT)
						.show();
			} else {
				// The countdown starts as soon as the request is queued, whatever the job later
				// returns.
				freeCodeButton.startCountDown();
				UserJobs.CheckCodeJob checkCodeJob = new UserJobs.CheckCodeJob(phoneInput
						.getText().toString(), null, null);
				AppContent.getInstance().getJobManager().addJob(checkCodeJob);
			}
		}
	}

	public void onEventMainThread(JobResults.JobError jobError) {
		// Codes 5 and 20 both show the same failure toast; any other code is ignored.
		if (jobError.getCode() == 5) {
			Toast.makeText(getActivity(), "网络请求失败", Toast.LENGTH_SHORT).show();
		} else if (jobError.getCode() == 20) {
			Toast.makeText(getActivity(), "网络请求失败", Toast.LENGTH_SHORT).show();
		}
	}

	public void onEventMainThread(JobResults.JobResponse jobResponse) {
		// Code 5 shows the server message both as a toast and in the tip, and returns focus to the
		// code field.
		if (jobResponse.getCode() == 5) {
			ResponseMsg responseMsg = (ResponseMsg) jobResponse.getData();
			if (responseMsg != null) {
				Toast.makeText(getActivity(), responseMsg.getMsg(),
						Toast.LENGTH_SHORT).show();
				tipView.setText(responseMsg.getMsg());
				checkCodeInput.requestFocus();
			}
		} else if (jobResponse.getCode() == 20) {
			ResponseMsg responseMsg = (ResponseMsg) jobResponse.getData();
			if (responseMsg != null) {
				Toast.makeText(getActivity(), responseMsg.getMsg(),
						Toast.LENGTH_SHORT).show();
				// Only a getSuccess() of 0 moves on, and the phone number is passed to
				// ResetLoginPassFragment under the reset_or_modify_login_pass key.
				if (responseMsg.getSuccess() == 0) {
					BaseFragment f = new ResetLoginPassFragment();
					Bundle bundle = new Bundle();
					bundle.putString("reset_or_modify_login_pass",
							phoneInput.getText().toString());
					f.setArguments(bundle);
					((LoginActivity) getActivity()).switchFragment(f, 4);
				}
			}
		}
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		switch (view.getId()) {
		case R.id.phone:
			if (hasFocus) {
				focusedView = phoneInput;
				tipView.setText("请输入有效的手机号码，我们将进行短信验证");
				// The tip can have only one parent, and addView throws if it is still attached, so
				// it is removed whenever a field loses focus; indexes 1, 2 and 3 place it at a
				// fixed slot for each field.
				contentLayout.addView(tipView, 1);
			} else {
				contentLayout.removeViewInLayout(tipView);
			}
			break;
		case R.id.check_code:
			if (hasFocus) {
				focusedView = checkCodeInput;
				tipView.setText("请填写您本人的手机号，然后点击“免费获取”验证您的手机");
				contentLayout.addView(tipView, 2);
			} else {
				contentLayout.removeViewInLayout(tipView);
			}
			break;
		case R.id.id_card:
			if (hasFocus) {
				focusedView = idCardInput;
				tipView.setText("请输入您身份证后四位，未认证可填写四个0000");
				contentLayout.addView(tipView, 3);
			} else {
				contentLayout.removeViewInLayout(tipView);
			}
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Focusing the phone field on every resume makes onFocusChange set focusedView and show
		// the tip before any submit can run.
		phoneInput.requestFocus();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// The validator is chosen by focusedView, not by which field changed; edits to the phone
		// field run no check while typing.
		if (focusedView == phoneInput) {

		} else if (focusedView == checkCodeInput) {
			validateCheckCode();
		} else if (focusedView == idCardInput) {
			validateIdCard();
		}
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

}
