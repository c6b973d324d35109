/*
 * Shows the user's bank cards in a swipe-menu list, first from the cache read with
 * CacheUtils.getBanks and then from job results delivered to onEventMainThread. onCreate queues a
 * FundJob when the network is up. Responses with code 355 replace the shown list. Code 353
 * responses report an operation outcome and, on success, queue the same FundJob again. The banks
 * list is created once in onCreateView and filled in place, so after the adapter exists, later
 * updates only need notifyDataSetChanged.
 */
package com.taldatix.iLoans.lmjr.bankcard;

import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.taldatix.iLoans.lmjr.AppContent;
import com.taldatix.iLoans.lmjr.R;
import com.taldatix.iLoans.lmjr.activity.fundManager.FundActivity;
import com.taldatix.iLoans.lmjr.adapter.BankCardAdapter;
import com.taldatix.iLoans.agreement.CacheUtils;
import com.taldatix.iLoans.lmjr.bean.Bank;
import com.taldatix.iLoans.lmjr.bean.ResponseMsg;
import com.taldatix.iLoans.lmjr.home.BaseFragment;
import com.taldatix.iLoans.lmjr.job.FundJob;
import com.taldatix.iLoans.lmjr.job.JobResults;
import com.taldatix.iLoans.lmjr.net.ApiUrls;
import com.taldatix.lib.util.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 银行卡管理
 */
public class BankCardFragment extends BaseFragment {
    private TextView addCardView;
    private List<Bank> banks;
    private BankCardAdapter adapter;
    private SwipeMenuListView bankListView;

    public BankCardFragment() {
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.forward:
                // With more than one back-stack entry a pop returns to the previous fragment;
                // otherwise the whole activity is finished.
                if (getFragmentManager().getBackStackEntryCount() > 1) {
                    getFragmentManager().popBackStack();
                } else {
                    getActivity().finish();
                }
                break;
            // The menu button, labelled 取消 in onCreateView, switches to BankCardListFragment.
            case R.id.menu_more:
                //显示银行卡列表
                ((FundActivity) getActivity()).showFragment(new BankCardListFragment(), false);
                break;
            case R.id.add_bank_card:
                //添加银行卡
                ((FundActivity) getActivity()).showFragment(new AddBankCardFragment(), false);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(NetworkUtil.isNetworkAvailable(getActivity())){
            // Only queued when online; offline, the screen keeps whatever the cache supplied in
            // onCreateView.
            FundJob fundJob = new FundJob(369, null, 0);
            AppContent.getInstance().getJobManager().addJob(fundJob);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_manager_bank_card, container, false);
        ImageView forward = (ImageView) view.findViewById(R.id.forward);
        TextView title = (TextView) view.findViewById(R.id.title);
        TextView menu = (TextView) view.findViewById(R.id.menu_more);
        forward.setImageResource(R.mipmap.ic_forward);
        forward.setOnClickListener(this);
        menu.setOnClickListener(this);
        title.setText("管理银行卡");
        menu.setText("取消");
        bankListView = (SwipeMenuListView) view.findViewById(R.id.bank_card_list);
        addCardView = (TextView) view.findViewById(R.id.add_bank_card);
        CardView cardView = (CardView) view.findViewById(R.id.bank_card);
        // The single-card view from the layout is hidden; this screen shows cards only through the
        // list.
        cardView.setVisibility(View.GONE);
        banks = new ArrayList<>();
        //显示缓存中的银行卡列表
        List<Bank> cachedBanks = CacheUtils.getBanks(ApiUrls.BANK_LIST_URL);
        if (cachedBanks != null && cachedBanks.size() > 0) {
            banks.addAll(cachedBanks);
        }
        if(banks != null && banks.size() > 0){
            // The adapter is built only when the cache had cards, so it can still be null when the
            // first 355 response arrives.
            adapter = new BankCardAdapter(getActivity(),null, banks, true);
            bankListView.setAdapter(adapter);
        }

        return view;
    }

    public void onEventMainThread(JobResults.JobError jobError) {

    }

    public void onEventMainThread(JobResults.JobResponse jobResponse) {
        // Code 353 carries a ResponseMsg whose message is toasted whenever it is non-null; success
        // 0 then queues a reload of the card list.
        if (jobResponse.getCode() == 353) {
            ResponseMsg responseMsg = (ResponseMsg) jobResponse.getData();
            if (responseMsg != null) {
                Toast.makeText(getActivity(), responseMsg.getMsg(), Toast.LENGTH_SHORT).show();
                if (responseMsg.getSuccess() == 0) {
                    //重新刷新银行卡列表
                    FundJob fundJob = new FundJob(369, null, 0);
                    AppContent.getInstance().getJobManager().addJob(fundJob);
                }
            }

        } else if (jobResponse.getCode() == 355) {
            List<Bank> responseBanks = (List<Bank>) jobResponse.getData();
            // Cleared and refilled in place, keeping the same list object that was handed to
            // BankCardAdapter; a null payload leaves the list empty.
            banks.clear();
            if (responseBanks != null) {
                banks.addAll(responseBanks);
                //缓存为空时尚未创建适配器
                if (adapter == null) {
                    adapter = new BankCardAdapter(getActivity(), null, banks, true);
                    bankListView.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
