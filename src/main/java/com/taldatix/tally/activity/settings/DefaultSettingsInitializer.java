/*
 * Fills in missing default member, project and account ids for the current user. It loads the
 * user's first Settings row, or builds one with all three ids at -1, and for each id below 0 takes
 * the id of the first matching JzBase or TAccount row. The picks go into a separate Settings
 * object that is inserted when no row existed and otherwise applied to the loaded row's id.
 */
package com.taldatix.tally.activity.settings;

import com.taldatix.lib.util.Logger;
import com.taldatix.tally.bean.JzBase;
import com.taldatix.tally.bean.Settings;
import com.taldatix.tally.bean.TAccount;
import com.taldatix.tally.util.DateUtils;

import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 设置默认 默认账户、默认成员、默认项目
 */
class DefaultSettingsInitializer implements Runnable {
    SettingsActivity activity;

    DefaultSettingsInitializer(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Only this object is written; dbSettings is just read to see which ids are missing.
        Settings setting = new Settings();
        List<Settings> settings = DataSupport.where("user_name like ?", DateUtils.currentUser.getUserName())
                .find(Settings.class);
        Settings dbSettings;
        boolean create = false;
        if (settings != null && settings.size() > 0) {
            dbSettings = settings.get(0);
            create = false;
        } else {
            dbSettings = new Settings();
            dbSettings.setUser_name(DateUtils.currentUser.getUserName());
            dbSettings.setDefault_account_id(-1);
            dbSettings.setDefault_member_id(-1);
            // With no stored row, -1 makes all three checks below run.
            dbSettings.setDefault_project_id(-1);

            setting.setUser_name(DateUtils.currentUser.getUserName());

            create = true;
        }

        Logger.logLong(dbSettings.toString());
        // 如果默认成员未设置
        if (dbSettings.getDefault_member_id() < 0) {
            // 查询用户所有成员
            List<JzBase> role = DataSupport.where("((user_name like ? and system_flag like 1) or system_flag like 0) and parent_id like ?",
                    DateUtils.currentUser.getUserName(), "3").find(JzBase.class);
            if (role != null && role.size() > 0) {
                // The first row found wins; with no rows the id is left unset in setting.
                setting.setDefault_member_id(role.get(0).getId());
            }
        }
        // 如果默认项目未设置
        if (dbSettings.getDefault_project_id() < 0) {
            // 查询用户所有项目
            List<JzBase> projects = DataSupport.where("((user_name like ? and system_flag like 1) or system_flag like 0) and parent_id like ?",
                    DateUtils.currentUser.getUserName(), "4").find(JzBase.class);
            if (projects != null && projects.size() > 0) {
                setting.setDefault_project_id(projects.get(0).getId());
            }
        }
        // 如果默认账户未设置
        if (dbSettings.getDefault_account_id() < 0) {
            // 查询用户所有账户
            List<TAccount> accounts = DataSupport.where("user_name like ?", DateUtils.currentUser.getUserName()).find(TAccount.class);
            if (accounts != null && accounts.size() > 0) {
                setting.setDefault_account_id(accounts.get(0).getId());
            }
        }

        // create is true only when no stored row was found; otherwise the update targets the row
        // read above.
        if (create) {
            setting.save();
        } else {
            setting.update(dbSettings.getId());
        }
    }
}
