/*
 * Fetches the home page with the stored access token, blocking the calling thread, and keeps the
 * last page that had no error. A non-refresh load returns the kept page without a request; a
 * refresh, or having nothing kept, asks the server.
 */
package repository

import android.content.Context
import api.ApiClient
import com.podbean.app.podcast.model.HomePageResult
import util.PrefUtils

class HomeRepository {
    private var kept: HomePageResult? = null

    fun loadHomePage(context: Context, refresh: Boolean): HomePageResult {
        if (!refresh) kept?.let { return it }
        val result = ApiClient.restApiExt().reqHomePage(PrefUtils.prefs(context).getString(PrefUtils.ACCESS_TOKEN, null)).execute().body()!!
        if (result.error == null) kept = result
        return result
    }
}
