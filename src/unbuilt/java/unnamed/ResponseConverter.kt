// The parts of ResponseConverter.kt (built in src/main/java) that are library internals: the Retrofit
// converters (convert, toString and their instances), WorkManager's Logger (getInstance,
// tagWithPrefix) and Coil's image loader (getComponent).
package unnamed

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import android.os.Environment
import com.app.dashboard.glassify.MyApplication
import com.google.gson.GsonBuilder
import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit
import kotlin.math.min

/**
 * Each instance's behavior is fixed by kind; convert and toString switch on it. Kinds with no
 * branch in convert read the body as a string.
 */
class ResponseConverter(val kind: Int) : ValueConverter, ValueMapper {

    companion object {
        const val STRING_CONVERTER = 0
        const val RESPONSE_CONVERTER = 1
        const val CAST_CONVERTER = 2
        const val PASSTHROUGH_CONVERTER = 3
        const val UNIT_CONVERTER = 4
        const val VOID_CONVERTER = 5
        const val STRING_BODY_CONVERTER = 6
        const val TEXT_CONVERTER = 7
        const val BYTE_TEXT_CONVERTER = 8
        const val DOUBLE_TEXT_CONVERTER = 9
        const val LIST_CONVERTER = 10
        const val FLOAT_TEXT_CONVERTER = 11
        const val OPTIONAL_CONVERTER = 12
        const val NULL_REQUEST_DATA_CONVERTER = 13
        const val LONG_TEXT_CONVERTER = 14
        const val BOOLEAN_CONVERTER = 16
        const val BYTE_CONVERTER = 17
        const val CHARACTER_CONVERTER = 18
        const val DOUBLE_CONVERTER = 19
        const val FLOAT_CONVERTER = 20
        const val INTEGER_CONVERTER = 21
        const val LONG_CONVERTER = 22
        const val SHORT_CONVERTER = 23
        const val DEFAULT_CONVERTER = 24
        const val ARRAY_CONVERTER = 26
        const val STREAM_CONVERTER = 27
        const val READER_CONVERTER = 28
        const val RAW_BODY_CONVERTER = 29

        var enabled: Boolean = false

        @JvmField
        @Volatile
        var instance: ResponseConverter? = null
        val lock = Any()

        @Volatile
        var component: AppComponent? = null

        var store: Store? = null
        val stringConverter = ResponseConverter(STRING_CONVERTER)
        val responseConverter = ResponseConverter(RESPONSE_CONVERTER)
        val castConverter = ResponseConverter(CAST_CONVERTER)
        val passthroughConverter = ResponseConverter(PASSTHROUGH_CONVERTER)
        val unitConverter = ResponseConverter(UNIT_CONVERTER)
        val voidConverter = ResponseConverter(VOID_CONVERTER)
        val stringBodyConverter = ResponseConverter(STRING_BODY_CONVERTER)
        val textConverter = ResponseConverter(TEXT_CONVERTER)
        val byteTextConverter = ResponseConverter(BYTE_TEXT_CONVERTER)
        val doubleTextConverter = ResponseConverter(DOUBLE_TEXT_CONVERTER)
        val floatTextConverter = ResponseConverter(FLOAT_TEXT_CONVERTER)
        val optionalConverter = ResponseConverter(OPTIONAL_CONVERTER)
        val nullRequestDataConverter = ResponseConverter(NULL_REQUEST_DATA_CONVERTER)
        val longTextConverter = ResponseConverter(LONG_TEXT_CONVERTER)
        val booleanConverter = ResponseConverter(BOOLEAN_CONVERTER)
        val byteConverter = ResponseConverter(BYTE_CONVERTER)
        val characterConverter = ResponseConverter(CHARACTER_CONVERTER)
        val doubleConverter = ResponseConverter(DOUBLE_CONVERTER)
        val floatConverter = ResponseConverter(FLOAT_CONVERTER)
        val integerConverter = ResponseConverter(INTEGER_CONVERTER)
        val longConverter = ResponseConverter(LONG_CONVERTER)
        val shortConverter = ResponseConverter(SHORT_CONVERTER)
        val defaultConverter = ResponseConverter(DEFAULT_CONVERTER)
        val arrayConverter = ResponseConverter(ARRAY_CONVERTER)
        val streamConverter = ResponseConverter(STREAM_CONVERTER)
        val readerConverter = ResponseConverter(READER_CONVERTER)
        val rawBodyConverter = ResponseConverter(RAW_BODY_CONVERTER)

        @JvmStatic
        fun getInstance(): ResponseConverter {
            // The whole check-and-create runs under lock, so only one LIST_CONVERTER instance is
            // ever stored.
            return synchronized(lock) {
                var localInstance = instance
                if (localInstance == null) {
                    localInstance = ResponseConverter(LIST_CONVERTER)
                    instance = localInstance
                }
                localInstance!!
            }
        }

        @JvmStatic
        fun getComponent(context: Context): AppComponent {
            val current = component
            if (current != null) return current
            // Second check under the lock, so concurrent callers get one shared component.
            synchronized(stringBodyConverter) {
                val existing = component
                if (existing == null) {
                    // The application context decides which builder is used: its own when it
                    // implements ComponentProvider, otherwise ComponentFactory.
                    val appContext = context.applicationContext
                    val provider = appContext as? ComponentProvider
                    val builder = if (provider != null) {
                        (provider as MyApplication).newImageLoader()
                    } else {
                        ComponentFactory(context).build()
                    }
                    component = builder
                    return builder
                }
                return existing
            }
        }

        @JvmStatic
        fun tagWithPrefix(tag: String): String {
            val prefix = "WM-"
            val maxLength = 23
            // The whole tag is capped at 23 characters, so at most 20 come from the tag. Example:
            // "ConstraintTrkngWrkr" has 19 and is kept whole, giving 22.
            return prefix + tag.substring(0, min(tag.length, maxLength - prefix.length))
        }


    override fun convert(value: Any?): Any? = when (kind) {
        // A null value becomes the text "null".
        STRING_CONVERTER -> value.toString()
        CAST_CONVERTER -> value as RequestBody
        PASSTHROUGH_CONVERTER -> value as ResponseBody
        // Closes the body, and the result is Unit.
        UNIT_CONVERTER -> (value as ResponseBody).close()
        VOID_CONVERTER -> {
            (value as ResponseBody).close()
            null
        }
        // These parse the body text; text that is not a number throws NumberFormatException.
        BYTE_CONVERTER -> (value as ResponseBody).string().toByte()
        SHORT_CONVERTER -> (value as ResponseBody).string().toShort()
        INTEGER_CONVERTER -> (value as ResponseBody).string().toInt()
        LONG_CONVERTER -> (value as ResponseBody).string().toLong()
        FLOAT_CONVERTER -> (value as ResponseBody).string().toFloat()
        DOUBLE_CONVERTER -> (value as ResponseBody).string().toDouble()
        // Only "true", in any letter case, gives true; any other text gives false.
        BOOLEAN_CONVERTER -> (value as ResponseBody).string().toBoolean()
        CHARACTER_CONVERTER -> {
            val s = (value as ResponseBody).string()
            if (s.length != 1) throw IOException("Expected body of length 1 for Character conversion but was " + s.length)
            s[0]
        }
        // use closes the body after reading, even when reading throws.
        RESPONSE_CONVERTER -> (value as ResponseBody).use { responseBody: ResponseBody -> BodyUtils.readBody(responseBody) }
        else -> (value as ResponseBody).string()
    }


    override fun toString(): String {
        return when (kind) {
            NULL_REQUEST_DATA_CONVERTER -> "coil.request.NullRequestData"
            else -> super.toString()
        }
    }
}
