/*
 * Shows the receipt details of one investment. onResume uses the Borrow from the arguments to
 * queue an InvestJob with code 416 and shows a progress dialog. The matching onEventMainThread
 * handler parses an invest record and its receive plans from the response and redraws the summary
 * texts and plan list through updateViews. creditType from the arguments decides whether the next
 * receipt date is shown and is passed on to the plan adapter. The menu button opens the agreement
 * screen only once a record has been parsed.
 */
package com.taldatix.iLoans.lmjr.invest.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.taldatix.iLoans.lmjr.AppContent;
import com.taldatix.iLoans.lmjr.R;
import com.taldatix.iLoans.lmjr.activity.investor.AgreementActivity;
import com.taldatix.iLoans.lmjr.adapter.ReceivePlanAdapter;
import com.taldatix.iLoans.lmjr.bean.Borrow;
import com.taldatix.iLoans.lmjr.bean.InvestRecord;
import com.taldatix.iLoans.lmjr.bean.ReceivePlan;
import com.taldatix.iLoans.lmjr.home.BaseFragment;
import com.taldatix.iLoans.lmjr.job.InvestJob;
import com.taldatix.iLoans.lmjr.job.JobResults;
import com.taldatix.iLoans.lmjr.job.parser.ResponseParser;
import com.taldatix.lib.util.DateFormatter;
import com.taldatix.lib.util.NetworkUtil;
import com.taldatix.lib.view.ProgressDialog;

import java.util.List;

public class PaymentDetailFragment extends BaseFragment {
	private ListView repayList;
	private InvestRecord investRecord;
	private List<ReceivePlan> repayPlans;
	private Borrow borrow;
	private ProgressDialog progressDialog;
	/**
	 * Is 1 only when the fragment has no arguments at all; a Bundle without the "creditType" key
	 * gives 0. Only the value 2 hides the next receipt date.
	 */
	private int creditType;
	private TextView repaymentDateView, principalInterestView, principalView, restPeriodsView, paymentTypeView, borrowTitleView;

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.forward:
			getFragmentManager().popBackStack();
			break;
		case R.id.menu_more:
			// the record is only known once the detail response has arrived
			if (investRecord == null) {
				break;
			}
			Intent intent = new Intent(getActivity(), AgreementActivity.class);
			intent.putExtra("investRecord", investRecord.getId());
			intent.putExtra("agreement", 506);
			startActivity(intent);
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// With no arguments borrow stays null, and then onResume queues no request and updateViews
		// does nothing.
		borrow = getArguments() != null ? (Borrow) getArguments().getSerializable("BORROW_info") : null;
		creditType=getArguments() != null?getArguments().getInt("creditType"):1;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View contentView = inflater.inflate(R.layout.fragment_payment_details, null);

		ImageView forward = (ImageView) contentView.findViewById(R.id.forward);
		TextView title = (TextView) contentView.findViewById(R.id.title);
		TextView menuMore = (TextView) contentView.findViewById(R.id.menu_more);

		forward.setImageResource(R.mipmap.ic_forward);
		title.setText("收款明细");
		menuMore.setText("借款协议");
		menuMore.setTextColor(getResources().getColor(R.color.tab_default_color));

		forward.setOnClickListener(this);
		menuMore.setOnClickListener(this);

