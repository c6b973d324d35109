/*
 * Picks one or more members (JzBase rows with parent_id "3") for an entry. In mode 0, a tap
 * returns a single member through MemberItemClickListener. In mode 1, the user builds a selection
 * with select-all, can split the passed amount evenly or set one member's amount with the
 * calculator, and confirm returns the names and the list with result code 12005. The members list
 * is reloaded on every resume, so members added in AddCategoryActivity appear when the user
 * returns.
 */
package com.taldatix.tally.activity.remember;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.taldatix.lib.util.NumberUtil;
import com.taldatix.tally.R;
import com.taldatix.tally.activity.BaseActivity;
import com.taldatix.tally.activity.settings.AddCategoryActivity;
import com.taldatix.tally.adapter.SelectAdapter;
import com.taldatix.tally.bean.JzBase;
import com.taldatix.tally.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public class SelectMemberActivity extends BaseActivity implements View.OnClickListener{
    //记一笔个人名称
    private LinearLayout memberLayout;
    //全选按钮
    private FrameLayout allLayout;
    private TextView selectAllView;
    //人员listview
    private ListView listView;
    private Button confirmButton;
    private boolean allSelected;
    /**
     * Indices into members. The same list is passed to SelectAdapter, and it starts as [0], so the
     * first row is preselected.
     */
    private List<Integer> selectedPositions;
    List<JzBase> members;
    /**
     * 0 means single selection and 1 means multiple; it stays 0 until more_member is tapped.
     */
    int mode;
    SelectAdapter memberAdapter;
    /**
     * Amount passed in under "amount"; it defaults to 0, which makes every average share 0.
     */
    private float totalAmount;
    /**
     * When true, memberLayout is hidden, so the mode switch cannot be reached and mode stays 0.
     */
    private boolean singleMode;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only calculator replies with code 12005 are applied. A missing or non-positive amount
        // (the default is 0) leaves the member unchanged.
        if(resultCode == 12005 && null != data){
            float amount = data.getFloatExtra("calculator_result",0);
            JzBase base = members.get(pendingPosition);
            if(null != base && amount > 0){
                base.setAverage_amount(amount);
                members.set(pendingPosition,base);
                memberAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Row waiting for a calculator amount; set by MemberItemClickListener before it opens the
     * calculator.
     */
    int pendingPosition;
    @Override
    public void onClick(View view) {
        int i = view.getId();
        if(i == R.id.forward) {
            finish();

        }else if(i == R.id.single_member){        //记单个人的名称
            allLayout.setVisibility(View.GONE);
            confirmButton.setVisibility(View.GONE);
            memberLayout.setSelected(false);
            mode = 0;
            memberAdapter.setMode(0);

        }else if(i == R.id.more_member){      //记多个人的名称
            allLayout.setVisibility(View.VISIBLE);
            confirmButton.setVisibility(View.VISIBLE);

            memberLayout.setSelected(true);
            mode = 1;
            memberAdapter.setMode(1);
        }else if(i == R.id.select_all){   //全选
            // Each tap flips the state and rebuilds the selection from scratch. With three members
            // it becomes [0, 1, 2] when on and [] when off.
            allSelected = !allSelected;
            selectAllView.setSelected(allSelected);
            selectedPositions.clear();
            if(allSelected){
                for(int j = 0; j< members.size(); j++){
                    selectedPositions.add(j);
                }
            }
            memberAdapter.notifyDataSetChanged();
        }else if(i == R.id.btn_confirm){      //确定
            ArrayList<JzBase> list = new ArrayList<>();
            StringBuilder stringBuilder = new StringBuilder();
            // Names are joined with commas in the order of selectedPositions, so a selection [2,
            // 0] over members A, B, C gives "C,A". An empty selection returns "" and an empty
            // list.
            for(int j = 0; j < selectedPositions.size(); j++){
                if(j == 0)stringBuilder.append(members.get(selectedPositions.get(j)).getName());
                else stringBuilder.append("," + members.get(selectedPositions.get(j)).getName());
                list.add(members.get(selectedPositions.get(j)));
            }
            Intent intent = getIntent();
            intent.putExtra("jzbase",stringBuilder.toString());
            intent.putExtra("jzbase_list",list);
            setResult(12005,intent);
            finish();
        }else if(i == R.id.average){
            // The divisor is at least 1, so an empty selection divides by 1 instead of 0.
            float each = totalAmount /((selectedPositions.size() > 0 ? selectedPositions.size() : 1));
            for(int j = 0; j < members.size(); j++){
                JzBase base = members.get(j);
                if(selectedPositions.contains(j)){

                    base.setAverage_amount(NumberUtil.roundFloatToTwoDecimals(each));
                }else{
                    base.setAverage_amount(0);
                }
            }
            if(selectedPositions.size() > 0){
                // The first entry of selectedPositions, not the lowest index, gets the rounded
                // share plus whatever total minus count times the rounded share leaves over, so
                // the shares add back up to the total. For example, with a total of 10 and three
                // members, if each rounded share is 3.33, the first gets 3.33 + 0.01.
                members.get(selectedPositions.get(0)).setAverage_amount(NumberUtil.roundFloatToTwoDecimals(NumberUtil.roundFloatToTwoDecimals(each)
                        + (totalAmount
                        - NumberUtil.roundFloatToTwoDecimals(each)*selectedPositions.size())));
            }
            memberAdapter.notifyDataSetChanged();
        }else if(i == R.id.add_member){
            Intent addIntent = new Intent(this, AddCategoryActivity.class);
            addIntent.putExtra("category_type", 12005);
            // Not started for a result; the new member shows up because onResume reloads the list
            // on return.
            startActivity(addIntent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_member);
        totalAmount = getIntent().getFloatExtra("amount",0);
        singleMode = getIntent().getBooleanExtra("single",false);
        memberLayout = (LinearLayout) findViewById(R.id.member_layout);
        allLayout = (FrameLayout) findViewById(R.id.all_layout);
        selectAllView = (TextView) findViewById(R.id.select_all);
        listView = (ListView) findViewById(R.id.listview);
        confirmButton = (Button) findViewById(R.id.btn_confirm);
        if(singleMode){
             memberLayout.setVisibility(View.GONE);
        }
        selectedPositions = new ArrayList<>();
        // Preselects index 0 even when members is still empty.
        selectedPositions.add(0);
        members = new ArrayList<>();
        // The adapter gets mode while it is still 0; later mode changes reach the adapter only
        // through setMode.
        memberAdapter = new SelectAdapter(this, members, mode, selectedPositions);

        listView.setAdapter(memberAdapter);

        listView.setOnItemClickListener(new MemberItemClickListener(this));

    }

    @Override
    protected void onResume() {
        super.onResume();
        //获取member
        List<JzBase> temps = DataSupport.where("((user_name like ? and system_flag like 1) or system_flag like 0) and parent_id like ?",DateUtils.currentUser.getUserName(), "3").find(JzBase.class);
        if(null != temps){
            // The list is emptied and refilled in place so the adapter keeps the same list object.
            // Stored indices such as selectedPositions and pendingPosition are not adjusted if
            // rows change.
            members.clear();
            members.addAll(temps);
            memberAdapter.notifyDataSetChanged();
        }
    }



}
