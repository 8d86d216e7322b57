// The kinds of ActionLambda.kt (built in src/main/java) left out of the build: 5 and 6 (wallpaper
// collections; CollectionActivity is in no file), 10 (a dialog whose creator, LayoutHost, is in no
// file) and 12 (wallpaper card palette colours, reached by no built job; its palette types are in
// no file), which nothing builds; and 0, 1, 11, 13, 14 and else, Kotlin standard-library
// internals (collection and map toString lambdas, regex groups, sequence minus filters,
// type-reference printing); the real kotlin-stdlib does this work.
package unnamed

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.widget.LinearLayout
import android.widget.ScrollView

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateOptions

import dev.ralvirex.blueprint.ui.activities.BlueprintActivity
import dev.ralvirex.frames.R
import dev.ralvirex.frames.data.workers.WallpaperApplier
import dev.ralvirex.frames.ui.activities.CollectionActivity
import dev.ralvirex.frames.ui.activities.ViewerActivity

import java.util.Collections

import kotlin.collections.AbstractCollection
import kotlin.collections.AbstractMap
import kotlin.jvm.internal.TypeReference
import kotlin.math.max
import kotlin.math.roundToInt
import kotlin.reflect.KTypeProjection
import kotlin.sequences.`SequencesKt___SequencesKt$minus$2`
import kotlin.sequences.`SequencesKt___SequencesKt$minus$3`
import kotlin.text.`MatcherMatchResult$groups$1`

