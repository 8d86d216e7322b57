package unnamed

import android.graphics.Bitmap
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.nio.charset.Charset
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

abstract class AppHelpers {
    companion object {

        fun writeText(file: File, text: String?): Boolean {
            text ?: return false
            val bytes = text.toByteArray(Charset.forName("UTF-8"))
            // The stream is opened outside the try. A file that cannot be opened throws to the
            // caller instead of returning false.
            val stream = FileOutputStream(file)
            try {
                stream.use { it.write(bytes) }
            } catch (e: Exception) {
                return false
            } finally {
                stream.close()
                stream.flush()
            }
            return true
        }

        fun saveBitmap(file: File, bitmap: Bitmap?): Boolean {
            if (bitmap == null) {
                return false
            }
            val stream = FileOutputStream(file)
            try {
                stream.use { out ->
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
                }
            } catch (e: Exception) {
                return false
            } finally {
                stream.close()
                stream.flush()
            }
            return true
        }

        fun zipFiles(zipFile: File, filesToZip: List<File>) {
            // An empty list returns before the zip file is created.
            if (filesToZip.isEmpty()) return
            var input: FileInputStream? = null
            var zipOutputStream: ZipOutputStream? = null
            try {
                zipOutputStream = ZipOutputStream(FileOutputStream(zipFile))
                for (file in filesToZip) {
                    // Entries are named by file name only. Two files with the same name in
                    // different folders make ZipOutputStream throw on the duplicate entry.
                    zipOutputStream.putNextEntry(ZipEntry(file.name))
                    input = FileInputStream(file)
                    val buffer = ByteArray(2048)
                    while (true) {
                        val read = input.read(buffer)
                        if (read == -1) {
                            break
                        }
                        zipOutputStream.write(buffer, 0, read)
                    }
                    try {
                        input.close()
                    } catch (e: Exception) {
                    }
                    zipOutputStream.closeEntry()
                }
            } finally {
                // Closing failures are ignored
                try {
                    // This closes the stream of a file that failed midway. Closing an
                    // already-closed stream is harmless.
                    input?.close()
                } catch (e: Exception) {
                }
                try {
                    zipOutputStream?.close()
                } catch (e: Exception) {
                }
            }
        }
    }
}
