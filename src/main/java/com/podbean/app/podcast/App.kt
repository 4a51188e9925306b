/*
 * Holds the Application for code without a Context, such as PrefUtils.prefs(), and a token-check
 * flag that onCreate raises on every process start. Reading instance before onCreate throws, since
 * it is lateinit.
 */
package com.podbean.app.podcast

import android.app.Application

class App : Application() {
    override fun onCreate() {
        super.onCreate()
        instance = this
        validateRefreshTokenNeeded = true
    }

    companion object {
        lateinit var instance: App
        private var validateRefreshTokenNeeded = false

        fun isValidateRefreshTokenNeeded() = validateRefreshTokenNeeded

        fun setValidateRefreshTokenNeeded(needed: Boolean) {
            validateRefreshTokenNeeded = needed
        }
    }
}
