/*
 * Keeps HTTP cookies in an in-memory map mirrored to a private SharedPreferences file, so they
 * survive a process restart. The constructor decodes every saved entry. The add, remove and
 * removeAll methods change the map and the file together, while get, getCookies and getURIs read
 * only the map. Entries are keyed by request host plus cookie name, so a later cookie with the
 * same name from the same host replaces the earlier one. Every public method is synchronized on
 * the store.
 */
package com.taldatix.iLoans.lmjr.net;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Cookie store kept in SharedPreferences, so the server's cookies survive a restart. Each cookie is
 * saved under "host|name" as the hex of its serialized SerializableHttpCookie.
 */
public class PersistentCookieStore implements CookieStore {
    private static final String COOKIE_PREFS = "CookiePrefsFile";

    private final SharedPreferences prefs;
    private final Map<String, HttpCookie> cookies = new HashMap<>();

    public PersistentCookieStore(Context context) {
        prefs = context.getSharedPreferences(COOKIE_PREFS, Context.MODE_PRIVATE);
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            HttpCookie cookie = decodeCookie((String) entry.getValue());
            // Entries that fail to decode or have already expired are not loaded into memory.
            if (cookie != null && !cookie.hasExpired()) {
                cookies.put(entry.getKey(), cookie);
            }
        }
    }

    @Override
    public synchronized void add(URI uri, HttpCookie cookie) {
        String key = uri.getHost() + "|" + cookie.getName();
        // A server deletes a cookie by sending it already expired, so that case clears the key
        // instead of storing it.
        if (cookie.hasExpired()) {
            cookies.remove(key);
            prefs.edit().remove(key).apply();
        } else {
            cookies.put(key, cookie);
            prefs.edit().putString(key, encodeCookie(cookie)).apply();
        }
    }

    @Override
    public synchronized List<HttpCookie> get(URI uri) {
        List<HttpCookie> result = new ArrayList<>();
        for (Map.Entry<String, HttpCookie> entry : cookies.entrySet()) {
            HttpCookie cookie = entry.getValue();
            // Matches cookies stored under this exact host, or cookies whose Domain attribute
            // covers the host. The trailing "|" keeps host a.b from matching a key a.bc|x. Expired
            // cookies are skipped here but stay in the map.
            if (!cookie.hasExpired() && (entry.getKey().startsWith(uri.getHost() + "|")
                    || (cookie.getDomain() != null && HttpCookie.domainMatches(cookie.getDomain(), uri.getHost())))) {
                result.add(cookie);
            }
        }
        return result;
    }

    @Override
    public synchronized List<HttpCookie> getCookies() {
        return new ArrayList<>(cookies.values());
    }

    @Override
    public synchronized List<URI> getURIs() {
        List<URI> uris = new ArrayList<>();
        for (String key : cookies.keySet()) {
            // Rebuilds an http URI from the host part of each key; several cookies on one host
            // yield a single URI.
            URI uri = URI.create("http://" + key.substring(0, key.indexOf('|')));
            if (!uris.contains(uri)) {
                uris.add(uri);
            }
        }
        return uris;
    }

    @Override
    public synchronized boolean remove(URI uri, HttpCookie cookie) {
        String key = uri.getHost() + "|" + cookie.getName();
        prefs.edit().remove(key).apply();
        // The preference entry is removed even when the map has no such key; the result reports
        // only whether the map had one.
        return cookies.remove(key) != null;
    }

    @Override
    public synchronized boolean removeAll() {
        boolean had = !cookies.isEmpty();
        cookies.clear();
        prefs.edit().clear().apply();
        return had;
    }

    private static String encodeCookie(HttpCookie cookie) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(new SerializableHttpCookie(cookie));
            out.close();
            StringBuilder hex = new StringBuilder();
            for (byte b : bytes.toByteArray()) {
                // Masking with 0xff keeps a negative byte to two digits; for example, byte -1
                // becomes ff.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            return null;
        }
    }

    private static HttpCookie decodeCookie(String hex) {
        try {
            byte[] bytes = new byte[hex.length() / 2];
            for (int i = 0; i < bytes.length; i++) {
                // Each pair of hex digits becomes one byte, so "0a" gives 10. A trailing odd digit
                // is ignored.
                bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
            }
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes));
            return ((SerializableHttpCookie) in.readObject()).getCookie();
        } catch (Exception e) {
            return null;
        }
    }
}
