/*
 * Orders podcasts by title alphabetically, ignoring case, so "brief" precedes "World".
 */
package app.home

import com.podbean.app.podcast.model.Podcast

class PodcastComparator : Comparator<Podcast> {
    override fun compare(a: Podcast, b: Podcast) = a.title.compareTo(b.title, ignoreCase = true)
}
