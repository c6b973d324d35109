/*
 * Lists the user's lend records with swipe refresh and load-more, paging through jobs with code
 * 413. onResume installs CreditRefreshListener, starts a page-1 load when online, and attaches
 * CreditListListener for the end of the list. Those listeners set page and the refreshing or
 * loadingMore flags, and the onEventMainThread handlers clear the flags when the job answers.
 */
package com.taldatix.iLoans.lmjr.invest.ui;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.taldatix.iLoans.lmjr.R;
import com.taldatix.iLoans.lmjr.activity.investor.InvestActivity;
import com.taldatix.iLoans.lmjr.adapter.PaymentAdapter;
import com.taldatix.iLoans.lmjr.bean.Borrow;
import com.taldatix.iLoans.lmjr.home.BaseFragment;
import com.taldatix.iLoans.lmjr.job.JobResults;
import com.taldatix.iLoans.lmjr.view.ListView;
import com.taldatix.lib.util.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

public class MyLendFragment extends BaseFragment {
    private List<Borrow> borrows;
    private PaymentAdapter adapter;

    ListView listView;
    /**
     * Last requested page; it is reset to 1 on view creation and refresh, and raised by
     * CreditListListener.
     */
    int page;
    /**
     * refreshing tells the response handler to drop the old rows; loadingMore blocks a second
     * load-more until the current one answers.
     */
    volatile boolean refreshing;
    volatile boolean loadingMore;
    SwipeRefreshLayout refreshLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_lend_sub, container, false);
        this.page = 1;
        this.refreshLayout = ((SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh));
        this.borrows = new ArrayList<>();
        this.listView = ((ListView) view.findViewById(R.id.credit_list));
        // borrows is changed in place below and followed by notifyDataSetChanged, so the list
        // passed here must stay the same object.
        this.adapter = new PaymentAdapter(getActivity(), this.borrows, 0, (InvestActivity) getActivity());
        this.listView.setAutoAnimate(false);
        this.listView.setAdapter(this.adapter);
        return view;
    }

    public void onEventMainThread(JobResults.JobError error) {
        if (error.getCode() == 413) {
            Toast.makeText(getActivity(), "数据加载出现异常", Toast.LENGTH_SHORT).show();
            this.refreshLayout.setRefreshing(false);
            // A failed job clears both flags so refresh and load-more can be retried.
            this.loadingMore = false;
            if (this.refreshing)
                this.refreshing = false;
        }
    }

    public void onEventMainThread(JobResults.JobResponse response) {
        if (response.getCode() == 413) {
            List list = (List) response.getData();
            // A refresh clears the old rows even when the new page is empty, so an empty refresh
            // result shows an empty list.
            if (this.refreshing) {
                this.refreshing = false;
                this.borrows.clear();
                this.adapter.notifyDataSetChanged();
            }
            // Otherwise rows are appended; for example, a page of 10 after 20 rows gives 30.
            if ((list != null) && list.size() > 0) {
                this.borrows.addAll(list);
                this.adapter.notifyDataSetChanged();
            }
            this.refreshLayout.setRefreshing(false);
            this.loadingMore = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new listener is installed on each resume, so every return to this screen reloads page
        // 1 while online.
        SwipeRefreshLayout.OnRefreshListener listener = new CreditRefreshListener(this);
        this.refreshLayout.setOnRefreshListener(listener);
        if (NetworkUtil.isConnected(getActivity())) {
            this.refreshLayout.post(new CreditRefreshStarter(this));
            listener.onRefresh();
        }
        this.listView.setScrollCallback(new CreditListListener(this));
    }
}
