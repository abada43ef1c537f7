/*
 * Hands lists from one screen to the next in memory, where an Intent could not carry them.
 */
package com.lzy.imagepicker;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataHolder {
    private static final DataHolder INSTANCE = new DataHolder();
    private final Map<String, List<?>> data = new HashMap<>();

    public static DataHolder getInstance() {
        return INSTANCE;
    }

    public void save(String key, List<?> list) {
        data.put(key, list);
    }

    public List<?> retrieve(String key) {
        return data.get(key);
    }
}
