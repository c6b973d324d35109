/*
 * Lazily created singleton crash handler: on an uncaught exception it schedules SplashActivity to
 * launch one second later through an AlarmManager RTC alarm, finishes all activities and kills its
 * own process.
 */
package com.taldatix.iLoans.agreement;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.taldatix.iLoans.lmjr.AppContent;
import com.taldatix.iLoans.lmjr.activity.SplashActivity;

public class CrashHandler implements  Thread.UncaughtExceptionHandler{
	
	private static CrashHandler instance;
	
	private CrashHandler() {}

	public synchronized static CrashHandler getInstance() {
		if (instance == null) {
			instance = new CrashHandler();
		}
		return instance;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		Intent intent = new Intent(AppContent.getInstance(),SplashActivity.class);
		PendingIntent restartIntent = PendingIntent.getActivity(
				AppContent.getInstance(), 0, intent, 0);
		AlarmManager alarmManager = (AlarmManager) AppContent.getInstance().getSystemService(Context.ALARM_SERVICE);
		// The alarm must be set before the process is killed, since nothing in this process runs
		// afterwards to start the app again.
		alarmManager.set(AlarmManager.RTC, System.currentTimeMillis()+1000, restartIntent);
		AppContent.finishAllActivities();
	    android.os.Process.killProcess(android.os.Process.myPid());		 
	}

}
