/*
 * Shows one page of red-envelope records under a header row of column titles. newInstance stores
 * the page's tab index, and onCreateView inflates the list and a separate header layout. The
 * hosting RedEnvelopeAccountFragment later calls bindInfo with a tab index and the parsed
 * RedEnvelopeInfo; bindInfo sets the header titles and attaches the adapter.
 */
package com.taldatix.iLoans.lmjr.account;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.taldatix.iLoans.lmjr.R;
import com.taldatix.iLoans.lmjr.adapter.RedEnvelopeRecordAdapter;
import com.taldatix.iLoans.lmjr.bean.RedEnvelopeInfo;
import com.taldatix.iLoans.lmjr.home.BaseFragment;
import com.taldatix.iLoans.lmjr.job.JobResults;

/**
 * 红包记录
 */
public class RedEnvelopeRecordFragment extends BaseFragment {

    private ListView listView;
    private TextView recordNoText;
    private TextView typeText;
    private TextView amountText;
    private TextView dateText;
    private RedEnvelopeRecordAdapter adapter;
    private SwipeRefreshLayout refreshLayout;
    private int tabIndex;
    private View headerView;

    /**
     * The index goes into the arguments under "tabFragment" and is read back in onCreateView.
     */
    public static RedEnvelopeRecordFragment newInstance(int tabIndex) {
        Bundle args = new Bundle();
        args.putInt("tabFragment", tabIndex);
        RedEnvelopeRecordFragment fragment = new RedEnvelopeRecordFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Only the first call with non-null info after each view creation builds the adapter and adds the header. Later calls
     * notify the existing adapter, which keeps the data it was built with. Tab 0 lists
     * info.getRewards() with the record-number column hidden; other tabs pass info itself and show
     * that column.
     */
    public void bindInfo(int tabIndex, RedEnvelopeInfo info) {
        if (info != null) {
            // The tab passed in, not the stored tabIndex field, picks the layout. Any value other
            // than 0 takes the default branch.
            switch (tabIndex) {
                case 0:
                    recordNoText.setVisibility(View.GONE);
                    typeText.setText("红包类型");
                    amountText.setText("红包金额(元)");
                    dateText.setText("获得时间");
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    } else {
                        adapter = new RedEnvelopeRecordAdapter(getActivity(), info.getRewards());
                        // The header is added only when the adapter is first built, and before
                        // setAdapter. A repeated bindInfo on the same view therefore never adds a
                        // second header.
                        listView.addHeaderView(headerView);
                        listView.setAdapter(adapter);
                    }
                    break;
                default:
                    recordNoText.setText("借款编号");
                    typeText.setText("红包金额(元)");
                    amountText.setText("状态");
                    dateText.setText("使用时间");
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    } else {
                        adapter = new RedEnvelopeRecordAdapter(getActivity(), info);
                        listView.addHeaderView(headerView);
                        listView.setAdapter(adapter);
                    }
                    break;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Defaults to 0 when no arguments were set.
        tabIndex = getArguments() != null
                ? getArguments().getInt("tabFragment") : 0;
        View view = inflater.inflate(R.layout.fragment_red_envelope_sub, container, false);

        listView = (ListView) view.findViewById(R.id.listview);
        // Reset for every new view, so the next bindInfo builds a fresh adapter and adds the
        // header to this new list instead of reusing the adapter of the previous ListView.
        adapter = null;
        // Inflated with no parent. Its four text views are the column titles that bindInfo fills,
        // and bindInfo adds the whole layout as the list header.
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.red_envelope_record_item, null);
        recordNoText = (TextView) headerView.findViewById(R.id.recordNo);
        typeText = (TextView) headerView.findViewById(R.id.itemType);
        amountText = (TextView) headerView.findViewById(R.id.amount);
        dateText = (TextView) headerView.findViewById(R.id.createDate);

        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh);
        // Pull-to-refresh is turned off, so the page changes only through bindInfo.
        refreshLayout.setEnabled(false);

        return view;
    }

    public void onEventMainThread(JobResults.JobError error) {
    }

    public void onEventMainThread(JobResults.JobResponse response) {
    }

}
