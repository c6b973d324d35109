/*
 * Builds two kinds of dialog: a trust prompt whose buttons either dismiss it or open
 * OpenYbActivity, and a red-packet rules list shown in a CustomDialog. The rules dialogs list
 * their entries through RedEnvelopeRecordAdapter, whose item clicks record the selected position
 * on the adapter, and fall back to a toast when there are no rules.
 */
package com.taldatix.iLoans.agreement;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.taldatix.iLoans.lmjr.R;
import com.taldatix.iLoans.lmjr.adapter.RedEnvelopeRecordAdapter;
import com.taldatix.lib.view.dialog.CustomDialog;

import java.util.List;

/**
 * Dialog Helper
 */
public class DialogHelper {

	public static void showTrustDialog(final Context context, String str) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.CustomDialog);
		LayoutInflater inflater = LayoutInflater.from(context);
		// The inflated title view carries its own close icon, which is wired below once the dialog
		// exists.
		View title = inflater.inflate(R.layout.dialog_layout_trust, null);
		ImageView imageClose = (ImageView) title.findViewById(R.id.close);

		builder.setCustomTitle(title);
		builder.setMessage(str);
		builder.setNegativeButton("我先逛逛", new DialogDismissListener());
		builder.setNeutralButton("立即开通", new OpenYbClickListener(context));
		AlertDialog dialog = builder.show();
		// builder.show() returns the created dialog, so the close icon's listener can only be
		// attached after showing.
		imageClose.setOnClickListener(new AlertDismissListener(dialog));
	}

	public static void showRedPacketRules(final Context context,
			List<String> list) {
		// A null or empty rule list shows a short toast instead of an empty dialog.
		if (list != null && list.size() > 0) {
			final CustomDialog dialog = new CustomDialog(context,
					R.style.custom_dialog, 6);
			dialog.show();
			RedEnvelopeRecordAdapter redEnvelopeRecordAdapter = new RedEnvelopeRecordAdapter(
					context, list, -1, 5);
			dialog.setAdapter(redEnvelopeRecordAdapter,context.getResources().getColor(R.color.divider));
			dialog.setListTitle("红包使用规则");
			dialog.setConfirmButton("确定",new CustomDialogDismissListener(dialog));

			dialog.getListView().setOnItemClickListener(new ItemClickListener(redEnvelopeRecordAdapter));
		} else {
			Toast.makeText(context, "暂无红包规则", Toast.LENGTH_SHORT).show();
		}

	}

	// 可以指定title的红包使用规则
	public static void showRedPacketRulesWithTitle(final Context context,
			List<String> list, String title) {
		// Same flow as showRedPacketRules, but the list title comes from the caller and the
		// confirm and item listeners are the Confirm and Rule variants.
		if (list != null && list.size() > 0) {
			final CustomDialog dialog = new CustomDialog(context,
					R.style.custom_dialog, 6);
			dialog.show();
			RedEnvelopeRecordAdapter redEnvelopeRecordAdapter = new RedEnvelopeRecordAdapter(
					context, list, -1, 5);
			dialog.setAdapter(redEnvelopeRecordAdapter,context.getResources().getColor(R.color.divider));
			dialog.setListTitle(title);
			dialog.setConfirmButton("确定",new CustomDialogConfirmListener(dialog));

			dialog.getListView().setOnItemClickListener(new RuleItemClickListener(redEnvelopeRecordAdapter));
		} else {
			Toast.makeText(context, "暂无红包规则", Toast.LENGTH_SHORT).show();
		}

	}
}
