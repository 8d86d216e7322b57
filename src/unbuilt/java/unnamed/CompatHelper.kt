/*
 * Bundles unrelated callbacks behind one class whose behaviour is picked by an integer type set at
 * construction. It serves as an event callback, a preference summary provider and a map/transform
 * function. For the function, type 24 turns a list of work records into a WorkInfoSnapshot, and
 * any other type casts the input to zzkw and returns its b() result. The companion holds
 * standalone helpers: a binary search over a newline-separated byte list, HTTP protocol filtering
 * and length-prefixed encoding, path building from strings or files, a last-segment check and a
 * Dalvik VM test. Type is the only per-instance state.
 */
package unnamed

import android.os.Build
import android.text.TextUtils
import android.view.View

import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.R
import androidx.work.impl.model.WorkSpec

import com.google.android.datatransport.Transformer
import com.google.android.gms.internal.play_billing.zzkw

import java.io.File
import java.nio.charset.StandardCharsets
import java.util.UUID

import okhttp3.internal.publicsuffix.PublicSuffixDatabase

open class CompatHelper : EventCallback, PreferenceSummaryProvider, MapFunction<Any?, Any?>, Transformer<Any?, Any?> {
    /**
     * Read by the secondary constructor, onEvent and apply; 7, 17 and 24 are the values those
     * methods test.
     */
    val type: Int

    constructor(type: Int) {
        this.type = type
    }

    /**
     * Stores i as the type. When it is 17, builds a type-16 helper for the view and discards it:
     * ViewCompatImpl30 on API 30 (R) and later, another CompatHelper before that.
     */
    constructor(view: View, i: Int) {
        this.type = i
        val type = this.type
        when (type) {
            17 -> {
                if (Build.VERSION_CODES.R <= Build.VERSION.SDK_INT) {
                    ViewCompatImpl30(view, 16)
                } else {
                    CompatHelper(view, 16)
                }
            }
        }
    }

    private fun ignoreEvent(i: Int, obj: Any?) {}

    /**
     * For any type but 7, event codes 6, 7 and 8 have their payload cast to Throwable. A payload
     * of another class throws ClassCastException, while null passes.
     */
    override fun onEvent(i: Int, obj: Any?) {
        if (this.type != 7) {
            if (i == 6 || i == 7 || i == 8) {
                obj as Throwable?
            }
        }
    }

    override fun apply(obj: Any?): Any? {
        return when (this.type) {
            24 -> {
                // A null or empty list yields null, and only the first record is read.
                val list = obj as List<*>?
                if (list != null && list.size > 0) {
                    val record = list[0] as WorkStatusRecord
                    val state = record.state
                    // Progress is the record's first progress entry, or WorkData.EMPTY when it has
                    // none.
                    val progress = if (!record.progress.isEmpty()) record.progress[0] as WorkData else WorkData.EMPTY
                    val id = UUID.fromString(record.id)
                    val hashSet = HashSet(record.tags)
                    val output = record.output
                    val run_attempt_count = record.runAttemptCount
                    val generation = record.generation
                    val constraints = record.constraints
                    val initial_delay = record.initialDelay
                    val interval_duration = record.intervalDuration
                    // An interval of 0 marks non-repeating work, so periodInfo stays null;
                    // otherwise the interval is paired with the flex duration.
                    val periodInfo = if (interval_duration != 0L) PeriodInfo(interval_duration, record.flexDuration) else null
                    val nextRunTime: Long
                    // Only enqueued work gets a computed next run time; every other state reports
                    // Long.MAX_VALUE.
                    if (state == WorkState.ENQUEUED) {
                        // Read only for its side effect of class initialization
                        WorkSpec.x
                        // Counts as backed off once at least one run attempt has been made.
                        val isBackedOff = state == WorkState.ENQUEUED && run_attempt_count > 0
                        val backoff_policy = record.backoffPolicy
                        val backoff_delay_duration = record.backoffDelayDuration
                        val last_enqueue_time = record.lastEnqueueTime
                        val period_count = record.periodCount
                        val isPeriodic = interval_duration != 0L
                        nextRunTime = WorkScheduling.calculateNextRunTime(isBackedOff, run_attempt_count, backoff_policy, backoff_delay_duration, last_enqueue_time, period_count, isPeriodic, initial_delay, record.flexDuration, interval_duration, record.scheduleOverride)
                    } else {
                        nextRunTime = Long.MAX_VALUE
                    }
                    WorkInfoSnapshot(id, state, hashSet, output, progress, run_attempt_count, generation, constraints, initial_delay, periodInfo, nextRunTime, record.stopReason)
                } else {
                    null
                }
            }
            else -> (obj as zzkw).b()
        }
    }

