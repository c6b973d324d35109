/*
 * Click listener that dismisses the CustomDialog given at construction; DialogHelper uses it as
 * the confirm button of the default rules dialog.
 */
package com.taldatix.iLoans.agreement;

import android.view.View;

import com.taldatix.lib.view.dialog.CustomDialog;

final class CustomDialogDismissListener implements android.view.View.OnClickListener {
	final CustomDialog dialog;

	CustomDialogDismissListener(CustomDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
	}
}
