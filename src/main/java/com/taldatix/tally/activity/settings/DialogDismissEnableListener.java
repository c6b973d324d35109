/*
 * Cancel handler for the category delete dialog: it re-enables the view it is attached to and
 * closes the dialog, leaving the category untouched.
 */
package com.taldatix.tally.activity.settings;

import android.view.View;

import com.taldatix.lib.view.dialog.CustomDialog;

class DialogDismissEnableListener implements View.OnClickListener {
    EditCategoryActivity activity;
    CustomDialog dialog;

    DialogDismissEnableListener(EditCategoryActivity activity, CustomDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View v){
        v.setEnabled(true);
        dialog.dismiss();
    }
}
