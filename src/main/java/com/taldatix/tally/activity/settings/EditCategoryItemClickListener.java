/*
 * Item click listener that opens EditCategoryActivity for the JzBase at the tapped position of a
 * list it is given, passing category type 12002 and the item itself as extras.
 */
package com.taldatix.tally.activity.settings;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.taldatix.tally.bean.JzBase;

import java.util.List;

class EditCategoryItemClickListener implements AdapterView.OnItemClickListener {

    final EditCategoryActivity activity;
    final List data;

    EditCategoryItemClickListener(EditCategoryActivity activity, List list) {
        this.activity = activity;
        this.data = list;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // data is a raw List indexed by the click position, so it must match the adapter's rows in
        // order; a null entry skips the launch.
        JzBase base = (JzBase) data.get(position);
        if (base != null) {
            Intent intent = new Intent(activity, EditCategoryActivity.class);
            intent.putExtra("category_type", 12002);
            // The JzBase travels as an Intent extra, so it must be Serializable or Parcelable.
            intent.putExtra("jzbase", base);
            activity.startActivity(intent);
        }
    }

}
