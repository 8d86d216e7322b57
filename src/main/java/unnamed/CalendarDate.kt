/*
 * Holds a date as nullable strings that Gson maps by their SerializedName keys, with value-based
 * equals, hashCode and toString over all fifteen fields. The constructor sets seven of them. The
 * eight image and minus/plus fields start as null, and this class's code never assigns them.
 */
package unnamed

import com.google.gson.annotations.SerializedName

class CalendarDate(
    day: String?,
    dayN: String?,
    dayNN: String?,
    month: String?,
    monthN: String?,
    monthNN: String?,
    year: String?
) {
    @SerializedName("day")
    val day: String?

    @SerializedName("dayImg")
    private val dayImg: String? = null

    @SerializedName("dayImgMinus")
    private val dayImgMinus: String? = null

    @SerializedName("dayImgPlus")
    private val dayImgPlus: String? = null

    @SerializedName("dayN")
    val dayN: String?

    @SerializedName("dayNMinus")
    private val dayNMinus: String? = null

    @SerializedName("dayNN")
    private val dayNN: String?

    @SerializedName("dayNNMinus")
    private val dayNNMinus: String? = null

    @SerializedName("dayNNPlus")
    private val dayNNPlus: String? = null

    @SerializedName("dayNPlus")
    private val dayNPlus: String? = null

    @SerializedName("month")
    val month: String?

    @SerializedName("monthImg")
    private val monthImg: String? = null

    @SerializedName("monthN")
    private val monthN: String?

    @SerializedName("monthNN")
    private val monthNN: String?

    @SerializedName("year")
    val year: String?

    init {
        // Assigns the seven constructor arguments; the other eight fields keep their null
        // initializers.
        this.day = day
        this.dayN = dayN
        this.dayNN = dayNN
        this.month = month
        this.monthN = monthN
        this.monthNN = monthNN
        this.year = year
    }

    /**
     * Compares all fifteen fields with null-safe inequality. Two instances built from equal
     * constructor arguments are equal, since the eight unassigned fields are null in both.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CalendarDate) return false
        if (this.day != other.day) return false
        if (this.dayImg != other.dayImg) return false
        if (this.dayImgMinus != other.dayImgMinus) return false
        if (this.dayImgPlus != other.dayImgPlus) return false
        if (this.dayN != other.dayN) return false
        if (this.dayNMinus != other.dayNMinus) return false
        if (this.dayNN != other.dayNN) return false
        if (this.dayNNMinus != other.dayNNMinus) return false
        if (this.dayNNPlus != other.dayNNPlus) return false
        if (this.dayNPlus != other.dayNPlus) return false
        if (this.month != other.month) return false
        if (this.monthImg != other.monthImg) return false
        if (this.monthN != other.monthN) return false
        if (this.monthNN != other.monthNN) return false
        if (this.year != other.year) return false
        return true
    }

    /**
     * Folds every field in equals order with a multiplier of 31, and a null field adds 0, so the
     * result agrees with equals. For example, day "1" (hash 49) with all else null gives 49 times
     * 31 fourteen times, wrapping within Int.
     */
    override fun hashCode(): Int {
        var result: Int = day?.hashCode() ?: 0
        result = 31 * result + (dayImg?.hashCode() ?: 0)
        result = 31 * result + (dayImgMinus?.hashCode() ?: 0)
        result = 31 * result + (dayImgPlus?.hashCode() ?: 0)
        result = 31 * result + (dayN?.hashCode() ?: 0)
        result = 31 * result + (dayNMinus?.hashCode() ?: 0)
        result = 31 * result + (dayNN?.hashCode() ?: 0)
        result = 31 * result + (dayNNMinus?.hashCode() ?: 0)
        result = 31 * result + (dayNNPlus?.hashCode() ?: 0)
        result = 31 * result + (dayNPlus?.hashCode() ?: 0)
        result = 31 * result + (month?.hashCode() ?: 0)
        result = 31 * result + (monthImg?.hashCode() ?: 0)
        result = 31 * result + (monthN?.hashCode() ?: 0)
        result = 31 * result + (monthNN?.hashCode() ?: 0)
        result = 31 * result + (year?.hashCode() ?: 0)
        return result
    }

    /**
     * Prints all fifteen fields in equals order, with null fields shown as null.
     */
    override fun toString(): String {
        return "ArX(day=" + day + ", dayImg=" + dayImg + ", dayImgMinus=" + dayImgMinus + ", dayImgPlus=" + dayImgPlus + ", dayN=" + dayN + ", dayNMinus=" + dayNMinus + ", dayNN=" + dayNN + ", dayNNMinus=" + dayNNMinus + ", dayNNPlus=" + dayNNPlus + ", dayNPlus=" + dayNPlus + ", month=" + month + ", monthImg=" + monthImg + ", monthN=" + monthN + ", monthNN=" + monthNN + ", year=" + year + ")"
    }
}
