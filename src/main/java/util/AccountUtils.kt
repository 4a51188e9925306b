package util

/**
 * VIP only when the stored flag is the text "true"; absent means not VIP.
 */
object AccountUtils {
    fun isVip() = PrefUtils.prefs().getString(PrefUtils.VIP, null) == "true"
}
