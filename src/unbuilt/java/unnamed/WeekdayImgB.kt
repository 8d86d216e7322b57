/*
 * Gson model with two nullable fields read from the JSON keys ar and en, giving value equality,
 * hashing and text over both.
 */
package unnamed

import com.google.gson.annotations.SerializedName

class WeekdayImgB {

    @SerializedName("ar")
    private var arabic: ArabicWeekdayImg? = null

    @SerializedName("en")
    private var english: EnglishWeekdayImg? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        } else if (other !is WeekdayImgB) {
            return false
        }

        if (arabic != other.arabic) {
            return false
        } else if (english != other.english) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        // A null field counts as 0, so two instances with both fields null both hash to 0 and are
        // equal.
        return (((arabic?.hashCode() ?: 0) * 31) + (english?.hashCode() ?: 0))
    }

    override fun toString(): String {
        return "WeekdayImgB(ar=$arabic, en=$english)"
    }
}
