/*
 * Two-pane category picker. The left pane lists top-level categories (parent_id "1"). Tapping one
 * fills the right pane with its children through CategorySelectClickListener, and tapping a child
 * returns it through CategoryResultClickListener. On every resume, the activity taps the first
 * left item itself, so the right pane is filled without user action.
 */
package com.taldatix.tally.activity.remember;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.taldatix.tally.R;
import com.taldatix.tally.activity.BaseActivity;
import com.taldatix.tally.adapter.ExpendItemAdapter;
import com.taldatix.tally.bean.JzBase;
import com.taldatix.tally.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public class ExpendCategoryActivity extends BaseActivity implements View.OnClickListener{

    ListView rightListView;
    List<JzBase> leftItems;
    /**
     * Children of the last tapped left item; it starts empty.
     */
    List<JzBase> rightItems;
    private ListView leftListView;
    /**
     * Null until the first left tap; set by CategorySelectClickListener.
     */
    String selectedTitle;
    /**
     * Creates both lists, so it must run before the adapters are built in onCreate; the adapters
     * would otherwise receive null lists.
     */
    private void loadCategories() {
        leftItems = new ArrayList<>();
        rightItems = new ArrayList<>();
        // Uses the same visibility rule as CategorySelectClickListener, with parent_id fixed to
        // "1" to get the top level.
        List<JzBase> tmpList = DataSupport.where("((user_name like ? and system_flag like 1) or system_flag like 0) and parent_id like ?", DateUtils.currentUser.getUserName(),"1").find(JzBase.class);
        if(null != tmpList){
            leftItems.clear();
            leftItems.addAll(tmpList);
        }
    }


    @Override
    public void onClick(View view) {
        int i = view.getId();
        if(i == R.id.forward) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expend_category);
        leftListView = (ListView) findViewById(R.id.left_listview);
        rightListView = (ListView) findViewById(R.id.right_listview);
        leftListView.setVerticalScrollBarEnabled(true);
        loadCategories();
        // Both adapters receive a null selectedTitle here; the right one gets the real name later
        // through setFilter.
        leftListView.setAdapter(new ExpendItemAdapter(this,leftItems,0,selectedTitle));
        rightListView.setAdapter(new ExpendItemAdapter(this,rightItems,1,selectedTitle));

        leftListView.setOnItemClickListener(new CategorySelectClickListener(this));
        rightListView.setOnItemClickListener(new CategoryResultClickListener(this));
    }

    @Override
    protected void onResume(){
        super.onResume();
        try{
            leftListView.setSelection(0);
            // Fires the left listener for position 0 as if the user had tapped it. If leftItems is
            // empty, leftItems.get(0) in that listener throws IndexOutOfBoundsException, which the
            // catch below logs.
            leftListView.performItemClick(leftListView.getChildAt(0),0,leftListView.getItemIdAtPosition(0));
        }catch (Exception e){
            e.printStackTrace();
        }

    }


}
