/*
 * Shows the message list with pull-to-refresh, paging on scroll, open-on-tap and swipe-to-delete,
 * all driven by MessageJobs whose results arrive as job events. Listener classes in this package
 * read and write the fragment's package-private fields, and the response handler uses the same
 * fields, so page, reloading, loadingMore, selectedId and deletedId form one shared state. Code
 * 301 carries list pages, and 303 and 305 answer the tap and delete jobs. A successful 304 sets
 * every loaded row to status 2, and after a successful 303, 304 or 305 a 302 job is queued. When
 * offline, or when a load fails on an empty list, rows come from CacheUtils.
 */
package com.taldatix.iLoans.lmjr.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.taldatix.iLoans.lmjr.AppContent;
import com.taldatix.iLoans.lmjr.R;
import com.taldatix.iLoans.lmjr.adapter.MessageAdapter;
import com.taldatix.iLoans.lmjr.bean.Message;
import com.taldatix.iLoans.lmjr.bean.ResponseMsg;
import com.taldatix.iLoans.agreement.CacheUtils;
import com.taldatix.iLoans.lmjr.home.BaseFragment;
import com.taldatix.iLoans.lmjr.job.JobResults;
import com.taldatix.iLoans.lmjr.job.MessageJobs;
import com.taldatix.iLoans.lmjr.net.ApiUrls;
import com.taldatix.lib.util.NetworkUtil;
import com.taldatix.lib.view.ProgressDialog;

import java.util.LinkedList;
import java.util.List;

public class MessageFragment extends BaseFragment {

