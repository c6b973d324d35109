/*
 * Handles taps in the left pane of ExpendCategoryActivity. It loads the child categories of the
 * tapped category, replaces rightItems with them, remembers the parent's name as selectedTitle,
 * and passes that name to the right pane's adapter through setFilter.
 */
package com.taldatix.tally.activity.remember;

import android.view.View;
import android.widget.AdapterView;

import com.taldatix.tally.adapter.ExpendItemAdapter;
import com.taldatix.tally.bean.JzBase;
import com.taldatix.tally.util.DateUtils;

import java.util.List;

import org.litepal.crud.DataSupport;

class CategorySelectClickListener implements AdapterView.OnItemClickListener {

    final ExpendCategoryActivity activity;

    CategorySelectClickListener(ExpendCategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        JzBase jzBase = activity.leftItems.get(i);
        if(null != jzBase){
            // Rows qualify if they are the user's own (system_flag 1) or have system_flag 0, and
            // their parent_id matches the tapped base_id. The + "" turns that id into a String for
            // binding. LIKE with no wildcards compares the whole value.
            List<JzBase> list = DataSupport.where("((user_name like ? and system_flag like 1) or system_flag like 0) and parent_id like ?",DateUtils.currentUser.getUserName(),jzBase.getBase_id() + "").find(JzBase.class);
            // The list is emptied and refilled in place, so the right adapter keeps the same list
            // object.
            activity.rightItems.clear();
            activity.rightItems.addAll(list);
            activity.selectedTitle = jzBase.getName();
            ((ExpendItemAdapter)activity.rightListView.getAdapter()).setFilter(activity.selectedTitle);

        }
    }
}
