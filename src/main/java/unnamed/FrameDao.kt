package unnamed

import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement

/**
 * The statement that empties the wallpapers table.
 */
class FrameDao(database: RoomDatabase) : SharedSQLiteStatement(database) {

    override fun createQuery(): String = "DELETE FROM wallpapers"
}
