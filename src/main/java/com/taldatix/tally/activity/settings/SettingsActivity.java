/*
 * Main settings screen. onCreate starts DefaultSettingsInitializer on a worker thread, and
 * onResume reloads the user's Settings row to show the auto-sync state and keep the last sync
 * time. Clicks open the category, merchant, member, project, default-settings and sync-settings
 * screens. When a network is available, the sync button runs three upload-then-download chains,
 * one after another, for base data, accounts and reminders. SyncStartAction runs on subscribe, and
 * SyncSubscriber receives the results on the main thread. Clearing data goes through a confirm
 * dialog.
 */
package com.taldatix.tally.activity.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.taldatix.lib.util.NetworkUtil;
import com.taldatix.lib.view.dialog.CustomDialog;
import com.taldatix.tally.R;
import com.taldatix.tally.activity.BaseActivity;
import com.taldatix.tally.bean.Settings;
import com.taldatix.tally.net.retrofit.SyncClient;
import com.taldatix.tally.util.DateUtils;

import java.util.Calendar;
import java.util.List;

import org.litepal.crud.DataSupport;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SettingsActivity extends BaseActivity
        implements View.OnClickListener {

    private Calendar calendar;
    /**
     * Copied from the stored Settings on each loadSettings.
     */
    private long lastSyncTime;
    CustomDialog dialog;
    private TextView syncStatusText;
    private Settings settings;

    /**
     * Needs syncStatusText, which onCreate assigns before the first onResume calls this.
     */
    final void loadSettings() {
        if (null == settings) {
            // The first call looks the row up by user name and keeps the first match; if there is
            // none, settings stays null and the status text is left unchanged.
            List<Settings> list = DataSupport
                    .where("user_name like ?", DateUtils.currentUser.getUserName())
                    .find(Settings.class);
            if (list != null && list.size() > 0) {
                settings = list.get(0);
            }
        } else {
            // Later calls re-read the same row by id, so changes saved on other screens show; if
            // this returns null, the next call falls back to the user-name query.
            settings = DataSupport.find(Settings.class, settings.getId());
        }

        if (settings != null) {
            // auto_sync 0 shows the first label and any other value the second, matching
            // SyncSettingsActivity, where 0 means automatic sync is on.
            syncStatusText.setText(settings.getAuto_sync() == 0 ? "已开启" : "未开启");
            lastSyncTime = settings.getSyncTime();
        }
    }

    @SuppressWarnings("unchecked")
    private void startSync(final View v) {
        // Each chain starts from SyncClient's formatted local data, called with 0L, and moves to a
        // new thread for the network steps. It uploads, downloads on success, then maps the final
        // reply to a result.
        Observable baseObservable = SyncClient.formatBaseData(0L)
                .observeOn(Schedulers.newThread())
                .flatMap(new BaseDownloadFunc(this))
                .flatMap(new BaseUploadFunc(this))
                .map(new SessionCheckFunc(this));

        Observable accountObservable = SyncClient.formatAccountData(0L)
                .observeOn(Schedulers.newThread())
                .flatMap(new AccountFetchFunc(this))
                .flatMap(new AccountUploadFunc(this))
                .map(new AccountDownloadFunc(this));

        Observable rememberObservable = SyncClient.formatRememberData(0L)
                .observeOn(Schedulers.newThread())
                .flatMap(new RememberDownloadFunc(this))
                .flatMap(new RememberUploadFunc(this))
                .map(new RememberCheckFunc(this));

        // Built but not included in the concatenated sync below
        SyncClient.formatDefaultSettings(0L)
                .observeOn(Schedulers.newThread())
                .flatMap(new SettingsDownloadFunc(this))
                .flatMap(new SettingsUploadFunc(this))
                .map(new SettingsCheckFunc(this));

        // concat subscribes to the chains in order, starting accounts only after base data
        // completes and reminders only after accounts; subscribeOn runs SyncStartAction on the
        // main thread at subscription.
        Observable.concat(baseObservable, accountObservable, rememberObservable)
                .doOnSubscribe(new SyncStartAction(this, v))
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SyncSubscriber(this, v));
    }

    private void startBackgroundSync() {
        // Runs DefaultSettingsInitializer off the UI thread, once per onCreate.
        new Thread(new DefaultSettingsInitializer(this)).start();
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.forward) {
            finish();
        } else if (id == R.id.sync_server) {
            // Without a network the sync chains are never built, and only a toast is shown.
            if (NetworkUtil.isNetworkAvailable(this)) {
                startSync(v);
            } else {
                Toast.makeText(SettingsActivity.this, "请先连接网络!", Toast.LENGTH_SHORT)
                        .show();
            }
        } else if (id == R.id.spending_category) {
            Intent intent = new Intent(SettingsActivity.this,
                    ExpendActivity.class);
            startActivity(intent);
        } else if (id == R.id.income_category) {
            Intent intent = new Intent(this, IncomeActivity.class);
            startActivity(intent);
        } else if (id == R.id.merchants) {
            Intent intent = new Intent(this, MerchantActivity.class);
            startActivity(intent);
        } else if (id == R.id.member) {
            Intent intent = new Intent(this, MemberActivity.class);
            startActivity(intent);
        } else if (id == R.id.projects) {
            Intent intent = new Intent(this, ProjectActivity.class);
            startActivity(intent);
        } else if (id == R.id.default_settings) {
            Intent intent = new Intent(this, DefaultSettingsActivity.class);
            startActivity(intent);
        } else if (id == R.id.sync_settings) {
            Intent intent = new Intent(this, SyncSettingsActivity.class);
            startActivity(intent);
        } else if (id == R.id.clean_data) {
            // The confirm and cancel listeners receive this local dialog, not the dialog field.
            CustomDialog dialog = new CustomDialog(this,
                    R.style.custom_dialog,
                    5);
            dialog.show();
            dialog.setTextTitle("\n该操作将清除您的所有数据，请先同步，以免数据丢失。点击‘继续’将执行清除本地数据。");
            dialog.setConfirmButton("继续", new ClearDataClickListener(this, dialog));
            dialog.setCancelButton("取消", new DismissClickListener(this, dialog));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        startBackgroundSync();

        syncStatusText = (TextView) findViewById(R.id.isAutoSync);

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Re-read on every resume, so settings saved in SyncSettingsActivity's onPause show when
        // the user returns here.
        loadSettings();

        calendar = Calendar.getInstance();
    }
}
