/*
 * Lets the user see and change the gesture-lock settings: whether the pattern lock is on, whether
 * its path is shown, and a link to change the pattern. onCreateView wires the views and restores
 * the path switch from preferences, and onResume works out lockEnabled from the cached user and
 * syncs the lock switch and modify link. Job results reaching the onEventMainThread handlers then
 * reset lockEnabled, the switch and the link. After a successful close or set, they queue a
 * user-info job when online. ignoreSwitchChange and lockEnabled are shared by resume, the handlers
 * and the listeners built from this fragment.
 */
package com.taldatix.iLoans.lmjr.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.taldatix.iLoans.lmjr.AppContent;
import com.taldatix.iLoans.lmjr.R;
import com.taldatix.iLoans.lmjr.activity.user.LockActivity;
import com.taldatix.iLoans.lmjr.bean.ResponseMsg;
import com.taldatix.iLoans.agreement.CacheUtils;
import com.taldatix.iLoans.lmjr.home.BaseFragment;
import com.taldatix.iLoans.lmjr.job.JobResults.JobError;
import com.taldatix.iLoans.lmjr.job.JobResults.JobResponse;
import com.taldatix.iLoans.lmjr.job.UserJobs;
import com.taldatix.iLoans.lmjr.net.ApiUrls;
import com.taldatix.lib.util.Logger;
import com.taldatix.lib.util.NetworkUtil;
import com.taldatix.lib.util.PreferenceUtil;
import com.taldatix.lib.view.SwitchView;
import com.taldatix.tally.bean.User;

public class LockSettingsFragment extends BaseFragment {

