/*
 * Reads a string resource in a chosen language and country without touching the app's locale,
 * through a context built from a copied configuration.
 */
package util

import android.content.Context
import android.content.res.Configuration
import java.util.Locale

object LocalizedStrings {
    fun getString(context: Context, id: Int, language: String, country: String): String {
        // Copying keeps the real configuration unchanged.
        val config = Configuration(context.resources.configuration)
        config.setLocale(Locale(language, country))
        return context.createConfigurationContext(config).getString(id)
    }
}
