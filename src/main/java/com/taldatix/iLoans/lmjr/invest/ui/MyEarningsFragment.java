/*
 * Shows the cached account's received-interest amount and a list of monthly earnings records.
 * onCreateView fills the total from the cached Account, and onResume queues a
 * GetUserInvestStatistics job. The code-7 response is parsed by
 * ResponseParser.parseMonthlyInterest into a list of lists. The first two inner lists are reversed
 * before EarningsRecordAdapter receives them. Offline, the list gets its empty message, and the
 * back arrow pops the back stack or finishes the activity at its last entry.
 */
package com.taldatix.iLoans.lmjr.invest.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldatix.iLoans.lmjr.AppContent;
import com.taldatix.iLoans.lmjr.R;
import com.taldatix.iLoans.lmjr.adapter.EarningsRecordAdapter;
import com.taldatix.iLoans.lmjr.bean.Account;
import com.taldatix.iLoans.agreement.CacheUtils;
import com.taldatix.iLoans.lmjr.home.BaseFragment;
import com.taldatix.iLoans.lmjr.job.JobResults;
import com.taldatix.iLoans.lmjr.job.UserJobs;
import com.taldatix.iLoans.lmjr.job.parser.ResponseParser;
import com.taldatix.iLoans.lmjr.net.ApiUrls;
import com.taldatix.iLoans.lmjr.view.ListView;
import com.taldatix.lib.util.NetworkUtil;
import com.taldatix.lib.view.ProgressDialog;

import java.util.Collections;
import java.util.List;

public class MyEarningsFragment extends BaseFragment {

    private EarningsRecordAdapter adapter;
    /**
     * Holds the result of parseMonthlyInterest. It is null until the first response and is also
     * passed to setEmptyMessage when offline.
     */
    private List<List> records;
    private ListView listView;
    private ProgressDialog progressDialog;

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.forward:

                // Returns to the previous fragment if there is one, and finishes the activity when
                // this is the last entry.
                if (getFragmentManager().getBackStackEntryCount() > 1) {
                    getFragmentManager().popBackStack();
                } else {
                    getActivity().finish();
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_earnings_record, container, false);
        ImageView forward = (ImageView) v.findViewById(R.id.forward);
        forward.setOnClickListener(this);
        TextView earnings_amount = (TextView) v.findViewById(R.id.earnings_amount);
        listView = (ListView) v.findViewById(R.id.earnings_record_list);
        listView.setAutoAnimate(false);
        Account account = CacheUtils.getAccount(ApiUrls.ACCOUNT_INFO);
        if (account != null) {
            // A null amount shows 0.00. With no cached account, the view keeps its layout text.
            earnings_amount.setText(account.getInvestReceivedInterestAmount() != null ? account.getInvestReceivedInterestAmount()+"" : "0.00");
        }
        return v;
    }

    public void onEventMainThread(JobResults.JobError error) {

        // An error only dismisses the dialog, and the list stays as it was.
        if (error.getCode() == 7) {
            progressDialog.dismiss();
        }
    }

    public void onEventMainThread(JobResults.JobResponse response) {

        if (response.getCode() == 7) {
            progressDialog.dismiss();
            // The payload is parsed from its string form, so getData() must be non-null for code
            // 7.
            records = ResponseParser.parseMonthlyInterest(response.getData().toString());
            // The two reversals flip the first two inner lists in place before the adapter is
            // built. With null or empty records, the previous adapter stays.
            if (records != null && records.size() > 0) {

                Collections.reverse(records.get(0));
                Collections.reverse(records.get(1));

                adapter = new EarningsRecordAdapter(getActivity(), records);
                listView.setAdapter(adapter);
                listView.setEmptyMessage(records, "暂无数据");
            }

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The dialog from a previous resume is dismissed before a new one replaces it.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        progressDialog = new ProgressDialog(getActivity());
        if (NetworkUtil.isConnected(getActivity())) {
            UserJobs.GetUserInvestStatistics earningsRecord
                    = new UserJobs.GetUserInvestStatistics(null);
            AppContent.getInstance().getJobManager().addJob(earningsRecord);
            progressDialog.show();
        } else {
            // Offline, the last parsed records, or null before any response, go to setEmptyMessage
            // with the text 暂无数据.
            listView.setEmptyMessage(records, "暂无数据");
        }
    }
}
