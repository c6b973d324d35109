package com.taldatix.tally.activity.details;

import com.taldatix.tally.bean.Remember;
import com.taldatix.tally.util.DateUtils;

import java.util.List;

import org.litepal.crud.DataSupport;

import rx.functions.Func1;

/**
 * Finds the current user's records whose names, remark or accounts contain the keyword.
 */
class SearchQueryFunction implements Func1<String, List<Remember>> {

    final SearchActivity activity;

    SearchQueryFunction(SearchActivity activity) {
        this.activity = activity;
    }

    /**
     * The where clause and its arguments for a keyword, the same rule SearchActivity keeps.
     */
    static String[] rule(String keyword) {
        String like = "%" + keyword + "%";
        return new String[]{
                "user_name like ? and (item_name_1 like ? or item_name_2 like ? or remark like ? or account_name like ? or to_account like ? or borrow_account like ?)",
                DateUtils.currentUser.getUserName(), like, like, like, like, like, like};
    }

    @Override
    public List<Remember> call(String keyword) {
        return DataSupport.where(rule(keyword)).order("jzDate").find(Remember.class);
    }
}
