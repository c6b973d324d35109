/*
 * Handles the confirm tap on a category delete dialog: it disables the tapped view, closes the
 * dialog, shows the activity's progress dialog, then runs the delete as an Rx chain.
 */
package com.taldatix.tally.activity.settings;

import android.view.View;

import com.taldatix.lib.view.dialog.CustomDialog;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

class CategoryDeleteListener implements View.OnClickListener {
    EditCategoryActivity activity;
    CustomDialog dialog;

    CategoryDeleteListener(EditCategoryActivity activity, CustomDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View v){
        v.setEnabled(false);
        dialog.dismiss();
        activity.progressDialog.setTitle("删除中...");
        activity.progressDialog.show();
        // The database work runs on a new thread, and CategoryDeleteSubscriber gets its events on
        // the main thread, where it may close dialogs and finish the activity.
        Observable.create(new CategoryDeleteOnSubscribe(this))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CategoryDeleteSubscriber(this));
    }
}
