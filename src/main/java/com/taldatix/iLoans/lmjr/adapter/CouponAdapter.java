/*
 * Shows a list of rate-increase coupons, each a string map, in one of three display modes chosen
 * by the type passed to the constructor: 0 available, 1 used, 2 expired. Every row comes from the
 * same item layout, and its views are looked up again on each getView call, with no holder cached.
 * Only mode 1 gives a row a click target: the amount line gets a CouponClickListener, which opens
 * the investment screen for the coupon's project using this adapter's context.
 */
package com.taldatix.iLoans.lmjr.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taldatix.iLoans.lmjr.R;

import java.util.List;
import java.util.Map;

/**
 * 功能描述：加息券列表适配器 <br>
 */
public class CouponAdapter extends BaseAdapter {

    private List<Map<String, String>> coupons;
    /**
     * Package-visible because CouponClickListener reads it to build and start its Intent.
     */
    Context context;
    /**
     * Fixed for the adapter's life, so every row, recycled views included, goes through the same
     * switch branch.
     */
    private int type;
    /**
     * Overwritten each time a used-coupon row is bound, so it holds the projectId of whichever row
     * was bound last, not of a clicked one.
     */
    String selectedProjectId;

    public CouponAdapter(Context context, List<Map<String, String>> coupons, int type) {
        this.context = context;
        this.type = type;
        this.coupons = coupons;
    }

    @Override
    public int getCount() {
        return coupons != null ? coupons.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return coupons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            // A recycled view is reused as it is, and every field is set again below.
            convertView = LayoutInflater.from(context).inflate(R.layout.rate_coupon_item, parent, false);
        }

        LinearLayout layout = (LinearLayout) convertView.findViewById(R.id.contenter);

        TextView couponNo = (TextView) convertView.findViewById(R.id.coupon_no);
        TextView interestRate = (TextView) convertView.findViewById(R.id.interest_rate);
        TextView effective = (TextView) convertView.findViewById(R.id.effective);
        final TextView amount = (TextView) convertView.findViewById(R.id.amount);
        final Map<String, String> data = coupons.get(position);
        if (data != null) {
            couponNo.setText("券号:" + data.get("ticketCode"));

            // For a yearRate of "1.5" the text is "+1.5%", and a missing rate prints as "+null%"
            // through string concatenation. The span covers index 0 to 1, so only the plus sign is
            // drawn at 12dp.
            SpannableString ss = new SpannableString("+" + data.get("yearRate") + "%");
            ss.setSpan(new AbsoluteSizeSpan(12, true), 0, "+".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            interestRate.setText(ss);
            // type: 0 available, 1 used, 2 expired
            switch (type) {
                case 0:
                    layout.setBackgroundResource(R.mipmap.icon_rate_coupon_available);
                    interestRate.setTextColor(context.getResources().getColor(R.color.tab_default_color));
                    effective.setText("有效期:" + data.get("deadline"));
                    // An empty or missing useMoney gives no threshold, so the row shows the
                    // cannot-use text instead of a minimum bid.
                    if (TextUtils.isEmpty(data.get("useMoney"))) {
                        amount.setText("暂无法使用");
                    } else {
                        amount.setText("投标金额满 ￥" + data.get("useMoney") + "可用");
                    }
                    amount.setTextColor(context.getResources().getColor(R.color.text_dark));
                    break;
                case 1:
                    layout.setBackgroundResource(R.mipmap.icon_rate_coupon_disabled);
                    interestRate.setTextColor(context.getResources().getColor(R.color.text_dark));
                    effective.setText("使用时间:" + data.get("useDate"));
                    amount.setText("标的编号:" + data.get("projectId"));
                    amount.setTextColor(context.getResources().getColor(R.color.tab_default_color));
                    selectedProjectId = data.get("projectId");
                    // Each bind creates a new listener that carries this row's projectId, so a
                    // recycled view never opens the previous row's project.
                    amount.setOnClickListener(new CouponClickListener(this, data.get("projectId")));
                    break;
                case 2:
                    layout.setBackgroundResource(R.mipmap.icon_rate_coupon_disabled);
                    interestRate.setTextColor(context.getResources().getColor(R.color.text_dark));
                    effective.setText("过期时间:" + data.get("deadline"));
                    amount.setText("已过期");
                    amount.setTextColor(context.getResources().getColor(R.color.text_dark));
                    break;
                default:
                    break;
            }
        }

        return convertView;
    }

}
