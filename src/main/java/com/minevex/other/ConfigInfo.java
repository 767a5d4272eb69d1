/*
 * Copies every key of a JSON object into an insertion-ordered map of strings, so the entries keep
 * the order in which the JSON object yields its keys.
 */
package com.minevex.other;

import java.io.Serializable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The reward entries of an app (name -> text), in the server's order.
 */
public class ConfigInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private LinkedHashMap<String, String> entries = new LinkedHashMap<String, String>();

    public static ConfigInfo parse(JSONObject data) {
        ConfigInfo config = new ConfigInfo();
        Iterator<String> names = data.keys();
        while (names.hasNext()) {
            String name = names.next();
            // optString converts non-string values to their text; for example, 3 becomes "3".
            config.entries.put(name, data.optString(name));
        }
        return config;
    }

    /**
     * Returns the live map, so changes made by a caller affect this object.
     */
    public Map<String, String> getEntries() {
        return entries;
    }
}
