/*
 * Shows one page of coupon records in a ListView. newInstance stores the page's tab index in the
 * arguments, and onCreateView inflates the list. The hosting screen later pushes parsed rows in
 * through loadRecords, which builds a CouponAdapter for that tab. The list view must exist before
 * loadRecords is called.
 */
package com.taldatix.iLoans.lmjr.account;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.taldatix.iLoans.lmjr.R;
import com.taldatix.iLoans.lmjr.adapter.CouponAdapter;
import com.taldatix.iLoans.lmjr.job.JobResults;

import java.util.List;
import java.util.Map;

public class CouponListFragment extends Fragment {

    private ListView listView;
    private CouponAdapter adapter;
    private int tabIndex;

    /**
     * The index is stored under "tabFragment" so that onCreateView can read it back from the
     * arguments, which Android keeps when it recreates the fragment.
     */
    public static CouponListFragment newInstance(int tabIndex) {
        Bundle args = new Bundle();
        args.putInt("tabFragment", tabIndex);
        CouponListFragment fragment = new CouponListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Each call builds a new adapter and replaces any earlier one. Null data keeps the current
     * list, and a tab index other than 0, 1 or 2 does nothing. The index is passed on to
     * CouponAdapter as its third argument.
     */
    public void loadRecords(int tabIndex, List<Map<String, String>> data) {
        if (data != null) {
            switch (tabIndex) {
                case 0:
                    adapter = new CouponAdapter(getActivity(), data, 0);
                    listView.setAdapter(adapter);
                    break;
                case 1:
                    adapter = new CouponAdapter(getActivity(), data, 1);
                    listView.setAdapter(adapter);
                    break;
                case 2:
                    adapter = new CouponAdapter(getActivity(), data, 2);
                    listView.setAdapter(adapter);
                    break;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_red_envelope_sub, container, false);
        tabIndex = getArguments() != null
                ? getArguments().getInt("tabFragment") : 0;
        listView = (ListView) view.findViewById(R.id.listview);

        return view;
    }

    public void onEventMainThread(JobResults.JobError error) {
    }

    public void onEventMainThread(JobResults.JobResponse response) {
    }

}
