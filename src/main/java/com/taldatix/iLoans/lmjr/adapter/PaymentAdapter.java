/*
 * Lists Borrow investment records in a ListView in one of three modes, fixed by creditType at
 * construction. getView reuses a holder stored in the view's tag and, depending on the mode, fills
 * the date line, toggles the details link and the progress bar, and writes three styled two-line
 * texts into the same three TextViews. Each bound row's details link gets a PaymentClickListener,
 * which reads the borrows, creditType and investActivity fields directly.
 */
package com.taldatix.iLoans.lmjr.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taldatix.iLoans.lmjr.R;
import com.taldatix.iLoans.lmjr.activity.investor.InvestActivity;
import com.taldatix.iLoans.lmjr.bean.Borrow;
import com.taldatix.iLoans.lmjr.view.progress.HorizontalProgress;
import com.taldatix.lib.util.NumberUtil;

import java.util.List;

public class PaymentAdapter extends BaseAdapter {
	private Context context;
	/**
	 * PaymentClickListener reads this list when a click happens, so changes to it affect what a
	 * later click opens.
	 */
	List<Borrow> borrows;
	/**
	 * Selects the branch in getView (0, 1 or 2); any other value fills only the title and leaves
	 * the rest of a recycled row as it was.
	 */
	int creditType;
	/**
	 * Hosts the detail screen that opens from a row's details link.
	 */
	InvestActivity investActivity;

	public PaymentAdapter(Context context, List<Borrow> borrows, int creditType, InvestActivity investActivity) {
		this.context = context;
		this.borrows = borrows;
		this.creditType = creditType;
		this.investActivity = investActivity;
	}

