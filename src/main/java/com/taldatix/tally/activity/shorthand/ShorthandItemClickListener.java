/*
 * Handles taps on template rows by remembering the row and opening the calculator for an amount,
 * which ShorthandActivity.onActivityResult turns into a record.
 */
package com.taldatix.tally.activity.shorthand;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.taldatix.tally.activity.CalculatorActivity;

class ShorthandItemClickListener implements AdapterView.OnItemClickListener {

    final ShorthandActivity activity;

    ShorthandItemClickListener (ShorthandActivity shorthandActivity) {
        this.activity = shorthandActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.clickedPosition = position;

        Intent intent = new Intent(activity, CalculatorActivity.class);
        // 13006 serves as both the calculator mode and the request code; the result handler checks
        // the same value.
        intent.putExtra("calculator_type", 13006);
        activity.startActivityForResult(intent, 13006);

    }
}
