/*
 * Adds a type condition to SearchQueryFunction.rule, appending " and type like ?" to the clause
 * and "0" as a new last argument. LitePal sums amount over the matching Remember rows, and the sum
 * becomes the 收入 label.
 */
package com.taldatix.tally.activity.details;

import com.taldatix.lib.util.NumberUtil;
import com.taldatix.tally.bean.Remember;

import java.util.Arrays;

import org.litepal.crud.DataSupport;

import rx.functions.Func1;

/**
 * Sums the income (type 0) among the keyword's records into the text IncomeTextAction shows.
 */
class IncomeTextFunction implements Func1<String, String> {

    final SearchActivity activity;

    IncomeTextFunction(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public String call(String keyword) {
        String[] r = SearchQueryFunction.rule(keyword);
        // The array is copied one slot longer because the added placeholder comes after all the
        // keyword placeholders.
        String[] typed = Arrays.copyOf(r, r.length + 1);
        typed[0] = typed[0] + " and type like ?";
        typed[typed.length - 1] = "0";
        double amount = DataSupport.where(typed).sum(Remember.class, "amount", double.class);
        return "收入:" + NumberUtil.formatFloatTwoDecimals((float) amount) + "元";
    }
}
