package com.podbean.app.podcast.model

/**
 * Playlist entry of the home page; absent JSON keys leave fields null.
 */
data class Playlist(val id: String? = null, val title: String? = null)
