package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.webkit.MimeTypeMap
import androidx.core.content.FileProvider
import java.io.File
import kotlin.math.roundToInt

object FileUtils {

    /**
     * Makes the folder, with its parents, when it is not there yet.
     */
    fun createIfNeeded(dir: File) {
        if (!dir.exists()) dir.mkdirs()
    }

    /**
     * A content uri other apps may read, through the app's FileProvider; null when the provider
     * does not cover the file.
     */
    fun getUri(file: File, context: Context): Uri? = try {
        FileProvider.getUriForFile(context, "${context.packageName}.requests", file)
    } catch (e: Exception) {
        null
    }

    /**
     * The file's MIME type by its extension; any image type when the extension is not known.
     */
    fun getMimeType(file: File): String =
        MimeTypeMap.getSingleton().getMimeTypeFromExtension(file.extension.lowercase()) ?: "image/*"
}

/**
 * Darkens the picture in this file by [darkness] (0 to 1: how much black is laid over it) and blurs
 * it by [blur] (0 to 1: scaled down up to 16 times and back), then writes it back in place.
 */
fun File.applyDarknessAndBlur(darkness: Float, blur: Float) {
    val source = inputStream().use { BitmapFactory.decodeStream(it) } ?: return
    var bitmap = source.copy(Bitmap.Config.ARGB_8888, true)
    if (blur > 0) {
        val factor = 1f + blur.coerceAtMost(1f) * 15f
        val small = Bitmap.createScaledBitmap(
            bitmap,
            (bitmap.width / factor).roundToInt().coerceAtLeast(1),
            (bitmap.height / factor).roundToInt().coerceAtLeast(1),
            true
        )
        bitmap = Bitmap.createScaledBitmap(small, source.width, source.height, true).copy(Bitmap.Config.ARGB_8888, true)
    }
    if (darkness > 0) {
        Canvas(bitmap).drawColor(Color.argb((darkness.coerceAtMost(1f) * 255).roundToInt(), 0, 0, 0))
    }
    val format = if (extension.lowercase() in listOf("jpg", "jpeg")) Bitmap.CompressFormat.JPEG else Bitmap.CompressFormat.PNG
    outputStream().use { bitmap.compress(format, 100, it) }
}
