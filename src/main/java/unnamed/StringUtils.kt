package unnamed

/**
 * Keys and actions made of a prefix and a widget key, such as "dataModelv6_0" or "ACTION_MAIN_12".
 */
object StringUtils {
    fun keyWithPrefix(key: Int, prefix: String): String = prefix + key

    fun buildAction(key: Int, prefix: String): String = prefix + key
}
