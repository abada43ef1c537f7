/*
 * Stand-in for Google Fit's registry of listener registrations (play-services-fitness, not served;
 * names as the vendored fitness clients use them): a() is the registry; b(holder) gives the
 * holder's registration, made on first use, and d(holder) takes it out (null when there is none).
 */
package com.google.android.gms.fitness.request;

import com.google.android.gms.common.api.internal.ListenerHolder;

import java.util.HashMap;
import java.util.Map;

public final class v_2 {
    private static final v_2 registry = new v_2();
    private final Map<Object, x_2> registrations = new HashMap<>();

    public static v_2 a() {
        return registry;
    }

    public synchronized x_2 b(ListenerHolder<?> holder) {
        return registrations.computeIfAbsent(holder.getListenerKey(), key -> new x_2());
    }

    public synchronized x_2 d(ListenerHolder<?> holder) {
        return registrations.remove(holder.getListenerKey());
    }
}
