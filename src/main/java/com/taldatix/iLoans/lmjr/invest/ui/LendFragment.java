/*
 * Hosts a screen with three tappable rows (investing, receiving, received), three number labels
 * and a content frame for a child list. On each resume it shows a progress dialog and queues an
 * InvestJob built with 507. The onEventMainThread handlers react only to events whose code is 418:
 * they dismiss the dialog and, on success, fill the labels. The Toggle*Listener classes share the
 * package-private fields (expanded, screenHeight, row views, icons, contentFrame). They read and
 * write these fields directly and call showFragment to open a child list, or pop the child back
 * stack to close it.
 */
package com.taldatix.iLoans.lmjr.invest.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.taldatix.iLoans.lmjr.AppContent;
import com.taldatix.iLoans.lmjr.R;
import com.taldatix.iLoans.lmjr.home.BaseFragment;
import com.taldatix.iLoans.lmjr.job.InvestJob;
import com.taldatix.iLoans.lmjr.job.JobResults;
import com.taldatix.iLoans.lmjr.job.parser.ResponseParser;
import com.taldatix.lib.util.DensityUtil;
import com.taldatix.lib.util.Logger;
import com.taldatix.lib.util.NetworkUtil;
import com.taldatix.lib.util.SystemBarTintManager;
import com.taldatix.lib.view.ProgressDialog;

import java.util.List;

public class LendFragment extends BaseFragment {
    private ProgressDialog loadingDialog;
    /**
     * The three row views are animated by the toggle listeners, which also set their click
     * handlers in onResume.
     */
    View  investingView;
    View receivingView;
    View receivedView;

    /**
     * Full screen height from DensityUtil; the toggle listeners translate rows by this amount to
     * push them below the visible area.
     */
    int screenHeight;
    /**
     * True while a child list is shown in contentFrame; each toggle listener reads it to choose
     * expand or collapse, then flips it.
     */
    boolean expanded;
    FrameLayout contentFrame;
    ImageView icon1;
    ImageView icon2;
    ImageView icon3;
    private TextView lendNumber1;
    private TextView lendNumber2;
    private TextView lendNumber3;

    /**
     * Child fragments are tagged "fragment" plus the index, so index 2 gives the tag "fragment2".
     * If a fragment with that tag already exists, that instance is hidden and shown again, and the
     * fragment argument is not added. Otherwise the argument is added to R.id.frameLayout under
     * the tag. Every branch adds the transaction to the child back stack, so one popBackStack in a
     * toggle listener undoes it.
     */
    final void showFragment(int index, Fragment fragment) {
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment currentFragment = fm.findFragmentByTag("fragment" + index);
        if (currentFragment != null) {
            Fragment existing = fm.findFragmentByTag("fragment" + index);
            if (existing != null) {
                ft.hide(currentFragment).show(existing).addToBackStack("fragment" + index).commit();
            } else {
                ft.add(R.id.frameLayout, fragment, "fragment" + index).hide(currentFragment).show(fragment).addToBackStack("fragment" + index).commit();
            }
        } else {
            ft.add(R.id.frameLayout, fragment, "fragment" + index).show(fragment).addToBackStack("fragment" + index).commit();
        }
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first; the switch below only adds handling for the
        // forward image.
        super.onClick(v);

        switch (v.getId()) {
            case R.id.forward:
                // 返回栈有多页时先出栈，否则关闭activity
                if (getFragmentManager().getBackStackEntryCount() > 1) {
                    getFragmentManager().popBackStack();
                } else {
                    getActivity().finish();
                }
                break;
            }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_my_lend, container, false);
        ImageView mForward = (ImageView)rootView.findViewById(R.id.forward);
        TextView mTitle = (TextView) rootView.findViewById(R.id.title);
        mForward.setImageResource(R.mipmap.ic_forward);
        mTitle.setText("我的债权");
        mForward.setOnClickListener(this);

        investingView = rootView.findViewById(R.id.investing);
        receivingView = rootView.findViewById(R.id.receiving);
        receivedView = rootView.findViewById(R.id.received);
        contentFrame = (FrameLayout) rootView.findViewById(R.id.frameLayout);

        LinearLayout.LayoutParams frameLayoutParams = (LinearLayout.LayoutParams)contentFrame.getLayoutParams();
        // The frame fills the screen minus 104 dp and the smart bar height. For example, a 1920 px
        // screen, 312 px for 104 dp and a 0 px smart bar give a 1608 px frame.
        frameLayoutParams.height = DensityUtil.getScreenHeight((Context) getActivity()) - DensityUtil.dip2px(getActivity(), 104) - SystemBarTintManager.getSmartBarHeight(getActivity());

        Logger.logLong("smartBar: " + SystemBarTintManager.getSmartBarHeight(getActivity()));
        contentFrame.setLayoutParams(frameLayoutParams);
        // The frame starts fully transparent but keeps its layout size; expanding fades it back to
        // alpha 1.
        contentFrame.animate().alpha(0).setDuration(1).start();

        icon1 = (ImageView) rootView.findViewById(R.id.icon_show1);
        icon2 = (ImageView) rootView.findViewById(R.id.icon_show2);
        icon3 = (ImageView) rootView.findViewById(R.id.icon_show3);

        lendNumber1 = (TextView) rootView.findViewById(R.id.lend_number1);
        lendNumber2 = (TextView) rootView.findViewById(R.id.lend_number2);
        lendNumber3 = (TextView) rootView.findViewById(R.id.lend_number3);

        screenHeight = DensityUtil.getScreenHeight((Context) getActivity());

        return rootView;
    }

    public void onEventMainThread(JobResults.JobError event) {
        // The dialog is dismissed only for code 418. This relies on onResume having created
        // loadingDialog before any event arrives.
        if (event.getCode() == 418) {
            Toast.makeText(getActivity(), "数据加载出现异常", Toast.LENGTH_SHORT).show();
            loadingDialog.dismiss();
        }
    }

    public void onEventMainThread(JobResults.JobResponse response) {
        if (response.getCode() == 418) {
            loadingDialog.dismiss();

            List<String> summarys = ResponseParser.parseInvestSummary(response.getData().toString());
            // The labels are updated only when the parser returns exactly three entries; otherwise
            // they keep their earlier text.
            if (summarys != null && summarys.size() == 3) {
                lendNumber1.setText(summarys.get(0));
                lendNumber2.setText(summarys.get(1));
                lendNumber3.setText(summarys.get(2));
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The dialog from an earlier resume is dismissed before it is replaced, so it cannot stay
        // on screen without a reference.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        loadingDialog = new ProgressDialog(getActivity());

        // Without a network, no dialog is shown and no job is queued, but the row listeners below
        // are still attached.
        if (NetworkUtil.isNetworkAvailable(getActivity())) {
            loadingDialog.show();

            InvestJob investJob = new InvestJob(507);
            AppContent.getInstance().getJobManager().addJob(investJob);
        }

        investingView.setOnClickListener(new ToggleInvestingListener(this));
        receivingView.setOnClickListener(new ToggleReceivingListener(this));
        receivedView.setOnClickListener(new ToggleReceivedListener(this));
    }
}
