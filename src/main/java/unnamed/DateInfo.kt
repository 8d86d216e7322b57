/*
 * A date's day, month and year parts, each held as an optional string that Gson fills from the
 * JSON key named in its @SerializedName. The secondary constructor builds a value with both image
 * fields left null. Only four of the parts have getters, and toString prints all eleven.
 */
package unnamed

import com.google.gson.annotations.SerializedName

/**
 * Being a data class, equals and hashCode compare all eleven properties, the image fields
 * included.
 */
data class DateInfo(
    @SerializedName("day")
    private val day: String?,

    @SerializedName("dayAbbr")
    private val dayAbbr: String?,

    @SerializedName("dayImg")
    private val dayImg: String?,

    @SerializedName("dayN")
    private val dayN: String?,

    @SerializedName("dayNN")
    private val dayNN: String?,

    @SerializedName("month")
    private val month: String?,

    @SerializedName("monthAbbr")
    private val monthAbbr: String?,

    @SerializedName("monthImg")
    private val monthImg: String?,

    @SerializedName("monthN")
    private val monthN: String?,

    @SerializedName("monthNN")
    private val monthNN: String?,

    @SerializedName("year")
    private val year: String?
) {
    // The date-model builder has no day or month pictures, so they stay null.
    constructor(
        day: String?, dayAbbr: String?, dayN: String?, dayNN: String?, month: String?,
        monthAbbr: String?, monthN: String?, monthNN: String?, year: String?
    ) : this(day, dayAbbr, null, dayN, dayNN, month, monthAbbr, null, monthN, monthNN, year)

    fun getDayAbbr(): String? {
        return dayAbbr
    }

    fun getDayN(): String? {
        return dayN
    }

    fun getMonthAbbr(): String? {
        return monthAbbr
    }

    fun getYear(): String? {
        return year
    }

    /**
     * This replaces the generated toString, and its output is labelled En rather than with the
     * class name.
     */
    override fun toString(): String {
        return "En(day=$day, dayAbbr=$dayAbbr, dayImg=$dayImg, dayN=$dayN, dayNN=$dayNN, month=$month, monthAbbr=$monthAbbr, monthImg=$monthImg, monthN=$monthN, monthNN=$monthNN, year=$year)"
    }
}
