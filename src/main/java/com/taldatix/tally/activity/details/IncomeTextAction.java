/*
 * Receives the income total string from the second pipeline started in
 * SearchActivity.onTextChanged and writes it into that activity's incomeText view on the main
 * thread.
 */
package com.taldatix.tally.activity.details;

import rx.functions.Action1;

class IncomeTextAction implements Action1{

    final SearchActivity activity;

    IncomeTextAction(SearchActivity activity) {
        this.activity = activity;
    }

    public void setIncomeText(String text){
        activity.incomeText.setText(text);
    }

    @Override
    public void call(Object remembers) {
        // The pipeline emits a String, so this cast holds; any other value would throw
        // ClassCastException.
        setIncomeText((String) remembers);
    }
}
