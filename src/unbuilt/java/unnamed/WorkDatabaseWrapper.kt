/*
 * Exposes the WorkDatabase it is built with as a read-only property.
 */
package unnamed

import androidx.work.impl.WorkDatabase

class WorkDatabaseWrapper(val workDatabase: WorkDatabase, kind: Int)
