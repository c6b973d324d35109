/*
 * Lists the user's loans in an expandable list of three groups, each filled by its own InvestJob.
 * onResume rebuilds three empty groups and a new adapter, attaches ExpandOnlyOneListener, and
 * queues jobs 413, 415 and 414. Each response replaces group 0, 2 or 1 and notifies the adapter.
 * The progress dialog is dismissed by the 414 response or by an error on any of the three codes.
 * The back arrow pops the back stack, or finishes the activity at its last entry.
 */
package com.taldatix.iLoans.lmjr.invest.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.taldatix.iLoans.lmjr.AppContent;
import com.taldatix.iLoans.lmjr.R;
import com.taldatix.iLoans.lmjr.activity.investor.InvestActivity;
import com.taldatix.iLoans.lmjr.adapter.BorrowExpandableAdapter;
import com.taldatix.iLoans.lmjr.bean.Borrow;
import com.taldatix.iLoans.lmjr.home.BaseFragment;
import com.taldatix.iLoans.lmjr.job.InvestJob;
import com.taldatix.iLoans.lmjr.job.JobResults;
import com.taldatix.lib.util.NetworkUtil;
import com.taldatix.lib.view.ProgressDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * description:我的债权
 */

public class MyCreditFragment extends BaseFragment {


    /**
     * Package-private because ExpandOnlyOneListener collapses groups through expandList and reads
     * the adapter's group count.
     */
    ExpandableListView expandList;
    BorrowExpandableAdapter adapter;
    /**
     * Holds exactly three lists, indexed 0, 1 and 2 by response codes 413, 414 and 415. set()
     * replaces an element, so all three entries must exist before any response arrives.
     */
    private List<List<Borrow>> groups;

    private ProgressDialog progressDialog;

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.forward:

                // With more than one back-stack entry, this returns to the previous fragment.
                // Otherwise this page is the last one and the activity closes.
                if (getFragmentManager().getBackStackEntryCount() > 1) {
                    getFragmentManager().popBackStack();
                } else {
                    getActivity().finish();
                }
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_credite, container, false);
        ImageView forward = (ImageView) v.findViewById(R.id.forward);
        TextView title = (TextView) v.findViewById(R.id.title);
        forward.setImageResource(R.mipmap.ic_forward);
        title.setText("我的债权");
        forward.setOnClickListener(this);
        expandList = (ExpandableListView) v.findViewById(R.id.credit_list);
        return v;
    }

    public void onEventMainThread(JobResults.JobError error) {

        // Each failing job shows its own toast, so up to three toasts can appear.
        if (error.getCode() == 413 || error.getCode() == 414
                || error.getCode() == 415) {
            Toast.makeText(getActivity(), "数据加载出现异常", Toast.LENGTH_SHORT).show();
            progressDialog.dismiss();
        }
    }


    public void onEventMainThread(JobResults.JobResponse response) {

        // Each code writes its own slot, so responses may arrive in any order. Only 414 dismisses
        // the dialog.
        if (response.getCode() == 413) {
            List<Borrow> data = (List<Borrow>) response.getData();
            groups.set(0, data);
            adapter.notifyDataSetChanged();
        } else if (response.getCode() == 415) {
            List<Borrow> data = (List<Borrow>) response.getData();
            groups.set(2, data);
            adapter.notifyDataSetChanged();
        } else if (response.getCode() == 414) {
            List<Borrow> data = (List<Borrow>) response.getData();
            groups.set(1, data);
            adapter.notifyDataSetChanged();
            progressDialog.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Groups and adapter are rebuilt on every resume, so the previous visit's data is dropped
        // and fetched again.
        groups = new ArrayList<>(3);
        groups.add(new ArrayList<Borrow>());
        groups.add(new ArrayList<Borrow>());
        groups.add(new ArrayList<Borrow>());
        adapter = new BorrowExpandableAdapter(getActivity(), groups, ((InvestActivity) getActivity()));
        expandList.setAdapter(adapter);
        // Passing null removes the default group indicator.
        expandList.setGroupIndicator(null);
        expandList.setOnGroupExpandListener(new ExpandOnlyOneListener(this));
        // The dialog from a previous resume is dismissed before a new one replaces it.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        progressDialog = new ProgressDialog(getActivity());
        // Offline, no job is queued, no dialog is shown, and the three groups stay empty.
        if (NetworkUtil.isConnected(getActivity())){
            progressDialog.show();
            // The (String[]) null cast selects the InvestJob constructor taking a String array
            // rather than the Borrow one used by InvestDetailFragment.
            InvestJob ingJob = new InvestJob(413, (String[]) null);
            AppContent.getInstance().getJobManager().addJob(ingJob);
            InvestJob transferingJob = new InvestJob(415, (String[]) null);
            AppContent.getInstance().getJobManager().addJob(transferingJob);
            InvestJob finishJob = new InvestJob(414, (String[]) null);
            AppContent.getInstance().getJobManager().addJob(finishJob);
        }

    }
}
