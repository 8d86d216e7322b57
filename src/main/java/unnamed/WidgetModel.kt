package unnamed

import com.google.gson.annotations.SerializedName

/**
 * One day's date texts as AppHelpers.saveDateModels builds them, one model per Hijri offset. Stored
 * in WidgetConfigStore.dataModels and, as Gson JSON, in the default preferences.
 */
data class WidgetModel(
    @SerializedName("dateModel")
    val dateModel: DateModel?,

    @SerializedName("extras")
    val extras: WidgetExtras?
)

/**
 * The Gregorian texts (English and Arabic) and the Hijri texts (Arabic and English) of one day.
 */
data class DateModel(
    @SerializedName("textDateParts")
    val textDateParts: TextDateParts?,

    @SerializedName("dateTexts")
    val dateTexts: DateTexts?
)

/**
 * Gregorian texts: Arabic in dayPartTexts, English in dateInfo.
 */
data class TextDateParts(
    @SerializedName("dayPartTexts")
    val dayPartTexts: DayPartTexts?,

    @SerializedName("dateInfo")
    val dateInfo: DateInfo?
)

/**
 * Hijri texts: Arabic in calendarDate, English in hijriTexts.
 */
data class DateTexts(
    @SerializedName("calendarDate")
    val calendarDate: CalendarDate?,

    @SerializedName("hijriTexts")
    val hijriTexts: HijriTexts?
)

/**
 * Arabic Gregorian texts, built in the same order as CalendarDate: weekday, day number (plain and
 * two-digit), month name, month number (plain and two-digit) and year.
 */
data class DayPartTexts(
    @SerializedName("day")
    val day: String?,

    @SerializedName("dayN")
    val dayN: String?,

    @SerializedName("dayNN")
    val dayNN: String?,

    @SerializedName("month")
    val month: String?,

    @SerializedName("monthN")
    val monthN: String?,

    @SerializedName("monthNN")
    val monthNN: String?,

    @SerializedName("year")
    val year: String?
)

/**
 * English Hijri texts, built in the same order as DateInfo: weekday, weekday abbreviation, day
 * number (plain and two-digit), month name, month abbreviation, month number (plain and two-digit)
 * and year.
 */
data class HijriTexts(
    @SerializedName("day")
    val day: String?,

    @SerializedName("dayAbbr")
    val dayAbbr: String?,

    @SerializedName("dayN")
    val dayN: String?,

    @SerializedName("dayNN")
    val dayNN: String?,

    @SerializedName("month")
    val month: String?,

    @SerializedName("monthAbbr")
    val monthAbbr: String?,

    @SerializedName("monthN")
    val monthN: String?,

    @SerializedName("monthNN")
    val monthNN: String?,

    @SerializedName("year")
    val year: String?
)

/**
 * Room for extra widget data; saveDateModels stores an empty one.
 */
class WidgetExtras
