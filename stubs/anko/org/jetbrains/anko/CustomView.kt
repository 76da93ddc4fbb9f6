// Stands in for Anko (org.jetbrains.anko, not served by Maven Central): customView in the base package.
package org.jetbrains.anko

import android.view.View
import android.view.ViewManager
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.internals.AnkoInternals

inline fun <reified T : View> ViewManager.customView(theme: Int = 0, init: T.() -> Unit = {}): T =
    ankoView({ AnkoInternals.initiateView(it, T::class.java) }, theme, init)
