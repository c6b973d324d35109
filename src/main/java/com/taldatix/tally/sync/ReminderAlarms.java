/*
 * Holds the alarm manager and pending intent for a reminder and for a backup, so that either alarm
 * can be cancelled later. applyAutoSync reads a Settings row and cancels one of them depending on
 * the auto sync flag.
 */
package com.taldatix.tally.sync;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;

import com.taldatix.tally.bean.Settings;

import org.litepal.crud.DataSupport;

public class ReminderAlarms {

	private static AlarmManager reminderManager;
	private static PendingIntent reminderIntent;
	private static AlarmManager backupManager;
	private static PendingIntent backupIntent;
	
	public static long lastSyncTime = 0;
	
	/**
	 * Codes 0 to 3 give 1, 3, 7 and 30 days. Any other code gives 0.
	 */
	public static int periodToDays(int period) {
		int ret = 0;
		switch (period) {
			case 0 : ret = 1; break; // 每天
			case 1 : ret = 3; break; // 每3天
			case 2 : ret = 7; break; // 每周
			case 3 : ret = 30; break; // 每月
			default:
				ret = 0; break; // 默认值
		}
	
		return ret;
	}
	
	public static void cancelReminder() {
		// Nothing is cancelled unless both the manager and the intent are held. Clearing them
		// afterwards makes a repeated call do nothing.
		if (reminderManager == null || reminderIntent == null) return;
		
		reminderManager.cancel(reminderIntent);
		reminderManager = null;
		reminderIntent = null;
	}

	public static void cancelBackup() {
		if (backupManager == null || backupIntent == null) return;
		
		backupManager.cancel(backupIntent);
		backupManager = null;
		backupIntent = null;
	}
	
	public static void applyAutoSync(Context context, int sid) {
		// sid is a Settings row id; when no row has it, nothing is cancelled.
		Settings setting = DataSupport.find(Settings.class, sid);
		if (setting == null) return;
		
		// Auto sync off cancels the backup alarm, and any other value cancels the reminder alarm.
		if (setting.getAuto_sync() == 0) {
			cancelBackup(); // 取消自动备份
		} else {
			cancelReminder(); // 取消备份提醒
		}
	}
	
	
}
