/*
 * Logs under one tag; formatting runs only with arguments, so plain messages may contain '%'.
 */
package logging

import android.util.Log

object Logger {
    fun debug(format: String, vararg args: Any?) {
        Log.d("App", if (args.isEmpty()) format else String.format(format, *args))
    }

    fun error(message: String) {
        Log.e("App", message)
    }
}
