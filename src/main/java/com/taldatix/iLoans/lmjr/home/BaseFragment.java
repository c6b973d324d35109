/*
 * Base fragment that ties each subclass to the EventBus for its lifetime, registering in onCreate
 * and unregistering in onDestroy. It reports page start and end to MobclickAgent on resume and
 * pause under the fixed page name "fragment". When a LeakCanary watcher is available, it hands the
 * destroyed fragment to that watcher.
 */
package com.taldatix.iLoans.lmjr.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.squareup.leakcanary.RefWatcher;
import com.umeng.analytics.MobclickAgent;
import com.taldatix.iLoans.lmjr.AppContent;

import de.greenrobot.event.EventBus;

/**
 * Fragment 基类
 */
public class BaseFragment extends Fragment implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        // The fragment is watched only after its own teardown has run; a null watcher skips the
        // check.
        RefWatcher refWatcher = AppContent.getInstance().getRefWatcher();
        if (refWatcher != null) {
            refWatcher.watch(this);
        }
    }

    /**
     * Empty hooks that subclasses may override.
     */
    public void onShown(){
    }

    public void initData(){
    }
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("fragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("fragment");
    }
}
