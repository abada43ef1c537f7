/*
 * Stand-in for Twitter Kit's card binding values (twitter-core, not served): a card's values by
 * key; b(key) reads one (null when absent).
 */
package com.twitter.sdk.android.core.models;

import java.util.Collections;
import java.util.Map;

public class BindingValues {
    private final Map<String, Object> values;

    public BindingValues(Map<String, Object> values) {
        this.values = values == null ? Collections.emptyMap() : values;
    }

    public Object b(String key) {
        return values.get(key);
    }
}
