/*
 * Wraps one nullable value and compares, hashes and prints by it: holders are equal when their
 * values are equal, null hashes to 0, and ValueMarker values print unwrapped.
 */
package unnamed

class ValueHolder(@JvmField val value: Any?) {
  override fun equals(other: Any?): Boolean {
    if (other !is ValueHolder) return false
    val otherValue = other.value
    return value == otherValue
  }

  override fun hashCode(): Int = value?.hashCode() ?: 0

  override fun toString()= when (value) {
    is ValueMarker -> value.toString()
    else -> "Value($value)"
  }

  companion object {
    @JvmField
    val NULL_MARKER = NullMarker()
  }
}
