/*
 * Shows the user's invite code, invite count and a QR code, and lets the user share the invite
 * text or open the invite record. Each onResume queues a job with code 405 and shows a progress
 * dialog. The matching onEventMainThread handlers dismiss the dialog and, on success, store the
 * raw response in rawInviteData and its parsed rows in records. shareInvite and the invite-count
 * click read those fields, so they carry data only after a successful response.
 */
package com.taldatix.iLoans.lmjr.invest.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.taldatix.iLoans.lmjr.AppContent;
import com.taldatix.iLoans.lmjr.R;
import com.taldatix.iLoans.lmjr.activity.investor.InvestActivity;
import com.taldatix.iLoans.agreement.CacheUtils;
import com.taldatix.iLoans.lmjr.home.BaseFragment;
import com.taldatix.iLoans.lmjr.job.InvestJob;
import com.taldatix.iLoans.lmjr.job.JobResults;
import com.taldatix.iLoans.lmjr.job.parser.ResponseParser;
import com.taldatix.iLoans.lmjr.net.ApiUrls;
import com.taldatix.lib.util.Logger;
import com.taldatix.lib.util.NetworkUtil;
import com.taldatix.lib.util.QrImageUtil;
import com.taldatix.lib.view.ProgressDialog;
import com.taldatix.tally.bean.User;

import java.util.List;

public class InviteRewardsFragment extends BaseFragment {
    private ImageView qrCodeImage;
    private TextView inviterCodeText;
    /**
     * Package-private so InviteCountClickListener can forward clicks to it.
     */
    TextView inviteCountText;
    /**
     * Rows parsed from the latest 405 response. In the first row, index 1 is the invite count,
     * index 4 is both the first share line and the QR content, and index 3 is the second share
     * line.
     */
    private List<List<String>> records;
    private ProgressDialog progressDialog;
    /**
     * Raw response string handed to InviteRecordFragment, which parses it again.
     */
    private String rawInviteData;
    private String userCode;

    /**
     * Builds a plain-text ACTION_SEND intent and shows a chooser. The text extra is set only when
     * the first row has entries at 3 and 4, which needs at least five entries; entries "A" at 4
     * and "B" at 3 give "A\nB". Without records, the chooser opens with only the subject.
     */
    private void shareInvite() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        if ((this.records != null) && (this.records.get(0) != null) && (this.records.get(0).get(3) != null) && (this.records.get(0).get(4) != null)) {
            String text = this.records.get(0).get(4) + "\n" + this.records.get(0).get(3);
            intent.putExtra("android.intent.extra.TEXT", text);
            Logger.logLong(text);
        }
        intent.putExtra("android.intent.extra.SUBJECT", "分享");
        intent.setFlags(268435456);
        startActivity(Intent.createChooser(intent, "分享"));
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.invite_number:

                // Opens the record screen with the raw data. Before any response rawInviteData is
                // null, so the record screen shows no data.
                InviteRecordFragment recordFragment = new InviteRecordFragment();
                Bundle bundle = new Bundle();
                bundle.putString("InviteRecord", rawInviteData);
                recordFragment.setArguments(bundle);
                ((InvestActivity) getActivity()).showFragment(recordFragment, false);
                break;

            case R.id.forward: // 返回
                // With more than one back stack entry the top one is popped; otherwise the hosting
                // activity is closed.
                if (getFragmentManager().getBackStackEntryCount() > 1) {
                    getFragmentManager().popBackStack();
                } else {
                    getActivity().finish();
                }
                break;
            case R.id.btn_submit:
                shareInvite();
                break;


        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_invite_rewards, container, false);
        ImageView forwardView = (ImageView) view.findViewById(R.id.forward);
        TextView titleView = (TextView) view.findViewById(R.id.title);
        forwardView.setImageResource(R.mipmap.ic_forward);
        titleView.setText("邀请奖励");
        this.inviterCodeText = ((TextView) view.findViewById(R.id.inviter));
        this.qrCodeImage = ((ImageView) view.findViewById(R.id.mark));
        Button btnSubmit = (Button) view.findViewById(R.id.btn_submit);
        this.inviteCountText = ((TextView) view.findViewById(R.id.invite_number));
        // With no cached user, the code text keeps its layout value. A null or empty user code
        // leaves the label ending right after its prefix.
        User user = CacheUtils.getUser(ApiUrls.USER_KEY);
        if (user != null) {
            StringBuilder codeBuilder = new StringBuilder().append("我的邀请码：");
            String code;
            if (TextUtils.isEmpty(user.getUserCode())) {
                code = "";
            } else {
                code = user.getUserCode();
            }
            this.inviterCodeText.setText(codeBuilder.append(code).toString());
            // A null or empty code is stored as an empty string.
            userCode = (TextUtils.isEmpty(user.getUserCode())) ? "" : user.getUserCode();
        }

        forwardView.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        // The count text's parent is cast to FrameLayout, so the layout must nest the count text
        // directly inside one.
        FrameLayout parent = (FrameLayout) inviteCountText.getParent();
        parent.setOnClickListener(new InviteCountClickListener(this));
        inviteCountText.setOnClickListener(this);
        return view;
    }

    public void onEventMainThread(JobResults.JobError error) {

        // On a failed 405 job the dialog created in onResume is dismissed as well.
        if (error.getCode() == 405) {
            Toast.makeText(getActivity(), "数据加载出现异常", Toast.LENGTH_SHORT).show();
            this.progressDialog.dismiss();
        }

    }

    public void onEventMainThread(JobResults.JobResponse response) {
        if (response.getCode() == 405) {
            this.progressDialog.dismiss();
            this.rawInviteData = response.getData().toString();
            this.records = ResponseParser.parseRecommendInfo(this.rawInviteData);
            if ((this.records != null) && (this.records.get(0) != null)) {
                // The count is wrapped in a colored font tag and parsed by Html.fromHtml; for
                // example, a count of "3" shows as a colored 3 followed by the unit.
                Spanned countText = Html.fromHtml("<font color=\"#EF4649\">" + this.records.get(0).get(1) + "</font> 人");

                this.inviteCountText.setText(countText);
                // The QR image is generated from entry 4 at the width and height stored in the
                // image view's layout params.
                Bitmap qrBitmap = QrImageUtil.createQrCode(this.records.get(0).get(4), this.qrCodeImage.getLayoutParams().width, this.qrCodeImage.getLayoutParams().height);
                this.qrCodeImage.setImageBitmap(qrBitmap);
            }
        }

    }

  @Override
  public void onResume()
  {
    super.onResume();
    // Any dialog from an earlier resume is dismissed before a new one replaces it, so repeated
    // resumes leave at most one visible.
    if (this.progressDialog != null) {
      this.progressDialog.dismiss();
    }
    this.progressDialog = new ProgressDialog(getActivity());
    // Offline, no job is queued and the new dialog is created but not shown.
    if (NetworkUtil.isConnected(getActivity())) {
      InvestJob job = new InvestJob(405, (String[]) null);
      AppContent.getInstance().getJobManager().addJob(job);
      this.progressDialog.show();
    }
  }
}
