/*
 * Shows the user's trade records as a paged list with pull-to-refresh and load-more. Each onResume
 * starts over with an empty list and, when online, queues a FundJob with code 354 for page 1;
 * offline it shows the records cached under ApiUrls.tradeRecordKey instead. Responses with code
 * 357 append a page and advance pageIndex. While reloading is set by TradingRecordRefreshListener,
 * a response replaces the list with the new page instead. pageIndex, reloading and refreshLayout
 * are package-visible because the refresh and load-more listeners read or write them.
 */
package com.taldatix.iLoans.lmjr.bankcard;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldatix.iLoans.lmjr.AppContent;
import com.taldatix.iLoans.lmjr.R;
import com.taldatix.iLoans.lmjr.adapter.TradeRecordAdapter;
import com.taldatix.iLoans.lmjr.bean.TradeRecord;
import com.taldatix.iLoans.agreement.CacheUtils;
import com.taldatix.iLoans.lmjr.home.BaseFragment;
import com.taldatix.iLoans.lmjr.job.FundJob;
import com.taldatix.iLoans.lmjr.job.JobResults;
import com.taldatix.iLoans.lmjr.net.ApiUrls;
import com.taldatix.iLoans.lmjr.view.ListView;
import com.taldatix.lib.util.NetworkUtil;
import com.taldatix.lib.view.ProgressDialog;

import java.util.LinkedList;
import java.util.List;

public class TradingRecordFragment extends BaseFragment {

    SwipeRefreshLayout refreshLayout;
    private ListView recordList;
    private TradeRecordAdapter adapter;
    private LinkedList<TradeRecord> records;
    private int initialPage = 1;
    /**
     * Counts the pages shown. Load-more asks for pageIndex + 1, and a refresh reply resets it to
     * 1.
     */
    int pageIndex = 0;
    /**
     * True from a pull-to-refresh until its reply or error arrives. It stops a second refresh
     * request, and it makes the next code 357 reply with data replace the list rather than append
     * to it.
     */
    boolean reloading;
    private ProgressDialog progressDialog;

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.forward:
                // Pops this fragment when other entries are on the back stack; otherwise closes
                // the host activity.
                if (getFragmentManager().getBackStackEntryCount() > 1) {
                    getFragmentManager().popBackStack();
                } else {
                    getActivity().finish();
                }
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_trading_record, parent, false);
        ImageView forward = (ImageView) v.findViewById(R.id.forward);
        TextView tvTitle = (TextView) v.findViewById(R.id.title);
        forward.setImageResource(R.mipmap.ic_forward);
        tvTitle.setText("交易记录");
        forward.setOnClickListener(this);
        refreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_refresh);
        recordList = (ListView) v.findViewById(R.id.trading_record_list);
        // Both listeners keep this fragment so they can reach the shared paging state above.
        refreshLayout.setOnRefreshListener(new TradingRecordRefreshListener(this));
        recordList.setScrollCallback(new TradingRecordLoadMoreListener(this));
        return v;
    }

    public void onEventMainThread(JobResults.JobError event) {
        // On error code 357, cached records are shown only if nothing has loaded yet, so loaded
        // pages are never mixed with cache entries. A failed refresh lets the next one be sent.
        if (event.getCode() == 357) {
            progressDialog.dismiss();
            reloading = false;
            if (records != null && records.size() == 0) {
                List<TradeRecord> lst = CacheUtils.getTradeRecords(ApiUrls.tradeRecordKey);
                if (lst != null && lst.size() > 0) {
                    records.addAll(lst);
                    adapter.notifyDataSetChanged();
                }
            }
            refreshLayout.setRefreshing(false);

        }
    }

    public void onEventMainThread(JobResults.JobResponse event) {
        if (event.getCode() == 357) {
            progressDialog.dismiss();
            // Trace: three pages loaded gives pageIndex 3. A load-more reply appends and makes it
            // 4. A refresh reply first bumps it, then the reloading branch clears the list and
            // sets it back to 1.
            pageIndex++;
            List<TradeRecord> lst = (List<TradeRecord>) event.getData();
            if (lst != null) {
                if (reloading) {
                    records.clear();
                    reloading = false;
                    pageIndex = 1;
                }
                records.addAll(lst);
                adapter.notifyDataSetChanged();
            } else {
                // A reply without data ends any refresh in progress and leaves the list as it was.
                reloading = false;
            }
            refreshLayout.setRefreshing(false);

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The dialog, list and adapter are rebuilt on every resume, so paging restarts at 0 with
        // an empty list. The adapter wraps records, so the handlers change that list and then
        // notify it.
        progressDialog = new ProgressDialog(getActivity());
        records = new LinkedList<TradeRecord>();
        pageIndex = 0;
        adapter = new TradeRecordAdapter(getActivity(), records);
        recordList.setAdapter(adapter);
        if (NetworkUtil.isNetworkAvailable(getActivity())) {
            refreshLayout.setRefreshing(true);
            FundJob job = new FundJob(354, null, 1);
            AppContent.getInstance().getJobManager().addJob(job);
            progressDialog.show();
        }else{
            refreshLayout.setRefreshing(false);
            records.clear();
            // Offline, only cached records are shown, and no request is queued.
            records.addAll(CacheUtils.getTradeRecords(ApiUrls.tradeRecordKey));
            if(records != null && records.size() > 0){
                adapter.notifyDataSetChanged();
            }
        }
    }
}
