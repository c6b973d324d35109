/*
 * Binds a list of Borrow records into a RecyclerView as rows under sticky section headers,
 * following the StickyRecyclerHeadersAdapter contract. getHeaderId groups rows by the new-user
 * flag, and the header holder shows the matching entry of sectionTitles through that same id.
 * bindBorrowHolder builds each row as three styled two-line texts plus a tag icon chosen from the
 * flag and status. A click on a row goes through ItemClickListener to whichever
 * OnItemClickListener was set last.
 */
package com.taldatix.iLoans.lmjr.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldatix.iLoans.lmjr.AppContent;
import com.taldatix.iLoans.lmjr.R;
import com.taldatix.iLoans.lmjr.bean.Borrow;
import com.taldatix.lib.util.DensityUtil;
import com.taldatix.lib.util.NumberUtil;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.util.List;

public class InvestListAdapter extends RecyclerView.Adapter implements StickyRecyclerHeadersAdapter {
	private LayoutInflater inflater;
	private List<Borrow> borrows;
	private List<String> headerTitles;
	/**
	 * Indexed by the header id, so entry 0 titles the new-user section and entry 1 all other rows;
	 * the order must match getHeaderId.
	 */
	private String[] sectionTitles = { "新手专享", "正在热销" };
	/**
	 * Package-visible so ItemClickListener can read it when a click happens; while it is null,
	 * clicks do nothing.
	 */
	OnItemClickListener listener;

	public InvestListAdapter(Context context, List<Borrow> borrows, List<String> headerTitles) {
		inflater = LayoutInflater.from(context);
		this.borrows = borrows;
		this.headerTitles = headerTitles;
	}

	/**
	 * New-user borrows share header 0 and the others header 1.
	 */
	@Override
	public long getHeaderId(int position) {
		// Rows that return the same id share a header, and because the ids are only 0 or 1 they
		// also serve as indexes into sectionTitles in bindHintHolder.
		return borrows.get(position).getNewUserOnlyFlag() == 1 ? 0 : 1;
	}

