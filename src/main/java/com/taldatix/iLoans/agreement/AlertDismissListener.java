/*
 * Click listener that dismisses the AlertDialog given at construction; DialogHelper attaches it to
 * the trust dialog's close icon.
 */
package com.taldatix.iLoans.agreement;

import android.support.v7.app.AlertDialog;
import android.view.View;

final class AlertDismissListener implements View.OnClickListener {
		final AlertDialog dialog;

		AlertDismissListener(AlertDialog dialog) {
			this.dialog = dialog;
		}

		@Override
		public void onClick(View v) {
			dialog.dismiss();
		}
	}
