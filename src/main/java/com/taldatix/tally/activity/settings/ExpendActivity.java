/*
 * Lists the current user's expense main categories (parent_id 1), the most recently updated first,
 * and opens AddCategoryActivity to add one. The list reloads on every resume, so changes made on
 * other screens show on return.
 */
package com.taldatix.tally.activity.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.taldatix.tally.R;
import com.taldatix.tally.activity.BaseActivity;
import com.taldatix.tally.adapter.ExpendListAdapter;
import com.taldatix.tally.bean.JzBase;
import com.taldatix.tally.util.DateUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.litepal.crud.DataSupport;

public class ExpendActivity extends BaseActivity implements View.OnClickListener {
    private ListView listView;
    /**
     * The same list instance the adapter holds, so loadCategories refills it in place rather than
     * replacing it.
     */
    List<JzBase> categories;

    private void loadCategories(){
        categories.clear();
        List<JzBase> categoryList = DataSupport.where("((user_name like ? and system_flag like 1) " +
                "or system_flag like 0) and  parent_id like ?",
                DateUtils.currentUser.getUserName(), "1")
                .order("updateDate")
                .find(JzBase.class);
        if (categoryList != null) {
            // The query sorts by updateDate ascending, so reversing puts the most recently updated
            // category first.
            Collections.reverse(categoryList);
            categories.addAll(categoryList);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.forward:
                finish();
                break;
            case R.id.add_category:
                Intent intent = new Intent(this, AddCategoryActivity.class);
                intent.putExtra("category_type", 12001);
                // The cast picks one putExtra overload; without it the bare null would be
                // ambiguous.
                intent.putExtra("jzbase", (Serializable[]) null);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expend);

        listView = (ListView) findViewById(R.id.listview);
        categories = new ArrayList<>();
        ExpendListAdapter adapter1 = new ExpendListAdapter(this,categories);
        listView.setAdapter(adapter1);
        listView.setOnItemClickListener(new ExpendItemClickListener(this));

    }

    @Override
    protected void onResume() {
        super.onResume();

        loadCategories();
        ((ExpendListAdapter) listView.getAdapter()).notifyDataSetChanged();
    }
}
