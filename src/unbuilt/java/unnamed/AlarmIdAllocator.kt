/*
 * Hands out alarm ids from the stored counter next_alarm_manager_id: call returns the current
 * value (0 when absent) and stores the next one, wrapping to 0 after Integer.MAX_VALUE.
 */
package unnamed

import androidx.work.impl.model.Preference

import java.util.concurrent.Callable

class AlarmIdAllocator(
    val owner: WorkDatabaseWrapper,
) : Callable<Int> {
    override fun call(): Int {
        val db = owner.workDatabase
        val startId = db.preferenceDao().getLongValue("next_alarm_manager_id")?.toInt() ?: 0
        val nextId = if (startId == Integer.MAX_VALUE) 0 else startId + 1

        // Store the incremented ID back
        db.preferenceDao().insertPreference(Preference("next_alarm_manager_id", nextId.toLong()))
        return startId
    }
}
