/*
 * One home-list row; only newCount changes after creation, when counts are refreshed.
 */
package com.podbean.app.podcast.model

class HomePageItem(val type: Int, val podcast: Podcast? = null, val category: HomePageResult.Category? = null, val playlist: Playlist? = null) {
    var newCount = 0
}
