/*
 * Dialog button listener that dismisses the dialog first and then starts OpenYbActivity from the
 * context captured at construction; used as the trust dialog's neutral button.
 */
package com.taldatix.iLoans.agreement;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.taldatix.iLoans.lmjr.activity.user.OpenYbActivity;

final class OpenYbClickListener implements
		android.content.DialogInterface.OnClickListener {

	final Context context;

	OpenYbClickListener(Context context) {
		this.context = context;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		dialog.dismiss();
		Intent intent = new Intent(context,	OpenYbActivity.class);
		context.startActivity(intent);
	}
}
