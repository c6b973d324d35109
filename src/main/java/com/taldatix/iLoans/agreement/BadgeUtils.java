/*
 * Sets the app's launcher badge count through a manufacturer-specific mechanism chosen from
 * Build.MANUFACTURER. Xiaomi devices get a notification that carries the count through reflection,
 * with a broadcast as fallback; Samsung and Sony devices get a broadcast naming this package and
 * SplashActivity; other makers are only logged.
 */
package com.taldatix.iLoans.agreement;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v7.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.taldatix.iLoans.lmjr.AppContent;
import com.taldatix.iLoans.lmjr.activity.SplashActivity;

import java.lang.reflect.Field;

/**
 * App Badge
 */
public class BadgeUtils {

	public static void showBadge(String badge) {
		// Null or empty input becomes "0", so every vendor path receives an explicit count.
		if (TextUtils.isEmpty(badge)){
			badge = "0";
		}
		// Xiaomi and Samsung must match the manufacturer exactly, ignoring case, while any
		// manufacturer containing "sony" takes the Sony path.
		if (Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")) {
			showXiaomiBadge(badge);
		} else if (Build.MANUFACTURER.equalsIgnoreCase("samsung")) {
			showSamsungBadge(badge);
		} else if (Build.MANUFACTURER.toLowerCase().contains("sony")) {
			showSonyBadge(badge);
		} else {
			Log.v("LancherBadge", "Not Support");
		}
	}

	private static void showXiaomiBadge(String badge) {
		NotificationManager nm = (NotificationManager) AppContent.getContext()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification mNotification = null;
		// isSendOk turns false only when the reflection step throws; the finally block then posts
		// the notification only if it was built and no fallback broadcast was sent.
		boolean isSendOk = true;
		try {
			NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
					AppContent.getContext());

			mBuilder.setContentTitle("您有" + badge + "未读消息");
			mBuilder.setTicker("您有" + badge + "未读消息");
			mBuilder.setAutoCancel(true);
			mBuilder.setDefaults(Notification.DEFAULT_LIGHTS);

			mNotification = mBuilder.build();

			// MIUI reads the badge count from its private extraNotification field
			Object mMiuiNotification = Class.forName("android.app.MiuiNotification").newInstance(); 
			// The count is written as a string into a MiuiNotification's messageCount field, which
			// is then stored in the notification's extraNotification field; if the class or fields
			// are absent, the lookups throw and the broadcast fallback runs.
			Field field = mMiuiNotification.getClass().getDeclaredField("messageCount");
			field.setAccessible(true);
			field.set(mMiuiNotification, badge); 
			Field field2 = mNotification.getClass().getField("extraNotification");
			field2.setAccessible(true);
			field2.set(mNotification, mMiuiNotification);

			Log.v("LancherBadge", "Xiaomi=>isSendOk=>" + (isSendOk ? "1" : "0"));
		} catch (Exception e) {
			e.printStackTrace();
			isSendOk = false;
			Intent mIntent = new Intent("android.intent.action.APPLICATION_MESSAGE_UPDATE");
			mIntent.putExtra("android.intent."
					+ "extra.update_application_component_name",AppContent.getInstance().getPackageName()
					+ "/" + SplashActivity.class.getName());
			mIntent.putExtra("android.intent."
					+ "extra.update_application_message_text", badge);
			AppContent.getInstance().sendBroadcast(mIntent);
		} finally {
			if (mNotification != null && isSendOk) {
				// A fixed id, so each new badge notification replaces the previous one instead of
				// stacking.
				nm.notify(101010, mNotification);
			}
		}
	}

	private static void showSonyBadge(String badge) {
		Intent intent = new Intent();
		// A count of "0" sets SHOW_MESSAGE to false, so the badge is hidden instead of showing
		// zero.
		boolean isSendOK = (!"0".equals(badge));
		intent.putExtra("com.sonyericsson.home.intent.extra.badge.SHOW_MESSAGE",
				isSendOK);

		intent.setAction("com.sonyericsson.home.action.UPDATE_BADGE");
		intent.putExtra(
				"com.sonyericsson.home.intent.extra.badge.ACTIVITY_NAME",
				SplashActivity.class.getName());

		intent.putExtra("com.sonyericsson.home.intent.extra.badge.MESSAGE",
				badge);
		intent.putExtra(
				"com.sonyericsson.home.intent.extra.badge.PACKAGE_NAME",
				AppContent.getInstance().getPackageName());

		AppContent.getInstance().sendBroadcast(intent);
		Log.v("LancherBadge", "Sony,isSendOk");
	}

	private static void showSamsungBadge(String badge) {
		Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
		intent.putExtra("badge_count",badge);
		intent.putExtra("badge_count_package_name",AppContent.getInstance().getPackageName());
		intent.putExtra("badge_count_class_name",SplashActivity.class.getName());
		AppContent.getInstance().sendBroadcast(intent);
		Log.v("LancherBadge", "Samsumg,isSendOk");
	}
}
