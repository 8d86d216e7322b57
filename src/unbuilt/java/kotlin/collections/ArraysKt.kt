/*
 * Top-level helpers that each hand one call to a Kotlin standard array function, covering copying
 * ranges, filling, searching, joining into strings and sorting. No function keeps state. Range
 * arguments follow the copyInto and fill rules: the end index is exclusive, and an index out of
 * range throws. They are compiled into the multifile class ArraysKt.
 */
@file:JvmMultifileClass
@file:JvmName("ArraysKt")

package kotlin.collections

import java.io.IOException
import unnamed.ByteHexMapper
import unnamed.FillValue
import unnamed.RawQuery
import unnamed.SortComparator

fun j(source: IntArray, destination: IntArray, destinationOffset: Int, startIndex: Int, endIndex: Int) {
    source.copyInto(destination, destinationOffset, startIndex, endIndex)
}

fun k(source: LongArray, destination: LongArray, destinationOffset: Int, startIndex: Int, endIndex: Int) {
    source.copyInto(destination, destinationOffset, startIndex, endIndex)
}

fun l(source: Array<Any?>, destination: Array<Any?>, destinationOffset: Int, startIndex: Int, endIndex: Int) {
    source.copyInto(destination, destinationOffset, startIndex, endIndex)
}

fun m(source: ShortArray, destination: ShortArray, destinationOffset: Int, startIndex: Int, endIndex: Int) {
    source.copyInto(destination, destinationOffset, startIndex, endIndex)
}

/**
 * The destination offset keeps its default of 0, so the copied range lands at the start of
 * destination.
 */
fun n(source: ByteArray, destination: ByteArray, startIndex: Int, endIndex: Int) {
    source.copyInto(destination, startIndex = startIndex, endIndex = endIndex)
}

/**
 * Copies source[0 until endIndex] into destination starting at index 0.
 */
fun o(source: IntArray, destination: IntArray, endIndex: Int) {
    source.copyInto(destination, endIndex = endIndex)
}

// Bit 8 of the default mask makes the whole source size the end index.
fun p(source: Array<Any?>, destination: Array<Any?>, endIndex: Int, defaultMask: Int) {
    // For example, mask 9 gives 9 and 8 = 8, so all of source is copied; mask 1 gives 0, so only
    // endIndex elements are copied.
    source.copyInto(destination, 0, 0, if (defaultMask and 8 != 0) source.size else endIndex)
}

fun q(array: Array<Any?>, element: FillValue, fromIndex: Int, toIndex: Int) {
    array.fill(element, fromIndex, toIndex)
}

/**
 * Every slot becomes -1, whatever it held before.
 */
fun r(array: IntArray) {
    array.fill(-1)
}

fun s(array: Array<Any?>, element: RawQuery) {
    array.fill(element)
}

/**
 * Matches by equals and returns -1 when no element equals the string.
 */
fun t(element: String, array: Array<Any?>): Int = array.indexOf(element)

fun u(array: Array<Any?>, builder: StringBuilder, transform: ((Any?) -> CharSequence)?) {
    // With a null transform, [1, 2] appends "<1, 2>", using the default ", " separator.
    array.joinTo(builder, prefix = "<", postfix = ">", transform = transform)
}

fun v(separator: String, chars: CharArray): String = chars.joinToString(separator)

/**
 * The separator is empty, so each byte's mapped text is joined straight on to the next.
 */
@Throws(IOException::class)
fun w(bytes: ByteArray, transform: ByteHexMapper): String = bytes.joinToString("", transform = transform)

fun x(array: Array<Any?>): String = array.joinToString()

/**
 * Returns a new sorted list and leaves the array in its original order.
 */
fun y(array: Array<Any?>, comparator: SortComparator): List<Any?> = array.sortedWith(comparator)