	@Override
	public int getCount() {
		return borrows != null ? borrows.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return borrows.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.payment_item, null);
			viewHolder.dateText = convertView.findViewById(R.id.date);
			viewHolder.titleText = convertView.findViewById(R.id.title);
			viewHolder.detailsText = convertView.findViewById(R.id.payment_details);
			viewHolder.interestText = convertView.findViewById(R.id.principal_interest);
			viewHolder.principalText = convertView.findViewById(R.id.principal);
			viewHolder.periodsText = convertView.findViewById(R.id.rest_periods);
			viewHolder.progress = convertView.findViewById(R.id.progress);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Unlike getCount, this line needs borrows to be non-null; a null entry skips binding and
		// leaves the recycled row unchanged.
		Borrow borrow = borrows.get(position);
		if (borrow != null) {
			String text1 = "";
			String text2 = "";
			String unit = "";
			viewHolder.titleText.setText(borrow.getBorrowTitle());
			switch (creditType) {
				// 投资中
				case 0:
					viewHolder.dateText.setText("投标时间：" + borrow.getInvestDateStr());
					// This mode empties and disables the details link, while the other modes
					// re-enable it, so every branch sets the link's state to keep recycled rows
					// consistent.
					viewHolder.detailsText.setText("");
					viewHolder.detailsText.setEnabled(false);
					viewHolder.progress.setVisibility(View.VISIBLE);
					viewHolder.progress.setShowPorgress(true);
					viewHolder.progress.setProgress(borrow.getBorrowProgress());
					// 借款利率
					text1 = "借款利率\n";
					text2 = "";
					// If the trimmed rate is 8.5, the text is 借款利率\n8.5% with 9 characters, colour
					// covers 5..9 and size covers 5..8, so the % sign stays small.
					text2 += NumberUtil.floatToTrimmedString(borrow.getRate()) + "%";
					SpannableString spannableString2 = new SpannableString(text1 + text2);
					ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(context.getResources().getColor(R.color.light_red));
					spannableString2.setSpan(colorSpan2, spannableString2.length() - text2.length(), spannableString2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					spannableString2.setSpan(new AbsoluteSizeSpan(18, true), spannableString2.length() - text2.length(), spannableString2.length() - 1,
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					viewHolder.interestText.setText(spannableString2);
					// 借款期限
					text1 = "借款期限\n";
					text2 = "";
					unit = "";
					// Uses the same unit rule as the invest list: 月 becomes 个月, and any other unit
					// is appended as returned.
					if ("月".equals(borrow.getBorrowPeriodUnit())) {
						unit = "个月";
					} else {
						unit += borrow.getBorrowPeriodUnit();
					}
					text2 += borrow.getBorrowPeriod() + unit;
					SpannableString spannableString = new SpannableString(text1 + text2);
					// Here both spans cover the whole period, unit included, unlike the rate and
					// amount lines.
					spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.text_dark)),
							spannableString.length() - text2.length(), spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					spannableString.setSpan(new AbsoluteSizeSpan(18, true), spannableString.length() - text2.length(), spannableString.length(),
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					viewHolder.principalText.setText(spannableString);
					// 投标金额
					text1 = "投标金额\n";
					String amount = "";
					// A null amount shows as 0.00元, and the size span below stops before the final
					// character 元.
					if (borrow.getEffectInvestAmount() == null) {
						amount = "0.00" + "元";
					} else {
						amount = borrow.getEffectInvestAmount() + "元";
					}
					SpannableString spannableString1 = new SpannableString(text1 + amount);
					spannableString1.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.text_dark)),
							spannableString1.length() - amount.length(), spannableString1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					spannableString1.setSpan(new AbsoluteSizeSpan(18, true), spannableString1.length() - amount.length(), spannableString1.length() - 1,
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					viewHolder.periodsText.setText(spannableString1);
					break;
				// 还款中
				case 1:
					// This mode shows the next repayment date, enables the details link and hides
					// the progress bar.
					viewHolder.dateText.setText("下一个还款日：" + borrow.getNextRepayDateStr());
					viewHolder.detailsText.setText("收款明细");
					viewHolder.detailsText.setTextColor(context.getResources().getColor(R.color.tab_default_color));
					viewHolder.detailsText.setEnabled(true);
					viewHolder.progress.setVisibility(View.GONE);
					// 待收本金
					text1 = "待收本金\n";
					text2 = "";
					// Null amounts fall back to 0.00元, so each line always shows a value.
					if (borrow.getAwaitCapitalAmount() != null) {
						text2 += borrow.getAwaitCapitalAmount() + "元";
					} else {
						text2 += "0.00" + "元";
					}
					SpannableString spannableString4 = new SpannableString(text1 + text2);
					spannableString4.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.light_red)),
							spannableString4.length() - text2.length(), spannableString4.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					spannableString4.setSpan(new AbsoluteSizeSpan(18, true), spannableString4.length() - text2.length(), spannableString4.length() - 1,
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					viewHolder.interestText.setText(spannableString4);
					// 待收利息
					text1 = "待收利息\n";
					text2 = "";
					if (borrow.getAwaitInterestAmount() != null) {
						text2 += borrow.getAwaitInterestAmount() + "元";
					} else {
						text2 += "0.00" + "元";
					}
					SpannableString spannableString5 = new SpannableString(text1 + text2);
					spannableString5.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.light_red)),
							spannableString5.length() - text2.length(), spannableString5.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					spannableString5.setSpan(new AbsoluteSizeSpan(18, true), spannableString5.length() - text2.length(), spannableString5.length() - 1,
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					viewHolder.principalText.setText(spannableString5);
					// 剩余期数
					text1 = "剩余期数\n";
					text2 = "";
					// Shown as remaining over total, for example 3/12; both spans cover the whole
					// fraction because it has no unit.
					text2 += borrow.getAwaitPeriod() + "/" + borrow.getTotalPeriod();
					SpannableString spannableString6 = new SpannableString(text1 + text2);
					spannableString6.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.text_dark)),
							spannableString6.length() - text2.length(), spannableString6.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					spannableString6.setSpan(new AbsoluteSizeSpan(18, true), spannableString6.length() - text2.length(), spannableString6.length(),
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					viewHolder.periodsText.setText(spannableString6);
					break;
				// 还清
				case 2:
					// This mode shows the completion date and, like mode 1, enables the details
					// link and hides the progress bar.
					viewHolder.dateText.setText("还清日期：" + borrow.getInvestCompleteDateStr());
					viewHolder.detailsText.setText("收款明细");
					viewHolder.detailsText.setTextColor(context.getResources().getColor(R.color.tab_default_color));
					viewHolder.detailsText.setEnabled(true);
					viewHolder.progress.setVisibility(View.GONE);
					// 已收本息
					text1 = "已收本息\n";
					text2 = "";
					if (borrow.getActualReceivedAmount() != null) {
						text2 += borrow.getActualReceivedAmount() + "元";
					} else {
						text2 += "0.00" + "元";
					}
					SpannableString spannableString7 = new SpannableString(text1 + text2);
					spannableString7.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.text_dark)),
							spannableString7.length() - text2.length(), spannableString7.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					spannableString7.setSpan(new AbsoluteSizeSpan(18, true), spannableString7.length() - text2.length(), spannableString7.length() - 1,
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					viewHolder.interestText.setText(spannableString7);
					// 已收利息
					text1 = "已收利息\n";
					text2 = "";
					if (borrow.getActualReceivedInterestAmount() != null) {
						text2 += borrow.getActualReceivedInterestAmount() + "元";
					} else {
						text2 += "0.00" + "元";
					}
					SpannableString spannableString8 = new SpannableString(text1 + text2);
					spannableString8.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.text_dark)),
							spannableString8.length() - text2.length(), spannableString8.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					spannableString8.setSpan(new AbsoluteSizeSpan(18, true), spannableString8.length() - text2.length(), spannableString8.length() - 1,
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					viewHolder.periodsText.setText(spannableString8);
					// 已收本金
					text1 = "已收本金\n";
					text2 = "";
					if (borrow.getActualReceivedCapitalAmount() != null) {
						text2 += borrow.getActualReceivedCapitalAmount() + "元";
					} else {
						text2 += "0.00" + "元";
					}
					SpannableString spannableString9 = new SpannableString(text1 + text2);
					spannableString9.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.text_dark)),
							spannableString9.length() - text2.length(), spannableString9.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					spannableString9.setSpan(new AbsoluteSizeSpan(18, true), spannableString9.length() - text2.length(), spannableString9.length() - 1,
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					viewHolder.principalText.setText(spannableString9);
					break;
			}
			// A new listener carrying this position replaces the old one on every bind; a disabled
			// view does not deliver clicks, so only modes 1 and 2 can open the detail screen.
			viewHolder.detailsText.setOnClickListener(new PaymentClickListener(this, position));
		}
		return convertView;
	}

	static class ViewHolder {
		TextView dateText;
		TextView titleText;
		TextView detailsText;
		// 借款利率/待收本金/已收本息
		TextView interestText;
		// 借款期限/待收利息/已收本金
		TextView principalText;
		// 投标金额/剩余期数/已收利息
		TextView periodsText;
		HorizontalProgress progress;
	}
}
