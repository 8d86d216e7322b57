package unnamed

import java.util.concurrent.atomic.AtomicBoolean

/**
 * Base class for an SQL statement that is compiled once and shared while it is free; callers
 * that find it in use get a newly compiled statement.
 *
 * @param database The database on which the statements are compiled.
 */
abstract class SharedSQLiteStatement(val database: es0) {
    private val inUse = AtomicBoolean(false)

    /**
     * Compiled lazily, on the first acquire that finds the statement free.
     */
    private val statement by lazy {
        createStatement()
    }

    /**
     * Returns the shared statement if it is free, otherwise a newly compiled one.
     */
    fun acquire(): wz {
        database.a()
        // Only one caller holds the shared statement at a time. Others get a new statement that
        // release ignores.
        return if (inUse.compareAndSet(false, true)) {
            return statement
        } else {
            createStatement()
        }
    }

    private fun createStatement(): wz {
        val query = createQuery()
        database.a()
        database.b()
        return database.g().`as`().c(query)
    }

    /**
     * Returns the SQL of the statement.
     */
    protected abstract fun createQuery(): String

    /**
     * Marks the shared statement as free again when [statement] is the shared one.
     *
     * @param statement The statement being released.
     */
    fun release(statement: wz) {
        // Compared by identity, so releasing a separately compiled statement leaves the flag set.
        if (statement === this.statement) {
            inUse.set(false)
        }
    }
}
