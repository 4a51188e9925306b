/*
 * Declares the podcast repository type, which has no state or methods.
 */
package repository

class PodcastRepository
