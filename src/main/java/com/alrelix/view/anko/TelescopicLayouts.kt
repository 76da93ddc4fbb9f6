/*
 * Adds a builder that puts a TelescopicLayout into the current Anko parent and runs init on it.
 */
package com.alrelix.view.anko

import android.view.ViewManager
import com.alrelix.view.component.drawer.TelescopicLayout
import org.jetbrains.anko.custom.ankoView

inline fun ViewManager.telescopicLayout(init: TelescopicLayout.() -> Unit = {}): TelescopicLayout = ankoView({ TelescopicLayout(it) }, 0, init)