    TextView modifyLockText;
    private TextView settingsLockText;
    private TextView showLockPathText;
    private SwitchView showLockSwitch;
    private SwitchView showPathSwitch;
    /**
     * Set true at the end of onResume once the switch is synced and its listener attached; each
     * result handler clears it just before it calls setOn on the lock switch.
     */
    boolean ignoreSwitchChange;
    /**
     * Mirrors the user's pattern-lock flag and starts false, so with no cached user the screen
     * shows the lock as off.
     */
    private boolean lockEnabled;
    private User user;

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.forward:
                // The back arrow pops this fragment off the back stack rather than finishing the
                // activity.
                getFragmentManager().popBackStack();
                break;
            case R.id.modify_lock:
                // Opens LockActivity with three boolean extras all set to true.
                Intent intent = new Intent(getActivity(), LockActivity.class);
                intent.putExtra("verification", true);
                intent.putExtra("settings", true);
                intent.putExtra("modify", true);
                getActivity().startActivity(intent);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings_lock, container, false);
        ImageView appBack = (ImageView) view.findViewById(R.id.forward);
        TextView title = (TextView) view.findViewById(R.id.title);
        appBack.setImageResource(R.mipmap.ic_forward);
        title.setText("手势密码");
        this.settingsLockText = (TextView) view.findViewById(R.id.settings_lock);
        this.showLockPathText = (TextView) view.findViewById(R.id.show_lock_path);
        this.modifyLockText = (TextView) view.findViewById(R.id.modify_lock);
        this.showLockSwitch = (SwitchView) view.findViewById(R.id.show_lock_switch);
        this.showPathSwitch = (SwitchView) view.findViewById(R.id.show_path_switch);
        appBack.setOnClickListener(this);
        this.modifyLockText.setOnClickListener(this);
        this.showPathSwitch.setOnSwitchStateChangeListener(new LockPathSwitchListener(this));
        // Restores the path switch from the "show_lock_path" preference, falling back to off when
        // nothing has been stored.
        this.showPathSwitch.setOn(((Boolean) PreferenceUtil.getValue(getActivity(), "show_lock_path", Boolean.valueOf(false))).booleanValue(), false);
        return view;
    }

    public void onEventMainThread(JobError error) {
        // 32: closing the pattern lock failed
        if (error.getCode() == 32) {
            // A failed close leaves the lock on, so the switch is turned back on to match.
            this.lockEnabled = true;
            this.ignoreSwitchChange = false;
            this.showLockSwitch.setOn(this.lockEnabled);
            Toast.makeText(getActivity(), "手势密码关闭失败", 0).show();
        }
    }

    public void onEventMainThread(JobResponse response) {
        // 32: close lock, 18: set lock, 8: user info
        if (response.getCode() == 32) {
            ResponseMsg responseMsg = (ResponseMsg) response.getData();
            if (responseMsg != null) {
                Logger.logLong("close:" + responseMsg.toString());
                // A success value of 0 means the lock is now off: the modify link is hidden
                // (INVISIBLE, so it keeps its layout space) and, when online, user info is
                // requested again.
                if (responseMsg.getSuccess() == 0) {
                    this.lockEnabled = false;
                    this.ignoreSwitchChange = false;
                    this.showLockSwitch.setOn(this.lockEnabled);
                    this.modifyLockText.setVisibility(4);
                    Toast.makeText(getActivity(), "手势密码成功关闭", 0).show();
                    if (NetworkUtil.isNetworkConnected(getActivity())) {
                        UserJobs.GetUserInfo getUserInfo = new UserJobs.GetUserInfo(1);
                        AppContent.getInstance().getJobManager().addJob(getUserInfo);
                    }
                } else {
                    // Any other success value is handled like a failure: the switch goes back on
                    // and the modify link is shown again.
                    this.lockEnabled = true;
                    this.ignoreSwitchChange = false;
                    this.showLockSwitch.setOn(this.lockEnabled);
                    this.modifyLockText.setVisibility(0);
                    Toast.makeText(getActivity(), "手势密码关闭失败", 0).show();
                }
            }
        } else if (response.getCode() == 18) {
            ResponseMsg responseMsg = (ResponseMsg) response.getData();
            if (responseMsg != null) {
                Logger.logLong("set:" + responseMsg.toString());
                // After setting a lock, only a user-info refresh is queued here; this branch does
                // not touch the switch or the link.
                if (responseMsg.getSuccess() == 0 && NetworkUtil.isNetworkConnected(getActivity())) {
                    UserJobs.GetUserInfo getUserInfo = new UserJobs.GetUserInfo(1);
                    AppContent.getInstance().getJobManager().addJob(getUserInfo);
                }
            }
        } else if (response.getCode() == 8) {
            // User-info results work out the lock state the same way onResume does; a null user
            // leaves the fields and views unchanged.
            this.user = response.getData() != null ? (User) response.getData() : null;
            if (this.user != null) {
                int androidPatternLockFlag = this.user.getAndroidPatternLockFlag();
                // A flag of 1 gives true, and 0 or any other value gives false.
                this.lockEnabled = androidPatternLockFlag == 1;
                if (this.lockEnabled) {
                    this.modifyLockText.setVisibility(0);
                } else {
                    this.modifyLockText.setVisibility(4);
                }
                this.ignoreSwitchChange = false;
                this.showLockSwitch.setOn(this.lockEnabled, false);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the cached user on every resume; if none is cached, lockEnabled keeps its
        // previous value.
        this.user = CacheUtils.getUser(ApiUrls.USER_INFO);
        if (this.user != null) {
            int androidPatternLockFlag = this.user.getAndroidPatternLockFlag();
            this.lockEnabled = androidPatternLockFlag == 1;
        }
        if (this.lockEnabled) {
            this.modifyLockText.setVisibility(0);
        } else {
            this.modifyLockText.setVisibility(4);
        }
        // The previous resume's listener is dropped first, so this setOn reaches no listener.
        this.showLockSwitch.setOnSwitchStateChangeListener(null);
        this.showLockSwitch.setOn(this.lockEnabled, false);
        // Raised only after the silent sync, and it stays true until one of the result handlers
        // clears it.
        this.ignoreSwitchChange = true;
        // A fresh listener bound to this fragment is attached on each resume, replacing the one
        // removed above.
        this.showLockSwitch.setOnSwitchStateChangeListener(new LockSwitchListener(this));
    }
}
