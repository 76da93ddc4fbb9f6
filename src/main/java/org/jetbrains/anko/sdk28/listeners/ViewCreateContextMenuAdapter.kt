/*
 * Forwards context-menu creation to a lambda; the menu info argument stays nullable, so the lambda
 * must handle null.
 */
package org.jetbrains.anko.sdk28.listeners

import android.view.ContextMenu
import android.view.View

class ViewCreateContextMenuAdapter(val function: (ContextMenu, View, ContextMenu.ContextMenuInfo?) -> Unit) : View.OnCreateContextMenuListener {
    override fun onCreateContextMenu(p0: ContextMenu, p1: View, p2: ContextMenu.ContextMenuInfo?) = function.invoke(p0, p1, p2)
}
