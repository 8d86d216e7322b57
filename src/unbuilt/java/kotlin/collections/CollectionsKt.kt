/*
 * Top-level helpers that each forward to one Kotlin standard collection function, such as sorting,
 * slicing, adding, searching, joining, or taking the first or only element. No function keeps
 * state. Each one returns what the standard call returns and throws what it throws. They are
 * compiled into the multifile class CollectionsKt.
 */
@file:JvmMultifileClass
@file:JvmName("CollectionsKt")

package kotlin.collections

import java.util.AbstractSet
import kotlin.ranges.IntRange
import kotlin.text.MatchGroupCollection
import unnamed.SearchKey

fun aa(list: List<Any?>, comparator: Comparator<Any?>): List<Any?> = list.sortedWith(comparator)

fun ab(list: List<Any?>, count: Int): List<Any?> = list.take(count)

fun ac(list: ArrayList<Int>): IntArray = list.toIntArray()

fun ad(set: LinkedHashSet<Any?>): MutableSet<Any?> = set.toMutableSet()

fun ae(list: List<Any?>, other: ArrayList<Any?>): List<Pair<Any?, Any?>> = list.zip(other)

fun c(collection: MutableCollection<Any?>, elements: Iterable<Any?>) {
    collection.addAll(elements)
}

fun d(collection: MutableCollection<Any?>, elements: Sequence<Any?>) {
    collection.addAll(elements)
}

fun e(list: MutableList<Any?>, elements: Array<Any?>) {
    list.addAll(elements)
}

/**
 * The list must already be sorted by the keys' natural order. A missing key gives a negative
 * insertion point.
 */
fun f(list: List<SearchKey?>, element: SearchKey?): Int = list.binarySearch(element)

/**
 * Splits into lists of at most 10 elements, so 23 items become lists of 10, 10 and 3.
 */
fun g(iterable: Iterable<Any?>): List<List<Any?>> = iterable.chunked(10)

/**
 * Gives the size when the iterable is a Collection, and 10 otherwise.
 */
fun h(iterable: Iterable<Any?>): Int = iterable.collectionSizeOrDefault(10)

fun i(collection: Collection<Any?>, element: Any?): Boolean = collection.contains(element)

fun j(list: ArrayList<Any?>): List<Any?> = list.distinct()

fun k(list: List<Any?>, count: Int): List<Any?> = list.drop(count)

/**
 * An empty list gives an empty list, not an error.
 */
fun l(list: List<Any?>): List<Any?> = list.dropLast(1)

fun m(list: List<Any?>): List<Any> = list.filterNotNull()

/**
 * Throws NoSuchElementException on an empty set, while o returns null for the same case.
 */
fun n(set: Set<Any?>): Any? = set.first()

fun o(set: Set<Any?>): Any? = set.firstOrNull()

fun p(groups: MatchGroupCollection): IntRange = groups.indices

fun q(list: List<Any?>, builder: StringBuilder, separator: String): Appendable = list.joinTo(builder, separator)

// Each set bit of the default mask selects the default value of the matching argument.
fun r(
    collection: Collection<Any?>,
    separator: String?,
    prefix: String?,
    postfix: String?,
    transform: ((Any?) -> CharSequence)?,
    defaultMask: Int
): String = collection.joinToString(
    if (defaultMask and 1 != 0) ", " else separator!!,
    if (defaultMask and 2 != 0) "" else prefix!!,
    if (defaultMask and 4 != 0) "" else postfix!!,
    if (defaultMask and 8 != 0) -1 else 0,
    "...",
    if (defaultMask and 32 != 0) null else transform
)

/**
 * Returns null when the list is empty.
 */
fun <T : Comparable<T>> s(list: ArrayList<T>): T? = list.minOrNull()

fun t(collection: Collection<Any?>, list: List<Any?>): List<Any?> = collection + list

fun u(list: List<Any?>, element: Any?): List<Any?> = list.plus(element)

fun v(list: ArrayList<Any?>) {
    // Does nothing on an empty list.
    list.removeLastOrNull()
}

fun w(set: AbstractSet<Any?>, predicate: (Any?) -> Boolean) {
    // Keeps only the elements for which the predicate returns true.
    set.retainAll(predicate)
}

/**
 * Returns a new list in random order and leaves the input unchanged.
 */
fun x(list: List<Any?>): List<Any?> = list.shuffled()

/**
 * Throws unless the collection holds exactly one element.
 */
fun y(collection: Collection<Any?>): Any? = collection.single()

fun <T : Comparable<T>> z(list: List<T>): List<T> = list.sorted()
