/*
 * Deletes the edited category's JzBase row on the subscribing thread, asks the activity to delete
 * the category, then emits that JzBase once and completes.
 */
package com.taldatix.tally.activity.settings;

import com.taldatix.tally.bean.JzBase;

import org.litepal.crud.DataSupport;

import rx.Observable;
import rx.Subscriber;

class CategoryDeleteOnSubscribe implements Observable.OnSubscribe {
    CategoryDeleteListener owner;

    CategoryDeleteOnSubscribe(CategoryDeleteListener owner){
        this.owner = owner;
    }

    public void deleteCategoryRecord(Subscriber<? super JzBase> subscriber) {
        DataSupport.delete(JzBase.class, owner.activity.jzBase.getId());
        owner.activity.deleteCategory();
        // The item is emitted only after both deletes have returned.
        subscriber.onNext(owner.activity.jzBase);
        subscriber.onCompleted();
    }

    @Override
    public void call(Object obj) {
        // Observable.OnSubscribe is used raw, so the subscriber arrives as Object and is cast back
        // here.
        deleteCategoryRecord((Subscriber<? super JzBase>) obj);
    }
}
