package unnamed

import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement
import androidx.sqlite.db.SupportSQLiteStatement
import dev.ralvirex.frames.data.models.Wallpaper

/**
 * The statement that stores one wallpaper row; a row with the same url is replaced.
 */
class WallpaperInsertionAdapter(database: RoomDatabase) : SharedSQLiteStatement(database) {

    override fun createQuery(): String =
        "INSERT OR REPLACE INTO `wallpapers` (`name`,`url`,`author`,`thumbnail`,`collections`," +
            "`dimensions`,`copyright`,`downloadable`,`size`) VALUES (?,?,?,?,?,?,?,?,?)"

    /**
     * Binds the wallpaper's nine values, in the columns' order; a null value binds NULL.
     */
    fun bind(statement: SupportSQLiteStatement, entity: Any?) {
        val wallpaper = entity as Wallpaper
        statement.bindString(1, wallpaper.name)
        statement.bindString(2, wallpaper.url)
        val texts = listOf(wallpaper.author, wallpaper.thumbnail, wallpaper.collections, wallpaper.dimensions, wallpaper.copyright)
        texts.forEachIndexed { index, text ->
            if (text == null) statement.bindNull(3 + index) else statement.bindString(3 + index, text)
        }
        val downloadable = wallpaper.downloadable
        if (downloadable == null) statement.bindNull(8) else statement.bindLong(8, if (downloadable) 1L else 0L)
        val size = wallpaper.size
        if (size == null) statement.bindNull(9) else statement.bindLong(9, size)
    }
}
