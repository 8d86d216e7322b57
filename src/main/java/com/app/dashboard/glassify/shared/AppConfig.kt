/*
 * Holds fixed settings for the icon pack app, plus a few functions that choose a value by device
 * language or by the running package. The legal and about page URLs are computed on every read, so
 * they follow the default locale at that moment, not the one at class load. Choices that depend on
 * the edition compare context.packageName against the FREE_PACKAGES set. getHomeActionItems builds
 * the home cards from string resources, and HomeActionCardsView lays them out.
 */
package com.app.dashboard.glassify.shared

import android.content.Context
import dev.ralvirex.frames.R
import unnamed.ActionItem
import unnamed.ColorRes
import unnamed.HomeCardItem
import unnamed.HomeItem
import java.util.Locale

/**
 * Glassify Icons — centralized app configuration.
 */
object AppConfig {
    const val DEVELOPER_WEBSITE_URL = "https://developer.example"

    /**
     * Only the language code is compared, so any Arabic locale (language "ar", whatever its
     * region) gets the Arabic text and every other language falls back to English.
     */
    private fun localized(en: String, ar: String): String =
        if (Locale.getDefault().language == "ar") ar else en

    /**
     * This getter has no backing field, so the localized choice is made again on each access and
     * picks up a locale change without a restart.
     */
    val PRIVACY_POLICY_URL: String
        get() = localized(
            "https://developer.example/_pages/legal/icon-packs/privacy-policy-android.html",
            "https://developer.example/_pages/legal/icon-packs/privacy-policy-android-ar.html"
        )

    val TERMS_OF_USE_URL: String
        get() = localized(
            "https://developer.example/_pages/legal/icon-packs/terms-of-use-android.html",
            "https://developer.example/_pages/legal/icon-packs/terms-of-use-android-ar.html"
        )

    val ABOUT_APP_URL: String
        get() = localized(
            "https://developer.example/_pages/about/glassify-icons/about.html",
            "https://developer.example/_pages/about/glassify-icons/about-ar.html"
        )
    /**
     * These are display strings, not numbers, so they can be shown as they are in a card footnote.
     */
    const val ICONS_COUNT = "48,000+"
    const val ICONS_COUNT_FREE = "41,000+"

    // Packages of the free editions, which show the smaller icon count.
    private val FREE_PACKAGES = setOf(
        "com.example.app.darkifysolid",
        "com.example.app.darkifycolor",
    )

    /**
     * A package listed in FREE_PACKAGES gets ICONS_COUNT_FREE, and any other package gets
     * ICONS_COUNT.
     */
    fun iconsCount(context: Context): String =
        if (context.packageName in FREE_PACKAGES) ICONS_COUNT_FREE else ICONS_COUNT

    const val LOCAL_ADMIN_MODE = false

    /**
     * The name is read through the context, so it follows the app's current resource
     * configuration.
     */
    fun getDeveloperName(context: Context): String = context.getString(R.string.about_developer_name)
    fun getDeveloperUrl(): String = DEVELOPER_WEBSITE_URL

    /**
     * This value is the same string as the tutorials home card's link.
     */
    const val TUTORIALS_INTERNAL_PAGE = "tutorials"

    const val HOME_TUTORIAL_URL = "https://youtube.com/example-channel"
    const val HOME_OTHER_APPS_URL =
        "https://play.google.com/store/apps/dev?id=YOUR_DEVELOPER_ID"

    const val SUPPORT_EMAIL = "hello@developer.example"
    const val SUPPORT_EMAIL_SUBJECT = "Glassify Icons - Support"

    const val SHOW_ICON_REQUEST_CONSENT = false

    // Rewards eligibility window, in hours.
    const val REWARD_ELIGIBILITY_HOURS = 24L

    // Splash — minimum time the splash stays on screen.
    const val SPLASH_MIN_DISPLAY_MS = 1_500L
    // Splash — maximum time the splash stays on screen.
    const val SPLASH_TIMEOUT_MS = 6_000L

    /** Returns the home cards for this icon pack. */
    fun getHomeActionItems(context: Context): List<HomeItem> {
        // Free editions get a different subtitle, which matches the smaller count that iconsCount
        // shows for them.
        val iconsSubtitleRes = if (context.packageName in FREE_PACKAGES)
            R.string.home_card_icons_subtitle_darkify
        else
            R.string.home_card_icons_subtitle

        // The order sets the layout. The first card has layoutType 2, so it fills a row alone, and
        // the four type-1 cards pair up two per row (wallpapers with request, review with
        // tutorials). A non-empty link is what makes a card clickable in HomeActionCardsView.
        return listOf(
        HomeCardItem(ActionItem(
            title = context.getString(R.string.home_card_icons_title),
            subtitle = context.getString(iconsSubtitleRes),
            footnote = iconsCount(context),
            titleSize = 24f,
            footnoteColor = ColorRes.button_bg_color,
            layoutType = 2,
        )),
        HomeCardItem(ActionItem(
            title = context.getString(R.string.home_card_wallpapers),
            titleSize = 15f,
            layoutType = 1,
            iconOrDrawableRes = dev.ralvirex.blueprint.R.drawable.ic_walls,
            link = "wallpapers",
        )),
        HomeCardItem(ActionItem(
            title = context.getString(R.string.home_card_request),
            titleSize = 15f,
            layoutType = 1,
            iconOrDrawableRes = dev.ralvirex.blueprint.R.drawable.ic_request,
            link = "request",
        )),
        HomeCardItem(ActionItem(
            title = context.getString(R.string.home_card_review),
            subtitle = context.getString(R.string.home_card_review_subtitle),
            titleSize = 15f,
            layoutType = 1,
            iconOrDrawableRes = dev.ralvirex.blueprint.R.drawable.ic_rate,
            link = "rate",
        )),
        HomeCardItem(ActionItem(
            title = context.getString(R.string.home_card_tutorials),
            subtitle = context.getString(R.string.home_card_tutorials_subtitle),
            titleSize = 15f,
            layoutType = 1,
            iconOrDrawableRes = dev.ralvirex.blueprint.R.drawable.ic_video,
            link = "tutorials",
        )),
    ) }
}
