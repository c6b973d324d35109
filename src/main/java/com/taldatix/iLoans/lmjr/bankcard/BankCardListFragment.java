/*
 * Shows the user's bank cards, starting from the cached list and refreshing it when a job response
 * with code 355 delivers a new list. Swiping a row reveals a delete item; confirming it queues job
 * 353 with that card, and a successful 353 reply queues job 369 again. The add button starts a
 * YbApi.bindBankCard chain only when the list is empty. In that chain, ShowFundProgressAction
 * shows progressDialog, CallbackResultMapper parses the reply and BankCardSubscriber acts on it
 * and dismisses the dialog. The helper classes reach bankCards and progressDialog through package
 * access.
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
import com.taldatix.iLoans.lmjr.bean.Bank;
import com.taldatix.iLoans.lmjr.bean.ResponseMsg;
import com.taldatix.iLoans.agreement.CacheUtils;
import com.taldatix.iLoans.lmjr.home.BaseFragment;
import com.taldatix.iLoans.lmjr.job.FundJob;
import com.taldatix.iLoans.lmjr.job.JobResults;
import com.taldatix.iLoans.lmjr.net.ApiUrls;
import com.taldatix.iLoans.lmjr.net.yb.YbApi;
import com.taldatix.lib.util.NetworkUtil;
import com.taldatix.lib.view.ProgressDialog;
import com.taldatix.lib.view.dialog.CustomDialog;
import com.taldatix.tally.bean.User;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BankCardListFragment extends BaseFragment {

    private SwipeMenuListView bankCardList;
    private TextView addBankCardButton;

    private User user;

    /**
     * ConfirmDeleteListener picks the card to delete from this list by position. onCreateView and
     * the 355 handler fill this list in place and never replace it.
     */
    List<Bank> bankCards;

    private BankCardAdapter adapter;

    /**
     * Shown by ShowFundProgressAction and dismissed by BankCardSubscriber or by a 710 job event.
     */
    ProgressDialog progressDialog;

    /**
     * Set only from the cached cards in onCreateView; later list refreshes do not recompute it.
     */
    private boolean hasExpressCard;//是否含有快捷卡

    /**
     * position is the row index from the swipe menu; it goes to ConfirmDeleteListener and is read
     * against bankCards only when the user confirms.
     */
    void showDeleteDialog(final int position) {
        CustomDialog dialog = new CustomDialog(getActivity(), R.style.custom_dialog,
                5);
        dialog.show();
        dialog.setTextTitle("确定删除银行卡?");
        dialog.setConfirmButton("是", new ConfirmDeleteListener(this,dialog, position));
        dialog.setCancelButton("否", new CancelDialogListener(this,dialog));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.forward:
                if (getFragmentManager().getBackStackEntryCount() > 1) {
                    getFragmentManager().popBackStack();
                } else {
                    getActivity().finish();
                }
                break;
            // Requires the host activity to be a FundActivity; any other host fails the cast.
            case R.id.menu_more:
                ((FundActivity) getActivity()).showFragment(new BankCardFragment(), false);
                break;

            case R.id.add_bank_card://添加银行卡

                // Checks run in order: cached user, then network, then an empty card list. Only
                // one card may be bound, so a non-empty list only shows a toast. Without a cached
                // user it shows a re-login toast and sets AppContent.instance to false.
                if (user != null) {
                    if (NetworkUtil.isNetworkAvailable(getActivity())) {
                        if (bankCards != null && bankCards.size() > 0) {
                            Toast.makeText(getActivity(),"易宝快捷支付卡只能添加一张",Toast.LENGTH_SHORT).show();
                        } else {
                            YbApi.bindBankCard()
                                    .subscribeOn(Schedulers.newThread())
                                    .doOnSubscribe(new ShowFundProgressAction(this))
                                    .subscribeOn(AndroidSchedulers.mainThread())
                                    .observeOn(Schedulers.newThread())
                                    .map(new CallbackResultMapper(this))
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new BankCardSubscriber(this));
                        }
                    } else {
                        Toast.makeText(getActivity(), "请先连接网络", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getActivity(), "用户登录异常，请重新登录", Toast.LENGTH_SHORT).show();
                    AppContent.instance = false;
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Job 369 is queued only when online; offline, the screen shows just the cached cards.
        if (NetworkUtil.isNetworkAvailable(getActivity())) {
            FundJob job = new FundJob(369, null, 0);
            AppContent.getInstance().getJobManager().addJob(job);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_manager_bank_card, container, false);
        ImageView forward = (ImageView) v.findViewById(R.id.forward);
        TextView title = (TextView) v.findViewById(R.id.title);
        TextView addCard = (TextView) v.findViewById(R.id.menu_more);
        forward.setImageResource(R.mipmap.ic_forward);
        forward.setOnClickListener(this);
        addCard.setOnClickListener(this);
        title.setText("管理银行卡");
        addCard.setText("编辑");
        bankCardList = (SwipeMenuListView) v.findViewById(R.id.bank_card_list);
        addBankCardButton = (TextView) v.findViewById(R.id.add_bank_card);


        // The card view is forced visible whatever the list holds.
        CardView express_card = (CardView) v.findViewById(R.id.bank_card);
        express_card.setVisibility(View.VISIBLE);


        addBankCardButton.setOnClickListener(this);

        bankCards = new ArrayList<>();
        // Cached cards, if any, seed the list so it has content before any job response arrives.
        List<Bank> cacheCards = CacheUtils.getBanks(ApiUrls.BANK_LIST_KEY);
        if (cacheCards != null && cacheCards.size() > 0) {
            bankCards.addAll(cacheCards);
        }
        if (bankCards != null) {

            adapter = new BankCardAdapter(getActivity(), null, bankCards, false);
            bankCardList.setAdapter(adapter);

            //查询是否有快捷卡
            for(Bank bankCard : bankCards){
                // Stops at the first card whose express flag is exactly "Y"; a null flag does not
                // match.
                if("Y".equals(bankCard.getExpressFlag())){
                    hasExpressCard = true;
                    break;
                }
            }
        }
        // The user is read here and checked only when a card is added.
        user = CacheUtils.getUser(ApiUrls.USER_KEY);
        progressDialog = new ProgressDialog(getActivity());
        return v;
    }

    /**
     * Only code 710 dismisses the dialog.
     */
    public void onEventMainThread(JobResults.JobError jobError) {
        if (jobError.getCode() == 710) {
            progressDialog.dismiss();
        }
    }

    public void onEventMainThread(JobResults.JobResponse jobResponse) {
        // Code 353 is the delete reply: its message is toasted whenever the payload is present,
        // and success 0 queues job 369 again.
        if (jobResponse.getCode() == 353) {
            ResponseMsg msg = (ResponseMsg) jobResponse.getData();
            if (msg != null) {
                Toast.makeText(getActivity(), msg.getMsg(), Toast.LENGTH_SHORT).show();

                if (msg.getSuccess() == 0) {//删除成功
                    FundJob job = new FundJob(369, null, 0);
                    AppContent.getInstance().getJobManager().addJob(job);
                }
            }
        } else if (jobResponse.getCode() == 355) {//银行卡列表
            // Replaces the cards in place; the unchecked cast assumes the 355 payload is a List of
            // Bank.
            List<Bank> bankList = (List<Bank>) jobResponse.getData();
            bankCards.clear();
            if (bankList != null) {
                bankCards.addAll(bankList);
                adapter.notifyDataSetChanged();
            }
        } else if (jobResponse.getCode() == 710) {
            progressDialog.dismiss();
        }
    }



    @Override
    public void onResume() {
        super.onResume();

        // The menu creator and click listener are reinstalled on every resume; swipe direction 1
        // is passed through as-is.
        DeleteMenuCreator deleteMenuCreator = new DeleteMenuCreator(this);
        // set creator
        bankCardList.setMenuCreator(deleteMenuCreator);
        bankCardList.setSwipeDirection(1);
        bankCardList.setOnMenuItemClickListener(new MenuItemClickListener(this));

    }
}
