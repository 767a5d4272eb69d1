/*
 * Keeps one in-memory copy of a SharedPreferences file per name. The constructor loads every
 * stored value, the getters and putters work only on that copy, and nothing reaches disk until
 * save writes all values back with commit. All access is synchronized, so one instance can be
 * shared across threads.
 */
package com.minevex.other;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * Values held per name; save() writes them to the SharedPreferences of that name.
 */
public class CacheManager {

    /**
     * Keyed by preference name only, so the Context from the first call for a name is the one that
     * is used.
     */
    private static HashMap<String, CacheManager> instances = new HashMap<String, CacheManager>();

    private final SharedPreferences preferences;
    private final HashMap<String, Object> values = new HashMap<String, Object>();

    private CacheManager(Context context, String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        values.putAll(preferences.getAll());
    }

    public static synchronized CacheManager getInstance(Context context, String name) {
        CacheManager manager = instances.get(name);
        if (manager == null) {
            manager = new CacheManager(context, name);
            instances.put(name, manager);
        }
        return manager;
    }

    public synchronized String getString(String key, String defValue) {
        Object value = values.get(key);
        // A value stored under another type, such as an int, returns defValue instead of failing.
        return value instanceof String ? (String) value : defValue;
    }

    public synchronized void putString(String key, String value) {
        values.put(key, value);
    }

    public synchronized boolean getBoolean(String key, boolean defValue) {
        Object value = values.get(key);
        return value instanceof Boolean ? (Boolean) value : defValue;
    }

    public synchronized void putBoolean(String key, boolean value) {
        values.put(key, value);
    }

    public synchronized void save() {
        SharedPreferences.Editor editor = preferences.edit();
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            if (entry.getValue() instanceof Boolean) {
                editor.putBoolean(entry.getKey(), (Boolean) entry.getValue());
            } else {
                // Every non-Boolean value is saved as its string form, so an int 5 comes back as
                // "5" on the next load and getString then returns it.
                editor.putString(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        // commit writes synchronously, so save blocks the calling thread until the file is
        // written.
        editor.commit();
    }
}
