/*
 * JSON model holding Arabic and English image sets under "ar" and "en"; either may be null.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class WeekdayImage (
    @SerializedName("ar") val arabic: ArabicWeekdayImages?,
    @SerializedName("en") val english: EnglishWeekdayImages?
) {
    override fun toString(): String = "WeekdayImgA(ar=$arabic, en=$english)"
}
