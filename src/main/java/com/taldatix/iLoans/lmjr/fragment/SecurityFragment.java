/*
 * Shows security entries in a grid with pull-to-refresh. Each resume and each refresh queues a
 * SecurityJob, and the code 64 reply replaces the whole list; when that reply carries no data, the
 * list cached by CacheUtils is used instead. With no network, resume fills the grid from that
 * cache alone. A tapped cell opens its content through SecurityItemClickListener.
 */
package com.taldatix.iLoans.lmjr.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.Toast;

import com.taldatix.iLoans.lmjr.AppContent;
import com.taldatix.iLoans.lmjr.R;
import com.taldatix.iLoans.lmjr.adapter.SecurityAdapter;
import com.taldatix.iLoans.lmjr.bean.Security;
import com.taldatix.iLoans.agreement.CacheUtils;
import com.taldatix.iLoans.lmjr.home.BaseFragment;
import com.taldatix.iLoans.lmjr.job.CommonJobs;
import com.taldatix.iLoans.lmjr.job.JobResults;
import com.taldatix.iLoans.lmjr.net.ApiUrls;
import com.taldatix.lib.util.NetworkUtil;
import com.taldatix.lib.view.ProgressDialog;

import java.util.ArrayList;
import java.util.List;

public class SecurityFragment extends BaseFragment {

    SwipeRefreshLayout refreshLayout;

    private GridView gridView;

    /**
     * Shared with the adapter and the click listener. It is cleared and refilled in place, never
     * reassigned after onCreateView, so the adapter keeps seeing the same list.
     */
    List<Security> securities;

    private SecurityAdapter adapter;

    private ProgressDialog progressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_security, container, false);
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh);
        gridView = (GridView) rootView.findViewById(R.id.security_list);
        securities = new ArrayList<>();
        adapter = new SecurityAdapter(getActivity(), securities);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new SecurityItemClickListener(this));

        refreshLayout.setOnRefreshListener(new SecurityRefreshListener(this));
        return rootView;
    }

    public void onEventMainThread(JobResults.JobError event){
        if (event.getCode() == 64){
            refreshLayout.setRefreshing(false);
            // progressDialog is only assigned in onResume, so both reply handlers depend on
            // onResume having run first.
            progressDialog.dismiss();
            // On error the grid keeps whatever it already shows; only the message is added.
            Toast.makeText(getActivity(), "数据加载出现异常", Toast.LENGTH_SHORT).show();
        }
    }

    @SuppressWarnings("unchecked")
    public void onEventMainThread(JobResults.JobResponse event){
        if (event.getCode() == 64){
            refreshLayout.setRefreshing(false);
            progressDialog.dismiss();
            List<Security> list = (List<Security>) event.getData();
            // A null reply falls back to the cache. If the cache is null as well, the grid is left
            // unchanged rather than emptied.
            if (list == null){
                list = CacheUtils.getSecurities(ApiUrls.SECURITY);
            }
            if (list != null){
                securities.clear();
                securities.addAll(list);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        // A new dialog is made on each resume, and the previous one is dismissed first so it does
        // not stay on screen.
        progressDialog = new ProgressDialog(getActivity());

        if (NetworkUtil.isNetworkAvailable(getActivity())){
            CommonJobs.SecurityJob job = new CommonJobs.SecurityJob();
            AppContent.getInstance().getJobManager().addJob(job);
            progressDialog.show();

        }else{
            // Offline, the grid shows the cached list. A null cache leaves the current contents in
            // place.
            List<Security> list = CacheUtils.getSecurities(ApiUrls.SECURITY);
            if (list != null){
                securities.clear();
                securities.addAll(list);
                adapter.notifyDataSetChanged();
            }
        }
    }
}
