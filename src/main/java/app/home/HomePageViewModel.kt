/*
 * Loads the home page through HomeRepository off the main thread and flattens the result into one
 * list of HomePageItem rows. Rows are typed by number: 0 is a header, 1 a podcast, 2 a playlist
 * and 3 a filler row after the playlists. A result that carries an error goes to errors instead,
 * while a thrown error only clears loading. updateNewEpisodeCounts later fills per-podcast counts
 * from preferences into those same items and toggles editModeState.
 */
package app.home

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.podbean.app.podcast.R
import com.podbean.app.podcast.model.HomePageItem
import com.podbean.app.podcast.model.HomePageResult
import logging.Logger
import repository.HomeRepository
import repository.PodcastRepository
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import util.AccountUtils
import util.LocaleUtils
import util.LocalizedStrings
import util.PrefUtils
import viewmodel.BaseViewModel

class HomePageViewModel(app: Application) : BaseViewModel(app) {
    private val homePageResult = MutableLiveData<HomePageResult>()
    val errors = MutableLiveData<String>()
    private val homeRepository = HomeRepository()
    private val podcastRepository = PodcastRepository()
    val editModeState = MutableLiveData<Boolean>()
    private val vipStatus = MutableLiveData<Boolean>(false)
    private val categoryIndex = MutableLiveData<Int>()
    private val pageLoadingState = MutableLiveData<Boolean>()
    val items = MutableLiveData<ArrayList<HomePageItem>>()

    /**
     * vipStatus is set only here, from the account state at construction, and is not refreshed
     * later.
     */
    init {
        Logger.debug("jdoe customer = %s", "acmeapp")
        if (AccountUtils.isVip()) {
            vipStatus.value = true
        }
    }

    fun getCategoryIndex(): MutableLiveData<Boolean> = pageLoadingState
    private fun loadHomePageResult(refresh: Boolean, input: String): HomePageResult {
        return homeRepository.loadHomePage(getApplication(), refresh)
    }

    fun loadHomePage(refresh: Boolean) {
        Logger.debug("to load home page data")
        // Each load resets edit mode and sets categoryIndex to -1 before the fetch starts.
        editModeState.value = false
        categoryIndex.value = -1
        loadingState().value = true
        // The emitted empty string only starts the chain. The repository call runs on io, and the
        // result is handled on the main thread.
        val d = Observable.just("").map { loadHomePageResult(refresh, it) } .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        addSubscription(d.subscribe(this::invokeOnNext, this::onLoadError))
    }

    private fun invokeOnNext(it: HomePageResult) {
        loadingState().value = false
        if(it != null && it.error == null) {
            homePageResult.value = it
            Logger.debug("home page result = %s", it)

            val items: ArrayList<HomePageItem> = arrayListOf()
            val playlists = it.getPlaylists()
            // The playlist section gets a header named from a localized string for the current
            // locale, followed by one row per playlist.
            if(playlists != null && playlists.size > 0) {
                val category = HomePageResult.Category()
                val locale = LocaleUtils.getLocale(getApplication())
                category.setName(LocalizedStrings.getString(getApplication(), R.string.console_folder_name_current_play, locale.getLanguage(), locale.getCountry()))
                items.add(HomePageItem(0, null, category))
                for (playlist in playlists) {
                    items.add(HomePageItem(type = 2, playlist = playlist))
                }
                // One filler row is added when the count is not a multiple of three. For example,
                // 4 playlists give 4 % 3 = 1, so one row is added, while 6 give none.
                if(playlists.size%3 > 0) {
                    items.add(HomePageItem(3))
                }
            }

            val categories = it.getCategories()
            Logger.debug("categories size = %d", categories.size)
            // a single "no-folder" category is listed without its header
            var isNoFolder = false
            if(categories.size == 1 && categories[0].name == "no-folder") {
                isNoFolder = true
            }
            for (category in categories) {
                Logger.debug("categories = %s", category)
                if(!isNoFolder) {
                    items.add(HomePageItem(0, null, category))
                }
                val podcasts = category.podcasts
                // For VIP accounts, podcasts in each category are sorted in place with
                // PodcastComparator. This changes the lists held by homePageResult too. Other
                // accounts keep the repository order.
                if(AccountUtils.isVip() && podcasts != null) {
                    if(podcasts.size > 1) {
                        podcasts.sortWith(PodcastComparator())
                    }
                }
                Logger.debug("podcasts size = %d", podcasts.size)
                for (podcast in podcasts) {
                    items.add(HomePageItem(1, podcast))
                }
            }
            this.items.value = items
            Logger.debug("item size = %d", items.size)
        } else {
            // The error text goes to errors, and items keep their previous value.
            errors.value = it.getError()
        }
    }

    /**
     * A thrown error only clears loading and logs; neither errors nor items change.
     */
    private fun onLoadError(it: Throwable) {
        loadingState().setValue(false)
        Logger.error("error: $it")
    }

    fun updateNewEpisodeCounts() {
        if(items.value != null) {
            for (i in items.value!!) {
                if(i.type == 1) {
                    var count: Int
                    // Each count is read under the key count_new_episode_of_ followed by the
                    // podcast id, so id 42 gives count_new_episode_of_42. Items are changed in
                    // place without reassigning the items LiveData.
                    val key = String.format("count_new_episode_of_%s", i.podcast?.getId())
                    count = PrefUtils.getInt(getApplication(), key)
                    Logger.debug("read new episode count = %d", count)
                    i.newCount = count
                }
            }
        }
        // editModeState must already hold a value for !! to succeed, which loadHomePage provides
        // by setting it to false.
        editModeState.value = !editModeState.value!!
    }
}
