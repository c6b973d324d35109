/*
 * One fragment class serves five kinds of tab, chosen by the "tabFragment" argument. Types 0–2
 * show a map in the list through DetailInfoAdapter, type 3 shows a purpose title and description,
 * and type 4 lists investment records. Types 0–3 get their data when a parent calls
 * showTabContent. Type 4 loads its own data: it queues an InvestJob with code 408 in onResume and
 * on pull-to-refresh, then fills its list in onEventMainThread. The package-visible listView,
 * refreshLayout, borrow and records are shared with RefreshListener and ListScrollListener.
 */
package com.taldatix.iLoans.lmjr.invest.ui;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.taldatix.iLoans.lmjr.AppContent;
import com.taldatix.iLoans.lmjr.R;
import com.taldatix.iLoans.lmjr.adapter.DetailInfoAdapter;
import com.taldatix.iLoans.lmjr.adapter.InvestRecordAdapter;
import com.taldatix.iLoans.lmjr.bean.Borrow;
import com.taldatix.iLoans.lmjr.bean.InvestRecord;
import com.taldatix.iLoans.lmjr.home.BaseFragment;
import com.taldatix.iLoans.lmjr.job.InvestJob;
import com.taldatix.iLoans.lmjr.job.JobResults;
import com.taldatix.iLoans.lmjr.view.ListView;
import com.taldatix.lib.util.NetworkUtil;
import com.taldatix.lib.view.ProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TabItemFragment extends BaseFragment {

	ListView listView;
	SwipeRefreshLayout refreshLayout;
	private InvestRecordAdapter recordAdapter;
	private ProgressDialog progressDialog;
	private int tabType;
	private LinearLayout describeLayout;
	private TextView dividerView;
	private TextView purposeTitleView;
	private TextView purposeContentView;
	private DetailInfoAdapter adapter;
	Borrow borrow;
	/**
	 * Created only for type 4. The adapter holds this same list, so the list is cleared and
	 * refilled in place rather than replaced.
	 */
	List<InvestRecord> records;
	private Map<String, String> purposeInfo;

	public static TabItemFragment newInstance(int tabIndex, Borrow borrow) {
		Bundle args = new Bundle();
		args.putInt("tabFragment", tabIndex);
		args.putSerializable("BORROW_info", borrow);
		TabItemFragment fragment = new TabItemFragment();
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Leaves borrow null; fits types 0–3, which load no data of their own.
	 */
	public static TabItemFragment newInstance(int tabIndex) {
		Bundle args = new Bundle();
		args.putInt("tabFragment", tabIndex);
		TabItemFragment fragment = new TabItemFragment();
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Needs onCreateView to have run, since it writes to listView and the purpose texts. Positions
	 * 0–2 build a DetailInfoAdapter, passing the position as its type. Position 3 fills the texts.
	 * Any other position only stores the map.
	 */
	public void showTabContent(int position, Map<String, String> map) {
		purposeInfo = map;
		if (position < 3) {
			switch (position) {
			case 0:
				adapter = new DetailInfoAdapter(getActivity(), 0, map);
				listView.setAdapter(adapter);
				break;
			case 1:
				adapter = new DetailInfoAdapter(getActivity(), 1, map);
				listView.setAdapter(adapter);
				break;
			case 2:
				adapter = new DetailInfoAdapter(getActivity(), 2, map);
				listView.setAdapter(adapter);
				break;
			}
			// The footer is hidden only for a non-empty map; a null or empty map keeps it.
			if (map != null && map.size() > 0) {
				listView.setFooterVisible(false, null);
			}
		} else if (position == 3) {
			purposeTitleView.setText("借款用途：" + map.get("purposeName"));
			purposeContentView.setText(map.get("description"));
		}
	}

	@Override
	 public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.forward:
			// Pops when more than one entry is on the back stack; otherwise this tab is the last
			// screen and the whole activity is closed.
			if (getFragmentManager().getBackStackEntryCount() > 1) {

				getFragmentManager().popBackStack();
			} else {
				getActivity().finish();
			}
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Defaults to type 0 when there are no arguments.
		tabType = (getArguments() != null) ? getArguments().getInt("tabFragment") : 0;
		borrow = getArguments() != null ? (Borrow) getArguments().getSerializable("BORROW_info") : null;
		purposeInfo = new HashMap<>();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View contentView = inflater.inflate(R.layout.fragment_target_details_tab, container, false);
		RelativeLayout navBar = (RelativeLayout) contentView.findViewById(R.id.navigation_bar);
		ImageView forward = (ImageView) contentView.findViewById(R.id.forward);

		forward.setOnClickListener(this);
		describeLayout = (LinearLayout) contentView.findViewById(R.id.describe_layout);
		purposeTitleView = (TextView) contentView.findViewById(R.id.borrow_purpose_title);
		purposeContentView = (TextView) contentView.findViewById(R.id.borrow_purpose_content);
		dividerView = (TextView) contentView.findViewById(R.id.text_divier);

		listView = (ListView) contentView.findViewById(R.id.details_list);
		refreshLayout = (SwipeRefreshLayout) contentView.findViewById(R.id.swipe_refresh);
		// Only type 4 shows the navigation bar and divider; any value outside 0–4 leaves the
		// layout's own visibility.
		switch (tabType) {
		case 0:// 用户信息
			describeLayout.setVisibility(View.GONE);
			dividerView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			navBar.setVisibility(View.GONE);
			break;
		case 1:// 信用档案
			describeLayout.setVisibility(View.GONE);
			dividerView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			navBar.setVisibility(View.GONE);
			break;
		case 2:// 认证情况
			describeLayout.setVisibility(View.GONE);
			dividerView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			navBar.setVisibility(View.GONE);
			break;
		case 3:// 借款描述
			describeLayout.setVisibility(View.VISIBLE);
			dividerView.setVisibility(View.GONE);
			listView.setVisibility(View.GONE);
			navBar.setVisibility(View.GONE);
			break;
		case 4:// 投资记录
			describeLayout.setVisibility(View.GONE);
			dividerView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.VISIBLE);
			navBar.setVisibility(View.VISIBLE);
			// The dialog, records and adapter exist only for type 4, which is why the job handlers
			// and onResume check tabType before using them.
			progressDialog = new ProgressDialog(getActivity());
			records = new ArrayList<>();
			recordAdapter = new InvestRecordAdapter(getActivity(), records);
			listView.setAdapter(recordAdapter);
			refreshLayout.setOnRefreshListener(new RefreshListener(this));
			listView.setScrollCallback(new ListScrollListener(this));
			break;
		}
		return contentView;
	}

	public void onEventMainThread(JobResults.JobError error) {
		switch (error.getCode()) {
		case 408:
			// The tabType guard keeps tabs 0–3, whose dialog and records are null, from reacting
			// to code 408.
			if (tabType == 4) {
				progressDialog.dismiss();
				Toast.makeText(getActivity(), "数据加载出现异常", Toast.LENGTH_SHORT).show();
				refreshLayout.setRefreshing(false);
				listView.setEmptyMessage(records, "暂无数据");
			}
			break;
		default:
			break;
		}
	}

	@SuppressWarnings("unchecked")
	public void onEventMainThread(JobResults.JobResponse response) {
		switch (response.getCode()) {
		case 408:
			if (tabType == 4) {
				progressDialog.dismiss();
				// The data is cast without a check. A null list keeps the old records shown, but
				// the refresh spinner is still stopped below.
				List<InvestRecord> recordList = (List<InvestRecord>) response.getData();
				if (recordList != null) {
					records.clear();
					records.addAll(recordList);
					recordAdapter.notifyDataSetChanged();
					listView.setEmptyMessage(records, "暂无数据");
				}
				refreshLayout.setRefreshing(false);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (NetworkUtil.isNetworkAvailable(getActivity())) {
			if (tabType == 4) {
				InvestJob investTaskJob = new InvestJob(408, borrow);
				AppContent.getInstance().getJobManager().addJob(investTaskJob);
				// The dialog is shown only when a request was queued; it is dismissed by either
				// 408 handler.
				progressDialog.show();
			}

		}
	}
}
