package dev.ralvirex.frames.ui.activities

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import coil.load
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.slider.Slider
import dev.ralvirex.frames.R
import dev.ralvirex.frames.data.models.Wallpaper
import dev.ralvirex.frames.data.workers.WallpaperDownloader
import unnamed.BaseWallpaperActivity
import unnamed.ClickActionListener
import unnamed.ImageDialogHost
import unnamed.ObserverWrapper
import unnamed.ViewIds
import unnamed.ViewerActivityCallback
import unnamed.ViewUtils

/**
 * The wallpaper viewer: the wallpaper of the intent's "wallpaper" extra full screen, with its name
 * and author, darkness and blur sliders, and the download and apply buttons.
 */
open class ViewerActivity : BaseWallpaperActivity() {

    var wallpaper: Wallpaper? = null

    /**
     * The picture's address, which apply and download fetch.
     */
    var url: String = ""

    /**
     * How much the applied picture is darkened and blurred, each 0 to 1; set from the sliders by
     * syncApplyOptions.
     */
    var darkness: Float = 0f
    var blur: Float = 0f

    /**
     * The "applying" progress, shown while the apply work runs and hidden once it is applied.
     */
    val applyingDialog: Lazy<Dialog?> = lazy {
        MaterialAlertDialogBuilder(this).setMessage(R.string.applying).create()
    }

    /**
     * The progress shown until the picture has loaded.
     */
    val loadingView: Lazy<View?> = lazy { findViewById<View>(ViewIds.progress_bar) }

    override val snackbarAnchorId: Int
        get() = ViewIds.viewer_edit_panel

    override fun amoledThemeRes(): Int = R.style.Frames_Viewer

    override fun themeRes(): Int = R.style.Frames_Viewer

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_viewer)
        val shown = intent.getSerializableExtra("wallpaper") as? Wallpaper
        if (shown == null) {
            finish()
            return
        }
        wallpaper = shown
        url = shown.url
        findViewById<TextView>(ViewIds.wallpaper_name)?.text = shown.name
        findViewById<TextView>(ViewIds.wallpaper_author)?.text = shown.author.orEmpty()
        findViewById<ImageView>(ViewIds.wallpaper)?.load(shown.url) {
            listener(
                onSuccess = { _, _ -> loadingView.value?.let { ViewUtils.setVisible(it, false) } },
                onError = { _, _ -> loadingView.value?.let { ViewUtils.setVisible(it, false) } }
            )
        }
        findViewById<Slider>(ViewIds.viewer_darkness_slider)?.addOnChangeListener { _, value, _ ->
            findViewById<View>(ViewIds.viewer_darkness_overlay)?.alpha = value / 100f
        }
        findViewById<View>(ViewIds.viewer_apply_button)?.setOnClickListener(ClickActionListener(9, this, shown))
        findViewById<View>(ViewIds.download)?.setOnClickListener { performAction(ViewIds.download, shown) }
    }

    /**
     * Reads the sliders (0 to 100) into darkness and blur.
     */
    fun syncApplyOptions() {
        darkness = (findViewById<Slider>(ViewIds.viewer_darkness_slider)?.value ?: 0f) / 100f
        blur = (findViewById<Slider>(ViewIds.viewer_blur_slider)?.value ?: 0f) / 100f
    }

    /**
     * The viewer's actions by id: apply asks where to set the wallpaper (ImageDialogHost), download
     * saves it (WallpaperDownloader); the work's result comes back through ViewerActivityCallback.
     */
    fun performAction(itemId: Int, wallpaper: Wallpaper) {
        when (itemId) {
            ViewIds.apply -> ImageDialogHost().show(supportFragmentManager, "apply")
            ViewIds.download -> {
                downloadUrl = wallpaper.url
                val request = OneTimeWorkRequest.Builder(WallpaperDownloader::class.java)
                    .setInputData(Data.Builder().putString("download_url", wallpaper.url).build())
                    .build()
                workManager().enqueue(request)
                workManager().getWorkInfoByIdLiveData(request.id)
                    .observe(this, ObserverWrapper(ViewerActivityCallback(this, 1, 0)))
            }
        }
    }
}
