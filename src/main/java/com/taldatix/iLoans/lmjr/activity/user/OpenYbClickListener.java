/*
 * Dialog button listener that dismisses TrustActivity's dialog and opens OpenYbActivity. It does
 * not finish TrustActivity, so back returns to it.
 */
package com.taldatix.iLoans.lmjr.activity.user;

import android.content.DialogInterface;
import android.content.Intent;

//开通托管
class OpenYbClickListener implements DialogInterface.OnClickListener {
        OpenYbClickListener(TrustActivity trustActivity) {
            this.trustActivity = trustActivity;
        }

        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            dialogInterface.dismiss();
            Intent intent = new Intent(trustActivity, OpenYbActivity.class);
            trustActivity.startActivity(intent);
        }

        final TrustActivity trustActivity;
    }
