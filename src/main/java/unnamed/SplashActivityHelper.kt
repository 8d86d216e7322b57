package unnamed

import android.content.res.Resources
import android.util.TypedValue
import com.app.dashboard.glassify.SplashActivity

/**
 * Each method casts delegate to the type it needs, so only the methods that match the constructor
 * used will work; any other call throws ClassCastException.
 */
open class SplashActivityHelper {
    var delegate: Any? = null

    // The value label of StepperView, which uses this class as its view binding.
    var tvValue: Any? = null

    // Secondary constructor to initialize with SplashActivity
    constructor(activity: SplashActivity) {
        this.delegate = activity
    }


    fun applyPostSplashTheme(currentTheme: Resources.Theme, typedValue: TypedValue) {
        // If a theme to apply post-splash is specified, use it
        if (currentTheme.resolveAttribute(R.attr.postSplashScreenTheme, typedValue, true)) {
            val postSplashScreenTheme = typedValue.resourceId
            // A resourceId of 0 means the attribute resolved to no resource, so the theme stays
            // unchanged.
            if (postSplashScreenTheme != 0) {
                (delegate as SplashActivity).setTheme(postSplashScreenTheme)
            }
        }
    }
    /**
     * Below API 31 the splash is this activity's own window, drawn from its theme; setUp reads the
     * splash attributes and then moves the activity to its post-splash theme.
     */
    open fun setUp() {
        // This one TypedValue is reused, and each resolveAttribute overwrites it, so
        // applyPostSplashTheme reads only its own resolution.
        val typedValue = TypedValue()
        val currentTheme = (delegate as SplashActivity).theme

        // Get the splash screen background
        currentTheme.resolveAttribute(R.attr.windowSplashScreenBackground, typedValue, true)

        // Get the animated icon drawable
        if (currentTheme.resolveAttribute(R.attr.windowSplashScreenAnimatedIcon, typedValue, true)) {
            currentTheme.getDrawable(typedValue.resourceId)
        }

        // Get the icon size
        currentTheme.resolveAttribute(R.attr.splashScreenIconSize, typedValue, true)

        // Apply the theme set if specified to apply after splash screen has completed
        applyPostSplashTheme(currentTheme, typedValue)
    }





    constructor(o: Any?) {
        delegate = o
    }
    constructor()

}
