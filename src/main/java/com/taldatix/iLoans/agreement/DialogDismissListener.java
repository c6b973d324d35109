/*
 * Dialog button listener that dismisses whichever dialog it is clicked in; DialogHelper uses it
 * for the trust dialog's negative button.
 */
package com.taldatix.iLoans.agreement;

import android.content.DialogInterface;

final class DialogDismissListener implements
		android.content.DialogInterface.OnClickListener {
	DialogDismissListener() {
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		dialog.dismiss();
	}
}
