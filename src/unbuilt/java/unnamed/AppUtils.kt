// Members of AppUtils.kt that are other libraries' internals merged into one class: the futures
// AtomicHelper and font callback (abstract members), WorkManager's thread pool and WorkSpec id,
// androidx.core's permission checker, ConstraintLayout's grouping, okhttp's Cache-Control parser,
// kotlinx.coroutines' list helpers and okio's trie encoder. The libraries do this work themselves.
package unnamed

import android.app.AppOpsManager
import android.content.Context
import android.content.DialogInterface
import android.graphics.Typeface
import android.os.Binder
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Process
import android.widget.ListAdapter
import androidx.annotation.ArrayRes
import androidx.annotation.StyleRes
import androidx.appcompat.app.AlertDialog
import androidx.work.impl.model.WorkSpec
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.progressindicator.DeterminateDrawable
import dev.ralvirex.frames.R
import kotlinx.coroutines.Deferred
import okhttp3.Headers
import java.util.Locale
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlin.math.max
import kotlin.math.min

/**
 * Subclasses implement the ten abstract callbacks. The only concrete instance member forwards a
 * status to the main thread, and the companion's helpers read no instance state.
 */
abstract class AppUtils {
  abstract fun onCellCompare(future: AbstractFuture<*>, expected: Listener?, update: Listener): Boolean
  abstract fun onCellSwap(future: AbstractFuture<*>, expected: Any?, update: Any?): Boolean
  abstract fun onCellUpdate(future: AbstractFuture<*>, expected: Waiter?, update: Waiter): Boolean
  abstract fun onThreadCaught(waiter: Waiter, thread: Thread)
  abstract fun onFirstStateChanged(previous: Waiter, next: Waiter)
  abstract fun onTextChanged(builder: RetrofitBuilder)
  abstract fun onFailure(throwable: Throwable)
  abstract fun onStatusChanged(status: Int)
  abstract fun onProgressUpdate(drawable: DeterminateDrawable, progress: Float)
  abstract fun onFontRetrieved(typeface: Typeface)

  /**
   * The call is posted rather than made directly, so StatusRunnable runs later on the main looper
   * even when called from the main thread. A new Handler is created on each call.
   */
  fun postOnMainThread(status: Int) {
    Handler(Looper.getMainLooper()).post(StatusRunnable(status, 0, this))
  }

  companion object {
    /**
     * The pool size is one less than the processor count, clamped to the range 2 to 4. Example: 8
     * processors give min(7, 4) = 4 threads; 2 processors give max(2, 1) = 2.
     */
    @JvmStatic
    fun createThreadPool(isTaskExecutor: Boolean): ExecutorService {
      val threadFactory = NamedThreadFactory(isTaskExecutor)
      val threads = max(2, min(Runtime.getRuntime().availableProcessors() - 1, 4))
      return Executors.newFixedThreadPool(threads, threadFactory)
    }

    /**
     * Returns 0 when granted and -1 when the permission itself is denied or the uid has no
     * package. Returns -2 when the permission is granted but its app op is not MODE_ALLOWED.
     */
    @JvmStatic
    fun checkAppOpPermission(context: Context, str: String): Int {
      val pid = Process.myPid()
      val uid = Process.myUid()
      var packageName: String? = context.packageName
      // -1 is PackageManager.PERMISSION_DENIED, so a denied permission returns before any app-op
      // check.
      if (context.checkPermission(str, pid, uid) == -1) return -1
      // A permission with no app op needs no further check and counts as granted.
      val op = AppOpsManager.permissionToOp(str) ?: return 0
      // Without a context package name, the first package registered for this uid is used instead.
      if (packageName == null) {
        val packages = context.packageManager.getPackagesForUid(uid)
        if (packages == null || packages.size <= 0) return -1
        packageName = packages[0]
      }
      // The op is noted as a proxy when the package differs from the context's own, and on
      // releases before Q. On Q and later with the same package, the op is only checked: first for
      // the calling uid, then, if allowed, for this uid with the context's attribution tag.
      val myMode: Int = if (Process.myUid() != uid || context.packageName != packageName) {
        context.getSystemService(AppOpsManager::class.java)!!.noteProxyOpNoThrow(op, packageName)
      } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        val appOps = context.getSystemService(AppOpsManager::class.java)
        val callingUid = Binder.getCallingUid()
        // A missing AppOpsManager is treated as MODE_IGNORED, which leads to -2.
        var myMode = appOps?.checkOpNoThrow(op, callingUid, packageName) ?: AppOpsManager.MODE_IGNORED
        if (myMode == AppOpsManager.MODE_ALLOWED) {
          myMode = appOps?.checkOpNoThrow(op, uid, AttributionTag.get(context)) ?: AppOpsManager.MODE_IGNORED
        }
        myMode
      } else {
        context.getSystemService(AppOpsManager::class.java)!!.noteProxyOpNoThrow(op, packageName)
      }
      return if (myMode != AppOpsManager.MODE_ALLOWED) -2 else 0
    }

