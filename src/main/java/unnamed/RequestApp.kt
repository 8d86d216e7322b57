/*
 * Holds an app's name, package and component for a request list, passes them through a Parcel, and
 * resolves a display icon on demand. The three strings are written and read back in the same
 * order, and a null string comes back as empty. The icon is not parcelled, so loadIcon must run
 * again after unparcelling. loadIcon tries a chain of icon sources, then redraws the result into a
 * square bitmap of about 64 dp.
 */
package unnamed

import android.app.Application
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Parcel
import android.os.Parcelable
import android.util.DisplayMetrics
import dev.ralvirex.blueprint.R
import unnamed.AppUtils.Companion.isNonEmpty

data class RequestApp(
        val name: String,
        val packageName: String,
        val component: String
) : Parcelable {

   /**
    * Declared outside the primary constructor, so equals, hashCode and the Parcel all ignore it.
    * It stays null until loadIcon finds an icon.
    */
   var icon :Drawable?=null

    private constructor(parcel: Parcel) : this(
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: ""
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(packageName)
        parcel.writeString(component)
    }

    override fun describeContents(): Int {
        return 0
    }



    fun loadIcon(app: Application?) {
        // Returns at once when an icon is already set, so repeated calls do no work and never
        // replace an existing icon.
        if (app == null || this.icon != null) return
        var ico: Drawable? = null
        // With an empty packageName no lookup runs. ico stays null, the resize step is skipped and
        // icon ends up null.
        if (packageName.isNonEmpty()) {
            val info = try {
                app.packageManager.getApplicationInfo(packageName, 0)
            } catch (e: Exception) {
                null
            }
            ico = if (info != null) {
                try {
                    // When loadIcon gives null, fetches the icon resource id directly from the
                    // app's Resources at the stable device density. Any exception on this path
                    // yields null.
                    info.loadIcon(app.packageManager) ?: run {
                        val resources = try {
                            app.packageManager.getResourcesForApplication(info)
                        } catch (e2: Exception) {
                            null
                        }
                        if (resources == null) {
                            null
                        } else {
                            val iconRes = info.icon
                            try {
                                resources.getDrawableForDensity(iconRes, DisplayMetrics.DENSITY_DEVICE_STABLE, null)
                            } catch (e2: Exception) {
                                null
                            }
                        }
                    }
                } catch (e: Exception) {
                    null
                }
            } else {
                null
            }
            // The placeholder chain below runs only when getApplicationIcon throws, not when the
            // earlier steps merely returned null.
            if (ico == null) {
                try {
                    ico = app.packageManager.getApplicationIcon(packageName)
                } catch (e: Exception) {
                    // Fall back to the placeholder icon, then the home icon, then the system default app icon
                    ico = ContextUtils.drawableByName(app, ContextUtils.string(app, R.string.icons_placeholder))
                            ?: ContextUtils.drawable(app, R.drawable.ic_home)
                            ?: try {
                                Resources.getSystem().getDrawableForDensity(
                                        android.R.mipmap.sym_def_app_icon,
                                        DisplayMetrics.DENSITY_DEVICE_STABLE,
                                        null
                                )
                            } catch (e2: Exception) {
                                null
                            }
                }
            }
        }
        // Target side in pixels is 64 dp times density, never below 1. For example, 64 × 2.0 gives
        // 128.
        val desiredSize = (64 * app.resources.displayMetrics.density).toInt().coerceAtLeast(1)
        val bitmap = (ico as? android.graphics.drawable.BitmapDrawable)?.bitmap
        // Redraws only non-bitmap drawables, missing bitmaps, or bitmaps larger than the target on
        // either side. Smaller bitmaps are kept as they are. The redraw stretches to a square and
        // does not keep the aspect ratio.
        if (ico != null && (ico !is android.graphics.drawable.BitmapDrawable || bitmap == null || bitmap.width > desiredSize || bitmap.height > desiredSize)) {
            try {
                val resized = Bitmap.createBitmap(desiredSize, desiredSize, Bitmap.Config.ARGB_8888)
                val canvas = android.graphics.Canvas(resized)
                ico.setBounds(0, 0, desiredSize, desiredSize)
                ico.draw(canvas)
                ico = android.graphics.drawable.BitmapDrawable(app.resources, resized)
            } catch (e: Exception) {
                // ignore
            }
        }
        icon =ico
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<RequestApp> {
            override fun createFromParcel(parcel: Parcel): RequestApp {
                return RequestApp(parcel)
            }

            override fun newArray(size: Int): Array<RequestApp?> {
                return arrayOfNulls(size)
            }
        }
    }
}
