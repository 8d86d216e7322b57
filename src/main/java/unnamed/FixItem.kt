/*
 * Holds a package name with a display name and a note for one fix entry.
 */
package unnamed

data class FixItem(val packageName: String, val name: String, val note: String)
