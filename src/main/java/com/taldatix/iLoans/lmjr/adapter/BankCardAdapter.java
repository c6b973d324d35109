/*
 * List adapter with two modes. When textItems is non-null, each row shows the part of its string
 * before the first "-". Otherwise there is one row per Bank, showing the card number, an icon
 * loaded from assets and an optional delete button. Deleting goes through DeleteClickListener
 * (network check), then showDeleteDialog, then ConfirmDeleteClickListener, which queues a FundJob
 * for the card. CancelClickListener only closes the dialog. The listeners read context and
 * bankCards directly, which is why those fields are package-private.
 */
package com.taldatix.iLoans.lmjr.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taldatix.iLoans.lmjr.R;
import com.taldatix.iLoans.lmjr.bean.Bank;
import com.taldatix.lib.util.DrawableUtil;
import com.taldatix.lib.util.Logger;
import com.taldatix.lib.view.dialog.CustomDialog;

import java.io.Serializable;
import java.util.List;

public class BankCardAdapter extends BaseAdapter {
    /**
     * Used only when textItems is null. ConfirmDeleteClickListener reads it directly when the
     * delete is confirmed.
     */
    List<Bank> bankCards;

    Context context;
    private List<String> textItems;
    private boolean deletable;

    public BankCardAdapter(Context context, List<String> textItems, List<Bank> bankCards, boolean deletable) {
        this.context = context;
        this.textItems = textItems;
        this.bankCards = bankCards;
        this.deletable = deletable;
    }

    /**
     * The position captured here is looked up in bankCards only when the user confirms, so that
     * index must still exist in the list at that moment.
     */
    final void showDeleteDialog(final int position) {
        final CustomDialog dialog = new CustomDialog(context,
                R.style.custom_dialog,
                5);
        dialog.show();

        dialog.setTextTitle("确定删除银行卡?");
        dialog.setConfirmButton("是",
                new ConfirmDeleteClickListener(this, dialog, position));

        dialog.setCancelButton("否",
                new CancelClickListener(this, dialog));
    }

    @Override
    public int getCount() {
        // textItems takes priority. At least one of the two lists must be non-null, or this throws
        // NullPointerException.
        return textItems != null ? textItems.size() : bankCards.size();
    }

    @Override
    public Object getItem(int position) {
        // Bank items must be Serializable, or this cast throws ClassCastException.
        return textItems != null ?
                (Serializable) textItems.get(position) :
                (Serializable) bankCards.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Every row in one adapter has the same type, chosen by which list was supplied.
        return textItems != null ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View result;
        LinearLayout delete;
        switch (getItemViewType(position)) {
            case 0:
                // convertView is not reused, so a new row view is inflated on every call.
                TextView textItem = (TextView) (result = LayoutInflater.
                        from(context).
                        inflate(R.layout.simple_text_item2, null));

                try {
                    // Only the text before the first "-" is shown, so "Savings-01" shows "Savings"
                    // and a string with no "-" is shown whole. A null item throws here and the row
                    // stays as inflated.
                    textItem.setText(textItems.get(position).split("-")[0]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 1:

                Bank bankCard = (Bank) getItem(position);
                result = LayoutInflater.
                        from(context).
                        inflate(R.layout.bank_card_list_item, null);
                TextView bankCorld = (TextView) result.findViewById(R.id.bankCord);
                ImageView bank_card_icon = (ImageView) result.findViewById(R.id.bank_card_icon);
                delete = (LinearLayout) result.findViewById(R.id.detele_bank);
                // When rows are not deletable, the delete area is hidden with GONE so it takes no
                // space.
                if (deletable) {
                    delete.setVisibility(View.VISIBLE);
                    delete.setOnClickListener(new DeleteClickListener(this, position));
                } else {
                    delete.setVisibility(View.GONE);
                }

                // Starts as empty text, so a missing card or card number shows a blank line.
                String bankCardNo = "";
                if (bankCard != null && bankCard.getBankCardNo() != null) {
                    bankCardNo = bankCard.getBankCardNo();
                    Logger.logLong("bankCordNo:    " + bankCardNo);
                }
                bankCorld.setText(null == bankCardNo ? "" : bankCardNo);
                if (bankCard != null && bankCard.getBankCode() != null) {
                    // The asset is chosen by DrawableUtil from the lower-cased bank code, so "ABC"
                    // is looked up as "abc". With no code, the icon from the layout is kept.
                    Bitmap bitmap = DrawableUtil.loadAssetBitmap(context, bankCard.getBankCode().toLowerCase());
                    bank_card_icon.setImageBitmap(bitmap);
                }
                break;
            default:
                result = convertView;
                break;
        }

        return result;
    }

    @Override
    public int getViewTypeCount() {
        // Each adapter holds one kind of row, and a Spinner takes only one view type.
        return 1;
    }
}
