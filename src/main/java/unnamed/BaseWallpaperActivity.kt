package unnamed

import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.work.WorkManager
import dev.ralvirex.frames.R
import dev.ralvirex.frames.ui.activities.ViewerActivity

abstract class BaseWallpaperActivity : BaseActivity() {
    /**
     * Created on first access, not at construction.
     */
    private val workManager by lazy { WorkManager.getInstance(this) }
    var resultLauncher: ActivityResultLauncher<Intent>? = null
    var downloadUrl: String = ""

    /**
     * The snackbars' anchor view; 0 anchors them nowhere.
     */
    open val snackbarAnchorId: Int
        get() = 0

    /**
     * Both tasks run on WorkManager's executor. Any exception is swallowed, so lifecycle callers
     * never see this throw.
     */
    fun clearWork() {
        try {
            workManager().cancelAllWork()
            workManager().pruneWork()
        } catch (e: Exception) { }
    }

    fun workManager(): WorkManager { return workManager }

    fun showErrorSnackbar() {
        try {
            snackbar =
                showSnackbarWithDefaults(R.string.unexpected_error_occurred, anchorId = snackbarAnchorId)
        } catch (e: Exception) { }
        // Outside the try, so the work is cleared even when the snackbar fails.
        clearWork()
    }

    fun onApplySuccess() {
        try {
            Toast.makeText(this, R.string.applying_applied, Toast.LENGTH_SHORT).show()
        } catch (e: Exception) { }
        // Only a ViewerActivity has the view to hide. Other subclasses skip this step.
        try {
            (this as? ViewerActivity)?.applyingDialog?.value?.hide()
        } catch (e: Exception) { }
        clearWork()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Result launchers must be registered before the activity is started, hence onCreate.
        resultLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) {
            // The app picked in the chooser reports nothing the viewer needs.
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        clearWork()
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        try {
            // The "" default keeps downloadUrl non-null when the key was never saved.
            downloadUrl = savedInstanceState.getString(
                "wallpaper_download_url", "") ?: ""
        } catch (e: Exception) { }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        try {
            outState.putString("wallpaper_download_url", downloadUrl)
        } catch (e: Exception) { }
    }
}
