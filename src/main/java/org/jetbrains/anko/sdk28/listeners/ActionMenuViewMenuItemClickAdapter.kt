/*
 * Wraps a Kotlin lambda as an ActionMenuView item-click listener and returns the lambda's Boolean
 * result unchanged.
 */
package org.jetbrains.anko.sdk28.listeners

import android.view.MenuItem
import android.widget.ActionMenuView

class ActionMenuViewMenuItemClickAdapter(val function: (MenuItem) -> Boolean) : ActionMenuView.OnMenuItemClickListener {
    override fun onMenuItemClick(p0: MenuItem) = function.invoke(p0)
}
