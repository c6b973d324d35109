/*
 * Collects a branch name, a card number with its confirmation, a bank, a province and a city for
 * binding a bank card. On submit it checks every input and starts YbApi.bindBankCard only when all
 * checks pass. onResume fills the bank spinner from the banks string array and the province and
 * city spinners from ResponseParser.loadLocations, then attaches their selection listeners;
 * BankListSelectListener writes bankIndex, which submitBankCard reads. Job results with code 352
 * or 710 arrive on onEventMainThread and dismiss the progress dialog. A successful 352 reply also
 * pops this screen and queues job 369.
 */
package com.taldatix.iLoans.lmjr.bankcard;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.taldatix.iLoans.lmjr.AppContent;
import com.taldatix.iLoans.lmjr.R;
import com.taldatix.iLoans.lmjr.activity.user.UserActivity;
import com.taldatix.iLoans.lmjr.adapter.BankCardAdapter;
import com.taldatix.iLoans.lmjr.bean.ResponseMsg;
import com.taldatix.iLoans.agreement.CacheUtils;
import com.taldatix.iLoans.lmjr.home.BaseFragment;
import com.taldatix.iLoans.lmjr.job.FundJob;
import com.taldatix.iLoans.lmjr.job.JobResults;
import com.taldatix.iLoans.lmjr.job.parser.ResponseParser;
import com.taldatix.iLoans.lmjr.net.ApiUrls;
import com.taldatix.iLoans.lmjr.net.yb.YbApi;
import com.taldatix.lib.util.MaskUtil;
import com.taldatix.lib.util.NetworkUtil;
import com.taldatix.tally.bean.User;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AddBankCardFragment extends BaseFragment {
    private Spinner bankSpinner;
    private Spinner provinceSpinner;
    private Spinner citySpinner;

    private EditText bankNameInput;
    private EditText cardNumberInput;
    private EditText confirmCardNumberInput;
    private EditText tradePassInput;

    /**
     * Entries of the banks string array, set in onResume; submitBankCard never accepts index 0 as
     * a bank choice.
     */
    private String[] bankNames;

    private User user;
    /**
     * city, province and bankIndex are package-visible; BankListSelectListener writes bankIndex,
     * and this class only reads city and province.
     */
    String city;
    String province;
    int bankIndex;

    /**
     * Created anew in each onResume; the event handlers dismiss it, so they rely on onResume
     * having run first.
     */
    ProgressDialog progressDialog;

    /**
     * Runs every check rather than stopping at the first, counting failures in error, so several
     * marks and toasts can appear together and focus ends on the last failing text field. For
     * example, an empty branch name plus mismatched card numbers gives error 2, with focus on the
     * confirmation field. The request starts only when error is 0 and the network is available.
     */
    private void submitBankCard() {
        // Clears marks from a previous attempt so that only the current failures stay marked.
        bankNameInput.setError(null);
        cardNumberInput.setError(null);
        confirmCardNumberInput.setError(null);
        tradePassInput.setError(null);

        String bankName = bankNameInput.getText().toString();
        String cardNumber = cardNumberInput.getText().toString();
        String confirmCardNumber = confirmCardNumberInput.getText().toString();

        int error = 0;

        if (TextUtils.isEmpty(bankName)) {
            bankNameInput.setError("支行名不能为空");
            bankNameInput.requestFocus();
            error++;
        }

        if (TextUtils.isEmpty(cardNumber)) {
            cardNumberInput.setError("银行卡号不能为空");
            cardNumberInput.requestFocus();
            error++;
        } else if (!cardNumber.equals(confirmCardNumber)) {
            confirmCardNumberInput.setError("两次输入的银行卡号不一致");
            confirmCardNumberInput.requestFocus();
            error++;
        }
        if (bankNames == null) {
            error++;
            Toast.makeText(getActivity(), "请选择开户银行", Toast.LENGTH_SHORT).show();
        }
        // Rejects both the first spinner position and any entry whose text is the placeholder
        // prompt, so the default bankIndex of 0 blocks submission until another bank is chosen.
        if ("请选择开户银行".equals(bankNames[bankIndex]) || bankIndex == 0) {
            error++;
            Toast.makeText(getActivity(), "请选择开户银行", Toast.LENGTH_SHORT).show();
        }
        // Province and city count as missing when null, empty or equal to their spinner prompt
        // text.
        if (TextUtils.isEmpty(province) || "开户行省份".equals(province)) {
            error++;
            Toast.makeText(getActivity(), "开户行省份不能为空", Toast.LENGTH_SHORT).show();
        }
        if (TextUtils.isEmpty(city) || "开户行城市".equals(city)) {
            error++;
            Toast.makeText(getActivity(), "开户行城市不能为空", Toast.LENGTH_SHORT).show();
        }

        if (error == 0) {
            if (NetworkUtil.isNetworkAvailable(getActivity())) {
                // The first subscribeOn runs the bindBankCard source on a new thread, while the
                // later subscribeOn to the main thread decides where doOnSubscribe runs, so the
                // progress step happens on the UI thread. The mapping runs on another new thread,
                // and the subscriber receives its result on the main thread.
                YbApi.bindBankCard()
                        .subscribeOn(Schedulers.newThread())
                        .doOnSubscribe(new ShowProgressAction(this))
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .observeOn(Schedulers.newThread())
                        .map(new RegisterFunc(this))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new AddBankCardSubscriber(this));
            } else {
                Toast.makeText(getActivity(), "请先连接网络", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Builds the province list from the location map's keys in the map's iteration order and seeds
     * the city spinner with the first province's cities. Both listeners receive the same cityList
     * instance that backs the city ArrayAdapter. An empty map makes provinceList.get(0) throw, and
     * the exception reaches onResume.
     */
    private void loadBankList() throws Throwable {
        Map<String, List<String>> bankList = ResponseParser.loadLocations();
        List<String> provinceList = new ArrayList<>();
        provinceList.addAll(bankList.keySet());

        List<String> cityList = new ArrayList<>();
        cityList.addAll(bankList.get(provinceList.get(0)));

        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(getActivity(), R.layout.simple_text_item2, provinceList);
        provinceSpinner.setAdapter(spinnerAdapter);
        ArrayAdapter<String> cityAdapter = new ArrayAdapter<String>(getActivity(), R.layout.simple_text_item2, cityList);
        citySpinner.setAdapter(cityAdapter);

        provinceSpinner.setOnItemSelectedListener(new LinkedSpinnerListener(this, cityList,bankList,provinceList));

        citySpinner.setOnItemSelectedListener(new SpinnerSelectListener(this, cityList));
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        Intent intent;
        switch (view.getId()) {
            // The back arrow pops this fragment when more than one back-stack entry exists;
            // otherwise it finishes the host activity.
            case R.id.forward:
                if (getFragmentManager().getBackStackEntryCount() > 1) {
                    getFragmentManager().popBackStack();
                } else {
                    getActivity().finish();
                }
                break;
            case R.id.btn_submit:
                submitBankCard();
                break;
            case R.id.forgot_trade_pass:
                intent = new Intent(getActivity(), UserActivity.class);
                // Opens UserActivity with the user_center extra 203, passed as-is.
                intent.putExtra("user_center", 203);
                startActivity(intent);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_add_bank_card, container, false);

        ImageView forward = (ImageView) v.findViewById(R.id.forward);
        TextView title = (TextView) v.findViewById(R.id.title);
        forward.setImageResource(R.mipmap.ic_forward);
        title.setText("添加银行卡");
        TextView userName = (TextView) v.findViewById(R.id.userName);

        bankSpinner = (Spinner) v.findViewById(R.id.bank_list);
        provinceSpinner = (Spinner) v.findViewById(R.id.province);
        citySpinner = (Spinner) v.findViewById(R.id.city);
        bankNameInput = (EditText) v.findViewById(R.id.bank_name);
        cardNumberInput = (EditText) v.findViewById(R.id.bank_cardId);
        confirmCardNumberInput = (EditText) v.findViewById(R.id.confirm_bank_cardId);
        tradePassInput = (EditText) v.findViewById(R.id.trade_pass);
        Button submitButton = (Button) v.findViewById(R.id.btn_submit);
        // Reads the cached user; with no user or an empty real name, the account-name label keeps
        // its layout text.
        user = CacheUtils.getUser(ApiUrls.USER_KEY);
        if (user != null) {
            String name = user.getRealName();
            if (!TextUtils.isEmpty(name)) {
                // Only the masked name gets the 24 dip size, because the span starts at the total
                // length minus the name's length. With the five-character prefix and a
                // three-character masked name, the span covers characters 5 to 8.
                String str = MaskUtil.maskString(name, 0, name.length() - 1);
                SpannableString spannableString = new SpannableString("开户名  " + str);
                AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(24, true);
                spannableString.setSpan(absoluteSizeSpan, spannableString.length() - str.length(), spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                userName.setText(spannableString);
            }
        }
        forward.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        return v;
    }

    /**
     * Only codes 352 and 710 dismiss the dialog; other job errors are ignored here.
     */
    public void onEventMainThread(JobResults.JobError jobError) {
        if (jobError.getCode() == 352) {
            progressDialog.dismiss();
        } else if (jobError.getCode() == 710) {
            progressDialog.dismiss();
        }
    }

    /**
     * For code 352 it shows the server message, and when success is 0 it pops this screen and
     * queues FundJob 369, the same job BankCardListFragment queues on create and after a
     * successful delete. A null payload only dismisses the dialog.
     */
    public void onEventMainThread(JobResults.JobResponse jobResponse) {
        ResponseMsg responseMsg;
        if (jobResponse.getCode() == 352) {
            progressDialog.dismiss();
            responseMsg = (ResponseMsg) jobResponse.getData();
            if (responseMsg != null) {
                Toast.makeText(getActivity(), responseMsg.getMsg(), Toast.LENGTH_SHORT).show();
                if (responseMsg.getSuccess() == 0) {
                    getFragmentManager().popBackStack();
                    FundJob job = new FundJob(369, null, 0);
                    AppContent.getInstance().getJobManager().addJob(job);
                }
            }
        } else if (jobResponse.getCode() == 710) {
            progressDialog.dismiss();
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        // A new dialog is created on every resume; the event handlers dismiss whichever dialog
        // this field holds when they run.
        progressDialog = new ProgressDialog(getActivity());
        try {
            // A failure while loading locations is printed and ignored, so the bank spinner below
            // is still set up.
            loadBankList();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        // The banks array backs both the spinner and the index check in submitBankCard.
        bankNames = getResources().getStringArray(R.array.banks);
        bankSpinner.setAdapter(new BankCardAdapter(getActivity(), Arrays.asList(bankNames), null,false));
        bankSpinner.setOnItemSelectedListener(new BankListSelectListener(this));
    }
}
