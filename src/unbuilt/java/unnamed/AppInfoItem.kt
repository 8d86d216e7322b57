/*
 * Holds an app name and version as a value object; equality, hashing and the string form depend
 * only on those two fields.
 */
package unnamed

class AppInfoItem(val appName: String, val appVersion: String) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AppInfoItem) return false
        // The description is always null, so it never affects equality
        return appName == other.appName && appVersion == other.appVersion
    }

    override fun hashCode(): Int {
        // Seeds the hash with the name's hash times 31, then passes the version, that seed and 31
        // to HashUtil.combine.
        val result = appName.hashCode() * 31
        return HashUtil.combine(appVersion, result, 31)
    }

    override fun toString(): String {
        return "AppInfoItem(appName=$appName, appVersion=$appVersion, appDescription=null)"
    }
}
