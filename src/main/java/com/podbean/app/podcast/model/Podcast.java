/*
 * Podcast entry filled by Gson; id stays null when the JSON omits it.
 */
package com.podbean.app.podcast.model;

public class Podcast {
    private String id;
    private String title;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
