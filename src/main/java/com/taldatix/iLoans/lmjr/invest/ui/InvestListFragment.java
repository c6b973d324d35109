/*
 * Shows the product list in a RecyclerView with sticky headers, filled page by page from list jobs
 * queued on the app's job manager. The first load or a swipe sets reloadPending and asks for page
 * 1. Scrolling to the bottom raises page and asks for the next one. Results arrive through the
 * onEventMainThread handlers, which append rows and, when reloadPending is set, clear the list
 * first. The helper listener classes read and write this fragment's package-private fields
 * directly, so they all share that state.
 */
package com.taldatix.iLoans.lmjr.invest.ui;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.taldatix.iLoans.lmjr.R;
import com.taldatix.iLoans.lmjr.adapter.InvestListAdapter;
import com.taldatix.iLoans.lmjr.bean.Borrow;
import com.taldatix.iLoans.lmjr.home.BaseFragment;
import com.taldatix.iLoans.lmjr.job.JobResults;
import com.taldatix.lib.util.Logger;
import com.taldatix.lib.util.NetworkUtil;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import java.util.LinkedList;
import java.util.List;

public class InvestListFragment extends BaseFragment {
    /**
     * Backing list handed to the adapter in onCreateView; it is changed in place, so replacing the
     * reference would detach it from the adapter.
     */
    LinkedList<Borrow> borrows;
    InvestListAdapter adapter;
    /**
     * Last requested page; InvestLoadMoreListener raises it and completed or failed reloads reset
     * it to 1.
     */
    int page = 1;
    SwipeRefreshLayout refreshLayout;
    private LinkedList<String> titles;
    // set while a first-page reload is in flight
    boolean reloadPending;
    /**
     * Written by InvestLoadMoreListener on every scroll and compared with the adapter's item count
     * to detect the bottom of the list.
     */
    int lastVisiblePosition;
    LinearLayoutManager layoutManager;
    private SwipeRefreshLayout.OnRefreshListener refreshListener;
    /**
     * InvestRefreshListener clears this, so the automatic first load in initListeners runs only
     * the first time this instance creates its view.
     */
    boolean firstLoad = true;
    private StickyRecyclerHeadersDecoration headerDecoration;
    private RecyclerView investList;

    private void initListeners() {
        this.adapter.setListener(new InvestItemClickListener(this));
        // With a connection on the first load, the spinner is posted and page 1 is requested at
        // once; otherwise the spinner is turned off.
        if (NetworkUtil.isConnected(getActivity()) && this.firstLoad) {
            this.refreshLayout.post(new RefreshStarter(this));
            this.refreshListener = new InvestRefreshListener(this);
            this.refreshLayout.setOnRefreshListener(this.refreshListener);
            this.refreshListener.onRefresh();
        } else {
            this.refreshLayout.setRefreshing(false);
        }
        // This replaces the listener set above, so later swipes go to LogRefreshListener while
        // refreshListener stays stored for initData.
        this.refreshLayout.setOnRefreshListener(new LogRefreshListener(this));
        this.investList.addOnScrollListener(new InvestLoadMoreListener(this));
    }

    @Override
    public void initData() {
        super.initData();
        // refreshListener is non-null only after a first load ran with a connection, so only then
        // does initData trigger a reload.
        if (this.refreshListener != null)
            this.refreshListener.onRefresh();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_invset, container, false);
        TextView titleView = (TextView) view.findViewById(R.id.title);
        ImageView topShader = (ImageView) view.findViewById(R.id.top_shader);
        titleView.setText("产品列表");
        topShader.setVisibility(View.GONE);
        this.refreshLayout = ((SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh));
        this.investList = ((RecyclerView) view.findViewById(R.id.invest_list));
        this.borrows = new LinkedList<>();
        this.titles = new LinkedList<>();
        this.layoutManager = new LinearLayoutManager(getActivity());
        this.investList.setLayoutManager(layoutManager);
        this.investList.setItemAnimator(new DefaultItemAnimator());
        this.adapter = new InvestListAdapter(getActivity(), borrows, titles);

        headerDecoration = new StickyRecyclerHeadersDecoration(adapter);
        investList.setAdapter(adapter);
        // Inserting the header decoration at index 0 puts it ahead of any other decorations in
        // drawing order.
        investList.addItemDecoration(headerDecoration, 0);
        initListeners();
        return view;
    }

    public void onEventMainThread(JobResults.JobError error) {
        // Only events with code 62 are handled here; all others are ignored.
        if (error.getCode() == 62) {
            Logger.logLong("lend:  " + error.getMessage2());
            this.refreshLayout.setRefreshing(false);
            // A failed reload returns page to 1 and clears the flag so the next swipe can request
            // again.
            if (this.reloadPending) {
                this.reloadPending = false;
                this.page = 1;
            }
            if (error.getMessage2() != null) {
                Toast.makeText(getActivity(), error.getMessage2(), 0).show();
            }
        }
    }

    public void onEventMainThread(JobResults.JobResponse response) {
        if (response.getCode() == 62) {
            Logger.logError("lend:  " + response.getData());
            this.refreshLayout.setRefreshing(false);
            List list = (List) response.getData();
            // A null or empty result leaves both the rows and reloadPending untouched. Until a
            // non-empty result arrives, a later InvestRefreshListener or LogRefreshListener call
            // only turns the spinner off.
            if ((list != null) && (list.size() > 0)) {
                // On a reload the old rows go before the new page is appended; for example, 10 old
                // rows plus a new page of 10 gives 10 rows, not 20.
                if (this.reloadPending) {
                    this.borrows.clear();
                    this.page = 1;
                    this.reloadPending = false;
                }
                this.borrows.addAll(list);
                adapter.notifyDataSetChanged();

            }
        }
    }

  @Override
  public void onResume()
  {
    super.onResume();
  }
}
