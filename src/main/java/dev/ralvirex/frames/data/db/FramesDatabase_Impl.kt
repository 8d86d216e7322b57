/*
 * Opens the SQLite file behind FramesDatabase. createOpenHelper wraps a RoomOpenHelper delegate in
 * the configured open-helper factory, and that delegate creates or drops the one table. Each open
 * stores the database and starts invalidation tracking on it. Every wallpapersDao call shares one
 * lazily built access object.
 */
package dev.ralvirex.frames.data.db

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomOpenHelper
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import unnamed.MultiSourceWrapper

/**
 * The implementation Room's builder looks up by name for FramesDatabase: it creates the
 * "wallpapers" table (the nine columns MultiSourceWrapper reads and writes, keyed by url) and hands
 * out the table's access object.
 */
class FramesDatabase_Impl : FramesDatabase() {

    private val wallpapersDao by lazy { MultiSourceWrapper(this) }

    override fun wallpapersDao(): MultiSourceWrapper = wallpapersDao

    override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
        // Schema version 1; the same hash serves as identity and legacy hash, and both are
        // compared with the hash Room stored in the file.
        val callback = RoomOpenHelper(config, object : RoomOpenHelper.Delegate(1) {
            override fun createAllTables(db: SupportSQLiteDatabase) {
                db.execSQL(
                    "CREATE TABLE IF NOT EXISTS `wallpapers` (`name` TEXT NOT NULL, `url` TEXT NOT NULL, " +
                        "`author` TEXT, `thumbnail` TEXT, `collections` TEXT, `dimensions` TEXT, " +
                        "`copyright` TEXT, `downloadable` INTEGER, `size` INTEGER, PRIMARY KEY(`url`))"
                )
            }

            override fun dropAllTables(db: SupportSQLiteDatabase) {
                db.execSQL("DROP TABLE IF EXISTS `wallpapers`")
            }

            override fun onCreate(db: SupportSQLiteDatabase) {
            }

            override fun onOpen(db: SupportSQLiteDatabase) {
                opened(db)
            }

            // Always reports the table as valid with no message, so existing columns are not
            // compared here.
            override fun onValidateSchema(db: SupportSQLiteDatabase): RoomOpenHelper.ValidationResult =
                RoomOpenHelper.ValidationResult(true, null)
        }, IDENTITY_HASH, IDENTITY_HASH)
        return config.sqliteOpenHelperFactory.create(
            SupportSQLiteOpenHelper.Configuration.builder(config.context)
                .name(config.name)
                .callback(callback)
                .build()
        )
    }

    private fun opened(db: SupportSQLiteDatabase) {
        // Keeps the open database for RoomDatabase, then sets up the tracker on it.
        mDatabase = db
        internalInitInvalidationTracker(db)
    }

    /**
     * The tracker watches only "wallpapers"; the empty maps mean no shadow tables and no views.
     */
    override fun createInvalidationTracker(): InvalidationTracker =
        InvalidationTracker(this, HashMap(), HashMap(), "wallpapers")

    override fun clearAllTables() {
        // Throws on the main thread unless main-thread queries were allowed.
        assertNotMainThread()
        try {
            beginTransaction()
            openHelper.writableDatabase.execSQL("DELETE FROM `wallpapers`")
            setTransactionSuccessful()
        } finally {
            // If setTransactionSuccessful was not reached, ending the transaction rolls the delete
            // back.
            endTransaction()
        }
    }

    private companion object {
        /** Stored by Room beside the table; a different schema gets a different hash. */
        const val IDENTITY_HASH = "frames-wallpapers-v1"
    }
}
