// Parts of MultiSourceWrapper.kt (built in src/main/java) that are library internals merged into
// the class: appcompat's TintTypedArray (Context, TypedArray), Coil's network observer
// (ConnectivityManager), a frame-callback provider (CheckItemBinding) and okhttp's CloseGuard
// (Method); the real libraries do this work. Also the two adapters the DAO constructor built and
// dropped (WallpaperDeleteAdapter 1, FrameDao 4), which nothing uses.
package unnamed

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.database.Cursor
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Choreographer
import dev.ralvirex.frames.data.db.FramesDatabase_Impl
import dev.ralvirex.frames.data.models.Wallpaper
import java.lang.reflect.Method

// Holds a source object and its companion data; which pair it is depends on the constructor used.
internal class MultiSourceWrapper(@JvmField val source: Any, @JvmField val options: Any) : NetworkMonitor {

    /** Extra state set by some constructors, or a lazily created TypedValue. */
    @JvmField
    var extra: Any? = null

    /**
     * Reads tints, drawables and fonts from this TypedArray. After release() recycles it, none of
     * these readers may be called again.
     */
    constructor(context: Context, typedArray: TypedArray) : this(context as Any, typedArray as Any)

    /**
     * The callback is registered as soon as the wrapper exists. shutdown() must later unregister
     * this same extra instance.
     */
    constructor(connectivityManager: ConnectivityManager, stateManager: NetworkStateHolder) : this(connectivityManager as Any, stateManager as Any) {
        extra = NetworkCallbackImpl(1, this)
        val builder = NetworkRequest.Builder()
        builder.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        // Only networks that have the internet capability match this request. hasValidatedNetwork
        // and updateNetworkState test the same capability.
        connectivityManager.registerNetworkCallback(builder.build(), extra as NetworkCallbackImpl)
    }

    /**
     * Choreographer.getInstance() belongs to the calling thread, so this constructor must run on a
     * thread that has a Looper.
     */
    constructor(checkItemBinding: CheckItemBinding) : this(checkItemBinding as Any, Choreographer.getInstance()) {
        extra = FrameTickListener(this)
    }

    constructor(frameDatabase: FramesDatabase_Impl) : this(frameDatabase as Any, Any()) {
        WallpaperDeleteAdapter(frameDatabase, 1)
        FrameDao(frameDatabase, 4)
    }

    constructor(
            method: Method,
            methodHandle: Method,
            methodHandle1: Method
    ) : this(method as Any, methodHandle as Any) {
        extra = methodHandle1
    }

    /**
     * A resource reference is resolved through ColorResources first. If the attribute is not a
     * reference, or that lookup gives null, the TypedArray's own getColorStateList is used.
     */
    operator fun get(index: Int): ColorStateList? {
        val typedArray = options as TypedArray
        if (typedArray.hasValue(index)) {
            val resId = typedArray.getResourceId(index, 0)
            if (resId != 0) {
                val tint = ColorResources.getColorStateList(source as Context, resId)
                if (tint != null) {
                    return tint
                }
            }
        }
        return typedArray.getColorStateList(index)
    }

    fun getDrawable(index: Int): Drawable? {
        val typedArray = options as TypedArray
        if (typedArray.hasValue(index)) {
            val resourceId = typedArray.getResourceId(index, 0)
            // Once there is a non-zero reference, the helper's result is returned as is, even
            // null. The TypedArray fallback only covers attributes that are not references.
            if (resourceId != 0) {
                return AndroidResourceUtils.getDrawable(source as Context, resourceId)
            }
        }
        return typedArray.getDrawable(index)
    }

    /**
     * Unlike getDrawable, this has no fallback. An attribute that is missing or not a reference
     * gives null.
     */
    fun getThemedDrawable(index: Int): Drawable? {
        if ((options as TypedArray).hasValue(index)) {
            val resourceId = (options as TypedArray).getResourceId(index, 0)
            if (resourceId != 0) {
                val instance = ResourcesCache.get()
                // The cached instance is shared, so calls into its manager are serialised on it.
                return synchronized(instance) {
                    instance.manager.getDrawable(source as Context, resourceId, true)
                }
            }
        }
        return null
    }

    fun getTypeface(index: Int, style: Int, callback: TextViewFontCallback): Typeface? {
        val resId = (options as TypedArray).getResourceId(index, 0)
        if (resId != 0) {
            // One TypedValue is created on first use and then reused by every later font load.
            if (extra == null) {
                extra = TypedValue()
            }
            val context: Context = source as Context
            // A restricted context gets null rather than a font load.
            if (!context.isRestricted) {
                return FontLoader.loadFont(context, resId, extra as TypedValue, style, callback, true, false)
            }
        }
        return null
    }

    /**
     * True when any current network has the internet capability. An empty network list gives
     * false. Networks whose capabilities come back null are skipped.
     */
    override fun hasValidatedNetwork(): Boolean {
        val connectivityManager = source as ConnectivityManager
        val networks = connectivityManager.allNetworks
        for (network in networks) {
            val networkCapabilities = connectivityManager.getNetworkCapabilities(network)
            if (networkCapabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true) {
                return true
            }
        }
        return false
    }

    fun release() {
        (options as TypedArray).recycle()
    }

    /**
     * Only valid for a wrapper made with the ConnectivityManager constructor, because extra must
     * be the callback registered there.
     */
    override fun shutdown() {
        (source as ConnectivityManager).unregisterNetworkCallback(extra as NetworkCallbackImpl)
    }

    companion object {

        @JvmStatic
        fun fromAttributes(context: Context, attrs: AttributeSet?, styleable: IntArray, defStyleAttr: Int): MultiSourceWrapper {
            // Uses 0 as the default style resource, so only defStyleAttr and the theme supply
            // defaults.
            return MultiSourceWrapper(context, context.obtainStyledAttributes(attrs, styleable, defStyleAttr, 0))
        }

        @JvmStatic
        fun updateNetworkState(manager: MultiSourceWrapper, network: Network, isValidated: Boolean) {
            val connectivityManager = manager.source as ConnectivityManager
            val allNetworks = connectivityManager.allNetworks
            var hasValidNetworks = false

            // The loop stops at the first network that counts as online. With no networks the
            // state is false.
            for (n in allNetworks) {
                // The changed network uses the given state, the others are asked for internet capability
                val isOnline = if (n == network) {
                    isValidated
                } else {
                    val capabilities = connectivityManager.getNetworkCapabilities(n)
                    capabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true
                }

                if (isOnline) {
                    hasValidNetworks = true
                    break
                }
            }
            val holder: NetworkStateHolder = manager.options as NetworkStateHolder
            // The holder is updated under its own lock. If its owner has been collected, it is
            // shut down instead of being updated.
            synchronized(holder) {
                val owner = holder.ownerReference.get()
                if (owner != null) {
                    holder.isOnline = hasValidNetworks
                } else {
                    holder.shutdown()
                }
            }
        }
    }
}
