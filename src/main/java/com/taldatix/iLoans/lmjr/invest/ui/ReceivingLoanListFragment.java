/*
 * Shows pages of Borrow items in a swipe-to-refresh list, loaded through InvestJob requests built
 * with 414. The refresh listener, the load-more listener and the spinner runnable all get this
 * fragment and change its refreshing, loadingMore and page fields directly. A refresh sets page to
 * 1, and its response replaces the list. A load-more raises page, and its response appends to the
 * list. The event handlers react only to code 414.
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

public class ReceivingLoanListFragment extends BaseFragment {
    private PaymentAdapter adapter;
    SwipeRefreshLayout swipeRefresh;
    private List<Borrow> borrows;
    ListView listView;
    /**
     * The flags and page are shared with the listener classes; refreshing blocks a second refresh,
     * and loadingMore blocks a second next-page request.
     */
    volatile boolean refreshing;
    int page;
    volatile boolean loadingMore;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.fragment_my_lend_sub, container, false);
        // The page count starts at 1 on each new view; the refresh listener also sets it to 1.
        this.page = 1;

        swipeRefresh = (SwipeRefreshLayout) mainView.findViewById(R.id.swipe_refresh);
        borrows = new ArrayList<>();
        listView = (ListView) mainView.findViewById(R.id.credit_list);
        // The host activity must be an InvestActivity, or this cast throws. The adapter is given
        // the borrows list itself, so changes to borrows followed by notifyDataSetChanged show in
        // the list.
        adapter = new PaymentAdapter(getActivity(), borrows, 1, (InvestActivity) getActivity());
        listView.setAutoAnimate(false);
        listView.setAdapter(adapter);

        return mainView;
    }

    public void onEventMainThread(JobResults.JobError event) {
        if (event.getCode() == 414) {
            Toast.makeText(getActivity(), "数据加载出现异常", Toast.LENGTH_SHORT).show();
            swipeRefresh.setRefreshing(false);
            // A failed next page is asked for again on the next scroll to the end.
            if (loadingMore) {
                page--;
            }
            // Both flags are cleared so that a later pull or scroll can start a new request.
            loadingMore = false;
            if (refreshing) {
                refreshing = false;
            }
        }
    }

    public void onEventMainThread(JobResults.JobResponse response) {
        if (response.getCode() == 414) {
            // The cast is unchecked; a payload that is not a List of Borrow fails only when its
            // elements are used.
            List<Borrow> datas = (List<Borrow>)response.getData();
            // A refresh response replaces the content. For example, 20 shown items followed by a
            // refresh returning 10 leaves 10 items; a load-more response returning 10 leaves 30.
            if (refreshing) {
                refreshing = false;
                borrows.clear();
                adapter.notifyDataSetChanged();
            }

            // A null or empty page leaves the list as it is, but the spinner and loadingMore are
            // still reset below.
            if (datas != null && datas.size() > 0) {
                borrows.addAll(datas);
                adapter.notifyDataSetChanged();
            }

            swipeRefresh.setRefreshing(false);
            loadingMore = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        SwipeRefreshLayout.OnRefreshListener proxy = new ReceivingRefreshListener(this);
        swipeRefresh.setOnRefreshListener(proxy);
        if (NetworkUtil.isNetworkAvailable(getActivity())) {
            // The posted runnable only turns on the spinner once the layout's message queue runs
            // it. The request itself starts from the direct onRefresh call, since setRefreshing
            // does not invoke the listener.
            swipeRefresh.post(new ShowRefreshRunnableReceiving(this));
            proxy.onRefresh();
        }

        // A new load-more listener is attached on every resume.
        listView.setScrollCallback(new ReceivingLoadMoreListener(this));
    }
}
