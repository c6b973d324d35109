/*
 * Static helpers built on the AppContent application instance: device identity, session ids, MD5
 * hashing, optional Base64 decoding, logout and a press-twice-to-exit guard. generateSessionId
 * hashes the device id, the current time and a random long through md5.
 */
package com.taldatix.iLoans.agreement;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.taldatix.iLoans.lmjr.AppContent;
import com.taldatix.iLoans.lmjr.net.ApiUrls;
import com.taldatix.lib.util.Base64Decoder;
import com.taldatix.lib.util.PreferenceUtil;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

public class AppUtils {
	private static long lastExitClickTime;

	public static String getDeviceId() {
		String deviceId = Settings.Secure.getString(AppContent.getInstance()
				.getContentResolver(), Settings.Secure.ANDROID_ID);
		// When ANDROID_ID is null, the Wi-Fi MAC address is used as the identifier instead.
		if (deviceId == null) {
			WifiManager wifiManager = (WifiManager) AppContent.getInstance()
					.getSystemService(Context.WIFI_SERVICE);
			deviceId = wifiManager.getConnectionInfo().getMacAddress();
		}
		return deviceId;
	}

	public static void saveSession(String session) {
		PreferenceUtil.putValue(AppContent.getInstance(),
				"iLoans-session", session);
	}

	/** Generate random sessionId */
	public static String generateSessionId() {
		return md5(getDeviceId() + System.currentTimeMillis() + new SecureRandom().nextLong());
	}

	/** MD5 signature */
	public static String md5(String string) {
		StringBuffer re_md5 = new StringBuffer();
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(string.getBytes());
			byte b[] = md.digest();
			int i;
			StringBuffer buf = new StringBuffer("");
			// Each signed byte is moved into 0..255 and padded to two hex digits, e.g. -1 becomes
			// 255 "ff" and 10 becomes "0a", so 16 bytes give 32 characters.
			for (int offset = 0; offset < b.length; offset++) {
				i = b[offset];
				if (i < 0)
					i += 256;
				if (i < 16)
					buf.append("0");
				buf.append(Integer.toHexString(i));
			}
			re_md5 = buf.append("");
			// Only the middle 16 hex characters, indexes 8 to 23, are returned; null comes back
			// only if MD5 is unavailable.
			return re_md5.toString().substring(8, 24);

		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static String decryptIfNeeded(String result) {
		// Decoding happens only while the AppContent.notificationSound flag is set; a Base64
		// failure yields null, not the raw input.
		if (AppContent.notificationSound) {
			try {
				byte[] bytes = Base64Decoder.decode(result);
				result = new String(bytes);
			} catch (Exception e) {
				e.printStackTrace();
				result = null;
			}
		}
		return result;
	}

	public static void logout() {
		CacheUtils.removeCache(ApiUrls.USER_INFO_KEY);
		AppContent.instance = false;// 退出登录
	}

	public synchronized static void exitApp() {
		// A press more than 2000 ms after the last recorded one only shows the toast and records
		// the time; e.g. presses at T and T+1500 exit, while presses at T and T+2500 toast twice.
		if (System.currentTimeMillis() - lastExitClickTime > 2000) {
			Toast.makeText(AppContent.getInstance(), "再按一次退出程序",
					Toast.LENGTH_SHORT).show();
			lastExitClickTime = System.currentTimeMillis();
		} else {
			AppContent.finishAllActivities();
			MobclickAgent.onKillProcess(AppContent.getInstance());
			System.exit(0);
		}
	}
}
