/*
 * Handles taps on a member row in SelectMemberActivity. In mode 0 it returns the tapped member at
 * once. In any other mode it opens CalculatorActivity to enter an amount for that member; the
 * reply comes back through SelectMemberActivity.onActivityResult.
 */
package com.taldatix.tally.activity.remember;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.taldatix.tally.activity.CalculatorActivity;
import com.taldatix.tally.bean.JzBase;

import java.util.ArrayList;

class MemberItemClickListener implements android.widget.AdapterView.OnItemClickListener {

    final SelectMemberActivity activity;

    MemberItemClickListener(SelectMemberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        activity.memberAdapter.setSelectedIndex(i);

        if(activity.mode == 0){
            ArrayList<JzBase> list = new ArrayList<>();
            // Even a single pick is sent as a list under "jzbase_list", so the caller gets the
            // same shape as a multi-member confirm.
            list.add(activity.members.get(i));

            Intent intent = activity.getIntent();
            intent.putExtra("jzbase",activity.members.get(i).getName());
            intent.putExtra("jzbase_list",list);
            activity.setResult(12005,intent);
            activity.finish();
        }else{
            // Must be stored before the calculator opens, because onActivityResult uses it to find
            // which member receives the returned amount.
            activity.pendingPosition = i;
            Intent calIntent = new Intent(activity, CalculatorActivity.class);
            calIntent.putExtra("calculator_type", 12005);
            activity.startActivityForResult(calIntent, 12005);
        }
    }
}
