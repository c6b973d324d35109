/*
 * Screen that lists the current user's projects. loadProjects reads JzBase rows with parent_id 4
 * from LitePal into the projects list shared with ProjectListAdapter. onResume reloads that list
 * and refits the list height each time, except right after a 12006 result, when onActivityResult
 * has already reloaded the adapter's settings and set categoryChanged to skip one reload. Buttons
 * close the screen, open AddCategoryActivity for a new project, or start DefaultSettingsActivity
 * for a result.
 */
package com.taldatix.tally.activity.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.taldatix.tally.R;
import com.taldatix.tally.activity.BaseActivity;
import com.taldatix.tally.adapter.ProjectListAdapter;
import com.taldatix.tally.bean.JzBase;
import com.taldatix.tally.util.DateUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.litepal.crud.DataSupport;

public class ProjectActivity extends BaseActivity
        implements View.OnClickListener {

    /**
     * The same list object is handed to the adapter in onCreate, so loadProjects refills it in
     * place instead of replacing it.
     */
    List<JzBase> projects;
    private ListView listView;
    private ProjectListAdapter adapter;

    /**
     * Set by a 12006 result and cleared at the end of every onResume.
     */
    private boolean categoryChanged;

    private void loadProjects() {
        // Clearing rather than reassigning keeps the adapter pointing at the list it was built
        // with.
        if (null == projects) {
            projects = new ArrayList<>();
        } else {
            projects.clear();
        }
        // Selects rows under parent_id 4 that have system_flag 0, or have system_flag 1 and belong
        // to the current user, sorted by updateDate ascending.
        List<JzBase> tempProjects = DataSupport.where("((user_name like ? and system_flag like 1)" +
                " or system_flag like 0) and parent_id like ?", DateUtils.currentUser.getUserName(), "4")
                .order("updateDate").find(JzBase.class);
        if (null != tempProjects) {
            // Reversing the ascending updateDate order puts the most recently updated project
            // first.
            Collections.reverse(tempProjects);
            projects.addAll(tempProjects);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Stays -1 when no Intent comes back, so the 12006 branch does nothing; with an Intent but
        // no position extra, it defaults to 0 and the branch runs.
        int position = -1;
        if (data != null) {
            position = data.getIntExtra("position", 0);
        }
        // Switches on the result code, not the request code.
        switch (resultCode) {
            case 12006:
                if (position > -1) {
                    // Once this is set, onResume skips the next projects reload, so the adapter's
                    // own settings reload is not overwritten.
                    categoryChanged = true;
                    adapter.loadSettings();
                    adapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.forward) {
            finish();
        } else if (id == R.id.add_category) {
            Intent intent = new Intent(this, AddCategoryActivity.class);
            intent.putExtra("category_type", 12006);
            intent.putExtra("jzbase", (Serializable[]) null);
            startActivity(intent);
        } else if (id == R.id.default_settings) {
            Intent intent = new Intent(this, DefaultSettingsActivity.class);
            intent.putExtra("settings_type", 12006);
            // The request code matches the result code that onActivityResult handles.
            startActivityForResult(intent, 12006);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member);

        TextView titleText = (TextView) findViewById(R.id.title);
        titleText.setText("项目管理");

        listView = (ListView) findViewById(R.id.listview);

        // Starts empty; the first onResume fills it.
        projects = new ArrayList<>();
        adapter = new ProjectListAdapter(this, projects);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ProjectItemClickListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (!categoryChanged) {
            loadProjects();
            adapter.notifyDataSetChanged();
            adapter.fitListViewHeight(listView);
        }
        // Reset on every resume, so a single result skips only one reload.
        categoryChanged = false;
    }
}
