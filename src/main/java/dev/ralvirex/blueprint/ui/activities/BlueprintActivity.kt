package dev.ralvirex.blueprint.ui.activities

import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import dev.ralvirex.blueprint.R
import unnamed.BaseViewModel
import unnamed.BillingActivity
import unnamed.BlueprintViewerScreen
import unnamed.IdResources
import unnamed.ViewIds

/**
 * The dashboard's main activity: a toolbar, the fragments container that shows the selected
 * section, and the bottom navigation that selects it.
 */
abstract class BlueprintActivity : BillingActivity() {

    abstract fun ak(): Boolean

    abstract fun ao()

    abstract fun bn(): BaseViewModel

    abstract fun bo(): Boolean

    var toolbar: Toolbar? = null
    var bottomNavigation: BottomNavigationView? = null

    /**
     * The fragment each bottom-navigation item shows; each section comes with its issue.
     */
    open val sections: Map<Int, () -> Fragment>
        get() = mapOf(
            IdResources.wallpapers to { BlueprintViewerScreen() },
        )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_blueprint)
        initViews()
        // After a recreation the fragment manager brings the shown section back by itself.
        if (savedInstanceState == null) {
            bottomNavigation?.let { selectNavigationItem(it.selectedItemId) }
        }
    }

    override fun initViews() {
        toolbar = findViewById(ViewIds.toolbar)
        setSupportActionBar(toolbar)
        bottomNavigation = findViewById(ViewIds.bottom_navigation)
        bottomNavigation?.setOnItemSelectedListener { item -> showSection(item.itemId) }
    }

    /**
     * Selects the bottom-navigation item with this id, which shows its section; an id with no item
     * changes nothing.
     */
    fun selectNavigationItem(itemId: Int) {
        bottomNavigation?.selectedItemId = itemId
    }

    private fun showSection(itemId: Int): Boolean {
        val section = sections[itemId] ?: return false
        supportFragmentManager.beginTransaction()
            .replace(ViewIds.fragments_container, section())
            .commit()
        return true
    }
}
