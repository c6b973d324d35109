/*
 * Receives the expense total string from the third pipeline started in
 * SearchActivity.onTextChanged and writes it into that activity's expendText view on the main
 * thread.
 */
package com.taldatix.tally.activity.details;

import rx.functions.Action1;

class ExpendTextAction implements Action1{

    final SearchActivity activity;

    ExpendTextAction(SearchActivity activity) {
        this.activity = activity;
    }

    public void setExpendText(String text){
        activity.expendText.setText(text);
    }

    @Override
    public void call(Object remembers) {
        // The pipeline emits a String, so this cast holds; any other value would throw
        // ClassCastException.
        setExpendText((String) remembers);
    }
}
