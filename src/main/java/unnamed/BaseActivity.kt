package unnamed

import android.os.Bundle
import androidx.annotation.StyleRes
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.snackbar.Snackbar

/**
 * The dashboard's base activity: it puts on the subclass's theme before the window is made and
 * gives access to the dashboard's preferences.
 */
abstract class BaseActivity : AppCompatActivity() {

    private val preferences by lazy { AboutViewModel(this) }

    fun prefs(): AboutViewModel = preferences

    /**
     * The snackbar shown last; a new one dismisses it first.
     */
    var snackbar: Snackbar? = null

    /**
     * The AMOLED (pure black) variant of the theme.
     */
    @StyleRes
    abstract fun amoledThemeRes(): Int

    /**
     * The theme the activity is drawn with.
     */
    @StyleRes
    abstract fun themeRes(): Int

    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(themeRes())
        super.onCreate(savedInstanceState)
    }
}
