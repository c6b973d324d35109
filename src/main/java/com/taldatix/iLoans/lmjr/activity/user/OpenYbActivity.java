/*
 * Collects a real name and an ID card number and checks both on the device. When the network is
 * up, it sends them with the user name to the YbApi registration call. The user name comes from
 * the "userName" extra, or from the cached user if that extra is missing. The request runs as an
 * Rx chain: a loading action runs on the main thread at subscription, the request and the result
 * mapping run on new threads, and the final subscriber runs on the main thread.
 */
package com.taldatix.iLoans.lmjr.activity.user;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.taldatix.iLoans.lmjr.R;
import com.taldatix.iLoans.agreement.CacheUtils;
import com.taldatix.iLoans.lmjr.net.ApiUrls;
import com.taldatix.iLoans.lmjr.net.yb.YbApi;
import com.taldatix.lib.util.NetworkUtil;
import com.taldatix.tally.activity.BaseActivity;
import com.taldatix.tally.bean.User;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 用户资金托管开户页面
 */
public class OpenYbActivity extends BaseActivity implements View.OnClickListener {

    private AutoCompleteTextView realNameView;
    private AutoCompleteTextView idCardView;

    ProgressDialog progressDialog;

    private String userName;

    private void submitRegistration() {
        // Reset errors.
        realNameView.setError(null);
        // Both errors are cleared first, so only problems from this attempt are shown.
        idCardView.setError(null);

        // Store values at the time of the submit.
        String realName = realNameView.getText().toString();
        String idCard = idCardView.getText().toString();
        // Counts failed fields; every check runs so both fields can show errors at once, and the
        // request is sent only when the count is zero.
        int errorAmount = 0;

        if (TextUtils.isEmpty(realName)) {
            realNameView.setError(getString(R.string.error_field_username_empty));
            realNameView.requestFocus();
            errorAmount++;
        }
        // Eighteen characters need 17 digits plus a final digit or letter, fifteen need all
        // digits, and any other length fails; for example 17 digits followed by "X" passes, while
        // 16 digits fails on length. When both fields fail, focus ends on the ID field because it
        // asks for focus last.
        if (TextUtils.isEmpty(idCard)) {
            idCardView.setError("输入身份证不能未空");
            idCardView.requestFocus();
            errorAmount++;
        } else if (idCard.length() == 18) {
            if (!idCard.matches("^[0-9]{17}[A-Za-z0-9]$")) {
                idCardView.setError("身份证位数不对");
                idCardView.requestFocus();
                errorAmount++;
            }
        } else if (idCard.length() == 15) {
            if (!idCard.matches("^[0-9]{14}[0-9]$")) {
                idCardView.setError("身份证位数不对");
                idCardView.requestFocus();
                errorAmount++;
            }
        } else {
            idCardView.setError("身份证位数不对");
            idCardView.requestFocus();
            errorAmount++;
        }

        if (errorAmount == 0) {
            if (NetworkUtil.isNetworkAvailable(this)) {
                // The first subscribeOn runs the request on a new thread, while the later
                // subscribeOn makes doOnSubscribe show loading on the main thread; map runs on
                // another new thread and the subscriber on the main thread. userName may be null
                // here if neither source supplied one.
                YbApi.register(userName, realName, idCard)
                        .subscribeOn(Schedulers.newThread())
                        .doOnSubscribe(new ShowLoadingAction(this))
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .observeOn(Schedulers.newThread())
                        .map(new RegisterResultFunc(this))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new YbResultSubscriber(this));
            } else {
                Toast.makeText(this, "请先连接网络", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.forward) {
            finish();
        } else if (v.getId() == R.id.btn_register) {
            submitRegistration();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_yb);
        ImageView forward = (ImageView) findViewById(R.id.forward);
        TextView title = (TextView) findViewById(R.id.title);
        forward.setImageResource(R.mipmap.ic_forward);
        title.setText("开通资金托管账户");

        userName = getIntent().getStringExtra("userName");
        // Falls back to the cached user; userName stays null when neither the extra nor the cache
        // has one.
        if (userName == null) {
            User user = CacheUtils.getUser(ApiUrls.USER_KEY);
            userName = user != null ? user.getUserName() : null;
        }
        realNameView = (AutoCompleteTextView) findViewById(R.id.real_name);
        idCardView = (AutoCompleteTextView) findViewById(R.id.id_card);
        Button registerButton = (Button) findViewById(R.id.btn_register);

        forward.setOnClickListener(this);
        registerButton.setOnClickListener(this);

        progressDialog = new ProgressDialog(this);
    }
}
