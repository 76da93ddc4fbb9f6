// Stands in for Anko's constraint-layout module (not served by Maven Central).
package org.jetbrains.anko.constraint.layout

import android.content.Context
import android.view.View
import android.view.ViewManager
import androidx.constraintlayout.widget.ConstraintLayout
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.wrapContent

const val matchConstraint: Int = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT

open class _ConstraintLayout(ctx: Context) : ConstraintLayout(ctx) {
    inline fun <T : View> T.lparams(width: Int = wrapContent, height: Int = wrapContent, init: ConstraintLayout.LayoutParams.() -> Unit = {}): T {
        layoutParams = ConstraintLayout.LayoutParams(width, height).apply(init).apply { validate() }
        return this
    }
}

inline fun ViewManager.constraintLayout(init: _ConstraintLayout.() -> Unit = {}): ConstraintLayout = ankoView({ _ConstraintLayout(it) }, 0, init)
inline fun Context.constraintLayout(init: _ConstraintLayout.() -> Unit = {}): ConstraintLayout = ankoView({ _ConstraintLayout(it) }, 0, init)