    /**
     * True when either of the last two modes is 1 or 2, or is 4 while its paired first mode is not 2.
     */
    @JvmStatic
    fun isDeniedMode(defaultRequiredMode: Int, initialRequiredMode: Int, defaultNonUserSetMode: Int,
        initialNonUserSetMode: Int): Boolean {
      // Example: (0, 0, 4, 0) is true, because the third mode is 4 and its paired first mode 0 is
      // not 2; (2, 0, 4, 0) is false.
      val required = defaultNonUserSetMode == 1 || defaultNonUserSetMode == 2 ||
          (defaultNonUserSetMode == 4 && defaultRequiredMode != 2)
      val nonUserSet = initialNonUserSetMode == 1 || initialNonUserSetMode == 2 ||
          (initialNonUserSetMode == 4 && initialRequiredMode != 2)
      return required || nonUserSet
    }

    @JvmField
    val DEFAULT_HOLDER = Holder(7)

    /**
     * Puts root into a WidgetGroup for the orientation (group ids for 0 are horizontal, for any
     * other value vertical) and returns that group. If root already has a group id that differs
     * from bag's, bag is merged into the listed group with that id and removed from the list. If
     * the id equals bag's, bag is returned untouched.
     */
    @JvmStatic
    fun assignComponentSet(root: ConstraintWidget, orientation: Int, group: ArrayList<WidgetGroup>, bag: WidgetGroup?): WidgetGroup? {
      var bag = bag
      val groupId = if (orientation == 0) root.horizontalGroup else root.verticalGroup
      if (groupId != -1 && (bag == null || groupId != bag.id)) {
        for (i in 0 until group.size) {
          val group2 = group[i]
          if (group2.id == groupId) {
            if (bag != null) {
              bag.merge(orientation, group2)
              group.remove(bag)
            }
            bag = group2
            break
          }
        }
      } else if (groupId != -1) {
        return bag
      }
      // With no group yet, a container reuses the group of its first child that has one. Failing
      // that, a new group takes the next id from WidgetGroup.nextId. Either way, the chosen group
      // is appended to the list.
      if (bag == null) {
        if (root is ConstraintWidgetContainer) {
          // Reuse the group of the first child that already belongs to one.
          var foundId = -1
          for (i in 0 until root.count) {
            val widget = root.children[i]
            if (orientation == 0) {
              foundId = widget.horizontalGroup
              if (foundId != -1) {
                break
              }
            }
            if (orientation == 1) {
              foundId = widget.verticalGroup
              if (foundId != -1) {
                break
              }
            }
          }
          if (foundId != -1) {
            for (i in 0 until group.size) {
              val group2 = group[i]
              if (group2.id == foundId) {
                bag = group2
                break
              }
            }
          }
        }
        if (bag == null) {
          bag = WidgetGroup()
          bag.widgets = ArrayList()
          bag.anchor = null
          bag.index = -1
          bag.id = WidgetGroup.nextId++
          bag.type = orientation
        }
        group.add(bag)
      }
      val oid = bag.id
      val widgets = bag.widgets
      // A widget already in the group returns at once, so reaching it again does not add or
      // process it twice.
      if (widgets.contains(root)) {
        return bag
      }
      widgets.add(root)
      // A barrier passes its barrierGroup 1 when barrierMode is 0 and 0 otherwise, whatever
      // orientation this call has.
      if (root is Barrier) {
        root.barrierGroup.flagBarrierAsUseless(if (root.barrierMode == 0) 1 else 0, bag, group)
      }
      // Records the group id on root for this axis, then hands the same group and list to each
      // anchor on that axis and to center.
      if (orientation == 0) {
        root.horizontalGroup = oid
        root.horizontalLeft.flagBarrierAsUseless(orientation, bag, group)
        root.horizontalRight.flagBarrierAsUseless(orientation, bag, group)
      } else {
        root.verticalGroup = oid
        root.verticalTop.flagBarrierAsUseless(orientation, bag, group)
        root.verticalBottom.flagBarrierAsUseless(orientation, bag, group)
        root.verticalBaseline.flagBarrierAsUseless(orientation, bag, group)
      }
      root.center.flagBarrierAsUseless(orientation, bag, group)
      return bag
    }

