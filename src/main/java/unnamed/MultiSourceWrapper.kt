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

    constructor(frameDatabase: FramesDatabase_Impl) : this(frameDatabase as Any, WallpaperInsertionAdapter(frameDatabase)) {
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
        val acquire: RoomSQLiteQuery = RoomSQLiteQuery.acquire("select * from wallpapers", 0)
        val contentValues = source as FramesDatabase_Impl
        // Room's check throws if called on the main thread.
        contentValues.assertNotMainThread()
        val cursor: Cursor = query(contentValues, acquire, false)
        try {
            // Column indexes are looked up once, before the loop, not for each row.
            nameColumn = getColumnIndexOrThrow(cursor, "name")
            urlColumn = getColumnIndexOrThrow(cursor, "url")
            authorColumn = getColumnIndexOrThrow(cursor, "author")
            thumbnailColumn = getColumnIndexOrThrow(cursor, "thumbnail")
            collectionsColumn = getColumnIndexOrThrow(cursor, "collections")
            dimensionsColumn = getColumnIndexOrThrow(cursor, "dimensions")
            copyrightColumn = getColumnIndexOrThrow(cursor, "copyright")
            downloadableColumn = getColumnIndexOrThrow(cursor, "downloadable")
            sizeColumn = getColumnIndexOrThrow(cursor, "size")
            val arrayList = ArrayList<Wallpaper>(cursor.count)
            while (cursor.moveToNext()) {
                // name and url are read into non-null Strings. Every other column may be NULL and
                // then maps to null.
                val queueifier: String = cursor.getString(nameColumn)
                val s: String = cursor.getString(urlColumn)
                val string: String? =
                        if (cursor.isNull(authorColumn)) null else cursor.getString(authorColumn)
                val string2: String? =
                        if (cursor.isNull(thumbnailColumn)) null else cursor.getString(thumbnailColumn)
                val string3: String? =
                        if (cursor.isNull(collectionsColumn)) null else cursor.getString(collectionsColumn)
                val string4: String? =
                        if (cursor.isNull(dimensionsColumn)) null else cursor.getString(dimensionsColumn)
                val string5: String? =
                        if (cursor.isNull(copyrightColumn)) null else cursor.getString(copyrightColumn)
                val num: Int? = if (cursor.isNull(downloadableColumn)) null else cursor.getInt(downloadableColumn)
                // A NULL column stays null. 0 maps to false and any other value maps to true, so 2
                // gives true.
                val bool: Boolean? = num?.let { it != 0 }
                val long: Long? =
                        if (cursor.isNull(sizeColumn)) null else cursor.getLong(sizeColumn)
                arrayList.add(
                        Wallpaper(
                                queueifier,
                                s,
                                string,
                                string2,
                                string3,
                                string4,
                                string5,
                                bool,
                                long
                        )
                )
            }
            return arrayList
        } finally {
            // The cursor is closed and the statement released even when reading a row throws.
            cursor.close()
            acquire.release()
        }
    }

    fun insertAll(list: List<*>) {
        val contentValues = source as FramesDatabase_Impl
        contentValues.assertNotMainThread()
        // All rows go in one transaction. If any insert throws, setTransactionSuccessful is
        // skipped, endTransaction rolls back every row, and the exception propagates. An empty
        // list commits an empty transaction.
        contentValues.beginTransaction()
        try {
            val wallpaperInsertionAdapter = options as WallpaperInsertionAdapter
            val acquire = wallpaperInsertionAdapter.acquire()
            try {
                val iterator = list.iterator()
                while (iterator.hasNext()) {
                    wallpaperInsertionAdapter.bind(acquire, iterator.next())
                    acquire.executeInsert()
                }
            } finally {
                // The statement is handed back before the transaction ends, whether or not the
                // inserts succeeded.
                wallpaperInsertionAdapter.release(acquire)
            }
            contentValues.setTransactionSuccessful()
        } finally {
            contentValues.endTransaction()
        }
    }
}