	@Override
	public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
		// inflateFooter supplies the header holder, and onBindHeaderViewHolder casts back to
		// HeaderViewHolder, so the two must stay in step.
		return inflateFooter(parent);
	}

	/**
	 * Every row gets the same layout and holder, whatever view type it was created for.
	 */
	public BorrowViewHolder createBorrowHolder(ViewGroup parent, int position) {
		View view = inflater.inflate(R.layout.invset_list_layout, parent, false);
		return new BorrowViewHolder(view);
	}

	static class HeaderViewHolder extends RecyclerView.ViewHolder {
		public TextView hintText;

		public HeaderViewHolder(View view) {
			super(view);
			hintText = view.findViewById(R.id.hint_text);
		}
	}

	@Override
	public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindHintHolder((HeaderViewHolder) holder, position);
	}

	public void bindHintHolder(HeaderViewHolder holder, int position) {
		// The cast id indexes sectionTitles directly; for example, a row whose new-user flag is 1
		// gets id 0 and shows sectionTitles[0].
		holder.hintText.setText(sectionTitles[(int) getHeaderId(position)]);
	}

	public interface OnItemClickListener {
		void onItemClick(View view, int position);
	}

	public void setListener(OnItemClickListener listener) {
		this.listener = listener;
	}

	static class BorrowViewHolder extends RecyclerView.ViewHolder {
		View rootView;
		TextView rateText;
		TextView amountText;
		TextView unitText;
		ImageView tagImage;

		public BorrowViewHolder(View view) {
			super(view);
			rootView = view;
			rateText = view.findViewById(R.id.borrow_rate);
			unitText = view.findViewById(R.id.borrow_unit);
			amountText = view.findViewById(R.id.borrow_amount);
			tagImage = view.findViewById(R.id.newcomer);
			// Each of the three texts is fixed at a quarter of the screen width, for example 270
			// px on a screen 1080 px wide.
			rateText.setWidth(DensityUtil.getScreenWidth(AppContent.getInstance()) / 4);
			unitText.setWidth(DensityUtil.getScreenWidth(AppContent.getInstance()) / 4);
			amountText.setWidth(DensityUtil.getScreenWidth(AppContent.getInstance()) / 4);
		}
	}

	public void bindBorrowHolder(BorrowViewHolder holder, int position) {
		// Guards against a null or empty list; the position is still expected to be in range.
		if (borrows != null && borrows.size() > 0) {
			final Borrow borrow = borrows.get(position);
			if (borrow != null) {
				try {
					// 绑定数据
					String text1 = borrow.getTitle() + "\n";
					String text2 = "";
					text2 = NumberUtil.formatFloatWithPattern(borrow.getRate());
					// The title goes on the first line, and the formatted rate followed by a
					// percent sign goes on the second.
					SpannableString spannableString = new SpannableString(text1 + text2 + "%");
					ForegroundColorSpan colorSpan = new ForegroundColorSpan(AppContent.getInstance().getResources().getColor(R.color.light_red));
					// The colour runs from the start of the rate to the end of the text, so it
					// includes the percent sign.
					spannableString.setSpan(colorSpan, text1.length(), spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					// The size span stops one character short, so the % sign keeps the default
					// size; for example, title A and rate 8.5 give A\n8.5%, with colour over 2..6
					// and size over 2..5.
					spannableString.setSpan(new AbsoluteSizeSpan(18, true), text1.length(), spannableString.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					holder.rateText.setText(spannableString);
					text1 = "投标期限\n";
					text2 = "";
					String unit = "";
					// A unit equal to 月 is shown as 个月, and any other unit is appended as
					// returned; string concatenation turns a null unit into the text null.
					if ("月".equals(borrow.getBorrowPeriodUnit())) {
						unit = "个月";
					} else {
						unit += borrow.getBorrowPeriodUnit();
					}
					text2 += borrow.getBorrowPeriod() + unit;
					SpannableString spannableString2 = new SpannableString(text1 + text2);
					// Colour and size cover only the period number and end where the unit begins;
					// for example, 投标期限\n3个月 styles just the 3.
					spannableString2.setSpan(new ForegroundColorSpan(AppContent.getInstance().getResources().getColor(R.color.text_dark)),
							text1.length(), spannableString2.length() - unit.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					spannableString2.setSpan(new AbsoluteSizeSpan(18, true), text1.length(), spannableString2.length() - unit.length(),
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					holder.unitText.setText(spannableString2);
					// 绑定数据
					text1 = "起购金额\n";
					text2 = "";
					unit = "元";
					// The minimum amount is concatenated in its toString form, and the spans below
					// leave out only the final single-character unit 元.
					text2 += borrow.getMinInvestPart();
					SpannableString spannableString3 = new SpannableString(text1 + text2 + unit);
					spannableString3.setSpan(new ForegroundColorSpan(AppContent.getInstance().getResources().getColor(R.color.text_dark)),
							text1.length(), spannableString3.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					spannableString3.setSpan(new AbsoluteSizeSpan(18, true), text1.length(), spannableString3.length() - 1,
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					holder.amountText.setText(spannableString3);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The new-user flag takes priority over status, and a status that matches none of
				// the listed codes falls through to the final icon.
				if (borrow.getNewUserOnlyFlag() == 1) {
					// 新手标
					holder.tagImage.setImageResource(R.mipmap.icon_newer_tips);
				} else if (borrow.getStatus() == 5) {
					// 待开标
					holder.tagImage.setImageResource(R.mipmap.icon_dkb_tips);
				} else if (borrow.getStatus() == 6) {
					// 投资中
					if (borrow.getCanUseRewardFlag() == 1) {
						// Within status 6, the reward flag chooses between two icons.
						holder.tagImage.setImageResource(R.mipmap.icon_hb_tips);
					} else {
						holder.tagImage.setImageResource(R.mipmap.icon_hot_tips);
					}
				} else if (borrow.getStatus() == 14) {
					// 还款中
					holder.tagImage.setImageResource(R.mipmap.icon_hkz_tips);
				} else if (borrow.getStatus() == 15) {
					// 已还款
					holder.tagImage.setImageResource(R.mipmap.icon_yhq_tips);
				} else if (borrow.getStatus() == 8) {
					// 已撤标
					holder.tagImage.setImageResource(R.mipmap.icon_ycb_tips);
				} else {
					// 已满标
					holder.tagImage.setImageResource(R.mipmap.icon_ymb_tips);
				}
				// Each time the holder is rebound, a fresh listener captures the bound position
				// and replaces the previous one.
				holder.rootView.setOnClickListener(new ItemClickListener(this, position));
			}
		}
	}

	public HeaderViewHolder inflateFooter(ViewGroup parent) {
		View view = inflater.inflate(R.layout.invest_list_header, parent, false);
		return new HeaderViewHolder(view);
	}

	@Override
	public int getItemCount() {
		// There is no null check here, unlike in bindBorrowHolder, so the list must be non-null
		// from construction onward.
		return borrows.size();
	}

	@Override
	public int getItemViewType(int position) {
		// the last item gets its own view type
		if (position + 1 == getItemCount()) {
			// onCreateViewHolder builds the same holder for either type, so the separate type only
			// keeps the last row out of the recycling pool used by the other rows.
			return 1;
		} else {
			return 0;
		}
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// The cast holds because onCreateViewHolder only creates BorrowViewHolder instances.
		bindBorrowHolder((BorrowViewHolder) holder, position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createBorrowHolder(parent, viewType);
	}
}
