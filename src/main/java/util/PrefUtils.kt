/*
 * Opens one private preferences file, defaulting to App.instance so callers without a Context can
 * use it; that default throws before App.onCreate runs. Missing keys read as null strings or 0.
 */
package util

import android.content.Context
import com.podbean.app.podcast.App

object PrefUtils {
    const val ACCESS_TOKEN = "access_token"
    const val REFRESH_TOKEN = "refresh_token"
    const val VIP = "vip"

    fun prefs(context: Context = App.instance) = context.getSharedPreferences("prefs", Context.MODE_PRIVATE)!!

    fun getRefreshToken(): String? = prefs().getString(REFRESH_TOKEN, null)

    fun getInt(context: Context, key: String) = prefs(context).getInt(key, 0)
}
