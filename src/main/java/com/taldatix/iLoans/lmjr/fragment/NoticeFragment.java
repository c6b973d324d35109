package com.taldatix.iLoans.lmjr.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.taldatix.iLoans.lmjr.AppContent;
import com.taldatix.iLoans.lmjr.R;
import com.taldatix.iLoans.lmjr.adapter.NoticeAdapter;
import com.taldatix.iLoans.lmjr.bean.Notice;
import com.taldatix.iLoans.agreement.CacheUtils;
import com.taldatix.iLoans.lmjr.home.BaseFragment;
import com.taldatix.iLoans.lmjr.job.CommonJobs;
import com.taldatix.iLoans.lmjr.job.JobResults;
import com.taldatix.iLoans.lmjr.net.ApiUrls;
import com.taldatix.iLoans.lmjr.view.ListView;
import com.taldatix.lib.util.NetworkUtil;
import com.taldatix.lib.view.ProgressDialog;

import java.util.LinkedList;
import java.util.List;

/**
 * 平台公告
 */
public class NoticeFragment extends BaseFragment {
    SwipeRefreshLayout refreshLayout;
    ListView listView;
    /**
     * Index of the last row on screen, written by NoticeScrollListener.onScroll and compared with
     * the adapter's last index to detect the bottom of the list.
     */
    int lastVisibleItem;
    LinkedList<Notice> notices;
    private ProgressDialog progressDialog;
    /**
     * Set by NoticeRefreshListener and onResume before they queue a job. While it is true, the
     * next code 65 response replaces the list instead of appending to it.
     */
    boolean refreshing;
    /** Set by NoticeScrollListener while its page job is pending; cleared by the code 65 handlers. */
    boolean loadingMore;
    private NoticeAdapter adapter;

    /**
     * The scroll listener requests currentPage + 1 while currentPage <= totalPages. Both values
     * start at 1.
     */
    int currentPage = 1;
    int totalPages = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_notice, container, false);
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh);
        listView = (ListView) rootView.findViewById(R.id.notice_list);
        listView.setOnItemClickListener(new NoticeItemClickListener(this));
        notices = new LinkedList<>();
        adapter = new NoticeAdapter(getActivity(), notices);
        listView.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(new NoticeRefreshListener(this));
        listView.setOnScrollListener(new NoticeScrollListener(NoticeFragment.this));
        return rootView;
    }

    /**
     * Handles errors for code 65 jobs. Items already loaded stay, because the cache is used only
     * when the list is empty.
     */
    public void onEventMainThread(JobResults.JobError event) {
        if (event.getCode() == 65) {
            refreshLayout.setRefreshing(false);
            loadingMore = false;
            if (refreshing) {
                refreshing = false;
                currentPage = 1;
            }
            // progressDialog is created in onResume, so this handler relies on onResume having run
            // first.
            progressDialog.dismiss();

            // Fall back to cached notices when nothing is shown yet
            if (notices != null && notices.size() == 0) {
                List<Notice> list = CacheUtils.getNotices(ApiUrls.NOTICE);
                if (list != null) {
                    notices.addAll(list);
                    adapter.notifyDataSetChanged();
                    listView.setEmptyMessage(notices, "暂无数据");
                }
            }
        }
    }

    public void onEventMainThread(JobResults.JobResponse event) {
        if (event.getCode() == 65) {
            // This runs before the null check, so an empty response also advances the page. For
            // example, with totalPages 1 a null first response moves currentPage to 2, and the
            // toast fires. A null refresh response then resets currentPage to 1.
            currentPage ++;
            loadingMore = false;
            refreshLayout.setRefreshing(false);
            progressDialog.dismiss();
            List<Notice> list = (List<Notice>) event.getData();
            if (list == null) {
                if (currentPage > totalPages) {
                    Toast.makeText(getActivity(), "数据已加载完成", Toast.LENGTH_SHORT).show();
                }
                if (refreshing) {
                    refreshing = false;
                    currentPage = 1;
                }
            } else {
                // A refresh clears the list and resets currentPage to 1. totalPages keeps its old
                // value on this path.
                if (refreshing) {
                    notices.clear();
                    refreshing = false;
                    currentPage = 1;
                } else {
                    // The total is read from the first item, so a non-null list must hold at least
                    // one notice.
                    totalPages = list.get(0).getTotalPage();
                }
                notices.addAll(list);
                adapter.notifyDataSetChanged();
                listView.setEmptyMessage(notices, "暂无数据");
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        progressDialog = new ProgressDialog(getActivity());

        if (NetworkUtil.isNetworkAvailable(getActivity())) {
            refreshLayout.setEnabled(true);
            // Resume queues NoticeJob(0), refresh queues NoticeJob(1) and scrolling queues
            // currentPage + 1. The resume load replaces the list like a refresh.
            refreshing = true;
            CommonJobs.NoticeJob job = new CommonJobs.NoticeJob(0);
            AppContent.getInstance().getJobManager().addJob(job);
            progressDialog.show();
        } else {
            // When offline, pull-to-refresh is disabled and the list is replaced by the cached
            // notices only.
            refreshLayout.setEnabled(false);
            notices.clear();
            List<Notice> cached = CacheUtils.getNotices(ApiUrls.NOTICE);
            if (cached != null) {
                notices.addAll(cached);
            }
            adapter.notifyDataSetChanged();
            listView.setEmptyMessage(notices, "暂无数据");
        }
    }

}
