// Stands in for Anko (org.jetbrains.anko, not served by Maven Central): building any view into a parent.
package org.jetbrains.anko.custom

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewManager
import org.jetbrains.anko.internals.AnkoInternals

inline fun <T : View> ViewManager.ankoView(factory: (ctx: Context) -> T, theme: Int = 0, init: T.() -> Unit): T {
    val view = factory(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(this), theme))
    view.init()
    AnkoInternals.addView(this, view)
    return view
}

inline fun <T : View> Context.ankoView(factory: (ctx: Context) -> T, theme: Int = 0, init: T.() -> Unit): T {
    val view = factory(AnkoInternals.wrapContextIfNeeded(this, theme))
    view.init()
    AnkoInternals.addView(this, view)
    return view
}

inline fun <T : View> Activity.ankoView(factory: (ctx: Context) -> T, theme: Int = 0, init: T.() -> Unit): T =
    (this as Context).ankoView(factory, theme, init).also { setContentView(it) }

inline fun <reified T : View> ViewManager.customView(theme: Int = 0, init: T.() -> Unit = {}): T =
    ankoView({ AnkoInternals.initiateView(it, T::class.java) }, theme, init)

inline fun <reified T : View> Context.customView(theme: Int = 0, init: T.() -> Unit = {}): T =
    ankoView({ AnkoInternals.initiateView(it, T::class.java) }, theme, init)
