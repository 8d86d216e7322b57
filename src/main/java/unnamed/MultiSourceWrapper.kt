/*
 * Runs two wallpaper operations on a Room database: loadWallpapers reads every row of the
 * wallpapers table into Wallpaper objects, and insertAll writes a list in one transaction. Both
 * cast the stored Any fields back to concrete types, so they work only when source is a
 * FramesDatabase_Impl and options a WallpaperInsertionAdapter, as the secondary constructor sets
 * them. Both call assertNotMainThread first, so they belong on a background thread.
 */
package unnamed

import android.database.Cursor
import androidx.room.RoomSQLiteQuery
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import dev.ralvirex.frames.data.db.FramesDatabase_Impl
import dev.ralvirex.frames.data.models.Wallpaper

// Holds a source object and its companion data; which pair it is depends on the constructor used.
internal class MultiSourceWrapper(@JvmField val source: Any, @JvmField val options: Any) {

    /** The statement that clears the table. */
    @JvmField
    var extra: Any? = null

    /**
     * The insertion adapter is built from the same database that insertAll later wraps in a
     * transaction.
     */
    constructor(frameDatabase: FramesDatabase_Impl) : this(frameDatabase, WallpaperInsertionAdapter(frameDatabase)) {
        // extra holds the statement that clears the table.
        extra = FrameDao(frameDatabase)
    }

    fun loadWallpapers(): ArrayList<Wallpaper> {
        var nameColumn: Int
        var urlColumn: Int
        var authorColumn: Int
        var thumbnailColumn: Int
        var collectionsColumn: Int
        var dimensionsColumn: Int
        var copyrightColumn: Int
        var downloadableColumn: Int
        var sizeColumn: Int
        // The query takes no bind arguments, hence the count 0; it comes from Room's pool and goes
        // back through release in the finally block.
        val selectAll: RoomSQLiteQuery = RoomSQLiteQuery.acquire("select * from wallpapers", 0)
        val database = source as FramesDatabase_Impl
        database.assertNotMainThread()
        val cursor: Cursor = query(database, selectAll, false)
        try {
            // getColumnIndexOrThrow throws when a column is absent, so a schema mismatch fails
            // before any row is read, and the cursor is still closed.
            nameColumn = getColumnIndexOrThrow(cursor, "name")
            urlColumn = getColumnIndexOrThrow(cursor, "url")
            authorColumn = getColumnIndexOrThrow(cursor, "author")
            thumbnailColumn = getColumnIndexOrThrow(cursor, "thumbnail")
            collectionsColumn = getColumnIndexOrThrow(cursor, "collections")
            dimensionsColumn = getColumnIndexOrThrow(cursor, "dimensions")
            copyrightColumn = getColumnIndexOrThrow(cursor, "copyright")
            downloadableColumn = getColumnIndexOrThrow(cursor, "downloadable")
            sizeColumn = getColumnIndexOrThrow(cursor, "size")
            // Sized to the row count, so the list does not grow while rows are added.
            val wallpapers = ArrayList<Wallpaper>(cursor.count)
            while (cursor.moveToNext()) {
                // name and url are read without a null check, unlike the seven columns below,
                // which become null when their column is null.
                val name: String = cursor.getString(nameColumn)
                val url: String = cursor.getString(urlColumn)
                val author: String? =
                        if (cursor.isNull(authorColumn)) null else cursor.getString(authorColumn)
                val thumbnail: String? =
                        if (cursor.isNull(thumbnailColumn)) null else cursor.getString(thumbnailColumn)
                val collections: String? =
                        if (cursor.isNull(collectionsColumn)) null else cursor.getString(collectionsColumn)
                val dimensions: String? =
                        if (cursor.isNull(dimensionsColumn)) null else cursor.getString(dimensionsColumn)
                val copyright: String? =
                        if (cursor.isNull(copyrightColumn)) null else cursor.getString(copyrightColumn)
                val downloadableValue: Int? = if (cursor.isNull(downloadableColumn)) null else cursor.getInt(downloadableColumn)
                // The flag is stored as an integer: 0 maps to false, any other value such as 1
                // maps to true, and a null column stays null.
                val downloadable: Boolean? = downloadableValue?.let { it != 0 }
                val size: Long? =
                        if (cursor.isNull(sizeColumn)) null else cursor.getLong(sizeColumn)
                wallpapers.add(
                        Wallpaper(
                                name,
                                url,
                                author,
                                thumbnail,
                                collections,
                                dimensions,
                                copyright,
                                downloadable,
                                size
                        )
                )
            }
            return wallpapers
        } finally {
            // The cursor is closed and the query released whether the loop finishes or throws.
            cursor.close()
            selectAll.release()
        }
    }

    fun insertAll(list: List<*>) {
        val database = source as FramesDatabase_Impl
        database.assertNotMainThread()
        // endTransaction commits only if setTransactionSuccessful was reached, so an exception on
        // any row rolls back every row inserted before it; an empty list inserts nothing and still
        // commits.
        database.beginTransaction()
        try {
            val wallpaperInsertionAdapter = options as WallpaperInsertionAdapter
            // One statement is acquired and rebound for each element rather than made per row.
            val statement = wallpaperInsertionAdapter.acquire()
            try {
                val iterator = list.iterator()
                while (iterator.hasNext()) {
                    wallpaperInsertionAdapter.bind(statement, iterator.next())
                    statement.executeInsert()
                }
            } finally {
                // The statement goes back to the adapter before the transaction ends, even when an
                // insert throws.
                wallpaperInsertionAdapter.release(statement)
            }
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }
}
