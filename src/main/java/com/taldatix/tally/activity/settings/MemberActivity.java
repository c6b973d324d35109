/*
 * Lists the current user's members (parent_id 3) and opens screens to add a member or choose the
 * default one. The default picker is started for a result. When it reports back, the adapter
 * reloads its settings and memberChanged makes the next onResume skip the full reload, so the list
 * is redrawn without a new query.
 */
package com.taldatix.tally.activity.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.taldatix.tally.R;
import com.taldatix.tally.activity.BaseActivity;
import com.taldatix.tally.adapter.MemberListAdapter;
import com.taldatix.tally.bean.JzBase;
import com.taldatix.tally.util.DateUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.litepal.crud.DataSupport;

public class MemberActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Shared with the adapter; loadMembers clears and refills it rather than replacing it.
     */
    List<JzBase> members;
    private ListView listView;
    private MemberListAdapter adapter;

    /**
     * Set when the default member changes and cleared by the next resume, which skips reloading
     * the list.
     */
    private boolean memberChanged;

    private void loadMembers() {
        if (members == null) {
            members = new ArrayList<>();
        } else {
            members.clear();
        }

        List<JzBase> memberList = DataSupport.where("((user_name like ? and system_flag like 1) " +
                        "or system_flag like 0) and parent_id like ?",
                DateUtils.currentUser.getUserName(),"3")
                .find(JzBase.class);
        if (memberList != null) {
            // There is no order clause, so this reverses whatever order the query returns.
            Collections.reverse(memberList);
            members.addAll(memberList);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A missing result Intent gives -1, which the check below treats as no change. An Intent
        // without the extra gives 0, which counts as a change.
        int position = data != null ? data.getIntExtra("position",0) : -1;

        // Switches on resultCode, not requestCode, so only a result returned with code 12005 is
        // handled.
        switch (resultCode) {
            case 12005://返回默认成员设置结果
                if (position > -1) {
                    memberChanged = true;
                    adapter.loadSettings();
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.forward:
                finish();
                break;
            case R.id.add_category:
                Intent intent = new Intent(this, AddCategoryActivity.class);
                intent.putExtra("category_type", 12005);
                intent.putExtra("jzbase", (Serializable[]) null);
                startActivity(intent);
                break;

            case R.id.default_settings:
                Intent intent1 = new Intent(this, DefaultSettingsActivity.class);
                intent1.putExtra("settings_type", 12005);
                // The request code is also 12005, but onActivityResult looks only at resultCode.
                startActivityForResult(intent1, 12005);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member);

        listView = (ListView) findViewById(R.id.listview);
        members = new ArrayList<>();
        adapter = new MemberListAdapter(this, members);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new MemberItemClickListener(this));

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Android calls onActivityResult before onResume, so the flag set there is seen here once
        // and then cleared.
        if (!memberChanged) {
            loadMembers();
            adapter.notifyDataSetChanged();
            adapter.fitListViewHeight(listView);
        }
        memberChanged = false;
    }
}
