/*
 * Stand-in for Twitter Kit's account service (twitter-core, not served) and the Twitter API behind
 * it: verify_credentials accepts a session while the session manager holds it (the sign-in issued
 * it and no logout cleared it) and refuses it otherwise. Each check is kept in verifications as
 * (user id, accepted).
 */
package com.twitter.sdk.android.core.services

import com.twitter.sdk.android.core.TwitterCore
import com.twitter.sdk.android.core.TwitterSession
import java.io.IOException

class AccountService(private val session: TwitterSession) {

    fun verifyCredentials(includeEntities: Boolean?, skipStatus: Boolean?, includeEmail: Boolean?) = Call {
        val active = TwitterCore.getInstance().sessionManager.activeSession
        val accepted = active != null && active.authToken.token == session.authToken.token &&
            active.authToken.secret == session.authToken.secret
        verifications.add(session.userId to accepted)
        if (!accepted) throw IOException("401: invalid or expired token")
        session.userId
    }

    /** A request ready to go: R() sends it and gives the answer, or throws on a refusal. */
    class Call<T>(private val send: () -> T) {
        @Throws(IOException::class)
        fun R(): T = send()
    }

    companion object {
        @JvmField
        val verifications = mutableListOf<Pair<Long, Boolean>>()
    }
}
