/*
 * Feeds an expandable list of investment records grouped by state: group 0 holds bids in progress
 * (投标中), group 1 payments being collected (收款中) and group 2 payments collected (已收款). Each group
 * is an inner list of Borrow records. getGroupView draws a header with an icon, a title, the item
 * count and an expand arrow. getChildView fills one row whose four text slots show different
 * figures for each group. Both views are inflated fresh on every call instead of reusing
 * convertView. The outer list and the activity are package-visible so BorrowDetailClickListener
 * can read the clicked record and show its detail fragment.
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
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldatix.iLoans.lmjr.R;
import com.taldatix.iLoans.lmjr.activity.investor.InvestActivity;
import com.taldatix.iLoans.lmjr.bean.Borrow;
import com.taldatix.lib.util.NumberUtil;

import java.util.List;

public class BorrowExpandableAdapter extends BaseExpandableListAdapter {
	private Context context;
	/**
	 * The outer index is the group, matching the switch cases in getChildView and getGroupView.
	 * The inner index is the row within that group.
	 */
	List<List<Borrow>> borrows;
	/**
	 * Used only by BorrowDetailClickListener, which calls showFragment on it.
	 */
	InvestActivity activity;

	public BorrowExpandableAdapter(Context context,
			List<List<Borrow>> borrows, InvestActivity activity) {
		this.context = context;
		this.borrows = borrows;
		this.activity = activity;
	}

	public Object getChild(int groupPosition, int childPosition) {
		return borrows.get(groupPosition).get(childPosition);
	}

	/**
	 * Child ids are the row index within the group, so two groups share ids 0, 1, 2 and so on.
	 */
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// A new row view is inflated on every call, so hidden or disabled states set below never
		// leak into another row.
		convertView = LayoutInflater.from(context).inflate(
				R.layout.payment_item, null);
		TextView date = (TextView) convertView.findViewById(R.id.date);
		TextView title = (TextView) convertView.findViewById(R.id.title);
		TextView paymentDetails = (TextView) convertView
				.findViewById(R.id.payment_details);
		TextView principalInterest = (TextView) convertView
				.findViewById(R.id.principal_interest);
		TextView principal = (TextView) convertView.findViewById(R.id.principal);
		TextView restPeriods = (TextView) convertView
				.findViewById(R.id.rest_periods);
		TextView coupons = (TextView) convertView.findViewById(R.id.use_coupon);
		final Borrow borrow = borrows.get(groupPosition).get(childPosition);
		if (borrow != null) {
			title.setText(borrow.getBorrowTitle());
			// The extra-rate badge appears only for a positive year rate. For example, 1.5 shows
			// "加息1.5%". Zero or a negative rate removes the badge from layout with GONE.
			if (borrow.getYearRate() > 0)
				coupons.setText("加息" + borrow.getYearRate() + "%");
			else
				coupons.setVisibility(View.GONE);

			SpannableString spannableString1;
			SpannableString spannableString2;
			SpannableString spannableString3;
			SpannableString spannableString4;

			// The group index selects which figures go into the four slots. Any group past 2 keeps
			// the layout's default texts but still gets the click listener.
			switch (groupPosition) {
			case 0:// 投标中
				date.setText("投标时间：" + borrow.getInvestDateStr());
				/**
				 * 投标进度
				 */
				String s = borrows.get(groupPosition).get(childPosition)
						.getBorrowProgress() + "%";
				// The span covers only the trailing percentage. With progress 45 the text is
				// "进度:45%" (6 chars) and s is "45%" (3 chars), so the span runs from 3 to 6.
				spannableString1 = new SpannableString("进度:" + s);
				spannableString1.setSpan(new ForegroundColorSpan(context
						.getResources().getColor(R.color.tab_default_color)),
						spannableString1.length() - s.length(), spannableString1
								.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				// The true flag makes 14 a size in dp rather than pixels.
				spannableString1.setSpan(
						new AbsoluteSizeSpan(14, true),
						spannableString1.length() - s.length(),
						spannableString1.length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				paymentDetails.setText(spannableString1);
				// A disabled view does not dispatch clicks, so bidding rows do not open the detail
				// screen even though a listener is attached below.
				paymentDetails.setEnabled(false);
				/**
				 * 借款利率
				 */
				s = NumberUtil.formatDoubleTwoDecimals(borrow.getRate()) + "%";
				// Value first, label on a second line. The color and size spans cover only the
				// first s.length() characters, which is the value.
				spannableString2 = new SpannableString(s + "\n借款利率");
				spannableString2.setSpan(new ForegroundColorSpan(context
						.getResources().getColor(
								R.color.light_orange_yellow)), 0, s.length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				spannableString2.setSpan(
						new AbsoluteSizeSpan(14, true), 0,
						s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				principalInterest.setText(spannableString2);
				/**
				 * 借款期限
				 */
				s = borrow.getBorrowPeriod()
						+ ("月".equals(borrow.getBorrowPeriodUnit()) ? "个月"
								: borrow.getBorrowPeriodUnit());
				spannableString3 = new SpannableString(s + "\n借款期限");
				spannableString3.setSpan(new ForegroundColorSpan(context
						.getResources().getColor(R.color.text_dark)), 0,
						s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				spannableString3.setSpan(
						new AbsoluteSizeSpan(14, true), 0,
						s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				principal.setText(spannableString3);
				/**
				 * 投标金额
				 */
				s = "￥"
						+ (borrow.getEffectInvestAmount() == null ? "0.00" : ""
								+ borrow.getEffectInvestAmount());
				spannableString4 = new SpannableString(s + "\n投标金额");
				spannableString4.setSpan(new ForegroundColorSpan(context
						.getResources().getColor(R.color.text_dark)), 0,
						s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				spannableString4.setSpan(
						new AbsoluteSizeSpan(14, true), 0,
						s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				restPeriods.setText(spannableString4);
				break;

			case 1:// 收款中
				date.setText("下一个还款日："
						+ borrow.getNextRepayDateStr());
				// In groups 1 and 2 the progress slot becomes an enabled "收款明细" link, so a tap
				// reaches BorrowDetailClickListener.
				paymentDetails.setText("收款明细");
				paymentDetails.setTextColor(context.getResources().getColor(
						R.color.tab_default_color));
				paymentDetails.setEnabled(true);
				/**
				 * 待收本金
				 */
				s = "￥"
						+ (borrow.getAwaitCapitalAmount() != null ? ""
								+ borrow.getAwaitCapitalAmount() : "0.00");
				spannableString2 = new SpannableString(s + "\n待收本金");
				spannableString2.setSpan(new ForegroundColorSpan(context
						.getResources().getColor(
								R.color.light_orange_yellow)), 0, s.length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				spannableString2.setSpan(
						new AbsoluteSizeSpan(14, true), 0,
						s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				principalInterest.setText(spannableString2);
				/**
				 * 待收利息
				 */
				s = "￥"
						+ (borrow.getAwaitInterestAmount() != null ? ""
								+ borrow.getAwaitInterestAmount() : "0.00");
				spannableString3 = new SpannableString(s + "\n待收利息");
				spannableString3.setSpan(new ForegroundColorSpan(context
						.getResources().getColor(
								R.color.light_orange_yellow)), 0, s.length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				spannableString3.setSpan(
						new AbsoluteSizeSpan(14, true), 0,
						s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				principal.setText(spannableString3);
				/**
				 * 剩余期数
				 */
				s = borrow.getAwaitPeriod() + "/" + borrow.getTotalPeriod();
				spannableString4 = new SpannableString(s + "\n剩余期数");
				spannableString4.setSpan(new ForegroundColorSpan(context
						.getResources().getColor(R.color.text_dark)), 0,
						s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				spannableString4.setSpan(
						new AbsoluteSizeSpan(14, true), 0,
						s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				restPeriods.setText(spannableString4);
				break;

			case 2:// 已收款
				date.setText("收款日期："
						+ borrow.getInvestCompleteDateStr());
				paymentDetails.setText("收款明细");
				paymentDetails.setTextColor(context.getResources().getColor(
						R.color.tab_default_color));
				paymentDetails.setEnabled(true);
				/**
				 * 已收本息
				 */
				s = "￥"
						+ (borrow.getActualReceivedAmount() != null ? ""
								+ borrow.getActualReceivedAmount() : "0.00");
				spannableString2 = new SpannableString(s + "\n已收本息");
				spannableString2.setSpan(new ForegroundColorSpan(context
						.getResources().getColor(R.color.text_dark)), 0,
						s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				spannableString2.setSpan(
						new AbsoluteSizeSpan(14, true), 0,
						s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				principalInterest.setText(spannableString2);
				/**
				 * 已收利息
				 */
				s = "￥"
						+ (borrow.getActualReceivedInterestAmount() != null ? ""
								+ borrow.getActualReceivedInterestAmount()
								: "0.00");
				// In group 2 the slots are filled in a different order: restPeriods receives
				// interest and principal receives capital.
				spannableString3 = new SpannableString(s + "\n已收利息");
				spannableString3.setSpan(new ForegroundColorSpan(context
						.getResources().getColor(R.color.text_dark)), 0,
						s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				spannableString3.setSpan(
						new AbsoluteSizeSpan(14, true), 0,
						s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				restPeriods.setText(spannableString3);
				/**
				 * 已收本金
				 */
				s = "￥"
						+ (borrow.getActualReceivedCapitalAmount() != null ? borrow
								.getActualReceivedCapitalAmount() : "0.00");
				spannableString4 = new SpannableString(s + "\n已收本金");
				spannableString4.setSpan(new ForegroundColorSpan(context
						.getResources().getColor(R.color.text_dark)), 0,
						s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				spannableString4.setSpan(
						new AbsoluteSizeSpan(14, true), 0,
						s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				principal.setText(spannableString4);
				break;

			default:
				break;

			}
			// Attached for every non-null record, carrying the positions so the click handler can
			// look the record up again.
			paymentDetails.setOnClickListener(new BorrowDetailClickListener(
					this, groupPosition, childPosition));
		}
		// For a null record the freshly inflated layout is returned with its default texts and no
		// listener.
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return borrows.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return borrows.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return borrows.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// The header view is also inflated fresh each call, so the arrow icon set below always
		// starts from the layout default.
		convertView = LayoutInflater.from(context).inflate(
				R.layout.credite_item, null);
		TextView type = (TextView) convertView.findViewById(R.id.tender_type);
		TextView number = (TextView) convertView
				.findViewById(R.id.tender_number);
		ImageView tenderIcon = (ImageView) convertView
				.findViewById(R.id.tender_icon);
		ImageView iconShow = (ImageView) convertView
				.findViewById(R.id.icon_show);

		// Only groups 0 to 2 get an icon and title. Other groups keep the layout defaults.
		switch (groupPosition) {
		case 0:
			tenderIcon.setImageResource(R.mipmap.icon_bidding_tender);
			type.setText("投标中");
			break;

		case 1:
			tenderIcon.setImageResource(R.mipmap.icon_receipt);
			type.setText("收款中");
			break;

		case 2:
			tenderIcon.setImageResource(R.mipmap.icon_paid_off);
			type.setText("已收款");
			break;

		default:
			break;
		}

		int count = borrows.get(groupPosition).size();
		// The count is highlighted at the end of the string. For 12 items the text "项目数 12" has 6
		// chars, so the spans run from 4 to 6, drawn at 16 dp.
		SpannableString spannableString = new SpannableString("项目数 " + count);
		spannableString.setSpan(new ForegroundColorSpan(context.getResources()
				.getColor(R.color.light_orange_yellow)), spannableString
				.length() - String.valueOf(count).length(), spannableString
				.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableString.setSpan(
				new AbsoluteSizeSpan(16, true),
				spannableString.length() - String.valueOf(count).length(),
				spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		number.setText(spannableString);

		// The collapse icon shows only when the group is expanded and has rows. An expanded empty
		// group shows the same arrow as a collapsed one.
		if (isExpanded) {
			if (count > 0) {// 展开时有借款
				iconShow.setImageResource(R.mipmap.icon_hidde);
				return convertView;
			} else {// 展开时没有借款
				iconShow.setImageResource(R.mipmap.icon_next);
				return convertView;
			}
		} else {// 未展开时
			iconShow.setImageResource(R.mipmap.icon_next);
			return convertView;
		}

	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