    @JvmStatic
    fun toWorkSpecInfo(spec: WorkSpec): GenerationalWorkId = GenerationalWorkId(spec.id, spec.generation)

    @JvmStatic
    fun parseCacheControl(headers: Headers): CacheControl {
      var directives: String? = null
      // Flags start false and most numbers start at -1, so a directive that never appears leaves
      // its field at that default.
      var noCache = false
      var noStore = false
      var maxAgeSeconds = -1
      var sMaxAgeSeconds = -1
      var isPrivate = false
      var isPublic = false
      var mustRevalidate = false
      var maxStaleSeconds = -1
      var minFreshSeconds = -1
      var onlyIfCached = false
      var noTransform = false
      var immutable = false
      val headerCount = headers.size
      var i = 0
      var canUseHeaderValue = true
      while (i < headerCount) {
        val name = headers.name(i)
        val value = headers.value(i)
        if (name.equals("Cache-Control", ignoreCase = true)) {
          if (directives != null) {
            canUseHeaderValue = false
          } else {
            directives = value
          }
        } else if (name.equals("Pragma", ignoreCase = true)) {
          canUseHeaderValue = false
        } else {
          i++
          continue
        }
        var pos = 0
        // Walks value one directive at a time. Example: for "max-age=60, private", max-age gets
        // parameter 60. Parsing then stops on the comma, which yields an empty directive that
        // matches nothing. After trimming, the last directive is private.
        while (pos < value.length) {
          val tokenStart = pos
          while (pos < value.length && value[pos] !in "=,;") {
            pos++
          }
          val directive = value.substring(tokenStart, pos).trim()
          // A directive ending at the end of value, or at a comma or semicolon, has no parameter.
          // In that case pos may step one past the end, which still ends the loop.
          val parameter: String?
          if (pos == value.length || value[pos] == ',' || value[pos] == ';') {
            pos++ // consume ',' or ';'
            parameter = null
          } else {
            pos++ // consume '='
            while (pos < value.length && (value[pos] == ' ' || value[pos] == '\t')) {
              pos++
            }
            // A quoted parameter runs to the next double quote, so commas inside the quotes stay
            // in it. An unquoted parameter runs to the next comma or semicolon and is trimmed.
            if (pos < value.length && value[pos] == '"') {
              pos++ // consume '"' open quote
              val parameterStart = pos
              pos = value.indexOf('"', pos)
              parameter = value.substring(parameterStart, pos)
              pos++ // consume '"' close quote
            } else {
              val parameterStart = pos
              while (pos < value.length && value[pos] !in ",;") {
                pos++
              }
              parameter = value.substring(parameterStart, pos).trim()
            }
          }
          when {
            "no-cache".equals(directive, ignoreCase = true) -> {
              noCache = true
            }
            "no-store".equals(directive, ignoreCase = true) -> {
              noStore = true
            }
            "max-age".equals(directive, ignoreCase = true) -> {
              maxAgeSeconds = toNonNegativeInt(-1, parameter)
            }
            "s-maxage".equals(directive, ignoreCase = true) -> {
              sMaxAgeSeconds = toNonNegativeInt(-1, parameter)
            }
            "private".equals(directive, ignoreCase = true) -> {
              isPrivate = true
            }
            "public".equals(directive, ignoreCase = true) -> {
              isPublic = true
            }
            "must-revalidate".equals(directive, ignoreCase = true) -> {
              mustRevalidate = true
            }
            "max-stale".equals(directive, ignoreCase = true) -> {
              maxStaleSeconds = toNonNegativeInt(Int.MAX_VALUE, parameter)
            }
            "min-fresh".equals(directive, ignoreCase = true) -> {
              minFreshSeconds = toNonNegativeInt(-1, parameter)
            }
            "only-if-cached".equals(directive, ignoreCase = true) -> {
              onlyIfCached = true
            }
            "no-transform".equals(directive, ignoreCase = true) -> {
              noTransform = true
            }
            "immutable".equals(directive, ignoreCase = true) -> {
              immutable = true
            }
          }
        }
        i++
      }
      // Only the raw text is dropped; the parsed fields still reflect every directive seen.
      if (!canUseHeaderValue) {
        directives = null
      }
      return CacheControl(noCache, noStore, maxAgeSeconds, sMaxAgeSeconds, isPrivate, isPublic,
          mustRevalidate, maxStaleSeconds, minFreshSeconds, onlyIfCached, noTransform, immutable,
          directives)
    }

