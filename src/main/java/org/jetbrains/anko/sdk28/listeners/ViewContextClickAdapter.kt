/*
 * Turns a lambda into a context-click listener whose Boolean result is returned directly.
 */
package org.jetbrains.anko.sdk28.listeners

import android.view.View

class ViewContextClickAdapter(val function: (View) -> Boolean) : View.OnContextClickListener {
    override fun onContextClick(p0: View) = function.invoke(p0)
}
