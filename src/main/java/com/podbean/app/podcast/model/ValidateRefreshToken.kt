package com.podbean.app.podcast.model

/**
 * Token-check result; data-class equality lets tests compare whole results.
 */
data class ValidateRefreshToken(val message: String? = null)
