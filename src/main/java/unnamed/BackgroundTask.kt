/*
 * Runs one of three suspendable jobs chosen by dispatcherType, and reads its inputs from the
 * untyped p1 and p2, which the caller must fill with the matching types. The two query kinds take
 * a billing model and a list of product ids. They pass these to ProductQueryTask on the IO
 * dispatcher, with "inapp" or "subs" as the product type. The third kind runs FrameDatabaseTask,
 * makes sure the shared FramesDatabase instance exists, and then inserts p2 into the wallpapers
 * table.
 */
package unnamed

import androidx.room.Room
import dev.ralvirex.frames.data.db.FramesDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

public class BackgroundTask(
    private val dispatcherType: Int,
    private val param: Int,
    private val p1: Any?,
    private val p2: Any?
) {
    /**
     * scope is not read, and any dispatcherType other than 1 or 2 takes the wallpaper-saving path.
     */
    suspend fun run(scope: Any?): Any? {
        return when (dispatcherType) {
            BACKGROUND_QUERY_PRODUCTS -> runQueryProductsAsync()
            BACKGROUND_QUERY_PURCHASES -> runQueryPurchasesAsync()
            // The other kinds are in src/unbuilt.
            else -> runSaveWallpapers()
        }
    }

    private suspend fun runQueryProductsAsync(): Any? {
        val model = p1 as BillingViewModel
        val list = p2 as ArrayList<String>
        // No query is sent when billing is not ready or the id list is empty, and Unit is returned
        // either way.
        if (model.isBillingReady() && list.isNotEmpty()) {
            withContext(Dispatchers.IO) {
                ProductQueryTask(model, list, "inapp", 0).run()
            }
        }
        return Unit
    }

    private suspend fun runQueryPurchasesAsync(): Any? {
        val model = p1 as BillingViewModel
        val list = p2 as List<String>
        if (model.isBillingReady() && list.isNotEmpty()) {
            withContext(Dispatchers.IO) {
                ProductQueryTask(model, list, "subs", 0).run()
            }
        }
        return Unit
    }

    private suspend fun runSaveWallpapers(): Any? {
        val parent = p1 as ContextProvider
        // Any exception, such as a failed cast of p1 or p2, is swallowed and Unit is returned; on
        // success the value of the insertAll expression is returned.
        return try {
            withContext(Dispatchers.IO) {
                FrameDatabaseTask(0, parent).run()
            }
            delay(10L)
            val context = parent.context()
            // The database is built once and kept in the shared static field, named by
            // applicationInfo.name or "Frames" when that is null.
            if (FramesDatabase.instance == null) {
                val applicationContext = context.applicationContext
                val builder = Room.databaseBuilder(
                    applicationContext,
                    FramesDatabase::class.java,
                    context.applicationInfo.name ?: "Frames"
                )
                builder.fallbackToDestructiveMigration()
                FramesDatabase.instance = builder.build()
            }
            FramesDatabase.instance?.wallpapersDao()?.insertAll(p2 as List<*>)
        } catch (e: Exception) {
            // Do nothing & just return
            Unit
        }
    }

    companion object {
        const val BACKGROUND_REMOVE_PREFERENCE = 0
        const val BACKGROUND_QUERY_PRODUCTS = 1
        const val BACKGROUND_QUERY_PURCHASES = 2
        const val BACKGROUND_CONSUME = 3
        const val BACKGROUND_ATTACH_LIFECYCLE = 4
        const val BACKGROUND_LOAD = 5
        const val BACKGROUND_DELAYED_APPLY_RESULT = 6
    }

}
