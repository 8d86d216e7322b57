/*
 * Renders the home cards as a vertical stack of horizontal rows, where each card takes one or two
 * width units and a row holds at most two. On first attach it shows the local cards from
 * AppConfig. It then adds a "discover" section parsed from JSON that NetworkConfig supplies,
 * either from its cache or from a background fetch posted back to the UI thread. populateCards
 * always clears and rebuilds every child, so the discover cards are added by rendering actionItems
 * plus discoverItems together. A section header ends the current row.
 */
package com.app.dashboard.glassify.shared

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.selnodor.sharedmode.NetworkConfig
import com.google.gson.Gson
import com.google.gson.JsonObject
import coil.Coil
import coil.request.ImageRequest
import dev.ralvirex.frames.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.ActionItem
import unnamed.ClickTarget
import unnamed.ColorRes
import unnamed.HomeCardItem
import unnamed.HomeItem
import unnamed.HomeSectionHeader
import unnamed.gone
import unnamed.viewContext
import unnamed.visible
import java.util.Locale

/**
 * A layout view that builds its cards from item_home_action_card.xml.
 * Groups the cards into rows of up to two units according to their layout type.
 */
class HomeActionCardsView(
    context: Context,
    attrs: AttributeSet?
) : LinearLayout(context, attrs, 0) {

    private val inflater = LayoutInflater.from(context)
    /**
     * This gap is used three ways: as the top margin between rows and headers, as the start margin
     * between two cards in a row, and in the card size calculation.
     */
    private val cardGap = resources.getDimensionPixelSize(R.dimen.home_cards_gap)
    private val horizontalPadding = resources.getDimensionPixelSize(R.dimen.home_cards_container_padding_horizontal)
    private val verticalPadding = resources.getDimensionPixelSize(R.dimen.home_cards_container_padding_vertical)

    /**
     * When the discover response arrives, this must still hold the local cards, because they are
     * rendered again in front of the discover cards.
     */
    var actionItems: List<HomeItem> = emptyList()
    private var discoverItems: List<HomeItem> = emptyList()

    /**
     * Keeps a detach and reattach from rebuilding the cards or starting another fetch.
     */
    private var hasLoaded = false

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        // The bottom padding is half the top padding.
        setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding / 2)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (!hasLoaded) {
            hasLoaded = true
            // If building the local cards throws, the exception is swallowed and the view keeps
            // whatever children were added before the failure. Discover loading still goes ahead.
            try {
                actionItems = AppConfig.getHomeActionItems(context)
                populateCards(actionItems)
            } catch (e: Exception) {}

            val cached = NetworkConfig.cachedDiscoverResponse
            // A cached response is parsed at once, on the calling thread.
            if (cached != null) {
                parseDiscoverResponse(cached)
            } else {
                // The fetch runs on the IO dispatcher, and a null response ends the coroutine with
                // no change to the view.
                CoroutineScope(Dispatchers.IO).launch {
                    val response = NetworkConfig.fetchDiscoverResponse() ?: return@launch
                    // post runs the parsing and the view changes on the UI thread, the only thread
                    // allowed to touch views.
                    post { parseDiscoverResponse(response) }
                }
            }
        }
        // This runs on every attach, not only the first, and asks for a layout pass after the
        // current work.
        post { requestLayout() }
    }

    /**
     * Expects a JSON object with an "items" array, where each entry needs a link and an image. Any
     * exception during parsing or rendering drops the whole response and leaves the current cards
     * as they are.
     */
    private fun parseDiscoverResponse(response: String) {
        try {
            val discoverResponse = Gson().fromJson(response, JsonObject::class.java)
            // Gson returns null when "items" is absent, which ends parsing here. A value of
            // another type throws instead and is caught below.
            val itemsArray = discoverResponse.getAsJsonArray("items") ?: return

            val list = mutableListOf<HomeItem>()
            // The header goes first so the discover section starts on a new row.
            list.add(
                HomeSectionHeader(
                    title = context.getString(R.string.home_section_discover)
                )
            )

            val currentPackageName = context.packageName
            val deviceLang = Locale.getDefault().language

            for (item in itemsArray) {
                val entry = item.asJsonObject
                val link = entry.get("link")?.asString ?: continue
                // Entries whose link contains this app's own package name are skipped, since they
                // would point back at the app.
                if (link.contains(currentPackageName)) continue

                // The wide image is preferred. An entry with neither image field is skipped.
                val imageUrl = entry.get("image_wide")?.asString
                    ?: entry.get("image")?.asString
                    ?: continue

                val texts = entry.getAsJsonObject("text")
                // The text is looked up for the device language first, then for "en". If neither
                // exists, titleText is null and the card gets no caption.
                val localizedObj = texts?.getAsJsonObject(deviceLang)
                    ?: texts?.getAsJsonObject("en")
                val titleText = localizedObj?.get("title")?.asString

                // Discover cards have an empty title, take the full row width (type 2) and are
                // highlighted. Their localized title appears as a caption below the card.
                list.add(
                    HomeCardItem(
                        ActionItem(
                            title = "",
                            layoutType = 2,
                            imageUrl = imageUrl,
                            link = link,
                            badgeText = titleText,
                            highlighted = true
                        )
                    )
                )
            }

            // The list always starts with the section header.
            if (list.size > 1) {
                // Updated only when at least one card passed the filters. Otherwise the local
                // cards stay as they were.
                discoverItems = list
                populateCards(actionItems + discoverItems)
            }
        } catch (e: Exception) {
        }
    }

    fun populateCards(items: List<HomeItem>) {
        // Every call rebuilds from scratch, so the list passed in must be complete.
        removeAllViews()

        var currentRow: LinearLayout? = null
        var currentRowUnits = 0

        val screenWidth = resources.displayMetrics.widthPixels
        val availableContentWidth = screenWidth - (horizontalPadding * 2)
        // The card unit comes from the screen width, not from this view's measured width. For
        // example, width 1080, horizontal padding 48 and gap 24 give 984 available and a unit of
        // (984 - 24) / 2 = 480. With the view at full screen width, a type-1 card is then 480 wide
        // and 480 high.
        val cardUnitSize = (availableContentWidth - cardGap) / 2

        for (i in items.indices) {
            when (val homeItem = items[i]) {
                is HomeSectionHeader -> {
                    val title = homeItem.title
                    // A blank header is skipped entirely and does not end the current row.
                    if (title.isNotBlank()) {
                        // Clearing the row forces the next card into a new one.
                        currentRow = null
                        currentRowUnits = 0

                        // The header layout and its title view are looked up by name at runtime.
                        // getIdentifier gives 0 when the name does not exist.
                        val headerId = resources.getIdentifier("item_home_section_header", "layout", context.packageName)
                        val headerView = inflater.inflate(headerId, this, false)
                        
                        val titleId = resources.getIdentifier("section_title", "id", context.packageName)
                        val tvTitle = headerView.findViewById<TextView>(titleId)!!
                        tvTitle.text = title
                        
                        val headerParams = LayoutParams(
                            LayoutParams.MATCH_PARENT,
                            LayoutParams.WRAP_CONTENT
                        )
                        // Only the first child gets no top margin, so the stack starts right at
                        // the padding.
                        if (childCount > 0) {
                            headerParams.topMargin = cardGap
                        }
                        headerView.layoutParams = headerParams
                        addView(headerView)
                    }
                }
                is HomeCardItem -> {
                    val action = homeItem.item
                    val link = action.link
                    val layoutType = action.layoutType

                    // A new row starts when there is none or when the card would push the row past
                    // two units. For example, one type-1 card followed by another fills the row (1
                    // + 1 = 2), while a type-2 card after a single type-1 card starts a new row (1
                    // + 2 > 2).
                    if (currentRow == null || currentRowUnits + layoutType > 2) {
                        currentRow = LinearLayout(context).apply {
                            orientation = HORIZONTAL
                            gravity = Gravity.CENTER
                            val rowParams = LayoutParams(
                                LayoutParams.MATCH_PARENT,
                                LayoutParams.WRAP_CONTENT
                            )
                            // The qualifier is needed because, inside apply, this refers to the
                            // new row.
                            if (this@HomeActionCardsView.childCount > 0) {
                                rowParams.topMargin = cardGap
                            }
                            layoutParams = rowParams
                        }
                        addView(currentRow)
                        currentRowUnits = 0
                    }

                    // Passing the row as the parent without attaching it lets inflate resolve the
                    // layout params. The card is added later, wrapped in a container.
                    val card = inflater.inflate(R.layout.item_home_action_card, currentRow, false)
                    val holder = ClickTarget(card)

                    val badgeText = action.badgeText
                    val subtitle = action.subtitle
                    val footnoteColor = action.footnoteColor
                    val iconRes = action.iconOrDrawableRes
                    val footnote = action.footnote
                    val imageUrl = action.imageUrl

                    // Exactly one of the two indicators is shown, depending on whether the card
                    // has a link.
                    if (!link.isNullOrEmpty()) {
                        holder.linkIndicator?.visible(false)
                        holder.defaultIndicator?.gone()
                    } else {
                        holder.linkIndicator?.gone()
                        holder.defaultIndicator?.visible(false)
                    }

                    // Any other value, including null, falls back to center crop.
                    when (action.scaleType) {
                        "fitCenter" -> holder.imageView?.scaleType = ImageView.ScaleType.FIT_CENTER
                        "center" -> holder.imageView?.scaleType = ImageView.ScaleType.CENTER
                        else -> holder.imageView?.scaleType = ImageView.ScaleType.CENTER_CROP
                    }

                    val hasImage = !imageUrl.isNullOrEmpty()
                    // Coil loads the image asynchronously into the view after the request is
                    // enqueued.
                    if (!imageUrl.isNullOrEmpty()) {
                        holder.imageView?.visible(false)
                        holder.imageView?.let { imageView ->
                            val imageLoader = Coil.imageLoader(imageView.context)
                            val request = ImageRequest.Builder(imageView.context)
                            request.data(imageUrl)
                            request.target(imageView)
                            imageLoader.enqueue(request.build())
                        }
                    } else {
                        holder.imageView?.gone()
                    }

                    // The overlay is shown only over a card that has an image.
                    if (hasImage) {
                        holder.imageOverlay?.visible(false)
                    } else {
                        holder.imageOverlay?.gone()
                    }

                    // A footnote takes the place of the icon.
                    if (!footnote.isNullOrEmpty()) {
                        holder.footnoteView?.visible(false)
                        holder.footnoteView?.text = footnote
                        holder.footnoteView?.textSize = action.footnoteSize
                        // A footnoteColor of 0 means no color is set, so the layout's default text
                        // color stays.
                        if (footnoteColor != 0) {
                            holder.footnoteView?.setTextColor(holder.viewContext.getColor(footnoteColor))
                        }
                        holder.iconView?.gone()
                    } else if (iconRes != 0) {
                        holder.iconView?.visible(false)
                        holder.iconView?.setImageResource(iconRes)
                        // Clearing the filter lets the drawable show in its own colors.
                        holder.iconView?.clearColorFilter()
                        holder.footnoteView?.gone()
                    } else {
                        holder.iconView?.gone()
                        holder.footnoteView?.gone()
                    }

                    holder.titleView?.text = action.title
                    holder.titleView?.textSize = action.titleSize

                    // With no subtitle, the whole subtitle container is hidden, not just its text.
                    if (!subtitle.isNullOrEmpty()) {
                        holder.subtitleContainer?.visible(false)
                        holder.subtitleView?.text = subtitle
                    } else {
                        holder.subtitleContainer?.gone()
                    }

                    if (action.highlighted) {
                        holder.highlightView?.visible(false)
                    } else {
                        holder.highlightView?.gone()
                    }

                    // Cards without a link are not clickable or focusable, and their foreground
                    // drawable is removed.
                    if (!link.isNullOrEmpty()) {
                        holder.cardView?.isClickable = true
                        holder.cardView?.isFocusable = true
                        holder.cardView?.setOnClickListener { holder.handleClick(action) }
                    } else {
                        holder.cardView?.isClickable = false
                        holder.cardView?.isFocusable = false
                        holder.cardView?.setOnClickListener(null)
                        holder.cardView?.foreground = null
                    }

                    // The card sits in a vertical container so that an optional caption can go
                    // below it. The card's height is fixed to one unit, and the container wraps
                    // its content.
                    val cardContainer = LinearLayout(context)
                    cardContainer.orientation = VERTICAL
                    // These params replace the ones set by inflate, so every card is one unit tall
                    // whatever its width.
                    card.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, cardUnitSize)
                    cardContainer.addView(card)

                    // Optional caption shown below the card.
                    if (!badgeText.isNullOrEmpty()) {
                        val badgeFrame = FrameLayout(context)
                        // The caption is shown dimmed.
                        badgeFrame.alpha = 0.6f
                        val badgeLabel = TextView(context)
                        badgeLabel.text = badgeText
                        badgeLabel.textSize = 11f
                        badgeLabel.setTextColor(badgeLabel.context.getColor(ColorRes.body_text_color))
                        badgeLabel.gravity = Gravity.CENTER
                        // The 4dp top padding is converted to pixels, for example 4 × 2.75 density
                        // = 11px.
                        badgeLabel.setPadding(0, (4 * badgeLabel.resources.displayMetrics.density).toInt(), 0, 0)
                        badgeFrame.addView(badgeLabel)
                        cardContainer.addView(badgeFrame)
                    }

                    // A type-2 card fills the row. Other cards share the row by weight 1, so two
                    // type-1 cards split it equally.
                    val cardParams = if (layoutType == 2) {
                        LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
                    } else {
                        LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f)
                    }
                    // The gap goes only between cards, never before the first card in a row.
                    if (currentRowUnits > 0) {
                        cardParams.marginStart = cardGap
                    }
                    cardContainer.layoutParams = cardParams

                    currentRow?.addView(cardContainer)
                    // The running unit total is what the next card's fit check reads.
                    currentRowUnits += layoutType
                }
            }
        }
    }
}