		repaymentDateView = (TextView) contentView.findViewById(R.id.repayment_date);
		borrowTitleView = (TextView) contentView.findViewById(R.id.borrow_title);
		principalInterestView = (TextView) contentView.findViewById(R.id.principal_interest);
		principalView = (TextView) contentView.findViewById(R.id.principal);
		paymentTypeView = (TextView) contentView.findViewById(R.id.payment_type);
		restPeriodsView = (TextView) contentView.findViewById(R.id.rest_periods);
		repayList = (ListView) contentView.findViewById(R.id.repayment_list);
		// On a first creation investRecord and repayPlans are still null, so this only has a
		// visible effect when the view is rebuilt after a response has already set them.
		if (borrow != null) {
			try {
				updateViews();
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		return contentView;
	}

	/**
	 * Only code 416 is handled; the toast and dismissal belong to the request queued in onResume,
	 * and other codes are ignored.
	 */
	public void onEventMainThread(JobResults.JobError error) {
		switch (error.getCode()) {
		case 416:
			Toast.makeText(getActivity(), "数据加载出现异常", Toast.LENGTH_SHORT).show();
			// progressDialog is first created in onResume, so this relies on onResume having run
			// before the error arrives.
			progressDialog.dismiss();
			break;
		default:
			break;
		}
	}

	public void onEventMainThread(JobResults.JobResponse response) {
		switch (response.getCode()) {
		case 416:
			progressDialog.dismiss();
			// Both values are parsed from the same data string, and the views are redrawn only
			// when both parse to non-null.
			investRecord = ResponseParser.parseInvestRecord(response.getData().toString());
			repayPlans = ResponseParser.parseReceivePlans(response.getData().toString());
			if (investRecord != null && repayPlans != null) {
				try {
					updateViews();
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The previous dialog is dismissed before the field is replaced, so a dialog from an
		// earlier resume is not left showing with no reference to close it.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		progressDialog = new ProgressDialog(getActivity());
		// Without network or a Borrow, no request is made and the new dialog is never shown.
		if (NetworkUtil.isNetworkAvailable(getActivity()) && borrow != null) {
			InvestJob investTaskJob = new InvestJob(416, borrow);
			AppContent.getInstance().getJobManager().addJob(investTaskJob);
			progressDialog.show();
		}
	}

	/**
	 * The summary texts need both borrow and investRecord; the plan list needs borrow and a
	 * non-empty repayPlans. Callers catch the Throwable, so a failure part way through leaves the
	 * earlier views already set.
	 */
	private void updateViews() throws Throwable {
		if (borrow != null) {
			if (investRecord != null) {
				if (creditType==2) {
					repaymentDateView.setVisibility(View.GONE);
				}else {
					repaymentDateView.setVisibility(View.VISIBLE);
					repaymentDateView.setText("下一个收款日："
							+ (borrow.getNextRepayDate() != null ? DateFormatter.formatDisplay(borrow.getNextRepayDate()) : "--"));
				}
				// Falls back to getBorrowTitle when getTitle is null.
				borrowTitleView.setText(borrow.getTitle() != null ? borrow.getTitle() : borrow.getBorrowTitle());
				// The repayment name is rendered as HTML, so markup in it is shown formatted
				// rather than as raw tags.
				paymentTypeView.setText(investRecord != null ? Html.fromHtml(investRecord.getRepaymentName()) : "");
				String principalStr = investRecord.getInvestAmount() + "元";
				SpannableString principalContent = new SpannableString("投标本金\n" + principalStr);
				// The colour span covers the amount and its unit; the size span stops one
				// character early, so the unit keeps the default size. For example, with
				// principalStr "100元" (4 chars) the content "投标本金\n100元" has length 9: colour
				// covers 5 to 9 and size covers 5 to 8, which is just "100".
				principalContent.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_dark)), principalContent.length() - principalStr.length(),
						principalContent.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				principalContent.setSpan(new AbsoluteSizeSpan(18, true), principalContent.length() - principalStr.length(),
						principalContent.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				principalInterestView.setText(principalContent);

				String receivedInterestStr = investRecord.getActualReceivedAmount() + "元";
				SpannableString receivedInterestContent = new SpannableString("已收本息\n" + receivedInterestStr);
				receivedInterestContent.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_dark)),
						receivedInterestContent.length() - receivedInterestStr.length(), receivedInterestContent.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				receivedInterestContent.setSpan(new AbsoluteSizeSpan(18, true), receivedInterestContent.length() - receivedInterestStr.length(),
						receivedInterestContent.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				principalView.setText(receivedInterestContent);

				// The amount still to come is the awaiting interest plus the awaiting capital.
				String restPeriodsStr = investRecord.getAwaitInterestAmount().add(investRecord.getAwaitCapitalAmount()) + "元";

				SpannableString restPeriodsContent = new SpannableString("待收本息\n" + restPeriodsStr);
				restPeriodsContent.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_dark)),
						restPeriodsContent.length() - restPeriodsStr.length(), restPeriodsContent.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				restPeriodsContent.setSpan(new AbsoluteSizeSpan(18, true), restPeriodsContent.length() - restPeriodsStr.length(),
						restPeriodsContent.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				restPeriodsView.setText(restPeriodsContent);
			}
			// A null or empty plan list leaves any adapter already on the list in place.
			if (repayPlans != null && repayPlans.size() > 0) {
				repayList.setAdapter(new ReceivePlanAdapter(getActivity(), repayPlans, creditType));
			}
		}
	}
}
