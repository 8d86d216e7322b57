// Members of AppUtils.kt (built in src/main/java) whose only callers are later issues' files and
// that need more than small mends: getViewContext (WatcherProvider). Each issue moves its member
// back into the built companion.
package unnamed

import android.app.AppOpsManager
import android.content.Context
import android.content.DialogInterface
import android.graphics.Typeface
import android.os.Binder
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Process
import android.widget.ListAdapter
import androidx.annotation.ArrayRes
import androidx.annotation.StyleRes
import androidx.appcompat.app.AlertDialog
import androidx.work.impl.model.WorkSpec
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.progressindicator.DeterminateDrawable
import dev.ralvirex.frames.R
import kotlinx.coroutines.Deferred
import okhttp3.Headers
import java.util.Locale
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlin.math.max
import kotlin.math.min

abstract class AppUtils {
  companion object {
    @JvmStatic
    fun getViewContext(wp: WatcherProvider): Context {
      return wp.itemView.context
    }

  }
}