    /**
     * Returns the not_set string when the looked-up index is negative, the entries are null or the
     * entry there is empty. Otherwise it repeats the same lookup and returns that entry.
     */
    override fun provideSummary(preference: Preference): CharSequence? {
        val listPreference = preference as ListPreference
        val entries = listPreference.aw
        val index = listPreference.ac(listPreference.ay)
        if (TextUtils.isEmpty(if (index >= 0 && entries != null) entries[index] else null)) {
            return listPreference.c.getString(R.string.not_set)
        }
        val index2 = listPreference.ac(listPreference.ay)
        if (index2 >= 0 && entries != null) {
            return entries[index2]
        }
        return null
    }

    companion object {
        var sharedInstance: CompatHelper? = null
        var sharedInstanceAlt: CompatHelper? = null

        // Binary search over newline-separated entries, matching the labels joined with '.'
        fun lookupDomain(bytes: ByteArray, labels: Array<ByteArray>, labelIndex: Int): String? {
            // Read only for its side effect of class initialization
            PublicSuffixDatabase.e
            // Search window [low, high) over byte offsets; each step discards whole lines on one
            // side.
            var high = bytes.size
            var low = 0
            while (low < high) {
                // Step back from the midpoint to the newline before its entry
                var mid = (low + high) / 2
                // Walks back to the preceding newline (byte 10), or to -1 at the start, so
                // lineStart is the first byte of the entry holding mid.
                while (mid > -1 && bytes[mid] != 10.toByte()) {
                    mid--
                }
                val lineStart = mid + 1
                // The data must end with a newline, since this scan stops only at byte 10.
                var lineLength = 1
                while (bytes[lineStart + lineLength] != 10.toByte()) {
                    lineLength++
                }
                val lineEnd = lineStart + lineLength
                val entryLength = lineEnd - lineStart
                // Compares the labels from labelIndex onward as one dot-joined string against the
                // entry, byte by byte.
                var labelPos = labelIndex
                var labelBytePos = 0
                var entryBytePos = 0
                var expectDot = false
                var compareResult = 0
                while (true) {
                    // After a label ends, one '.' (46) is compared before the next label's first
                    // byte.
                    val labelByte: Int = if (expectDot) {
                        expectDot = false
                        46
                    } else {
                        val b = labels[labelPos][labelBytePos]
                        ByteUtil.byteArray
                        b.toInt() and 255
                    }
                    val b2 = bytes[lineStart + entryBytePos]
                    ByteUtil.byteArray
                    // Unsigned byte difference; negative means the labels sort before this entry,
                    // positive after.
                    compareResult = labelByte - (b2.toInt() and 255)
                    if (compareResult != 0) {
                        break
                    }
                    // After a label ends, labelBytePos is set to -1 so this increment brings it to
                    // 0 once the dot has been compared.
                    labelBytePos++
                    entryBytePos++
                    if (entryBytePos == entryLength) {
                        break
                    }
                    if (labels[labelPos].size == labelBytePos) {
                        if (labelPos == labels.size - 1) {
                            break
                        }
                        labelPos++
                        labelBytePos = -1
                        expectDot = true
                    }
                }
                // A prefix match is settled by remaining length, with the shorter side sorting
                // first.
                if (compareResult >= 0) {
                    if (compareResult <= 0) {
                        // Example: labels [com] against entry "co". Both bytes match and the entry
                        // runs out with entryBytesLeft 0 and labelBytesLeft 1, so the labels sort
                        // after it and low moves past this line.
                        val entryBytesLeft = entryLength - entryBytePos
                        var labelBytesLeft = labels[labelPos].size - labelBytePos
                        var next = labelPos + 1
                        val size = labels.size
                        while (next < size) {
                            labelBytesLeft += labels[next].size
                            next++
                        }
                        if (labelBytesLeft < entryBytesLeft) {
                            high = mid
                        } else if (labelBytesLeft <= entryBytesLeft) {
                            // Both sides ran out together, so the whole entry matched and is
                            // returned as UTF-8 text.
                            return String(bytes, lineStart, entryLength, StandardCharsets.UTF_8)
                        } else {
                            low = lineEnd + 1
                        }
                    } else {
                        low = lineEnd + 1
                    }
                } else {
                    high = mid
                }
            }
            // The window closed without an exact match.
            return null
        }

        /**
         * Drops HTTP_1_0, then maps each remaining HttpProtocol to its protocol value. Any element
         * that is not an HttpProtocol fails the cast.
         */
        fun filterProtocols(protocols: List<*>): java.util.ArrayList<Any?> {
            val arrayList = java.util.ArrayList<Any?>()
            for (next in protocols) {
                if (next as HttpProtocol == HttpProtocol.HTTP_1_0) continue
                arrayList.add(next)
            }
            val arrayList2 = java.util.ArrayList<Any?>(arrayList.size)
            val size = arrayList.size
            var i = 0
            while (i < size) {
                arrayList2.add((arrayList[i++] as HttpProtocol).protocol)
            }
            return arrayList2
        }

        /**
         * Takes the bytes after the last SEPARATOR, or else after the last ALT_SEPARATOR. A
         * two-byte path with a volume letter yields empty. Returns whether that last part has
         * non-blank UTF-8 text.
         */
        fun hasHostName(path: FilePath): Boolean {
            // Read only for its side effect of class initialization
            PathDefaults.ROOT
            val host = path.bytes
            var lastIndexOf = ImmutableBytes.lastIndexOf(host, PathUtil.SEPARATOR)
            if (lastIndexOf == -1) {
                lastIndexOf = ImmutableBytes.lastIndexOf(path.bytes, PathUtil.ALT_SEPARATOR)
            }
            val host2 = if (lastIndexOf != -1) {
                ImmutableBytes.substring(host, lastIndexOf + 1, 0, 2)
            } else if (path.volumeLetter() != null && host.size() == 2) {
                ImmutableBytes.EMPTY
            } else {
                host
            }
            return !host2.utf8().isBlank()
        }

        /**
         * Writes each filtered protocol as a one-byte length followed by its UTF-8 bytes; for
         * example, "h2" becomes 2, 'h', '2'.
         */
        fun encodeProtocols(protocols: List<*>): ByteArray {
            val buffer = DataBuffer()
            for (next in filterProtocols(protocols)) {
                val str = next as String
                buffer.writeByte(str.length)
                buffer.writeUtf8(str)
            }
            return buffer.readByteArray(buffer.size)
        }

        /**
         * Copies the string into a buffer so PathUtil.toPath can parse it into a FilePath.
         */
        fun fromString(str: String): FilePath {
            // Read only for its side effect of class initialization
            PathUtil.SEPARATOR
            val buffer = DataBuffer()
            buffer.writeUtf8(str)
            return PathUtil.toPath(buffer, false)
        }

        fun fromFile(file: File): FilePath {
            // Read only for its side effect of class initialization
            FilePath.DIRECTORY_SEPARATOR
            val str = file.toString()
            return fromString(str)
        }

        /**
         * The literal is the receiver, so a missing java.vm.name property gives false instead of
         * an exception.
         */
        fun isDalvik(): Boolean {
            return "Dalvik".equals(System.getProperty("java.vm.name"))
        }
    }
}
