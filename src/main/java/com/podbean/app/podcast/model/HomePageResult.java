/*
 * Gson fills these fields from the home page JSON: either an error text or lists of playlists and
 * categories, each category holding podcasts. Absent keys stay null, so an error-only body leaves
 * both lists null.
 */
package com.podbean.app.podcast.model;

import java.util.List;

public class HomePageResult {
    private String error;
    private List<Playlist> playlists;
    private List<Category> categories;

    public String getError() {
        return error;
    }

    public List<Playlist> getPlaylists() {
        return playlists;
    }

    public List<Category> getCategories() {
        return categories;
    }

    /**
     * setName lets a category be created with a chosen name rather than only from JSON.
     */
    public static class Category {
        private String name;
        private List<Podcast> podcasts;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<Podcast> getPodcasts() {
            return podcasts;
        }
    }
}
