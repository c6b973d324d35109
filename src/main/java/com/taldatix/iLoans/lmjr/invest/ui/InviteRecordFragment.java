/*
 * Shows the invite reward summary and a record list, both taken from the raw string passed in the
 * "InviteRecord" argument. ResponseParser.parseRecommendInfo turns that string into rows of
 * strings. The first row supplies the amount, invite count and rank, and the whole list goes to
 * RewardRecordAdapter. The back control pops this fragment off the back stack.
 */
package com.taldatix.iLoans.lmjr.invest.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.taldatix.iLoans.lmjr.R;
import com.taldatix.iLoans.lmjr.adapter.RewardRecordAdapter;
import com.taldatix.iLoans.lmjr.home.BaseFragment;
import com.taldatix.iLoans.lmjr.job.JobResults;
import com.taldatix.iLoans.lmjr.job.parser.ResponseParser;

import java.util.List;

public class InviteRecordFragment extends BaseFragment {
  private TextView rewardsAmountText;
  private TextView inviteNumberText;
  private TextView inviteRankText;
  private ListView rewardsList;
  private List<List<String>> records;

  @Override
  public void onClick(View view) {
    super.onClick(view);
    switch (view.getId()) {

      case R.id.forward: // 返回
        getFragmentManager().popBackStack();
        break;
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_invite_record, container, false);
    String recordData = null;
    // With no arguments, or no value under that key, the view still inflates but the texts and
    // list keep their layout values.
    if (getArguments() != null) {
      recordData = getArguments().getString("InviteRecord");
    }
    ImageView forwardView = (ImageView) view.findViewById(R.id.forward);
    forwardView.setOnClickListener(this);
    this.rewardsAmountText = ((TextView) view.findViewById(R.id.rewards_amount));
    this.inviteNumberText = ((TextView) view.findViewById(R.id.invite_number));
    this.inviteRankText = ((TextView) view.findViewById(R.id.invite_rank));
    this.rewardsList = ((ListView) view.findViewById(R.id.rewards_list));
    if (recordData != null) {
      this.records = ResponseParser.parseRecommendInfo(recordData);
    }
    // Indexes 0, 1 and 2 of the first row are read, so that row needs at least three entries. The
    // full list, first row included, is given to the adapter.
    if ((this.records != null) && (this.records.size() > 0)) {
      this.rewardsAmountText.setText("" + this.records.get(0).get(0));
      this.inviteNumberText.setText("累计邀请人数 " + this.records.get(0).get(1));
      this.inviteRankText.setText("邀请排行 " + this.records.get(0).get(2));
      this.rewardsList.setAdapter(new RewardRecordAdapter(getActivity(), this.records));
    }
      return view;
  }

  /**
   * Job events are accepted and ignored, since this screen's data comes only from its arguments.
   */
  public void onEventMainThread(JobResults.JobError error)
  {
  }

  public void onEventMainThread(JobResults.JobResponse response)
  {
  }
}
