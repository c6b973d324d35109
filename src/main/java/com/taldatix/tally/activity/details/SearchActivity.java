/*
 * Searches the current user's records as the user types. Each non-empty keystroke cancels the
 * previous queries and starts three independent RxJava pipelines: one for the matching records,
 * one for the income total and one for the expense total. Each pipeline runs its mapping function
 * on the io scheduler and hands the result to its Action on the main thread, which writes it into
 * the list and text fields declared here. The same search is also kept in filterArgs, so the total
 * control can open ListsActivity with the same rule.
 */
package com.taldatix.tally.activity.details;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatAutoCompleteTextView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.taldatix.tally.R;
import com.taldatix.tally.activity.BaseActivity;
import com.taldatix.tally.activity.account.ListsActivity;
import com.taldatix.tally.adapter.DetailsAdapter;
import com.taldatix.tally.bean.Remember;
import com.taldatix.tally.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class SearchActivity extends BaseActivity implements View.OnClickListener, TextWatcher{

    private AppCompatAutoCompleteTextView searchInput;

    private ListView resultList;
    TextView expendText;
    TextView incomeText;
    DetailsAdapter resultAdapter;
    /**
     * Rows currently shown. SearchResultAction empties and refills this list in place, and
     * SearchRememberClickListener indexes into it.
     */
    List<Remember> results;
    /**
     * Holds the three live query subscriptions. It is cleared on every keystroke and unsubscribed
     * in onDestroy.
     */
    private CompositeSubscription subscriptions;
    /**
     * Element 0 is the SQL where clause; the remaining seven are its bind arguments in placeholder
     * order. It stays null until non-empty text has been typed.
     */
    private String[] filterArgs;

    public SearchActivity(){
        // Created in the constructor, so it already exists before the first text callback or
        // onDestroy can reach it.
        subscriptions = new CompositeSubscription();
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if(i == R.id.forward) {
            finish();
        }
        else if(i == R.id.amount_total){
            Intent listIntent = new Intent(this, ListsActivity.class);
            listIntent.putExtra("list_type", 11004);
            listIntent.putExtra("remember_rule", filterArgs);
            startActivity(listIntent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        searchInput = (AppCompatAutoCompleteTextView) findViewById(R.id.search_view);

        expendText = (TextView) findViewById(R.id.expend_and_roll_out);
        incomeText = (TextView) findViewById(R.id.income_and_roll_into);
        resultList = (ListView) findViewById(R.id.listview);
        searchInput.addTextChangedListener(this);
        results = new ArrayList<>();
         // The adapter is given the same results list object that SearchResultAction later refills
         // before it calls notifyDataSetChanged.
         resultAdapter = new DetailsAdapter(this,results,null);
        resultList.setAdapter(resultAdapter);
        resultList.setOnItemClickListener(new SearchRememberClickListener(this));

    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        // Stops any query still running, so no result is delivered to the views of a destroyed
        // activity.
        subscriptions.unsubscribe();
    }
    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // clear() unsubscribes and drops the previous keystroke's pipelines, so a slow earlier
        // query cannot overwrite the results of a newer one.
        subscriptions.clear();
        if(!TextUtils.isEmpty(charSequence)){
            // The first placeholder binds the user name; the other six each get the typed text
            // wrapped in % signs. For example, typing "tea" binds "%tea%" six times, which matches
            // "tea" anywhere in any of the six columns.
            String select = "user_name like ? and (item_name_1 like ? or item_name_2 like ? or remark like ? or account_name like ? or to_account like ? or borrow_account like ?)";
            filterArgs = new String[]{
                    select,
                    DateUtils.currentUser.getUserName(),
                    "%" + charSequence.toString() + "%",
                    "%" + charSequence.toString() + "%",
                    "%" + charSequence.toString() + "%",
                    "%" + charSequence.toString() + "%",
                    "%" + charSequence.toString() + "%",
                    "%" + charSequence.toString() + "%"
            };
             // The three pipelines are independent, so the list and the two totals may arrive in
             // any order.
             subscriptions.add(Observable.just(charSequence.toString())
                    .map(new SearchQueryFunction(this))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SearchResultAction(this)));
            subscriptions.add(Observable.just(charSequence.toString())
                    .map(new IncomeTextFunction(this))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new IncomeTextAction(this)));
            subscriptions.add(Observable.just(charSequence.toString())
                    .map(new ExpendTextFunction(this))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ExpendTextAction(this)));


        }else{
            // Empty input empties the result list but leaves expendText and incomeText showing
            // their last values.
            results.clear();
            resultAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }


}
