// Stands in for Anko's design module (not served by Maven Central), on material/coordinatorlayout.
package org.jetbrains.anko.design

import android.content.Context
import android.view.View
import android.view.ViewManager
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.appbar.AppBarLayout
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.wrapContent

open class _CoordinatorLayout(ctx: Context) : CoordinatorLayout(ctx) {
    inline fun <T : View> T.lparams(width: Int = wrapContent, height: Int = wrapContent, init: CoordinatorLayout.LayoutParams.() -> Unit = {}): T {
        layoutParams = CoordinatorLayout.LayoutParams(width, height).apply(init)
        return this
    }
}

open class _AppBarLayout(ctx: Context) : AppBarLayout(ctx) {
    inline fun <T : View> T.lparams(width: Int = wrapContent, height: Int = wrapContent, init: AppBarLayout.LayoutParams.() -> Unit = {}): T {
        layoutParams = AppBarLayout.LayoutParams(width, height).apply(init)
        return this
    }
}

/**
 * Anko also offers these builders on Context and Activity and in themed forms, but only the
 * ViewManager forms exist here.
 */
inline fun ViewManager.coordinatorLayout(init: _CoordinatorLayout.() -> Unit = {}): CoordinatorLayout = ankoView({ _CoordinatorLayout(it) }, 0, init)
inline fun ViewManager.appBarLayout(init: _AppBarLayout.() -> Unit = {}): AppBarLayout = ankoView({ _AppBarLayout(it) }, 0, init)
