/*
 * Login screen that validates the username and password, queues a LoginJob with the Base64-encoded
 * password, and handles the code 1 reply in the onEventMainThread handlers. On success it sets
 * AppContent.instance, clears CacheUtils and adds the username to the "user" string-set preference
 * that feeds the username autocomplete. It then starts LoadUserInfoTask on a new thread and opens
 * MainActivity unless AppContent.activities already holds one, and finishes the host.
 * LoginEditorListener, LoadUserInfoTask and PushRegisterCallback each keep this fragment and use
 * its package-private loginButton, usernameView or registerPush.
 */
package com.taldatix.iLoans.lmjr.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.message.PushAgent;
import com.taldatix.iLoans.lmjr.AppContent;
import com.taldatix.iLoans.lmjr.R;
import com.taldatix.iLoans.lmjr.activity.MainActivity;
import com.taldatix.iLoans.lmjr.activity.user.LoginActivity;
import com.taldatix.iLoans.agreement.CacheUtils;
import com.taldatix.iLoans.lmjr.bean.Account;
import com.taldatix.iLoans.lmjr.bean.ResponseMsg;
import com.taldatix.iLoans.lmjr.home.BaseFragment;
import com.taldatix.iLoans.lmjr.job.JobResults.JobError;
import com.taldatix.iLoans.lmjr.job.JobResults.JobResponse;
import com.taldatix.iLoans.lmjr.job.UserJobs;
import com.taldatix.lib.util.ClickFilter;
import com.taldatix.lib.util.Logger;
import com.taldatix.lib.util.NetworkUtil;
import com.taldatix.lib.util.PreferenceUtil;
import com.taldatix.lib.view.ProgressDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LoginFragment extends BaseFragment {

    private static String LOGIN_KEY = "login";

    /**
     * Created lazily in attemptLogin; it gets the username and encoded password only when a
     * request is actually sent.
     */
    private Account account;
    private ImageView avatarView;
    /**
     * Package-private because LoginEditorListener clicks it.
     */
    Button loginButton;
    /**
     * Package-private because PushRegisterCallback reads its text when a registration id arrives.
     */
    AutoCompleteTextView usernameView;
    private AutoCompleteTextView passwordView;

    private ProgressDialog progressDialog;

    /**
     * Usernames that logged in before, loaded from the "user" preference; null until one is
     * stored, then added to and written back after each successful login.
     */
    private Set<String> savedUsers;

    /**
     * Copy of savedUsers that backs the autocomplete adapter; it is filled only in onCreateView.
     */
    private List<String> userList;

    private boolean passwordVisible;
    private ImageButton showPasswordButton;
    private ImageButton cleanUsernameButton;

    private void attemptLogin() {

        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
        }

        // Clears errors left from an earlier attempt before revalidating.
        usernameView.setError(null);
        passwordView.setError(null);

        String username = usernameView.getText().toString();
        String userPass = passwordView.getText().toString();

        boolean cancel = false;
        View focusView = null;

        // The password is checked before the username, and each failed check overwrites focusView.
        // For example, an empty username with the password "a b" flags both fields, but focus
        // lands on the username.
        if (TextUtils.isEmpty(userPass)) {
            passwordView.setError(getString(R.string.error_field_password_empty));
            focusView = passwordView;
            cancel = true;
        } else if (userPass.contains(" ")) {
            passwordView.setError("密码不能包含空格");
            focusView = passwordView;
            cancel = true;
        }

        if (TextUtils.isEmpty(username)) {
            usernameView.setError(getString(R.string.error_field_username_empty));
            focusView = usernameView;
            cancel = true;
        } else if (username.contains(" ")) {
            usernameView.setError("用户名不能包含空格");
            focusView = usernameView;
            cancel = true;
        }

        // The Account is created even when validation fails, so later attempts reuse the same
        // object.
        if (account == null)
            account = new Account();


        if (cancel) {
            focusView.requestFocus();
        } else {
            if (NetworkUtil.isNetworkAvailable(getActivity())) {
                // The dialog starts only when a request goes out; the code 1 handlers dismiss it.
                progressDialog.start("正在登录...");
                account.setUserName(username);
                // getBytes() uses the platform default charset, and the same Base64 text is stored
                // on the account and sent with the job; without NO_WRAP the encoded text carries
                // line terminators.
                account.setPassword(Base64.encodeToString(userPass.getBytes(), Base64.DEFAULT));
                UserJobs.LoginJob loginJob = new UserJobs.LoginJob(username, Base64.encodeToString(userPass.getBytes(), Base64.DEFAULT));
                AppContent.getInstance().getJobManager().addJobInBackground(loginJob);
            } else {
                Toast.makeText(getActivity(), "请先连接网络", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void loadUserInfo() {
        // Moves the push registration and user-info requests off the main thread.
        new Thread(new LoadUserInfoTask(this)).start();
    }

    final void registerPush() {
        PushAgent mPushAgent = PushAgent.getInstance(AppContent.getInstance());
        // Disables and then re-enables the push agent, passing PushRegisterCallback, which
        // receives the registration id and sends it with the username.
        mPushAgent.disable();
        mPushAgent.enable(new PushRegisterCallback(this));
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btn_login:
                // ClickFilter drops rapid repeat taps on login before any validation runs.
                if(ClickFilter.isRapidClick())
                    return;
                attemptLogin();
                break;
            case R.id.forgot_password:
                // Navigation casts the host to LoginActivity, so this fragment must live in one.
                LoginActivity loginActivity = (LoginActivity) getActivity();
                loginActivity.switchFragment(new ForgotLoginPassFragment(), 2);
                break;
            case R.id.img_foward:
                getActivity().finish();
                break;
            case R.id.tv_register:
                LoginActivity activity = (LoginActivity) getActivity();
                activity.switchFragment(new RegisterFragment(), 1);
                break;
            case R.id.clean_username:
                usernameView.setText("");
                break;
            case R.id.show_password:
                // Switches between plain and masked password display; the button's selected state
                // follows passwordVisible.
                passwordVisible = !passwordVisible;
                showPasswordButton.setSelected(passwordVisible);
                if (passwordVisible) {
                    passwordView.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    passwordView.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_login, container, false);

        TextView tvRegister = (TextView) root.findViewById(R.id.tv_register);
        ImageView imgForward = (ImageView) root.findViewById(R.id.img_foward);
        avatarView = (ImageView) root.findViewById(R.id.avatar);
        usernameView = (AutoCompleteTextView) root.findViewById(R.id.username);
        passwordView = (AutoCompleteTextView) root.findViewById(R.id.password);

        loginButton = (Button) root.findViewById(R.id.btn_login);
        TextView tvForgotPass = (TextView) root.findViewById(R.id.forgot_password);
        cleanUsernameButton = (ImageButton) root.findViewById(R.id.clean_username);
        showPasswordButton = (ImageButton) root.findViewById(R.id.show_password);
        tvRegister.setOnClickListener(this);
        imgForward.setOnClickListener(this);
        // The avatar has this listener but no case in onClick, so its taps reach only
        // BaseFragment.onClick.
        avatarView.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        tvForgotPass.setOnClickListener(this);
        cleanUsernameButton.setOnClickListener(this);

        showPasswordButton.setOnClickListener(this);

        passwordView.setOnEditorActionListener(new LoginEditorListener(this));

        // The set may be null when no user has been saved, and then no adapter is attached.
        savedUsers = (Set<String>) PreferenceUtil.getStringSet2(getActivity(), "user");

        userList = new ArrayList<String>();
        if (savedUsers != null) {
            userList.addAll(savedUsers);
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, userList);
            usernameView.setAdapter(adapter);
            Logger.logLong(userList.toString());
        }

        return root;
    }

    public void onEventMainThread(JobError event) {
        // Only errors with code 1, the code the response handler also uses, are handled.
        if (event.getCode() == 1) {
            Toast.makeText(getActivity(), "网络请求失败", Toast.LENGTH_SHORT).show();
            if (progressDialog != null)
                progressDialog.dismiss();
        }
    }

    public void onEventMainThread(JobResponse response) {
        if (response.getCode() == 1) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            ResponseMsg msg = (ResponseMsg) response.getData();
            if (msg != null) {
                Toast.makeText(getActivity(), msg.getMsg(), Toast.LENGTH_SHORT).show();
                // Success needs a non-null msg with getSuccess() == 0; any other reply only shows
                // the server message.
                if (msg.getSuccess() == 0) {
                    AppContent.instance = true;
                    CacheUtils.clearAll();
                    boolean mainExists = false;
                    // activity列表中是否已包含MainActivity，若包含则不再启动
                    WeakReference<ArrayList<Activity>> mAcitivities = new WeakReference<>(AppContent.activities);
                    if (mAcitivities != null) {
                        ArrayList<Activity> activities = mAcitivities.get();
                        if (activities != null) {
                            for (Activity activity : activities) {
                                if (activity instanceof MainActivity) {
                                    mainExists = true;
                                    break;
                                }
                            }
                        }
                    }

                    // savedUsers is null when no preference existed; because it is a set, a
                    // repeated login with the same name adds no new entry.
                    if (savedUsers == null) {
                        savedUsers = new HashSet<String>();
                    }

                    // Stores the name as typed, while the push callback sends it lower-cased, so
                    // "User1" and "user1" are two entries here.
                    savedUsers.add(usernameView.getText().toString());

                    PreferenceUtil.putStringSet(AppContent.getInstance(), "user", savedUsers);

                    // Shows an extra tip when the host LoginActivity has isNewUser set.
                    if (((LoginActivity) getActivity()).isNewUser) {
                        String tip = "登录成功，建议先去设置手势密码";
                        Toast.makeText(getActivity(), tip, Toast.LENGTH_SHORT).show();
                    }

                    // The background task starts before the host finishes; it keeps this fragment
                    // and uses its activity for preference and network checks.
                    loadUserInfo();
                    if (!mainExists) {
                        Intent intent = new Intent(getActivity(), MainActivity.class);
                        startActivity(intent);
                    }
                    // Every success ends by finishing the login host, which leaves either the
                    // existing MainActivity or the one just started.
                    getActivity().finish();
                }
            } else {
                // msg is null on this branch, so the fixed fallback text is shown.
                String msgText = msg != null ? msg.getMsg() : "网络异常";
                Toast.makeText(getActivity(), msgText, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
