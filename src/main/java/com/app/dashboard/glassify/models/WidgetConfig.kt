/*
 * WidgetConfig holds one widget's user settings and layout state, and it travels between
 * components as a Parcelable. writeToParcel writes each property in a fixed order, and the Parcel
 * constructor reads them back in that same order, so the two lists must be edited together.
 * Booleans go through the parcel as single bytes. The companion CREATOR supplies the
 * WidgetConfigCreator that Android uses to rebuild instances, while equals and toString cover
 * every constructor property.
 */
package com.app.dashboard.glassify.models

import android.os.Parcel
import android.os.Parcelable

import unnamed.WidgetConfigCreator

data class    WidgetConfig (
    // Widget meta
    var widgetId: Int,

    // User customizable properties
    var mode: Int =                3,
    var isViewHidden: Boolean =    true,
    var size1: Int =               100,
    var size2: Int =               100,
    var isArabic: Boolean =        false,
    var isHijri: Boolean =         false,
    var isDual: Boolean =          false,
    var shouldButtonHide: Boolean = false,
    var shouldDateHide: Boolean =  false,

    // Layout reference
    var isLoaded: Boolean =        false,
    var h: Int =                   0,
    var w: Int =                   0,
    var dateTime: Long =           0L,
    var clazzName: String =        "",

    // Wifi
    var shouldShowWifiIndicator: Boolean = false,

    // Colors
    var colorTint: Int = 0,

    // Hijri
    var hijriOffSet: Int = 0
): Parcelable {

    /**
     * Reads positionally, mirroring writeToParcel. If a field is added to only one side, every
     * later value shifts; for example, an extra int written before h would be read as h, and then
     * w would receive the old h. A byte of 0 maps to false and any other byte maps to true. A null
     * string becomes an empty string.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(), // Widget meta id
        parcel.readInt(), // mode
        parcel.readByte() != 0.toByte(), // isViewHidden
        parcel.readInt(),       // size1
        parcel.readInt(),       // size2
        parcel.readByte() != 0.toByte(), // isArabic
        parcel.readByte() != 0.toByte(), // isHijri
        parcel.readByte() != 0.toByte(), // isDual
        parcel.readByte() != 0.toByte(), // shouldButtonHide
        parcel.readByte() != 0.toByte(), // shouldDateHide

        parcel.readByte() != 0.toByte(), // isLoaded
        parcel.readInt(), // Height
        parcel.readInt(), // Width
        parcel.readLong(), // Date Time
        parcel.readString() ?: "", // Clazz name
        parcel.readByte() != 0.toByte(), // Wifi indicator
        parcel.readInt(), // Color tint
        parcel.readInt(), // Hijri Offset
    )
    /**
     * Returning 0 declares that no file descriptors are written into the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Creator for creating WidgetConfig objects from a Parcel.
     */
    companion object {
        @JvmField
        val CREATOR = WidgetConfigCreator()
    }

    /**
     * Compares all eighteen constructor properties. hashCode is still the data-class version over
     * those same properties, so equal objects keep equal hashes.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is WidgetConfig) return false

        return widgetId == other.widgetId &&
                mode == other.mode &&
                isViewHidden == other.isViewHidden &&
                size1 == other.size1 &&
                size2 == other.size2 &&
                isArabic == other.isArabic &&
                isHijri == other.isHijri &&
                isDual == other.isDual &&
                shouldButtonHide == other.shouldButtonHide &&
                shouldDateHide == other.shouldDateHide &&
                isLoaded == other.isLoaded &&
                h == other.h &&
                w == other.w &&
                dateTime == other.dateTime &&
                clazzName == other.clazzName &&
                shouldShowWifiIndicator == other.shouldShowWifiIndicator &&
                colorTint == other.colorTint &&
                hijriOffSet == other.hijriOffSet
    }

    /**
     * Lists every property, so this output changes whenever a field is added.
     */
    override fun toString(): String {
        return "WidgetConfig(widgetId=$widgetId, mode=$mode, isViewHidden=$isViewHidden, size1=$size1, size2=$size2, isArabic=$isArabic, isHijri=$isHijri, isDual=$isDual, shouldButtonHide=$shouldButtonHide, shouldDateHide=$shouldDateHide, isLoaded=$isLoaded, h=$h, w=$w, dateTime=$dateTime, clazzName=$clazzName, shouldShowWifiIndicator=$shouldShowWifiIndicator, colorTint=$colorTint, hijriOffSet=$hijriOffSet)"
    }

    /**
     * The flags argument is ignored. Each boolean is written as 1 or 0 so the constructor's
     * nonzero check restores it.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(widgetId) // Widget meta
        parcel.writeInt(mode)
        parcel.writeByte(if (isViewHidden) 1 else 0)
        parcel.writeInt(size1)
        parcel.writeInt(size2)
        parcel.writeByte(if (isArabic) 1 else 0)
        parcel.writeByte(if (isHijri) 1 else 0)
        parcel.writeByte(if (isDual) 1 else 0)
        parcel.writeByte(if (shouldButtonHide) 1 else 0)
        parcel.writeByte(if (shouldDateHide) 1 else 0)
        parcel.writeByte(if (isLoaded) 1 else 0)
        parcel.writeInt(h)
        parcel.writeInt(w)
        parcel.writeLong(dateTime)
        // clazzName is non-null here, but the reader still guards against a null string.
        parcel.writeString(clazzName)
        parcel.writeByte(if (shouldShowWifiIndicator) 1 else 0)
        parcel.writeInt(colorTint)
        parcel.writeInt(hijriOffSet)
    }
}
