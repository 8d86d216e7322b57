/*
 * Runs one of two database jobs chosen by mode: mode 0 deletes all frames through a reusable
 * statement in a transaction, and any other mode loads the wallpaper list. Both get the database
 * from a lazily built instance stored on FramesDatabase. Exceptions are swallowed, so clearing
 * returns Unit and loading returns an empty list.
 */
package unnamed

import android.content.Context
import androidx.room.Room
import dev.ralvirex.frames.data.db.FramesDatabase
import dev.ralvirex.frames.data.db.FramesDatabase_Impl

class FrameDatabaseTask(val mode: Int, val host: ContextProvider) {

    suspend fun run(): Any? {
        // Only 0 clears; any other value, such as 1 or -1, loads.
        return if (mode == 0) {
            clearFrames()
        } else {
            loadFrames()
        }
    }

    private suspend fun clearFrames(): Any? {
        try {
            // A missing database or DAO returns null, while a finished or failed clear returns
            // Unit.
            val wallpapersDao = host.context().instance()?.wallpapersDao() ?: return null
            val database = wallpapersDao.source as FramesDatabase_Impl
            database.assertNotMainThread()
            val deleteAll = wallpapersDao.extra as FrameDao
            val statement = deleteAll.acquire()
            // Runs the shared statement inside a transaction and always releases it afterwards
            try {
                database.beginTransaction()
                try {
                    statement.executeUpdateDelete()
                    database.setTransactionSuccessful()
                } finally {
                    // Ending without setTransactionSuccessful, as when the delete throws, rolls
                    // the transaction back.
                    database.endTransaction()
                }
            } finally {
                deleteAll.release(statement)
            }
        } catch (e: Exception) {
        }
        return Unit
    }

    private fun loadFrames(): List<Any?> {
        return try {
            host.context().instance()?.wallpapersDao()?.loadWallpapers().orEmpty()
        } catch (e: Exception) {
            ArrayList()
        }
    }

    private fun Context.instance(): FramesDatabase? {
        if (FramesDatabase.instance == null) {
            val builder = Room.databaseBuilder(
                applicationContext,
                FramesDatabase::class.java,
                applicationInfo.name ?: "Frames"
            )
            // A schema version mismatch drops and recreates the tables rather than failing.
            builder.fallbackToDestructiveMigration()
            FramesDatabase.instance = builder.build()
        }
        return FramesDatabase.instance
    }

}
