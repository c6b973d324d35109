/*
 * Receives the category delete result on the main thread: the item makes the activity update its
 * default settings for its JzBase, and completion or error closes the progress dialog and finishes
 * the activity, with a failure toast on error.
 */
package com.taldatix.tally.activity.settings;

import android.widget.Toast;

import com.taldatix.tally.bean.JzBase;

import rx.Subscriber;

class CategoryDeleteSubscriber extends Subscriber {
    CategoryDeleteListener owner;

    CategoryDeleteSubscriber(CategoryDeleteListener owner) {
        this.owner = owner;
    }

    public void onDeleteSucceeded(JzBase jz) {
        owner.activity.updateDefaultSettings(owner.activity.jzBase);
    }

    @Override
    public void onCompleted() {
        owner.activity.progressDialog.dismiss();
        owner.activity.finish();
    }

    @Override
    public void onError(Throwable e) {
        owner.activity.progressDialog.dismiss();
        Toast.makeText(owner.activity, "删除失败", Toast.LENGTH_SHORT).show();
        owner.activity.finish();
    }

    @Override
    public void onNext(Object obj) {
        onDeleteSucceeded((JzBase) obj);
    }
}
