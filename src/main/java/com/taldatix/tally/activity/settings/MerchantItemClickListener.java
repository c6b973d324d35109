/*
 * Handles a tap on a MerchantActivity row in one of two modes, chosen by the activity's listType:
 * it either returns the row's JzBase to the caller or opens the category editor.
 */
package com.taldatix.tally.activity.settings;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.taldatix.tally.bean.JzBase;

class MerchantItemClickListener implements AdapterView.OnItemClickListener {
    MerchantActivity activity;

    MerchantItemClickListener(MerchantActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        JzBase jzBase = (JzBase) activity.categories.get(position);
        if (jzBase != null && jzBase.getSystem_flag() > 0) {
            // With listType 12004 the JzBase is put on the activity's own intent, returned with
            // result code 12004, and the activity closes; any other value opens the editor.
            if (activity.listType == 12004) {
                Intent intent = activity.getIntent();
                intent.putExtra("jzbase", jzBase);
                activity.setResult(12004, intent);
                activity.finish();
            } else {
                Intent intent = new Intent(activity, EditCategoryActivity.class);
                intent.putExtra("category_type", 12004);
                intent.putExtra("jzbase", jzBase);
                activity.startActivity(intent);
            }
        }
    }
}
