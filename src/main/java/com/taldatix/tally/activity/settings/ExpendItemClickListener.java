/*
 * Opens EditCategoryActivity for the tapped row of ExpendActivity's list, passing category_type
 * 12001 and the row's JzBase as extras.
 */
package com.taldatix.tally.activity.settings;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.taldatix.tally.bean.JzBase;

class ExpendItemClickListener implements AdapterView.OnItemClickListener {
    ExpendActivity activity;

    ExpendItemClickListener(ExpendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        JzBase jzBase = (JzBase) activity.categories.get(position);
        // Unlike the income, member and project lists, a row here opens the editor whatever its
        // system_flag.
        if(jzBase != null) {
            Intent intent = new Intent(activity, EditCategoryActivity.class);
            intent.putExtra("category_type", 12001);
            intent.putExtra("jzbase", jzBase);
            activity.startActivity(intent);
        }
    }
}
