/*
 * Builds a menu screen with a back arrow and four entries, and routes taps from it. onCreateView
 * inflates the layout and registers the fragment itself as click listener on all five views, so
 * every tap arrives in onClick, which dispatches on the view id. The back arrow leaves the screen,
 * and the referral, red-envelope, rate-coupon and Bbin entries each open their own fragment in the
 * hosting activity.
 */
package com.taldatix.iLoans.lmjr.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldatix.iLoans.lmjr.R;
import com.taldatix.iLoans.lmjr.activity.investor.InvestActivity;
import com.taldatix.iLoans.lmjr.home.BaseFragment;
import com.taldatix.iLoans.lmjr.invest.ui.InviteRewardsFragment;
import com.taldatix.iLoans.lmjr.job.JobResults;

public class ActiveManagerFragment extends BaseFragment{
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_active_manager, container, false);
        //获取View控件
        ImageView forward = (ImageView)view.findViewById(R.id.forward);
        TextView referralInvite = (TextView)view.findViewById(R.id.referral_invite);
        TextView myRedEnvelope = (TextView)view.findViewById(R.id.my_red_envelope);
        TextView myRateCoupon = (TextView)view.findViewById(R.id.my_rate_coupon);
        TextView myBbin = (TextView)view.findViewById(R.id.my_bbin);

        //设置监听
        forward.setOnClickListener(this);
        referralInvite.setOnClickListener(this);
        myRedEnvelope.setOnClickListener(this);
        myRateCoupon.setOnClickListener(this);
        myBbin.setOnClickListener(this);
        return view;
    }

    public void onEventMainThread(JobResults.JobError event) {
    }

    public void onEventMainThread(JobResults.JobResponse event) {
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.forward:
                // With two back-stack entries, for example, one is popped and the earlier fragment
                // shows again; with one entry or none, the hosting activity is finished instead of
                // popping.
                if (getFragmentManager().getBackStackEntryCount() > 1)
                    getFragmentManager().popBackStack();
                else
                    getActivity().finish();
                break;
            // Each entry casts the host to InvestActivity, so this fragment must be attached to
            // one or the tap throws ClassCastException; every tap creates a new fragment instance.
            case R.id.referral_invite:
                ((InvestActivity)getActivity()).showFragment(new InviteRewardsFragment(), false);
                break;
            case R.id.my_red_envelope:
                ((InvestActivity)getActivity()).showFragment(new RedEnvelopeAccountFragment(), false);
                break;
            case R.id.my_rate_coupon:
                ((InvestActivity)getActivity()).showFragment(new RateCouponFragment(), false);
                break;
            case R.id.my_bbin:
                ((InvestActivity)getActivity()).showFragment(new BbinFragment(), false);
                break;
        }
    }
}
