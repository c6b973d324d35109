/*
 * Shows a borrow's details as four tabs in a ViewPager, each a TabItemFragment of type 0–3 built
 * once and kept. onResume queues an InvestJob with code 406 for the Borrow from the arguments. The
 * response is parsed four separate ways, and each non-null map is pushed into its tab through
 * showTabContent. TabChangeListener moves the pager when a tab is chosen.
 */
package com.taldatix.iLoans.lmjr.invest.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.taldatix.iLoans.lmjr.AppContent;
import com.taldatix.iLoans.lmjr.R;
import com.taldatix.iLoans.lmjr.bean.Borrow;
import com.taldatix.iLoans.lmjr.home.BaseFragment;
import com.taldatix.iLoans.lmjr.job.InvestJob;
import com.taldatix.iLoans.lmjr.job.JobResults;
import com.taldatix.iLoans.lmjr.job.parser.ResponseParser;
import com.taldatix.lib.util.NetworkUtil;
import com.taldatix.lib.view.ProgressDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TargetDetailFragment extends BaseFragment {
	ViewPager viewPager;
	/**
	 * Written, then read back, by TabChangeListener.
	 */
	int selectedTab;
	private TabLayout tabLayout;
	private Borrow borrow;
	/**
	 * The number of titles sets both how many tab fragments are built and the pager's page count.
	 * The order matches the types 0–3 that TabItemFragment uses.
	 */
	private String tabTitles[] = { "用户信息", "信用档案", "认证情况", "借款描述" };
	private ProgressDialog progressDialog;
	/**
	 * Built once and kept when the view is rebuilt, so the pages the pager shows are the same
	 * instances that the response handler updates.
	 */
	private List<TabItemFragment> tabFragments;

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.forward:
			getFragmentManager().popBackStack();
			break;

		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Unlike the other fragments, this assumes the arguments are present; a missing Bundle
		// fails here.
		borrow = (Borrow) getArguments().getSerializable("BORROW_info");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_target_details, container, false);
		ImageView targetDetailsForward = (ImageView) rootView.findViewById(R.id.forward);
		TextView targetDetailsTitle = (TextView) rootView.findViewById(R.id.title);

		targetDetailsForward.setImageResource(R.mipmap.ic_forward);
		targetDetailsTitle.setText("标的详情");
		targetDetailsForward.setOnClickListener(this);

		if (tabFragments == null) {
			tabFragments = new ArrayList<>();
			for (int i = 0; i < tabTitles.length; i++) {
				// Each tab is built without a Borrow, and its index serves as its tab type.
				tabFragments.add(TabItemFragment.newInstance(i));
			}
		}

		tabLayout = (TabLayout) rootView.findViewById(R.id.tabLayout);
		tabLayout.setBackgroundColor(Color.WHITE);
		tabLayout.setTabTextColors(getResources().getColor(R.color.text_default), getResources().getColor(R.color.light_red));
		viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
		// With four pages, a limit of 3 keeps every page alive once created, so showTabContent can
		// reach the views of any tab, not only the ones next to the current one.
		viewPager.setOffscreenPageLimit(3);
		viewPager.setAdapter(new TargetPagerAdapter(getChildFragmentManager()));
		tabLayout.setupWithViewPager(viewPager);
		tabLayout.setTabMode(TabLayout.MODE_FIXED);
		tabLayout.setOnTabSelectedListener(new TabChangeListener(this));

		return rootView;
	}

	public void onEventMainThread(JobResults.JobError error) {
		switch (error.getCode()) {
		case 406:
			Toast.makeText(getActivity(), "数据加载出现异常", Toast.LENGTH_SHORT).show();
			// progressDialog is created in onResume, so this relies on onResume having run first.
			progressDialog.dismiss();
			break;
		default:
			break;
		}
	}

	public void onEventMainThread(JobResults.JobResponse response) {
		switch (response.getCode()) {
		case 406:
			Toast.makeText(getActivity(), "数据加载完成", Toast.LENGTH_SHORT).show();
			progressDialog.dismiss();
			// A section whose parse returns null leaves its tab as it was; the other tabs are
			// still filled.
			if (response.getData() != null) {
				Map<String, String> borrowerInfo = ResponseParser.parseBorrowerInfo(response.getData().toString());
				if (borrowerInfo != null) {
					tabFragments.get(0).showTabContent(0, borrowerInfo);
				}
				Map<String, String> creditInfo = ResponseParser.parseCreditInfo(response.getData().toString());
				if (creditInfo != null) {
					tabFragments.get(1).showTabContent(1, creditInfo);
				}
				Map<String, String> authInfo = ResponseParser.parseAuthProjects(response.getData().toString());
				if (authInfo != null) {
					tabFragments.get(2).showTabContent(2, authInfo);
				}
				Map<String, String> borrowDesc = ResponseParser.parseBorrowDescription(response.getData().toString());
				if (borrowDesc != null) {
					tabFragments.get(3).showTabContent(3, borrowDesc);
				}
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The dialog is created once and reused on later resumes.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(getActivity());
		}
		// Each resume with network queues a new request, so coming back to this screen reloads all
		// four tabs.
		if (NetworkUtil.isNetworkAvailable(getActivity())) {
			progressDialog.show();
			InvestJob investTaskJob = new InvestJob(406, borrow);
			AppContent.getInstance().getJobManager().addJob(investTaskJob);
		}
	}

	class TargetPagerAdapter extends FragmentPagerAdapter {

		public TargetPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return tabTitles.length;
		}

		@Override
		public Fragment getItem(int position) {
			// Returns the pre-built instances rather than new ones, so showTabContent reaches the
			// fragments the pager actually shows.
			return tabFragments.get(position);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return tabTitles[position];
		}

	}

}
