/*
 * Runs the launcher activity end to end against a running stub server and checks that both start
 * jobs finish: the token check with no message and a home page of seven rows.
 */
package com.podbean.app.podcast

import androidx.lifecycle.ViewModelProvider
import app.auth.LoginViewModel
import app.home.HomePageViewModel
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import repository.LoginRepository

/** Needs stubs/server.py. */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Test
    fun startValidatesTokenAndLoadsHomePage() {
        LoginRepository().submitLoginInfo(RuntimeEnvironment.getApplication(), "access-ann", "refresh-ann", "1", "Ann", "false")
        // The built activity is the ViewModelStoreOwner, so this provider returns the same view
        // models the activity created in onCreate.
        val provider = ViewModelProvider(Robolectric.buildActivity(LauncherActivity::class.java).setup().get())
        val login = provider[LoginViewModel::class.java].validateRefreshTokenResult
        val home = provider[HomePageViewModel::class.java].items
        // Both results arrive asynchronously, so polling waits for both before asserting.
        await { login.value != null && home.value != null }
        assertNull(login.value!!.message)
        assertEquals(7, home.value!!.size)
    }
}
