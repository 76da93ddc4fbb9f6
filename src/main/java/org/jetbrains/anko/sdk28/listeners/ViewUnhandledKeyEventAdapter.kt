/*
 * Adapts a lambda to View's unhandled-key-event listener, forwarding the view and KeyEvent and
 * returning the lambda's Boolean.
 */
package org.jetbrains.anko.sdk28.listeners

import android.view.KeyEvent
import android.view.View

class ViewUnhandledKeyEventAdapter(val function: (View, KeyEvent) -> Boolean) : View.OnUnhandledKeyEventListener {
    override fun onUnhandledKeyEvent(p0: View, p1: KeyEvent) = function.invoke(p0, p1)
}
