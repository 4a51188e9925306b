package util

import android.content.Context
import java.util.Locale

/**
 * Returns the first, highest-priority locale of the current configuration.
 */
object LocaleUtils {
    fun getLocale(context: Context): Locale = context.resources.configuration.locales[0]
}
