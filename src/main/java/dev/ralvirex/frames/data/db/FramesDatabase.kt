package dev.ralvirex.frames.data.db

import androidx.room.RoomDatabase
import unnamed.MultiSourceWrapper

/**
 * The wallpapers database: one table, "wallpapers", that keeps the last feed for when it can't be
 * fetched. Room's builder makes the FramesDatabase_Impl beside it.
 */
abstract class FramesDatabase : RoomDatabase() {

    /**
     * The wallpapers table's access object.
     */
    internal abstract fun wallpapersDao(): MultiSourceWrapper

    companion object {
        /**
         * Built on first use by whoever needs it first and then shared.
         */
        @Volatile
        var instance: FramesDatabase? = null
    }
}
