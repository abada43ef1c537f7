/*
 * Checks a session of type T; p_2 checks Twitter sessions against the account service.
 */
package com.twitter.sdk.android.core.internal;

public interface l_2<T> {
    void a(T session);
}
