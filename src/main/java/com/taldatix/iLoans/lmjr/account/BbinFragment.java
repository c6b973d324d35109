/*
 * Shows a page whose only control is a back arrow, and switches the status bar to another style
 * while it is visible. Creating the view sets the style with false and the tab default color, and
 * leaving sets it back with true and white.
 */
package com.taldatix.iLoans.lmjr.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.taldatix.iLoans.lmjr.R;
import com.taldatix.iLoans.lmjr.home.BaseFragment;
import com.taldatix.iLoans.lmjr.job.JobResults;
import com.taldatix.lib.util.DensityUtil;

public class BbinFragment extends BaseFragment{
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bbin, container, false);
        DensityUtil.setStatusBarStyle(false, R.color.tab_default_color, getActivity());
        //获取View控件
        ImageView forward = (ImageView)view.findViewById(R.id.forward);
        //设置监听
        forward.setOnClickListener(this);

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
                // Pops while more than one entry is on the back stack, else finishes the activity;
                // the status bar is restored in both cases, after the navigation call.
                if(getFragmentManager().getBackStackEntryCount() > 1)
                    getFragmentManager().popBackStack();
                else
                    getActivity().finish();
                // 返回时恢复状态栏样式
                DensityUtil.setStatusBarStyle(true, android.R.color.white, getActivity());
                break;
        }
    }
}
