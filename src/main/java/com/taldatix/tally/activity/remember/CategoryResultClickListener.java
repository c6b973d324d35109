/*
 * Completes the category picker. It returns the tapped sub-category to the caller through the
 * launching intent and then closes the activity.
 */
package com.taldatix.tally.activity.remember;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.io.Serializable;

class CategoryResultClickListener implements AdapterView.OnItemClickListener {
    final ExpendCategoryActivity activity;

    CategoryResultClickListener(ExpendCategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            Intent intent = activity.getIntent();
            // The JzBase is cast to Serializable to travel as an extra; a non-serializable value
            // would throw ClassCastException here.
            intent.putExtra("jzbase", (Serializable) activity.rightItems.get(i));
            // selectedTitle is the name of the parent category last chosen in the left pane.
            intent.putExtra("expend_title", activity.selectedTitle);
            // The caller receives 12002 as the resultCode, together with both extras.
            activity.setResult(12002, intent);
            activity.finish();
    }
}
