/*
 * Exercises internal classes of the Twitter SDK under Robolectric. signIn() initialises Twitter
 * with a test auth config, makes the session with user id 7 the active one, and clears both the
 * recorded AccountService verifications and the event list of a0_2.a(), so each test sees only its
 * own.
 */
package com.twitter.sdk.android.core.internal

import com.twitter.sdk.android.core.Twitter
import com.twitter.sdk.android.core.TwitterAuthConfig
import com.twitter.sdk.android.core.TwitterAuthToken
import com.twitter.sdk.android.core.TwitterConfig
import com.twitter.sdk.android.core.TwitterCore
import com.twitter.sdk.android.core.TwitterSession
import com.twitter.sdk.android.core.internal.scribe.a0_2
import com.twitter.sdk.android.core.models.BindingValues
import com.twitter.sdk.android.core.models.e0_2
import com.twitter.sdk.android.core.models.e_2
import com.twitter.sdk.android.core.services.AccountService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class TwitterInternalsTest {
    private val session = TwitterSession(TwitterAuthToken("tt", "ts"), 7, "tia")

    @Before
    fun signIn() {
        Twitter.initialize(TwitterConfig.Builder(RuntimeEnvironment.getApplication()).twitterAuthConfig(TwitterAuthConfig("key", "sec")).build())
        TwitterCore.getInstance().sessionManager.activeSession = session
        AccountService.verifications.clear()
        a0_2.a()!!.events.clear()
    }

    @Test
    fun aSessionIsCheckedAgainstTheAccountServiceAfterAnImpression() {
        p_2().a(session)
        // One verification, the pair (7, true), and one impression event are expected per call.
        assertEquals(listOf(7L to true), AccountService.verifications)
        assertEquals(listOf("android:credentials::::impression"), a0_2.a()!!.events.map { it.toString() })
    }

    @Test
    fun aRefusedSessionIsSwallowedAndNoScribeClientStillVerifies() {
        // With the active session cleared, both calls are expected to record (7, false) and not
        // throw. The second instance, built from p_2.a_2() and null, adds no event, so the count
        // stays at 1.
        TwitterCore.getInstance().sessionManager.clearActiveSession()
        p_2().a(session)
        p_2(p_2.a_2(), null).a(session)
        assertEquals(listOf(7L to false, 7L to false), AccountService.verifications)
        assertEquals(1, a0_2.a()!!.events.size)
    }

    @Test
    fun playerAndVineCardsOfTheVineSiteAreRecognised() {
        // Builds a card from a name and binding values holding a site and a player_stream_url.
        fun card(name: String?, site: String?) = e_2(BindingValues(mapOf("site" to e0_2(site), "player_stream_url" to "https://v/1.mp4")), name)
        // The test expects only the names player and vine with site 586671909 to pass, and a null
        // name or null binding values to fail. The stream URL is still read when the site is null.
        assertTrue(r_2.d(card("player", "586671909")))
        assertTrue(r_2.d(card("vine", "586671909")))
        assertFalse(r_2.d(card("player", "abc")))
        assertFalse(r_2.d(card("summary", "586671909")))
        assertFalse(r_2.d(card(null, "586671909")))
        assertEquals("586671909", r_2.b(card("vine", "586671909")))
        assertEquals("https://v/1.mp4", r_2.c(card("vine", null)))
        assertFalse(r_2.d(e_2(BindingValues(null), "vine")))
    }
}
