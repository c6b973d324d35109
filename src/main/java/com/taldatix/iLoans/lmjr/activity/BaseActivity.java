/*
 * Parent activity: on create it sets the base layout, adds itself to the app-wide activity list,
 * registers with the default EventBus and makes the status bar transparent. On destroy it undoes
 * both registrations. Subclasses must call super in each lifecycle override.
 */
package com.taldatix.iLoans.lmjr.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.umeng.analytics.MobclickAgent;
import com.taldatix.iLoans.lmjr.AppContent;
import com.taldatix.iLoans.lmjr.R;
import com.taldatix.lib.util.DensityUtil;

import de.greenrobot.event.EventBus;

public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        AppContent.addActivity(this);
        EventBus.getDefault().register(this);
        DensityUtil.setStatusBar(true, android.R.color.transparent, this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        AppContent.removeActivity(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // Paired with onPageStart in onResume under the same page name, so every subclass is
        // counted as one page.
        MobclickAgent.onPageEnd("activity");

    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("activity");
    }


}
