/*
 * Extends the Android ColorMatrix with a value array and three scale fields for saturation, alpha
 * and darken, each starting at 1. The companion pairs each scale with a named AnimatableProperty
 * built on a ColorMatrixProperty.
 */
package unnamed

import android.graphics.ColorMatrix

class ColorFilterMatrix : ColorMatrix() {
    /**
     * Sized 20, the entry count of an Android 4x5 ColorMatrix.
     */
    val matrixValues = FloatArray(20)
    var saturationScale: Float
    var alphaScale: Float
    var darkenScale: Float

    init {
        saturationScale = 1.0f
        alphaScale = 1.0f
        darkenScale = 1.0f
    }

    companion object {
        val SATURATION: AnimatableProperty
        val ALPHA: AnimatableProperty
        val DARKEN: AnimatableProperty

        init {
            val saturationImpl = ColorMatrixProperty("saturation", 2)
            val alphaImpl = ColorMatrixProperty("alpha", 0)
            val darkenImpl = ColorMatrixProperty("darken", 1)
            SATURATION = AnimatableProperty(saturationImpl, "saturation")
            ALPHA = AnimatableProperty(alphaImpl, "alpha")
            DARKEN = AnimatableProperty(darkenImpl, "darken")
        }
    }
}
