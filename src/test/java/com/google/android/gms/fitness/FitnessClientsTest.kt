/*
 * Checks two things under Robolectric. Three calls made through d_2 must all end with
 * API_NOT_CONNECTED. b0_2 values must hold and compare by their account, and they treat the
 * default account differently when the cn.google system feature is present.
 */
package com.google.android.gms.fitness

import android.content.Intent
import android.os.Looper
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes
import com.vallelia.standrand_project.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class FitnessClientsTest {
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Builds a signed-in account from an intent with status 0, id g1 and the given email, reading
     * the task's result at once.
     */
    private fun account(email: String): GoogleSignInAccount =
        GoogleSignIn.getSignedInAccountFromIntent(Intent().putExtra(GoogleSignIn.EXTRA_STATUS, 0)
            .putExtra(GoogleSignIn.EXTRA_ID, "g1").putExtra(GoogleSignIn.EXTRA_EMAIL, email)).result

    @Test
    fun callsOnAPhoneWithoutGooglePlayServicesFailAsNotConnected() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val config = d_2(activity, b0_2(activity, account("fit@x.y")))
        // Each of the three calls yields a Task; they finish on their own and are polled below.
        val tasks = listOf(config.L0(), config.M0("com.example.fitapp.weight"), config.K0(com.google.android.gms.fitness.request.e_2()))
        // Google Play services' client keeps time by the main looper's clock.
        val end = System.currentTimeMillis() + 10000
        // Each turn moves the main looper on by a second and sleeps 5 ms of real time. After 10 s
        // of real time the loop gives up, and an unfinished task has no exception, so the cast
        // below fails the test.
        while (!tasks.all { it.isComplete } && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            Thread.sleep(5)
        }
        tasks.forEach { assertEquals(CommonStatusCodes.API_NOT_CONNECTED, (it.exception as ApiException).statusCode) }
    }

    @Test
    fun theDefaultAccountStandsForNoAccountOnlyOnChineseDevices() {
        val plain = account("fit@x.y")
        // The account given is held as the same instance. Two values with the same account are
        // equal, while different accounts are not.
        assertSame(plain, b0_2(app, plain).googleSignInAccount)
        assertEquals(b0_2(app, plain), b0_2(app, plain))
        assertNotEquals(b0_2(app, plain), b0_2(app, account("other@x.y")))
        val default = account("<<default account>>")
        assertSame(default, b0_2(app, default).googleSignInAccount)
        // With the cn.google feature set, the default account is held as null and the hash is 0;
        // without it the default is kept like any other account.
        shadowOf(app.packageManager).setSystemFeature("cn.google", true)
        assertNull(b0_2(app, default).googleSignInAccount)
        assertEquals(0, b0_2(app, default).hashCode())
    }
}
