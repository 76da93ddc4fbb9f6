/*
 * Turns a lambda into a long-click listener that returns the lambda's Boolean result unchanged.
 */
package org.jetbrains.anko.sdk28.listeners

import android.view.View

class ViewLongClickAdapter(val function: (View) -> Boolean) : View.OnLongClickListener {
    override fun onLongClick(p0: View) = function.invoke(p0)
}
