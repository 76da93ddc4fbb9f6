package app.res.ids.drawable

import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable

/** Builds a GradientDrawable (shape) with [init]. */
inline fun gradientDrawable(init: GradientDrawable.() -> Unit): GradientDrawable = GradientDrawable().apply(init)

/** Builds a StateListDrawable with [init]; entries match in the order they are added. */
inline fun stateListDrawable(init: StateListDrawable.() -> Unit): StateListDrawable = StateListDrawable().apply(init)

/**
 * Adds [drawable] for the checked (or selected) state when [checked], else for the state with neither,
 * so the order of the calls does not matter.
 */
fun StateListDrawable.addState(drawable: Drawable?, checked: Boolean = true) {
    if (checked) {
        addState(intArrayOf(android.R.attr.state_checked), drawable)
        addState(intArrayOf(android.R.attr.state_selected), drawable)
    } else addState(intArrayOf(-android.R.attr.state_checked, -android.R.attr.state_selected), drawable)
}
