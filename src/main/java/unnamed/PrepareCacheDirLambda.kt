package unnamed

import android.content.Context
import kotlinx.coroutines.CoroutineScope

/**
 * Makes sure the app's cache folder, the export's last fallback, exists before icons are saved;
 * create false leaves it as it is.
 */
class PrepareCacheDirLambda(val context: Context, val create: Boolean) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (create) context.cacheDir.ensureFolder()
    }
}
