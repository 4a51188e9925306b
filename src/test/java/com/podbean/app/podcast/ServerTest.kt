/*
 * Points ApiClient at a fresh mock server for each test instance and restores the previous URL
 * after the test. await drains the main looper and checks its condition up to 100 times, 50 ms
 * apart, about five seconds, then fails.
 */
package com.podbean.app.podcast

import android.os.Looper.getMainLooper
import api.ApiClient
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf

fun await(condition: () -> Boolean) {
    repeat(100) {
        shadowOf(getMainLooper()).idle()
        if (condition()) return
        Thread.sleep(50)
    }
    fail()
}

abstract class ServerTest {
    val server = MockWebServer()
    /**
     * The getter returns the old URL before also swaps in the mock server's.
     */
    private val baseUrl = ApiClient.baseUrl.also { ApiClient.baseUrl = server.url("/").toString() }

    @After
    fun restore() {
        ApiClient.baseUrl = baseUrl
        server.shutdown()
    }
}