    /**
     * page holds the last loaded page number. selectedId and deletedId are the message ids of the
     * latest 303 and 305 jobs. reloading stays true while a pull-to-refresh or resume load is pending,
     * loadingMore while a next-page load is.
     */
    int page, selectedId, deletedId, lastVisibleItem;
    boolean reloading, loadingMore;
    SwipeRefreshLayout refreshLayout;
    SwipeMenuListView messageList;
    private ProgressDialog loadingDialog;
    /**
     * Created in onCreateView and handed to MessageAdapter; each change here is followed by
     * notifyDataSetChanged.
     */
    LinkedList<Message> messages;
    MessageAdapter messageAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message, container, false);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh);
        messageList = (SwipeMenuListView) view.findViewById(R.id.message_list);
        messages = new LinkedList<>();
        messageAdapter = new MessageAdapter(getActivity(), messages);
        messageList.setAdapter(messageAdapter);

        DeleteMenuCreator creator = new DeleteMenuCreator(this);
        messageList.setMenuCreator(creator);
        //设置滑动方向为从右到左
        messageList.setSwipeDirection(SwipeMenuListView.DIRECTION_LEFT);
        messageList.setOnMenuItemClickListener(new DeleteMenuItemListener(this));
        // Pull-to-refresh is enabled only if the network is up when the view is created.
        if (NetworkUtil.isNetworkAvailable(getActivity())) {
            refreshLayout.setEnabled(true);
        } else {
            refreshLayout.setEnabled(false);
        }
        loadingDialog = new ProgressDialog(getActivity());
        refreshLayout.setOnRefreshListener(new RefreshListener(this));
        messageList.setOnScrollListener(new ScrollListener(this));

        messageList.setOnItemClickListener(new ItemClickListener(this));
        return view;
    }

    /**
     * A failed 301 load ends any pending page or reload and puts page back to 1 after a failed
     * reload. It falls back to cached rows only if nothing is shown.
     */
    public void onEventMainThread(JobResults.JobError error) {
        // Only 301 errors are handled; errors from 303, 304 or 305 jobs produce no message here.
        if (error.getCode() == 301) {
            loadingDialog.dismiss();
            loadingMore = false;
            if (reloading) {
                reloading = false;
                page = 1;
            }
            Toast.makeText(getActivity(), "消息加载失败", Toast.LENGTH_SHORT).show();
            if (messages != null && messages.size() == 0) {
                List<Message> cacheData = CacheUtils.getMessages(ApiUrls.MESSAGE_LIST_URL);
                if (cacheData != null) {
                    messages.addAll(cacheData);
                    messageAdapter.notifyDataSetChanged();
                }
            }
            // The refresh spinner is stopped for every 301 outcome, including next-page loads that
            // never started it.
            refreshLayout.setRefreshing(false);
        }
    }

    @SuppressWarnings("unchecked")
    public void onEventMainThread(JobResults.JobResponse response) {
        if (response.getCode() == 301) {
            // page is incremented before the reload check, so a reload always ends at 1 and a
            // next-page load moves it up by one. After a reload page is 1, ScrollListener asks for
            // page 2, and this line makes page 2. Even a null next page advances page.
            page++;
            loadingMore = false;
            loadingDialog.dismiss();
            List<Message> list = (List<Message>) response.getData();
            if (list != null) {
                // Old rows are cleared only once new data has arrived. A null list leaves the
                // rows untouched and ends the reload with page back at 1.
                if (reloading) {
                    reloading = false;
                    messages.clear();
                    page = 1;
                }
                // New rows are appended after existing ones, so pages stack in the order their
                // responses arrive.
                messages.addAll(list);
                messageAdapter.notifyDataSetChanged();
            } else if (reloading) {
                reloading = false;
                page = 1;
            }
            refreshLayout.setRefreshing(false);
        } else if (response.getCode() == 304) {
            // A 304 response whose data prints as 304 leads to sending the 304 job again with no
            // argument; any other data is read as a ResponseMsg.
            if (response.getData().toString().equals("304")) {
                if (NetworkUtil.isNetworkAvailable(getActivity())) {
                    MessageJobs m = new MessageJobs(304, null);
                    AppContent.getInstance().getJobManager().addJob(m);
                } else {
                    Toast.makeText(getActivity(), "请先连接网络", Toast.LENGTH_SHORT).show();
                }
            } else {
                ResponseMsg msg = (ResponseMsg) response.getData();
                if (msg != null) {
                    Toast.makeText(getActivity(), msg.getMsg(), Toast.LENGTH_SHORT).show();
                    if (msg.getSuccess() == 0) {
                        // Success marks every loaded row with status 2, the same status
                        // ItemClickListener checks to skip the 303 job.
                        for (Message m : messages) {
                            m.setStatus(2);
                        }
                        messageAdapter.notifyDataSetChanged();
                        // The follow-up 302 job is queued only when online and AppContent.instance
                        // is true; the same check follows the 303 and 305 successes.
                        if (NetworkUtil.isNetworkAvailable(getActivity()) && AppContent.instance) {
                            MessageJobs m = new MessageJobs(302, null);
                            AppContent.getInstance().getJobManager().addJob(m);
                        }
                    }
                }
            }
        } else if (response.getCode() == 303) {
            // A 303 success applies to the id saved in selectedId by the latest tap, not to a list
            // position.
            ResponseMsg msg = (ResponseMsg) response.getData();
            if (msg != null) {
                Toast.makeText(getActivity(), msg.getMsg(), Toast.LENGTH_SHORT).show();
                if (msg.getSuccess() == 0) {
                    // The row is found by message id, as rows may have moved since the job was queued.
                    Message read = messageById(selectedId);
                    if (read != null) {
                        read.setStatus(2);
                    }
                    messageAdapter.notifyDataSetChanged();
                    if (NetworkUtil.isNetworkAvailable(getActivity()) && AppContent.instance) {
                        MessageJobs m = new MessageJobs(302, null);
                        AppContent.getInstance().getJobManager().addJob(m);
                    }
                }
            }
        } else if (response.getCode() == 305) {
            ResponseMsg msg = (ResponseMsg) response.getData();
            if (msg != null) {
                Toast.makeText(getActivity(), msg.getMsg(), Toast.LENGTH_SHORT).show();
                if (msg.getSuccess() == 0) {
                    // The row is removed by the message id stored in DeleteMenuItemListener.
                    messages.remove(messageById(deletedId));
                    messageAdapter.notifyDataSetChanged();
                    if (NetworkUtil.isNetworkAvailable(getActivity()) && AppContent.instance) {
                        MessageJobs m = new MessageJobs(302, null);
                        AppContent.getInstance().getJobManager().addJob(m);
                    }
                }
            }
        }
    }

    /** The loaded row with this message id, or null once it has left the list. */
    Message messageById(int id) {
        // This is a linear scan, so if ids repeat, the first row with a matching id wins.
        for (Message m : messages) {
            if (m.getId() == id) {
                return m;
            }
        }
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (NetworkUtil.isNetworkAvailable(getActivity())) {
            // This load is a reload, so its response replaces the rows and sets page back to 1.
            reloading = true;
            MessageJobs m = new MessageJobs(301, "0");
            AppContent.getInstance().getJobManager().addJob(m);
            // Both 301 handlers dismiss the dialog, whether the load succeeds or fails.
            loadingDialog.show();
        } else {
            Toast.makeText(getActivity(), "请先连接网络", Toast.LENGTH_SHORT).show();
            // Offline, cached rows are used only when the list is empty.
            List<Message> cacheData = CacheUtils.getMessages(ApiUrls.MESSAGE_LIST_URL);
            if (cacheData != null && messages.size() == 0) {
                messages.addAll(cacheData);
                messageAdapter.notifyDataSetChanged();
            }
        }
    }
}
