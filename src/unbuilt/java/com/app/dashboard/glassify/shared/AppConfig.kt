// The part of AppConfig.kt (built in src/main/java) that no job reaches: the About page's items
// (request fixes and the legal links). No screen of the build shows the About page.
package com.app.dashboard.glassify.shared

import android.content.Context
import android.content.Intent
import com.app.dashboard.glassify.MainActivity
import dev.ralvirex.frames.R
import unnamed.AppUtils
import unnamed.ColorRes
import unnamed.IdResources
import unnamed.LegalItem

object AppConfig {
    /** Items for the About page: request fixes and the legal links. */
    fun getLegalItems(context: Context): ArrayList<LegalItem> = arrayListOf(
        LegalItem(
            context.getString(dev.ralvirex.blueprint.R.string.request_fixes),
            dev.ralvirex.frames.R.drawable.ic_chevron_right,
            context.getColor(ColorRes.body_text_color),
            {
                val intent = Intent(context, MainActivity::class.java).apply {
                    // CLEAR_TOP with SINGLE_TOP reuses a MainActivity already in the task instead
                    // of stacking a new one, and clears whatever sits above it.
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    putExtra("start_nav_item", IdResources.request_fixes)
                }
                context.startActivity(intent)
            },
        ),
        LegalItem(
            context.getString(R.string.about_app),
            dev.ralvirex.blueprint.R.drawable.ic_open_app,
            null,
            { AppUtils.openUrl(context, ABOUT_APP_URL) },
        ),
        LegalItem(
            context.getString(R.string.about_privacy_policy),
            dev.ralvirex.blueprint.R.drawable.ic_open_app,
            null,
            { AppUtils.openUrl(context, PRIVACY_POLICY_URL) },
        ),
        LegalItem(
            context.getString(R.string.about_terms_of_use),
            dev.ralvirex.blueprint.R.drawable.ic_open_app,
            null,
            { AppUtils.openUrl(context, TERMS_OF_USE_URL) },
        ),
    )
}
