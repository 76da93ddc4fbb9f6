/*
 * Adapts a lambda to View's key listener, forwarding the view, the integer key code and the
 * KeyEvent in that order.
 */
package org.jetbrains.anko.sdk28.listeners

import android.view.KeyEvent
import android.view.View

class ViewKeyAdapter(val function: (View, Int, KeyEvent) -> Boolean) : View.OnKeyListener {
    override fun onKey(p0: View, p1: Int, p2: KeyEvent) = function.invoke(p0, p1, p2)
}
