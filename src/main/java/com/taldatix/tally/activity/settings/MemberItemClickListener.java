/*
 * Opens EditCategoryActivity with category_type 12005 and the tapped JzBase for a row of
 * MemberActivity's members list.
 */
package com.taldatix.tally.activity.settings;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.taldatix.tally.bean.JzBase;

class MemberItemClickListener implements AdapterView.OnItemClickListener {
    MemberActivity activity;

    MemberItemClickListener(MemberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        JzBase jzBase = (JzBase) activity.members.get(position);
        // Only rows with system_flag above 0 open the editor; a null row or a flag of 0 leaves the
        // tap unhandled.
        if (jzBase != null && jzBase.getSystem_flag() > 0) {
            Intent intent = new Intent(activity, EditCategoryActivity.class);
            intent.putExtra("category_type", 12005);
            intent.putExtra("jzbase", jzBase);
            activity.startActivity(intent);
        }
    }
}
