/*
 * Drives the login view model against a mock server under Robolectric: what it stores in
 * preferences, how the once-per-start token check reports server answers and network failures, and
 * how organization lookups ignore calls made while one is loading. Results arrive through the main
 * looper, so tests idle it or poll with await before asserting.
 */
package app.auth

import android.os.Looper.getMainLooper
import api.ApiClient
import com.podbean.app.podcast.*
import com.podbean.app.podcast.model.*
import java.time.Duration
import java.util.concurrent.TimeUnit
import okhttp3.mockwebserver.*
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import util.*

@RunWith(RobolectricTestRunner::class)
class LoginViewModelTest : ServerTest() {
    private val viewModel = LoginViewModel(RuntimeEnvironment.getApplication())

    // Starts a check and polls until its LiveData holds a result with exactly this message.
    private fun validateGives(message: String?) {
        viewModel.validateRefreshToken()
        await { viewModel.validateRefreshTokenResult.value == ValidateRefreshToken(message) }
    }

    @Test
    fun submitLoginInfoStoresWhatTheOtherJobsRead() {
        // The vip text "true" is what AccountUtils.isVip() compares against.
        viewModel.submitLoginInfo("access-1", "refresh-1", "7", "Ann", "true")
        assertEquals("refresh-1", PrefUtils.getRefreshToken())
        assertTrue(AccountUtils.isVip())
    }

    @Test
    fun validateAsksServerOnceEachStart() {
        viewModel.submitLoginInfo("access-1", "refresh-1", "7", "Ann", "false")
        server.enqueue(MockResponse().setBody("""{"message":"expired"}"""))
        validateGives("expired")
        assertEquals("/validate_refresh_token?refresh_token=refresh-1", server.takeRequest().path)
        // Asserted without waiting: once the first check has used the start flag, the result is a
        // message-less one straight away, and only one response was ever queued.
        viewModel.validateRefreshToken()
        assertEquals(ValidateRefreshToken(), viewModel.validateRefreshTokenResult.value)
    }

    @Test
    fun validateFailures() {
        // NO_RESPONSE keeps the connection open but silent; idling six seconds moves the main
        // looper's clock past the 5000 ms named in the expected message.
        server.enqueue(MockResponse().setSocketPolicy(SocketPolicy.NO_RESPONSE))
        viewModel.validateRefreshToken()
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(6))
        assertEquals("Timed out waiting for 5000 ms", viewModel.validateRefreshTokenResult.value!!.message)
        // Setting baseUrl rebuilds the service at once, and the flag is raised again because the
        // earlier check used it up.
        ApiClient.baseUrl = "http://localhost:1/"
        App.setValidateRefreshTokenNeeded(true)
        validateGives("Failed to connect")
        // The .invalid top-level domain is reserved, so this host never resolves.
        ApiClient.baseUrl = "http://unknown.invalid/"
        App.setValidateRefreshTokenNeeded(true)
        validateGives("Failed to resolve host")
    }

    @Test
    fun fetchOrganizationGivesItOrNullDroppingCallsDuringLoad() {
        // Records every value the LiveData emits, including null.
        val organizations = mutableListOf<Organization?>()
        viewModel.organization.observeForever { organizations.add(it) }
        // The 300 ms header delay keeps the first lookup loading while the second call is made.
        server.enqueue(MockResponse().setBody("""{"id":"7","name":"Radio Seven"}""").setHeadersDelay(300, TimeUnit.MILLISECONDS))
        server.enqueue(MockResponse().setResponseCode(404))
        viewModel.fetchOrganization("RADIO7")
        shadowOf(getMainLooper()).idle()
        // Made during the RADIO7 load, so it is dropped; sent, it would have consumed the 404.
        viewModel.fetchOrganization("OTHER")
        await { organizations == listOf(Organization("7", "Radio Seven")) }
        assertEquals("/organization?code=RADIO7", server.takeRequest().path)
        // Sent after loading ended, so it takes the 404 and yields null.
        viewModel.fetchOrganization("NONE")
        await { organizations.size == 2 }
        assertNull(organizations[1])
        assertFalse(viewModel.loadingState().value!!)
        // Two requests in all confirm that "OTHER" never reached the server.
        assertEquals(2, server.requestCount)
    }
}
