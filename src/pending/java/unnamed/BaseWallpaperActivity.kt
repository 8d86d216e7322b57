package unnamed

import android.os.Bundle
import android.widget.Toast
import dev.ralvirex.frames.R
import dev.ralvirex.frames.ui.activities.ViewerActivity

abstract class BaseWallpaperActivity : BaseActivity() {
    /**
     * Created on first access, not at construction.
     */
    private val viewModel by lazy(LazyFactory(7, this))
    var resultLauncher: ResultLauncher? = null
    var downloadUrl: String = ""

    /**
     * Both tasks run on the controller's executor. Any exception is swallowed, so lifecycle
     * callers never see this throw.
     */
    fun unregisterObservers() {
        try {
            val controller = getViewModel() as WorkControllerImpl
            val cancelTask = CancelAllTask(controller)
            controller.taskExecutor.execute(cancelTask)
            val pruneController = getViewModel() as WorkControllerImpl
            val pruneTask = PruneTask(pruneController)
            pruneController.taskExecutor.execute(pruneTask)
            pruneTask.operation!!
        } catch (e: Exception) { }
    }

    fun getViewModel(): WorkController { return viewModel as WorkController }

    fun showErrorSnackbar() {
        try {
            snackbar =
                showSnackbarWithDefaults(this, R.string.unexpected_error_occurred, snackbarAnchor, 10)
        } catch (e: Exception) { }
        // Outside the try, so observers are unregistered even when the snackbar fails.
        unregisterObservers()
    }

    fun onApplySuccess() {
        try {
            Toast.makeText(this, R.string.applying_applied, Toast.LENGTH_SHORT).show()
        } catch (e: Exception) { }
        // Only a ViewerActivity has the view to hide. Other subclasses skip this step.
        try {
            (this as? ViewerActivity)?.x?.value?.hide()
        } catch (e: Exception) { }
        unregisterObservers()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Result launchers must be registered before the activity is started, hence onCreate.
        resultLauncher = registerForActivityResult(
            ResultContract(2),
            ResultHandler(0, this)
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterObservers()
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
