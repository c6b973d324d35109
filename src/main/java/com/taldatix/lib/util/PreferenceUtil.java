/*
 * Reads and writes values in a single private SharedPreferences file whose name is held in key.
 * putValue picks the typed setter from the runtime type of the value, while getValue picks the
 * getter from the type of the default it is given, so a value must be read back with a default of
 * the type it was stored as. Every write commits before returning.
 */
package com.taldatix.lib.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

/**
 * Preference dataUtil
 */
public class PreferenceUtil {

    /**
     * Names the preferences file itself rather than an entry, and every method here opens that
     * same file.
     */
    static String key = "share_data";

    public static Object getStringSet2(Context context, String keyStr) {
        SharedPreferences prefer = context.getSharedPreferences(key, Context.MODE_PRIVATE);
        // Returns null when no set is stored under keyStr.
        return (Object) prefer.getStringSet(keyStr, null);
    }

    public static void putValue(Context mContext, String s, Object o) {

        SharedPreferences preferences = mContext.getSharedPreferences(key, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        if (o instanceof String) {
            edit.putString(s, String.valueOf(o));
        } else if (o instanceof Integer) {
            edit.putInt(s, (int) o);
        } else if (o instanceof Boolean) {
            edit.putBoolean(s, (boolean) o);
        } else if (o instanceof Float) {
            edit.putFloat(s, (float) o);
        } else if (o instanceof Long) {
            edit.putLong(s, (long) o);
        } else {
            // Any other type is stored as its toString text, so it must be read back with a String
            // default; a null value throws here.
            edit.putString(s, o.toString());
        }
        // commit writes synchronously, blocking the calling thread until the file is saved.
        edit.commit();
    }

    public static void putStringSet(Context context, String keyStr, Set<String> set) {
        SharedPreferences prefer = context.getSharedPreferences(key, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefer.edit();
        edit.putStringSet(keyStr, set);
        edit.commit();
    }

    /**
     * A stored value of a different type than the default makes the typed getter throw
     * ClassCastException.
     */
    public static Object getValue(Context context, String keyStr, Object o) {
        SharedPreferences prefer = context.getSharedPreferences(key, Context.MODE_PRIVATE);
        if (o instanceof String) {
            return prefer.getString(keyStr, (String) o);
        } else if (o instanceof Integer) {
            return prefer.getInt(keyStr, (int) o);
        } else if (o instanceof Boolean) {
            return prefer.getBoolean(keyStr, (boolean) o);
        } else if (o instanceof Float) {
            return prefer.getFloat(keyStr, (float) o);
        } else if (o instanceof Long) {
            return prefer.getLong(keyStr, (long) o);
        }
        // A null default reaches this line and yields null for a missing key; any other non-String
        // default fails the (String) cast.
        return prefer.getString(keyStr, (String) o);
    }

}
