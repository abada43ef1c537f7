/*
 * Checks a session's credentials against the account service and records an impression event
 * first. The public a(session) gets an AccountService from the factory a, calls b() to build an
 * event from the constant fields and pass it to the scribe client, then calls verifyCredentials.
 * It discards the outcome and swallows any IO or runtime exception. The package-private
 * constructor takes a different factory and scribe client in place of the defaults.
 */
package com.twitter.sdk.android.core.internal;

import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.q_2;
import com.twitter.sdk.android.core.internal.scribe.a0_2;
import com.twitter.sdk.android.core.internal.scribe.e_2;
import com.twitter.sdk.android.core.services.AccountService;

import java.io.IOException;

/**
 * Verifies the credentials of a {@link com.twitter.sdk.android.core.TwitterSession} session.
 *
 */
public class p_2 implements l_2<TwitterSession> {
    static final String c = "android";
    static final String d = "credentials";
    static final String e = "";
    static final String f = "";
    static final String g = "";
    static final String h = "impression";
    private final a_2 a;
    private final com.twitter.sdk.android.core.internal.scribe.a_2 b;

    public p_2() {
        this.a = new a_2();
        this.b = a0_2.a();
    }

    /**
     * Package-private so callers in this package can pass their own factory and scribe client
     * instead of the defaults.
     */
    p_2(a_2 accountServiceFactory, com.twitter.sdk.android.core.internal.scribe.a_2 scribeClient) {
        this.a = accountServiceFactory;
        this.b = scribeClient;
    }

    private void b() {
        // A null scribe client only skips the event; credential verification still goes ahead.
        if (b == null) {
            return;
        }
        final e_2 scribeEvent = new e_2.a_2()
                .c(c)
                .f(d)
                .g(e)
                .d(f)
                .e(g)
                .b(h)
                .a();

        b.t(scribeEvent);
    }

    /**
     * Scribes an impression and verifies the provided session's credentials, ignoring the result.
     *
     */
    @Override
    public void a(TwitterSession session) {
        final AccountService accountService = a.a(session);
        try {
            // Because b() runs inside the try, a runtime exception while building or sending the
            // event also skips verification and is swallowed.
            b();
            accountService.verifyCredentials(true, false, false).R();
        } catch (IOException exception) {
        } catch (RuntimeException exception) {
        }
    }

    protected static class a_2 {
        /**
         * Builds a new AccountService on every call from the given session; nothing is cached
         * between calls.
         */
        public AccountService a(TwitterSession session) {
            return new q_2(session).d();
        }
    }

}
