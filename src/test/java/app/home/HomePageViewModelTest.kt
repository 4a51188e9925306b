/*
 * Checks how the home page view model turns a server page into rows, reads new-episode counts from
 * preferences, sorts for VIP accounts and relies on the repository's kept page. Each test stores
 * login data first, because the request's access token and the VIP flag come from preferences.
 */
package app.home

import com.podbean.app.podcast.*
import okhttp3.mockwebserver.MockResponse
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import repository.LoginRepository
import util.PrefUtils

@RunWith(RobolectricTestRunner::class)
class HomePageViewModelTest : ServerTest() {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The first podcast has no id, so only "brief" can match a stored count key.
     */
    private val page = """{"playlists":[{"id":"p1"},{"id":"p2"}],
        "categories":[{"name":"News","podcasts":[{"title":"World"},{"id":"43","title":"brief"}]}]}"""

    /**
     * Stores login data with this vip flag, queues one response per body, then loads without
     * refresh and waits for loading to end.
     */
    private fun load(vip: String, vararg bodies: String): HomePageViewModel {
        LoginRepository().submitLoginInfo(app, "access-1", "refresh-1", "7", "Ann", vip)
        bodies.forEach { server.enqueue(MockResponse().setBody(it)) }
        return HomePageViewModel(app).also { it.loadHomePage(false); it.awaitLoad() }
    }

    /**
     * Passes as soon as the flag reads false, which is also its starting value.
     */
    private fun HomePageViewModel.awaitLoad() = await { !loadingState().value!! }

    /**
     * Labels each row by podcast title, else category name, else playlist id; a row with none
     * gives null.
     */
    private fun HomePageViewModel.names() = items.value!!.map { it.podcast?.title ?: it.category?.name ?: it.playlist?.id }

    @Test
    fun loadHomePageListsPlaylistsAndCategories() {
        val viewModel = load("false", page)
        assertEquals("/home_page?access_token=access-1", server.takeRequest().path)
        // "Playlists" must come from a category row, since names() reads no other text; the null
        // is a row with no podcast, category or playlist.
        assertEquals(listOf("Playlists", "p1", "p2", null, "News", "World", "brief"), viewModel.names())
    }

    @Test
    fun updateNewEpisodeCountsReadsCountsAndTogglesEditMode() {
        val viewModel = load("false", page)
        // The key carries the podcast id 43, so "World", having no id, keeps 0.
        PrefUtils.prefs(app).edit().putInt("count_new_episode_of_43", 5).apply()
        viewModel.updateNewEpisodeCounts()
        assertEquals(listOf(0, 5), viewModel.items.value!!.filter { it.type == 1 }.map { it.newCount })
        // The same call turns edit mode on, then off again.
        assertEquals(true, viewModel.editModeState.value)
        viewModel.updateNewEpisodeCounts()
        assertEquals(false, viewModel.editModeState.value)
    }

    @Test
    fun loneNoFolderCategoryHasNoHeader() {
        // A lone category named no-folder gets no header row, leaving only its podcast.
        assertEquals(listOf("a"), load("false", """{"categories":[{"name":"no-folder","podcasts":[{"title":"a"}]}]}""").names())
    }

    @Test
    fun vipAccountSortsPodcastsByTitle() {
        // drop(5) skips the rows before the News podcasts; case-insensitive order puts "brief"
        // before "World".
        assertEquals(listOf("brief", "World"), load("true", page).names().drop(5))
    }

    @Test
    fun refreshAsksServerWhileLoadKeepsLastPageWithoutError() {
        // The second body answers the refresh with an error.
        val viewModel = load("false", page, """{"error":"invalid access token"}""")
        viewModel.loadHomePage(true)
        await { viewModel.errors.value == "invalid access token" }
        // Cleared so the next check sees only errors from the following load.
        viewModel.errors.value = null
        // The error page was not kept, so this load gets the first page back without a third
        // request.
        viewModel.loadHomePage(false)
        viewModel.awaitLoad()
        assertNull(viewModel.errors.value)
        assertEquals(2, server.requestCount)
    }
}