    /**
     * Grows a list lazily: null plus a gives a; a plus b gives a new ArrayList [a, b]; [a, b] plus
     * c adds c in place and returns the same list. A lone element that is itself an ArrayList is
     * treated as the list on the next call.
     */
    @JvmStatic
    fun appendToList(list: Any?, element: Any?): Any? {
      if (list == null) {
        return element
      }
      if (list is ArrayList<*>) {
        @Suppress("UNCHECKED_CAST")
        (list as ArrayList<Any?>).add(element)
        return list
      }
      return ArrayList<Any?>(4).apply { add(list); add(element) }
    }

    /**
     * An empty list returns at once without suspending. Otherwise kotlinx awaitAll waits for every
     * Deferred and fails if any of them fails.
     */
    @JvmStatic
    suspend fun ArrayList<Deferred<Any?>>.awaitAll(): List<Any?> {
      if(isEmpty()) return emptyList()
      return kotlinx.coroutines.awaitAll(*toTypedArray())
    }

    /**
     * Writes into source one trie node for prefixMatrix[from until to], a range whose entries
     * share the bytes before columnIndex, followed by its descendants. A node begins with its
     * choice count, positive for SELECT and negated for SCAN, then its token, or -1 when no entry
     * ends here. Child links are written as negated offsets; a leaf needing no further node is
     * written as its token id.
     */
    @JvmStatic
    fun encodeTrie(bytesOffset: Long, source: Buffer, columnIndex: Int,
        prefixMatrix: List<TrieEntry>, from: Int, to: Int,
        tokenIds: ArrayList<Int>) {
      // Preconditions: the range is non-empty, and every entry is at least columnIndex long.
      require(from < to)
      for (i in from until to) {
        require(prefixMatrix[i].length() >= columnIndex)
      }

      // An entry that ends at this column gives the node its own token.
      var fromIndex = from
      // Only the entry at from is tested, so an entry that ends at this column must come first in
      // the range.
      val terminates = prefixMatrix[fromIndex].length() == columnIndex
      var token = -1
      if (terminates) {
        token = tokenIds[fromIndex]
        fromIndex += 1
      }

      // The type of the child will be a list when there are multiple options to choose among.
      if (prefixMatrix[fromIndex].byteAt(columnIndex) != prefixMatrix[to - 1].byteAt(
              columnIndex)) {
        // Different bytes at columnIndex in the first and last entries lead here, to a SELECT
        // node; equal ones lead to a SCAN node. The choice count is one plus the number of changes
        // between neighbours. Example: ab, ac, ad at column 1 give 3 choices.
        var selectChoiceLength = 1
        for (i in fromIndex + 1 until to) {
          if (prefixMatrix[i - 1].byteAt(columnIndex) != prefixMatrix[i].byteAt(
                  columnIndex)) {
            selectChoiceLength++
          }
        }

        // Compute the offset that childBytes[.. to.. ] will be at.
        val childBytesOffset = bytesOffset + source.size / 4L + 2 + selectChoiceLength * 2
        // The child offset adds to the current position in source the node's two header entries
        // plus, per choice, its byte and its link. Children are buffered separately and appended
        // after the node.
        val childBytes = Buffer()

        // Write the SELECT choice node.
        source.writeByte(selectChoiceLength)
        source.writeByte(token)
        run {
          var i = fromIndex
          while (i < to) {
            val rangeByte = prefixMatrix[i].byteAt(columnIndex)
            if (i == fromIndex || rangeByte != prefixMatrix[i - 1].byteAt(columnIndex)) {
              source.writeByte(rangeByte.toInt() and 0xff)
            }
            i++
          }
        }

        // Write the child nodes for each choice. The child offsets are relative to the start of the
        // node.
        run {
          var rangeStart = fromIndex
          while (rangeStart < to) {
            val rangeByte = prefixMatrix[rangeStart].byteAt(columnIndex)
            var rangeEnd = rangeStart + 1
            var j: Int
            j = rangeEnd
            while (j < to) {
              if (rangeByte != prefixMatrix[j].byteAt(columnIndex)) {
                break
              }
              j++
            }
            // A choice held by a single entry that ends right after this byte needs no child node,
            // so its token is written in place of a link.
            if (rangeStart + 1 == j && columnIndex + 1 == prefixMatrix[rangeStart].length()) {
              // The next entry is a value. Encode the value.
              source.writeByte(tokenIds[rangeStart])
            } else {
              // The next entry is a non-trivial trie. Encode the trie.
              source.writeByte((childBytesOffset + childBytes.size / 4L).toInt() * -1)
              // Recurses one column deeper on the entries sharing this byte. The subtree is
              // appended to childBytes, whose size then sets the next link.
              encodeTrie(childBytesOffset, childBytes, columnIndex + 1, prefixMatrix,
                  rangeStart, j, tokenIds)
            }
            rangeStart = j
          }
        }
        // All children follow the node, in choice order.
        source.writeAll(childBytes)
      } else {
        // Find the shared run of bytes between the first and the last entry.
        var scanByteCount = 0
        // Scans from columnIndex while the first and last entries agree, up to the shorter of the
        // two. Example: abc and abd at column 0 give scanByteCount 2, covering a and b.
        val scanStart = columnIndex
        var scanEnd = scanStart
        val scanLimit = min(prefixMatrix[fromIndex].length(),
            prefixMatrix[to - 1].length())
        while (scanEnd < scanLimit) {
          if (prefixMatrix[fromIndex].byteAt(scanEnd) != prefixMatrix[to - 1].byteAt(
                  scanEnd)) {
            break
          }
          scanByteCount++
          scanEnd++
        }

        // Compute the offset that childBytes[.. to.. ] will be at.
        val childBytesOffset = bytesOffset + source.size / 4 + 1 + 1 + scanByteCount + 1

        // Write the SCAN choice node.
        source.writeByte(-scanByteCount)
        source.writeByte(token)
        run {
          var i = scanStart
          while (i < scanEnd) {
            val scanByte = prefixMatrix[fromIndex].byteAt(i).toInt()
            source.writeByte(scanByte and 0xff)
            i++
          }
        }
        // A lone entry must end exactly where the scan ends, which check enforces by throwing
        // IllegalStateException otherwise. Its token then closes the node without a child.
        if (fromIndex + 1 == to) {
          check(scanEnd == prefixMatrix[fromIndex].length())
          source.writeByte(tokenIds[fromIndex])
          return
        } else {
          // Otherwise the link points to a child node built from the same range, starting just
          // past the scanned bytes.
          val childBytes = Buffer()
          source.writeByte((childBytesOffset + childBytes.size / 4L).toInt() * -1)
          encodeTrie(childBytesOffset, childBytes, scanEnd, prefixMatrix, fromIndex, to,
              tokenIds)
          source.writeAll(childBytes)
        }
      }
    }
  }
}