class ActionLambda(private val kind: Int, private val target: Any?) : Function1<Any?, Any?> {
    override fun invoke(input: Any?): Any? {
        when (this.kind) {
            5 -> {
                val activity = this.target as CollectionActivity
                var resultItem: ResultItem? = null
                val collection = input as List<*>
                try {
                    // Stays -1 when no item matches, so getOrNull yields null and an empty list is
                    // submitted.
                    var index = -1
                    val iterator = collection.iterator()
                    var i = 0
                    while (iterator.hasNext()) {
                        // Matches the loaded collection's name, or collectionName when collection
                        // is null; on duplicate names the first match wins.
                        if ((iterator.next() as ResultItem).name == (activity.collection?.name
                                ?: activity.collectionName)
                        ) {
                            index = i
                            break
                        }
                        i++
                    }
                    resultItem = collection.getOrNull(index) as ResultItem?
                } catch (e: Exception) {
                    // An unreadable list leaves the items empty.
                }
                val sheetHost = activity.sheetHostLazy.value as BottomSheetHost
                // The sheet receives a new ArrayList, never the item's own list.
                sheetHost.submitItems(ArrayList(resultItem?.items ?: emptyList()))
                return Unit
            }
            6 -> {
                val source = this.target as WallpaperSource
                val collection = input as ResultItem
                val intent = Intent(
                    source.getActivity(),
                    CollectionActivity::class.java
                )
                intent.putExtra("collection", collection)
                intent.putExtra("collection_name", collection.name)
                try {
                    // A null launcher skips the launch, and a launch failure is swallowed, so the
                    // click then has no effect.
                    source.launcher?.launch(intent, null)
                } catch (ignored: Exception) {
                }
                return Unit
            }
            10 -> {
                val host = this.target as LayoutHost
                val builder = input as AppDialogBuilder
                builder.setView((host.layout as LinearLayout))
                return builder.setNotCancelable()
            }
            12 -> {
                // Picks a base color from the drawable's palette and a readable accent for it.
                val holder = this.target as PaletteHolder
                val drawable = input as Drawable?
                if (holder.enabled.value as Boolean) {
                    val bitmap: Bitmap? = if (drawable != null) BodyUtils.drawableToBitmap(drawable) else null
                    // Index order 0..3 is what region() receives. For a 1000x800 bitmap, region is
                    // 0,400,1000,800, the lower half, and bounds is 0,0,1000,320, the top 40%.
                    val bounds = IntArray(4)
                    val region = IntArray(4)
                    val state = ColorState()
                    state.color = null
                    state.fallback = ColorRange()
                    val request = PaletteRequest()
                    request.state = state
                    request.bitmap = bitmap
                    region[1] = bitmap!!.height / 2
                    region[2] = (request.bitmap as Bitmap).width
                    region[3] = (request.bitmap as Bitmap).height
                    request.region = region
                    bounds[2] = (request.bitmap as Bitmap).width
                    bounds[3] = ((request.bitmap as Bitmap).height * 0.4f).toInt()
                    request.bounds = bounds
                    val builder = PaletteBuilder(request.bitmap as Bitmap)
                    val regionValues = request.region as IntArray?
                    if (regionValues != null) builder.region(
                        regionValues[0],
                        regionValues[1],
                        regionValues[2],
                        regionValues[3]
                    )
                    // The filter list is emptied before the first generate; filters are added back
                    // only for the second pass.
                    val filters = builder.swatchList
                    filters.clear()
                    val palette = builder.generate()
                    val dominantSwatch = palette.dominant
                    var baseColor: Int
                    if (dominantSwatch == null) {
                        state.color = null
                        baseColor = -1
                    } else {
                        baseColor = dominantSwatch.population
                        // A dominant rgb failing isValid is taken directly; otherwise the
                        // highest-scoring other swatch that fails isValid is sought.
                        if (!ColorState.isValid(dominantSwatch.rgb)) {
                            state.color = dominantSwatch.rgb
                        } else {
                            var bestScore = -1.0f
                            var bestSwatch: ColorSwatch? = null
                            val iterator = Collections.unmodifiableList(palette.swatches).iterator()
                            while (iterator.hasNext()) {
                                val candidate = iterator.next() as ColorSwatch
                                if (candidate !== dominantSwatch && candidate.score > bestScore &&
                                    !ColorState.isValid(candidate.rgb)
                                ) {
                                    bestScore = candidate.score
                                    bestSwatch = candidate
                                }
                            }
                            if (bestSwatch == null) {
                                state.color = null
                            } else if (dominantSwatch.score / bestScore > 2.5f) {
                                state.color = null
                            } else {
                                state.color = bestSwatch.rgb
                                baseColor = bestSwatch.population
                            }
                        }
                    }
                    // The second pass reads bounds instead of region, with a color filter only
                    // when a color was chosen.
                    val boundsValues = request.bounds as IntArray?
                    if (boundsValues != null) builder.region(
                        boundsValues[0],
                        boundsValues[1],
                        boundsValues[2],
                        boundsValues[3]
                    )
                    if (state.color != null) filters.add(ColorRangeItem(request))
                    val fallback = state.fallback
                    if (fallback != null) filters.add(fallback)
                    val generatedPalette = builder.generate()
                    var textColor = if (ColorMath.luminance(baseColor) > 0.5) {
                        ColorState.findTone(
                            generatedPalette.tone(ColorTone.mutedTone),
                            generatedPalette.tone(ColorTone.lightTone),
                            generatedPalette.tone(ColorTone.darkMutedTone),
                            generatedPalette.tone(ColorTone.lightMutedTone),
                            generatedPalette.dominant, Color.BLACK
                        )
                    } else {
                        ColorState.findTone(
                            generatedPalette.tone(ColorTone.defaultTone),
                            generatedPalette.tone(ColorTone.lightTone),
                            generatedPalette.tone(ColorTone.darkTone),
                            generatedPalette.tone(ColorTone.lightMutedTone),
                            generatedPalette.dominant, Color.WHITE
                        )
                    }
                    val baseLuminance = ColorMath.luminance(baseColor)
                    val textLuminance = ColorMath.luminance(textColor)
                    val contrast = ColorMath.contrast(textColor, baseColor)
                    // lighten is true when the base is brighter than the text and black reaches
                    // 4.5:1 on it, or when the base is no brighter and white stays below 4.5:1.
                    val lighten =
                        baseLuminance > textLuminance && ColorMath.contrast(
                            Color.BLACK,
                            baseColor
                        ) >= 4.5 || baseLuminance <= textLuminance && !(ColorMath.contrast(
                            Color.WHITE,
                            baseColor
                        ) >= 4.5)
                    val accentColor: Int
                    // Below 4.5:1 the accent is derived from the text against the base. The text
                    // is then shifted from the accent by -20 when lighten holds, or by 10 otherwise.
                    if (contrast < 4.5) {
                        if (lighten) {
                            accentColor = ColorState.lighten(textColor, baseColor)
                            textColor = ColorState.adjust(accentColor, -20)
                        } else {
                            accentColor = ColorState.darken(textColor, baseColor)
                            textColor = ColorState.adjust(accentColor, 10)
                        }
                    } else {
                        // Readable text is first shifted by 20 or -10. If that drops below 4.5:1,
                        // the accent is pushed again and the text recomputed; otherwise the text
                        // stays.
                        var adjusted = ColorState.adjust(textColor, if (lighten) 20 else -10)
                        if (ColorMath.contrast(adjusted, baseColor) < 4.5) {
                            adjusted = if (lighten)
                                ColorState.lighten(adjusted, baseColor)
                            else
                                ColorState.darken(adjusted, baseColor)
                            textColor = ColorState.adjust(adjusted, if (lighten) -20 else 10)
                        }
                        accentColor = adjusted
                    }
                    val colors = intArrayOf(textColor, accentColor)
                    var chosen = colors[0]
                    val other = colors[1]
                    ColorSpace()
                    // The lighter of text and accent is kept on a light base and the darker on a
                    // dark base; ties keep the text.
                    if (TextUtil.isLight(baseColor)) {
                        if (ColorMath.luminance(other) > ColorMath.luminance(chosen)) chosen = other
                    } else {
                        if (ColorMath.luminance(other) < ColorMath.luminance(chosen)) chosen = other
                    }
                    // 1.0f * 255 rounds to 255 and no alpha exceeds it, so the color is always
                    // fully opaque.
                    val alpha = max(
                        (1.0f * 255).roundToInt(),
                        Color.alpha(chosen)
                    )
                    holder.setSwatchColor(
                        baseColor, Color.argb(
                            alpha,
                            Color.red(chosen),
                            Color.green(chosen),
                            Color.blue(chosen)
                        )
                    )
                }
                return Unit
            }
            // Kinds 0, 1, 11, 13, 14 and the else branch forward target and input unchanged to
            // library helpers.
            0 -> return AbstractCollection.d(this.target as AbstractCollection<*>, input)
            1 -> return AbstractMap.a(this.target as AbstractMap<*, *>, input as Map.Entry<*, *>)
            11 -> return `MatcherMatchResult$groups$1`.f(
                this.target as `MatcherMatchResult$groups$1`,
                input as Int
            )
            13 -> return `SequencesKt___SequencesKt$minus$2`.a(
                this.target as Array<Any?>,
                input
            )
            14 -> return `SequencesKt___SequencesKt$minus$3`.a(
                this.target as Collection<Any?>,
                input
            )
            else -> return TypeReference.a(
                (this.target as TypeReference),
                input as KTypeProjection
            )
        }
    }
}
