package com.podbean.app.podcast.model

/**
 * Server answer for a login code; absent JSON keys leave fields null.
 */
data class Organization(val id: String? = null, val name: String? = null)
