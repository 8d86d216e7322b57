// The kinds of ActionLambda.kt that are Kotlin standard-library internals (collection and map
// toString lambdas, regex groups, sequence minus filters, type-reference printing); the real
// kotlin-stdlib does this work.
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
