/*
 * Binds a list of accounts to RecyclerView rows, each showing an icon, a name and a signed,
 * coloured amount, with a header above the first row of each run of equal account types. The
 * header's title and total both come from the row model's getName(), with the total looked up in
 * the totals map. Rows are grouped only by comparing each row with the one before it, so accounts
 * of one type must already sit together in the list. Clicks go through ItemClickWrapper, which
 * reads the listener set by setListener at the moment of the click.
 */
package com.taldatix.tally.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldatix.lib.util.NumberUtil;
import com.taldatix.tally.R;
import com.taldatix.tally.bean.TAccount;

import java.util.List;
import java.util.Map;

public class AccountListAdapter extends RecyclerView.Adapter<AccountListAdapter.AccountViewHolder> {

    private Context context;
    private LayoutInflater inflater;

    private List<TAccount> accounts;
    /**
     * Header totals keyed by the model's getName(); a name with no entry gives null, and the
     * header then shows no total.
     */
    private Map<String, String> totals;

    public AccountListAdapter(Context context, List<TAccount> accounts, Map<String, String> totals) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.accounts = accounts;
        this.totals = totals;
    }

    @Override
    public AccountViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.account_list_item, parent, false);
        return new AccountViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AccountViewHolder holder, int position) {

        TAccount model = accounts.get(position);
        // At position 0 this is the row itself, so the type comparison below never reads index -1.
        TAccount preModel = accounts.get(position > 0 ? position - 1 : 0);

        if (null == model) {
            return;
        }

        // Show the group header only on the first item of each account type
        if (position == 0 || (position != 0 && model.getAccount_type() != preModel.getAccount_type())) {
            // For account types [1, 1, 2] this shows headers on rows 0 and 2; the GONE branch
            // matters because a reused holder may still have a visible header from an earlier
            // bind.
            holder.headerLayout.setVisibility(View.VISIBLE);
            holder.typeView.setText(model.getName());
            holder.totalView.setText(totals.get(model.getName()));
        } else {
            holder.headerLayout.setVisibility(View.GONE);
        }

        holder.icon.setImageResource(model.getAccount_icon());
        holder.accountName.setText(model.getAccount_name());

        // Type 1 shows a positive debt as a red negative, e.g. 250 becomes "-" plus the formatted
        // 250; a debt of zero or below is shown as its absolute value in green.
        if (model.getAccount_type() == 1) {
            if (model.getDebt_amount1() > 0) {
                holder.amount.setText("-" + NumberUtil.formatMoney(model.getDebt_amount1()) + "元");
                holder.amount.setTextColor(context.getResources().getColor(R.color.light_red));
            }else{
                holder.amount.setText(NumberUtil.formatMoney(Math.abs(model.getDebt_amount1())) + "元");
                holder.amount.setTextColor(context.getResources().getColor(R.color.light_green));
            }
        } else if (model.getAccount_type() == 6) {
            if (model.getBalance_amount1() > 0) {
                holder.amount.setText("借出 " + NumberUtil.formatMoney(model.getBalance_amount1()) + "元");
                holder.amount.setTextColor(context.getResources().getColor(R.color.light_green));

            }else{
                holder.amount.setText("借入 " + NumberUtil.formatMoney(Math.abs(model.getBalance_amount1())) + "元");
                holder.amount.setTextColor(context.getResources().getColor(R.color.light_red));
            }

        } else {
            // Every other type shows the raw balance in green, including negative values.
            holder.amount.setText(NumberUtil.formatMoney(model.getBalance_amount1()) + "元");
            holder.amount.setTextColor(context.getResources().getColor(R.color.light_green));
        }
        // A new wrapper on each bind captures this row's position, so a reused holder reports the
        // position it was most recently bound to.
        holder.view.setOnClickListener(new ItemClickWrapper(this, position));
    }

    OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return accounts.size();
    }

    /**
     * Looks up the row's child views once per inflated layout so that binding does not repeat
     * findViewById.
     */
    static class AccountViewHolder extends RecyclerView.ViewHolder {

        ImageView icon;
        TextView accountName;
        TextView amount;
        View view;
        FrameLayout headerLayout;
        TextView typeView;
        TextView totalView;

        public AccountViewHolder(View view) {
            super(view);
            this.view = view;
            this.icon = (ImageView) view.findViewById(R.id.account_icon);
            this.accountName = (TextView) view.findViewById(R.id.account_name);
            this.amount = (TextView) view.findViewById(R.id.account_amount);
            this.headerLayout = (FrameLayout) view.findViewById(R.id.header_layout);
            this.typeView = (TextView) view.findViewById(R.id.account_type);
            this.totalView = (TextView) view.findViewById(R.id.account_total_amount);
        }
    }
}
